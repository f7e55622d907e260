/*
 * Drives an article page view. It builds the page URL from the page type and the current display
 * settings, hands URLs to the view, and listens to the JS bridge for load results. When the page's
 * JS reports completion, share and article fields are copied from the bridge's parsed entity into
 * this object. The view is then notified on the main thread, and a video or audio page also gets a
 * player entity. Favorite and history actions go through DataSourceUtil's async calls, whose
 * callbacks update the view's favorite button. onDestroy nulls the view reference, so the
 * callbacks check it for null before use.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity;
import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity.PAGE_ATTRIBUTE;
import com.calbedor.plugin.uchuang.bean.CommonPageJsResEntity;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.bean.PlatformArticlePageParams;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.servant.PlatFormArticleRequestManager;
import com.calbedor.plugin.uchuang.util.ArticleSetUtil;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtil;
import com.calbedor.plugin.uchuang.util.SysUtil;
import com.calbedor.plugin.uchuang.web.CommonFinalPageFunction;
import com.google.gson.Gson;

import org.json.JSONObject;

public class WebViewPresenterImpl implements IWebViewPresenter {

    private static final String TAG = "WebViewPresenterImpl";
    /**
     * Set true by onLoadComplete and false by onLoadError, and read through getWebLoadSuccess.
     */
    private boolean isWebViewLoadStatus =false;
    private String shareTitle;
    private String shareDesc;
    /**
     * shareUrl, videoUrl and vid start non-null, so they read as empty until initArticleProperty
     * fills them.
     */
    private String shareUrl = "";
    private String shareIcon;
    private String sharelogo;
    private String publishTime;
    private String pagelist;
    private String videoUrl = "";
    private String vid = "";
    private String imageUrl;
    private int allowcomment;
    private String reporturl;
    private String authorid;
    private String title;
    private String mSeriesId;
    private String mediaTime;
    private String mSessionId;
    private String mAuthorPage;
    /**
     * The what value of the message posted from onJsLoadComplete; handleMessage does not check it.
     */
    private int JsLoadCompleteTag = 0x3E9;
    private IWebViewModel mIWebviewModel;
    /**
     * These three mode fields are filled by initMode right before each URL build and read only by
     * setPlatFormPageParams.
     */
    private int mFontSizeMode;
    private int mSpMode;
    private int mNightMode;
    private Context mContext;
    private IPageWebView mIPageWebView;


    /**
     * The model is always a new WebViewModelImpl. If ipwv is null, getPageAttribute falls back to
     * P_LONG_ARTICLE.
     */
    public WebViewPresenterImpl(Context context,IPageWebView ipwv){
        this.mContext = context;
        this.mIPageWebView = ipwv;
        this.mIWebviewModel = new WebViewModelImpl();
    }

    @Override
    public void initPageData(String currentUrl, int newsId, String updateTime) {
        boolean isUseCache = false;
        // checkNetState picks the branch. In either branch the only view call is setCurrentUrl
        // with the given URL, guarded against a null view.
        if (NetUtil.checkNetState(mContext) == true) {
            if (mIPageWebView != null){
                mIPageWebView.setCurrentUrl(currentUrl);
            }
        } else {
            switch (getPageAttribute()) {
                default:
                    //离线时不读取缓存，直接加载当前URL
                    LogUtil.d(TAG,"该篇文章是否有缓存  :"+isUseCache);
                    if (!isUseCache){
                        if (mIPageWebView != null){
                            mIPageWebView.setCurrentUrl(currentUrl);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Replays cached data into the view only when isUseCache is true, the model holds both cached
     * data and a URL, and a view exists. The model's getters are filled only by a
     * usePlatformArticleCache hit, so that lookup must come first. getChangeFsOrNt chooses the
     * caller's currentUrl or the stored URL as the page URL, and type is forwarded as the request
     * code.
     */
    private void loadUrlFromData(String currentUrl, boolean isUseCache, int type) {
        String cacheData = mIWebviewModel.getCacheData();
        String urlFromDb = mIWebviewModel.getCurPageUrlFromDb();
        if (isUseCache && cacheData != null && urlFromDb != null && mIPageWebView != null) {
            if (mIWebviewModel.getChangeFsOrNt() == true) {
                //只改变字体大小
                mIPageWebView.loadUrlFromDbDataWithNONet(currentUrl, cacheData, type);
            } else {
                //使用数据库中URL链接和数据
                mIPageWebView.loadUrlFromDbDataWithNONet(urlFromDb, cacheData, type);
            }
        }
    }

    /**
     * 拼接页面URL
     */
    @Override
    public String makeArticlePageUrl(int newsId) {
        // If no case below matches the page attribute, the empty string is returned as the URL.
        String currentUrl = "";
        // Must run before setPlatFormPageParams, which reads the mode fields this refreshes.
        initMode();
        int screen = DataCache.getScreenWidthForPage();
        int platNewsType = 0;
        // Type codes per page: long 1, short 2, video 3, audio 4. Article types use the article
        // URL builder, and media types use the media builder, which also takes a Context. WeChat
        // pages skip the params and build from newsId alone.
        switch (getPageAttribute()) {
            case P_LONG_ARTICLE:
                platNewsType = 1;
                currentUrl = PlatFormArticleRequestManager.getInstance().makePlatFormArticlePageUrl(setPlatFormPageParams(newsId, platNewsType, screen));
                break;
            case P_SHORT_ARTICLE:
                platNewsType = 2;
                currentUrl = PlatFormArticleRequestManager.getInstance().makePlatFormArticlePageUrl(setPlatFormPageParams(newsId, platNewsType, screen));
                break;
            case P_VIDEO:
                platNewsType = 3;
                currentUrl = PlatFormArticleRequestManager.getInstance().makePlatFormMediaPageUrl(setPlatFormPageParams(newsId, platNewsType, screen), mContext);
                break;
            case P_AUDIO:
                platNewsType = 4;
                currentUrl = PlatFormArticleRequestManager.getInstance().makePlatFormMediaPageUrl(setPlatFormPageParams(newsId, platNewsType, screen), mContext);
                break;
            case P_WECHATUCHUANG:
                currentUrl = PlatFormArticleRequestManager.getInstance().makeWeChatUChuangPageUrl(newsId);
                break;
        }
        LogUtil.d(TAG,"curPageUrl:" + currentUrl);
        return currentUrl;

    }

    /**
     * Builds a fresh params object from the cached mode fields, so initMode must have run. It
     * fixes lazy load off, ads and body on, page 1 and a constant sysVersion. Screen width and
     * news type come from the caller, and the app version comes from SysUtil.
     */
    private PlatformArticlePageParams setPlatFormPageParams(int newsId, int platNewsType, int screen) {
        PlatformArticlePageParams mPlatFParams = new PlatformArticlePageParams();
        mPlatFParams.setArticleId(newsId);
        mPlatFParams.setFontSize(mFontSizeMode);
        mPlatFParams.setNightMode(mNightMode);
        mPlatFParams.setSpMode(mSpMode);
        mPlatFParams.setIsLazyLoad(0);//是否开启懒加载。
        mPlatFParams.setIsShowAd(1);//是否显示广告。
        mPlatFParams.setIsShowBody(1);//是否显示body。
        mPlatFParams.setPageIndex(1);//页码，新闻第几页。
        mPlatFParams.setSysVersion(500);
        mPlatFParams.setScreenWidth(screen);
        mPlatFParams.setAppVersion(SysUtil.getVersionCode());
        mPlatFParams.setNewstype(platNewsType);
        return mPlatFParams;
    }

    @Override
    public void setJSloadStatusListener() {
        // Dereferences the view without a check, so it must be called while a view is attached,
        // before onDestroy.
        mIPageWebView.getCommonFinalPageFunction().setJSloadStatusListener(new CommonFinalPageFunction.WebViewLoadStatus() {

            @Override
            public void onJsLoadComplete(JSONObject mJsonObject) {
                LogUtil.d(TAG, "-----onJsLoadComplete");
                // Order matters here. The fields are filled from the bridge entity before the view
                // hears about it through the handler, and before onInitVideoCallBack reads
                // videoUrl, vid, imageUrl and title.
                initArticleProperty(mJsonObject);
                // Posting through mHandler moves the view's onJsLoadComplete onto the main thread,
                // whichever thread the bridge calls from.
                mHandler.obtainMessage(JsLoadCompleteTag, mJsonObject).sendToTarget();
                onInitVideoCallBack();
            }

            @Override
            public void onLoadComplete() {
                LogUtil.d(TAG, "-----onLoadComplete");
                // Recorded before the view is notified, so getWebLoadSuccess already reports true
                // inside the view's onLoadComplete.
                isWebViewLoadStatus = true;
                if (mIPageWebView != null){
                    mIPageWebView.onLoadComplete();
                }
            }

            @Override
            public void onLoadError() {
                LogUtil.d(TAG, "-----onLoadError");
                isWebViewLoadStatus = false;
                if (mIPageWebView != null){
                    mIPageWebView.onLoadError();
                }
            }
        });
    }
    /**
     * Builds a player only for video or audio pages with a non-empty videoUrl or vid. For example,
     * an audio page with videoUrl "" and vid "42" still gets one, while a long article never does.
     */
    private void onInitVideoCallBack() {
        if ((getPageAttribute() == PAGE_ATTRIBUTE.P_AUDIO || getPageAttribute() == PAGE_ATTRIBUTE.P_VIDEO)
                && (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(vid))) {
            VideoPlayerEntity vpEntity = new VideoPlayerEntity();
            vpEntity.setImgUrl(imageUrl);
            vpEntity.setVideoUrl(videoUrl);
            vpEntity.VId = vid;
            vpEntity.title = title;
            if (mIPageWebView != null) {
                mIPageWebView.onInitVideoView(vpEntity);
            }
        }
    }
    /**
     * Snapshots font size and picture mode from the model and skin mode from ArticleSetUtil. The
     * values are not read again until the next call.
     */
    private void initMode() {
        mFontSizeMode = mIWebviewModel.getFontSize();
        mSpMode = mIWebviewModel.getSpMode();
        mNightMode = ArticleSetUtil.getSkinMode();
    }

    @Override
    public void addfavorite(int isfavorite, News news) {
        if(TextUtils.isEmpty(news.getTitle())){
            return;
        }
        PlatformArticlePagerActivity.PAGE_ATTRIBUTE articleType = getPageAttribute();
        DBTypeEnum mDBTypeEnum = DBTypeEnum.NULL;
        // tempType becomes the news typeId: long 1, short 2, video 3, audio 4, WeChat 20. Any
        // other attribute keeps 1 with DBTypeEnum.NULL.
        int tempType = 1;

        if (articleType == PAGE_ATTRIBUTE.P_LONG_ARTICLE) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
            tempType = 1;
        } else if (articleType == PAGE_ATTRIBUTE.P_SHORT_ARTICLE) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
            tempType = 2;
        } else if (articleType == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
            tempType = 3;
        } else if (articleType == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
            tempType = 4;
        } else if (articleType == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_WECHATUCHUANG) {
            mDBTypeEnum = DBTypeEnum.WECHAT_UCHUANG;
            tempType = 20;
        }
        // The caller's news object is changed here before it is serialized, so the stored JSON
        // carries newstype 0 and the new typeId.
        news.setNewstype(0);
        news.setTypeId(tempType);
        if (isfavorite == 1) {//执行插入历史浏览记录操作
            com.calbedor.mainlib.common.util.LogUtil.d("GJP", "插入历史记录 typeId = " + mDBTypeEnum.value());
            com.calbedor.mainlib.common.util.LogUtil.d("GJP", "插入历史记录 contentId = " + news.getId());
            if (articleType == PAGE_ATTRIBUTE.P_WECHATUCHUANG) {
                // WeChat history uses the DataSourceUtil overload with an extra argument of 1 and
                // passes the id through Integer.valueOf. The other types use the four-argument
                // call.
                DataSourceUtil.insertHistoryDataAsync(mDBTypeEnum.value(), Integer.valueOf(news.getId()), new Gson().toJson(news),1,null);
            } else {
                DataSourceUtil.insertHistoryDataAsync(mDBTypeEnum.value(), news.getId(), new Gson().toJson(news), null);
            }
        } else {//收藏或取消收藏操作
            // Copied into an effectively final local because mDBTypeEnum is reassigned above, and
            // the anonymous callbacks can capture only effectively final locals.
            DBTypeEnum finalMDBTypeEnum = mDBTypeEnum;
            DataSourceUtil.isFavoriteExistAsync(mDBTypeEnum.value(), news.getId(), new DataSourceUtil.OnResponseListener() {
                @Override
                public void onResponse(boolean result) {
                    // An existing favorite is updated with action 1 to remove it. Otherwise a new
                    // row is inserted with action 0. In both cases a failure puts the button back
                    // to its state before the tap.
                    if (result) {//之前已经收藏了，此操作为取消收藏
                        FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
                        favoritesDBEntity.setAction(1);
                        favoritesDBEntity.setContentId(news.getId());
                        favoritesDBEntity.setTypeId(finalMDBTypeEnum.value());
                        DataSourceUtil.updateFavoriteInfoAsync(favoritesDBEntity, new DataSourceUtil.OnResponseListener() {
                            @Override
                            public void onResponse(boolean result) {
                                if (result) {
                                    AHCustomToast.makeTextShow(mContext, 1, "取消收藏");
                                    if (mIPageWebView != null) {
                                        mIPageWebView.updateFavoritorBtnBg(false);
                                    }
                                } else {
                                    AHCustomToast.makeTextShow(mContext, 0, "取消收藏失败，请稍后再试");
                                    if (mIPageWebView != null) {
                                        mIPageWebView.updateFavoritorBtnBg(true);
                                    }
                                }
                            }
                        });
                    } else {//还没有收藏，此操作为收藏
                        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                        fadbEntity.setTypeId(finalMDBTypeEnum.value());
                        fadbEntity.setAction(0);
                        fadbEntity.setContentId(news.getId());
                        // On this branch isfavorite is any value other than 1, and it is stored
                        // as-is in isHistory. isSync starts at 0.
                        fadbEntity.setIsHistory(isfavorite);
                        fadbEntity.setIsSync(0);
                        fadbEntity.setContent(new Gson().toJson(news));
                        DataSourceUtil.insertFavoriteInfoAsync(fadbEntity, new DataSourceUtil.OnResponseListener() {
                            @Override
                            public void onResponse(boolean result) {
                                if (result) {
                                    AHCustomToast.makeTextShow(mContext, 1, "收藏成功");
                                    if (mIPageWebView != null) {
                                        mIPageWebView.updateFavoritorBtnBg(true);
                                    }

                                } else {
                                    AHCustomToast.makeTextShow(mContext, 0, "收藏失败，请稍后再试");
                                    if (mIPageWebView != null) {
                                        mIPageWebView.updateFavoritorBtnBg(false);
                                    }
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    public void updateFavoriteStatus(int newsId) {
        // Long, short, video and audio map to PlatForm and WeChat to WECHAT_UCHUANG; any other
        // type queries under DBTypeEnum.NULL.
        PAGE_ATTRIBUTE articleType = getPageAttribute();
        DBTypeEnum mDBTypeEnum = DBTypeEnum.NULL;

        if (articleType == PAGE_ATTRIBUTE.P_LONG_ARTICLE) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
        } else if (articleType == PAGE_ATTRIBUTE.P_SHORT_ARTICLE) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
        } else if (articleType == PAGE_ATTRIBUTE.P_VIDEO) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
        } else if (articleType == PAGE_ATTRIBUTE.P_AUDIO) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
        } else if (articleType == PAGE_ATTRIBUTE.P_WECHATUCHUANG) {
            mDBTypeEnum = DBTypeEnum.WECHAT_UCHUANG;
        }

        // The async answer goes straight to updateFavoritorBtnBg, and is skipped if the view was
        // detached before it arrived.
        DataSourceUtil.isFavoriteExistAsync(mDBTypeEnum.value(), newsId, new DataSourceUtil.OnResponseListener() {
            @Override
            public void onResponse(boolean result) {
                if (result) {
                    if (mIPageWebView != null){
                        mIPageWebView.updateFavoritorBtnBg(true);
                    }
                } else{
                    if (mIPageWebView != null){
                        mIPageWebView.updateFavoritorBtnBg(false);
                    }
                }
            }
        });
    }


    /**
     * Reads the bridge's parsed entity instead of the jsRes argument. Share and article sections
     * are copied independently, each only when it is non-null, so a missing section leaves the
     * earlier values in place.
     */
    private void initArticleProperty(JSONObject jsRes) {
        if(mIPageWebView != null){
            CommonPageJsResEntity result = mIPageWebView.getCommonFinalPageFunction().getPageJsEntity();
            if (result!= null && result.shareInfo != null) {
                shareTitle = result.shareInfo.sharetitle;
                shareDesc = result.shareInfo.sharedesc;
                shareUrl = result.shareInfo.shareurl;
                shareIcon = result.shareInfo.shareicon;
                sharelogo = result.shareInfo.sharelogo;
            }
            if (result!= null && result.articleProperty != null) {
                pagelist = result.articleProperty.pagelist;
                imageUrl = result.articleProperty.imgurl;
                videoUrl = result.articleProperty.videourl;
                publishTime = result.articleProperty.publishtime;
                reporturl = result.articleProperty.reporturl;
                mediaTime = result.articleProperty.platfmediatime;
                authorid = result.articleProperty.authorid;
                title = result.articleProperty.title;
                allowcomment = result.articleProperty.allowcomment;
                // For video and audio pages, videoUrl is overwritten with platfmediaurl and vid is
                // filled. Media pages therefore expose the media URL through getVideoUrl.
                if (getPageAttribute() == PAGE_ATTRIBUTE.P_VIDEO || getPageAttribute() == PAGE_ATTRIBUTE.P_AUDIO) {
                    videoUrl = result.articleProperty.platfmediaurl;
                    vid = result.articleProperty.vid;
                }
                mAuthorPage = result.articleProperty.authorPage;
                mSeriesId = result.articleProperty.seriesId;
                mSessionId = result.articleProperty.sessionId;
            }
            LogUtil.d(TAG, "ArticlePageFragment----shareUrl=  " + shareUrl + ";shareIcon=  " + shareIcon);
        }

    }

    public PAGE_ATTRIBUTE getPageAttribute() {
        // With no view attached, for example after onDestroy, every type switch treats the page as
        // a long article.
        return (mIPageWebView != null) ? mIPageWebView.getPageAttribute() : PAGE_ATTRIBUTE.P_LONG_ARTICLE;
    }

    /**
     * The share and article getters return what initArticleProperty last stored. Before JS load
     * completes they are null, except shareUrl and videoUrl, which start empty, and allowcomment,
     * which starts at 0.
     */
    @Override
    public String getShareTitle() {
        return shareTitle;
    }
    @Override
    public String getShareDesc() {
        return shareDesc;
    }
    @Override
    public String getShareUrl() {
        return shareUrl;
    }
    @Override
    public String getShareIcon() {
        return shareIcon;
    }
    @Override
    public String getShareLogo() {
        return sharelogo;
    }
    @Override
    public String getPublishTime() {
        return publishTime;
    }
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }
    @Override
    public String getImageUrl() {
        return imageUrl;
    }
    @Override
    public int getAllowcomment() {
        return allowcomment;
    }
    @Override
    public boolean getWebLoadSuccess() {
        return isWebViewLoadStatus;
    }
    @Override
    public String getPagelist() {
        return pagelist;
    }
    @Override
    public String getReportUrl() {
        return reporturl;
    }
    @Override
    public String getAuthorid() {
        return authorid;
    }
    @Override
    public String getSeriesId() {
        return mSeriesId;
    }
    @Override
    public String getSessionId() {
        return mSessionId;
    }
    @Override
    public String getMediaTime() {
        return mediaTime;
    }
    @Override
    public String getTitle() {
        return title;
    }
    @Override
    public String getAuthorPage() {
        return mAuthorPage;
    }


    /**
     * Created with the presenter and bound to the main looper. msg.obj is the JSONObject posted
     * from onJsLoadComplete, and it is forwarded only while a view is attached.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mIPageWebView != null){
                mIPageWebView.onJsLoadComplete((JSONObject) msg.obj);
            }
        }
    };

    @Override
    public void onDestroy() {
        mIPageWebView.getCommonFinalPageFunction().setJSloadStatusListener(null);
        mIPageWebView = null;
    }
}

/*
 * Shows article pictures full screen in a PictureWatcher pager, with a page/total title bar and a
 * bottom bar for share, save and car-series links. onCreate reads the extras written by the static
 * invoke overloads, runs init, then either uses a caller-supplied list or fetches one by object id
 * and series id; both paths reach setImageData, which converts ImageEntity items to PictureEntity
 * and opens the watcher at the one-based mCurrentPage. Each page selection refreshes the title,
 * share picture, description and the tail page that follows the last picture. Under source 30025
 * the bar deletes pictures and returns the rest as the result.
 */
package com.calbedor.plugin.uchuang.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.picutrewatcher.listener.PictureEventListener;
import com.calbedor.picutrewatcher.listener.onLongClickListener;
import com.calbedor.picutrewatcher.view.PictureWatcher;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.MoreVideoDetailEntity;
import com.calbedor.plugin.uchuang.bean.MoreVideoResultEntity;
import com.calbedor.plugin.uchuang.bean.MoreVideoReturnEntity;
import com.calbedor.plugin.uchuang.manager.CJHActivityStack;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.pvpoint.SharePVUtil;
import com.calbedor.plugin.uchuang.servant.MoreVideoHasServant;
import com.calbedor.plugin.uchuang.storage.disposer.cache.PictureCache;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ListUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.ArticlePictureLastPageView;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.HorizontalPageView;
import com.calbedor.plugin.uchuang.view.PictureBottomComment;
import com.calbedor.plugin.uchuang.view.PreviewBigPicLastPageView;
import com.calbedor.plugin.uchuang.view.SaveBottomSheetDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于展示由文章页跳转过来的大图
 */
public class ArticlePictureActivity extends BaseActivity implements View.OnClickListener, PictureBottomComment.onPictureBottomListener, ArticlePictureLastPageView.OnLastPageDelegate, HorizontalPageView.OnContainerClickListener {

    public static final String TAG = ArticlePictureActivity.class.getSimpleName();

    /**
     * Created lazily when the first-time tip is shown, and used only to hide that tip 3000 ms
     * later.
     */
    private MyHandler mHandler;
    /**
     * Message code that MyHandler acts on; the key below also names the preference that records
     * the tip was already shown for its full delay.
     */
    public static final int PUBLISH_ARTICLE_TIP_TIMER = 101;
    public static final String PUBLISH_ARTICLE_TIP_DATA_KEY = "tip_data_key";
    /**
     * Result code set by deletePicture, sent together with the remaining picture list.
     */
    public static final int PUBLISH_ARTICLE_REQUEST_CODE = 105;
    /**
     * Read from the "objectId" extra, -1 if absent, and used for the picture request, the tail
     * page, share and PV parameters.
     */
    private int mObjectId;
    private int mYouChuangShareSource; //用于分享结果相关的pv打点

    private String mSeriesId;
    private PictureWatcher mPictureWatcher;  //图片容器
    private String mTitle;
    public RelativeLayout mArticleTipRL;
    private boolean mIsShowBottomLayout;
    /**
     * Toggled by changeTitleAndBottomBarState and onArrowClick, and passed to setTopTitleAndBottom
     * so later page changes keep the title bar in the same state.
     */
    private boolean mIsTitleBarShowing = true;
    private ArticleNavigationBar mNavBar; //navigationBar 标题栏
    private PictureBottomComment mBottomComment; //底部评论
    private AHShareDrawer mPicShareDrawer;  //分享抽屉
    private boolean mIsShowShareButton; //是否显示分享按钮
    private AHErrorLayout mErrorLayout; //缺省页
    private Long mUserId;
    private ArticlePictureLastPageView mLastPageView; //尾页广告
    private int mTotalPage; //图片总页数
    /**
     * One-based index of the shown picture: pageChanged sets it to position + 1, so pager position
     * 2 gives page 3. initData4Platform needs it above zero to show anything.
     */
    private int mCurrentPage; //当前页
    private NetBroadcastReceiver mNetReceive; //广播接收者 监听网络变化和锁屏
    private String mCurrentPageDesc; // 当前页的描述
    private String mCurrentPageScheme; // 当前页对应的scheme
    private int mSourceId; // 来源Id
    private String mBottomCommentTitle; //底部文章标题
    private String mSharePicUrl; //底部分享小图地址
    private int mTypeId; //信息类型，为1时显示车系描述
    private SaveBottomSheetDialog vSaveDialog = null; // 保存图片的dialog
    /**
     * When the intent carries a list, onCreate makes this the very same list object, so
     * deletePicture removes from the caller's list; otherwise requestImageDatas clears and refills
     * it from the server reply.
     */
    private List<ImageEntity> mImgList = new ArrayList<ImageEntity>();//当前展示的图片list
    /**
     * Rebuilt from mImgList by translatePictureEntities each time setImageData runs; this is the
     * list the PictureWatcher adapter receives.
     */
    private List<PictureEntity> mImageEntitys = new ArrayList<PictureEntity>();
    private List<ImageEntity> mImgReturnEntitys = new ArrayList<ImageEntity>(); //页面传入的图片list
    private MoreVideoHasServant mMoreVideoServant;
    /**
     * Forced to false in onCreate when the intent carries a non-empty list, whatever the
     * "isNeedShowAdvert" extra says.
     */
    private boolean mIsNeedShowLasePage = true; //是否显示尾页
    /**
     * True only while the last PictureEventListener action was 3; the screen-off broadcast then
     * sends a single tap to the watcher.
     */
    private boolean mPictureWatcherOnEvent = false;//图片容器事件状态，锁屏时据此处理


    @Override
    public void onSkinChangedActivity() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Must run before super.onCreate and setContentView, since Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不使用系统提供的标题样式
        super.onCreate(bundle);
        setContentView(R.layout.article_picture_content);
        // Registered on the activity stack here and popped again in onDestroy.
        CJHActivityStack.getInstance().add(this);
        activityAnimationStyle = 0;
        if (getIntent() != null) {
            mObjectId = getIntent().getIntExtra("objectId", -1);
            mYouChuangShareSource = getIntent().getIntExtra("youChuangShareType", -1);
            // Falls back to the int "picindex" extra (default 0) turned into a string, so after
            // this the value is never empty and the block below always runs.
            String platImgIndex = getIntent().getStringExtra("platImgIndex");//传递用户点击的位置
            if (TextUtils.isEmpty(platImgIndex)) {
                platImgIndex = getIntent().getIntExtra("picindex", 0) + "";
            }
            mTitle = getIntent().getStringExtra("title");
            mUserId = getIntent().getLongExtra("userId", 0);
            if (!TextUtils.isEmpty(platImgIndex)) {
                mSeriesId = getIntent().getStringExtra("seriesId");
                // Parsed as a one-based page number; a non-numeric "platImgIndex" makes parseInt
                // throw NumberFormatException here.
                mCurrentPage = Integer.parseInt(platImgIndex);
                mIsShowShareButton = (getIntent().getIntExtra("isVisible", 0) == 0);//控制分享是否显示
                mIsNeedShowLasePage = getIntent().getBooleanExtra("isNeedShowAdvert", true); //是否显示尾页

                mSourceId = getIntent().getIntExtra("youChuangFrom", -1);
                // Unchecked cast; invoke puts an ArrayList of ImageEntity under this key.
                mImgReturnEntitys = (List<ImageEntity>) getIntent().getSerializableExtra("platImgList");
            }
            // A non-empty caller list means preview mode: no tail page and no server request.
            if (EmptyUtil.isNotEmpty(mImgReturnEntitys)) {
                mIsNeedShowLasePage = false; //设置不显示尾页
                mIsShowBottomLayout = true;
            }
        }
        // init must run before the branch below, because it creates mLastPageView, the error
        // layout and the watcher listeners that both data paths rely on.
        init();

        // Server data is requested only when the source is not 30025 and no list was passed;
        // otherwise the passed list goes straight to setImageData, which shows error type 1 when
        // it is empty.
        if (mSourceId != 30025 && !EmptyUtil.isNotEmpty(mImgReturnEntitys)) {
            if (mIsNeedShowLasePage && mLastPageView != null) {
                mLastPageView.isAuthorHasAdvert(); //查询作者是否有尾页广告
            }
            requestImageDatas();
        } else {
            mImgList = mImgReturnEntitys;
            setImageData();
        }

        //修改commentRL的背景色
        if (mBottomComment != null) {
            mBottomComment.setCommentRLBackground(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 初始化界面结构
     */
    private void init() {
        // Order matters: views are looked up first, and the tail page view must exist before the
        // pager listeners and requestNextPage use it.
        initView();
        initData();
        initLastPage();
        initTabBar();
        initBottomComment();
        initViewPager();
        initErrorPage();
        initBroadcastReceiver();
    }

    /**
     * 初始化尾页view
     */
    private void initLastPage() {
        // Gets the same ids as the picture request so it can look up tail-page advert and
        // more-video content; this activity is its delegate for adding pages, setting titles and
        // starting PVs.
        mLastPageView = new ArticlePictureLastPageView(this);
        mLastPageView.setParams(mObjectId, mUserId, mSeriesId, mSourceId);
        mLastPageView.setOnLastPageDelegate(this);
    }

    private void initView() {
        mNavBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        mPictureWatcher = (PictureWatcher) findViewById(R.id.pic_watcher);
        mBottomComment = (PictureBottomComment) findViewById(R.id.article_bottom_bar);
        mPicShareDrawer = (AHShareDrawer) findViewById(R.id.picShareDrawer);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.loadingLayout);
        mArticleTipRL = (RelativeLayout) findViewById(R.id.article_tip_rl);

    }

    private void initData() {

    }


    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        if (mPictureWatcher != null) {
            mPictureWatcher.setLongClickListener(new onLongClickListener() {
                @Override
                public void onLongClick(int position) {
                    // Long-press opens the save dialog only on picture pages; when the last
                    // position holds advert or more-video content, nothing happens.
                    if (!mLastPageView.isLastPositionHasAdvert() && !mLastPageView.isLastPositionHasMoreVideo()) {
                        showSaveBottomDialog();
                    }
                }
            });

            // Lets the watcher read and store the shared setting for playing video on mobile
            // networks; setAutoPlay returns the value it stored.
            mPictureWatcher.setMobileNetAutoPlayController(new PictureWatcher.MobileNetAutoPlayController() {
                @Override
                public boolean isAutoPlay() {
                    return CommonConstants.getVideo234GAlert();
                }

                @Override
                public boolean setAutoPlay(boolean open) {
                    CommonConstants.setVideo234GAlert(open);
                    return open;
                }
            });
            mPictureWatcher.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Order matters: pageChanged updates mCurrentPage first, so the title text
                    // built in requestNextPage already shows the new page.
                    pageChanged(position);
                    bitmapChanged(position);
                    requestNextPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // 设置PictureWatcher的事件监听器
            mPictureWatcher.setPictureEventListener(new PictureEventListener() {

                @Override
                public void onEvent(int action, int postion) {
                    // Only action 3 sets the flag; any other action clears it.
                    if (3 == action) {
                        mPictureWatcherOnEvent = true;
                    } else {
                        mPictureWatcherOnEvent = false;
                    }
                    LogUtil.d(TAG, "setPictureEventListener action:" + action + " position:" + postion);

                }
            });

        }
    }


    /**
     * 初始化TabBar按钮
     */
    private void initTabBar() {
        if (mNavBar != null) {
            // Source 30025 gets init(4) with a back icon and a delete button that reaches
            // deletePicture through onClick; every other source gets init(257) without the delete
            // button.
            if (mSourceId == 30025) {
                mNavBar.init(4);
                ImageView leftImgView = mNavBar.getLeftIconView();
                if (leftImgView != null) {
                    leftImgView.setImageDrawable(getResources().getDrawable(R.drawable.nav_icon_back));
                }
                ImageView rightView2 = mNavBar.getRightIconView2();
                if (rightView2 != null) {
                    rightView2.setImageDrawable(getResources().getDrawable(R.drawable.icon_look_big_pic_delete));
                }
                mNavBar.setRightOnClickListener2(this);
            } else {
                mNavBar.init(257);
            }

            mNavBar.setLeftOnClickListener(this);
            // mutate gives the background its own drawable state, so making it fully transparent
            // does not change other views that share the same drawable.
            mNavBar.getBackground().mutate().setAlpha(0);
            if (mBottomComment != null) {
                mBottomComment.hideUnifiedCommentRL();//刚进来的时候隐藏输入框

            }
        }
    }

    private void initBottomComment() {
        if (mBottomComment != null) {
            mBottomComment.initComment(mSourceId);
            mBottomComment.setOnBottomListener(this);
        }
    }


    private void initErrorPage() {
        mErrorLayout.setBlackMode(true);
        // Tapping the error layout retries: with no network it stays on error type 1, otherwise it
        // hides and requests the pictures again.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.checkNetState(ArticlePictureActivity.this)) {
                    showErrorLayout(1);
                } else {
                    hideErrorLayout();
                    requestImageDatas();
                }
            }
        });
    }

    /**
     * Listens for connectivity changes and screen on/off; the receiver is unregistered in
     * onDestroy. Screen-on is registered, but NetBroadcastReceiver takes no action for it.
     */
    private void initBroadcastReceiver(){
        try {
            mNetReceive = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(mNetReceive, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows error type 4 until the reply arrives. The servant is created once, reused by the retry
     * from the error layout, and released in onDestroy.
     */
    private void requestImageDatas() {
        showErrorLayout(4);
        if (mMoreVideoServant == null) {
            mMoreVideoServant = new MoreVideoHasServant();
        }
        mMoreVideoServant.getRequestParams(mObjectId, mSeriesId, new ResponseListener<MoreVideoReturnEntity>() {
            @Override
            public void onReceiveData(final MoreVideoReturnEntity result, EDataFrom eDataFrom, Object tag) {
                if (EmptyUtil.isNotEmpty(result) && EmptyUtil.isNotEmpty(result.getResult())) {
                    MoreVideoResultEntity moreVideoResultEntity = result.getResult();
                    // More-video data for the tail page is set only when a tail page is wanted; an
                    // isShow value of 1 marks it as present.
                    if (mIsNeedShowLasePage) {
                        int isShow = moreVideoResultEntity.getIsShow();
                        boolean hasMoreVideo = (isShow == 1) ? true : false;
                        String modelName = moreVideoResultEntity.getModeName();
                        String modelFolder = moreVideoResultEntity.getFolder();
                        mLastPageView.setMoreVideo(hasMoreVideo, modelName, modelFolder);
                    }

                    mBottomCommentTitle = moreVideoResultEntity.getCaption();
                    mTypeId = moreVideoResultEntity.getInfoType();
                    // The list is cleared and refilled in place, so mImgList keeps its identity;
                    // mTotalPage drops to 0 here and is set again from the filled list in
                    // setImageData.
                    mImgList.clear();
                    mTotalPage = mImgList.size();

                    List<MoreVideoDetailEntity> indexDetails = moreVideoResultEntity.getIndexdetail();
                    if (EmptyUtil.isNotEmpty(indexDetails)) {
                        // Each index detail becomes one ImageEntity, in reply order, carrying its
                        // url as the small picture plus its summary, scheme, share path and share
                        // url.
                        for (int i = 0; i < indexDetails.size(); i++) {
                            ImageEntity imageEntity = new ImageEntity();
                            imageEntity.setSmallPic(indexDetails.get(i).getUrl());
                            imageEntity.setImgDescription(indexDetails.get(i).getSummary());
                            imageEntity.setScheme(indexDetails.get(i).getScheme());
                            imageEntity.setSharePath(indexDetails.get(i).getSharepath());
                            imageEntity.setShareurl(indexDetails.get(i).getShareurl());
                            mImgList.add(imageEntity);
                        }
                    }
                    setImageData();

                    //首次显示底部文章标题提示语
                    if (!UChuangSpHelper.getBoolean(PUBLISH_ARTICLE_TIP_DATA_KEY, false) && mArticleTipRL != null && mArticleTipRL.getVisibility() == View.GONE && !TextUtils.isEmpty(mBottomCommentTitle)) {//是否已经显示过，显示过就不用再显示了
                        mArticleTipRL.setVisibility(View.VISIBLE);
                        if (mHandler == null)
                            mHandler = new MyHandler(ArticlePictureActivity.this);
                        mHandler.sendEmptyMessageDelayed(PUBLISH_ARTICLE_TIP_TIMER, 3000);
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // A failed request leaves the error layout on type 1, and a tap on it retries.
                showErrorLayout(1);
            }
        });
    }

    /**
     * 设置数据
     */
    public void setImageData() {
        // An empty list shows error type 1; otherwise mTotalPage and mImageEntitys are rebuilt
        // from mImgList before the watcher is refreshed, which is why deletePicture can call this
        // again.
        if (EmptyUtil.isNotEmpty(mImgList)) {
            hideErrorLayout();
            mTotalPage = mImgList.size();

            mImageEntitys = translatePictureEntities(mImgList);
            initData4Platform();
        } else {
            showErrorLayout(1);
        }
    }

    /**
     * Maps each ImageEntity to a PictureEntity whose big image url is the entity's small picture
     * url and whose small url is empty, so three entities give three pictures in the same order; a
     * null or empty input gives an empty list.
     */
    public static List<PictureEntity> translatePictureEntities(List<ImageEntity> imgList) {
        List<PictureEntity> pictures = new ArrayList<PictureEntity>();
        if (!ListUtils.equalsNull(imgList)) {
            for (ImageEntity item : imgList) {
                PictureEntity pictureEntity = new PictureEntity();
                pictureEntity.setBigImageUrl(item.getSmallPic());
                pictureEntity.setSmallImageUrl("");
                pictures.add(pictureEntity);
            }
        }
        return pictures;
    }

    private void initData4Platform() {
        // mCurrentPage is one-based and must be above zero, or error type 3 is shown. A page past
        // the end is clamped, so page 7 of 5 pictures becomes page 5 and the watcher opens at
        // index 4.
        if (!EmptyUtil.isEmpty(mImageEntitys) && mCurrentPage > 0) {
            if (mCurrentPage > mImageEntitys.size()) {
                mCurrentPage = mImageEntitys.size();
            }
            updateUIData(mImageEntitys, mCurrentPage, mTotalPage);
            hideErrorLayout();

            //给分享用的图片地址赋值
            if (mImgList != null && mImgList.size() > 0 && mCurrentPage <= mImgList.size()) {
                // Converts the one-based page to a list index to pick the share picture, e.g. page
                // 1 reads index 0.
                int position = mCurrentPage - 1;
                ImageEntity entity = mImgList.get(position);
                mSharePicUrl = TextUtils.isEmpty(entity.getSmallPic()) ? "" : entity.getSmallPic();
            }

            if (mBottomComment != null) {
                mBottomComment.setShareVisibility(mIsShowShareButton ? View.VISIBLE : View.GONE);
            }

        } else {
            showErrorLayout(3);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mPicShareDrawer != null) {
            mPicShareDrawer.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lifecycle events are forwarded to the watcher, the share drawer and the tail page view,
        // each checked for null first.
        if (mPictureWatcher != null) {
            mPictureWatcher.onResume();
        }

        if (mPicShareDrawer != null) {
            mPicShareDrawer.onResume();
        }

        if (mLastPageView != null) {
            mLastPageView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPictureWatcher != null) {
            mPictureWatcher.onPause();
        }

        if (mPicShareDrawer != null) {
            mPicShareDrawer.onPause();
        }

        if (mLastPageView != null) {
            mLastPageView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the stack add from onCreate; unregistering the receiver here stops broadcasts
        // from reaching this finished activity.
        CJHActivityStack.getInstance().pop(this);

        if (mPicShareDrawer != null) {
            mPicShareDrawer.onDestroy();
        }
        if (mNetReceive != null) {
            unregisterReceiver(mNetReceive);
        }

        if (mLastPageView != null) {
            mLastPageView.onDestroy();
        }
        RequestUtil.releaseRequest(mMoreVideoServant);

        // A showing dialog is dismissed before the reference is dropped, since a window left open
        // on a finished activity leaks.
        if (vSaveDialog != null) {
            if (vSaveDialog.isShowing()) {
                vSaveDialog.dismiss();
            }
            vSaveDialog = null;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed on to the share drawer.
        mPicShareDrawer.onActivityResult(this, requestCode, resultCode, data);
    }

    /**同时隐藏标题栏和评论栏**/
    public void changeTitleAndBottomBarState() {

            // Toggles both bars together and flips mIsTitleBarShowing so the next call does the
            // opposite.
            if (mIsTitleBarShowing) {
                setTitleBarHide();
                setBottomBarHide();
                mIsTitleBarShowing = false;
            } else {
                setTitleBarShow();
                setBottomBarShow();
                mIsTitleBarShowing = true;
            }

    }

    private void setBottomBarShow() {

        // With source 30025 the bottom bar stays hidden, whether showing or hiding is asked for.
        if (mSourceId == 30025) {
            if (mBottomComment != null) {
                mBottomComment.setVisibility(View.GONE);
            }

        } else {
            if (mBottomComment != null) {
                mBottomComment.hideUnifiedCommentRL(); //隐藏输入框
                if (mBottomComment.getArrowIV() != null) {
                    mBottomComment.getArrowIV().setImageDrawable(getResources().getDrawable(R.drawable.icon_article_arrow_down));
                }
                // Slides the bar up from 140 dp below its place to its resting position over 500
                // ms; hiding slides it 170 dp down instead.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBottomComment, "translationY", new float[]{ScreenUtils.dip2px(this, 140), 0});
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        }
    }

    private void setBottomBarHide() {
        if (mSourceId == 30025) {
            if (mBottomComment != null) {
                mBottomComment.setVisibility(View.GONE);
            }

        } else {
            if (mBottomComment != null) {
                if (mBottomComment.getArrowIV() != null) {
                    mBottomComment.getArrowIV().setImageDrawable(getResources().getDrawable(R.drawable.icon_article_arrow_up));
                }
                if (mBottomComment.getRlTopContainer() != null) {
                    // The hide animation runs only when the top container exists, while the arrow
                    // icon is switched either way.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBottomComment, "translationY", new float[]{0, ScreenUtils.dip2px(this,170)});
                    objectAnimator.setDuration(500);
                    objectAnimator.start();
                }
            }
        }
    }

    private void setTitleBarShow() {
        mNavBar.setVisibility(View.VISIBLE);
        mNavBar.clearAnimation();
        mNavBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_down_channel));
    }

    private void setTitleBarHide() {
        mNavBar.setVisibility(View.GONE);
        mNavBar.clearAnimation();
        mNavBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_up_channel));
    }


    /**
     * Positions are zero-based and the tail page sits right after the pictures: with 5 pictures,
     * position 4 is the last picture and triggers loadLastPage and the container click hookup, and
     * position 5 is the tail page, which gets onPageSelected.
     */
    private void requestNextPage(int currentPosition) {
        if (!EmptyUtil.isEmpty(mImgList)) {
            if (currentPosition == mImgList.size()) {
                mLastPageView.onPageSelected();//当前位置为尾页
            }

            if (currentPosition + 1 == mImgList.size()) { //下一页是尾页时，加载数据
                mLastPageView.loadLastPage();

                if (mLastPageView != null && mLastPageView.getHorizontalPageLayout() != null) {
                    HorizontalPageView horizontalPageView = mLastPageView.getHorizontalPageLayout().getHorizontalPageView();
                    if (horizontalPageView != null) {
                        horizontalPageView.setOnContainerClickListener(ArticlePictureActivity.this);
                    }
                }
            }

            // The tail page view learns the position and count; if it then reports a single added
            // tail page, the tip hides and the tail page layout takes over, otherwise the title,
            // description and PV for the picture are refreshed.
            mLastPageView.setCurrentPage(currentPosition, mImgList.size());//设置当前位置

            if (mLastPageView.isSingleAddLastPage()) {
                mArticleTipRL.setVisibility(View.GONE);
                mLastPageView.setLastPageView();
            } else {
                mLastPageView.setParentPageSelectPosition(-1);
                // The title uses mCurrentPage, already set by pageChanged, e.g. "5 / 5" on the
                // last of 5 pictures.
                setTopTitleAndBottom(View.VISIBLE, mIsTitleBarShowing, (mCurrentPage + " / " + mTotalPage));
                setCarSeriesDesc(mBottomCommentTitle, mImgList.get(currentPosition).getImgDescription(), mImgList.get(currentPosition).getScheme());
                // A new read-picture PV starts for each picture page selected.
                createPVParams(mSourceId, mObjectId, mSeriesId);
            }
        }
    }

    private void updateUIData(List<PictureEntity> imageList, int currentPage, int totalPage) {
        if (EmptyUtil.isEmpty(imageList)) {
            showErrorLayout(3);
        } else {
            if (totalPage == 0) {
                mNavBar.setTitleText("");
            }
            // The title is one-based page over total, e.g. "1 / 5".
            mNavBar.setTitleText(mCurrentPage + " / " + mTotalPage);

            // For page 0 or 1 the steps onPageSelected would run are done directly for the first
            // picture, so its description, share picture and title are set even without a page
            // change.
            if (currentPage == 0 || currentPage - 1 == 0) {
                setCarSeriesDesc(mBottomCommentTitle, mImgList.get(0).getImgDescription(), mImgList.get(0).getScheme());
                bitmapChanged(0);
                pageChanged(0);
            }

            // The watcher takes a zero-based index, so page 3 opens at index 2.
            setAdapter(imageList, currentPage - 1);
        }
    }

    @Override
    public void setOffscreenPageLimit() {

    }


    /**
     * @param desc    标题
     * @param content 描述
     * @param schema  跳转schema
     */
    private void setCarSeriesDesc(String desc, String content, String schema) {
        // Description and scheme are kept for sharing and onCarSeries only when a tail page is
        // wanted, and the bottom text shows only for info type 1. Without a tail page the text is
        // cleared and the bottom bar is made visible.
        if (mIsNeedShowLasePage) {
            mCurrentPageDesc = content;
            mCurrentPageScheme = schema;
            if (mBottomComment != null) {
                if (mTypeId == 1) {
                    mBottomComment.setCarSeriesDesc(desc, content, schema);
                } else {
                    mBottomComment.setCarSeriesDesc("", "", "");
                }
            }
        } else {
            if (mBottomComment != null) {
                mBottomComment.setCarSeriesDesc("", "", "");
                mBottomComment.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bitmapChanged(int position) {

        // Skips the tail-page position, which is one past the last picture, before reading the
        // share picture.
        if (mImgList.size() > position) {
            ImageEntity entity = mImgList.get(position);
            hideErrorLayout();

            //记录分享用的图片地址
            mSharePicUrl = TextUtils.isEmpty(entity.getSmallPic()) ? "" : entity.getSmallPic();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The save dialog and share drawer relayout for the new configuration; the tail page
        // re-scrolls its horizontal pager when it holds more-video or advert content, and on pads
        // or foldables its layout is refreshed too.
        super.onConfigurationChanged(newConfig);
        if (vSaveDialog != null) {
            vSaveDialog.invalidateCustomWindowAttributes();
        }
        mPicShareDrawer.onConfigurationChanged(newConfig);
        if (mLastPageView != null && (mLastPageView.isLastPositionHasMoreVideo() || mLastPageView.isLastPositionHasAdvert())) {
            if (mLastPageView.getHorizontalPageLayout() != null && mLastPageView.getHorizontalPageLayout().getHorizontalPageView() != null)
                mLastPageView.getHorizontalPageLayout().getHorizontalPageView().basePageScrollTo();
        }

        if (AHPadAdaptUtil.isPad(this) || AHPadAdaptUtil.isFoldable(this)) {
            if (mLastPageView != null && mLastPageView.getHorizontalPageLayout() != null && mLastPageView.getHorizontalPageLayout().getHorizontalPageView() != null)
                mLastPageView.getHorizontalPageLayout().getHorizontalPageView().refreshPageViewLayout();

        }
    }

    @Override
    protected int getCustomPadAdaptViewID() {
        return R.id.rl_picture_content;
    }

    private void pageChanged(int position) {

        // The one-based page is set even on the tail page, where position equals the list size;
        // title and comment visibility change only for picture positions.
        mCurrentPage = position + 1;
        if (mImgList.size() > position) {
            mNavBar.setTitleText(mCurrentPage + " / " + mTotalPage); //图片页码变化
            if (mBottomComment != null) {
                mBottomComment.setCommentVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Save clicks come from the save dialog's cache button, and delete is wired only when the
        // nav bar was set up for source 30025.
        int id = v.getId();
        switch (id) {
            case R.id.article_nav_left: //返回，
                if (mPictureWatcher != null) {
                    // Back is handed to the watcher's single-tap handling rather than finishing
                    // the activity here.
                    mPictureWatcher.onSingleTapConfirmed();
                }
                break;
            case R.id.tv_cache: //保存到本地
                onDownLoadPicture();
                break;
            case R.id.article_nav_right2: //删除
                deletePicture();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the shown picture. As in PublishPicPreviewActivity, the pictures left are the result
     * (code 105, key "publishArtRequesCode"), and the page closes when none is left.
     */
    private void deletePicture() {
        // With 5 pictures on page 3, index 2 is removed, the result holds 4, and setImageData
        // shows the list again at page 3, now the former fourth picture; deleting page 5 of 5
        // leaves 4, and initData4Platform clamps the page to 4.
        if (mCurrentPage > 0 && mCurrentPage <= mImgList.size()) {
            mImgList.remove(mCurrentPage - 1);
            Intent intent = new Intent();
            // The result is set again after every delete, so the caller receives the latest list
            // whenever this page finishes.
            intent.putExtra("publishArtRequesCode", (Serializable) mImgList);
            setResult(PUBLISH_ARTICLE_REQUEST_CODE, intent);
            if (mImgList.isEmpty()) {
                finish();
            } else {
                setImageData();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Used here with 4 while a request is pending, 1 on failure, empty data or no network, and 3
     * when the page or list is invalid.
     */
    private void showErrorLayout(int errorType) {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(errorType);
    }

    private void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCarSeries() {
        // Without a scheme for the current page the tap does nothing; otherwise a click PV is
        // recorded before the scheme is opened.
        if (EmptyUtil.isNotEmpty(mCurrentPageScheme)) {
            PVPlatformUtil.generateCarSeriesClick(mObjectId, mTypeId);
            SchemaInvokeUtil.invokeGeneralSchema(ArticlePictureActivity.this, mCurrentPageScheme);
        }
    }


    @Override
    public void onShareInfoToPlatform() {
        // Nothing happens without network. Under source 30005 the current picture's share url is
        // shared, and its index is kept in the position field for the interceptor below; other
        // sources share an empty content url.
        if (NetUtil.CheckNetState()) {
            try {
                SharePVUtil.recordShareClickPv(30, mObjectId, "", "");

                String contentUrl = "";
                if (ArticlePictureActivity.this.mSourceId == 30005 && mImgList != null && mImgList.size() > 0 && mCurrentPage <= mImgList.size()) {
                    position = mCurrentPage - 1;
                    if (mImgList.get(position) != null) {
                        contentUrl = mImgList.get(position).getShareurl();
                    }
                }

                ShareInfoBean shareInfoBean = new ShareInfoBean(mBottomCommentTitle, mCurrentPageDesc, contentUrl, mSharePicUrl);
                // The interceptor runs once a platform is picked: QQ zone gets a url generated
                // from the share picture and type 2, and WeChat under source 30005 becomes type 6
                // with a JSON intentUrl when the stored picture has a share path. Every pick
                // records a selected PV.
                mPicShareDrawer.setShareInfo(shareInfoBean, new AHBaseShareDrawer.ShareClickInteceptor() {
                    @Override
                    public void intercept(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean entity) {
                        if (platform == AHBaseShareDrawer.SharePlatform.QQzone) {
                            AHShare ahShare = new AHShare(ArticlePictureActivity.this);
                            entity.contentUrl = ahShare.generateUrl(ArticlePictureActivity.this.mSharePicUrl, null);
                            entity.setType(2);
                        } else if (ArticlePictureActivity.this.mSourceId == 30005 && platform == AHBaseShareDrawer.SharePlatform.Wechat) {
                            //有分享路径时以小程序形式分享
                            if (ArticlePictureActivity.this.mImgList != null && ArticlePictureActivity.this.mImgList.size() > 0 && !TextUtils.isEmpty(ArticlePictureActivity.this.mImgList.get(ArticlePictureActivity.this.position).getSharePath())) {
                                entity.intentUrl = generateIntentUrl(ArticlePictureActivity.this.mImgList.get(ArticlePictureActivity.this.position).getSharePath());
                                if (!TextUtils.isEmpty(entity.intentUrl)) {
                                    entity.type = 6;
                                }
                            }
                        }
                        SharePVUtil.recordShareSelectedPV(mYouChuangShareSource, mObjectId, mSeriesId, "", SharePVUtil.getShareType(platform), 0);
                    }
                }, new AHBaseShareDrawer.ShareCallback() {
                    @Override
                    public void onStart(AHBaseShareDrawer.SharePlatform platform) {

                    }

                    @Override
                    public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable throwable) {

                    }

                    @Override
                    public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                        // Only a completed share records the success PV.
                        SharePVUtil.recordShareSuccessPV(mYouChuangShareSource, mObjectId, mSeriesId, "", SharePVUtil.getShareType(platform), 0);
                    }

                    @Override
                    public void onCancel(AHBaseShareDrawer.SharePlatform platform) {
                        Log.i("TAG", "onCancel");
                    }
                });
                mPicShareDrawer.openDrawer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Written by onShareInfoToPlatform for source 30005 and read later by its share interceptor;
     * it keeps its last value between shares.
     */
    int  position = 0;
    /**
     * Builds a JSON object with userName and path keys; its string form becomes the share
     * intentUrl.
     */
    private static String generateIntentUrl(String path){
        JSONObject object = new JSONObject();
        try {
            object.put("userName","YOUR_MINI_PROGRAM_ID");
            object.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    @Override
    public void onDownLoadPicture() {
        // The dialog is closed first because this is reached from its save button.
        if (vSaveDialog != null && vSaveDialog.isShowing()) { // 保存图片
            vSaveDialog.dismiss();
        }
        String imgurl = "";
        // 判断sdcard是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            List<PictureEntity> pictureList = translatePictureEntities(mImgList);
            // Page 3 maps to index 2; an index outside the list leaves imgurl unchanged.
            int currentPosition = mCurrentPage - 1;
            if (currentPosition >= 0 && currentPosition < pictureList.size()) {
                PictureEntity pictureEntity = pictureList.get(currentPosition);
                // The HD url is used when the picture enables it, otherwise the big image url,
                // which translatePictureEntities fills from the small picture url.
                if (pictureEntity.isEnableHD()) {
                    imgurl = pictureEntity.getHighPic();
                } else {
                    imgurl = pictureEntity.getBigImageUrl();
                }
            }

            PictureCache.getInstance().savePicture(this, imgurl);

        } else {
            //保存失败没有sd卡
            CheJiaHaoCustomToast.makeTextShow(this, Toast.LENGTH_SHORT, "未检测到SD卡");
        }

    }

    @Override
    public void onArrowClick() {
        // On a more-video tail page the title bar is only hidden; on an advert tail page only the
        // title bar toggles; on picture pages both bars toggle together.
        if (mLastPageView.isLastPositionHasMoreVideo()) {
            mIsTitleBarShowing = false;
            mNavBar.setVisibility(View.GONE);
        } else if (mLastPageView.isLastPositionHasAdvert()) {
            if (mIsTitleBarShowing) {
                setTitleBarHide();
                mIsTitleBarShowing = false;
            } else {
                setTitleBarShow();
                mIsTitleBarShowing = true;
            }
        } else {
            changeTitleAndBottomBarState();
        }
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(List imageList, int currentPage) {

        if (mPictureWatcher != null) {
            // currentPage here is already a zero-based index.
            mPictureWatcher.show(imageList, currentPage);
        }
    }

    /**
     * 初始化保存图片控件
     */
    private void showSaveBottomDialog() {
        // The dialog is built once and reused; its save button reaches onClick as R.id.tv_cache,
        // and the favorite button is hidden on every show.
        if (vSaveDialog == null) {
            vSaveDialog = new SaveBottomSheetDialog(this);
            vSaveDialog.vCache.setText("保存图片");
            vSaveDialog.vCache.setOnClickListener(this);
            vSaveDialog.vFavorite.setOnClickListener(this);
        }
        vSaveDialog.vCache.setVisibility(View.VISIBLE);
        vSaveDialog.vFavorite.setVisibility(View.GONE);

        if (!vSaveDialog.isShowing()) {
            vSaveDialog.show();
        }
    }

    @Override
    public void setTopTitleAndBottom(int isBottomCommentVisibility, boolean mIsTitleBarShow, String titleName) {
        if (mBottomComment != null) {
            mBottomComment.setVisibility(isBottomCommentVisibility);
        }

        if (mNavBar != null) {
            mNavBar.setTitleText(titleName); //显示标题
            mNavBar.setVisibility(mIsTitleBarShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 尾页回调，向图片容器添加view
     * @param child 要添加的view
     * @param notifyData 是否通知数据变化
     */
    @Override
    public void addItemView(View child, boolean notifyData) {
        if (mPictureWatcher != null) {
            // The tail page view adds its own pages to the watcher through this callback.
            mPictureWatcher.addItemView(child);
        }
    }

    @Override
    public void createPV(String modelType) {
        // The tail page reports which module it shows; the more-video and advert tags each start
        // their own PV, and any other tag starts none.
        if (modelType == PreviewBigPicLastPageView.morevideo_tag) {
            createMoreVideoPVParams(mObjectId, mSourceId);
        } else if (modelType == PreviewBigPicLastPageView.advertise_tag) {
            // 尾页广告PV create
            createAdvertPVParams(mObjectId, mSourceId);
        }
    }

    private void createPVParams(int sourceId, int objectId, String seriesId) {
        // The running PV is ended before the new params and label are installed.
        endPv();
        UChuangUmsParam params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("sourceid", String.valueOf(sourceId), 2);
        params.put("objectid", String.valueOf(objectId), 3);
        params.put("seriesid", seriesId, 4);
        mPvParams = params;
        setPvLabel("chejiahao_read_pic_mode");
    }


    /**
     * 尾页广告PV
     */
    private void createAdvertPVParams(int newsId, int soucreId) {
        // Unlike the picture PV, the tail page PVs also pass the new params to endLastedBeginNext.
        endPv();
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", "" + newsId, 2);
        params.put("sourceid", "" + soucreId, 3);
        mPvParams = params;
        setPvLabel("chejiahao_read_adpic");
        endLastedBeginNext(mPvParams);
    }

    /**
     * 更多视频PV统计
     */
    private void createMoreVideoPVParams(int newsId, int soucreId) {
        endPv();
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", "" + newsId, 2);
        params.put("sourceid", "" + soucreId, 3);
        mPvParams = params;
        setPvLabel("chejiahao_more_video_page");
        endLastedBeginNext(mPvParams);
    }


    public static void invoke(Context mContext, ArrayList<ImageEntity> imageList, String title, String platImgIndex, int newsId, String seriesIds, int shareType, int from, int visible, long userId) {
        // Without a request code the overloads pass -1, which starts the activity without waiting
        // for a result.
        invoke(mContext, imageList, title, platImgIndex, newsId, seriesIds, shareType, from, visible, -1, userId);
    }

    public static void invoke(Context mContext, ArrayList<ImageEntity> imageList, String title, String platImgIndex, int newsId, String seriesIds, int shareType, int from, int visible, int requestCode, long userId) {
        // Defaults isNeedShowAdvert to true, so a tail page is wanted unless a non-empty list is
        // passed.
        invoke(mContext, imageList, title, platImgIndex, newsId, seriesIds, shareType, from, visible, requestCode, userId, true);
    }

    public static void invoke(Context mContext, ArrayList<ImageEntity> imageList, String title, String platImgIndex, int newsId, String seriesIds, int shareType, int from, int visible, int requestCode, long userId, boolean isNeedShowAdvert) {
        invoke(mContext, imageList, title, platImgIndex, newsId, seriesIds, shareType, from, visible, requestCode, userId, isNeedShowAdvert, ArticlePictureActivity.class);
    }

    /**
     * Any requestCode other than -1 uses startActivityForResult, and then mContext must be an
     * Activity or the cast throws ClassCastException. cls lets callers launch another class with
     * the same extras.
     */
    public static void invoke(Context mContext, ArrayList<ImageEntity> imageList, String title, String platImgIndex, int newsId, String seriesIds, int shareType, int from, int visible, int requestCode, long userId, boolean isNeedShowAdvert, Class<?> cls) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, cls);
            // These keys must match the ones onCreate reads.
            intent.putExtra("platImgList", imageList);
            intent.putExtra("platImgIndex", platImgIndex);
            intent.putExtra("title", title);
            intent.putExtra("objectId", newsId);

            intent.putExtra("seriesId", seriesIds);
            intent.putExtra("youChuangShareType", shareType); //文章分享的PV打点参数
            intent.putExtra("youChuangFrom", from);
            intent.putExtra("isVisible", visible);
            intent.putExtra("userId", userId);
            intent.putExtra("isNeedShowAdvert", isNeedShowAdvert);
            if (-1 == requestCode) {
                mContext.startActivity(intent);
            } else {
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            }
        }
    }


    /**
     * Static and holding only a WeakReference, so a pending delayed message does not keep a
     * finished activity alive.
     */
    static class MyHandler extends Handler {

        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ArticlePictureActivity activity = (ArticlePictureActivity) mWeakReference.get();
            if (activity != null) {
                // Hides the tip only if it is still visible, then records in preferences that it
                // has been shown.
                if (msg.what == PUBLISH_ARTICLE_TIP_TIMER && activity.mArticleTipRL != null && activity.mArticleTipRL.getVisibility() == View.VISIBLE) {
                    activity.mArticleTipRL.setVisibility(View.GONE);
                    UChuangSpHelper.commitBoolean(PUBLISH_ARTICLE_TIP_DATA_KEY, true);
                }
            }
        }
    }

    /**
     * Inner class so it can reach the activity's fields; registered in initBroadcastReceiver and
     * unregistered in onDestroy.
     */
    private class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // When connectivity comes back, the tail-page advert lookup is repeated if a
                    // tail page is wanted.
                    if (NetUtils.checkNetState(ArticlePictureActivity.this)) {
                        if (mIsNeedShowLasePage && mLastPageView != null) {
                            mLastPageView.isAuthorHasAdvert(); //查询作者是否有尾页广告
                        }
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // On screen off, if the watcher's last event was action 3, a single tap is
                    // sent to it.
                    if(mPictureWatcherOnEvent && mPictureWatcher!=null){
                        mPictureWatcher.onSingleTapConfirmed();
                    }
                }
            }
        }
    }

    @Override
    public void onContainerClickListener() {
        // Taps on the tail page's horizontal pager are forwarded to the watcher as a single tap,
        // the same as the back button.
        if (mPictureWatcher != null) {
            mPictureWatcher.onSingleTapConfirmed();
        }
    }
}

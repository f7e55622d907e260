/*
 * Drives a video detail screen in which a player sits above a hybrid web view that renders the
 * article, with a bottom bar for comment, favorite, share and an operation icon. The page script
 * calls in through the client managers registered in setEvent, for example pageDetail,
 * getVideoBillData, updateBottomToolBarEnable and openCommentDrawer; the browser answers through
 * handleJsCallback using the callback ids it stored from those calls. pageDetail loads the first
 * video once, and getVideoBillData can supply a play list, after which item clicks, replays and
 * the end-of-video countdown switch videos through setVideoBillInfo and setAutoToPlay.
 * PlayStateListener turns player events into PV records, saved progress and ad requests, and the
 * ad results come back in dataCall. Back and destroy handling use continuetype to decide whether
 * playback is handed back to the previous list page or released.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.SharedPrefUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHPageDetailWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientCommentManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientInfoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.advert.model.AdvertCommonFixedModel;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBottomToolBarType;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.MediaInfoEntity;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.VideoBillResult;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;
import com.calbedor.plugin.uchuang.bean.video.PlayItem;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.MediaType;
import com.calbedor.plugin.uchuang.fragment.articlepage.bill.VideoShadeWrapper;
import com.calbedor.plugin.uchuang.inteface.video.PlayBillListviewItemClickListener;
import com.calbedor.plugin.uchuang.inteface.video.VideoShadeOnClickListener;
import com.calbedor.plugin.uchuang.listener.video.VideoAbstractPlayStateListener;
import com.calbedor.plugin.uchuang.manager.ModalManager;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.util.play.PlayNewVideoPresenterImpl;
import com.calbedor.plugin.uchuang.video.PlayRecorder;
import com.calbedor.plugin.uchuang.view.AHCommonUnifiedComment;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.scrollObservable.ObservableChangeScrollView;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public class VideoDetailBrowser extends PageDetailBrowser implements View.OnClickListener,
        VideoShadeOnClickListener, PlayBillListviewItemClickListener, AdvertCommonFixedModel.ReceiveDataCall {

    private static final String TAG = VideoDetailBrowser.class.getSimpleName();

    private RelativeLayout mVideoBaseRL;
    private ArticleNavigationBar vVideoDetailNavBar;
    private RelativeLayout mVideoDetailParentRL;//网络异常，加载失败，WEBVIEW
    private AHErrorLayout vVideoDetailErrorLayout;//网络异常，加载失败
    private RelativeLayout mVideoDetailOtherRL;//承载评论
    private AHCommonUnifiedComment mUnifiedComment;//底部的评论栏

    private View vVideoHeadView;
    private FrameLayout vVideoContainer;
    private PlayNewVideoPresenterImpl mPlayVideoPresenter;
    private View mADVideoLayout;
    private VideoShadeWrapper mVideoShadeWrapper;
    private AHShareDrawer vShareDrawer;//分享弹出层

    /**
     * True from a play start until pause, stop or completion; stop, completion and back navigation
     * record stop and duration PVs only while it is set.
     */
    private boolean isPlaying = false;
    /**
     * Set in pause and cleared in resume; while set, setAutoToPlay never starts playback and
     * openCommentDrawer ignores the request.
     */
    private boolean isPageOnPause = false;

    private int mPageType;
    private String mModalReturnCallbackId;//模态页返回，业务webview的jscallback id
    private JHWebView vModalReturnWebView;

    /**
     * Id of the video currently loaded in the player; setVideoBillPlayData compares it with the
     * list item's media id to skip reloading the same video.
     */
    private String mVideoId;
    /**
     * Callback id of the script's play-list request, reused by onItemClicked and playNowAfter to
     * tell the page which index is now playing.
     */
    private String mVideoBilCallbackId;
    /**
     * Play list from the page script; once filled, getVideoBillData reuses it instead of asking
     * the web view's local storage again.
     */
    private List<PlayItem> mPlayList;
    /**
     * Index in mPlayList of the item the page reports as current; only getVideoBillData assigns
     * it, and getNextIndex and the replay handlers read it.
     */
    private int mCurrentIndex;
    /**
     * Becomes true once a non-empty play list arrives; it switches replay, stop and completion
     * handling to play-list behaviour and enables the landscape list button.
     */
    private boolean showBill = false;
    /**
     * One-shot request to play regardless of network type and play-type setting; setAutoToPlay
     * clears it only when it actually plays, so it survives a paused page.
     */
    private boolean isPlayNow = false;
    private boolean isCommentShow = false;
    /**
     * Makes the next loadAdvert call skip its request and reset the flag; pause and stop set it so
     * resuming playback does not fetch ads again, and completion clears it so a replay does.
     */
    private boolean noNeedRequestAdvert = false;
    /**
     * Set by the first ad request and never reset here; after that, every progress tick sets
     * noNeedRequestAdvert.
     */
    private boolean loadAdvert = false;
    private boolean hasAdvert = false;//是否有广告
    private String mInitBillUrl = "";//默认列表
    /**
     * News id from the report entity; PV records and the ad shade use it, while mNewsId comes from
     * the detail entity.
     */
    private int mReportId;
    private int mNewsId;
    /**
     * First non-zero news id seen; comparing it with mNewsId tells whether the page still shows
     * the article it was opened with, which gates the first play PV, continued playback and finish
     * PVs.
     */
    private int mInitNewsId;
    public String mEnvelopeImgUrl;
    public boolean mEnvelopeNow;
    private String mEventidId = "";//点击点赞 所需的参数
    private String mSessionId = "";//点击分享，点赞 所需的参数
    private String mSeriesIds = "";//点击分享,点赞 所需的参数
    private String mReplyId = "0";//0为直接评论 其他为回复评论
    private int mPositionId;
    private int mSourceId;
    private String mSectionId;
    private String mCourseId;
    private int mAppId;
    private AdvertCommonFixedModel mAdvertCommonFixedModel;
    /**
     * Cleared once the detail entity yields a playable video id, so pageDetail loads and
     * auto-plays the header video only once, and setVideoBillPlayData does not switch videos
     * before that.
     */
    private boolean isInit = true;
    private boolean isInitLoadAdvert = false;//初次打开
    private String mReplyCount = "0";//评论数 服务端返回
    private int mAttentionState;

    private int mBillItemClickPosition = 0;//js自动回调或列表点击时索引

    /**
     * Passes the layout and transition data to PageDetailBrowser; the second constructor supplies
     * the default video detail layout.
     */
    public VideoDetailBrowser(Context context, int layoutId, TransitionBean bean) {
        super(context, layoutId, bean);
    }

    public VideoDetailBrowser(Context context, TransitionBean bean) {
        this(context, R.layout.layout_video_detail_browser, bean);
    }

    /**
     * Builds the view tree. The web view is created in code and added to its parent, the bottom
     * bar and shade are wired, and mPageType is resolved before setVideoPageType passes the
     * position and source ids to the shade.
     */
    @Override
    protected void initView() {
        setSoftInputMode();
        mVideoBaseRL = viewFindById(R.id.video_base_rl);
        vVideoDetailNavBar = viewFindById(R.id.video_detail_navbar);
        mVideoDetailParentRL = viewFindById(R.id.video_detail_rl);

        // Created here rather than inflated; every later web view call in this class and in the
        // base class goes to this instance.
        vPageDetailWebView = new JHPageDetailWebView(mContext);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vPageDetailWebView.setLayoutParams(params1);
        mVideoDetailParentRL.addView(vPageDetailWebView);

        // Lets the parent layout keep intercepting touch events from the web view.
        if (vPageDetailWebView.getParent() != null) {
            vPageDetailWebView.getParent().requestDisallowInterceptTouchEvent(false);
        }

        vVideoDetailErrorLayout = viewFindById(R.id.video_detail_errorlayout);
        mVideoDetailOtherRL = viewFindById(R.id.video_detail_other_rl);
        mVideoDetailOtherRL.setBackgroundColor(mContext.getResources().getColor(R.color.c_b9));
        vVideoHeadView = viewFindById(R.id.video_detail_top_layout);
        vVideoContainer = viewFindById(R.id.video_detail_video_container);
        // The shade wrapper takes this browser as listener, so its list clicks, replay, countdown
        // and back events come back to onItemClicked, replayClick, playNow, onFinish and back.
        mVideoShadeWrapper = new VideoShadeWrapper(mActivity, this);
        mVideoShadeWrapper.init(getView());
        vPageDetailWebView.setOnScrollChangedListener(new OnPageScrollChangedListener());
        initPageType();
        initNavBar();
        initBottomView();
        // Must follow the shade creation above because it sets the shade's layout params.
        setShadeSize();
        setVideoPageType(mPageType,mPositionId,mSourceId);
        setRooterLayout(mVideoBaseRL);
        setSmileyInput(getView());
        // Chapter detail pages hide the check box; onGetUserInfoSuccess shows it again only for
        // other page types.
        if (mTransitionBean != null
                && mTransitionBean.pageType == CommonPageType.CarCheeseChapterDetail.value()){
            setCheckBox(View.GONE,"",false);
        }

        if (mVideoDetailParentRL != null && vPageDetailWebView != null) {
            ViewTreeObserver viewTreeObserver = mVideoDetailParentRL.getViewTreeObserver();
            // Runs once on the first layout pass, removing itself at once, and pins both the web
            // view and its parent to the pixel size measured then, so they keep that size
            // afterwards instead of MATCH_PARENT.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mVideoDetailParentRL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int webviewWidth = mVideoDetailParentRL.getWidth();
                    int webviewHeight = mVideoDetailParentRL.getHeight();
                    RelativeLayout.LayoutParams paramsview = new RelativeLayout.LayoutParams(webviewWidth, webviewHeight);
                    vPageDetailWebView.setLayoutParams(paramsview);
                    mVideoDetailParentRL.setLayoutParams(paramsview);
                }
            });
        }
    }

    /**
     * Default position and source ids used by PV records and by the shade; chapter detail pages
     * switch to their own pair. A null transition bean gives page type 0 and keeps the defaults.
     */
    private void initPageType() {
        mPageType = mTransitionBean != null ? mTransitionBean.pageType : 0;
        mPositionId = 7;
        mSourceId = 30007;
        if (mPageType == CommonPageType.CarCheeseChapterDetail.value()){
            mPositionId = 83;
            mSourceId = 30083;
        }
    }

    private void initNavBar() {
        vVideoDetailNavBar.init(260);
    }

    /**
     * Finds the bottom bar and starts every button disabled; each is enabled only when
     * updateBottomToolBarEnable receives its button type from the page script along with a
     * callback id.
     */
    private void initBottomView() {
        mUnifiedComment = viewFindById(R.id.video_detail_bottombar);
        mUnifiedComment.initView(1);
        mUnifiedComment.setCommentEnable(false);
        mUnifiedComment.vComment.setEnabled(false);
        mUnifiedComment.vFavorite.setEnabled(false);
        mUnifiedComment.vShare.setEnabled(false);
        mUnifiedComment.vOperation.setEnabled(false);

        mUnifiedComment.vShare.setVisibility(View.VISIBLE);
        // Chapter detail pages have no favorite button; other pages route its click to onClick.
        if (mPageType == CommonPageType.CarCheeseChapterDetail.value()){
            mUnifiedComment.vFavorite.setVisibility(View.GONE);
        }else {
            mUnifiedComment.vFavorite.setVisibility(View.VISIBLE);
            mUnifiedComment.vFavorite.setOnClickListener(VideoDetailBrowser.this);
        }
        mUnifiedComment.vComment.setVisibility(View.VISIBLE);
        mUnifiedComment.vOperation.setVisibility(View.VISIBLE);
        mUnifiedComment.vShare.setOnClickListener(this);
        mUnifiedComment.vComment.setOnClickListener(this);
        mUnifiedComment.vOperation.setOnClickListener(this);

        mUnifiedComment.setVisibility(View.VISIBLE);
        mUnifiedComment.setOnClickListener(this);
        mUnifiedComment.setCommentText("发表评论...");
        mUnifiedComment.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps only show the network error toast; online taps outside the
                // double-click window stop the countdown and send the PostComment button type to
                // the callback id stored by updateBottomToolBarEnable.
                if (!NetUtil.CheckNetState()){
                    CheJiaHaoCustomToast.makeTextShow(mContext, 0,
                            mContext.getResources().getString(R.string.network_error_info));
                }else if (!ClickUtil.isFastDoubleClick()){
                    hideTimeDown();
                    HashMap<String, Object> postCommentParams = new HashMap<>();
                    postCommentParams.put("button", CommentBottomToolBarType.PostComment.value());
                    handleJsCallback(vPageDetailWebView, mPostCommentCallbackId, postCommentParams);
                }
            }
        });
        vShareDrawer = viewFindById(R.id.video_detail_share_drawer);
    }

    /**
     * Sizes the shade at a 16:9 ratio of the screen width using integer math, for example 1080 px
     * wide gives 1080 * 9 / 16 = 607 px high; initVideoView sizes the player the same way.
     */
    private void setShadeSize() {
        int windowsWidth = ScreenUtils.getScreenWidth(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowsWidth * 9 / 16);
        mVideoShadeWrapper.setShadeLayoutParams(params);
    }

    private void setVideoPageType(int pageType, int positionId, int sourceId) {
        if (mVideoShadeWrapper != null) {
            mVideoShadeWrapper.setVideoPageType(pageType,positionId, sourceId);
        }
    }

    /**
     * Forwards the typed comment text; an empty or null editable becomes an empty string before
     * sending.
     */
    @Override
    public void input(Editable editable) {
        super.input(editable);
        String inputString;
        if (EmptyUtil.isEmpty(editable)) {
            inputString = "";
        } else {
            inputString = editable.toString();
        }
        // Chapter detail pages send the section id parsed in openCommentDrawer, other pages send
        // the news id as a string; both use the app id and reply id stored there.
        if (mPageType == CommonPageType.CarCheeseChapterDetail.value()){
            sendOnInputClick(inputString, mAppId, mSectionId, mReplyId);
        }else {
            sendOnInputClick(inputString, mAppId, String.valueOf(mNewsId), mReplyId);
        }
    }

    /**
     * Creates the player before handing the web view, share drawer, error layout and frame layouts
     * to the base class; initVideoView relies on vVideoContainer already found by initView.
     */
    @Override
    protected void initData() {
        super.initData();
        initVideoView();
        setJHWebView(vPageDetailWebView);
        setShareDrawer(vShareDrawer);
        setAHErrorLayout(vVideoDetailErrorLayout);
        setFrameModeLayout(mVideoBaseRL, mVideoDetailOtherRL);
    }

    /**
     * Registers this browser as listener for each client manager on the detail web view; destroy
     * removes the same six registrations, so a new manager must be added in both places.
     */
    @Override
    protected void setEvent() {
        ClientViewManager clientViewManager = new ClientViewManager();
        clientViewManager.setListener(vPageDetailWebView, this);
        ClientToastManager clientToastManager = new ClientToastManager();
        clientToastManager.setListener(vPageDetailWebView, this);
        ClientPvManager clientPvManager = new ClientPvManager();
        clientPvManager.setListener(vPageDetailWebView, this);
        ClientInfoManager clientInfoManager = new ClientInfoManager();
        clientInfoManager.setListener(vPageDetailWebView, this);
        ClientCommentManager clientCommentManager = new ClientCommentManager();
        clientCommentManager.setListener(vPageDetailWebView, this);
        ClientShareManager clientShareManager = new ClientShareManager();
        clientShareManager.setListener(vPageDetailWebView, this);
        vVideoDetailNavBar.setLeftOnClickListener(this);
        // Only the failure state has an action, a retry; the no-data action is empty.
        vVideoDetailErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                retryOnFailStatusAction();
            }

            @Override
            public void onNoDataStatusAction(View view) {
            }
        });
        // Lets the overlay screen manager follow scrolling of the detail web view when the base
        // class created one.
        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.setViewOnScrollChange(vPageDetailWebView);
        }
    }

    /**
     * Called when the page script delivers the article detail. After the base class stores
     * mChejiahaoDetailEntity it updates ids, the play-list URL, the header video, ad, author, view
     * count, report ids, favorite state and history, and may start the first ad request.
     */
    @Override
    public void pageDetail(JHWebView aWebView, ChejiahaoDetailEntity entity, String callBackId) {
        super.pageDetail(aWebView, entity, callBackId);
        LogUtil.d("model" + Build.MODEL);
        if (mChejiahaoDetailEntity != null) {
            mNewsId = mChejiahaoDetailEntity.newsid;
            // Keeps the first non-empty list URL; later detail calls never replace it.
            if (TextUtils.isEmpty(mInitBillUrl) && !TextUtils.isEmpty(mChejiahaoDetailEntity.billUrl)) {
                mInitBillUrl = mChejiahaoDetailEntity.billUrl;
            }
            // First delivery only: records the initial news id and, when the media entity has an
            // id, loads the video and tries to auto-play it.
            if (isInit) {
                // Only a non-zero id is stored, and only once, so later detail calls for other
                // items never move the baseline.
                if (mNewsId != 0 && mInitNewsId == 0){
                    mInitNewsId = mNewsId;
                }
                VideoPlayerEntity videoEntity = getVideoPlayerEntity(getMediaInfoEntity());
                // Without a media id isInit stays true, so the next pageDetail call tries again.
                if (videoEntity != null && !TextUtils.isEmpty(videoEntity.VId)) {
                    if (mPlayVideoPresenter != null) {
                        mPlayVideoPresenter.setData(videoEntity);
                    }
                    mVideoId = videoEntity.VId;
                    vVideoContainer.setVisibility(View.VISIBLE);
                    setAutoToPlay(mVideoId);
                    isInit = false;
                }
            }

            mEnvelopeImgUrl = mChejiahaoDetailEntity.envelopeImgUrl;
            mEnvelopeNow = mChejiahaoDetailEntity.envelopeNow;
            // Only the value 1 sets hasAdvert, and nothing here clears it again.
            if (mChejiahaoDetailEntity.hasAdvert == 1) {
                hasAdvert = true;
            }
            if (mChejiahaoDetailEntity != null){
                if (mChejiahaoDetailEntity.author != null) {
                    setAuthorEntity(mChejiahaoDetailEntity.author);
                }
                if (!TextUtils.isEmpty(mChejiahaoDetailEntity.browsecount) && !"0".equals(mChejiahaoDetailEntity.browsecount)){
                    setBrowsecount(mChejiahaoDetailEntity.browsecount);
                }
            }
            initReportData();
            initFavoriteStatus();
            addHistory(mChejiahaoDetailEntity, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
            vPageDetailWebView.setScrollDistance(this, mChejiahaoDetailEntity.scrollheight);
            vPageDetailWebView.setCommentHeight(mChejiahaoDetailEntity.commentheight);

            // For forward continued play, the first detail with a non-zero news id records a play
            // PV and start time when it is still the initial article, marks playback as running
            // and requests ads; isInitLoadAdvert keeps this to one pass.
            if (isPositiveContinue() && mNewsId != 0 && !isInitLoadAdvert){
                if (mNewsId == mInitNewsId){
                    PVPlatformArticlePageUtil.recordVideoPlayClickPV(mReportId, mPositionId, mSessionId, getScreenState(), getPlaySourceId());
                    UChuangSpHelper.setPvVideoShootPlayBeginTime(System.currentTimeMillis());
                }
                isInitLoadAdvert = true;
                isPlaying = true;
                loadAdvert();
            }
        }
    }

    /**
     * Exposes the id of the video loaded in the player.
     */
    public String getCurrentVideoId(){
        return mVideoId;
    }

    /**
     * Called by the page script with the current index and script code that reads the list from
     * local storage. The callback id is kept for later index notifications.
     */
    @Override
    public void getVideoBillData(JHWebView aWebView, String callBackId, String jscode, int currentIndex) {
        mVideoBilCallbackId = callBackId;
        mCurrentIndex = currentIndex;

        // The list is fetched through script only while none is held; afterwards the stored list
        // is reused with the new index.
        if (EmptyUtil.isEmpty(mPlayList)) {
            getLocalStoragePlayList(jscode, aWebView, currentIndex);
        } else {
            setVideoBillPlayData(mPlayList, currentIndex);
        }
    }

    /**
     * Runs the script in the web view and parses its string result into a VideoBillResult. Before
     * KitKat nothing is evaluated, so the list stays empty and the page keeps single-video
     * behaviour.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getLocalStoragePlayList(String jsCode, JHWebView aWebView, final int currentIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            aWebView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String jsonString) {
                    // An empty result is ignored, and parse errors are only printed, leaving
                    // mPlayList as it was.
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            VideoBillResult videoBillResult = JsonParser.fromJson(jsonString, VideoBillResult.class);
                            mPlayList = videoBillResult.getPlayList();
                            setVideoBillPlayData(mPlayList, currentIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies a play list at the given index: marks the page as having a list, switches the player
     * when the indexed item differs from the loaded video, and adds a landscape list button to the
     * player's top bar once.
     */
    private void setVideoBillPlayData(List<PlayItem> playList, int currentIndex) {
        if (vVideoContainer == null) {
            initVideoView();
        }

        // An empty or null list leaves showBill and the final-page setting of the web view
        // unchanged.
        if (playList != null && playList.size() > 0) {
            mPlayList = playList;
            showBill = true;
            vPageDetailWebView.setFinalPage(true, mPlayVideoPresenter);
        }

        // Skipped while isInit is still true, so the first list delivery cannot replace the header
        // video before pageDetail has loaded it.
        if (!isInit && EmptyUtil.isNotEmpty(mPlayList) && !TextUtils.equals(mVideoId, mPlayList.get(currentIndex).getMediaId())) {
            mVideoShadeWrapper.hideTimeDown();
            setVideoBillInfo(mPlayList.get(currentIndex));
        }

        // Button handling needs both a non-empty list and a player presenter.
        if (EmptyUtil.isNotEmpty(playList) && mPlayVideoPresenter != null) {
            // 播单按钮
            LinearLayout button_layout = mPlayVideoPresenter.getTopButtonLayout();
            TextView popwindow_button = new TextView(mContext);
            if (showBill){
                // A non-null tag marks that the button was already added, so repeated list
                // deliveries do not stack buttons; destroy clears the tag.
                if (button_layout != null && button_layout.getTag() == null) {
                    mVideoShadeWrapper.setLanscapeFramelayout(mADVideoLayout);
                    popwindow_button.setId(R.id.video_landscape);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ScreenUtils.dpToPxInt(getContext(), 15);
                    params.gravity = Gravity.TOP;
                    popwindow_button.setLayoutParams(params);
                    popwindow_button.setText("播单");
                    popwindow_button.setTextColor(getResources().getColor(R.color.color09));
                    popwindow_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    button_layout.addView(popwindow_button);
                    // The button's id routes its taps to the video_landscape case in onClick.
                    button_layout.setTag("1");
                    popwindow_button.setOnClickListener(this);
                }
            }else {
                button_layout.removeView(popwindow_button);
                button_layout.setTag(null);
            }
        }
    }

    /**
     * Stores whether the page's comment area is showing; showTimeDown reads it to decide the
     * countdown flag and the shade's top comment area.
     */
    @Override
    public void isCommentShow(boolean show) {
        this.isCommentShow = show;
    }

    /**
     * Clears the envelope image and flag that pageDetail copied from the detail entity, after the
     * base class handles the lottery data.
     */
    @Override
    protected void setLotteryData() {
        super.setLotteryData();
        mEnvelopeImgUrl = "";
        mEnvelopeNow = false;
    }

    /**
     * 获取收藏状态
     */
    private void initFavoriteStatus() {
        // The lookup is asynchronous, so the favorite icon's selected state is set only when the
        // answer arrives, keyed by the platform database type and mNewsId.
        DataSourceUtil.isFavoriteExistAsync(DBTypeEnum.PlatForm.value(), mNewsId,
                new DataSourceUtil.OnResponseListener() {
                    @Override
                    public void onResponse(boolean result) {
                        if (result) {
                            mUnifiedComment.vFavorite.setSelected(true);
                        } else {
                            mUnifiedComment.vFavorite.setSelected(false);
                        }
                    }
                });
    }

    /**
     * 构造视频播放器的数据结构
     *
     * @param mediaInfoEntity
     * @return
     */
    private VideoPlayerEntity getVideoPlayerEntity(MediaInfoEntity mediaInfoEntity) {
        // Returns null when the media entity is missing or has no id; callers treat null as no
        // video and leave the player untouched.
        VideoPlayerEntity entity = null;
        if (mediaInfoEntity != null && !TextUtils.isEmpty(mediaInfoEntity.getMediaid())) {
            entity = new VideoPlayerEntity();
            entity.setImgUrl(mediaInfoEntity.getMediacoverpicurl());
            entity.VId = mediaInfoEntity.getMediaid();
            entity.title = mediaInfoEntity.getMediatitle();
        }
        return entity;
    }

    /**
     * 设置自动播放
     *
     * @param videoId
     */
    private void setAutoToPlay(String videoId) {
        // Decides whether to start the given video now; without a presenter nothing happens.
        if (mPlayVideoPresenter != null) {
            int playType = VideoDefinitionSPreferences
                    .getVideoPlayType(mContext.getApplicationContext());

            // Branch order matters: an explicit play-now request wins, then Wi-Fi with play type
            // 1, then any network with play type 0. Other play types never auto-play, and a paused
            // page never plays.
            if (isPlayNow && !isPageOnPause) {
                mPlayVideoPresenter.play(videoId);
                isPlayNow = false;
            } else if (NetUtil.isWifi() && !isPageOnPause && playType == 1) {
                mPlayVideoPresenter.play(videoId);
            } else if (NetUtil.CheckNetState() && !isPageOnPause && playType == 0) {
                mPlayVideoPresenter.play(videoId);
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initVideoView() {
        // Creates the presenter with the transition's continue type and quiet flag, attaches
        // PlayStateListener and adds the player view to the container at 16:9 of the screen width.
        mPlayVideoPresenter = new PlayNewVideoPresenterImpl(mActivity, this, mTransitionBean.continuetype, mTransitionBean.isQuiet);
        int windowsWidth = ScreenUtils.getScreenWidth(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowsWidth * 9 / 16);
        PlayStateListener playStateListener = new PlayStateListener();
        mPlayVideoPresenter.setPlayListener(playStateListener);
        mADVideoLayout = mPlayVideoPresenter.obtain();
        vVideoContainer.addView(mADVideoLayout, params);
        ((AHVideoBizView) mADVideoLayout).getInitialLayout().getThumbImageView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_audio_default));
        // Turns on the orientation manager so the player can follow device rotation; resume
        // enables it again.
        ScreenOrientationManager.getInstance(mActivity).enable();
    }

    /**
     * List item tap from the shade. Offline shows a toast; tapping the current index does nothing.
     * Otherwise it remembers the position, closes the popup, reports the index to the page and
     * loads that item.
     */
    @Override
    public void onItemClicked(int position, boolean playnow) {
        if (!NetUtil.CheckNetState()){
            CheJiaHaoCustomToast.makeTextShow(mContext, 0,
                    mContext.getResources().getString(R.string.network_error_info));
        }else if (mCurrentIndex != position) {
            if (playnow) {
                isPlayNow = true;
            }
            mBillItemClickPosition = position;
            mVideoShadeWrapper.dismissPop();
            // mCurrentIndex is not changed here; it is updated only when the page calls
            // getVideoBillData again.
            handleJsCallback(vPageDetailWebView, mVideoBilCallbackId, "index", position);
            setVideoBillInfo(mPlayList.get(position));
        }
    }

    @Override
    public void onItemClick(int position, String id, String time) {

    }

    /**
     * Shade back button forwards to the player's own back handling.
     */
    @Override
    public void back() {
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.goBack();
        }
    }

    /**
     * Replays from the shade. With a list it reloads the current item with play-now set; without
     * one it reloads the header video and hides any pause ad still shown.
     */
    @Override
    public void replayClick() {
        mVideoShadeWrapper.hideTimeDown();
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.setIsReplay(true);
        }
        if (showBill) {
            PlayItem item = mPlayList.get(mCurrentIndex);
            isPlaying = true;
            isPlayNow = true;
            setVideoBillInfo(item);
        } else {
            setVideoInfo();
            mVideoShadeWrapper.hidePauseAdvert();//如果从广告播放到重播状态 隐藏广告
        }
    }

    /**
     * Replay that always uses the list item at mCurrentIndex and forces playback through the
     * play-now flag.
     */
    @Override
    public void replayVideoClick() {
        mVideoShadeWrapper.hideTimeDown();
        PlayItem item = mPlayList.get(mCurrentIndex);
        isPlayNow = true;
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.setIsReplay(true);
        }
        setVideoBillInfo(item);
    }

    /**
     * Loads one list item into the player and tries to auto-play it; items without a media id only
     * make the container visible.
     */
    private void setVideoBillInfo(PlayItem item) {
        vVideoContainer.setVisibility(View.VISIBLE);
        mADVideoLayout.setVisibility(View.VISIBLE);
        if (item != null && !TextUtils.isEmpty(item.getMediaId())) {
            VideoPlayerEntity vpEntity = new VideoPlayerEntity();
            // Chapter detail pages take the plain image and section name; other pages use the 16:9
            // cover and title.
            if (mPageType == CommonPageType.CarCheeseChapterDetail.value()){
                vpEntity.setImgUrl(item.getImg());
            }else {
                vpEntity.setImgUrl(item.getCoverImage16x9());
            }
            vpEntity.VId = item.getMediaId();
            if (mPageType == CommonPageType.CarCheeseChapterDetail.value()){
                vpEntity.title = item.getSectionName();
            }else {
                vpEntity.title = item.getTitle();
            }

            if (mPlayVideoPresenter != null) {
                mPlayVideoPresenter.setData(vpEntity);
            }
            mVideoId = vpEntity.VId;
            setAutoToPlay(mVideoId);
        }
    }

    /**
     * Reloads the header video from the detail entity's media info, the same steps pageDetail uses
     * on its first pass.
     */
    private void setVideoInfo() {
        VideoPlayerEntity videoEntity = getVideoPlayerEntity(getMediaInfoEntity());
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.VId)) {
            if (mPlayVideoPresenter != null) {
                mPlayVideoPresenter.setData(videoEntity);
            }
            mVideoId = videoEntity.VId;
            vVideoContainer.setVisibility(View.VISIBLE);
            setAutoToPlay(mVideoId);
        }
    }

    /**
     * Player event handler; it updates the browser's playing flags, writes PV records keyed by
     * mReportId and mSessionId, saves or deletes resume progress and drives ad and countdown
     * display.
     */
    private class PlayStateListener extends VideoAbstractPlayStateListener {
        private boolean isFinish = true;//只发送一次开始播放并上报
        /**
         * Last progress reported by the player; reset to 0 after stop or completion when a list
         * exists, which lets the next play count as a fresh start.
         */
        private int progress;
        /**
         * Makes offline progress be saved once per outage; it resets when the network returns.
         */
        private boolean isFistNetError;

        /**
         * On each play it may request ads, stops the countdown, locks or unlocks rotation
         * depending on the comment drawer, writes a begin or play PV and stores the start time for
         * duration records.
         */
        @Override
        public void onPlay() {
            loadAdvert();
            mVideoShadeWrapper.hideTimeDown();
            setScreenOrientationFitCommentDrawer();//播放时兼容评论抽屉
            // A begin PV is written when the previous play finished and progress is 0, provided a
            // list exists or the player is not full screen; every other start writes a plain play
            // PV.
            if (isFinish && progress == 0 && showBill || isFinish && getScreenState() == 1 && progress == 0) {// 初次打开后播放
                isFinish = false;
                PVPlatformArticlePageUtil.recordVideoBeginClickPV(mReportId, mPositionId, mSeriesIds, mSessionId, getScreenState(), getPlaySourceId(), getPlayType());
            }else {
                PVPlatformArticlePageUtil.recordVideoPlayClickPV(mReportId, mPositionId, mSessionId, getScreenState(), getPlaySourceId());
            }
            // Every later duration PV subtracts this stored start time from the current time.
            UChuangSpHelper.setPvVideoShootPlayBeginTime(System.currentTimeMillis());
            isPlaying = true;
            mVideoShadeWrapper.hidePauseAdvert();//如果从暂停播放到播放状态 隐藏广告
            if (getScreenState() == 0){//全屏
                showSmileyInput(false, false);
            }
        }

        /**
         * Saves progress for later resume, writes stop and duration PVs and shows the pause ad;
         * the flag set first keeps the next onPlay from requesting ads again.
         */
        @Override
        public void onPause() {
            noNeedRequestAdvert = true;
            if (!TextUtils.isEmpty(mVideoId)) {
                PlayRecorder.getInstance().addProgress(mVideoId, progress);
            }
            PVPlatformArticlePageUtil.recordVideoStopClickPV(mReportId, mPositionId, mSessionId, getScreenState(), getPlaySourceId());

            //暂停上报有效播放时长
            long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
            PVPlatformArticlePageUtil.recordVideoTimeStatusPV(mEventidId, mReportId, mSessionId, "" + times, 1, mSeriesIds);
            isPlaying = false;
            mVideoShadeWrapper.showPauseAdvert();//如果从播放到暂停状态 显示广告

        }

        /**
         * Saves non-zero progress and writes stop and duration PVs only if playback was running,
         * so a stop after pause does not count twice.
         */
        @Override
        public void onStop() {
            if (!TextUtils.isEmpty(mVideoId) && progress != 0) {
                PlayRecorder.getInstance().addProgress(mVideoId, progress);
            }
            noNeedRequestAdvert = true;
            isFinish = true;
            if (isPlaying) {
                PVPlatformArticlePageUtil.recordVideoStopClickPV(mReportId, mPositionId, mSessionId, getScreenState(), getPlaySourceId());
                long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
                PVPlatformArticlePageUtil.recordVideoTimeStatusPV(mEventidId, mReportId, mSessionId, "" + times, 1, mSeriesIds);
            }
            // Only with a list is progress reset, so the next item starts with a begin PV.
            if (showBill) {
                progress = 0;
            }
            isPlaying = false;
            mVideoShadeWrapper.hidePauseAdvert();//停止时 隐藏广告
        }

        /**
         * Stores the tick's progress, marks ads as already requested once a request was made, and
         * saves progress on the first tick after the network is lost.
         */
        @Override
        public void onChangeProgressBarProgress(int progress) {
            this.progress = progress;
            if (loadAdvert) {
                noNeedRequestAdvert = true;
            }
            // Example: network drops at progress 5000, so 5000 is saved and the flag is set; later
            // offline ticks save nothing until a tick sees the network again and clears the flag.
            if (!isFistNetError && !NetUtils.isAvailable()){
                PlayRecorder.getInstance().addProgress(mVideoId, progress);
                isFistNetError = true;
            }else if (NetUtils.isAvailable()){
                isFistNetError = false;
            }
        }

        /**
         * On completion the saved resume progress is deleted and the next play may request ads
         * again. End PVs are written only if playback was running.
         */
        @Override
        public void playComplete() {
            noNeedRequestAdvert = false;
            if (!TextUtils.isEmpty(mVideoId)) {
                PlayRecorder.getInstance().deleteProgress(mVideoId);
            }
            if (isPlaying) {
                PVPlatformArticlePageUtil.recordVideoStopClickPV(mReportId, mPositionId, mSessionId, getScreenState(), getPlaySourceId());
                PVPlatformArticlePageUtil.recordVideoEndClickPV(mReportId, mPositionId, mSessionId, getScreenState(), getPlaySourceId());
                long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
                PVPlatformArticlePageUtil.recordVideoTimeStatusPV(mEventidId, mReportId, mSessionId, "" + times, 1, mSeriesIds);
            }
            // With a list the countdown to the next item starts; without one the shade shows its
            // other advert, the single-play manager is cleared and the player is told to switch
            // size.
            if (showBill) {
                showTimeDown();
                mVideoShadeWrapper.hidePauseAdvert();//播放完毕后 隐藏暂停广告
                progress = 0;
            } else {
                mVideoShadeWrapper.showAdvertFromOther();
                SinglePlayManage.getInstance().clearSinglePlayManage(false);
                if (mPlayVideoPresenter != null){
                    mPlayVideoPresenter.trySwitchBigAndSmall(false);
                }
            }
            isFinish = true;
            isPlaying = false;
        }

        /**
         * State -1 closes the list popup. For states 0 and 4 gravity-driven rotation stays on only
         * if the shade reports a countdown, a list with a loaded ad exists, or the player is full
         * screen; other states always allow it.
         */
        @Override
        public void onChangeUiStateType(int stateType) {
            super.onChangeUiStateType(stateType);
            if (stateType == -1){
                mVideoShadeWrapper.dismissPop();
            }
            if (mPlayVideoPresenter != null) {
                AHVideoBizView mADVideoLayout = (AHVideoBizView) mPlayVideoPresenter.obtain();
                if (mADVideoLayout != null) {
                    // Operator precedence reads this as countdown || (showBill && haveAdvert) ||
                    // fullScreen.
                    boolean z = (stateType == 0 || stateType == 4) ?
                            (mVideoShadeWrapper.showTimeDown() || showBill && mVideoShadeWrapper.haveAdvert() || getScreenState() == 0) : true;
                    mADVideoLayout.getAHVideoViewNormalSetting().setIsGravityInduction(z);
                    mADVideoLayout.getAHVideoViewFullScreenSetting().setIsGravityInduction(z);
                    // State 1 while playing writes a duration PV measured from the stored start
                    // time.
                    if (isPlaying && stateType == 1){
                        long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
                        PVPlatformArticlePageUtil.recordVideoTimeStatusPV(mEventidId, mReportId, mSessionId, "" + times, 1, mSeriesIds);
                    }
                }
            }
        }

        @Override
        public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
            super.onChangedScreenSizeBefore(beforeIsFullScreen);
        }

        /**
         * After a size change the shade switches layout; entering full screen shows the landscape
         * list shade only when a countdown is showing and a list exists, and leaving it closes the
         * popup and hides that shade.
         */
        @Override
        public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
            super.onChangedScreenSizeAfter(afterIsFullScreen);
            mVideoShadeWrapper.switchScreen(afterIsFullScreen, (AHVideoBizView) mADVideoLayout);
            if (afterIsFullScreen) {
                boolean hasData = showBill;
                if (mVideoShadeWrapper.showTimeDown() && hasData){
                    mVideoShadeWrapper.showLandScapeShde(showBill);
                }
            } else {
                mVideoShadeWrapper.dismissPop();
                mVideoShadeWrapper.hideLandScapeShde(showBill);
            }
        }
    }

    /**
     * Returns the shade's landscape play-list view, or null before the shade exists.
     */
    public RelativeLayout getLandscapePlayBill() {
        return mVideoShadeWrapper != null ? mVideoShadeWrapper.getvPlayBillPopuwindow() : null;
    }

    /**
     * 数据统计 --- 获取从哪个页面跳到当前页的sourcid 默认为0
     *
     * @return
     */
    private String getPlaySourceId() {
        // Only source ids 20001 and 20002 pass through; any other id, or an empty one, reports
        // "0". For example "20002" gives "20002" and "15" gives "0".
        String s = "0";
        if (TextUtils.isEmpty(mTransitionBean.sourceid)) {
            s = "0";
        } else {
            int sourceid = Integer.parseInt(mTransitionBean.sourceid);
            if (sourceid == 20001 || sourceid == 20002) {
                s = "" + sourceid;
            }
        }
        return s;
    }

    /**
     * 数据统计--- 获取播放方式
     *
     * @return 0为手动 1为自动
     */
    private int getPlayType() {
        // Reports 1 when continued play is set to automatic, otherwise 0.
        return ContinuedPlayUtils.isAutoPlay(mContext) ? 1 : 0;
    }

    /**
     * After the base class finishes the frame mode, runs the back logic unless the player already
     * handled a back press.
     */
    @Override
    public void fmFinish() {
        super.fmFinish();
        if (mPlayVideoPresenter != null && !mPlayVideoPresenter.isBackPress()){
            onBackPressed();
        }
    }

    /**
     * The player sees the new configuration before the base class. Any non-landscape configuration
     * sends the last list index to the modal-return web view, and the comment input is always
     * closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE){
            handleModalReturnJsCallback(vModalReturnWebView, mModalReturnCallbackId, mBillItemClickPosition);
        }
        showSmileyInput(false, false);
    }

    /**
     * Prepares the countdown to the next list item with its title and cover, hides the player
     * container and stores the current index as the position reported on modal return.
     */
    private void showTimeDown() {
        boolean showtime = false;
        int index = getNextIndex();
        int size = mPlayList==null ? 0:mPlayList.size();
        // Without a list getNextIndex gives -1 or an index not below the size 0, so nothing is
        // shown.
        if (index != -1 && index < size) {
            int playType = VideoDefinitionSPreferences.getVideoPlayType(PluginContext.getInstance().getContext());
            boolean isAutoPlay = false;
            if (playType == 1) {
                isAutoPlay = NetUtil.isWifi();
            }
            // The flag passed to the shade is true when auto-play does not apply (play type other
            // than 1, or not on Wi-Fi) or when a comment area, share drawer or comment drawer is
            // open.
            if (!isAutoPlay || isCommentShow || vShareDrawer.isOpenDrawer() || isCommentDrawerVisible) {
                showtime = true;
            }
            String title = "";
            String coverImage = "";
            if (mPlayList.get(index) != null) {
                if (mPageType == CommonPageType.CarCheeseChapterDetail.value()){
                    title = mPlayList.get(index).getSectionName();
                    coverImage = mPlayList.get(index).getImg();
                }else {
                    title = mPlayList.get(index).getTitle();
                    coverImage = mPlayList.get(index).getCoverImage16x9();
                }
            }
            mVideoShadeWrapper.showTimeDown(showtime, title, coverImage);
            mVideoShadeWrapper.setTopCommentArea(isCommentShow);
            vVideoContainer.setVisibility(View.INVISIBLE);
            mBillItemClickPosition = mCurrentIndex;
        }
    }

    /**
     * Cancels the shade's timer; called before comment, share and scroll actions so the countdown
     * does not run over them.
     */
    private void hideTimeDown() {
        if (mVideoShadeWrapper != null) {
            mVideoShadeWrapper.cancelTimer();
        }
    }

    /**
     * Moves to the next list item: offline shows a toast; online it reports the index to both the
     * page and the modal-return web view, then loads and plays the item because callers set
     * isPlayNow first.
     */
    private void playNowAfter() {
        if (!NetUtil.CheckNetState()) {
            CheJiaHaoCustomToast.makeTextShow(mContext, 0,
                    mContext.getResources().getString(R.string.network_error_info));
        } else {
            vVideoContainer.setVisibility(View.VISIBLE);
            int index = getNextIndex();
            // getNextIndex returns -1 only when no list is held.
            if (index != -1) {
                mBillItemClickPosition = index;
                mVideoShadeWrapper.hideTimeDown();
                handleJsCallback(vPageDetailWebView, mVideoBilCallbackId, "index", index);
                handleModalReturnJsCallback(vModalReturnWebView, mModalReturnCallbackId, index);
                setVideoBillInfo(mPlayList.get(index));
            }
        }
    }

    /**
     * Play-now request from the shade; the flag makes setAutoToPlay ignore network type and
     * play-type setting.
     */
    @Override
    public void playNow() {
        isPlayNow = true;
        playNowAfter();
    }

    @Override
    public void onDown() {
    }

    /**
     * Countdown end from the shade: the player's back handling runs first, then the next item
     * plays while a context is still available.
     */
    @Override
    public void onFinish() {
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.onBackPress();
        }
        if (getContext() != null) {
            isPlayNow = true;
            playNowAfter();
        }
    }

    /**
     * Next list index with wrap-around; a null list throws inside and leaves -1. With 5 items,
     * index 2 gives 3 and index 4 gives 0; an empty list gives mCurrentIndex + 1, for example 1,
     * which showTimeDown rejects because it is not below size 0.
     */
    private int getNextIndex() {
        int index = -1;
        try {
            int numTotal = mPlayList.size() - 1;
            if (mCurrentIndex == numTotal) {
                index = 0;
            } else {
                index = mCurrentIndex + 1;
            }
        } catch (NullPointerException e) {
            // 无播单时返回-1
        }
        return index;
    }

    /**
     * For continue type 1 with playback running and a loaded detail, writes final duration and
     * stop PVs, but with a list only while still on the initial article.
     */
    private void recordVideoShootFinishPV(){
        if (mTransitionBean.continuetype == 1 && isPlaying && mChejiahaoDetailEntity!= null && (!showBill || mNewsId == mInitNewsId)){//是否连拍
            long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
            PVPlatformArticlePageUtil.recordVideoTimeStatusPV(mEventidId, mReportId, mSessionId, "" + times, 1, mSeriesIds);
            PVPlatformArticlePageUtil.recordVideoStopClickPV(mReportId, mPositionId, mSessionId, getScreenState(), getPlaySourceId());
        }
    }

    /**
     * 获取时全屏模式
     *
     * @return 1代表正常状态，0代表全屏
     */
    private int getScreenState() {
        return mPlayVideoPresenter != null ? mPlayVideoPresenter.getScreenState() : 1;
    }
    /**
     * True in full screen, given the state mapping of getScreenState.
     */
    private boolean isfull(){
        return getScreenState() == 0;
    }

    /**
     * Copies event, session and series ids from the report entity, keeping earlier values when a
     * field is empty; the news id is always taken when the entity exists.
     */
    private void initReportData() {
        MediaReportEntity reportEntity = getMediaReportEntity();
        if (reportEntity != null) {
            if (!TextUtils.isEmpty(reportEntity.getEventid())) {
                mEventidId = reportEntity.getEventid();
            }
            if (!TextUtils.isEmpty(reportEntity.getSession_id())) {
                mSessionId = reportEntity.getSession_id();
            }
            if (!TextUtils.isEmpty(reportEntity.getSeriesids())) {
                mSeriesIds = reportEntity.getSeriesids();
            }
            mReportId = reportEntity.getNewsid();
        }
    }

    /**
     * While the comment drawer is open rotation is locked so the player does not rotate over it.
     */
    private void setScreenOrientationFitCommentDrawer(){
        if (mPlayVideoPresenter != null) {
            if (isCommentDrawerVisible) {
                mPlayVideoPresenter.disablScreenOrientation();
            } else {
                mPlayVideoPresenter.enableScreenOrientation();
            }
        }
    }

    /**
     * The boolean passed to the player's onPause comes from isNeedPlaying, which keeps playing
     * only when returning to the list page with the initial article.
     */
    @Override
    public void pause() {
        super.pause();
        isPageOnPause = true;
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.onPause(isNeedPlaying());//返回上一页时播放
        }
        if (mVideoShadeWrapper != null) {
            mVideoShadeWrapper.onPause();
        }
        // Closes the comment input but marks it visible so resume reopens it.
        if (isCommentDrawerVisible) {
            showSmileyInput(false, false);
            isKeyBoardVisible = true;
        }
        // Ends the page PV only when both label and params were set by the base class; resume
        // begins it under the same condition.
        if (mPvLabel != null && mPvParams != null) {
            PVPlatformArticlePageUtil.pvForPlatArticleEnd(mPvLabel);
        }
    }

    /**
     * Resumes the player and restarts mVideoId when it was playing while hidden and is not
     * auto-playing, then restores the comment input, the shade, the page PV and orientation
     * handling.
     */
    @Override
    public void resume() {
        super.resume();
        isPageOnPause = false;
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.onResume();
            if (mPlayVideoPresenter.isPlayingWithHide() && !mPlayVideoPresenter.isAutoPlay()){
                mPlayVideoPresenter.play(mVideoId);
            }
        }
        if (isKeyBoardVisible) {
            showSmileyInput(true, false);
        }
        if (mVideoShadeWrapper != null) {
            mVideoShadeWrapper.onResume();
        }
        if (mPvLabel != null && mPvParams != null) {
            UmsAnalytics.pvBegin(mPvLabel, mPvParams);
        }

        ScreenOrientationManager.getInstance(mActivity).enable();
    }

    /**
     * System back. After the player's back handling, continue type 1 returns the playing vid as
     * activity result, broadcasts and writes finish PVs; continue type 3 only broadcasts. Both
     * need the activity and player view.
     */
    @Override
    public void onBackPressed() {
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.onBackPress();
        }
        if (mActivity != null && mADVideoLayout != null) {
            if (isReverseContinue()){//车家号列表页向后退
                setVideoContinueResult();
                sendReverseContinueBroadcast();
                recordVideoShootFinishPV();
            }else if (isPositiveContinue()){//下一个
                sendReverseContinueBroadcast();
            }
        }
    }

    /**
     * Page-script back: runs the player and browser back logic, then closes the page.
     */
    @Override
    public void pageBack() {
        if (mPlayVideoPresenter != null) {
            mPlayVideoPresenter.onBackPress();
        }
        onBackPressed();
        finish();
    }

    /**
     * 销毁资源
     */
    @Override
    public void destroy() {
        // Unregisters the client managers for this web view, releases comment resources and the
        // player, stops the shade timer and cancels pending ad requests.
        super.destroy();

        ClientViewManager.removeKCWebView(vPageDetailWebView);
        ClientPvManager.removeKCWebView(vPageDetailWebView);
        ClientToastManager.removeKCWebView(vPageDetailWebView);
        ClientInfoManager.removeKCWebView(vPageDetailWebView);
        ClientCommentManager.removeKCWebView(vPageDetailWebView);
        ClientShareManager.removeKCWebView(vPageDetailWebView);

        destroyComment();
        if (mPlayVideoPresenter != null) {
            // Clears the top-bar buttons and tag, so the list button logic in setVideoBillPlayData
            // starts clean.
            mPlayVideoPresenter.getTopButtonLayout().removeAllViews();
            mPlayVideoPresenter.getTopButtonLayout().setTag(null);
            // When playback continues on the list page the player view is handed to single play
            // and only rotation is disabled; otherwise the player is released. The presenter is
            // dropped in both cases.
            if (isNeedPlaying()){
                ContinuedPlayUtils.singlePlay(mPlayVideoPresenter.getVideoView(), -1);
                mPlayVideoPresenter.disablScreenOrientation();
            }else {
                mPlayVideoPresenter.release();
            }
            mPlayVideoPresenter.onDestory();
            mPlayVideoPresenter = null;
        }
        if (mVideoShadeWrapper != null) {
            mVideoShadeWrapper.cancelTimer();
        }
        mVideoShadeWrapper.onDestroyView();
        cancelAdvert();
        ModalManager.getInstance().destoryRegister();
    }

    /**
     * Puts the vid currently in the player into a RESULT_OK activity result; nothing is set when
     * there is no player view, no media info or no vid.
     */
    private void setVideoContinueResult(){
        Intent intent = new Intent();
        AHVideoBizView ahVideoBizView = (AHVideoBizView) mADVideoLayout;
        if(ahVideoBizView == null){
            return;
        }
        MediaInfo mediaInfo = ahVideoBizView.getContentMediaInfo();
        if (mediaInfo == null) return;
        String vid = mediaInfo.mVId;
        if(vid != null){
            intent.putExtra("vid",vid);
            mActivity.setResult(mActivity.RESULT_OK, intent);
        }
    }

    /**
     * 返回上一页时向列表页发送广播
     */
    private void sendReverseContinueBroadcast(){
        // Local broadcast whose continue_key tells receivers whether this is a reverse continue,
        // that is continue type 1.
        Intent intent = new Intent("com.miravex.autohome.action.NOTIFY_ARTICLE_CONTINUE_PLAY");
        intent.putExtra("continue_key", isReverseContinue());
        LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * 页面退出时是否需要继续播放
     * @return
     */
    private boolean isNeedPlaying() {
        // True only for continue type 1, while still on the initial article, and when the activity
        // is finishing. The result is also written to ContinuedPlayUtils on every call, so pause
        // and destroy update the shared flag.
        boolean z = false;
        if (isReverseContinue() && mInitNewsId == mNewsId && mActivity != null && mActivity.isFinishing()){
            z = true;
        }
        ContinuedPlayUtils.setContinuedToList(z);
        return z;
    }

    /**
     * 是否正向连播（continuetype为1或3）
     * @return
     */
    private boolean isPositiveContinue(){
        return mTransitionBean.continuetype == 1 || mTransitionBean.continuetype == 3;
    }

    /**
     * 是否反向连播（continuetype为1）
     * @return
     */
    private boolean isReverseContinue(){
        return mTransitionBean.continuetype == 1;
    }

    /**
     * In quiet mode either volume key turns quiet playback off and stores that choice; returning
     * false leaves the key event unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (mPlayVideoPresenter != null && mPlayVideoPresenter.getVideoView() != null && mTransitionBean != null && mTransitionBean.isQuiet) {
                SharedPrefUtils.putBoolean(PluginContext.getInstance().getContext(),
                        "autohome_article", "video_volume_mode", false);//是去掉静音模式记录
                mPlayVideoPresenter.getVideoView().setQuietPlayMode(false);
            }
        }
        return false;
    }

    /**
     * Ignores the given offset and shows a two-second network error snackbar anchored to the video
     * header view.
     */
    @Override
    public void showErrorTipsViewForNoNetWork(int top) {
        AHCustomSnackbar.createTextTip(mContext, mContext.getResources().getString(R.string.network_error_info), vVideoHeadView, 2000);
    }

    /**
     * All taps pass a fast double-click guard first; bottom bar buttons send their button type to
     * the callback id the page registered for that type.
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                // Repeats the continue handling of onBackPressed without the player's back call,
                // then finishes the page.
                case R.id.article_nav_left://返回
                    if (mActivity != null && mADVideoLayout != null) {
                        if (isReverseContinue()){//车家号列表页向后退
                            setVideoContinueResult();
                            sendReverseContinueBroadcast();
                            recordVideoShootFinishPV();
                        }else if (isPositiveContinue()){//下一个
                            sendReverseContinueBroadcast();
                        }
                    }
                    finish();
                    break;
                // Hides the player's top, bottom and clock overlays, then opens the landscape list
                // at the current index.
                case R.id.video_landscape://播单
                    if (mPlayVideoPresenter != null) {
                        mPlayVideoPresenter.hideOrShowTopContainer();//隐藏顶部
                        mPlayVideoPresenter.hideOrShowBottomContainer();//隐藏底部
                        mPlayVideoPresenter.hideOrShowClock();
                    }
                    mVideoShadeWrapper.showLandscapePlayBill(mPageType,mPlayList,mCurrentIndex);
                    break;
                // Notifies the page and opens the scheme only when updateBottomToolBarEnable
                // stored one.
                case R.id.iv_operation:
                    if (EmptyUtil.isNotEmpty(mBottomOperationScheme)){
                        handleJsCallback(vPageDetailWebView, mOperationIconCallbackId, "button", CommentBottomToolBarType.OperationIcon.value());
                        SchemaInvokeUtil.invokeGeneralSchema(mActivity, mBottomOperationScheme);
                    }
                    break;
                //*************底部评论、收藏、分享*********************
                case R.id.iv_comment:// 大评论按钮
                    hideTimeDown();
                    // The scroll offset is converted from pixels to dp before sending; for example
                    // 900 px at density 3.0 gives 300.
                    float scale = getResources().getDisplayMetrics().density;
                    int scrollY = (int) (vPageDetailWebView.getScrollY() / scale);
                    HashMap<String, Object> commentParams = new HashMap<>();
                    commentParams.put("button", CommentBottomToolBarType.CommentIcon.value());
                    commentParams.put("scrolly", scrollY);
                    handleJsCallback(vPageDetailWebView, mCommentIconCallbackId, commentParams);
                    break;
                // Sends the current selected state as 1 or 0; the icon itself changes only when
                // updateFavoriteStatus or initFavoriteStatus sets it.
                case R.id.iv_favorite:// 收藏按钮
                    HashMap<String, Object> favoriteParams = new HashMap<>();
                    favoriteParams.put("button", CommentBottomToolBarType.FavoriteIcon.value());
                    favoriteParams.put("favoritestate", mUnifiedComment.vFavorite.isSelected() ? 1 : 0);
                    handleJsCallback(vPageDetailWebView, mFavoriteIconCallbackId, favoriteParams);
                    break;
                case R.id.iv_share:// 分享按钮
                    // Share is ignored while the comment drawer is open.
                    if (!isCommentDrawerVisible) {
                        hideTimeDown();
                        handleJsCallback(vPageDetailWebView, mShareIconCallbackId, "button", CommentBottomToolBarType.ShareIcon.value());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the comment input for the page unless the page is paused, storing reply and app ids
     * used by input, plus course and section ids from the report JSON.
     */
    @Override
    public void openCommentDrawer(String callbackId, String newsid, String appid, String replyId, String texthint, String reportjson) {
        super.openCommentDrawer(callbackId, newsid, appid, replyId, texthint, reportjson);
        // A paused page still runs the base class handling above but skips all local state
        // changes.
        if (!isPageOnPause) {
            hideTimeDown();
            mReplyId = replyId;
            if (!TextUtils.isEmpty(appid)) {
                mAppId = Integer.valueOf(appid);
            }

            // The course and section ids feed input for chapter pages and the comment success PV.
            if (!TextUtils.isEmpty(reportjson)) {
                MediaReportEntity reportEntity = JsonParser
                        .fromJson(reportjson, MediaReportEntity.class);
                mCourseId = reportEntity.getCourseid();
                mSectionId = reportEntity.getSectionid();
            }

            //当texthint不为空时用texthint,否则用string.xml里的input_content

            setSmileyInput(!TextUtils.isEmpty(texthint) ? texthint : mContext.getResources().getString(R.string.input_content));
            showSmileyInput(true, false);
            isCommentDrawerVisible = true;
            // Rotation is locked while the drawer is open unless the player is already full
            // screen.
            if (mPlayVideoPresenter != null && !isfull()) {
                mPlayVideoPresenter.disablScreenOrientation();
            }
        }
    }

    /**
     * Enables bottom bar buttons listed by the page. Every button type found stores this call's
     * callback id, so later taps answer the same script callback.
     */
    @Override
    public void updateBottomToolBarEnable(String callbackId, JHArgList aArgList) {
        super.updateBottomToolBarEnable(callbackId, aArgList);
        try {
            JSONArray bottons = (JSONArray) aArgList.getObject("buttons");
            // A missing or empty array changes nothing; a malformed entry stops the loop and is
            // logged.
            if (bottons == null || bottons.length() == 0) {
                return;
            }
            for (int i = 0; i < bottons.length(); i++) {
                JSONObject object = bottons.getJSONObject(i);
                int buttonType = object.optInt("button", 0);
                if (CommentBottomToolBarType.PostComment.value() == buttonType) {// 评论
                    mUnifiedComment.setCommentEnable(true);
                    mPostCommentCallbackId = callbackId;
                    String bottomCommentText = object.optString("text");
                    String bottomCommentTextColor = object.optString("textColorKey");
                    if (mUnifiedComment != null) {
                        if (TextUtils.isEmpty(bottomCommentTextColor)) {
                            mUnifiedComment.setCommentText(bottomCommentText);
                        } else {
                            // The color key is prefixed with a hash before parsing, for example
                            // "FF6600" becomes "#FF6600".
                            mUnifiedComment.setCommentText(bottomCommentText, Color.parseColor("#" + bottomCommentTextColor));
                        }
                    }
                } else if (CommentBottomToolBarType.CommentIcon.value() == buttonType) {// 评论按钮
                    // The count defaults to "0" and is cached in mReplyCount, which
                    // onGetUserInfoSuccess increments.
                    String replycount = object.optString("count", "0");
                    mUnifiedComment.vComment.setEnabled(true);
                    mCommentIconCallbackId = callbackId;
                    if (!TextUtils.isEmpty(replycount)) {
                        mUnifiedComment.setReplyCount(replycount);
                        mReplyCount = replycount;
                    }
                } else if (CommentBottomToolBarType.FavoriteIcon.value() == buttonType) {// 收藏
                    mUnifiedComment.vFavorite.setEnabled(true);
                    mFavoriteIconCallbackId = callbackId;
                } else if (CommentBottomToolBarType.ShareIcon.value() == buttonType) {// 分享
                    mUnifiedComment.vShare.setEnabled(true);
                    mShareIconCallbackId = callbackId;
                } else if (CommentBottomToolBarType.OperationIcon.value() == buttonType) { // 运营位icon
                    String imgUrl = object.optString("imgUrl");
                    mBottomOperationScheme = object.optString("scheme");
                    // A hidden operation icon clears the image but leaves its stored scheme, which
                    // the iv_operation tap still checks.
                    boolean isShow = object.optBoolean("show", false);
                    if (isShow){
                        mOperationIconCallbackId = callbackId;
                        mUnifiedComment.vOperation.setEnabled(true);
                        mUnifiedComment.setOperation(imgUrl);
                    }else {
                        mUnifiedComment.setOperation("");
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Selects the favorite icon only for state 1.
     */
    @Override
    public void updateFavoriteStatus(String callbackId, int state) {
        super.updateFavoriteStatus(callbackId, state);
        mUnifiedComment.vFavorite.setSelected(state == 1);
    }

    /**
     * Keeps the follow state reported by the page.
     */
    @Override
    public void updateSubscribeStatus(String callbackId, int state) {
        super.updateSubscribeStatus(callbackId, state);
        mAttentionState = state;
    }

    /**
     * Remembers the web view and callback id that onConfigurationChanged and playNowAfter notify
     * with the list index.
     */
    public void registerModalReturn(JHWebView aWebView, String callbackId) {
        this.mModalReturnCallbackId = callbackId;
        this.vModalReturnWebView = aWebView;
    }

    /**
     * Sends the JSON {"result":2,"param":{"index":n}} through the JS bridge; a null web view sends
     * nothing.
     */
    protected void handleModalReturnJsCallback(JHWebView webView, String callbackId, int index) {
        if (webView != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("result", 2);
                JSONObject param = new JSONObject();
                param.put("index", index);
                jsonObject.put("param", param);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            JHJSBridge.callbackJS(webView, callbackId, jsonObject);
        }
    }

    /**
     * Hiding the view re-enables player rotation after the base class handles visibility.
     */
    @Override
    public void show(boolean b) {
        super.show(b);
        if (mPlayVideoPresenter != null && !b) {
            mPlayVideoPresenter.enableScreenOrientation();
        }
    }

    /**
     * 回复或评论成功
     * @param data
     * @param userInfo
     */
    @Override
    public void onGetUserInfoSuccess(ListDataResult<Comment> data, UserInfo userInfo) {
        // After a successful comment or reply the reply target resets to a direct comment and the
        // count goes up by one, for example "12" becomes "13".
        super.onGetUserInfoSuccess(data,userInfo);
        mReplyId = "0";

        // mReplyCount must hold an integer string; updateBottomToolBarEnable and setReplyCount are
        // the places that set it.
        int currentCount = Integer.valueOf(mReplyCount);
        setReplyCount(String.valueOf(currentCount + 1));
        if (mPageType == CommonPageType.CarCheeseChapterDetail.value()){
            PVPlatformArticlePageUtil.carCheeseCommentSuccessPVClick(mCourseId, mSectionId, 83);
        }else{
            //车家号PV 评论成功
            setCheckBox(View.VISIBLE,"",false);
            PVPlatformArticlePageUtil.recordCommentSuccessPVClick(mReportId,MediaType.pageTypeToMediaType(mTransitionBean.pageType));
        }
    }

    /**
     * 更新评论数及插入历史
     * @param count
     */
    public void setReplyCount(String count){
        // Count changes apply only once the detail entity has loaded; history is then written
        // again.
        if (mChejiahaoDetailEntity != null){
            mReplyCount = count;
            mUnifiedComment.setReplyCount(count);
            updateUnifiedCommentAndInsertHistory();
        }
    }

    /**
     * History is written only after the web view reports load complete.
     */
    private void updateUnifiedCommentAndInsertHistory(){
        if (isWebViewLoadComplete){
            addHistory(mChejiahaoDetailEntity, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
        }
    }

    /**
     * Requests both ad areas for mNewsId unless a skip is pending, in which case the pending skip
     * is consumed; the model is created on first use and results arrive in dataCall.
     */
    private void loadAdvert(){
        if (noNeedRequestAdvert){
            noNeedRequestAdvert = false;
        }else if (!noNeedRequestAdvert){
            if (mAdvertCommonFixedModel == null){
                mAdvertCommonFixedModel = new AdvertCommonFixedModel(this);
            }
            loadAdvert = true;
            mAdvertCommonFixedModel.loadSDKAdvert("4806,5329", mNewsId);
        }
    }

    /**
     * Cancels requests only if the model was ever created.
     */
    private void cancelAdvert(){
        if (mAdvertCommonFixedModel != null){
            mAdvertCommonFixedModel.cancelSDKAdvert();
        }
    }

    /**
     * Routes each ad by area id: 4806 updates the shade's advert view, 5329 the pause ad; entries
     * without ad data are skipped.
     */
    @Override
    public void dataCall(List<AdvertItemBean> list) {
        if (list == null || list.size() == 0){
            return;
        }
        for (AdvertItemBean bean : list) {
            if (bean != null){
                // The news id goes to the shade only when the player already holds content media
                // info.
                if ("4806".equals(bean.areaid)){
                    if (mVideoShadeWrapper != null && bean.addata != null) {
                        mVideoShadeWrapper.updateAdvertView(bean);
                        if (mPlayVideoPresenter != null && mPlayVideoPresenter.getVideoView() != null
                                && mPlayVideoPresenter.getVideoView().getContentMediaInfo() != null){
                            mVideoShadeWrapper.setNewsId(mReportId);
                        }
                    }
                }else if ("5329".equals(bean.areaid)){
                    if (mVideoShadeWrapper != null && bean.addata != null) {
                        mVideoShadeWrapper.updatePauseVideoAdvertView(bean);
                    }
                }
            }
        }
    }

    /**
     * Any scroll of the detail web view cancels the next-item countdown.
     */
    class OnPageScrollChangedListener implements ObservableChangeScrollView.OnScrollChangedListener {

        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
            hideTimeDown();
        }
    }
}

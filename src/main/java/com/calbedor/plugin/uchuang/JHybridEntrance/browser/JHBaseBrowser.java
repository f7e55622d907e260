/*
 * Hosts one hybrid H5 page as an Android view: it inflates a layout, listens for app-wide
 * broadcasts, and implements the bridge listener interfaces so that calls from a JHWebView can
 * show loading, error and empty states, toasts, alerts, share sheets, modals and overlays, or open
 * native pages. The constructor runs pageStartTime, initView, initData, setEvent and
 * setOperateManager in that order, and initView and setEvent are empty here. The hosting activity
 * forwards resume, pause, stop, destroy, onActivityResult and onNewIntent to drive page lifecycle
 * messages and sharing. Callback ids sent from JS are kept in fields and answered later through
 * JHJSBridge. Timestamps gathered by several methods are reported at most once per page by
 * pageLoadTime.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArg;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.bridge.xhr.JHXMLHttpRequestManager;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPageWebviewManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientVideoManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoChatHistoryActivity;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.ErrorReporterEntity;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.bean.PictureEntity;
import com.calbedor.plugin.uchuang.bean.ReportEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoEntity;
import com.calbedor.plugin.uchuang.bean.SharePVEntity;
import com.calbedor.plugin.uchuang.bean.SharePageEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.CommonToastType;
import com.calbedor.plugin.uchuang.constant.Constant;
import com.calbedor.plugin.uchuang.constant.OpenPageType;
import com.calbedor.plugin.uchuang.constant.PageLifeType;
import com.calbedor.plugin.uchuang.listener.ActionListener;
import com.calbedor.plugin.uchuang.listener.PageLifeListener;
import com.calbedor.plugin.uchuang.listener.ShareListener;
import com.calbedor.plugin.uchuang.listener.UIOperationListener;
import com.calbedor.plugin.uchuang.manager.ModalManager;
import com.calbedor.plugin.uchuang.manager.OverlayScreenManager;
import com.calbedor.plugin.uchuang.manager.ShareManager;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVCommonArticleCommentListUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.AppUtil;
import com.calbedor.plugin.uchuang.util.CheJiaHaoReportUtils;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.H5FileUtil;
import com.calbedor.plugin.uchuang.util.H5InvokeUtil;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.util.UserLoginUtil;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.CheJiaHaoVideoCardView;
import com.calbedor.plugin.uchuang.view.operate.ActionOperate;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JH 页面基类
 */

public class JHBaseBrowser extends View implements UIOperationListener, RefreshableTopViewHolder, ShareListener, ActionListener, PageLifeListener {

    /**
     * Log tag for every LogUtil call in this class.
     */
    private static final String TAG = JHBaseBrowser.class.getSimpleName();

    //页面加载失败后，被保存的callbackId
    protected String mLoadFailedCallbackId;
    //长属按事件的CallbackId
    protected String mLongPressCallBackId;
    /**
     * Bridge WebView that most methods act on; it stays null until setJHWebView or a subclass
     * assigns it, so most callers check it first. setOperateManager runs inside the constructor,
     * so it only sees a WebView that initView has already assigned.
     */
    protected JHWebView mJHWebView;
    /**
     * Describes the page being shown: url, pageType, param map, showloadview, pageBackground,
     * requestcode and continuetype. loadTestPage, showLoadingView and setFollowAndPraiseResult
     * read its fields with no null check, so it must be non-null before they run.
     */
    protected TransitionBean mTransitionBean;
    /**
     * Root view inflated from the layout id. It is a separate view from this View instance, and
     * callers attach it through getView.
     */
    private View mView;
    /**
     * Video arguments that onActivityResult fetches for a continued-play return. resume consumes
     * them once, together with isContinuePLay.
     */
    protected JHArgList mArgList;

    protected int mPreWebViewPosition = 0;
    //判断列表页的内容是否为0
    protected boolean isHasNoData = false;
    //是否收到关注成功的通知
    protected boolean isFollow = false;
    /**
     * Set to true by the praise broadcast and never cleared in this class. It is sent back to the
     * caller by setFollowAndPraiseResult.
     */
    protected boolean isPraise = false;
    /**
     * Set when a request-code-2000 result asks to continue playing in the list. resume clears it
     * after it recreates the video.
     */
    protected boolean isContinuePLay = false;
    /**
     * When true, onPageFinished may switch the WebView to a hardware layer on models matched by
     * isWebViewSpecialModel.
     */
    private boolean isSecondLabel;
    /**
     * Author and view count are copied into sharePageEntity before shareAction and
     * shareToWechatfriends run.
     */
    protected AuthorEntity mAuthorEntity;
    private String mBrowsecount;
    /**
     * One layout serves three states through setErrorType: 4 for loading, 1 for load failure and 3
     * for no data. hideEmptyDataWithMessage reads the state back.
     */
    private AHErrorLayout mAHErrorLayout;
    /**
     * Created in initData and nulled by destroy. Each share method rebuilds it when it is null, so
     * sharing after destroy creates a new manager.
     */
    protected ShareManager mShareManager;
    /**
     * Container for modal content; it is passed to ModalManager.parseModalData together with the
     * full-screen container.
     */
    private RelativeLayout mFrameModeLayout;
    /**
     * Full-screen overlay container. The one-argument setter makes it the same layout as the modal
     * container.
     */
    private RelativeLayout mFullScreenFrameLayout;
    //是否已经处理过页面加载完成后的全屏浮层
    protected boolean isOverlayScreen;
    /**
     * Created fresh on the first pageLoadFinished and destroyed and nulled in destroy.
     */
    private ActionOperate mActionOperate;
    /**
     * Becomes true only when stop finds the app running in the background. The next will-appear
     * lifecycle message then reports a return from background and clears it.
     */
    private boolean mIsBackGround;
    /**
     * Callback ids that JS registered through page(). pageViewLife notifies each one on every
     * lifecycle change. destroy clears and nulls the list, so page() does nothing after that.
     */
    protected List<String> mPageCallBackIdList = new ArrayList<>();
    /**
     * Created lazily by overlayFullScreen. Loading, error and lifecycle methods only touch it when
     * it is non-null.
     */
    protected OverlayScreenManager mOverlayScreenManager;

    /**
     * Set in the constructor by pageStartTime; it is the base of the times and totaltimes values
     * in pageLoadTime.
     */
    private long mStartLoadTimer; //页面开始请求的时间
    /**
     * Set in hideloadingTime; it is the end point of the loading duration that is reported.
     */
    private long mEndLoadTimer;  //页面主接口网络请求回调隐藏时间
    /**
     * Duration handed in through setMainNetworkInterfaceTime and passed straight to the open-page
     * report.
     */
    private long mMainInterfaceTimer; //页面主接口网络请求成功回调的时间
    /**
     * Stays false until setMainNetworkInterfaceTime reports success. While it is false,
     * hideloadingTime reports timing at once instead of waiting for pageLoadFinished.
     */
    private boolean isMainInterfaceSuccess;
    /**
     * Start and end of the main service request, as supplied by setMainNetworkInterfaceTime;
     * pageLoadTime derives two gaps from them.
     */
    private long mServiceStartTime;
    private long mServiceEndTime;
    /**
     * Difference end − start computed by setRecommendHomePageInterfaceTime and reported as
     * homerecommendtimes.
     */
    private long mRecommendHomePageTimes;
    /**
     * Whether the main data came from cache; it is reported as a string by pageLoadTime.
     */
    private boolean mIsCacheData;
    /**
     * Bracket the H5 load. loadTestPage sets the start and onPageFinished sets the finish. loadUrl
     * sets neither, so a plain loadUrl leaves the earlier values in place.
     */
    private long mStartLoadH5Time;
    private long mFinishLoadH5Time;
    /**
     * Error from the main request; setPvPushEvent reports its message and code only when the
     * request failed.
     */
    private AHError mAHError;

    /**
     * Bottom container for overlays. overlayFullScreen parses overlay data only when it is set.
     */
    protected RelativeLayout vRooterLayout;
    /**
     * Holds only the most recent loading dialog from showToastView; hideToastView dismisses that
     * one.
     */
    protected AHCustomProgressDialog mAHCustomProgressDialog;

    protected AHShareDrawer mShareDrawer;
    protected Context mContext;
    /**
     * Cast of the constructor context, so constructing with a context that is not an Activity
     * throws ClassCastException.
     */
    protected Activity mActivity;
    public static final String SHARE_ICON_WHITE_NAME = "articleplatform_icon_share_w";
    public static final String SHARE_ICON_WHITE_NAME_PRESS = "articleplatform_icon_share_w_p";
    public static final String SHARE_ICON_BLACK_NAME = "articleplatform_icon_share";
    public static final String SHARE_ICON_BLACK_NAME_PRESS = "articleplatform_icon_share_p";
    public static final String YET_ATTENTION_ICON_NAME = "author_icon_correct_celling";
    public static final String NO_ATTENTION_ICON_NAME = "author_icon_add_ceiling";
    public static final String YET_ATTENTION_ICON_NAME_PRESS = "articleplatform_icon_correct_p";
    public static final String NO_ATTENTION_ICON_NAME_PRESS = "articleplatform_icon_add_p";
    /**
     * Set by stop and consumed by the next pause, which then resets Constant.SHARE_PLATFORM to QQ.
     */
    private boolean mIsStopGo = false;

    //标识加载状态
    protected boolean isLoadError; //是否出现错误
    protected boolean isLoadNativeUrl;//是否加载本地URL
    /**
     * Constructor with no attributes; it delegates down to the five-argument constructor.
     */
    public JHBaseBrowser(Context context, int layoutId, TransitionBean bean) {
        this(context, null, layoutId, bean);
    }

    /**
     * Constructor with no default style; it passes 0 for defStyleAttr.
     */
    public JHBaseBrowser(Context context, @Nullable AttributeSet attrs, int layoutId, TransitionBean bean) {
        this(context, attrs, 0, layoutId, bean);
    }

    /**
     * Fields are assigned before the hooks run because initData and subclass hooks read mContext,
     * mActivity and mTransitionBean.
     */
    public JHBaseBrowser(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int layoutId, TransitionBean bean) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mActivity = (Activity) mContext;
        mTransitionBean = bean;
        // Inflated with a null parent, so nothing is attached here and the caller must add
        // getView() to its own hierarchy.
        mView = LayoutInflater.from(context).inflate(layoutId, null);//页面根布局
        // Starts the page-open clock and re-arms the one-shot timing report before any loading can
        // happen.
        pageStartTime();
        initView();
        initData();
        setEvent();
        // Runs last, after initView has had the chance to assign mJHWebView, because registration
        // is keyed by that WebView.
        setOperateManager();
    }

    /**
     * Registers mBroadcastReceiver once per action, then sets up rotation handling and both share
     * helpers. destroy unregisters the receiver with a single call.
     */
    protected void initData() {
        // Any failure while registering is ignored, and the steps after the block still run.
        try {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("ACTION_REFRESH_HTML_MODEL_UPDATE"));
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("kNotification_yc_followNotification"));
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("kNotification_yc_praiseNotification"));
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("kNotification_yc_openLottery"));
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("com.miravex.autohome.ACTION_LOGIN_STATE"));
        } catch (Throwable throwable) {

        }
        // Turns off the shared orientation manager for this context while the page is shown.
        ScreenOrientationManager.getInstance(mContext).disable();
        // vAhShare backs the QQ, WeChat, WeChat-friends and Sina share calls and receives activity
        // result, new intent, resume, pause and destroy forwarding.
        vAhShare = new AHShare(mActivity);
        mShareManager = new ShareManager(mActivity);
    }

    /**
     * Empty hook called from the constructor after initData.
     */
    protected void setEvent() {
    }

    /**
     * Empty hook called from the constructor before initData; a subclass can assign mJHWebView
     * here.
     */
    protected void initView() {
    }

    /**
     * No-op here; it takes a visibility value and a follow status.
     */
    protected void updateAuthorAttentionIcon(int avisible, int followstatus) {

    }


    /**
     * Returns the inflated page root, not this View.
     */
    public View getView() {
        return mView;
    }

    /**
     * Looks up inside the inflated root. T is inferred at the call site, so a mismatched type
     * fails with ClassCastException at the assignment.
     */
    public <T extends View> T viewFindById(int resId) {
        return mView.findViewById(resId);
    }

    /**
     * Fixed mapping from status bar type to nav bar type: 1→3, 2→5, 4→260, and any other value,
     * for example 3, gives 1.
     */
    protected int getNavBarType(int statusBarType) {
        switch (statusBarType) {
            case 1:
                return 3;
            case 2:
                return 5;
            case 4:
                return 260;
            default:
                return 1;
        }
    }


    /**
     * Plain setter; it does not reinstall the delegate or re-register page notifications for the
     * new WebView.
     */
    public void setJHWebView(JHWebView keWebView) {
        mJHWebView = keWebView;
    }

    public JHWebView getJHWebView() {
        return mJHWebView;
    }

    public void setShareDrawer(AHShareDrawer shareDrawer) {
        mShareDrawer = shareDrawer;
    }

    public AHShareDrawer getShareDrawer() {
        return mShareDrawer;
    }

    /**
     * Share helper created in initData; it is used whenever a direct-to-platform share is
     * requested.
     */
    private AHShare vAhShare;

    /**
     * Set by login() or setLoginCallbackId. It doubles as the numeric request code that
     * onActivityResult matches, so it must hold digits.
     */
    private String mLoginCallbackId;

    /**
     * The error layout is optional; every state method skips it when it is null.
     */
    public void setAHErrorLayout(AHErrorLayout error_layout) {
        mAHErrorLayout = error_layout;
    }

    /**
     * 设置全屏浮层和模态浮层共用的容器
     */
    public void setFrameModeLayout(RelativeLayout frameModeLayout) {
       // Uses one layout for both the full-screen and the modal container.
       this.mFullScreenFrameLayout = frameModeLayout;
        this.mFrameModeLayout = frameModeLayout;
    }

    /**
     * Sets separate full-screen and modal containers.
     */
    public void setFrameModeLayout(RelativeLayout fullScreenFrameLayout, RelativeLayout frameModeLayout) {
        this.mFullScreenFrameLayout = fullScreenFrameLayout;
        this.mFrameModeLayout = frameModeLayout;
    }

    /**
     * Replaces the page description that later loads, reports and results read.
     */
    public void setTransitionBean(TransitionBean transitionBean) {
        mTransitionBean = transitionBean;
    }

    public void setAuthorEntity(AuthorEntity authorEntity) {
        mAuthorEntity = authorEntity;
    }

    public void setBrowsecount(String browsecount) {
        mBrowsecount = browsecount;
    }

    public void setSecondLabel(boolean isSecondLabel) {
        this.isSecondLabel = isSecondLabel;
    }

    //重新加载html
    protected void retryOnFailStatusAction() {
        // If JS stored a failure callback id, the retry is handed back to JS. Otherwise the page
        // reloads its url, or the local H5 file when url is empty. Nothing happens without a
        // WebView.
        if (mJHWebView != null) {
            if (!TextUtils.isEmpty(mLoadFailedCallbackId)) {
                JHJSBridge.callbackJS(mJHWebView, mLoadFailedCallbackId);
            } else {
                try {
                    // An exception here, for example from a null mTransitionBean, shows the error
                    // layout with an empty callback id, so the next retry takes this reload path
                    // again.
                    if (!TextUtils.isEmpty(mTransitionBean.url)) {
                        loadUrl(mTransitionBean.url);
                    } else {
                        loadTestPage();
                    }
                } catch (Exception e) {
                    loadingFailed("");
                    LogUtil.d(TAG, "reload failed! ");
                }
            }
        }
    }

    //加载url
    public void loadUrl(String aUrl) {
        // aUrl must be non-null. URLs containing the iqiyi scheme, or any load while there is no
        // network, go to loadingFailed("") instead of the WebView.
        if (mJHWebView != null) {
            if (aUrl.contains("iqiyi://") || !NetUtil.CheckNetState()) {
                loadingFailed("");
            } else {
                //加载URL
                mJHWebView.loadUrlExt(aUrl);
            }
        }
    }

    /**
     * 测试降级页面
     */
    public void loadTestPage() {
        startLoadH5Url();
        String aUrl = makeUrl();
        if (aUrl.contains("iqiyi://")) {
            loadingFailed("");
        } else {
            // Set before loading so that the delegate callbacks, which read the field when they
            // fire, treat local pages as unable to fail.
            isLoadNativeUrl = aUrl.startsWith("file://");
            setWebViewDelegate();
            if (!isLoadNativeUrl && !NetUtil.CheckNetState()) {//本地url 不需要判断网络情况，停止加载
                loadingFailed("");
            } else {
                if (mJHWebView != null) {
                    //加载URL
                    mJHWebView.loadUrlExt(aUrl);

                    // The loading layout is shown only when the page description asks for it with
                    // showloadview equal to 1.
                    if (mTransitionBean.showloadview == 1) {
                        showLoadingView();
                    }
                    // Writes the user info cookie for the loaded URL after the load has been
                    // started.
                    UserLoginUtil.setUserInfoCookie(aUrl);
                }
            }
        }
    }

    /**
     * Installs a new delegate on each call, replacing the previous one. destroy sets it to null
     * before tearing down the WebView.
     */
    public void setWebViewDelegate() {
        if (mJHWebView != null) {
            mJHWebView.setOnWebDelegate(new JHWebView.OnWebViewDelegate() {
                @Override
                public void onReceivedTitle() {
                    // For a remote page, receiving a title is handled exactly like an error:
                    // isLoadError is set and the error layout is shown.
                    if (!isLoadNativeUrl) {
                        isLoadError = true;
                        loadingFailed("");
                    }
                }

                @Override
                public void onReceivedError() {
                    if (!isLoadNativeUrl) {
                        isLoadError = true;
                        loadingFailed("");
                    }
                }

                @Override
                public void onPageFinished() {
                    // The finish time pairs with startLoadH5Url and feeds h5times in pageLoadTime.
                    finishLoadH5Url();
                    if (isSecondLabel) {//二级标签页

                        if (mJHWebView != null) {
                            if (isWebViewSpecialModel()) {
                                mJHWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            }
                        }
                    }
                }

                @Override
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    // Reports only non-image requests that got a status of 400 or more. For
                    // example, a script answered with 404 while the page URL carries
                    // newsid=12&page=2 is reported with newsid "12", page "2" and description
                    // "404".
                    if (request != null && request.getUrl() != null) {
                        String webUrl = "";
                        if (
                            !request.getUrl().toString().endsWith(".png") &&
                                !request.getUrl().toString().endsWith(".jpeg") &&
                                !request.getUrl().toString().endsWith(".gif") &&
                                !request.getUrl().toString().endsWith(".bmp") &&
                                !request.getUrl().toString().endsWith(".jpg")) {
                            if (errorResponse.getStatusCode() >= 400) {
                                // With no logged-in user the report carries user id 0.
                                User user = UserHelper.getUser();
                                if (view != null) {
                                    webUrl = view.getUrl();
                                    // No report is sent while the WebView has no URL or shows
                                    // about:blank.
                                    if (!TextUtils.isEmpty(webUrl) && !webUrl.equals("about:blank")) {
                                        String newsid = "";
                                        String page = "";
                                        // newsid and page stay empty unless the page URL contains
                                        // the text newsid.
                                        if (webUrl.contains("newsid")) {
                                            Uri uri = Uri.parse(webUrl);
                                            newsid = uri.getQueryParameter("newsid");
                                            page = uri.getQueryParameter("page");
                                        }
                                        if (user != null) {
                                            reportErrorLog(newsid, user.getUserId(), page, request.getUrl().toString(), "车家号WebViewHttpError错误日志", errorResponse != null ? errorResponse.getStatusCode() + "" : "");
                                        } else {
                                            reportErrorLog(newsid, 0, page, request.getUrl().toString(), "车家号WebViewHttpError错误日志", errorResponse != null ? errorResponse.getStatusCode() + "" : "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Builds one error record. The message has the form "  url:<request url>
     * errorDescription：<status>", and urlDescri is passed to the reporter as its label.
     */
    private static void reportErrorLog(String newsid, long userid, String page, String requstUrl, String urlDescri, String errorDescription) {
        ErrorReporterEntity bean = new ErrorReporterEntity();
        bean.setNewsId(newsid);
        bean.setUserId(userid);
        bean.setPage(page);
        bean.setMsgContent("  url:" + requstUrl + "   errorDescription：" + errorDescription);
        CheJiaHaoReportUtils.getInstance().reportErrorLog(bean, urlDescri);
    }

    //获取本地化h5路径
    protected String makeUrl() {
        // Gives "" when the WebView or its web path is missing. Otherwise H5FileUtil resolves a
        // path from the resource root and the page description.
        String aUrl = "";
        if (mJHWebView != null && mJHWebView.getWebPath() != null) {
            aUrl = H5FileUtil.getNativeH5File(mContext, mJHWebView.getWebPath().getResRootPath(), mTransitionBean);
        }
        return aUrl;
    }

    /**
     * Only showEmptyDataWithMessage sets this flag, and nothing in this class resets it.
     */
    public boolean isHasNoData() {
        return isHasNoData;
    }


    /**
     * The child count is read once. After the first video card is released, removeAllViews empties
     * the WebView, so later getChildAt calls return null and the null check skips them.
     */
    public void releaseWebViewVideo(JHWebView jhWebView) {
        if (jhWebView != null) {
            int childCount = jhWebView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = jhWebView.getChildAt(i);
                if (childView != null && childView instanceof CheJiaHaoVideoCardView) {
                    CheJiaHaoVideoCardView videoView = (CheJiaHaoVideoCardView) childView;
                    videoView.releaVideoView();
                    jhWebView.removeAllViews();//同时移除所有子View
                }
            }
        }
    }


    /**
     * One receiver handles all five registered actions. Follow and praise only set flags, lottery
     * and login call the empty hooks, and the H5 update action reloads the page.
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "mBroadcastReceiver");
            if (intent != null) {
                String action = intent.getAction();
                //页面是否关注成功，如果为true，表示页面被关注成功
                if ("kNotification_yc_followNotification".equals(action)) {
                    // The follow flag stays true until the page ends and is returned to the caller
                    // by setFollowAndPraiseResult.
                    isFollow = true;
                } else if ("kNotification_yc_praiseNotification".equals(action)) {
                    //页面是否点赞成功，如果为true，表示页面被点赞成功
                    isPraise = true;
                } else if ("kNotification_yc_openLottery".equals(action)) {
                    setLotteryData();
                } else if ("com.miravex.autohome.ACTION_LOGIN_STATE".equals(action)) {
                    setLoginData();
                } else if ("ACTION_REFRESH_HTML_MODEL_UPDATE".equals(action)) {//用于接收h5热更新广播，刷新页面
                    // After a hot update the page reloads from the local H5 path through loadUrl,
                    // so the network and iqiyi checks apply. The refresh listener is told
                    // afterwards.
                    String url = makeUrl();
                    loadUrl(url);
                    if (mOnHtmlRefreshListener != null) {
                        mOnHtmlRefreshListener.onHtmlRefresh();
                    }
                }
            }
        }
    };

    /**
     * Empty hook run when the lottery broadcast arrives.
     */
    protected void setLotteryData() {

    }

    /**
     * Empty hook run when the login state broadcast arrives.
     */
    protected void setLoginData() {

    }

    /**
     * Stores the pull-to-refresh callback id for later use.
     */
    @Override
    public void refreshPageMessage(String reqCallbackId) {
        mRefreshCallBackId = reqCallbackId;
    }

    /**
     * Treats y as density-independent units. For example, y = 100 on a screen with density 3
     * scrolls to pixel 300; the fractional result is truncated by the int cast.
     */
    @Override
    public void scrollToOffsetY(JHWebView aWebView, int y, String reqCallbackId) {
        float scale = getResources().getDisplayMetrics().density;
        LogUtil.d(TAG, "y:" + y + " getScrollY:" + aWebView.getScrollY() + " scale:" + scale);
        aWebView.scrollTo(0, (int) (y * scale));
    }

    /**
     * Stores the long-press callback id for later use.
     */
    @Override
    public void longPressPage(JHWebView aWebView, JHArgList aArgList, String reqCallbackId) {
        mLongPressCallBackId = reqCallbackId;

    }


    /**
     * 进入语音列表页的页面配置
     *
     * @return -1:不显示语音播放图标 1:显示播放按钮
     */
    public int setVoicePageDisplay() {
        // Returns 1 here, which per the doc comment means the play button is shown.
        return 1;
    }

    /**
     * Only the first call does any work, because isOverlayScreen is set afterwards. It hides a
     * still-running loading layout on article pages, reports load timing, and prepares the overlay
     * action.
     */
    @Override
    public void pageLoadFinished(final JHWebView aWebView, final JHArgList aArgList, String reqCallbackId) {
        if (!isOverlayScreen) {//只在第一次加载完成时处理
            int pageType = mTransitionBean != null ? mTransitionBean.pageType : -1;
            if (OpenPageType.isArticlePageType(pageType) && mAHErrorLayout != null) {
                if (mAHErrorLayout.isLoading()) {
                    //隐藏掉H5页面Load
                    if (mAHErrorLayout != null) {
                        mAHErrorLayout.setVisibility(View.GONE);
                    }
                }
            }
            pageLoadTime();
            isOverlayScreen = true;
            // The WebView and arguments are captured by the ActionOperate delegate and used when
            // its onAction fires later.
            setOperateAction(aWebView, aArgList);
        }
    }

    /**
     * Creates a new ActionOperate each time and replaces the field. When onAction fires, the
     * "jscode" argument selects reading local storage; otherwise the "param" string goes straight
     * to overlayFullScreen.
     */
    private void setOperateAction(final JHWebView aWebView, final JHArgList aArgList) {
        mActionOperate = new ActionOperate();
        mActionOperate.setOperate(mActivity, mTransitionBean, new ActionOperate.OnOperateDelegate() {
            @Override
            public void onAction() {
                //页面下的浮层
                String overlayDatas = aArgList.getString("param");
                String jsCode = aArgList.getString("jscode");
                if (!TextUtils.isEmpty(jsCode)) {//用于解析localstroage的数据
                    getLocalStoragePageFinished(aArgList, jsCode, aWebView);
                } else {
                    overlayFullScreen(aArgList, overlayDatas, aWebView);
                }
            }
        });
    }

    /**
     * Evaluates jsCode and feeds the result to overlayFullScreen. On API levels below 19 nothing
     * happens, so no overlay appears. Any exception in the callback is only printed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getLocalStoragePageFinished(final JHArgList aArgList, String jsCode, final JHWebView aWebView) {
        if (Build.VERSION.SDK_INT >= 19) {
            aWebView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String jsonData) {
                    try {
                        boolean isStartString = jsonData.startsWith("\"");
                        boolean isEndString = jsonData.endsWith("\"");
                        if (isStartString && isEndString) {
                            // A quoted result has every backslash removed and then its outer
                            // quotes cut off. For example, "{\"a\":1}" becomes "{"a":1}" (9
                            // chars), then "{"a":1} (8), then {"a":1}.
                            String jsonString = jsonData.replaceAll("\\\\", "");
                            String jsonStart = jsonString.substring(0, jsonString.length() - 1);
                            String jsonEnd = jsonStart.substring(1, jsonString.length() - 1);
                            overlayFullScreen(aArgList, jsonEnd, aWebView);
                        } else {
                            overlayFullScreen(aArgList, jsonData, aWebView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows the loading state (type 4). An optional hex background is applied, so "ffffff" becomes
     * "#ffffff"; a value that is not a valid colour makes Color.parseColor throw.
     */
    @Override
    public void showLoadingView() {
        if (mAHErrorLayout != null) {
            mAHErrorLayout.setErrorType(4);
            mAHErrorLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mTransitionBean.pageBackground)) {//设置页面背景色
                mAHErrorLayout.setBackgroundColor(Color.parseColor("#" + mTransitionBean.pageBackground));
            }
            // While loading, overlays are made invisible and the layout is brought above them;
            // hideLoadingView shows them again.
            if (mOverlayScreenManager != null) {
                mAHErrorLayout.bringToFront();
                mOverlayScreenManager.hideShowOverlay(View.INVISIBLE);
            }

        }
    }

    /**
     * Records the end of loading and then always re-shows overlays. The layout is hidden here only
     * when offline or on a non-article page; with network, article pages keep it until
     * pageLoadFinished.
     */
    @Override
    public void hideLoadingView() {
        hideloadingTime();
        int pageType = mTransitionBean != null ? mTransitionBean.pageType : -1;
        if (!NetUtils.isAvailable() || !OpenPageType.isArticlePageType(pageType)) {
            if (mAHErrorLayout != null) {
                mAHErrorLayout.setVisibility(View.GONE);
            }
        }
        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.hideShowOverlay(View.VISIBLE);
        }
    }

    /**
     * Stores the JS callback id so that retryOnFailStatusAction can hand the retry back to JS.
     * Native failures pass "", which selects a native reload instead.
     */
    @Override
    public void loadingFailed(String reqCallbackId) {
        mLoadFailedCallbackId = reqCallbackId;

        if (mAHErrorLayout != null) {
            mAHErrorLayout.setErrorType(1);
            mAHErrorLayout.setVisibility(View.VISIBLE);

            if (mOverlayScreenManager != null) {
                mAHErrorLayout.bringToFront();
                mOverlayScreenManager.hideShowOverlay(View.INVISIBLE);
            }

        }
    }

    @Override
    public void showBlueTipsView(String message) {
    }

    /**
     * An empty message shows nothing. Success, fail and warning map to toast styles 1, 2 and 3,
     * any other type uses style 0, and Loading opens a progress dialog that hideToastView
     * dismisses.
     */
    @Override
    public void showToastView(String message, int type) {
        if (!TextUtils.isEmpty(message)) {
            CheJiaHaoCustomToast toastView = new CheJiaHaoCustomToast(mContext);
            if (type == CommonToastType.TypeSuccess.value()) {//成功状态
                toastView.makeText(mContext, 1, message);
            } else if (type == CommonToastType.TypeFail.value()) {//失败
                toastView.makeText(mContext, 2, message);
            } else if (type == CommonToastType.Warning.value()) {//警告
                toastView.makeText(mContext, 3, message);
            } else if (type == CommonToastType.Loading.value()) {//loading
                mAHCustomProgressDialog = AHCustomProgressDialog.show(mContext, message);
            } else {//兼容处理
                toastView.makeText(mContext, 0, message);
            }
        }
    }

    /**
     * Dismisses only the dialog stored last; toasts are not affected.
     */
    @Override
    public void hideToastView() {
        if (mAHCustomProgressDialog != null) {
            mAHCustomProgressDialog.dismiss();
        }
    }

    /**
     * Shows a two-button dialog with "确定" and "取消" as defaults. The same callbackId receives
     * {"result":1} for OK and {"result":0} for cancel.
     */
    @Override
    public void showAlert(final JHWebView aWebView, JHArgList aArgList) {
        final String callbackId = aArgList.getString("callbackId");
        String message = aArgList.getString("msg");
        String title = aArgList.getString("title");
        String okTitle = aArgList.getString("ok");
        //包含取消操作时
        String cancelTitle = aArgList.getString("cancel");

        if (TextUtils.isEmpty(okTitle)) {
            okTitle = "确定";
        }
        if (TextUtils.isEmpty(cancelTitle)) {
            cancelTitle = "取消";
        }

        AHCustomDialog.showOKAndCancelDialog(getContext(), title, message, okTitle,
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确定
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("result", 1);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
                }
            },
            cancelTitle,
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消提示
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("result", 0);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
                }
            });
    }

    /**
     * When the user is already logged in, JS gets {"result":1} at once. Otherwise the login page
     * opens with the callback id as its request code, and onActivityResult answers later.
     */
    @Override
    public void login(final JHWebView aWebView, JHArgList aArgList) {
        mLoginCallbackId = aArgList.getString("callbackId");
        if (!UserHelper.isLogin()) {
            // Integer.valueOf throws NumberFormatException when the callback id is not a number.
            SchemaInvokeUtil.launchLoginAndRegistPlugin((Activity) mContext, Integer.valueOf(mLoginCallbackId));
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("result", 1);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            JHJSBridge.callbackJS(aWebView, mLoginCallbackId, jsonObject);
        }
    }

    /**
     * Routes by pageType: picture viewer, chat history and video detail are opened natively, and
     * every other type opens a new H5 activity, after which the video cards in this WebView are
     * released.
     */
    @Override
    public void pushViewController(TransitionBean aTransitionBean) {
        if (aTransitionBean.pageType == CommonPageType.PictruePage.value()) {//进入查看图片模式
            Map<String, String> param = aTransitionBean.param;
            if (param != null && param.size() > 0) {
                String newsid = param.get("newsid");
                String index = param.get("index");
                String pics = param.get("pics");
                String userid = param.get("userId");
                String title = param.get("title");
                // Nothing opens without "index". pics is parsed into small-image entries. An index
                // past the end is clamped to the last picture, so index "7" with 5 pictures
                // becomes 4 and is passed one-based as "5".
                if (!TextUtils.isEmpty(index)) {
                    int pageIndex = Integer.parseInt(index);
                    ArrayList<ImageEntity> imageEntityList = new ArrayList<ImageEntity>();
                    if (!TextUtils.isEmpty(pics)) {
                        try {
                            List<PictureEntity> pictureEntityList = JsonParser.parserJsonToList(pics, PictureEntity.class);
                            if (pictureEntityList != null && pictureEntityList.size() > 0) {
                                for (int i = 0; i < pictureEntityList.size(); i++) {
                                    ImageEntity imageEntity = new ImageEntity();
                                    imageEntity.setSmallPic(pictureEntityList.get(i).getPicurl());
                                    imageEntity.setImgTitle("");
                                    imageEntityList.add(imageEntity);
                                }
                            }
                            if (EmptyUtil.isNotEmpty(pictureEntityList)) {
                                // Only the upper end is clamped; a negative index is passed on as
                                // is.
                                if ((pageIndex + 1) > pictureEntityList.size()) {
                                    pageIndex = pictureEntityList.size() - 1;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int sourcefrom = 0;
                    String seriesids = ""; // 车系ID
                    // sourcefrom and seriesids stay 0 and "" when reportjson is missing or cannot
                    // be parsed.
                    String reportjson = param.get("reportjson");
                    if (!TextUtils.isEmpty(reportjson)) {
                        try {
                            ReportEntity reportEntity = JsonParser.fromJson(reportjson, ReportEntity.class);
                            if (reportEntity != null) {
                                sourcefrom = reportEntity.getSourcefrom();
                                seriesids = reportEntity.getSeriesids();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Without a userId the viewer gets user id 0. newsid must parse as an integer
                    // in both branches.
                    if (TextUtils.isEmpty(userid)) {//不传用户id
                        SchemaInvokeUtil.gotoReadPicMode(
                            mContext,
                            imageEntityList,
                            title, //标题用于H5传递，可以为空
                            String.valueOf(pageIndex + 1), //当前图片的位置，用于客户端解析
                            Integer.valueOf(newsid),//新闻id
                            seriesids, //车系id，用于埋点使用
                            sourcefrom,
                            0, //帖子id,默认为0
                            0 //用户userid
                        );
                    } else {
                        SchemaInvokeUtil.gotoReadPicMode(
                            mContext,
                            imageEntityList,
                            title, //标题用于H5传递，可以为空
                            String.valueOf(pageIndex + 1), //当前图片的位置，用于客户端解析
                            Integer.valueOf(newsid),//新闻id
                            seriesids, //车系id，用于埋点使用
                            sourcefrom,
                            0, //帖子id,默认为0
                            Integer.valueOf(userid)//用户userid
                        );

                    }
                }
            }
        } else if (aTransitionBean.pageType == CommonPageType.HistoryChatList.value()) {//历史消息列表页
            Map<String, String> param = aTransitionBean.param;
            if (param != null && param.size() > 0) {
                String commentid = param.get("commentid");
                String userid = param.get("userid");
                String targetuserid = param.get("targetuserid");
                String appid = param.get("appid");
                String newsid = param.get("newsid");
                String type = param.get("type");
                // Needs non-empty commentid, userid, targetuserid and newsid. It records click PV
                // "7" for the news item before opening the chat history.
                if (!TextUtils.isEmpty(commentid) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(targetuserid) && !TextUtils.isEmpty(newsid)) {
                    PVCommonArticleCommentListUtil.recordAllClickPV(Integer.valueOf(newsid), "7");
                    CheJiaHaoChatHistoryActivity.invoke(mContext, Integer.valueOf(commentid), Integer.valueOf(userid), Integer.valueOf(targetuserid), Integer.valueOf(appid), newsid, type);
                }
            }
        } else if (aTransitionBean.pageType == CommonPageType.VideoDetail.value()) {//视频详情页
            Map<String, String> param = aTransitionBean.param;
            if (param != null && param.size() > 0) {
                // Continued play requires continuetype "1", a shared player whose UI state is not
                // 0, and a videoid equal to the one currently playing. Otherwise continuetype is
                // set to 2 and the page opens normally.
                String continueType = param.get("continuetype");//1：用于视频顺滑切换，其他：普通打开
                if (continueType.equals("1")) {//视频顺滑切换
                    String videoid = param.get("videoid");
                    AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
                    if (ahVideoBizView != null && ahVideoBizView.getCurrentUIState() != 0 && videoid != null && videoid.equals(ahVideoBizView.getContentMediaInfo().mVId)) {
                        ContinuedPlayUtils.setContinuedPlay(true);//设置可以连续播放
                        // The screenshot is screen width by width×9/16. For example, a width of
                        // 1080 gives a height of 607, since integer division drops the .5.
                        int windowsWidth = ScreenUtils.getScreenWidth(getContext());
                        //待转场播放器截图视频
                        ContinuedPlayUtils.saveScreenshot(ahVideoBizView, windowsWidth, windowsWidth * 9 / 16);
                        aTransitionBean.continuetype = Integer.valueOf(continueType);
                        //视频停止播放的PV打点
                        recordVideoFinishPV(mJHWebView,videoid);
                        // Request code 2000 is the value that onActivityResult checks to pick up
                        // the video to continue in the list.
                        H5InvokeUtil.invokeH5ActivityForResult(mContext, aTransitionBean, 2000);
                    } else {
                        aTransitionBean.continuetype = 2;
                        H5InvokeUtil.invokeH5Activity(mContext, aTransitionBean);
                    }
                } else {
                    aTransitionBean.continuetype = 2;
                    H5InvokeUtil.invokeH5Activity(mContext, aTransitionBean);
                }
            }
        } else {
            // The page opens first, and then any video card inside this WebView is released.
            H5InvokeUtil.invokeH5Activity(mContext, aTransitionBean);
            releaseWebViewVideo(mJHWebView);
        }
    }

    /**
     * Sends a stop-click PV and a play-duration PV for the video's report data; nothing is sent
     * when the arguments, reportjson or the parsed entity are missing.
     */
    private void recordVideoFinishPV(JHWebView aWebView, String vid) {
        JHArgList argList = ClientVideoManager.obtainVideoArgList(aWebView, vid);
        if (argList != null) {
            String reportjson = argList.getString("reportjson");
            if (reportjson != null) {
                MediaReportEntity mediaReportEntity = JsonParser.fromJson(reportjson, MediaReportEntity.class);
                if (mediaReportEntity != null) {
                    String session_id = mediaReportEntity.getSession_id();
                    int newsid = mediaReportEntity.getNewsid();
                    int sourceId = mediaReportEntity.getSourceid();
                    int positionid = mediaReportEntity.getPositionid();
                    String seriesids = mediaReportEntity.getSeriesids();
                    String eventId = mediaReportEntity.getEventid();
                    // A source id whose decimal form does not start with "2" is reported as 0, so
                    // 2031 stays 2031 and 1031 becomes 0.
                    if (!String.valueOf(sourceId).startsWith("2")) {
                        sourceId = 0;
                    }
                    PVPlatformArticlePageUtil.recordVideoStopClickPV(newsid, positionid, session_id, 1, sourceId + "");
                    //计算视频播放时长
                    long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
                    // The duration is the time now minus the play-begin time stored in shared
                    // preferences, in milliseconds.
                    PVPlatformArticlePageUtil.recordVideoTimeStatusPV(eventId, newsid, session_id, times + "", 1, seriesids);
                }
            }
        }
    }

    /**
     * Opens the native user detail page with the values from JS.
     */
    @Override
    public void userCenter(String userid, String username, String page) {
        SchemaInvokeUtil.viewUserDetailInfo(mContext, userid, username, page);
    }

    /**
     * Schemes containing the iqiyi scheme are dropped; all others go to the general scheme
     * handler.
     */
    @Override
    public void pushScheme(String schema) {
        if (!schema.contains("iqiyi://")) {//过滤爱奇艺播放
            SchemaInvokeUtil.invokeGeneralSchema(mContext, schema);
        }
    }

    /**
     * 打开站内浏览器
     */
    @Override
    public void openCommBrowser(String url, boolean isShowShare) {
        // Opens the in-app browser with only the URL.
        SchemaInvokeUtil.invokeInsideBrowserWK(mContext, url);
    }

    /**
     * Passes the URL, share-button flag and animation type to the RN in-app browser.
     */
    @Override
    public void openRNCommBrowser(String url, boolean showShareButton, int animationType) {
        SchemaInvokeUtil.invokeRNInsideBrowser(mContext, url, showShareButton, animationType);
    }

    /**
     * Marks the page as empty and shows error type 3; the message text is set only when it is
     * non-empty.
     */
    @Override
    public void showEmptyDataWithMessage(String msg) {
        isHasNoData = true;
        if (mAHErrorLayout != null) {
            if (!TextUtils.isEmpty(msg)) {
                mAHErrorLayout.setErrorType(3);
                mAHErrorLayout.setNoDataContent(msg);
                mAHErrorLayout.setVisibility(View.VISIBLE);
            } else {
                mAHErrorLayout.setErrorType(3);
                mAHErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the layout only while it is in the empty state (3), so a loading or failure state
     * stays visible.
     */
    @Override
    public void hideEmptyDataWithMessage() {
        if (mAHErrorLayout != null) {
            if (mAHErrorLayout.getErrorState() == 3) {
                mAHErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 页面跳转返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two result paths share this method. Request code 2000 brings back a video id to continue
        // in the list, and the login request code answers the stored login callback with a user
        // info block.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000) {//列表页面跳转过来的VID
                String vid = data.getStringExtra("vid");
                // Returns early on a missing WebView or empty vid, which also skips the share
                // forwarding below.
                if (mJHWebView == null || TextUtils.isEmpty(vid)) {
                    return;
                }
                if (ContinuedPlayUtils.isContinuedToList()) {//判断是否为播放下一个
                    isContinuePLay = true;
                    mArgList = ClientVideoManager.obtainVideoArgList(mJHWebView, vid);
                }
            } else {
                // A non-numeric stored login callback id makes Integer.valueOf throw here.
                if (!TextUtils.isEmpty(mLoginCallbackId) && requestCode == Integer.valueOf(mLoginCallbackId)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("result", 1);
                        JSONObject userInfoJson = new JSONObject();
                        // Without a user, userAuth and userId are sent as empty strings.
                        userInfoJson.put("userAuth", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "");
                        userInfoJson.put("userAgent", "");
                        userInfoJson.put("userId", UserHelper.getUser() != null ? UserHelper.getUser().getUserId() : "");
                        jsonObject.put("userInfo", userInfoJson);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    JHJSBridge.callbackJS(mJHWebView, mLoginCallbackId, jsonObject);
                }
            }
        }

        // Forwards every result, whatever its resultCode, to the share drawer if one is set,
        // otherwise to vAhShare. This happens only when the context is a CheJiaHaoH5Activity.
        if (mShareDrawer != null) {
            if (mContext instanceof CheJiaHaoH5Activity) {
                mShareDrawer.onActivityResult((CheJiaHaoH5Activity) mContext, requestCode, resultCode, data);
            }
        } else {
            if (vAhShare != null) {
                if (mContext instanceof CheJiaHaoH5Activity) {
                    vAhShare.onActivityResult((CheJiaHaoH5Activity) mContext, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Allows another component to set the id that a login result must match.
     */
    public void setLoginCallbackId(String loginCallbackId) {
        mLoginCallbackId = loginCallbackId;
    }

    /**
     * Pull-to-refresh callback id stored by refreshPageMessage.
     */
    protected String mRefreshCallBackId;//下拉刷新

    /**
     * Reuses one SharePageEntity across shares and refreshes its author and view count before each
     * call. The share drawer field is passed through even when it is null.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void shareAction(JHWebView aWebView, String callbackId, ShareInfoEntity contentShareDialogParamsEntity, SharePVEntity SharePVEntity, int pagetype, int mediatype, AuthorEntity authorEntity) {
        if (mShareManager == null) {
            mShareManager = new ShareManager(mActivity);
        }
        if (sharePageEntity == null) {
            sharePageEntity = new SharePageEntity();
        }
        sharePageEntity.setAuthorEntity(mAuthorEntity);
        sharePageEntity.setBrowsecount(mBrowsecount);
        mShareManager.shareH5Action(mShareDrawer,aWebView,callbackId,contentShareDialogParamsEntity,SharePVEntity,pagetype,mediatype,authorEntity,sharePageEntity);

    }

    /**
     * Shares straight to QQ through vAhShare, rebuilding the manager if destroy has nulled it.
     */
    @Override
    public void shareToQQ(JHWebView aWebView, String callbackId, ShareInfoEntity data, String newsid) {
        if (mShareManager == null) {
            mShareManager = new ShareManager(mActivity);
        }
        mShareManager.shareToQQ(vAhShare, aWebView, callbackId, data, newsid);

    }

    /**
     * Shares straight to WeChat through vAhShare, rebuilding the manager if destroy has nulled it.
     */
    @Override
    public void shareToWechat(JHWebView aWebView, String callbackId, ShareInfoEntity data, String newsid) {
        if (mShareManager == null) {
            mShareManager = new ShareManager(mActivity);
        }
        mShareManager.shareToWechat(vAhShare, aWebView, callbackId, data, newsid);

    }

    /**
     * Shares to WeChat friends with the refreshed page entity, so the author and view count are
     * included.
     */
    @Override
    public void shareToWechatfriends(JHWebView aWebView, String callbackId, ShareInfoEntity data, String newsid, int pagetype) {
        if (mShareManager == null) {
            mShareManager = new ShareManager(mActivity);
        }
        if (sharePageEntity == null) {
            sharePageEntity = new SharePageEntity();
        }
        sharePageEntity.setAuthorEntity(mAuthorEntity);
        sharePageEntity.setBrowsecount(mBrowsecount);
        mShareManager.shareToWechatfriends(vAhShare, mContext, aWebView, callbackId, data, sharePageEntity, newsid, pagetype);
    }

    /**
     * Shares straight to Sina through vAhShare, rebuilding the manager if destroy has nulled it.
     */
    @Override
    public void shareToSina(JHWebView aWebView, String callbackId, ShareInfoEntity data, String newsid) {
        if (mShareManager == null) {
            mShareManager = new ShareManager(mActivity);
        }
        mShareManager.shareToSina(vAhShare, aWebView, callbackId, data, newsid);

    }
    /**
     * Created by the first share call that needs it and kept for later shares.
     */
    SharePageEntity sharePageEntity;

    /**
     * Hides the voice play UI, registers this page with the shared ModalManager, and builds the
     * modal. The local-storage path is asynchronous, and close() shows the voice UI again.
     */
    @Override
    public void openModal(JHWebView aWebView, JHArgList aArgList) {
        LogUtil.d(TAG, "JHBaseBrowser openModal");
        //隐藏播放按钮
        VoicePlayViewHolder.getSingleton().setUiVisibility(false);
        // Registered before parsing so that the modal manager can call back into this page.
        ModalManager.getInstance().setJHBaseBrowser(this);
        if (aArgList != null) {
            String jsCode = aArgList.getString("jscode");
            if (!TextUtils.isEmpty(jsCode)) {//用于解析localstroage的数据
                getLocalStoragePlayList(jsCode, aWebView, aArgList);
            } else {
                ModalManager.getInstance().parseModalData(aArgList, "", mContext, mFullScreenFrameLayout, mFrameModeLayout);
            }
        } else {
            ModalManager.getInstance().parseModalData(aArgList, "", mContext, mFullScreenFrameLayout, mFrameModeLayout);
        }
    }

    /**
     * Passes the raw evaluateJavascript result to the modal parser, without the unquoting that the
     * overlay path applies. Below API 19 it shows a data error toast instead.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getLocalStoragePlayList(String jsCode, JHWebView aWebView, final JHArgList aArgList) {
        if (Build.VERSION.SDK_INT >= 19) {
            aWebView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String jsonString) {
                    ModalManager.getInstance().parseModalData(aArgList, jsonString, mContext, mFullScreenFrameLayout, mFrameModeLayout);
                }
            });
        } else {
            CheJiaHaoCustomToast.makeText(mContext, mContext.getResources().getString(R.string.data_error_info), 0).show();
        }
    }

    /**
     * Only logs here; no modal data is handled.
     */
    @Override
    public void modalData(JHWebView aWebView, JHArgList aArgList) {
        LogUtil.d(TAG, "JHBaseBrowser modalData");
    }

    /**
     * Only logs here; no modal return is handled.
     */
    @Override
    public void modalReturn(JHWebView aWebView, JHArgList aArgList) {
        LogUtil.d(TAG, "JHBaseBrowser modalReturn");
    }

    /**
     * Shows the voice play UI again that openModal hid.
     */
    @Override
    public void close(JHWebView aWebView, JHArgList aArgList) {
        LogUtil.d(TAG, "JHBaseBrowser modal close");
        //显示播放按钮
        VoicePlayViewHolder.getSingleton().setUiVisibility(true);
    }

    /**
     * Ball clicks are ignored here.
     */
    @Override
    public void ballClick(JHWebView aWebView, JHArgList aArgList) {

    }

    /**
     * Modal overlay data is ignored here.
     */
    @Override
    public void modalOverlayData(JHWebView aWebView, JHArgList aArgList) {

    }

    /**
     * Acts only when isClose is true. It copies every non-null argument into one JSON object,
     * where a later duplicate name replaces an earlier one, and answers callbackId on mJHWebView
     * rather than on aWebView.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void openModal(JHWebView aWebView, JHArgList aArgList, boolean isClose, String callbackId) {
        if (isClose) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < aArgList.size(); i++) {
                    JHArg arg = aArgList.get(i);
                    if (arg != null) {
                        String argName = arg.getArgName();
                        Object value = arg.getValue();
                        jsonObject.put(argName, value);
                    }
                }
                JHJSBridge.callbackJS(mJHWebView, callbackId, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the new intent to both share helpers that are present.
     */
    public void onNewIntent(Intent intent) {
        if (mShareDrawer != null) {
            mShareDrawer.onNewIntent(intent);
        }
        if (vAhShare != null) {
            vAhShare.onNewIntent(intent);
        }
    }

    /**
     * The keyboard is hidden only when a share drawer is set. A pending continued-play video is
     * created once, then JS is told the page will appear and the overlays are resumed.
     */
    public void resume() {
        if (mShareDrawer != null) {
            InputUtil.hideKeyboard(mJHWebView);
            mShareDrawer.onResume();
        }
        if (vAhShare != null) {
            vAhShare.onResume();
        }
        // Both the flag and the arguments must be present. The flag is cleared so that a later
        // resume does not recreate the video.
        if (isContinuePLay && mArgList != null) {
            ClientVideoManager.createShootVideo(mJHWebView, mArgList);//创建贴片视频并播放视频
            isContinuePLay = false;
        }
        pageViewLife(PageLifeType.ycLifeCycleTypeWillAppear, false);
        if (mOverlayScreenManager != null) {//resume方法内不要从新注册注销，在Destory方法内处理
            mOverlayScreenManager.onPageResume();
        }
    }

    /**
     * Tells JS the page is disappearing. While the share platform is WeChat or WeChat friends, the
     * overlay pause is left to stop instead of being done here.
     */
    public void pause() {
        if (mShareDrawer != null) {
            mShareDrawer.onPause();
        }
        if (vAhShare != null) {
            vAhShare.onPause();
        }
        pageViewLife(PageLifeType.ycLifeCycleTypeDisAppear, false);
        if (Constant.SHARE_PLATFORM == AHBaseShareDrawer.SharePlatform.Wechat || Constant.SHARE_PLATFORM == AHBaseShareDrawer.SharePlatform.Wechatfriends) {
            ;
        } else {
            if (mOverlayScreenManager != null) {
                mOverlayScreenManager.onPagePause();
            }
        }
        // After a stop, the next pause still sees the old platform in the check above, and only
        // then resets it to QQ. For example, pause(WeChat) and stop are followed by resume and
        // pause, where the overlay pause is skipped before the reset.
        if (mIsStopGo) {
            Constant.SHARE_PLATFORM = AHBaseShareDrawer.SharePlatform.QQ;
            mIsStopGo = false;
        }
    }

    public void stop() {
        //页面未处于后台时，通知页面即将消失
        if (!mIsBackGround) {
            // Only the first stop while the app is in the background sends the disappear message,
            // because pageViewLife then sets mIsBackGround and later stops skip this call.
            pageViewLife(PageLifeType.ycLifeCycleTypeDisAppear, true);
        }
        // Here stop performs the overlay pause that pause skipped for WeChat platforms.
        if (Constant.SHARE_PLATFORM == AHBaseShareDrawer.SharePlatform.Wechat || Constant.SHARE_PLATFORM == AHBaseShareDrawer.SharePlatform.Wechatfriends) {
            if (mOverlayScreenManager != null) {
                mOverlayScreenManager.onPagePause();
            }
        }
        // Signals the next pause to reset the share platform.
        mIsStopGo = true;
    }


    /**
     * Tears the page down in a fixed order: disable timing, release sharing, post the caller
     * result, unregister broadcasts, dismantle the WebView, and then free overlays, registrations
     * and callback ids.
     */
    public void destroy() {
        // Blocks any later pageLoadTime report, for example from a hideLoadingView that arrives
        // during teardown.
        isGetTimer = true;
        if (mShareManager != null) {
            mShareManager.onDestroy();
            mShareManager = null;
        }

        // Posts the follow and praise result again so that the caller gets the latest flags even
        // when the page ends without finish.
        setFollowAndPraiseResult();
        if (mShareDrawer != null) {
            mShareDrawer.onDestroy();
        }
        if (vAhShare != null) {
            vAhShare.onDestroy();
        }

        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // The WebView is detached from its parent before destroy is called. Its delegate, notices
        // and request servants are removed first, so no callback reaches this page while it is
        // torn down.
        if(mJHWebView!=null) {
            mJHWebView.setOnWebDelegate(null);
            ClientNoticeManager.removeKCWebView(mJHWebView);
            JHXMLHttpRequestManager.releaseServant(mJHWebView);

            ViewParent parent = mJHWebView.getParent();
            if (parent != null) {
                ViewGroup parentP = (ViewGroup)parent;
                parentP.removeView(mJHWebView);
            }
            mJHWebView.stopLoading();
            mJHWebView.getSettings().setJavaScriptEnabled(false);
            mJHWebView.clearHistory();
            mJHWebView.clearView();
            mJHWebView.loadUrl("about:blank");
            mJHWebView.removeAllViews();
            mJHWebView.destroy();
        }

        // Overlay servants and registrations are released here rather than in pause or resume.
        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.destoryServant();
            mOverlayScreenManager.destoryRegister();
        }
        // Drops the page-notification registration that setOperateManager made for this WebView.
        removeOperateManager();
         // After the list is nulled, page() ignores new ids and pageViewLife has nothing to
         // notify.
         if (mPageCallBackIdList != null) {
            mPageCallBackIdList.clear();
            mPageCallBackIdList = null;
        }
        if(mActionOperate != null){
            mActionOperate.destroy();
            mActionOperate = null;
        }


    }

    /**
     * 滚动到指定位置
     */
    public void setScrollHeight(JHWebView aWebView, String callBackId, JHArgList aArgList) {
    }

    //播放阅读内容
    public void setAudioRead(JHWebView aWebView, String callBackId, JHArgList aArgList) {
    }

    /**
     * Posts the follow and praise result without closing the page.
     */
    public void onBackPressed() {
        setFollowAndPraiseResult();
    }

    /**
     * The result is set before finish so that it is delivered to the caller.
     */
    public void finish() {
        setFollowAndPraiseResult();
        mActivity.finish();
    }

    /**
     * Posts the follow and praise result without finishing the activity.
     */
    public void fmFinish() {
        setFollowAndPraiseResult();
    }

    /**
     * Runs on the calling thread and only when the caller passed a requestcode. The result intent
     * carries requestcode, pagetype, isfollow and ispraise as a JSON string under
     * "native_async_dat". It is called from back, finish, fmFinish and destroy.
     */
    public void setFollowAndPraiseResult() {
        // Runs only when a requestcode is present. Each call replaces the activity result, so the
        // last call among back, finish, fmFinish and destroy decides the flags, for example
        // {"requestcode":..,"pagetype":3,"isfollow":true,"ispraise":false}.
        if (EmptyUtil.isNotEmpty(mTransitionBean.requestcode)) {
            try {
                Intent intent = new Intent();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("requestcode", mTransitionBean.requestcode);
                jsonObject.put("pagetype", mTransitionBean.pageType);
                jsonObject.put("isfollow", isFollow);
                jsonObject.put("ispraise", isPraise);
                intent.putExtra("native_async_dat", jsonObject.toString());
                mActivity.setResult(Activity.RESULT_OK, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Configuration changes are ignored here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {


    }

    /**
     * Tab下拉刷新
     */

    public RefreshableTopView getRefreshableTopView() {
        // Returns null here, so no refresh header is provided.
        return null;
    }

    /**
     * 如果底部有悬浮按钮，设置此rooterLayout
     */
    protected void setRooterLayout(RelativeLayout rooterLayout) {
        // Without this layout overlayFullScreen skips parsing overlay data.
        this.vRooterLayout = rooterLayout;
    }

    /**
     * Creates the overlay manager on first use; its listener hides the partial overlays in
     * vRooterLayout when a full-screen overlay is present. Data is parsed only with a root layout,
     * while the scroll hook is installed for any JHWebView.
     */
    public void overlayFullScreen(JHArgList aArgList, final String overlayDatas, WebView webView) {
        if (mOverlayScreenManager == null) {
            mOverlayScreenManager = new OverlayScreenManager();
            mOverlayScreenManager.setOnContainFullPartOverlayListener(new OverlayScreenManager.OnContainFullPartOverlayListener() {
                @Override
                public void isContainFullPartOverlay(boolean isContainFullPartOverlay) {
                    //判断是否包含全屏浮层，如果包含展示，则隐藏掉部分浮层
                    if (isContainFullPartOverlay && vRooterLayout != null) {
                        mOverlayScreenManager.hideShowPartOverlay(vRooterLayout, View.GONE);
                    }
                }
            });
        }

        // The callback id stays "" when no argument list was given.
        String callbackId = "";
        if (aArgList != null) {
            callbackId = aArgList.getString("callbackId");
        }
        if (vRooterLayout != null) {
            mOverlayScreenManager.parseOverlayScreenData(callbackId, mContext, overlayDatas, mTransitionBean, vRooterLayout);
        }

        if (mOverlayScreenManager != null && webView != null && webView instanceof JHWebView) {
            mOverlayScreenManager.setViewOnScrollChange((JHWebView) webView);
        }
    }

    /**
     * Chooses the background flag and sends {LIFE_CYCLE_TYPE: value, LIFE_CYCLE_BACKGROUND: back}
     * to every registered id. A stop in background sets BackgroundPage and mIsBackGround, and the
     * next will-appear reports BackgroundPage once and clears the flag.
     */
    protected void pageViewLife(int value, boolean stop) {
        int back = PageLifeType.CommonPage;
        // When stop is true but the app is still in the foreground, and the value is not
        // will-appear, the message reports CommonPage.
        if (stop && AppUtil.isRunningOnBackground(mContext)) {
            mIsBackGround = true;
            back = PageLifeType.BackgroundPage;
        } else if (value == PageLifeType.ycLifeCycleTypeWillAppear) {
            if (mIsBackGround) {
                back = PageLifeType.BackgroundPage;
            }
            mIsBackGround = false;
        }
        String key = PageLifeType.LIFE_CYCLE_TYPE;
        String str_back = PageLifeType.LIFE_CYCLE_BACKGROUND;

        if (EmptyUtil.isNotEmpty(mPageCallBackIdList)) {
            for (String s : mPageCallBackIdList) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put(key, value);
                        jsonObject.put(str_back, back);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    LogUtil.e("dev_trace", "数据：" + jsonObject.toString());
                    // Each registered id gets its own JSON object, and empty ids are skipped.
                    JHJSBridge.callJS(mJHWebView, s, jsonObject);
                }
            }
        }
    }


    /**
     * Sends a single key-value JSON object to one callback id and does nothing when the id is
     * empty.
     */
    protected void handleJsCallback(JHWebView aWebView, String aCallbackId, String key, Object value) {
        if (!EmptyUtil.isEmpty(aCallbackId)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put(key, value);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            LogUtil.d("handleJsCallback", jsonObject.toString());
            JHJSBridge.callbackJS(aWebView, aCallbackId, jsonObject);
        }
    }

    /**
     * Invoked after the hot-update broadcast has reloaded the page.
     */
    public interface OnHtmlRefreshListener {
        void onHtmlRefresh();
    }

    /**
     * Optional listener; the broadcast handler checks it for null before calling it.
     */
    protected OnHtmlRefreshListener mOnHtmlRefreshListener;

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    public void setOnHtmlRefreshListener(OnHtmlRefreshListener listener) {
        this.mOnHtmlRefreshListener = listener;
    }

    protected void setOperateManager() {
        //预热注册通知接口
        ClientPageWebviewManager pageNoticeManager = new ClientPageWebviewManager();
        // Registers this page as the listener for page notices on the WebView held at this moment.
        pageNoticeManager.setListener(mJHWebView, this);
    }

    /**
     * Removes the registration that setOperateManager made for this WebView.
     */
    protected void removeOperateManager() {
        ClientPageWebviewManager.removeKCWebView(mJHWebView);
    }

    /**
     * Adds non-empty ids without removing duplicates, so an id registered twice is notified twice
     * on each lifecycle change.
     */
    @Override
    public void page(String callbackId) {
        if (mPageCallBackIdList != null && !TextUtils.isEmpty(callbackId)) {
            mPageCallBackIdList.add(callbackId);
        }
    }

    /**
     * Matches devices whose model name ends in "AL00".
     */
    public boolean isWebViewSpecialModel() {
        boolean isSpecialModel = Build.MODEL.endsWith("AL00");//型号以AL00结尾的机型
        return isSpecialModel;
    }


    /**
     * One-shot guard for pageLoadTime. It is re-armed by pageStartTime in the constructor and set
     * after a report and in destroy.
     */
    private boolean isGetTimer = false;

    //页面打开时间开始
    private void pageStartTime() {
        // Marks when the page was opened and allows one timing report.
        mStartLoadTimer = System.currentTimeMillis();
        isGetTimer = false;
    }

    //页面隐藏加载动画时获取隐藏的时间
    private void hideloadingTime() {
        // If the main request has not reported success, timing is sent now with this end time;
        // otherwise it waits for pageLoadFinished.
        mEndLoadTimer = System.currentTimeMillis();
        // 如果接口报错了 这个在接口报错地方调用
        if (!isMainInterfaceSuccess) {
            pageLoadTime();
        }
    }

    /**
     * Start of the local H5 load, set by loadTestPage.
     */
    private void startLoadH5Url() {
        mStartLoadH5Time = System.currentTimeMillis();
    }

    /**
     * End of the H5 load, set when the page finishes.
     */
    private void finishLoadH5Url() {
        mFinishLoadH5Time = System.currentTimeMillis();
    }

    /**
     * Sends one open-page timing report for checked page types. For example, start 1000, service
     * 1200 to 1800, end 2000 and now 2300 give times 1000, openpage 200, dataandhide 200, pageshow
     * 300 and total 1300.
     */
    private void pageLoadTime() {
        if (!isGetTimer && EmptyUtil.isNotEmpty(mTransitionBean) && OpenPageType.isCheckedPageType(mTransitionBean.pageType)) {
            // param must be non-null here, because it is read before the emptiness check below.
            String fromsource = mTransitionBean.param.get("fromsource");
            isGetTimer = true;
            // A timestamp that was never set stays 0, so a missing service start of 0 with a start
            // of 1000 reports -1000.
            long times = mEndLoadTimer - mStartLoadTimer;//时间差
            int pagetype = mTransitionBean.pageType;

            long openpageandstartservicetimes = mServiceStartTime - mStartLoadTimer;
            long dataandhideloadingtimes = mEndLoadTimer - mServiceEndTime;
            long h5times = mFinishLoadH5Time - mStartLoadH5Time;
            String newsid;
            if (EmptyUtil.isNotEmpty(mTransitionBean.param)) {
                newsid = mTransitionBean.param.get("newsid");
            } else {
                newsid = "0";
            }
            //是否为第一次上报数据
            boolean isFirstReport = Constant.Report.IS_FIRST_REPORT_TIME;

            //H5加载到页面显示时间差
            long pageLoadTime = System.currentTimeMillis();
            // Measured from hiding the loading view to this report, so the value depends on which
            // call triggered pageLoadTime.
            long pageshowtimes = pageLoadTime - mEndLoadTimer;
            long totaltimes = pageLoadTime - mStartLoadTimer;

            JSONObject addJsonObject = new JSONObject();
            try {
                // Reports 1 when the main request did not succeed or was never reported.
                addJsonObject.put("isserviceerror", isMainInterfaceSuccess ? 0 : 1);
                if (TextUtils.isEmpty(fromsource)) {
                    fromsource = "未获取来源";
                }
                addJsonObject.put("fromsource",fromsource);
                addJsonObject.put("starttime", mStartLoadTimer);
                addJsonObject.put("endtime", mEndLoadTimer);
                addJsonObject.put("serviceurlstarttime", mServiceStartTime);
                addJsonObject.put("serviceurlendtime", mServiceEndTime);
                addJsonObject.put("openpageandstartservicetime", openpageandstartservicetimes);
                addJsonObject.put("dataandhideloadingtime", dataandhideloadingtimes);
                addJsonObject.put("h5loadstarttime", mStartLoadH5Time);
                addJsonObject.put("h5loadfinishtime", mFinishLoadH5Time);
                addJsonObject.put("h5times", h5times);
                addJsonObject.put("plugVersion", HtmlUpdateHelper.getInstance().getRequestVerson());

                addJsonObject.put("isfirstreporttime", String.valueOf(isFirstReport));
                addJsonObject.put("pageloadfinishtime", pageLoadTime);
                addJsonObject.put("pageshowtime", pageshowtimes);
                addJsonObject.put("totaltime", totaltimes);

                //上报首页推荐接口时间
                addJsonObject.put("homerecommendtimes", mRecommendHomePageTimes);
                addJsonObject.put("iscachedata", String.valueOf(mIsCacheData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PVPlatformUtil.generationOpenPageTimeInClick(pagetype, newsid, times, mMainInterfaceTimer, isLoadNativeUrl, addJsonObject, isFirstReport);
            // Clears the shared first-report flag, so only the first report after it was set to
            // true carries true.
            Constant.Report.IS_FIRST_REPORT_TIME = false;
            LogUtil.e("dev_trace", pagetype + "===" + newsid + "==" + times + "==" + mMainInterfaceTimer + "==" + (isLoadNativeUrl ? "本地url" : "加载网络url") + "==" + addJsonObject.toString());
        }
    }

    /**
     * Stores the main request outcome and times. It must be called before hideLoadingView for a
     * success to defer the timing report to pageLoadFinished.
     */
    public void setMainNetworkInterfaceTime(boolean isSuccess, long interfaceTime, long serviceStartTime, long serviceEndTime, boolean isCacheData, AHError ahError) {
        mMainInterfaceTimer = interfaceTime;
        isMainInterfaceSuccess = isSuccess;
        mServiceStartTime = serviceStartTime;
        mServiceEndTime = serviceEndTime;
        mIsCacheData = isCacheData;
        mAHError = ahError;
    }

    /**
     * Stores only the duration, for example start 500 and end 740 give 240.
     */
    public void setRecommendHomePageInterfaceTime(long recommendHomePageStartTime, long recommendHomePageEndTime) {
        mRecommendHomePageTimes = recommendHomePageEndTime - recommendHomePageStartTime;
    }

    /**
     * Sends an error PV for article and video pages only. The message and code are filled only
     * when the main request failed and an error was supplied, and newsid is "" without params.
     */
    public void setPvPushEvent() {
        if (EmptyUtil.isNotEmpty(mTransitionBean) && OpenPageType.isArticleAndVideoPageType(mTransitionBean.pageType)) {
            String fromsource = mTransitionBean.param != null ? mTransitionBean.param.get("fromsource") : null;
            int pagetype = mTransitionBean.pageType;
            String newsid;
            if (EmptyUtil.isNotEmpty(mTransitionBean.param)) {
                newsid = mTransitionBean.param.get("newsid");
            } else {
                newsid = "";
            }
            String isserviceerror = isMainInterfaceSuccess ? "0" : "1";
            String errormessage = "", errorcode = "";
            if (!isMainInterfaceSuccess && EmptyUtil.isNotEmpty(mAHError)) {
                errormessage = mAHError.errorMsg;
                errorcode = mAHError.errorcode + "";
            }
            PVPlatformUtil.generationPvErrorClick(fromsource, pagetype, newsid, isserviceerror, errormessage, errorcode);
        }
    }
}

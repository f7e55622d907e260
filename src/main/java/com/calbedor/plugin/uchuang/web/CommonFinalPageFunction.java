package com.calbedor.plugin.uchuang.web;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.third.share.ShareActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.ArticlePictureActivity;
import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity;
import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity.PAGE_ATTRIBUTE;
import com.calbedor.plugin.uchuang.bean.CommonPageJsResEntity;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.fragment.articlepage.PlatformArticlePageFragment;
import com.calbedor.plugin.uchuang.inteface.ToggledFullscreenCallback;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.FellowOrUnFellowVUserServant;
import com.calbedor.plugin.uchuang.util.ArticleSetUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.FullScreenVideoUtil;
import com.calbedor.plugin.uchuang.util.H5InvokeUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.PhoneHelper;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.SysUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.util.Utils;
import com.calbedor.plugin.uchuang.view.pairscrollview.AutoScrollView;
import com.calbedor.plugin.uchuang.view.pairscrollview.AutoWebView;
import com.calbedor.ums.UmsAgent;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.listener.WebViewJSListener;
import com.calbedor.webview.listener.WebViewLoginListener;
import com.calbedor.webview.view.AHWebChromeClient;
import com.calbedor.webview.view.AHWebViewClient;
import com.calbedor.webview.view.JavaScriptObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * JS 交互
 * 
 */
public class CommonFinalPageFunction implements WebViewJSListener, WebViewInsidebrowserListener, WebViewLoginListener,UMengListener, ToggledFullscreenCallback {
    
	private static final String TAG = "SAMPLEAPP";
    /**
     * Host activity. setUrl and initWebView throw NullPointerException when it is null, and every
     * intent, dialog and toast here uses it.
     */
    private Activity mActivity;

    /**
     * Receives an HTML5 video's custom view in full screen. It is null with the one-argument
     * constructor, and then onShowCustomView ignores the request and the page stays visible.
     */
    private FrameLayout mVideoScreenLayout;

    /**
     * Set to true by loginOperal so the host can tell that a login was started from the page.
     * Nothing in this class sets it back to false.
     */
    public boolean LOGIN_FROM_H5 = false;

    /**
     * Message codes for mHandler. ERROR_URL_REQUEST loads the String carried in msg.obj, and
     * ERROR_REFRESH_URL_REQUEST reloads mUrl.
     */
    private static final int ERROR_URL_REQUEST = 4;
    private static final int ERROR_REFRESH_URL_REQUEST = 5;
    
    /**
     * Becomes true the first time progress reaches 60 while the page is still loading.
     * onPageStarted does not reset it, so it stays true for later pages.
     */
    protected boolean isShow = false;

    private AutoWebView mWebView;
    /**
     * Current page address. refreshPage replaces it with the result of getCurH5Url, and
     * onPageFinished compares the finished URL with it before reporting load status.
     */
    private String mUrl = "";
    /**
     * Cleared in onPageStarted and set when progress first reaches 100, so loadAdJs runs once per
     * page load.
     */
    private boolean isfinish = false;
    private CommonWebViewChromeClient mCommonWebViewChromeClient;

    private WebViewLoadStatus mWebViewLoadStatusListener;

    /**
     * Starts as an empty entity, so getAuthorid and the share code can read fields before the page
     * has sent any JSON. parseJSRequestData replaces it with a new object on every message.
     */
    private CommonPageJsResEntity mPageJsEntity = new CommonPageJsResEntity();
    private String mLabel;
    /**
     * Appended as pvid to read-end events in the sendevent bridge method.
     */
    private String mIntellPvid;
    private int mNewsId;
    /**
     * Kind of article shown. parseJSRequestData chooses its JSON keys by it, and several switch
     * statements read it; switching on a null enum throws NullPointerException, so set it before
     * the page can send routed links.
     */
    private PlatformArticlePagerActivity.PAGE_ATTRIBUTE mNewsType;
    /**
     * Follow state of the page author, 0 for not followed and 1 for followed, taken from the
     * page's followtype parameter. It flips after a successful local or server change.
     */
    private int mFollowType;
    private PlatformArticlePageFragment mFragment;
    private OnWebLoadListener mOnWebLoadListener;
    /**
     * Share-jump address that setShareUrl builds just before each share method reads it.
     */
    private String mShareUrl;

    /**
     * No video container is given here, so a full-screen HTML5 video is ignored.
     */
    public CommonFinalPageFunction(Activity activity) {
        mActivity = activity;
    }

    public CommonFinalPageFunction(Activity activity, FrameLayout frameLayout) {
        mActivity = activity;
        mVideoScreenLayout = frameLayout;
    }
    /**
     * The fragment is used for follow-button state, the outer scroll view, the share drawer and
     * login requests, and those paths assume it has been set.
     */
    public void setFragment(PlatformArticlePageFragment mFragment) {
        this.mFragment = mFragment;
    }
    
    /**
     * Throws when the activity or the web view is missing, so initWebView must run first. A URL
     * that is neither http nor https is dropped with no load and no error.
     */
    public void setUrl(String url) {
        if (mActivity == null) {
            throw new NullPointerException(
                    "加载当前网页的容器不能为空");
        }
        if (mWebView == null) {
            throw new NullPointerException(
                    "加载的webview不能为空");
        }
        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            mUrl = url;
            refreshPage();
        }
    }

    public void setNewsId(int newsId) {
        this.mNewsId = newsId;
    }

    public void setIntellPvid(String intellPvid) {
        mIntellPvid = intellPvid;
    }

    public void setPvLabel(String label) {
        this.mLabel = label;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public CommonFinalPageFunction setNewsType(PlatformArticlePagerActivity.PAGE_ATTRIBUTE mNewsType) {
        this.mNewsType = mNewsType;
        return this;
    }

    public CommonWebViewChromeClient getWebChromeClient() {
        return mCommonWebViewChromeClient;
    }

    /**
     * Cookies are written before the load so the first request already carries them. With an empty
     * mUrl, debug builds throw, and release builds only refresh the cookies and load nothing.
     */
    public void refreshPage() {

        setCookies();
        if (TextUtils.isEmpty(mUrl)) {
            if (LogUtil.isDebug()) {
                throw new NullPointerException("当前页面加载的URL不能为空");
            }
        } else {
            // mUrl keeps the rewritten address, and onPageFinished compares against that value
            // rather than the one passed to setUrl.
            mUrl = HttpHttpsManager.getInstance().getCurH5Url(mUrl);
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Loads inline content under baseUrl after the same cookie step as refreshPage. Empty data
     * throws in debug builds and is skipped otherwise.
     */
    public void loadData(String baseUrl,String data, String mimeType,
            String encoding, String failUrl) {
        setCookies();
        if (TextUtils.isEmpty(data)) {
            if (LogUtil.isDebug()) {
                throw new NullPointerException("当前页面加载的内容不能为空");
            }
        } else {
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
        }
    }
    
    /**
     * Builds the cookie map given to AutoWebView.setCookies. It holds the user id (0 when logged
     * out), a fixed app key and platform, the client version, the device id, the URL-encoded
     * device name and OS version, a signature, the user token under pcpopclub and a JSON string
     * under newsinfo.
     */
    private void setCookies() {
        if (mWebView == null) {
            throw new NullPointerException("加载的webview不能为空");
        }
        // Stays empty for a logged-out user, so both pcpopclub and the au field of newsinfo are
        // sent as empty strings.
        String token = "";
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("app_userid",
                UserHelper.getUser() != null ? String.valueOf(UserHelper
                        .getUser().getUserId()) : "0");
        cookies.put("app_key", "auto_android");
        cookies.put("app_platform", "android");
        cookies.put("app_ver", AHClientConfig.getInstance()
                .getAhClientVersion());
        cookies.put("app_deviceid", PhoneHelper.getIMEI());
        if (UserHelper.getUser() != null) {
            token = UserHelper.getUser().getUserToken();
        }
        try {
            cookies.put("app_devicename", URLEncoder.encode(Build.MODEL, "utf-8"));
            cookies.put("app_sysver", URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
            // The signature input joins each key name and its value in alphabetical key order,
            // using the same encoded device name and OS version as the cookies. Changing the order
            // or any value changes the app_sign result that SignHelper returns.
            StringBuilder mSignBuilder = new StringBuilder();
            mSignBuilder.append("app_deviceid").append(PhoneHelper.getIMEI());
            mSignBuilder.append("app_devicename").append(
                    URLEncoder.encode(Build.MODEL, "utf-8"));
            mSignBuilder.append("app_key").append("auto_android");
            mSignBuilder.append("app_platform").append(
                    "android");
            mSignBuilder.append("app_sysver").append(
                    URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
            mSignBuilder.append("app_userid").append(
                    UserHelper.getUser() != null ? UserHelper.getUser()
                            .getUserId() : 0);
            mSignBuilder.append("app_ver").append(
                    AHClientConfig.getInstance().getAhClientVersion());
            String mOriginalSign = mSignBuilder.toString();
            String appSign = SignHelper.getStringSign(mOriginalSign);
            cookies.put("app_sign", appSign);
            cookies.put("pcpopclub", token);
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, app_devicename, app_sysver, app_sign and pcpopclub are all
            // missing from the map, but the other cookies are still sent.
            e.printStackTrace();
        }

        // newsinfo packs display settings and device data into a formatted JSON string: version
        // code, picture mode, skin mode, font size, page screen width, device id, token, network
        // mode and provider, IMSI, and the saved longitude and latitude.
        String newsCookies = String
                .format("{\"appid\":2,\"pm\":2,\"version\":\"%s\",\"smallpicmodule\":%s,\"nightmodule\":%s,\"fountsize\":%s,\"screenwidth\":%s, \"deviceid\":\"%s\",\"au\":\"%s\",\"network\":\"%s\",\"netprovider\":\"%s\",\"imsi\":\"%s\",\"lng\":\"%s\",\"lat\":\"%s\"}\"; domain=site.example",
                        SysUtil.getVersionCode(),
                        ArticleSetUtil.getPicMode(),
                        ArticleSetUtil.getSkinMode(),
                        ArticleSetUtil.getFontSize(),
                        DataCache.getScreenWidthForPage(),
                        PhoneHelper.getIMEI(),
                        token,
                        PhoneHelper.getNetWorkMode(),
                        PhoneHelper.getNetProvider(),
                        PhoneHelper.getIMSI(),
                        SpHelper.getLocalLo(),
                        SpHelper.getLocalLa());
        LogUtil.d(TAG, "cookie=====" + newsCookies);
        cookies.put("newsinfo", newsCookies);
        mWebView.setCookies(cookies);
    }

    /**
     * 初始化AutoWebView
     */
    @SuppressLint("NewApi")
    public AutoWebView initWebView() {
        // Creates a new AutoWebView on every call and returns it for the caller to add to its
        // layout. A second call points all later loads and scripts at the new view only.
        if (mActivity == null) {
            throw new NullPointerException("初始化webview的容器为null");
        }
        mWebView = new AutoWebView(mActivity);
        WebSettings mWebSettings = mWebView.getSettings();
        // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, available from API 21. It lets an https
        // page load http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(0);
        }
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // 启用或禁用应用程序缓存api。
        mWebSettings.setAppCacheEnabled(true);
        // 设置是否使用dom存储api 。 默认为 false 。
        mWebSettings.setDomStorageEnabled(true);
        // 使用默认缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 不使用 viewport 标签定义的宽度
        mWebSettings.setUseWideViewPort(false);
        // 不支持缩放
        mWebSettings.setSupportZoom(false);
        // 不使用内置缩放控件
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDatabaseEnabled(true);
        // Geolocation data is stored in the app-private database directory that getDir creates
        // when it is missing.
        final String dir = mActivity.getDir("database",
                Context.MODE_PRIVATE).getPath();
        mWebSettings.setGeolocationDatabasePath(dir);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDisplayZoomControls(false);
        // This object is registered as the JS object's listener, which is how jsListener gets the
        // page's JSON. The JS object also exposes changeValue to page script.
        SubJavaScriptObject mSubJavaScriptObject = new SubJavaScriptObject(mActivity, true);
        mSubJavaScriptObject.setListener(CommonFinalPageFunction.this);
        mWebView.setJSBuiltinObj(mSubJavaScriptObject);
        // The page client sends every URL back to this object's router and reports load status.
        // This object is also its login and in-app-browser listener.
        CommonWebViewClient mCommonWebViewClient = new CommonWebViewClient(mWebView);
        mCommonWebViewClient.setLoginListener(this);
        mCommonWebViewClient.setInsidebrowserListener(this);
        mWebView.setWebViewClient(mCommonWebViewClient);
        // The web view is the non-video view and mVideoScreenLayout is the video host, so a
        // full-screen video hides the page. Full-screen changes come back through
        // toggledFullscreen.
        mCommonWebViewChromeClient = new CommonWebViewChromeClient(mWebView, mVideoScreenLayout);
        mCommonWebViewChromeClient.setOnToggledFullscreen(this);
        mWebView.setWebChromeClient(mCommonWebViewChromeClient);
        bindJSMethod();
        return mWebView;
    }
    
    
    /**
     * JS 方法
     */
    private void bindJSMethod() {
        // Handles the page's sendevent call. It reads eventid from the JSON arguments and posts it
        // to UmsAgent as an H5 event.
        mWebView.bindProtocolMethod("sendevent", new AHJsBridgeWebViewClient.Method() {

            @Override
            public void execute(Object args, AHJsBridgeWebViewClient.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    String url = ((JSONObject) args).optString("eventid");
                    if (!TextUtils.isEmpty(url)) {
                        // A read-end anchor gets the pvid added when one is set. For example,
                        // eventid 'e?k=article_read_end_anchor' with pvid 'p1' becomes
                        // 'e?k=article_read_end_anchor&pvid=p1'. The join uses '&', so it assumes
                        // the id already has a query part.
                        if (url.contains("article_read_end_anchor")
                                && !TextUtils.isEmpty(mIntellPvid)) {
                            url = url + "&pvid=" + mIntellPvid;
                        }
                        UmsAgent.postEventH5(
                                mActivity.getApplicationContext(), url);
                    }
                } else {
                    // Null or non-object arguments are only logged.
                    LogUtil.w(TAG, "sendevent args null");
                }
            }
        });
    }

    /**
     * A web video entering or leaving its own full-screen view turns the page.
     */
    @Override
    public void toggledFullscreen(boolean fullscreen) {
        // Each direction changes orientation only when the current requested orientation is the
        // opposite fixed one.
        if (fullscreen) {
            setLandScapeScreen();
        } else {
            setPortraitScreen();
        }
    }

    /**
     * 屏幕旋转为竖屏
     */
    public void setPortraitScreen() {
        // Flips only from landscape. A portrait, unspecified or sensor orientation is left as it
        // is.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 屏幕旋转为横屏
     */
    public void setLandScapeScreen() {
        // Flips only from portrait, so the call does nothing when the activity has no fixed
        // portrait request.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Handles the page's changeValue flag. 0 goes full screen in landscape and stops the
     * fragment's AutoScrollView from scrolling; 1 restores system UI visibility, window flags and
     * portrait and turns scrolling back on. Any other value does nothing.
     */
    public void setPortraitScreen(int fullScreenFlag) {
        switch (fullScreenFlag){
            case 0:
                try {
                    // Full screen starts only from portrait, so a repeated 0 while already in
                    // landscape has no effect.
                    if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        AutoScrollView autoScrollView = mFragment.getAutoScrollView();
                        if(autoScrollView!=null) {
                            autoScrollView.setEnableScroll(false);
                        }
                    }
                }catch (NullPointerException e){
                    // A missing window, fragment or scroll view shows up as a NullPointerException
                    // and is only logged. Any steps already applied stay in place.
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    // Scrolling is turned back on even when the activity was not in landscape, so
                    // a 1 always unlocks the scroll view.
                    AutoScrollView autoScrollView = mFragment.getAutoScrollView();
                    if(autoScrollView!=null){
                        autoScrollView.setEnableScroll(true);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void jsListener(JSONObject mJsonObject) {
        // Parsing runs before the listener, so onJsLoadComplete observers already see the new
        // getPageJsEntity result and image list.
        parseJSRequestData(mJsonObject);
        LogUtil.d(
                TAG,
                "jsListener-----mJsonObject==" + mJsonObject.toString());
        if (mWebViewLoadStatusListener != null) {
            mWebViewLoadStatusListener.onJsLoadComplete(mJsonObject);
        }
    }

    public void setJSloadStatusListener(WebViewLoadStatus listener) {
        mWebViewLoadStatusListener = listener;
    }

    /**
     * 解析Js 返回的数据
     */
    private void parseJSRequestData(JSONObject obejct) {
        // Collects share info, article properties, the image list and related-article ids into a
        // new entity, then installs it as mPageJsEntity at the very end.
        CommonPageJsResEntity result = new CommonPageJsResEntity();
        JSONObject shareObj = (JSONObject) obejct.opt("shareinfo");
        JSONObject articleObj = (JSONObject) obejct.opt("articleproperty");
        JSONArray platImgList = null;
        // P_WECHATUCHUANG pages nest the image array as imglist.imageulr. Every other kind reads a
        // top-level imagelist array.
        if (mNewsType == PAGE_ATTRIBUTE.P_WECHATUCHUANG) {
            JSONObject imglist = (JSONObject) obejct.opt("imglist");
            if(imglist!=null) {
                platImgList = (JSONArray) imglist.opt("imageulr");
            }
        } else {
            platImgList = (JSONArray) obejct.opt("imagelist");
        }
        // These author and report fields are read from the top level of the JSON, not from
        // articleproperty. optString gives an empty string for a missing key.
        result.articleProperty.reporturl = obejct.optString("reporturl");
        result.articleProperty.authorid = obejct.optString("authorid");
        result.articleProperty.authorname = obejct.optString("nickname");
        result.articleProperty.authorhead = obejct.optString("authorimage");
        result.articleProperty.thumbIcon = obejct.optString("thumicon");
        if (shareObj != null) {
            result.shareInfo.shareurl = shareObj.optString("shareurl");
            result.shareInfo.sharetitle = shareObj.optString("sharetitle");
            result.shareInfo.sharedesc = shareObj.optString("sharedesc");
            result.shareInfo.shareurl = shareObj.optString("shareurl");
            result.shareInfo.sharelogo = shareObj.optString("sharelogo");
            result.shareInfo.shareicon = shareObj.optString("shareicon");
        }

        if (articleObj != null) {
            result.articleProperty.allowcomment = articleObj.optInt("allowcomment");
            result.articleProperty.allowfavorites = articleObj.optInt("allowfavorites");
            result.articleProperty.pagelist = articleObj.optString("pagelist");
            result.articleProperty.pagenum = articleObj.optString("pagenum");
            result.articleProperty.videourl = articleObj.optString("videourl");
            result.articleProperty.imgurl = articleObj.optString("imgurl");
            // pageindex defaults to -1 when absent, while the other integer fields default to 0.
            result.articleProperty.pageIndex = articleObj.optInt("pageindex",-1);
            if (articleObj.has("publictime")) {// 发布时间字段兼容 publictime 与 publishtime
                result.articleProperty.publishtime = articleObj.optString("publictime");
            } else {
                result.articleProperty.publishtime = articleObj.optString("publishtime");
            }
            result.articleProperty.platfmediatype = articleObj.optString("mediatype");
            result.articleProperty.platfmediaurl = articleObj.optString("mediaurl");
            result.articleProperty.platfmediatime = articleObj.optString("mediatime");
            result.articleProperty.vid = articleObj.optString("mediaid");
            result.articleProperty.title = articleObj.optString("title");
            // Video and audio pages take their playable address from mediaurl, which overrides any
            // videourl value read just above.
            if(mNewsType == PAGE_ATTRIBUTE.P_VIDEO
                    || mNewsType == PAGE_ATTRIBUTE.P_AUDIO){
                result.articleProperty.videourl = result.articleProperty.platfmediaurl;
            }
            result.articleProperty.authorPage = articleObj.optString("authorpage");
            String playTimesStr = articleObj.optString("playtimes");
            // The raw playtimes string goes through Utils.formatToTenThousand before it is stored.
            result.articleProperty.playTimes = Utils.formatToTenThousand(playTimesStr);
            result.articleProperty.duration = articleObj.optString("duration");
            result.articleProperty.seriesId = articleObj.optString("seriesids");
            result.articleProperty.sessionId = articleObj.optString("session_id");
        }
        // The shared image list is cleared and refilled only when this message carries an image
        // array. Otherwise the previous images stay.
        if (platImgList != null) {
            platimageList.clear();
            try {
                for (int i = 0; i < platImgList.length(); i++) {
                    ImageEntity imageEntity = new ImageEntity();
                    JSONObject jsObj = (JSONObject) platImgList.get(i);
                    // P_WECHATUCHUANG items supply img, replycount and baseimg, and other items
                    // supply imageurl and description. smallPic is the value the platformtagimage
                    // route later matches against.
                    if(mNewsType ==PAGE_ATTRIBUTE.P_WECHATUCHUANG){
                        imageEntity.setSmallPic(jsObj.optString("img"));
                        imageEntity.setReplyCount(jsObj.optInt("replycount"));
                        imageEntity.setBaseImageUrl(jsObj.optString("baseimg"));
                    }else {
                        imageEntity.setSmallPic(jsObj.optString("imageurl"));
                        imageEntity.setImgDescription(jsObj.optString("description"));
                    }
                    platimageList.add(imageEntity);
                }
            } catch (JSONException e) {
                // A failure partway through the array leaves the images added so far in the list.
                e.printStackTrace();
            }
        }
        // 相关pv
        if(obejct.has("relatedarticles")) {
            // Related ids are kept in page order so the platformdetail route can turn a tapped id
            // into a 1-based position.
            JSONObject relatedObj = obejct.optJSONObject("relatedarticles");
            result.articleProperty.relatedPVid = relatedObj.optString("pvid");
            JSONArray relatedList  =relatedObj.optJSONArray("articlelist");
            if(relatedList!=null){
                for (int i = 0; i < relatedList.length(); i++) {
                    result.articleProperty.relatedIdList.add(relatedList.optInt(i));
                }
            }
        }
        setPageJsEntity(result);
    }

    /**
     * 登錄
     */
    public void loginOperal(Map<String, String> params) {
        // The flag is raised before the login plugin opens, so a host checking it after login sees
        // true.
        LOGIN_FROM_H5 = true;
        SchemaInvokeUtil.launchLoginAndRegistPlugin(mActivity);
    }

    /**
     * 对h5页面透明传传递的参数
     * 
     * @param url 要打开的地址
     */
    public void transOperal(String url) {

        // 跳转到普通的网页
        Intent browerIntent = new Intent();
        // Opens the address in CommBrowserActivity through its url extra without checking it.
        browerIntent.setClass(mActivity, CommBrowserActivity.class);
        browerIntent.putExtra("url", url);
        mActivity.startActivity(browerIntent);
    }

    public interface OnWebLoadListener {
        int threshold = 30;

        /**
         * Gets every progress change from CommonWebViewChromeClient before this class runs its own
         * flag and ad logic.
         */
        void onProgressChanged(WebView view, int newProgress);
    }
 

    public void setOnWebLoadListener(OnWebLoadListener pListener) {
        mOnWebLoadListener = pListener;
    }

    /**
     * Calls the page's GetALocation with 'news' and the page number. It does nothing before
     * initWebView.
     */
    public void gotoPgIndex(int pPage) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:GetALocation('news'," + pPage + ")");
        }
    }

    /**
     * 调用广告位
     */
    protected void loadAdJs() {
        // 广告位调用
        LogUtil.i("adlog", "文章最终页调用ad");
        // Calls the page's LoadAdvert with the network provider, a fixed '0', device id, MAC
        // address, current city id, brand, model and user agent. String values are quoted, while
        // provider and city id go in bare. CommonWebViewChromeClient calls this once per page when
        // progress reaches 100.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:LoadAdvert("
                    + PhoneHelper.getNetProvider() + "," + "'0','"
                    + PhoneHelper.getIMEI() + "','"
                    + PhoneHelper.getMACAddress() + "',"
                    + LocationHelper.getInstance().getCurrentCityId(false) + ",'"
                    + Build.BRAND + "','" + Build.MODEL + "','"
                    + NetConstant.USER_AGENT + "')");
        }

    }

    /**
     * 更改图片模式
     */
    public void loadChangeImageModeJS() {
        // Sends the stored picture mode to the page's changeImageMode, then records the matching
        // statistic.
        if (mWebView != null) {
            int type = ArticleSetUtil.getPicMode();
            String date = "javascript:changeImageMode('" + type + "')";
            mWebView.loadUrl(date);

            pvArticleDetailPicModeClick(type);
        }
    }

    /**
     * 无图还是有图PV
     * @param picmode 当前文章页正文页图片显示模式
     */
    private void pvArticleDetailPicModeClick(int picmode) {
        // Mode 1 is reported as 6 and every other mode as 7. For example, picmode 0 sends '7'
        // together with the news id.
        final int pPicMode = picmode == 1 ? 6 : 7;
        PVPlatformArticlePageUtil.pvArticleDetailMoreClick("" + mNewsId, "" + pPicMode);
    }

    /**
     * 改变模式
     */
    public void loadChangeModeCommonJS() {
        LogUtil.i(TAG, "--------普通文章最终页------字体改变或者夜间模式改变--------");
        if (mWebView != null) {
            // Font setting 0 maps to normal, 1 to big and 2 to small; any other value falls back
            // to normal. The skin mode is passed as a quoted number, e.g. ChageModel('big','1').
            int font = ArticleSetUtil.getFontSize();
            String fontSize = "normal";
            switch (font) {
            case 0:
                fontSize = "normal";
                break;
            case 1:
                fontSize = "big";
                break;
            case 2:
                fontSize = "small";
                break;
            }
            int mode = ArticleSetUtil.getSkinMode();
            String date = "javascript:ChageModel('" + fontSize + "','" + mode
                    + "')";
            mWebView.loadUrl(date);
        }

    }

    /**
     * 改变模式
     */
    public void loadChangeModePlatformJS() {
        LogUtil.i(TAG,
                "--------优创+最终页------字体改变或者夜间模式改变--------");
        if (mWebView != null) {
            // Unlike loadChangeModeCommonJS, this passes the raw font index and skin mode as bare
            // numbers, e.g. changeModel(1,0).
            int font = ArticleSetUtil.getFontSize();
            int mode = ArticleSetUtil.getSkinMode();
            String date = "javascript:changeModel(" + font +"," + mode
                    + ")";
            mWebView.loadUrl(date);
        }

    }

    public CommonPageJsResEntity getPageJsEntity() {
        return mPageJsEntity;
    }

    public void setPageJsEntity(CommonPageJsResEntity mPageJsEntity) {
        this.mPageJsEntity = mPageJsEntity;
    }

    /**
     * 销毁
     * */
    public void destroy() {
        // Does nothing when initWebView has not run.
        if (mWebView != null) {
            mWebView.destory();
            mWebView.stopLoading();
        }
    }

    /**
     * webView 加载状态
     * 
     */
    public interface WebViewLoadStatus {

        // 加载错误
        void onLoadError();

        // 数据加载完成
        void onLoadComplete();

        // JS返回数据
        void onJsLoadComplete(JSONObject result);

    }

    /**
     * Turns every ㊣ into &. Null and empty text come back unchanged.
     */
    private String replaceSpecChar(String text) {
        if (!TextUtils.isEmpty(text) && text.contains("㊣")) {
            return text.replace("㊣", "&");
        }
        return text;
    }

    /**
     * 拦截url请求
     */
    public boolean shouldOverrideUrlLoading(String url) {
        // Public entry that runs the same routing against this object's own web view. true means
        // the URL was handled here.
        return shouldOverrideUrlLoading(mWebView, url);
    }

    /**
     * Routes by prefix. It returns true when the URL was handled here, so the WebView does not
     * load it, and false to let the caller decide, which in CommonWebViewClient means
     * AHWebViewClient's handling. Null or empty URLs, unknown prefixes, geo: links, an empty
     * newsid decode and follow links without followtype return false.
     */
    private boolean shouldOverrideUrlLoading(final WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = null;
            com.calbedor.mainlib.common.util.LogUtil.d(TAG, "shouldOverrideUrlLoading() url = " + url);
            // geo: links are left to default handling.
            if (url.startsWith("geo:")) {
                return false;
            } else if (url.startsWith("insidebrowser:")) {
                // Everything after the prefix is taken as the address for CommBrowserActivity.
                String myurl = url.replace("insidebrowser:", "");
                CommBrowserActivity.invoke(mActivity, myurl);
                return true;
            } else if (url.startsWith("autohome://insidebrowser?")) {
                // The query form carries the target in its url parameter, which Uri returns
                // decoded.
                uri = Uri.parse(url);
                String myurl = uri.getQueryParameter("url");
                CommBrowserActivity.invoke(mActivity, myurl);
                return true;
            }else if (url.startsWith("downloadandroid:")) {
                String myurl = url.replace("downloadandroid:", "");
                // The rest of the URL is opened with ACTION_VIEW, and the system picks a handler.
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(myurl));
                mActivity.startActivity(viewIntent);
                return true;
            } else if (url.startsWith("tel:")) {
                // The number is first shown in a confirm dialog. The call starts only on the
                // positive button, and any failure starting ACTION_CALL is caught and logged.
                String tel = url.replace("tel:", "");
                final String number = tel;
                final String callNumber = "tel://" + tel;
                new AlertDialog.Builder(mActivity).setMessage(number)
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent call = new Intent(Intent.ACTION_CALL);
                                    call.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    call.setData(Uri.parse(callNumber));
                                    mActivity.startActivity(call);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }).setNegativeButton("取消", null).show();

                return true;
            } else if (url.startsWith("appevent:")) {
                String refresh = url.replace("appevent:", "");
                // Only appevent:refresh reloads. Loading stops, the view is cleared, and the
                // reload of mUrl is posted through mHandler so it runs after this callback
                // returns. Any other appevent value is swallowed.
                if (refresh.equals("refresh")) {
                    view.stopLoading();
                    view.clearView();
                    mHandler.sendEmptyMessage(ERROR_REFRESH_URL_REQUEST);
                    return true;
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                // Builds an ACTION_SEND chooser with the address as the only recipient and an
                // empty subject and body.
                String mail = url.replace("mailto:", "");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[] { mail });
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setType("text/html");
                mActivity.startActivity(Intent.createChooser(
                        intent, "请选择"));
                return true;
            }

            // The prefix check runs on the lower-cased URL, so any capitalisation of it is
            // swallowed without loading.
            if (url.toLowerCase().startsWith("targetvidoeplayurl:")) {
                return true;
            }
            // 兼容普通文章客户端交互 ---- 跳转
            if (url.startsWith("actionfrom:newsid")) {
                // Decodes the URL and takes the token after the first ㊣ as the page number. For
                // example, a decoded 'actionfrom:newsid㊣3' calls gotoPgIndex(3). A non-numeric
                // token is logged and the URL is still consumed.
                String urlDecode = getUrlDecode(url);
                if (TextUtils.isEmpty(urlDecode)) {
                    return false;
                }
                String[] ss = urlDecode.split("㊣");
                try {
                    gotoPgIndex(Integer.parseInt(ss[1]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return true;
            }else if(url.startsWith("autohome://platformuser")){
                // Opens the author's page from the authorid parameter and records the click with
                // the current analytics user id.
                uri = Uri.parse(url);
                String authorId = uri.getQueryParameter("authorid");
                SchemaInvokeUtil.invokePlatFormUser(mActivity, String.valueOf(authorId), 0);
                PVPlatformArticlePageUtil.recordBigUserClick(UmsAnalytics.getUserId(), authorId, 0);
                return true;
            }else if (url.startsWith("autohome://platformlabel")){
                uri = Uri.parse(url);
                // Opens the tag list page with labelid passed as tagid and the converted label
                // name as title, then records the label click.
                String labelid = uri.getQueryParameter("labelid");
                String labelname = uri.getQueryParameter("labelname");
                // 替换非法字符 ㊣ 为&
                labelname = replaceSpecChar(labelname);
                TransitionBean transitionBean = new TransitionBean();
                transitionBean.title = labelname;
                transitionBean.modeName = "extend-tag-name";
                transitionBean.pageType = CommonPageType.TagList.value();
                Map<String,String> map = new HashMap<>();
                map.put("tagid", labelid);
                transitionBean.param = map;
                H5InvokeUtil.invokeH5Activity(mActivity, transitionBean);
                // pv
                PVPlatformUtil.generateLabelClick(labelid, "");
                return true;
            }else if(url.startsWith("autohome://platformdetail")){
                uri = Uri.parse(url);
                // newsid stays 0 when the parameter is absent. A non-numeric value makes parseInt
                // throw.
                int newsid = 0;
                if(!TextUtils.isEmpty(uri.getQueryParameter("newsid"))){
                    newsid = Integer.parseInt(uri.getQueryParameter("newsid"));
                }
                String type = uri.getQueryParameter("type");
                String title = uri.getQueryParameter("title");
                // 替换非法字符 ㊣ 为&
                title = replaceSpecChar(title);

                // typeId is '2' for P_WECHATUCHUANG and '1' for every other kind.
                String typeId = "1";
                if(PAGE_ATTRIBUTE.P_WECHATUCHUANG ==mNewsType){
                    typeId = "2";
                }
                // For related-article taps, position is 1 plus the id's index in relatedIdList, or
                // 1 when the id is not found. For example, list [11, 22, 33] and newsid 22 give
                // position 2.
                String related = uri.getQueryParameter("related");
                if (!TextUtils.isEmpty(related) && related.equals("1")) {
                    String relatedPVid  = getPageJsEntity().articleProperty.relatedPVid;
                    List<Integer> relatedIdList = getPageJsEntity().articleProperty.relatedIdList;
                    int position = 1;
                    for (int i = 0; i < relatedIdList.size(); i++) {
                        if (newsid == relatedIdList.get(i)) {
                            position = position + i;
                            break;
                        }
                    }
                    // 相关文章点击统计
                    UmsAnalytics.postEventWithParams("chejiahao_recommend", createPlatArticleUmsParam(mPageJsEntity != null ? getAuthorid() : "", typeId, newsid, position,relatedPVid));
                }

                // The final page opens for every detail link, whether it is related or not.
                SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, "" + newsid, title, type, "0", "0", "1");
                return true;
            }else if (url.startsWith("autohome://platformtagimage")){
                uri = Uri.parse(url);
                // Pipe characters become %7c before the value is compared with each stored
                // smallPic. imgIndex is 1-based and stays 1 when nothing matches; a match at list
                // index 2 sends '3'.
                String imgurl = uri.getQueryParameter("imgurl");
                imgurl = imgurl.replaceAll("\\|", "%7c");
                // With no parsed images, only a toast is shown and the URL is still consumed.
                if(platimageList.size()>0) {
                    int imgIndex = 1;
                    for (int i=0;i<platimageList.size();i++) {
                        if (platimageList.get(i).getSmallPic().equals(imgurl)) {
                            imgIndex = (i + 1);
                            break;
                        }
                    }
                    Intent intent = new Intent(mActivity, ArticlePictureActivity.class);
                    intent.putExtra("objectId", mNewsId);
                    if (mPageJsEntity != null) {
                        String seriesId = mPageJsEntity.articleProperty.seriesId;
                        intent.putExtra("seriesId", seriesId);
                    }
                    intent.putExtra("shareContent", mPageJsEntity.shareInfo.sharetitle);
                    intent.putExtra("platImgIndex", "" + imgIndex);
                    intent.putExtra("platImgList", (Serializable) platimageList);
                    intent.putExtra("youChuangShareUrl", mPageJsEntity.shareInfo.shareurl);

                    // youChuangFrom is 2 for short articles and any unlisted kind, 6 for long
                    // articles and 8 for P_WECHATUCHUANG. Unlike the routes below, video and audio
                    // fall to the default here.
                    int uchuangFrom = 2;
                    switch (mNewsType){
                        case P_SHORT_ARTICLE:
                            uchuangFrom = 2;
                            break;
                        case P_LONG_ARTICLE:
                            uchuangFrom = 6;
                            break;
                        case P_WECHATUCHUANG:
                            uchuangFrom = 8;
                            break;
                    }
                    intent.putExtra("youChuangFrom", uchuangFrom);
                    intent.putExtra("youChuangShareType", 30);
                    UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-读图模式");
                    mActivity.startActivity(intent);
                }else{
                    AHCustomToast.makeTextShow(mActivity, 1,
                            "正在加载图片信息，请稍后再试");
                }
                return true;
            }else if (url.startsWith("autohome://platformvideo")){
                uri = Uri.parse(url);
                // Records the article-end statistic with mLabel, then starts full-screen playback
                // of videoid with the news id, label and sessionid.
                String vId = uri.getQueryParameter("videoid");
                String sessionId = uri.getQueryParameter("sessionid");
                PVPlatformArticlePageUtil.pvForPlatArticleEnd(mLabel);
                FullScreenVideoUtil.startVideoFullScreenPlay(mActivity, vId, "", mNewsId, mLabel, sessionId, "");
                return true;
            }else if(url.startsWith("autohome://articlePlatform/topiclist")){
                uri = Uri.parse(url);
                String id = uri.getQueryParameter("id");
                SchemaInvokeUtil.gotoTopicDetailList(mActivity,id);
                return true;
            }else if (url.startsWith("actionfrom:requestclientlogin")) {
                // Takes the value of the first query parameter as clickName and defaults to
                // onlogin; for example '...requestclientlogin?name=like' gives 'like'. A URL
                // without '?' is consumed and nothing happens.
                String[] split = url.split("\\?");
                if(split.length >= 2){
                    String[] split1 = split[1].split("=");
                    String clickName = "onlogin";
                    if(split1.length >= 2){
                        clickName = split1[1];
                    }
                    // clickPraise opens login when the user is logged out and otherwise hands the
                    // token to the page's onlogin. The praise statistic is sent either way.
                    clickPraise(clickName);
                    String uchuangFrom = "0";
                    // Praise source code: short 5, long 6, video 7, audio 8, otherwise 0.
                    switch (mNewsType){
                        case P_SHORT_ARTICLE:
                            uchuangFrom = "5";
                            break;
                        case P_LONG_ARTICLE:
                            uchuangFrom = "6";
                            break;
                        case P_VIDEO:
                            uchuangFrom = "7";
                            break;
                        case P_AUDIO:
                            uchuangFrom = "8";
                            break;
                    }
                    // 点赞
                    PVPlatformArticlePageUtil.generatePRAISEClick(mNewsId, Integer.parseInt(uchuangFrom));
                }
                return true;
            }
            else if (url.startsWith("autohome://share")){
                uri = Uri.parse(url);
                // Each platform first builds mShareUrl with its own go value and then shares: '0'
                // uses go 3 and shareToQQ, '1' go 5 and shareToSinaWb(1), '2' go 2 and
                // shareToWXCircle, '3' go 1 and shareToWechat. Any other value is consumed without
                // sharing.
                String shareplateform = uri.getQueryParameter("shareplateform");
                if("0".equals(shareplateform)){
                    setShareUrl(3);
                    shareToQQ();
                }else if("1".equals(shareplateform)){
                    setShareUrl(5);
                    shareToSinaWb(1);
                }else if("2".equals(shareplateform)){
                    setShareUrl(2);
                    shareToWXCircle();
                }else if("3".equals(shareplateform)){
                    setShareUrl(1);
                    shareToWechat();
                }
                return true;
            }
            else if(url.startsWith("autohome://articleplatform/ui/scroll/headportraitchange")){
                uri = Uri.parse(url);
                // show and followtype must both be present. show drives the fragment's head
                // portrait and followtype its follow button, and non-numeric values make
                // Integer.valueOf throw.
                String show = uri.getQueryParameter("show");
                String followType = uri.getQueryParameter("followtype");//0：未关注(点击关注)  1：已关注(点击取关)
                if (!TextUtils.isEmpty(show) && !TextUtils.isEmpty(followType)) {
                    mFragment.showHeadportrait(Integer.valueOf(show));
                    mFragment.changeFollowStatus(Integer.valueOf(followType));
                }
                return true;
            }
            else if(url.startsWith("autohome://articleplatform/ui/click/follow")){
                // A missing followtype returns false. Otherwise the URL is consumed even when
                // offline, where the fragment only shows a network toast.
                uri = Uri.parse(url);
                String followType = uri.getQueryParameter("followtype");//0：未关注(点击关注)  1：已关注(点击取关)
                if(!TextUtils.isEmpty(followType)){
                    mFollowType = Integer.valueOf(followType);
                    if (!NetUtil.CheckNetState()) {
                        mFragment.showNetFailedToast();
                    }else{
                        // The statistic type is '1' for a follow (followtype 0) and '2' for an
                        // unfollow. Source code: short 6, long 5, video 3, audio 4, otherwise 0.
                        String type = mFollowType == 0 ? "1" : "2";
                        String uchuangFrom = "0";
                        switch (mNewsType){
                            case P_SHORT_ARTICLE:
                                uchuangFrom = "6";
                                break;
                            case P_LONG_ARTICLE:
                                uchuangFrom = "5";
                                break;
                            case P_VIDEO:
                                uchuangFrom = "3";
                                break;
                            case P_AUDIO:
                                uchuangFrom = "4";
                                break;
                        }
                        // 记录关注或者取关操作
                        PVPlatformArticlePageUtil.recordFellowOrUnFellow(type,getAuthorid(),uchuangFrom);
                        //如果用户没有登录, 将用户点击的关注信息写到本地
                        if(!UserHelper.isLogin()){
                            // Logged-out users keep follows in the local database. On success the
                            // state flips and the page and fragment are told; a failed write
                            // changes nothing.
                            if(handleLocalFollowData(mFollowType)){
                                if(mFollowType == 0) {
                                    AHCustomToast.makeTextShow(mActivity, 1,
                                            "关注成功");
                                    mFollowType =1;
                                } else {
                                    AHCustomToast.makeTextShow(mActivity, 1,
                                            "取消关注成功");
                                    mFollowType = 0;
                                }
                                callBackFollow(mFollowType);
                                mFragment.changeFollowStatus(Integer.valueOf(mFollowType));
                            }
                        }else{
                            // Logged-in users go through the server, and the state flips only in
                            // gotoAttention's response.
                            setFollowType(Integer.valueOf(followType));
                            gotoAttention();
                        }
                    }
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onError(int requestCode, int status, SHARE_MEDIA media) {
        // Status 40002 together with SHARE_MEDIA.QQ gets its own message. Every other error gets
        // the generic failure toast.
        if (status == 40002 && media == SHARE_MEDIA.QQ) {
            AHCustomToast.makeTextShow(mActivity, 0, "QQ不支持无客户端情况下纯图片分享", Toast.LENGTH_SHORT);
        } else {
            AHCustomToast.makeTextShow(mActivity, 2, "分享失败");
        }
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA media) {
        // The success toast shows only for the five listed media. Others complete with no message.
        if(media == SHARE_MEDIA.SINA || media == SHARE_MEDIA.WEIXIN ||
                media == SHARE_MEDIA.WEIXIN_CIRCLE || media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            AHCustomToast.makeTextShow(mActivity, 1, "分享成功");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {

    }

   /**
    * JS object given to the web view in initWebView. Page script can call changeValue on it.
    */
   private final class SubJavaScriptObject extends JavaScriptObject {
        public SubJavaScriptObject(Context context, boolean autoDecode) {
            super(context, autoDecode);
        }

        @JavascriptInterface
        public void changeValue(int fullScreenFlag) {//0屏幕放大 1屏幕还原
            final int fScreenFlag=fullScreenFlag;
            // JavascriptInterface methods run on a WebView background thread, so the window and
            // orientation work is posted to mHandler. It then runs on the thread whose looper that
            // Handler was built with.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPortraitScreen(fScreenFlag);
                }
            });
        }
    }
    /**
     * Chrome client that swaps the page for a full-screen video container and forwards load
     * progress. initWebView builds it with the web view as the non-video view and
     * mVideoScreenLayout as the video host.
     */
    public final class CommonWebViewChromeClient extends AHWebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{
        private View activityNonVideoView;
        private ViewGroup activityVideoView;
        private FrameLayout videoViewContainer;
        private WebChromeClient.CustomViewCallback videoViewCallback;
        private ToggledFullscreenCallback toggledFullscreenCallback;
        private boolean isVideoFullscreen;  // 是否是全屏
        private View loadingView;

        public CommonWebViewChromeClient(View activityNonVideoView, ViewGroup activityVideoView){
            this.activityNonVideoView = activityNonVideoView;
            this.activityVideoView = activityVideoView;
            this.loadingView = null;
            this.isVideoFullscreen = false;
        }

        /**
         * Set a callback that will be fired when the video starts or finishes displaying using a custom view (typically full-screen)
         * @param callback A ToggledFullscreenCallback callback
         */
        public void setOnToggledFullscreen(ToggledFullscreenCallback callback)
        {
            this.toggledFullscreenCallback = callback;
        }

        /**
         * Ignored unless a video host exists and the custom view is a FrameLayout. Otherwise the
         * page stays visible and nothing is stored.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // view is the view containing the <video> element.
            if (activityVideoView != null && view instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) view;
                View focusedChild = frameLayout.getFocusedChild();

                // Store video view and callback for future use
                isVideoFullscreen = true;

                this.videoViewContainer = frameLayout;
                this.videoViewCallback = callback;

                // Hide the non-video view, add the video view, and show it
                activityNonVideoView.setVisibility(View.GONE);

                activityVideoView.setBackgroundColor(Color.BLACK);

                // The container fills the host in both directions.
                activityVideoView.addView(videoViewContainer, new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                activityVideoView.setVisibility(View.VISIBLE);

                // Set event listeners
                if (focusedChild instanceof VideoView) {
                    // Listeners are attached only when the focused child is a VideoView, so that
                    // finishing playback hides the custom view and preparation hides loadingView.
                    VideoView videoView = (VideoView) focusedChild;
                    videoView.setOnPreparedListener(this);
                    videoView.setOnCompletionListener(this);
                }

                // Notify full-screen change
                if (toggledFullscreenCallback != null) {
                    // Through toggledFullscreen in the outer class, this rotates a portrait
                    // activity to landscape.
                    toggledFullscreenCallback.toggledFullscreen(true);
                }
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            // The requested orientation is ignored, and the two-argument handling is reused.
            onShowCustomView(view, callback);
        }

        /**
         * Runs only while a video is shown, so a second call from completion or back press after
         * hiding does nothing. It reverses every step of onShowCustomView and rotates back through
         * toggledFullscreen(false).
         */
        @Override
        public void onHideCustomView() {
            // Also called on video completion and from onBackPressed().
            if (activityVideoView != null && isVideoFullscreen) {
                // Hide the video view, remove it, and show the non-video view
                activityVideoView.setVisibility(View.GONE);
                activityVideoView.removeView(videoViewContainer);
                activityNonVideoView.setVisibility(View.VISIBLE);

                // Call back
                if (videoViewCallback != null) {
                    // Tells WebView that the custom view is gone.
                    videoViewCallback.onCustomViewHidden();
                }

                // Reset video.
                isVideoFullscreen = false;
                videoViewContainer = null;
                videoViewCallback = null;

                // Notify full-screen change
                if (toggledFullscreenCallback != null) {
                    toggledFullscreenCallback.toggledFullscreen(false);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The listener sees every step. The 60 and 100 checks below fire once per page because
            // isfinish is cleared again in onPageStarted.
            super.onProgressChanged(view, newProgress);
            LogUtil.i(TAG, "---CommonWebViewChromeClient-----------onProgressChanged---------- "+ newProgress);
            if (mOnWebLoadListener != null) {
                mOnWebLoadListener.onProgressChanged(view, newProgress);
            }

            if (newProgress >= 60 && !isfinish
                    && !isShow) {
                isShow = true;
            }

            // The first report of 100 for a page runs loadAdJs. Later reports are skipped until
            // the next onPageStarted.
            if (newProgress >= 100 && !isfinish) {
                isfinish = true;
                loadAdJs();
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                return loadingView;
            } else {
                return super.getVideoLoadingProgressView();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }

        /**
         * When playback finishes, full screen closes the same way a back press closes it.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            onHideCustomView();
        }

        /**
         * Notifies the class that the back key has been pressed by the user.
         * @return Returns true if the event was handled, and false if was not (video view is not visible)
         */
        public boolean onBackPressed() {
            // Returns true only while a video is in full screen, and hiding it also rotates the
            // activity back.
            if (isVideoFullscreen) {
                onHideCustomView();
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Page client that resets the per-page finish flag, blanks the view on errors, sends URLs
     * through the router above and reports success or failure from the page title.
     */
    private final class CommonWebViewClient extends AHWebViewClient {

        public CommonWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Cleared so the next progress of 100 runs loadAdJs again.
            isfinish = false;
            LogUtil.d(TAG, "加载的URL = " + url);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Loading about:blank replaces the failed page. onPageFinished ignores about:blank, so
            // that load reports no second status.
            view.stopLoading();
            view.loadUrl("about:blank");
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (mWebViewLoadStatusListener != null) {
                mWebViewLoadStatusListener.onLoadError();
                LogUtil.i(TAG, "---CommonWebViewClient---onReceivedError---->--"
                        + " onLoadError " + "->- " + failingUrl);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("url", url);

            // Handled URLs stop here, and everything else gets AHWebViewClient's handling.
            boolean flag = CommonFinalPageFunction.this.shouldOverrideUrlLoading(view, url);

            if(flag) {
                return flag;
            }else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Status is reported only when the finished URL equals mUrl, so redirected or other
            // addresses report nothing. An empty title, or one containing any of the three
            // error-page phrases, counts as an error. Otherwise completion is reported unless the
            // title equals the URL.
            String title = view.getTitle();
            // 根据页面标题判断加载成功或出错
            if (!"about:blank".equals(url) && !"about:blank".equals(title) && !TextUtils.isEmpty(url)) {
                if (url.equals(mUrl)) {
                    if (TextUtils.isEmpty(title)
                            || title.contains("网页无法打开")
                            || title.contains("未找到页面")
                            || title.contains("找不到网页")) {
                        if (mWebViewLoadStatusListener != null) {
                            mWebViewLoadStatusListener.onLoadError();
                            LogUtil.i(TAG,
                                    "---CommonWebViewClient---onPageFinished---->--"
                                            + " onLoadError " + "->- title"
                                            + " --- " + title +" ---url--- "+url
                                            );
                        }
                    } else {
                        if (!TextUtils.isEmpty(url) && !url.equals(title)) {
                            if (mWebViewLoadStatusListener != null) {
                                mWebViewLoadStatusListener.onLoadComplete();
                                LogUtil.i(TAG,
                                        "---CommonWebViewClient---onPageFinished---->--"
                                                + " onLoadComplete " + "->- title"
                                                + " --- " + title +" ---url--- "+url
                                        );
                            }
                        }
                    }

                }
            }
        }

    }

    // 此處的Handler 用來加載URL 網路請求
    private Handler mHandler = new Handler() {

        // Built with the no-argument Handler constructor, so messages and posted runnables run on
        // the looper of the thread that created this object. mWebView must exist before a message
        // arrives.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ERROR_URL_REQUEST:
                String url = (String) msg.obj;
                if (url != null) {
                    mWebView.loadUrl(url);
                }
                break;
            case ERROR_REFRESH_URL_REQUEST:
                if (!TextUtils.isEmpty(mUrl)) {
                    mWebView.loadUrl(mUrl);
                }
                break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Image entries parsed from the page JSON. parseJSRequestData clears and refills it, and the
     * platformtagimage route searches it and passes it to ArticlePictureActivity.
     */
    public List<ImageEntity> platimageList = new ArrayList<>();

    /**
     * Returns an empty string when decoding fails, which the actionfrom:newsid route treats as not
     * handled.
     */
    private String getUrlDecode(String urlFrom) {
        String url = "";
        try {
            url = URLDecoder.decode(urlFrom, "UTF-8");
            Log.v("url", url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * When logged out, opens login through the fragment with request code 10001 so the result goes
     * to the fragment. Returns whether the user was already logged in.
     */
    private boolean isLogin() {
        // 未登录时跳转登录页
        boolean isLogin = UserHelper.isLogin();
        if (!isLogin) {
            SchemaInvokeUtil.launchLoginAndRegistPlugin(mFragment, 10001);
            return false;
        }
        return true;
    }

    private void clickPraise(String clickName) {
        if (isLogin()) {
            callBack4Praise();
        }
    }

    /**
     * Passes the token to the page's onlogin, or an empty string when logged out. The token is
     * placed as-is between single quotes.
     */
    public void callBack4Praise(){
        String token = "";
        if(UserHelper.getUser() != null){
            token = UserHelper.getUser().getUserToken();
        }

        mWebView.loadUrl("javascript:onlogin('"+token+"')");
    }

    /**
     * Sends the token, author id and attention flag to the page's getUserInfo. When the author is
     * the current user, the fragment also gets follow status 2.
     */
    public void callBackLoginData(){
        String token = "";
        if(UserHelper.getUser() != null){
            token = UserHelper.getUser().getUserToken();
        }
        int isShowAttention = getShowAttentionButton();
        if(isShowAttention == 0){
            mFragment.changeFollowStatus(2);
        }
        mWebView.loadUrl("javascript:getUserInfo('"+token+"', '"+getAuthorid()+"', '"+isShowAttention+"')");
    }

    //0 作者为自己，不显示关注按钮；1 作者不是自己，显示关注按钮
    public int getShowAttentionButton(){
        // Returns 1 unless the author id is non-empty and equals the current user id. For example,
        // author '42' with user 42 gives 0, and a logged-out user (id 0) gives 1 for any author
        // other than '0'.
        int userId = 0;
        int isShowAttention = 0;
        if(UserHelper.getUser() != null){
            userId = UserHelper.getUser().getUserId();
        }
        if(TextUtils.isEmpty(getAuthorid()) || !getAuthorid().equals(String.valueOf(userId))){
            isShowAttention = 1;
        }
        return isShowAttention;
    }

    /**
     * Never returns null, so callers can test emptiness and compare directly.
     */
    private String getAuthorid(){
        return mPageJsEntity.articleProperty.authorid != null ? mPageJsEntity.articleProperty.authorid : "";
    }

    /**
     * followType 0 inserts the author with name, title, head image and publish time, and any other
     * value deletes by author id. Returns true unless the id is empty or the database call returns
     * -1. The id must be numeric, because parseLong throws otherwise.
     */
    public boolean handleLocalFollowData(int followType){
        boolean action = false;
        String authorname = mPageJsEntity.articleProperty.authorname;
        String authorhead = mPageJsEntity.articleProperty.authorhead;
        if(TextUtils.isEmpty(getAuthorid())){
            action = false;
        }else{
            long uid = Long.parseLong(getAuthorid());
            long insertState;
            if(followType == 0){
                //写入到本地数据库
                insertState = FollowDBManager.getInstance(mActivity).insertFollowDB(uid, authorname, mPageJsEntity.articleProperty.title, authorhead, "", mPageJsEntity.articleProperty.publishtime);
            }else{
                //从本地数据库中删除
                insertState = FollowDBManager.getInstance(mActivity).deleteFollowDBBaseUserId(uid);
            }
            if(insertState != -1){
                action = true;
            }
        }
        return action;
    }

    //文章最终页调用js函数：修改文章页面关注按钮的状态
    public void callBackFollow(int followType){
	    // Tells the page the new follow state, e.g. followToggle('1') after a follow.
	    mWebView.loadUrl("javascript:followToggle('"+followType+"')");
    }

    /**
     * 设置分享地址
     * @param go 分享目标平台
     */
    private void setShareUrl(int go){
        // Builds the share-jump address from a fixed base and query, go set to the target platform
        // code, cont set to getShareSource and ourl set to the UTF-8 encoded page share URL when
        // there is one. For example, go 3 on a long article gives a tail of &go=3&cont=20&ourl=...
        LogUtil.d(TAG,"优创最终页底部---原地址--mContentUrl=  "+mPageJsEntity.shareInfo.shareurl);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://comm.app.site.example/comm_v1.0.0/static/sharejump.html?p=1&pm=2");
        stringBuffer.append("&go="+go);
        stringBuffer.append("&cont="+getShareSource());
        try {
            if(!TextUtils.isEmpty(mPageJsEntity.shareInfo.shareurl)){
                stringBuffer.append("&ourl="+ URLEncoder.encode(mPageJsEntity.shareInfo.shareurl, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mShareUrl=stringBuffer.toString();
    }

    /**
     * Source code: short article 21, long article 20, P_WECHATUCHUANG 37, any other kind 0.
     */
    private int getShareSource() {
        int shareSource =0;
        switch (mNewsType){
            case P_SHORT_ARTICLE:
                shareSource =21;
                break;
            case P_LONG_ARTICLE:
                shareSource = 20;
                break;
            case P_WECHATUCHUANG:
                shareSource = 37;
                break;
        }
        return shareSource;
    }

    /**
     * Hands title, icon, mShareUrl, media and source to ShareActivity. A NullPointerException
     * along the way is logged and nothing opens.
     */
    private void shareToSinaWb(int shareMedia) {
        try {
            Intent intent=new Intent(mActivity, ShareActivity.class);
            intent.putExtra("share_title_text", mPageJsEntity.shareInfo.sharetitle);
            intent.putExtra("share_image_uri", mPageJsEntity.shareInfo.shareicon);
            intent.putExtra("share_content_url", mShareUrl);
            intent.putExtra("share_media", shareMedia);
            intent.putExtra("share_source",getShareSource());
            mActivity.startActivity(intent);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    /**
     * Uses the share title as both title and description and generateImage for the picture.
     * Results come back to onError, onComplete and onCancel.
     */
    private void shareToWXCircle() {
        ThirdController controller = ThirdController.getInstance();
        controller.directShareToWXCircle(mActivity,  mPageJsEntity.shareInfo.sharetitle,
                mPageJsEntity.shareInfo.sharetitle,
                generateImage(mPageJsEntity.shareInfo.sharelogo),
                mShareUrl, this);
    }


    private void shareToWechat() {
        ThirdController controller = ThirdController.getInstance();
        controller.directShareToWX(mActivity, mPageJsEntity.shareInfo.sharetitle,
                mPageJsEntity.shareInfo.sharetitle,
                generateImage(mPageJsEntity.shareInfo.sharelogo), mShareUrl, this);
    }

    private void shareToQQ(){
        ThirdController controller = ThirdController.getInstance();
        String sharetitle = mPageJsEntity.shareInfo.sharetitle;
        UMImage umImage = new UMImage(mActivity, R.drawable.logo_180_180);
        // The title gets a fixed app prefix, the bundled logo is the image and a fixed app page
        // replaces an empty mShareUrl. The fragment's share drawer also gets the share logo.
        controller.directShareToQQ(mActivity, TextUtils.isEmpty(sharetitle) ? "示例应用分享":"示例应用分享：" +sharetitle, sharetitle, umImage, TextUtils.isEmpty(mShareUrl) ? "http://app.site.example/apps/1.html":mShareUrl, this);
        mFragment.getShareDrawer().setImageUrlLogo(mPageJsEntity.shareInfo.sharelogo);
    }

    /**
     * Prefers a cached file for the logo URL, then the remote URL when the network is up. It falls
     * back to the bundled logo when offline or when no logo is given.
     */
    private UMImage generateImage(String shareLogo) {
        UMImage image = null;
        LogUtil.d(TAG , "generateImage");
        if (!TextUtils.isEmpty(shareLogo)) {
            File file = FileUtil.getBitmapFile(shareLogo);
            if (file != null && file.exists()) {
                image = new UMImage(mActivity, file);
            } else {
                if (com.calbedor.commonlib.tools.NetUtil.CheckNetState(mActivity)) {
                    image = new UMImage(mActivity, shareLogo);
                } else {
                    image = new UMImage(mActivity, R.drawable.logo_180_180);
                }
            }
        } else {
            image = new UMImage(mActivity, R.drawable.logo_180_180);
        }
        return image;
    }

    /**
     * Packs a related-article tap into UChuangUmsParam in fixed slots 1 to 6: current user,
     * author, type, article id, position, and pvID under objecttypeid.
     */
    @NonNull
    private UChuangUmsParam createPlatArticleUmsParam(String authorid,String typeId,int objectId,int positionId,String pvID) {
        UChuangUmsParam params = new UChuangUmsParam();
        params.put("userid1", "" + UmsAnalytics.getUserId(), 1);
        params.put("userid2", authorid, 2);
        params.put("typeid", typeId, 3);
        params.put("objectid", String.valueOf(objectId), 4);
        params.put("positionid", String.valueOf(positionId), 5);
        params.put("objecttypeid", pvID, 6);
        return params;
    }

    public void setFollowType(int mFollowType) {
        this.mFollowType = mFollowType;
    }

    ///优创关注和取消关注接口
    public void gotoAttention(){
	    // Sends a follow or unfollow request for the page author. mFollowType 1 means already
	    // followed, so operateType 1 unfollows and 0 follows. Nothing happens without an author
	    // id, and a non-numeric id makes parseInt throw.
	    if(TextUtils.isEmpty(getAuthorid())){
            return;
        }
	    final boolean flag;
	    if(mFollowType == 1){
	        flag = true;
        }else{
            flag = false;
        }
        int operateType = flag ? 1 : 0;
        FellowOrUnFellowVUserServant fellowOrUnFellowVUserServant = new FellowOrUnFellowVUserServant();
        User user = UserHelper.getUser();
        String autoToken = user == null ? "" : user.getUserToken();
        fellowOrUnFellowVUserServant.getRequestParams(operateType,autoToken, Integer.parseInt(getAuthorid()), new ResponseListener<FellowOrUnFellowVUserReturnEntity>(){

            @Override
            public void onReceiveData(FellowOrUnFellowVUserReturnEntity returnEntity, EDataFrom eDataFrom, Object o) {
                // Result 1 flips the state and updates the page, the fragment and a toast. -1, and
                // for follows also 2, show messages. Any other result or a null response changes
                // nothing.
                if(returnEntity != null){
                    if(flag == false) {
                        switch (returnEntity.getResult()) {
                            case 1:
                                //关注成功
                                mFollowType = 1;
                                callBackFollow(mFollowType);
                                mFragment.changeFollowStatus(Integer.valueOf(mFollowType));
                                AHCustomToast.makeTextShow(mActivity, 1, "关注成功");
                                break;
                            case -1:
                                AHCustomToast.makeText(mActivity, "非法用户", Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                AHCustomToast.makeText(mActivity, "被关注的用户不存在", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }else if(flag == true) {
                        switch (returnEntity.getResult()) {
                            case 1:
                                //取消关注成功
                                mFollowType = 0;
                                callBackFollow(mFollowType);
                                mFragment.changeFollowStatus(Integer.valueOf(mFollowType));
                                AHCustomToast.makeTextShow(mActivity, 1, "取消关注成功");
                                break;
                            case -1:
                                AHCustomToast.makeText(mActivity, "非法用户", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // Failures are only logged, so mFollowType and the UI keep their previous state.
            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                com.calbedor.mainlib.common.util.LogUtil.d(TAG,ahError.errorMsg);
            }
        });
    }
}

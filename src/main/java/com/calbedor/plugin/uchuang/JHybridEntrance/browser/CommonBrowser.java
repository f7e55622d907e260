/*
 * Shows an H5 page in a JHWebView under a native navigation bar and answers the page's bridge
 * calls for navigation, titles, icons, sharing and page-view reporting. initView builds the views
 * and the WebView, initData binds them to the base and installs the two inner clients, and
 * setEvent registers this object with four bridge managers that destroy detaches again. The
 * WebView client drives a timed progress bar, swaps the refresh and share icons, and shows the
 * error layout on main-frame errors or error-like titles. Tapping share asks the page for share
 * data through JavaScript and opens the share drawer.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebChromeClient;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebViewClient;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.ShareEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoEntity;
import com.calbedor.plugin.uchuang.bean.SharePVEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.pvpoint.PVActivityUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.pvpoint.SharePVUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * H5浏览器
 */
public class CommonBrowser extends JHBaseBrowser
        implements View.OnClickListener,NetWorkTipsListener, PVUmsListener, NavigationListener {
    private static final String TAG = CommonBrowser.class.getSimpleName();
    private RelativeLayout mCommonBrowserContainer;     //浏览器容器
    private RelativeLayout mCommonBrowser;     //根节点布局
    private RelativeLayout mCommonBaseRL;       //根节点布局
    private ArticleNavigationBar vNavigationBar;
    private JHWebView vWebView;
    private View vLine;//提示
    private View vProgressBar;
    private AHErrorLayout vActivityErrorLayout;
    /**
     * The start animator grows the bar toward 90% over 3 s. The end animator runs it to full width
     * inside the 300 ms set, together with the alpha fade. All of them are created lazily and
     * reused across page loads.
     */
    private ValueAnimator mStartProgressAnimator, mEndProgressAnimator;
    private ObjectAnimator mAnimatorAlpha;
    private AnimatorSet mEndAnimSet;
    /**
     * Pixel width of the progress bar, written on every animation frame. 0 means no bar is in
     * progress, so onPageFinished skips the end animation. Before any animation has run it holds
     * -1.
     */
    private int mCurrentWidth = -1;
    /**
     * URL used by reLoadPressed. It is copied from the transition bean in initData and replaced on
     * each navigation intercepted by WebPageLoadWebViewClient.
     */
    private String mCurrentUrl;//访问地址
    private AHShareDrawer vShareDrawer;   //分享框

    public CommonBrowser(Context context, TransitionBean transitionBean) {
        // Uses the default browser layout, which must contain every R.id.common_browser_* view
        // that initView looks up.
        this(context, R.layout.layout_common_browser, transitionBean);
    }

    public CommonBrowser(Context context, int layoutResID,
            TransitionBean transitionBean) {
        super(context, layoutResID, transitionBean);
    }

    @Override protected void initView() {
        // This root layout is later handed to setRooterLayout and setFrameModeLayout in the base.
        mCommonBaseRL =  (RelativeLayout) viewFindById(R.id.common_browser);
        mCommonBrowserContainer = (RelativeLayout) viewFindById(R.id.common_browser_container);
        // Looks up the same R.id.common_browser view as mCommonBaseRL, so both fields refer to one
        // layout.
        mCommonBrowser = (RelativeLayout) viewFindById(R.id.common_browser);
        vProgressBar = viewFindById(R.id.common_browser_loadingProgress);
        vNavigationBar = (ArticleNavigationBar) viewFindById(R.id.common_browser_navbar);
        vLine = viewFindById(R.id.common_browser_tipline);
        vShareDrawer = (AHShareDrawer) viewFindById(R.id.common_browser_share_drawer);
        vActivityErrorLayout = (AHErrorLayout) viewFindById(R.id.common_browser_errorlayout);
        // The WebView is created in code rather than inflated, and fills the container through
        // MATCH_PARENT params.
        vWebView = new JHWebView(mContext);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        vWebView.setLayoutParams(params);
        mCommonBrowserContainer.addView(vWebView);
        initNavView();
        setRooterLayout(mCommonBaseRL);
        vWebView.setFocusable(true);
        vWebView.setFocusableInTouchMode(true);
        // 130 is View.FOCUS_DOWN, so focus is requested as if it were entering from above.
        vWebView.requestFocus(130);
        // setAcceptThirdPartyCookies exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(vWebView, true);
        }
        setAHErrorLayout(vActivityErrorLayout);

    }

    /**
     * Sets the title, background and right icons, and assigns the view ids that onClick switches
     * on. An icon whose id is not set here falls through that switch without any action.
     */
    private void initNavView() {
        initNavBackView();
        if (!TextUtils.isEmpty(mTransitionBean.title)) {
            vNavigationBar.setTitleText(mTransitionBean.title);
        }
        vNavigationBar.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
        vNavigationBar.setRightIcon1(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_refresh));
        vNavigationBar.getRightIconView1().setId(R.id.article_nav_right1);;
        vNavigationBar.getRightIconView1().setOnClickListener(this);
        if (mTransitionBean.navigationrightmore) {
            vNavigationBar.getRightIconView2().setId(R.id.article_nav_right2);
            //此页面默认不显示分享icon 在load finish后再显示
            vNavigationBar.getRightIconView2().setVisibility(View.GONE);
            //如果同时显示刷新和分享的时候，间距为50
            vNavigationBar.setRightItemMargin(50);
        }
        // The listener is attached even when navigationrightmore is false. onClick treats the view
        // as share only when its id was assigned above.
        vNavigationBar.getRightIconView2().setOnClickListener(this);
        vNavigationBar.setLeftOnClickListener(this);
        vNavigationBar.setLeftOnClickListener2(this);
    }

    /**
     * Maps navigationbacktype to the left icons. 1 shows a back arrow with id article_nav_left, 2
     * shows a close icon with id article_nav_left2, and 3 shows both. Any other value leaves the
     * left side untouched and not handled in onClick.
     */
    private void initNavBackView() {
        switch (mTransitionBean.navigationbacktype) {
            case 1:
                //左箭头
                vNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                vNavigationBar.getLeftIconView().setScaleType(ImageView.ScaleType.CENTER);
                vNavigationBar.getLeftIconView().setId(R.id.article_nav_left);
                break;
            case 2:
                //左×
                vNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_close));
                vNavigationBar.getLeftIconView().setScaleType(ImageView.ScaleType.CENTER);
                vNavigationBar.getLeftIconView().setId(R.id.article_nav_left2);
                break;
            case 3:
                vNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                vNavigationBar.setLeftIcon2(mContext.getResources().getDrawable(R.drawable.nav_icon_close));
                vNavigationBar.getLeftIconView().setScaleType(ImageView.ScaleType.CENTER);
                vNavigationBar.getLeftIconView2().setScaleType(ImageView.ScaleType.CENTER);
                vNavigationBar.getLeftIconView().setId(R.id.article_nav_left);
                vNavigationBar.getLeftIconView2().setId(R.id.article_nav_left2);
                break;
            default:
                break;
        }
    }


    /**
     * Binds the WebView and the share drawer to the base and installs the two inner clients that
     * drive the progress bar, the icons and the error view. The starting URL is copied so that
     * reload works before any navigation.
     */
    @Override protected void initData() {
        super.initData();
        mCurrentUrl = mTransitionBean.url;
        setJHWebView(vWebView);
        setShareDrawer(vShareDrawer);
        setFrameModeLayout(mCommonBaseRL, mCommonBrowserContainer);
        vWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        vWebView.setWebViewClient(new WebPageLoadWebViewClient());
        //注销登陆广播
        if (mBroadcastReceiver != null) {
            // Nulling the field after unregistering keeps this code from unregistering a second
            // time. Context.unregisterReceiver rejects a receiver that is no longer registered
            // with IllegalArgumentException.
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override protected void setEvent() {
        //桥接层相关
        ClientViewManager clientViewManager = new ClientViewManager();
        // Each manager is bound to vWebView with this object as handler, so JS calls from this
        // page reach the view, share, navigation and PV methods below. destroy removes the same
        // four bindings.
        clientViewManager.setListener(vWebView, this);
        ClientShareManager clientShareManager = new ClientShareManager();
        clientShareManager.setListener(vWebView, this);
        ClientNavigationManager clientNavigationManager = new ClientNavigationManager();
        clientNavigationManager.setListener(vWebView, this);
        ClientPvManager clientPvManager = new ClientPvManager();
        clientPvManager.setListener(vWebView, this);
        //无网络等界面控制
        vActivityErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override public void onNoDataStatusAction(View view) {
            }

            @Override public void onFailStatusAction(View view) {
                // Retrying from the failure state goes through reLoadPressed, so it loads the last
                // recorded URL.
                reLoadPressed();
            }
        });
        // The WebView's scroll is followed only when the base has supplied an overlay manager.
        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.setViewOnScrollChange(vWebView);
        }
    }

    @Override public void destroy() {
        // Stops both progress animations and drops their listeners so that no frame callback
        // touches the views after teardown. It then detaches vWebView from the bridge managers
        // bound in setEvent.
        super.destroy();
        if (mStartProgressAnimator != null) {
            if (mStartProgressAnimator.isRunning()) {
                mStartProgressAnimator.cancel();
            }
            mStartProgressAnimator.removeAllListeners();
            mStartProgressAnimator.removeAllUpdateListeners();
        }
        if (mEndAnimSet != null) {
            if (mEndAnimSet.isRunning()) {
                mEndAnimSet.cancel();
            }
            mEndAnimSet.cancel();
            mEndAnimSet.removeAllListeners();
        }
        vProgressBar.setVisibility(View.GONE);
        ClientViewManager.removeKCWebView(vWebView);
        ClientPvManager.removeKCWebView(vWebView);
        ClientShareManager.removeKCWebView(vWebView);
        ClientNavigationManager.removeKCWebView(vWebView);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Casts mContext to CheJiaHaoH5Activity, as pagePv also does. This browser must therefore
        // be hosted by that activity, or a ClassCastException follows.
        vShareDrawer.onActivityResult((CheJiaHaoH5Activity) mContext, requestCode, resultCode, data);
    }

    /**
     * 加载Html5网页时，无网络弹出提示，显示在浏览器上方
     */
    @Override public void showErrorTipsViewForNoNetWork(int top) {
        // The snackbar is anchored to vLine and shown for 2000 ms.
        AHCustomSnackbar.createTextTip(mContext, mContext.getResources().getString(R.string.network_error_info), vLine,
                2000);
    }

    // /////////////////////////
    // PV
    // /////////////////////////
    //H5页面，上报label与ums
    @Override public void pagePv(UmsParams umsParams, String label) {
        ((CheJiaHaoH5Activity) mContext).setPvLabel(label, umsParams);
        ((CheJiaHaoH5Activity) mContext).endCurrentDataBeginPv(umsParams);
    }

    // /////////////////////////
    // NavigationView
    // /////////////////////////
    @Override public void onClick(View view) {
        //点击事件
        switch (view.getId()) {
            case R.id.article_nav_left://点击左侧返回图标
                // The back arrow closes only this activity. The close icon below hides the
                // keyboard and then finishes every common browser through ActivityCollector.
                finish();
                PVPlatformUtil.generateBackClick(16, 1);
                break;
            case R.id.article_nav_left2://点击左侧关闭icon
                InputUtil.hideKeyboard(vWebView);
                ActivityCollector.finishCommonBrowserAll();
                PVPlatformUtil.generateBackClick(16, 2);
                break;
            case R.id.article_nav_right1://点击重新加载icon
                // Reload uses the most recent URL, which makes it usable after in-page navigation.
                reLoadPressed();
                break;
            case R.id.article_nav_right2://点击分享的icon
                // evaluateJavascript needs API 19, so older releases only get the data error
                // toast. The page must define activityFrameGetShareData; its return value arrives
                // JSON-encoded in the callback.
                if (Build.VERSION.SDK_INT >= 19) {
                    vWebView.evaluateJavascript("javascript:activityFrameGetShareData()",
                            new ValueCallback<String>() {
                                @Override public void onReceiveValue(String value) {
                                    if (!TextUtils.isEmpty(value)) {
                                        // The result is parsed as returned by the WebView.
                                        // An empty result shows the data error toast.
                                        parseShareData(value.trim());
                                    } else {
                                        CheJiaHaoCustomToast.makeText(mContext,
                                                mContext.getResources()
                                                        .getString(R.string.data_error_info),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    CheJiaHaoCustomToast.makeText(mContext,
                            mContext.getResources().getString(R.string.data_error_info),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //分享h5页面
    private void parseShareData(String data) {
        try {
            // The JS result comes back JSON-encoded. An object arrives as JSON text, which
            // nextValue turns into a JSONObject. A string holding JSON arrives quoted, so
            // nextValue yields that String and it is parsed a second time. Any other result, such
            // as null or a number, fails the cast and ends in the catch with the error toast.
            final Object parsed = new JSONTokener(data).nextValue();
            final JSONObject jsonObj = parsed instanceof String
                    ? new JSONObject((String) parsed) : (JSONObject) parsed;
            jsonObj.optInt("pagetype");
            SharePVEntity sharePVEntity = new SharePVEntity();
            // Missing numeric fields default to 0 and missing ids to the string "0". These values
            // only feed the share PV records.
            sharePVEntity.contType = jsonObj.optInt("conttype", 0);
            sharePVEntity.objectTypeId = jsonObj.optInt("sharepositiontype", 0);
            sharePVEntity.objectId = jsonObj.optInt("objectid", 0);
            sharePVEntity.seriesId = jsonObj.optString("seriesid", "0");
            sharePVEntity.specId = jsonObj.optString("specid", "0");
            String shareStr = jsonObj.optString("share");
            if (!TextUtils.isEmpty(shareStr)) {
                // share is itself a JSON string decoded into ShareEntity. If that decode yields
                // null, no drawer opens and no toast is shown.
                final ShareEntity shareInfo = JsonParser.fromJson(shareStr, ShareEntity.class);
                if (shareInfo != null) {
                    ShareInfoEntity infoEntity = new ShareInfoEntity();
                    infoEntity.sharelogo = shareInfo.getLogo();
                    infoEntity.sharetitle = shareInfo.getTitle();
                    // The entity's summary becomes the drawer description.
                    infoEntity.sharedesc = shareInfo.getSummary();
                    infoEntity.shareurl = shareInfo.getUrl();
                    infoEntity.shareicon = shareInfo.getIcon();
                    openShareDrawer(infoEntity, sharePVEntity);
                }
            } else {
                CheJiaHaoCustomToast.makeText(mContext,
                        mContext.getResources().getString(R.string.data_error_info),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CheJiaHaoCustomToast.makeText(mContext,
                    mContext.getResources().getString(R.string.data_error_info),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishes the host activity directly instead of stepping back through the WebView history.
     */
    @Override public void onBackPressed() {
        ((Activity) mContext).finish();
    }

    //JS调用  分享区域
    //返回
    @Override public void pageBack(JHArgList args, String browserKey, String callback) {
        ((Activity) mContext).finish();
    }

    //控制隐藏显示导航
    @Override public void setSwitchNavigation(JHWebView browserWebView, String callback) {

    }

    //JS调用控制左边前/后箭头
    @Override public void setNavLeftIcon(JHArgList arg) {
        // A missing or empty navigationbacktype leaves the icon as it is. Other values must be
        // numeric strings; Integer.valueOf throws on non-digits.
        String navigationbacktype = arg.getString("navigationbacktype");
        //左侧返回icon支持前端改变
        if (!TextUtils.isEmpty(navigationbacktype)) {
            // getLeftIconDrawable maps the numeric type to a drawable. Only the image changes, not
            // the view id, so a click still follows the type chosen in initNavBackView.
            vNavigationBar.setLeftIcon(vNavigationBar.getLeftIconDrawable(Integer.valueOf(navigationbacktype)));
        }
    }

    /**
     * Works the same way as setNavLeftIcon, but for the second left slot. A non-numeric value
     * makes Integer.valueOf throw NumberFormatException, which is not caught here.
     */
    @Override
    public void setNavLeftSecondIcon(JHArgList arg) {
        String navigationbacktype = arg.getString("navigationbacktype");
        //左侧返回icon支持前端改变
        if (!TextUtils.isEmpty(navigationbacktype)) {
            vNavigationBar.setLeftIcon2(vNavigationBar.getLeftIconDrawable(Integer.valueOf(navigationbacktype)));
        }
    }

    @Override
    public void setNavCircleIcon(JHWebView browserWebView, String callback, String switchImage, String printLogImage) {
    }

    /**
     * Title and colour are handled independently. An empty title hides the title view. colorkey is
     * hex without the leading '#', so "333333" becomes "#333333". Color.parseColor throws
     * IllegalArgumentException on malformed text, which is not caught here.
     */
    @Override
    public void setNavTitle(String args, JHArgList arg) {
        String title = arg.getString("title");
        String colordefault = arg.getString("colorkey");
        //如果title为空，不显示
        if(TextUtils.isEmpty(title)){
            //控件隐藏
            vNavigationBar.getTitleTextView().setVisibility(View.INVISIBLE);
        } else {
            vNavigationBar.setTitleText(title);
        }
        if(!TextUtils.isEmpty(colordefault)){
            vNavigationBar.getTitleTextView().setTextColor(Color.parseColor("#"+colordefault));
        }
    }


    /**
     * 设置导航栏右上按钮第一个icon
     *
     * @Param imageName 图片名称
     * @Param imagePressName 图片点击名称
     * @Param url 图片链接
     */
    @Override
    public void setNavRightFirstIcon(JHWebView browserWebView, String callback, String imageName, String imagePressName, String url) {
        // A non-empty url takes priority over imageName: a picture view is built off screen and
        // its current drawable is taken at once. Otherwise imageName is resolved to a resource id,
        // where 0 means not found and the icon is cleared. Any exception is printed and swallowed,
        // so a bad argument from JS does not end the page.
        try {
            if (!TextUtils.isEmpty(url)) {
                AHPictureView simpleDraweeView = new AHPictureView(mContext);
                simpleDraweeView.setPictureGifUrl(url, true);
                vNavigationBar.setRightIcon1(simpleDraweeView.getDrawable());
            } else {
                int recId = ImagesUtils.getRecId(mContext, imageName);
                if (0 != recId) {
                    Drawable drawable = mContext.getResources()
                            .getDrawable(recId);
                    if (drawable != null) {
                        vNavigationBar.setRightIcon1(drawable);
                    } else {
                        vNavigationBar.getRightIconView1().setImageBitmap(null);
                    }
                } else {
                    //若icon没有找到就置空
                    vNavigationBar.getRightIconView1().setImageBitmap(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as setNavRightFirstIcon for the second right slot. A named resource is
     * applied only when navigationrightmore is true; otherwise the slot is cleared.
     */
    @Override
    public void setNavRightSecondIcon(JHWebView browserWebView, String callback, String imageName, String imagePressName, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                AHPictureView simpleDraweeView = new AHPictureView(mContext);
                simpleDraweeView.setPictureGifUrl(url, true);
                vNavigationBar.setRightIcon2(simpleDraweeView.getDrawable());
            } else {
                int recId = ImagesUtils.getRecId(mContext, imageName);
                if (0 != recId) {
                    Drawable drawable = mContext.getResources().getDrawable(recId);
                    if (drawable != null && mTransitionBean.navigationrightmore) {
                        vNavigationBar.setRightIcon2(drawable);
                    } else {
                        vNavigationBar.getRightIconView2().setImageBitmap(null);
                    }
                } else {
                    //若icon没有找到就置空
                    vNavigationBar.getRightIconView2().setImageBitmap(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置导航栏右上按钮文案
     */
    @Override
    public void setRightText(String arg, JHArgList argList) {
    }

    /**
     * 设置导航栏透明度
     */
    @Override
    public void setNavAlpha(String argList, String colordefault) {

    }

    //打开分享框
    private void openShareDrawer(final ShareInfoEntity infoEntity, final SharePVEntity pvEntity) {
        // One share ties together three PV records. A click record is made when the drawer opens,
        // a selected record comes from the interceptor each time a platform is tapped, and a
        // success record comes from onComplete. Errors and cancellations are only logged.
        ShareInfoBean shareInfoBean = new ShareInfoBean(infoEntity.sharetitle, infoEntity.sharedesc, infoEntity.shareurl,
                infoEntity.sharelogo);
        vShareDrawer.setShareInfo(shareInfoBean, new AHBaseShareDrawer.ShareClickInteceptor() {
                    @Override
                    public void intercept(AHBaseShareDrawer.SharePlatform media, ShareInfoBean shareInfoBean1) {
                        SharePVUtil.recordShareSelectedPV(pvEntity.objectTypeId, pvEntity.objectId, pvEntity.seriesId,
                                pvEntity.specId, SharePVUtil.getShareType(media), 0);
                    }
                },
                new AHBaseShareDrawer.ShareCallback() {
                    @Override
                    public void onStart(AHBaseShareDrawer.SharePlatform media) {
                    }

                    @Override
                    public void onError(AHBaseShareDrawer.SharePlatform media, Throwable throwable) {
                        Log.i("TAG","onError");
                    }

                    @Override
                    public void onComplete(AHBaseShareDrawer.SharePlatform media) {
                        Log.i("TAG","onComplete");
                        SharePVUtil.recordShareSuccessPV(pvEntity.objectTypeId, pvEntity.objectId, pvEntity.seriesId,
                                pvEntity.specId,
                                SharePVUtil.getShareType(media), 0);
                    }

                    @Override
                    public void onCancel(AHBaseShareDrawer.SharePlatform media) {
                        Log.i("TAG","onCancel");
                    }
                });
        vShareDrawer.resetSharePlatform();
        vShareDrawer.openDrawer();

            // The click PV is recorded once per opening, whether or not the user goes on to share.
            SharePVUtil
                    .recordShareClickPv(pvEntity.objectTypeId, pvEntity.objectId, pvEntity.seriesId, pvEntity.specId);

    }

    //重新加载网页
    public void reLoadPressed() {
        // Reloads the last URL recorded by initData or shouldOverrideUrlLoading, and falls back to
        // WebView.reload only when none is known. The refresh PV is recorded only if the load call
        // did not throw; failures are logged and swallowed.
        try {
            if (!TextUtils.isEmpty(mCurrentUrl)) {
                vWebView.loadUrlExt(mCurrentUrl);
            } else {
                vWebView.reload();//直接刷新
            }
            PVActivityUtil.generateRefreshClick(16);
        } catch (Exception e) {
            LogUtil.d(TAG, "reload failed! ");
        }
    }

    private void showLoadFailedView() {
        // Reached on a main-frame error or an error-like title. It puts the refresh icon back so
        // the user can retry.
        vActivityErrorLayout.setVisibility(View.VISIBLE);
        vActivityErrorLayout.setErrorType(1);
        showRefreshIcon();
    }

    //显示刷新图标
    private void showRefreshIcon() {
        // Refresh and share swap places: refresh holds the first right slot during loading and
        // after a failure. The second slot is cleared only when navigationrightmore enables it.
        vNavigationBar.setRightIcon1(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_refresh));
        if (mTransitionBean.navigationrightmore) {
            vNavigationBar.setRightIcon2(null);
        }
    }

    //显示分享图标
    private void showShareIcon() {
        // After a successful load the refresh icon is cleared, and share appears in the second
        // slot only when navigationrightmore enables that slot.
        vNavigationBar.setRightIcon1(null);
        if (mTransitionBean.navigationrightmore) {
            vNavigationBar.setRightIcon2(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share));
        }
    }

    private void startPageAnima(int start, int end) {
        // Resets the bar to zero width before animating, so a bar left over from an earlier page
        // does not show at its old width.
        vProgressBar.setVisibility(View.VISIBLE);
        vProgressBar.getLayoutParams().width = 0;
        vProgressBar.requestLayout();
        initAndStartBeginProgressAnim(start, end);
    }

    /**
     * 开始进度动画
     */
    private void initAndStartBeginProgressAnim(final int startx, final int endx) {
        // Created once and reused, while setIntValues below replaces the range on every call. For
        // a 1080 px WebView, onPageStarted passes 0 and 972. The bar then grows linearly to 972 px
        // over 3000 ms, about 324 px per second, and stays there until onPageFinished.
        if (mStartProgressAnimator == null) {
            mStartProgressAnimator = ValueAnimator.ofInt(startx, endx);
            mStartProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatorValue = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) vProgressBar.getLayoutParams();
                    layoutParams.width = animatorValue;
                    vProgressBar.setLayoutParams(layoutParams);
                    // Recording each frame lets the end animation continue from the exact width
                    // the bar reached.
                    mCurrentWidth = animatorValue;
                }
            });
            mStartProgressAnimator.setDuration(3000);             //设置时间
            mStartProgressAnimator.setRepeatCount(0);             //设置重复
            mStartProgressAnimator.setRepeatMode(ValueAnimator.RESTART);    //设置模式
            mStartProgressAnimator.setInterpolator(new LinearInterpolator());
            mStartProgressAnimator.setTarget(vProgressBar);
        }
        mStartProgressAnimator.setIntValues(startx, endx);
        mStartProgressAnimator.start();
    }

    /**
     * 结束播放动画
     */
    private void initAndStartEndProgressAnim(final int startx, final int endx) {
        // Runs from the current width to the full WebView width within the 300 ms set, with
        // accelerate-decelerate easing. For example, a bar stopped at 600 px in a 1080 px WebView
        // grows from 600 to 1080 while its alpha fades from 1.0 to 0.5.
        if (mEndProgressAnimator == null) {
            mEndProgressAnimator = ValueAnimator.ofInt(startx, endx);
            mEndProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatorValue = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) vProgressBar.getLayoutParams();
                    layoutParams.width = animatorValue;
                    vProgressBar.setLayoutParams(layoutParams);
                    mCurrentWidth = animatorValue;
                    // The last frame equals the WebView width. The bar is then hidden and
                    // mCurrentWidth reset to 0, so a later onPageFinished without a new start
                    // skips the end animation. mEndAnimSet is assigned before start, so it is
                    // already set when this runs.
                    if (mCurrentWidth == vWebView.getWidth()) {
                        vProgressBar.setVisibility(View.GONE);
                        mCurrentWidth = 0;
                        mEndAnimSet.cancel();
                        mEndAnimSet.removeAllListeners();
                    }
                }
            });
            mEndProgressAnimator.setRepeatCount(0);             //设置重复
            mEndProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mEndProgressAnimator.setTarget(vProgressBar);
        }
        // The range is refreshed on every call, although the animator and the set are built only
        // once.
        mEndProgressAnimator.setIntValues(startx, endx);

        if (mAnimatorAlpha == null) {
            mAnimatorAlpha =  ObjectAnimator.ofFloat(vProgressBar, "alpha", 1.0f, 0.5f);
            mAnimatorAlpha.setRepeatCount(0);
        }

        if (mEndAnimSet == null) {
            mEndAnimSet = new AnimatorSet();
            mEndAnimSet.play(mEndProgressAnimator).with(mAnimatorAlpha);
            // The set's duration is applied to both children, so width and alpha finish together.
            mEndAnimSet.setDuration(300);
        }

        mEndAnimSet.start();
    }

    // ***********************
    // PageLoadWebViewClientEntity
    // ***********************
    class WebPageLoadWebViewClient extends JHWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation goes through loadUrlExt. Returning true tells the WebView not to
            // load the URL itself. mCurrentUrl follows the navigation so refresh reloads the
            // newest page.
            vWebView.loadUrlExt(url);
            mCurrentUrl = url;
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // Failure is judged from the title. If the title is part of the URL or contains one of
            // the listed error phrases, the error view is shown. Otherwise the page counts as
            // loaded: share appears and the start animation is cut short for the end animation. An
            // empty URL skips both branches.
            if (!TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(title) && (url.contains(title) || title.contains("网页无法打开") ||
                            title.contains("未找到页面") || title.contains("找不到网页"))) {// 部分页面加载错误会收到title进行限制
                        showLoadFailedView();
                        LogUtil.i(TAG, "---onPageFinished---->-- onLoadError ->- title --- " + title + " ---url--- " + url);
                    } else {
                        showShareIcon();
                        vActivityErrorLayout.setVisibility(View.GONE);
                        if(mStartProgressAnimator!=null&&mStartProgressAnimator.isRunning()) {
                            mStartProgressAnimator.cancel();
                        }
                        //进度条已开始时执行结束动画
                        if(0!=mCurrentWidth){
                            initAndStartEndProgressAnim(mCurrentWidth,view.getWidth());
                        }
                    }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any running start or end animation is cancelled first, so two animators never write
            // the bar width at the same time. Refresh is then shown until the page finishes.
            if(mStartProgressAnimator!=null&&mStartProgressAnimator.isRunning()){
                LogUtil.i(TAG,"cancel mStartProgressAnimator");
                mStartProgressAnimator.cancel();
            }
            if(mEndAnimSet!=null&&mEndAnimSet.isRunning()){
                LogUtil.i(TAG,"cancel mEndAnimSet");
                mEndAnimSet.cancel();
            }
            // 0.00f and 0.90f are fractions of the WebView width, for example 0 and 972 px for a
            // 1080 px view.
            startPageAnima((int) (vWebView.getWidth() * 0.00f), (int) (vWebView.getWidth() * 0.90f));
            showRefreshIcon();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error view; failed images or scripts leave the
            // page as it is. Here the bar is hidden at once rather than animated to completion.
            if (request.isForMainFrame()) {
                vProgressBar.setVisibility(View.GONE);
                showLoadFailedView();
            }
        }
    }

    // ***********************
    // ProgressBarWebChromeClientEntity
    // ***********************
    class ProgressBarWebChromeClient extends JHWebChromeClient {

        //匹配网页标题中第一个空格、下划线或横线之前的部分
        private final Pattern MATCH_WEBVIEW_TITLE_PATTERN = Pattern.compile("^([^ _-]*)");

        public ProgressBarWebChromeClient() {
        }

        /**
         * Real load progress is not used; the bar is driven only by the timed animators.
         */
        @Override public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override public void onReceivedTitle(WebView view, String title) {
            // The last two terms require a non-empty title equal to 网页无法打开, so only that exact
            // title shows the failure view here. Titles that merely contain an error phrase are
            // caught in onPageFinished.
            super.onReceivedTitle(view, title);
            // title为“网页无法打开”时显示加载失败
            if ((TextUtils.isEmpty(title) || TextUtils.isEmpty(view.getUrl())
                    || "网页无法打开".equals(title) || view.getUrl().contains(title))
                    && !TextUtils.isEmpty(title) && "网页无法打开".equals(title)) {
                showLoadFailedView();
            }

        }
    }

}

/*
 * Hosts a local HTML page in a KCWebView and answers the page's bridge calls by driving the native
 * navigation bars, the loading and error layout, the share and option drawers, the login flow and
 * page navigation. The constructor finds the views, wires the click listeners, then registers this
 * object with the client managers so that bridge calls from mWebView reach the listener methods
 * below. Many calls from the page store a callback id in a field, and a later native event (tab
 * tap, drawer choice, login result, retry) answers through KCJSBridge.callbackJS with that stored
 * id. A reload broadcast rebuilds the page URL from mTransitionBean, and destroy must be called to
 * unregister it.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHSlidingTabBar;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.ClubPhotoOptionAdapter;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.PictureEntity;
import com.calbedor.plugin.uchuang.bean.ReportEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.kercore.io.KCAssetTool;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.browser.KCJSBridge;
import com.calbedor.plugin.uchuang.kerkee.imagesetter.KCWebImage;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebChromeClient;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebViewClient;
import com.calbedor.plugin.uchuang.kerkeeentrance.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.kerkeeentrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.kerkeeentrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.kerkeeentrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.kerkeeentrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.listener.UIOperationListener;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.H5InvokeUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.MediaPlayUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KCDefaultBrowser extends KCPage implements View.OnClickListener, UIOperationListener, NavigationListener, PVUmsListener {

    public static final String TAG = "KCDefaultBrowser";

    /**
     * The cast in the constructor requires the context to be a CheJiaHaoH5Activity, or
     * construction fails with a ClassCastException.
     */
    private CheJiaHaoH5Activity mActivity;
    protected KCWebView mWebView;
    /**
     * Shared by setNavCircleIcon, setNavTitle and showDrawerView. The drawer item listener replies
     * to whichever of these calls stored its id last.
     */
    private String mCallbackId;
    /**
     * Stored by loadingFailed. The error layout's fail action sends it back to the page so the
     * page can retry.
     */
    private String mLoadFailedCallbackId;
    private KCJSBridge mJSBridge;
    // 导航栏
    private View vNavigationLayout;
    private ArticleNavigationBar vNavigationBar;
    private AHSlidingTabBar vSlidingTabBar;
    // 加载失败错误页面
    private AHErrorLayout vAHErrorLayout;
    /**
     * Stored by setTitleLabelCallback and used by every sliding tab click to report the tapped
     * index.
     */
    private String mLabelClickCallbackId;
    /**
     * Set by login and read in onActivityResult, so the page gets its answer after the login
     * screen returns.
     */
    private String mLoginCallbackId;

    private TransitionBean mTransitionBean;

    private AHPhotoUpDrawer vOptionDrawer;

    private ClubPhotoOptionAdapter mDeleteListAdapter;

    private ClientNavigationManager mNavigationManager;

    private ClientPvManager mClientPvManager;

    private ClientShareManager mClientShareManager;

    private AHShareDrawer mShareDrawer;

    private LinearLayout mSuspensionNavigationLL;

    private View mSuspensionNavigationLine;

    private ArticleNavigationBar mSuspensinoNavigationBar;

    /**
     * mTransitionBean is assigned before initView because initHeaderBar reads its navigationType.
     * The listeners are wired only after the views are found, and init runs last because it uses
     * both.
     */
    public KCDefaultBrowser(Context context, int resId, TransitionBean entity) {
        super(context, resId);
        mActivity = (CheJiaHaoH5Activity) context;
        mTransitionBean = entity;
        initView();
        setLlistener();
        init();
    }

    public KCDefaultBrowser(Context context, TransitionBean entity) {
        this(context, R.layout.platform_browser, entity);
    }

    private void initView() {
        mWebView = (KCWebView) findViewById(R.id.platform_browser_webview);
        initHeaderBar();
    }

    /**
     * Both navigation bars are set up from the same navigationType through getNavBarType, so they
     * share one bar style. The suspension bar is the one that author mode shows over the page.
     */
    private void initHeaderBar() {
        vNavigationLayout = (View) findViewById(R.id.platform_browser_nav_layout);
        vNavigationBar = (ArticleNavigationBar) findViewById(R.id.platform_browser_navbar);
        vSlidingTabBar = (AHSlidingTabBar) findViewById(R.id.platform_browser_sliding_tabbar);
        vAHErrorLayout = (AHErrorLayout) findViewById(R.id.platform_browser_errorlayout);
        vNavigationBar.init(getNavBarType(mTransitionBean.navigationType));
        vOptionDrawer = (AHPhotoUpDrawer) findViewById(R.id.delete_item_drawer);
        mSuspensionNavigationLL = (LinearLayout) findViewById(R.id.platform_browser_suspension_nav_layout);
        mSuspensinoNavigationBar = (ArticleNavigationBar) findViewById(R.id.platform_browser_suspension_navbar);
        mSuspensinoNavigationBar.init(getNavBarType(mTransitionBean.navigationType));
        mSuspensionNavigationLine = (View) findViewById(R.id.platform_browser_suspension_tipline);
        mShareDrawer = (AHShareDrawer) findViewById(R.id.share_drawer);

        // 导航分享详情页页面容器禁止横屏
        ScreenOrientationManager.getInstance(mActivity).disable();
    }

    /**
     * Left, right and search taps on the regular bar go to onClick. The suspension bar's left
     * button finishes the activity directly. Its right icons also reach onClick, but they fall to
     * the default case there, so their JS replies come only from the touch listeners that
     * setNavRightFirstIcon and setNavRightSecondIcon install.
     */
    private void setLlistener() {
        vNavigationBar.setLeftOnClickListener(this);
        vNavigationBar.setRightOnClickListener1(this);
        vNavigationBar.setRightOnClickListener2(this);
        if (vNavigationBar.getSearchBackView() != null) {
            vNavigationBar.getSearchBackView().setOnClickListener(this);
        }
        if (vNavigationBar.getSearchView() != null) {
            vNavigationBar.getSearchView().setOnClickListener(this);
        }
        mSuspensinoNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mSuspensinoNavigationBar.setRightOnClickListener1(this);
        mSuspensinoNavigationBar.setRightOnClickListener2(this);
        if (mSuspensinoNavigationBar.getMiddleCircleImgView() != null) {
            mSuspensinoNavigationBar.getMiddleCircleImgView().setOnClickListener(this);
        }
        if (mSuspensinoNavigationBar.getMiddleTitleView() != null) {
            mSuspensinoNavigationBar.getMiddleTitleView().setOnClickListener(this);
        }
        // Only the failure state has an action. It passes the id that loadingFailed stored, so a
        // tap before any failure sends the callback with a null id.
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {
            }

            @Override
            public void onFailStatusAction(View view) {
                KCJSBridge.callbackJS(mWebView, mLoadFailedCallbackId);
            }
        });
    }

    /**
     * When the refresh action arrives, the URL is rebuilt with makeUrl, so a changed request
     * version from HtmlUpdateHelper is picked up, and the page is loaded again.
     */
    private BroadcastReceiver mReloadBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent it) {
            LogUtil.d(TAG, "mReloadBroadcastReceiver");
            if (it != null) {
                String action = it.getAction();
                if ("ACTION_REFRESH_HTML_MODEL_UPDATE".equals(action)) {
                    String url = makeUrl();
                    loadUrl(url);
                }
            }
        }
    };

    /**
     * Registers the reload receiver, which destroy unregisters, and installs the Kerkee chrome and
     * view clients. Each client manager gets this page as the listener for mWebView. Only the
     * navigation and PV managers are removed by webview in destroy.
     */
    private void init() {
        mActivity.registerReceiver(mReloadBroadcastReceiver, new IntentFilter("ACTION_REFRESH_HTML_MODEL_UPDATE"));
        mWebView.setWebChromeClient(new KCWebChromeClient());
        mWebView.setWebViewClient(new KCWebViewClient());
        ClientViewManager mClientViewManger = new ClientViewManager();
        mClientViewManger.setListener(mWebView, this);
        mNavigationManager = new ClientNavigationManager();
        mNavigationManager.setListener(mWebView, this);
        mClientShareManager = new ClientShareManager();
        mClientShareManager.setListener(mWebView, this);
        mClientPvManager = new ClientPvManager();
        mClientPvManager.setListener(mWebView, this);

        if (!TextUtils.isEmpty(mTransitionBean.title)) {
            vNavigationBar.setTitleText(mTransitionBean.title);
        }
        // The tab bar is shown only when at least one title label is given. A tab tap sends
        // {"index": position} to the id from setTitleLabelCallback, so taps before that call carry
        // a null id.
        List<String> argTitleLabels = mTransitionBean.titleLabels;
        if (argTitleLabels != null && argTitleLabels.size() > 0) {
            vSlidingTabBar.setVisibility(View.VISIBLE);
            vSlidingTabBar.setShouldExpand(true);
            vSlidingTabBar.setTextTabs(argTitleLabels);
            vSlidingTabBar.setUnderlineVisible(true);
            vSlidingTabBar.setOnItemClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v, ViewGroup parent) {
                    int index = position;
                    JSONObject dataObj = null;
                    try {
                        dataObj = new JSONObject();
                        dataObj.put("index", index);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    KCJSBridge.callbackJS(mWebView, mLabelClickCallbackId, dataObj);
                }
            });
        }
        mJSBridge = new KCJSBridge();
        vOptionDrawer.setListOnItemClickListener(new DeleteOnItemClickListener());

        // In author mode the regular nav layout is hidden and the suspension bar is shown over the
        // page, with a transparent background and a white back icon. setNavCircleIcon later
        // switches it to the opaque style once an avatar URL arrives.
        if ("author".equals(mTransitionBean.modeType)) {
            vNavigationLayout.setVisibility(View.GONE);
            mSuspensionNavigationLL.setVisibility(View.VISIBLE);
            mSuspensinoNavigationBar.setLeftIcon(mActivity.getResources().getDrawable(R.drawable.top_icon_back_white));
            mSuspensinoNavigationBar.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Does nothing if the web view was not found in the layout.
     */
    public void loadUrl(String aUrl) {
        if (mWebView != null) {
            mWebView.loadUrlExt(aUrl);
        }
    }

    /**
     * Loads the built local page and shows error type 4, the same state that showLoadingView uses,
     * until the page calls hideLoadingView.
     */
    public void loadTestPage() {
        String url = makeUrl();
        loadUrl(url);
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
    }

    private String makeUrl() {
        StringBuilder url = new StringBuilder("file://" + mWebView.getWebPath().getResRootPath());
        url.append(KCAssetTool.addLeadingSlash(HtmlUpdateHelper.getRequestVerson()));
        url.append(KCAssetTool.addLeadingSlash("html"));
        url.append(KCAssetTool.addLeadingSlash(mTransitionBean.modeType)).append(".html");
        Map<String, String> paramMap = mTransitionBean.param;
        if (paramMap != null && paramMap.size() > 0) {
            url.append("?");
            url.append(makeParam(paramMap));
        }
        LogUtil.d("cxm", "makeUrl: " + url.toString());
        return url.toString();
    }

    /**
     * Joins each entry as key=value followed by "&", then deletes the trailing "&". For {a=1, b=2}
     * this gives "a=1&b=2", in the map's iteration order. Values are appended as they are. The map
     * must be non-empty, because deleteCharAt(-1) on an empty builder throws, and makeUrl checks
     * this before calling.
     */
    private String makeParam(Map<String, String> paramMap) {
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            param.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        param.deleteCharAt(param.length() - 1);
        return param.toString();
    }

    public KCWebView getWebView() {
        return mWebView;
    }

    public String getResRootPath() {
        return mWebView.getWebPath().getResRootPath();
    }

    /**
     * Releases the web view from the bridge, unregisters the reload receiver and removes mWebView
     * from the navigation and PV managers. Calling it twice throws, because the receiver is
     * already unregistered.
     */
    public void destroy() {
        KCJSBridge.destroyWebview(mWebView);
        mActivity.unregisterReceiver(mReloadBroadcastReceiver);
        ClientNavigationManager.removeKCWebView(mWebView);
        ClientPvManager.removeKCWebView(mWebView);
    }

    /**
     * Request code 10000 matches the one login passes to the login screen. Only RESULT_OK answers
     * the page with {"result": 1}. A cancelled login sends no callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                JSONObject dataObj = null;
                try {
                    dataObj = new JSONObject();
                    dataObj.put("result", 1);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                KCJSBridge.callbackJS(mWebView, mLoginCallbackId, dataObj);
            }
        }
    }

    /**
     * Only the back and search controls act here. The right icons reach this method too, but they
     * fall to the default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_nav_left:
            case R.id.nav_middle_search_back:
                mActivity.finish();
                break;
            case R.id.nav_middle_search_ll:
                SchemaInvokeUtil.startSearchActivity(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void setNavLeftIcon(String aIcon) {
    }

    /**
     * An empty URL hides the avatar and the divider line and returns the suspension bar to its
     * transparent style with the white back icon. A non-empty URL shows the opaque style with the
     * normal back icon.
     */
    @Override
    public void setNavCircleIcon(final KCWebView aWebView, String aCallbackId, String aNative, String aUrl) {
        mCallbackId = aCallbackId;
        if (mSuspensinoNavigationBar.getMiddleCircleImgView() != null) {
            if (TextUtils.isEmpty(aUrl)) {
                mSuspensinoNavigationBar.getMiddleCircleImgView().setImageUrl(null);
                mSuspensinoNavigationBar.getMiddleCircleImgView().setVisibility(View.GONE);
                mSuspensionNavigationLL.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                mSuspensinoNavigationBar.setLeftIcon(mActivity.getResources().getDrawable(R.drawable.top_icon_back_white));
                mSuspensionNavigationLine.setVisibility(View.GONE);
            } else {
                mSuspensionNavigationLL.setBackgroundColor(mActivity.getResources().getColor(R.color.color09));
                mSuspensinoNavigationBar.setLeftIcon(mActivity.getResources().getDrawable(R.drawable.top_icon_back));
                // Clearing the URL first keeps the previous avatar from showing while the new one
                // is resolved.
                mSuspensinoNavigationBar.getMiddleCircleImgView().setImageUrl(null);
                mSuspensinoNavigationBar.getMiddleCircleImgView().setVisibility(View.VISIBLE);
                mSuspensionNavigationLine.setVisibility(View.VISIBLE);
                //判断头像是否在缓存中
                WebViewClient client = aWebView.getWebViewClient();
                // Tries the image cache of the Kerkee web view client first and decodes the cached
                // stream into a bitmap. A missing cache entry, a null stream, a failed decode or a
                // different client type all fall back to loading the avatar from aUrl.
                if (client instanceof KCWebViewClient) {
                    KCWebViewClient mKCWebViewClient = (KCWebViewClient) client;
                    KCWebImage webImg = mKCWebViewClient.getImageFromCache(aUrl);
                    if (webImg == null) {
                        mSuspensinoNavigationBar.getMiddleCircleImgView().setImageUrl(aUrl);
                    } else {
                        InputStream imgIs = webImg.getInputStream();
                        if (imgIs != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(imgIs);
                            if (bitmap != null) {
                                mSuspensinoNavigationBar.getMiddleCircleImgView().setImageBitmap(bitmap);
                            } else {
                                mSuspensinoNavigationBar.getMiddleCircleImgView().setImageUrl(aUrl);
                            }
                        } else {
                            mSuspensinoNavigationBar.getMiddleCircleImgView().setImageUrl(aUrl);
                        }
                    }
                } else {
                    mSuspensinoNavigationBar.getMiddleCircleImgView().setImageUrl(aUrl);
                }
            }
        }

    }

    /**
     * Stores the callback id in the shared mCallbackId, which replaces any id that showDrawerView
     * stored. An empty title hides the middle title view.
     */
    @Override
    public void setNavTitle(String aCallbackId, String aTitle) {
        mCallbackId = aCallbackId;
        if (mSuspensinoNavigationBar.getMiddleTitleView() != null) {
            if (!TextUtils.isEmpty(aTitle)) {
                mSuspensinoNavigationBar.getMiddleTitleView().setText(aTitle);
                mSuspensinoNavigationBar.getMiddleTitleView().setVisibility(View.VISIBLE);
            } else {
                mSuspensinoNavigationBar.getMiddleTitleView().setVisibility(View.GONE);
            }

        }
    }

    /**
     * Looks up the drawable by resource name, and an id of 0 means the name was not found. A
     * missing image clears the icon. The touch listener answers the page on ACTION_DOWN, not on
     * release, with {"result": "icon1"}, swaps in the pressed image, and restores the normal image
     * on ACTION_UP.
     */
    @Override
    public void setNavRightFirstIcon(final KCWebView keWebView, final String callbackId,
                                     final String imageName, final String imagePressName) {

        try {
            int imgRes = ImagesUtils.getRecId(mActivity, imageName);
            if (imgRes != 0) {
                Drawable drawable = mActivity.getResources().getDrawable(imgRes);
                if (drawable != null) {
                    mSuspensinoNavigationBar.setRightIcon1(drawable);
                    mSuspensinoNavigationBar.getRightIconView1().setOnTouchListener(
                            new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            JSONObject dataObj = new JSONObject();
                                            try {
                                                dataObj.put("result", "icon1");
                                                KCJSBridge.callbackJS(keWebView, callbackId, dataObj);
                                                mSuspensinoNavigationBar.setRightIcon1(
                                                        mActivity.getResources().getDrawable(ImagesUtils
                                                                .getRecId(mActivity, imagePressName)));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            mSuspensinoNavigationBar
                                                    .setRightIcon1(mActivity.getResources().getDrawable(ImagesUtils
                                                            .getRecId(mActivity, imageName)));
                                            break;
                                        default:
                                            break;
                                    }
                                    // Returning false leaves the touch unconsumed, so the view's
                                    // own click handling still runs.
                                    return false;
                                }
                            });
                } else {
                    mSuspensinoNavigationBar.getRightIconView1().setImageBitmap(null);
                }
            } else {
                mSuspensinoNavigationBar.getRightIconView1().setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Works like setNavRightFirstIcon for the second right icon, and replies with "icon2".
     */
    @Override
    public void setNavRightSecondIcon(final KCWebView keWebView, final String callbackId,
                                      final String imageName, final String imagePressName) {

        try {
            int imgRes = ImagesUtils.getRecId(mActivity, imageName);
            if (imgRes != 0) {
                Drawable drawable = mActivity.getResources().getDrawable(imgRes);
                if (drawable != null) {
                    mSuspensinoNavigationBar.setRightIcon2(drawable);
                    mSuspensinoNavigationBar.getRightIconView2().setOnTouchListener(
                            new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            JSONObject dataObj = new JSONObject();
                                            try {
                                                dataObj.put("result", "icon2");
                                                KCJSBridge.callbackJS(keWebView, callbackId, dataObj);
                                                mSuspensinoNavigationBar.setRightIcon2(
                                                        mActivity.getResources().getDrawable(ImagesUtils
                                                                .getRecId(mActivity, imagePressName)));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            mSuspensinoNavigationBar
                                                    .setRightIcon2(mActivity.getResources().getDrawable(ImagesUtils
                                                            .getRecId(mActivity, imageName)));
                                            break;
                                        default:
                                            break;
                                    }
                                    return false;
                                }
                            });
                } else {
                    mSuspensinoNavigationBar.getRightIconView2().setImageBitmap(null);
                }
            } else {
                mSuspensinoNavigationBar.getRightIconView2().setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setNavAlpha(String callbackId, String imageUrl) {
    }

    /**
     * The drawer opens even when argShareInfo is null. It then carries no share content. The
     * share-click PV is recorded before the content is set, with pagetype as the object type id
     * and empty series and spec ids.
     */
    @Override
    public void shareAction(KCWebView aWebView, String aCallbackId, ShareInfoEntity argShareInfo, int pagetype,
                            int sharepositiontype, int objectid) {
        mShareDrawer.openDrawer();
        ShareEventEntity mShareEvent = recordShareClickPV(pagetype, objectid, "", "");
        if (argShareInfo != null) {
            mShareDrawer.setImageUrlLogo(argShareInfo.sharelogo);
            mShareDrawer.setShareInfo(argShareInfo.sharetitle, argShareInfo.shareicon, argShareInfo.shareurl,
                    sharepositiontype, mShareEvent);
        }
    }

    @Override
    public void showLoadingView() {
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * In author mode the regular nav layout stays hidden after loading, because the suspension bar
     * takes its place.
     */
    @Override
    public void hideLoadingView() {
        vAHErrorLayout.setVisibility(View.GONE);
        if ("author".equals(mTransitionBean.modeType)) {
            vNavigationLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the retry callback id and shows error type 1. Author mode brings back the regular nav
     * layout, sets the selector back icon and hides the suspension bar's avatar, title and right
     * icons. Other modes show the regular nav layout and hide the suspension bar completely.
     */
    @Override
    public void loadingFailed(String callbackId) {
        mLoadFailedCallbackId = callbackId;
        vAHErrorLayout.setErrorType(1);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        if ("author".equals(mTransitionBean.modeType)) {
            vNavigationLayout.setVisibility(View.VISIBLE);
            mSuspensinoNavigationBar.setLeftIcon(mActivity.getResources().getDrawable(R.drawable.top_btn_icon_back_selector));

            mSuspensinoNavigationBar.getMiddleCircleImgView().setVisibility(View.GONE);
            mSuspensinoNavigationBar.getMiddleTitleView().setVisibility(View.GONE);
            mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
            mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);

        } else {
            vNavigationLayout.setVisibility(View.VISIBLE);
            mSuspensinoNavigationBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void showBlueTipsView(String aMsg) {
    }

    /**
     * Shows the network error text for 2000 passed as the duration, anchored to the regular
     * navigation bar.
     */
    @Override
    public void showErrorTipsViewForNoNetWork() {
        AHCustomSnackbar.createTextTip(
                UChuangApplication.getContext(),
                mActivity.getResources().getString(R.string.network_error_info), vNavigationBar,
                2000);
    }

    /**
     * Flag 0 shows a plain toast. Flags 1 and 2 are passed through to makeTextShow. Any other flag
     * shows nothing.
     */
    @Override
    public void showToastView(String msgText, int flag) {
        switch (flag) {
            case 0:
                AHCustomToast.makeText(mActivity, msgText, 0).show();
                break;
            case 1:
                AHCustomToast.makeTextShow(mActivity, 1, msgText);
                break;
            case 2:
                AHCustomToast.makeTextShow(mActivity, 2, msgText);
                break;

            default:
                break;
        }
    }

    /**
     * Stores the id for later tab taps and at once reports the starting index,
     * selectTitleLabelIndex from the transition bean, so the page can sync its content with the
     * selected tab.
     */
    @Override
    public void setTitleLabelCallback(KCWebView aWebView, KCArgList aArgList) {
        mLabelClickCallbackId = aArgList.getString("callbackId");
        int index = mTransitionBean.selectTitleLabelIndex;
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject();
            dataObj.put("index", index);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        KCJSBridge.callbackJS(mWebView, mLabelClickCallbackId, dataObj);
    }

    /**
     * A user who is already logged in gets {"result": 1} at once. Otherwise the login screen opens
     * with request code 10000, and onActivityResult sends the reply.
     */
    @Override
    public void login(final KCWebView aWebView, final KCArgList aArgList) {
        mLoginCallbackId = aArgList.getString("callbackId");
        if (!UserHelper.isLogin()) {
            SchemaInvokeUtil.launchLoginAndRegistPlugin(mActivity, 10000);
        } else {
            JSONObject dataObj = null;
            try {
                dataObj = new JSONObject();
                dataObj.put("result", 1);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            KCJSBridge.callbackJS(mWebView, mLoginCallbackId, dataObj);
        }
    }

    /**
     * pageType 2 opens the article final page with newsid, type and autoscrolltocomment from the
     * params. pageType 9 opens the picture viewer. Any other type opens a new H5 activity with the
     * bean. Types 2 and 9 do nothing when the param map is null or empty.
     */
    @Override
    public void pushViewController(TransitionBean entity) {
        if (entity.pageType == 2) {
            Map<String, String> map = entity.param;
            if (map != null && map.size() > 0) {
                String newsId = map.get("newsid");
                String type = map.get("type");
                String mIsContinue = map.get("autoscrolltocomment");
                SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, newsId, "", type, mIsContinue, "", "", "");
            }
        } else if (entity.pageType == 9) {
            Map<String, String> map = entity.param;
            if (map != null && map.size() > 0) {
                String sorce_newsid = map.get("newsid");
                String index = map.get("index");
                String pics = map.get("pics");
                // index is 0-based and the viewer takes a 1-based string. The index is clamped to
                // the last picture. For example, index "5" with 3 pictures gives number 2, which
                // is sent as "3". If index is empty, nothing is launched. A non-numeric index or
                // newsid launches nothing.
                int number = 1;
                if (!TextUtils.isEmpty(index)) {
                    try {
                        number = Integer.parseInt(index);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    List<PictureEntity> pics_lst = null;
                    // Each parsed picture becomes an ImageEntity with its URL as the small picture
                    // and an empty title. If parsing throws, the list keeps the entries added so
                    // far, and number keeps its parsed value.
                    ArrayList<ImageEntity> all_lst = new ArrayList<ImageEntity>();
                    if (!TextUtils.isEmpty(pics)) {
                        try {
                            pics_lst = JsonParser.parserJsonToList(pics, PictureEntity.class);
                            if (pics_lst != null && pics_lst.size() > 0) {
                                for (int i = 0; i < pics_lst.size(); i++) {
                                    ImageEntity img_entity = new ImageEntity();
                                    img_entity.setSmallPic(pics_lst.get(i).getPicurl());
                                    img_entity.setImgTitle("");
                                    all_lst.add(img_entity);
                                }
                            }
                            if (number + 1 > pics_lst.size()) {
                                number = pics_lst.size() - 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // sourcefrom ends as the value of the last report entry. For example, entries
                    // with 1 and then 3 give 3. It stays 0 when reportjson is empty, has no
                    // entries or fails to parse.
                    int sourcefrom = 0;
                    String reportjson = map.get("reportjson");
                    if (!TextUtils.isEmpty(reportjson)) {
                        try {
                            List<ReportEntity> reportLst = JsonParser.parserJsonToList(reportjson, ReportEntity.class);
                            if (reportLst != null && reportLst.size() > 0) {
                                for (int i = 0; i < reportLst.size(); i++) {
                                    ReportEntity reportEntity = reportLst.get(i);
                                    sourcefrom = reportEntity.getSourcefrom();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int newsIdValue;
                    try {
                        newsIdValue = Integer.parseInt(sorce_newsid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    SchemaInvokeUtil.gotoReadPicMode(mContext, all_lst, String.valueOf(number + 1),
                            newsIdValue, "", sourcefrom, 0);

                }
            }
        } else {
            H5InvokeUtil.invokeH5Activity(mActivity, entity);
        }
    }

    /**
     * Builds the option list from the "names" array, shows it in a ClubPhotoOptionAdapter and
     * opens the drawer. The callback id is kept in the shared mCallbackId, which
     * DeleteOnItemClickListener uses to reply.
     */
    @Override
    public void showDrawerView(KCWebView aWebView, KCArgList aArgList) {
        mCallbackId = aArgList.getString("callbackId");
        List<String> names = new ArrayList<String>();
        JSONArray nameArray = (JSONArray) aArgList.getObject("names");
        // Entries that throw JSONException are skipped, so the list can be shorter than the array,
        // and the item positions then shift.
        for (int i = 0; i < nameArray.length(); i++) {
            try {
                String str = (String) nameArray.get(i);
                names.add(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mDeleteListAdapter = new ClubPhotoOptionAdapter(mActivity);
        mDeleteListAdapter.setColorId(R.color.textcolor011);
        mDeleteListAdapter.setList(names);
        vOptionDrawer.setListAdapter(mDeleteListAdapter);
        vOptionDrawer.setVisibility(View.VISIBLE);
        vOptionDrawer.openDrawer();
        mCallbackId = aArgList.getString("callbackId");
    }

    /**
     * Maps navigationType 1 to 3 and 2 to 5. Any other value, including 0, gives 1.
     */
    private int getNavBarType(int type) {
        int navBarType = 1;
        switch (type) {
            case 1:
                navBarType = 3;
                break;
            case 2:
                navBarType = 5;
                break;
            default:
                break;
        }
        return navBarType;
    }

    /**
     * Only position 0 answers the page. It closes and hides the drawer, pauses media playback and
     * sends {"returncode": 0, "message": "", "result": 0} to mCallbackId. Every other position
     * closes the drawer and sends no callback.
     */
    private class DeleteOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    KCDefaultBrowser.this.vOptionDrawer.closeDrawer();
                    KCDefaultBrowser.this.vOptionDrawer.setVisibility(View.GONE);
                    MediaPlayUtil.notifyOnPause(mActivity);
                    JSONObject dataObj = null;
                    try {
                        dataObj = new JSONObject();
                        dataObj.put("returncode", 0);
                        dataObj.put("message", "");
                        dataObj.put("result", position);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    KCJSBridge.callbackJS(mWebView, mCallbackId, dataObj);
                    break;
                default:
                    if (KCDefaultBrowser.this.vOptionDrawer != null) {
                        KCDefaultBrowser.this.vOptionDrawer.setVisibility(View.GONE);
                        KCDefaultBrowser.this.vOptionDrawer.closeDrawer();
                    }
                    break;
            }
        }
    }

    /**
     * Records the share-click PV, then returns an entity with the same four values, which
     * shareAction passes on to the share drawer.
     */
    private ShareEventEntity recordShareClickPV(int objecttypeid, int objectid, String seriesid, String specid) {
        PVPlatformArticlePageUtil.recordShareClickPV(objecttypeid, objectid, seriesid, specid);
        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        mShareEntity.objectid = objectid;
        mShareEntity.seriesid = seriesid;
        mShareEntity.specid = specid;
        return mShareEntity;
    }

    /**
     * The label and params are set on the activity before the current data is ended and the new PV
     * begins, so the new PV starts with this label.
     */
    @Override
    public void pagePv(UmsParams params, String label) {
        mActivity.setPvLabel(label, params);
        mActivity.endCurrentDataBeginPv(params);
    }
}

/*
 * Hosts a web page inside a screen with a navigation bar, an error layout and an overlay
 * container, and links the page's script calls to that bar. initView looks up the layout views.
 * initData then creates the JHWebView, adds it to the container and registers it with the base
 * class. setEvent uses that web view to register this object with four client managers and wires
 * the bar's clicks. Script calls store callback ids that later bar clicks answer through
 * handleNavCallback, and destroy unregisters the same web view from those managers.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注-关注更多
 *
 */
public class MyAttentionAndAttentionMoreBrowser extends JHBaseBrowser implements View.OnClickListener, NetWorkTipsListener, PVUmsListener, NavigationListener {

    private static final String TAG = MyAttentionAndAttentionMoreBrowser.class.getSimpleName();

    private RelativeLayout mAttentionParentRL;
    private ArticleNavigationBar mAttentionNavigationBar;
    private AHErrorLayout mAttentionAHErrorLayout;
    private JHWebView mAttentionWebView;

    /**
     * Container for the overlay screen, passed to the base class as both the frame-mode layout and
     * the root layout.
     */
    private RelativeLayout mOverlayScreenContainer;

    /**
     * Callback ids supplied by page script and answered when the matching bar control is clicked:
     * mCloseCallbackId is set in setNavLeftSecondIcon and mRightTextCallbackId in setRightText.
     */
    private String mCloseCallbackId;
    private String mModalReturnCallbackId;
    private String mRightTextCallbackId;

    private String mBackCallbackId;
    private String mPageCallBackId;
    private String mOpenModalCallbackId;
    private String mRightCloseCallbackId;
    private String mOverlayDatas;

    public MyAttentionAndAttentionMoreBrowser(Context context, TransitionBean transitionBean) {
        // Uses the default layout, whose ids initView looks up.
        this(context, R.layout.layout_my_attention_attention_more, transitionBean);
    }

    public MyAttentionAndAttentionMoreBrowser(Context context, int layoutResId, TransitionBean transitionBean) {
        super(context, layoutResId, transitionBean);
    }

    @Override
    protected void initView() {
        // Each id must exist in the inflated layout with the cast type, or these lookups fail
        // before initData runs.
        mAttentionParentRL = (RelativeLayout) viewFindById(R.id.attention_browser_container);
        mAttentionNavigationBar = (ArticleNavigationBar) viewFindById(R.id.attention_browser_navbar);
        mAttentionAHErrorLayout = (AHErrorLayout) viewFindById(R.id.attention_browser_errorlayout);

        mOverlayScreenContainer = (RelativeLayout) viewFindById(R.id.overlay_screen_container);
    }

    @Override
    protected void initData() {
        // The base initData runs first, and the bar must already be found by initView because it
        // is used right away.
        super.initData();

        mAttentionNavigationBar.init(getNavBarType(mTransitionBean.navigationType));

        // The web view is built in code rather than inflated, sized to fill its parent and
        // appended to mAttentionParentRL.
        mAttentionWebView = new JHWebView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mAttentionWebView.setLayoutParams(lp);
        mAttentionParentRL.addView(mAttentionWebView);

        // Registered with the base class before setFrameModeLayout, which gets the container that
        // now holds the web view.
        setJHWebView(mAttentionWebView);
        setAHErrorLayout(mAttentionAHErrorLayout);

        setFrameModeLayout(mOverlayScreenContainer, mAttentionParentRL);
        setRooterLayout(mOverlayScreenContainer);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void setEvent() {
        ClientViewManager clientViewManager = new ClientViewManager();
        clientViewManager.setListener(mAttentionWebView, this);

        ClientToastManager clientToastManager = new ClientToastManager();
        clientToastManager.setListener(mAttentionWebView, this);

        ClientPvManager clientPvManager = new ClientPvManager();
        clientPvManager.setListener(mAttentionWebView, this);

        ClientNavigationManager clientNavigationManager = new ClientNavigationManager();
        clientNavigationManager.setListener(mAttentionWebView, this);

        if (!TextUtils.isEmpty(mTransitionBean.title)) {
            mAttentionNavigationBar.setTitleText(mTransitionBean.title);
        }

        mAttentionNavigationBar.setLeftOnClickListener(this);
        mAttentionNavigationBar.setLeftOnClickListener2(this);
        mAttentionNavigationBar.getRightIconView1().setOnClickListener(this);
        mAttentionNavigationBar.getRightIconView2().setOnClickListener(this);

        // Only the search views are null-checked; the two right icon views are assumed to be
        // present.
        if (mAttentionNavigationBar.getSearchBackView() != null) {
            mAttentionNavigationBar.getSearchBackView().setOnClickListener(this);
        }
        if (mAttentionNavigationBar.getSearchView() != null) {
            mAttentionNavigationBar.getSearchView().setOnClickListener(this);
        }

        // Only the failure state retries the load; the no-data action does nothing.
        mAttentionAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                retryOnFailStatusAction();
            }

            @Override
            public void onNoDataStatusAction(View v) {
            }
        });

        // 监听遮罩滑动事件
        if (mOverlayScreenManager != null) {
            // Lets the overlay manager follow the web view's scrolling.
            mOverlayScreenManager.setViewOnScrollChange(mAttentionWebView);
        }
    }

    @Override
    public void onClick(View v) {
        // Left arrow and search back finish this screen, the second left icon sends the close
        // callback before closing through ActivityCollector, and the right icon and close icon
        // both send result 1.
        switch (v.getId()) {
            case R.id.article_nav_left:
            case R.id.nav_middle_search_back:
                // 返回
                finish();
                break;
            case R.id.article_nav_left2:
                // 关闭
                handleNavCallback(mCloseCallbackId);
                // The keyboard is hidden before the activities are finished.
                InputUtil.hideKeyboard(mAttentionWebView);
                ActivityCollector.finishActivityAll();
                break;
            case R.id.article_nav_right1:
                handleNavCallback(1, mModalReturnCallbackId);
                break;
            case R.id.article_nav_right_text1:
                handleNavCallback(mRightTextCallbackId);
                break;
            case R.id.nav_middle_search_ll:
                // A fixed schema URI is handed to SchemaInvokeUtil instead of being loaded in this
                // web view.
                String searchUrl = "autohome://articleplatform/search?fromsource=30040";
                SchemaInvokeUtil.invokeGeneralSchema(mContext, searchUrl);
                break;
            case R.id.action_close_icon:
                handleNavCallback(1, mModalReturnCallbackId);
                break;

            default:
                break;
        }
    }

    @Override
    public void showErrorTipsViewForNoNetWork(int statusCode) {
        String noNetErrorText = mContext.getResources().getString(R.string.network_error_info);
        AHCustomSnackbar.createTextTip(mContext, noNetErrorText, mAttentionNavigationBar, 2000);
    }

    @Override
    public void pagePv(UmsParams mPvParams, String pvLabel) {
        ((CheJiaHaoH5Activity) mContext).setPvLabel(pvLabel, mPvParams);
        ((CheJiaHaoH5Activity) mContext).endCurrentDataBeginPv(mPvParams);
    }

    @Override
    public void setNavLeftIcon(JHArgList aArgList) {
        // The id is stored, but no click handler in this class sends it back.
        mBackCallbackId = aArgList.getString("callbackId");

        String navigationbacktype = aArgList.getString("navigationbacktype");
        // A null or non-numeric navigationbacktype is logged and leaves the icon as it is.
        try {
            mAttentionNavigationBar.setLeftIcon(mAttentionNavigationBar.getLeftIconDrawable(Integer.valueOf(navigationbacktype)));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "invalid navigationbacktype: " + navigationbacktype);
        }
    }

    @Override
    public void setNavLeftSecondIcon(JHArgList aArgList) {
        // Kept for the second left icon, whose click sends {"result":1} to this id.
        mCloseCallbackId = aArgList.getString("callbackId");
        String navigationbacktype = aArgList.getString("navigationbacktype");
        try {
            mAttentionNavigationBar.setLeftIcon2(mAttentionNavigationBar.getLeftIconDrawable(Integer.valueOf(navigationbacktype)));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "invalid navigationbacktype: " + navigationbacktype);
        }
    }

    @Override
    public void setNavCircleIcon(JHWebView aWebView, String aImageName, String aImageUrl, String aImageDatas) {
    }

    @Override
    public void setNavTitle(String aTitleNavTitle, JHArgList aArgList) {
        // An empty title hides the title view with INVISIBLE, so it still keeps its space in the
        // bar.
        String title = aArgList.getString("title");
        String colorkey = aArgList.getString("colorkey");
        if (!TextUtils.isEmpty(title)) {
            mAttentionNavigationBar.setTitleText(title);
        } else {
            mAttentionNavigationBar.getTitleTextView().setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(colorkey)) {
            // colorkey is hex without the leading sign, so "FF0000" becomes "#FF0000"; a value
            // Color.parseColor cannot read throws IllegalArgumentException.
            mAttentionNavigationBar.getTitleTextView().setTextColor(Color.parseColor("#" + colorkey));
        }
    }

    @Override
    public void setRightText(String aTitleRightText, JHArgList aArgList) {
        // The callback id comes from the aTitleRightText parameter, not from the argument list.
        mRightTextCallbackId = aTitleRightText;
        String textname = aArgList.getString("textname");
        String colorkey = aArgList.getString("colorkey");
        if (!TextUtils.isEmpty(textname)) {
            mAttentionNavigationBar.setRightText(textname);
        } else {
            // As with the title, an empty textname hides the view without removing its space.
            mAttentionNavigationBar.getRightTextView().setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(colorkey)) {
            mAttentionNavigationBar.getRightTextView().setTextColor(Color.parseColor("#" + colorkey));
        }
    }

    @Override
    public void setNavRightFirstIcon(JHWebView aWebView, String aImageName, String aImagePressName, String aImageUrl, String aImageData) {
    }

    @Override
    public void setNavRightSecondIcon(JHWebView aWebView, String aImageName, String aImagePressName, String aImageUrl, String aImageData) {
    }

    @Override
    public void setNavAlpha(String aAlapha, String aDuration) {
    }

    @Override
    public void pageBack(JHArgList aArgList, String aBackCallbackId, String aPageCallBackId) {
        // The arguments and both callback ids are ignored, and the screen simply finishes.
        finish();
    }

    @Override
    public void setSwitchNavigation(JHWebView jhWebView, String jsonObject) {

    }

    private void handleNavCallback(String callbackId) {
        // Clicks that answer with a single id always report result 1.
        this.handleNavCallback(1, callbackId);
    }

    /**
     * Sends {"result": state} to the page script under callbackId; if building the object fails,
     * the error is logged and the call still goes ahead.
     */
    private void handleNavCallback(int state, String callbackId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("result", state);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        JHJSBridge.callbackJS(mAttentionWebView, callbackId, jsonObject);
    }

    public void destroy() {
        // The base cleanup runs first, then the web view is removed from the four managers that
        // setEvent registered it with.
        super.destroy();

        ClientViewManager.removeKCWebView(mAttentionWebView);
        ClientToastManager.removeKCWebView(mAttentionWebView);
        ClientPvManager.removeKCWebView(mAttentionWebView);
        ClientNavigationManager.removeKCWebView(mAttentionWebView);

        if (mOverlayScreenManager != null) {
            // The overlay manager is torn down only when the base class created one, matching the
            // null check in setEvent.
            mOverlayScreenManager.destoryServant();
            mOverlayScreenManager.destoryRegister();
        }
    }
}

/*
 * Hosts a web page inside a tab: it builds its own JHWebView, places it in a layout container and
 * answers the page's JavaScript bridge calls. initView looks up the views that initData then
 * fills, and setEvent registers this object with each Client manager for the web view that
 * initData created, so each step relies on the one before it. Many bridge callbacks are passed on
 * to an outer browser given through setBrowser, chosen by its concrete type. releaseWebView undoes
 * the manager registrations and destroys the web view.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientActionManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientCommentManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientInfoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientWebViewManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.AuthorBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.JHBaseBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.JHChildBaseBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.RiceGroupBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ThemeBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.CommentBottomToolBarType;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;
import com.calbedor.plugin.uchuang.homecontrol.GroupFragmentContract;
import com.calbedor.plugin.uchuang.listener.AuthorLabelUIOperationListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.listener.PageInfoListener;
import com.calbedor.plugin.uchuang.listener.UICommentListener;
import com.calbedor.plugin.uchuang.listener.WebViewVisibleListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the listener interfaces so that the Client managers registered in setEvent can call
 * back into this instance; many of the callbacks are deliberately empty.
 */
public class AuthorTabContainView extends JHBaseBrowser implements NetWorkTipsListener, AuthorLabelUIOperationListener, PVUmsListener, WebViewVisibleListener, GroupFragmentContract.Child, ScrollableHelper.ScrollableContainer, UICommentListener, PageInfoListener {
    private static final String TAG = AuthorTabContainView.class.getSimpleName();
    private RelativeLayout mAuthorBrowserContainer;
    private AHErrorLayout mAHErrorLayout;
    private View mAuthorViewLine;
    private JHWebView mWebView;
    /**
     * Callback id from the latest updateBottomToolBarEnable call whose buttons included the theme
     * icon; it keeps its old value when a later call has no such button, and getCallBackId9
     * exposes it.
     */
    private String mCallBackId9;
    /**
     * Outer browser that receives forwarded callbacks; it stays null until setBrowser runs, and
     * because instanceof is false for null, forwarding then does nothing.
     */
    private JHBaseBrowser mJHBrowser;

    /**
     * Saved by login and handed back to the base class in onLoginActivityResult, so the page's
     * login callback id survives the round trip through another activity.
     */
    private String mLoginCallbackId;

    public AuthorTabContainView(Context context, TransitionBean mTransitionBean) {
        // Uses the default tab layout, which must contain the three view ids looked up in
        // initView.
        this(context, R.layout.layout_author_tab_contain, mTransitionBean);
    }

    public AuthorTabContainView(Context context, int layout, TransitionBean mTransitionBean) {
        super(context, layout, mTransitionBean);
    }

    @Override
    protected void initView() {

        mAuthorViewLine = viewFindById(R.id.author_tab_view_line);
        mAuthorBrowserContainer = (RelativeLayout) viewFindById(R.id.chejiahao_author_browser_conatain);
        // The casts require these ids to be a RelativeLayout and an AHErrorLayout in the inflated
        // layout.
        mAHErrorLayout = (AHErrorLayout) viewFindById(R.id.chejiahao_author_browser_errorlayout);
    }

    @Override
    protected void initData() {
        // A fresh web view is created here and sized to fill the container, so initView must
        // already have found mAuthorBrowserContainer.
        mWebView = new JHWebView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mAuthorBrowserContainer.addView(mWebView);
        // Hands the web view, error layout, share drawer and container to the base browser, which
        // works through these references instead of through this class's fields.
        setJHWebView(mWebView);
        setAHErrorLayout(mAHErrorLayout);
        setShareDrawer(mShareDrawer);
        setFrameModeLayout(mAuthorBrowserContainer);
        isHasNoData = false;
        mWebView.setDispatchTouch(true);
        setSecondLabel(true);
    }

    @Override
    protected void setEvent() {
        // Each manager is bound to this web view with this instance as its listener;
        // releaseWebView removes the web view from the same eight managers, so the two lists must
        // be kept in step.
        ClientViewManager mClientViewManager = new ClientViewManager();
        mClientViewManager.setListener(mWebView, this);
        ClientToastManager mClientToastManager = new ClientToastManager();
        mClientToastManager.setListener(mWebView, this);
        ClientPvManager mClientPvManager = new ClientPvManager();
        mClientPvManager.setListener(mWebView, this);
        ClientWebViewManager mClientWebViewManager = new ClientWebViewManager();
        mClientWebViewManager.setListener(mWebView, this);
        ClientShareManager mShareManager = new ClientShareManager();
        mShareManager.setListener(mWebView, this);
        ClientActionManager mClientActionManager = new ClientActionManager();
        mClientActionManager.setListener(mWebView, this);
        ClientCommentManager mClientCommentManager = new ClientCommentManager();
        mClientCommentManager.setListener(mWebView, this);
        ClientInfoManager mClientInfoManager = new ClientInfoManager();
        mClientInfoManager.setListener(mWebView, this);

        // Only the failure state has a retry action; the no-data action is left empty.
        mAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {

            }

            @Override
            public void onFailStatusAction(View view) {
                retryOnFailStatusAction();
            }
        });
    }

    @Override
    public void showErrorTipsViewForNoNetWork(int str) {
        // Shows the fixed network error text anchored to the tab's line view, with a duration
        // value of 2000.
        AHCustomSnackbar.createTextTip(mContext,
                mContext.getResources().getString(R.string.network_error_info),
                mAuthorViewLine,
                2000
        );
    }

    @Override
    public void setTitleLabelCallback(JHWebView aWebView, JHArgList aArgList) {

    }

    public void setBrowser(JHBaseBrowser mJHBrowser) {
        this.mJHBrowser = mJHBrowser;
    }

    /**
     * Nudges the inherited web view down by one pixel; when that web view is null nothing happens.
     */
    public void pageScrollBy() {
        if (mJHWebView != null) {
            // 轻微滚动一像素
            mJHWebView.scrollBy(0, 1);
        }
    }

    /**
     * Registers the given listeners for the same web view through new manager instances; a null
     * argument skips only its own registration.
     */
    public void setListener(PageInfoListener listener, UICommentListener uiCommentListener) {
        if (listener != null) {
            ClientInfoManager mClientInfoManager = new ClientInfoManager();
            mClientInfoManager.setListener(mWebView, listener);
        }
        if (uiCommentListener != null) {
            ClientCommentManager mClientCommentManager = new ClientCommentManager();
            mClientCommentManager.setListener(mWebView, uiCommentListener);
        }
    }

    /**
     * Lets the base browser switch between the given full-screen layout and this tab's container.
     */
    public void setTabFrameModeLayout(RelativeLayout fullScreenLayout) {
        super.setFrameModeLayout(fullScreenLayout, mAuthorBrowserContainer);
    }

    @Override
    public void login(JHWebView aWebView, JHArgList aArgList) {
        // Stores the page's callback id before the base class starts the login flow, so it is
        // still at hand when the result arrives.
        mLoginCallbackId = aArgList.getString("callbackId");
        super.login(aWebView, aArgList);
    }

    /**
     * H5登录activityResult回调
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores the saved callback id first, so the base result handling answers the page that
        // asked for login.
        setLoginCallbackId(mLoginCallbackId);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showDrawerView(JHWebView aWebView, JHArgList aArgList) {
        // Copies the "names" array into a list of strings; an entry whose read throws
        // JSONException is skipped and the loop goes on, so ["a","b"] gives [a, b].
        String mCallBackId19 = aArgList.getString("callbackId");
        JSONArray mJsonArray = null;
        List<String> mTagList = new ArrayList<String>();
        Object param = aArgList.getObject("names");
        mJsonArray = (JSONArray) param;
        for (int i = 0; i < mJsonArray.length(); i++) {
            try {
                String action = (String) mJsonArray.get(i);
                mTagList.add(action);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Only an AuthorBrowser outer browser shows the delete drawer; with any other type the
        // collected list is dropped.
        if (mJHBrowser instanceof AuthorBrowser) {
            ((AuthorBrowser) mJHBrowser).showDeleteDrawerView(mTagList, mCallBackId19);
        }
    }

    @Override
    public void showDrawer(JHWebView aWebView, JHArgList aArgList) {
        // Passes the call on with the flag true only when the outer browser is a
        // JHChildBaseBrowser.
        if (mJHBrowser != null && mJHBrowser instanceof JHChildBaseBrowser) {
            ((JHChildBaseBrowser) mJHBrowser).showBottomDrawerData(aWebView,aArgList,true);
        }
    }
    /**
     * Requires the context to be a CheJiaHaoH5Activity; otherwise the casts throw
     * ClassCastException.
     */
    @Override
    public void pagePv(UmsParams pvParams, String pvTag) {
        ((CheJiaHaoH5Activity) mContext).setPvLabel(pvTag, pvParams);
        ((CheJiaHaoH5Activity) mContext).endCurrentDataBeginPv(pvParams);
    }

    /**
     * Safe to call twice: the second call only clears the container, because mWebView is null by
     * then. Afterwards getScrollableView returns null and setRefreshPageMessage passes a null web
     * view.
     */
    public void releaseWebView() {
        if (mAuthorBrowserContainer != null) {
            // Detaches the web view from the layout before it is destroyed.
            mAuthorBrowserContainer.removeAllViews();
        }
        if (mWebView != null) {
            ClientViewManager.removeKCWebView(mWebView);
            ClientToastManager.removeKCWebView(mWebView);
            ClientPvManager.removeKCWebView(mWebView);
            ClientWebViewManager.removeKCWebView(mWebView);
            ClientShareManager.removeKCWebView(mWebView);
            ClientActionManager.removeKCWebView(mWebView);
            ClientCommentManager.removeKCWebView(mWebView);
            ClientInfoManager.removeKCWebView(mWebView);
            mWebView.destroy();
            // Runs after destroy and before the reference is cleared.
            mWebView.loadUrl("about:blank");
            mWebView = null;
            System.gc();
        }
    }

    @Override
    public void webViewVisibleHeight(String callbackId) {
        // Each type check is separate, so the call reaches whichever one of the three browser
        // types is set; any other type gets nothing.
        if (mJHBrowser instanceof AuthorBrowser) {
            ((AuthorBrowser) mJHBrowser).setWebViewVisibleHeight(callbackId);
        }
        if (mJHBrowser instanceof RiceGroupBrowser) {
            ((RiceGroupBrowser) mJHBrowser).setWebViewVisibleHeight(callbackId);
        }
        if (mJHBrowser instanceof ThemeBrowser) {
            ((ThemeBrowser) mJHBrowser).setWebViewVisibleHeight(callbackId);
        }
    }

    /**
     * 刷新时回调JS方法
     */
    public void setRefreshPageMessage() {
        // Calls back the JavaScript refresh handler whose id the base class holds in
        // mRefreshCallBackId.
        JHJSBridge.callbackJS(mWebView, mRefreshCallBackId);
    }

    @Override
    public void notifyOnFirstVisible() {

    }

    @Override
    public void notifyOnRefresh() {

    }

    @Override
    public void notifyOnRefresh(boolean fromScrollableLayout) {

    }

    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {

        // Serves as its own scrollable container, with getScrollableView supplying the web view.
        return this;
    }

    @Override
    public void notifyOnLoginResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void homeSuctionFold(boolean isSuctionFold) {

    }

    @Override
    public void homeBannerFocus(boolean isBannerFocus) {

    }

    @Override
    public void tabBarOnItemClick(int position, View titleView, ViewGroup slidingTabStrip, ArticleScrollableLayout scrollableLayout) {

    }


    @Override
    public void notifyScroll() {

    }

    @Override
    public View getScrollableView() {
        return mWebView;
    }

    @Override
    public int getScrollOffsexY() {
        // Always reports a vertical offset of 0.
        return 0;
    }

    /**
     * 设置分享
     */
    @Override
    public void setShareDrawer(AHShareDrawer shareDrawer) {
        super.setShareDrawer(shareDrawer);
    }

    @Override
    public void pageLoadFinished(JHWebView jhWebView, JHArgList aArgList, String callbackId) {
        // Same type dispatch as webViewVisibleHeight, passing along the page-finished arguments.
        if (mJHBrowser instanceof AuthorBrowser) {
            ((AuthorBrowser) mJHBrowser).setPageFinished(jhWebView, aArgList, callbackId);
        }
        if (mJHBrowser instanceof RiceGroupBrowser) {
            ((RiceGroupBrowser) mJHBrowser).setPageFinished(jhWebView, aArgList, callbackId);
        }
        if (mJHBrowser instanceof ThemeBrowser) {
            ((ThemeBrowser) mJHBrowser).setPageFinished(jhWebView, aArgList, callbackId);
        }
    }

    @Override
    public void openCommentDrawer(String callbackId9, String newsid, String appid, String replyId, String texthint, String reportjson) {

    }

    @Override
    public void updateBottomToolBarEnable(String callbackId, JHArgList aArgList) {
        // Scans the button objects, and a missing "button" key counts as 0. For example, with
        // buttons [{"button":2},{"button":T}] where T is the ThemeIcon value, mCallBackId9 becomes
        // callbackId. A JSONException ends the whole scan, because the try surrounds the loop.
        JSONArray bottons = (JSONArray) aArgList.getObject("buttons");
        if (bottons != null && bottons.length() != 0) {
            int buttonParam = 0;
            try {
                for (int i = 0; i < bottons.length(); i++) {
                    buttonParam = bottons.getJSONObject(i).optInt("button", 0);

                    if (buttonParam == CommentBottomToolBarType.ThemeIcon.value()) {
                        mCallBackId9 = callbackId;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCallBackId9() {
        return mCallBackId9;
    }

    @Override
    public void updateFavoriteStatus(String callbackId,int result ) {

    }

    @Override
    public void updateSubscribeStatus(String callbackId,int subscribe) {

    }

    @Override
    public void pageDetail(JHWebView aWebView, ChejiahaoDetailEntity entity, String callBackId) {

    }

    @Override
    public void setAttentionState(JHWebView aWebView, String callBackId, int state, String schemeUrl) {

    }

    @Override
    public void createFullScreenVideo(JHWebView aWebView, String callBackId, String mediaid, String mediaurl, String reportJson) {

    }

    @Override
    public void settingAction(JHWebView aWebView, String callBackId) {

    }

    @Override
    public void getVideoBillData(JHWebView aWebView, String callBackId, String commentList, int currentPosition) {

    }

    @Override
    public void getUserInfoData(JHWebView aWebView, String callBackId) {
        // User info requests are answered only when the outer browser is a ThemeBrowser.
        if (mJHBrowser != null && mJHBrowser instanceof ThemeBrowser) {
            ((ThemeBrowser) mJHBrowser).getUserInfoData(aWebView, callBackId);
        }
    }
}

/*
 * Hosts a hybrid web page built from the layout_action layout, with an article navigation bar and
 * an activity-style bar for navigation type 3. setEvent registers this object as listener on six
 * client managers for its web view, so calls from the page's JavaScript land in the setNav*, page,
 * modal and close methods. Those methods store JavaScript callback ids in fields, and onClick
 * later answers them through JHJSBridge.callbackJS. resume and pause start and stop a per-page
 * timer whose total is kept in shared preferences under timerKey, and they send appear and
 * disappear events to the page. destroy releases the manager registrations, the EventBus
 * subscription, the broadcast receiver and the web view.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.aheventbus.ThreadMode;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientActionManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.busevent.ViewScrollStatus;
import com.calbedor.plugin.uchuang.constant.PageLifeType;
import com.calbedor.plugin.uchuang.listener.ActionListener;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.manager.ModalManager;
import com.calbedor.plugin.uchuang.manager.OverlayScreenManager;
import com.calbedor.plugin.uchuang.util.ActionConfigUtil;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.OperatorTimerPageUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.view.ActionNavigationBar;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionBrowser extends JHBaseBrowser implements View.OnClickListener,
        NetWorkTipsListener, PVUmsListener, NavigationListener, JHBaseBrowser.OnHtmlRefreshListener, ActionListener {

    private final static String TAG = ActionBrowser.class.getSimpleName();
    private View mTopLine;

    /**
     * Root of the inflated layout; the network tip bar is added to and removed from this
     * RelativeLayout.
     */
    private RelativeLayout vRootLayout;
    private JHWebView vActivityWebView;
    private View vNavigationView;
    // 导航
    private ArticleNavigationBar vNavigationBar;
    // 分享展示层
    private AHShareDrawer vShareDrawer;

    private AHErrorLayout vActivityErrorLayout;

    // webview加载出错时显示"网络未响应"红色条
    private RefreshableTopView vRefreshableTopView;

    /**
     * Callback ids stored by setNavLeftIcon, setNavLeftSecondIcon and setRightText, and answered
     * when the matching bar button is clicked; they stay null until the page registers them.
     */
    private String mBackCallbackId ;
    private String mCloseCallbackId ;
    private String mRightTextCallbackId;

    private ActionNavigationBar mActionNavigationBar;

    /**
     * Set by page(); while non-empty, resume and pause send will-appear and disappear lifecycle
     * events to the page.
     */
    private String mPageCallBackId;

    /**
     * Set by modalReturn and answered with result 1 when the right icon or the activity bar close
     * icon is clicked.
     */
    private String mModalReturnCallbackId;

    /**
     * Overlay JSON text from setOverlayData, returned to the page by modalOverlayData.
     */
    private String mOverlayDatas;

    /**
     * Passed to openModal on the ModalManager's browser when this page closes.
     */
    private String mOpenModalCallbackId;

    private String mRightCloseCallbackId;

    /**
     * Passes the layout resource and transition data to the base browser; the views are looked up
     * later in initView.
     */
    public ActionBrowser(Context aContext, TransitionBean transitionBean) {
        super(aContext, R.layout.layout_action, transitionBean);

    }

    @Override
    protected void initView() {
        // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
        vRootLayout= (RelativeLayout) getView();
        vActivityWebView = (JHWebView) viewFindById(R.id.activity_browser_webview);
        vNavigationView =  viewFindById(R.id.activity_browser_nav_layout);
        vNavigationBar = (ArticleNavigationBar) viewFindById(R.id.activity_browser_navbar);
        vShareDrawer = (AHShareDrawer) viewFindById(R.id.activity_browser_share_drawer);
        vActivityErrorLayout = (AHErrorLayout) viewFindById(R.id.activity_browser_errorlayout);
        mActionNavigationBar = (ActionNavigationBar) viewFindById(R.id.action_navigation_bar);
        mTopLine = viewFindById((R.id.activity_browser_tipline));
    }

    @Override
    protected void initData() {
        // The base setup runs first, before this page's views are configured.
        super.initData();
        // Navigation type 0 hides the whole navigation area; any other type initialises the bar
        // with the style that getNavBarType maps it to.
        if (mTransitionBean.navigationType == 0) {
            vNavigationView.setVisibility(View.GONE);
        } else {
            vNavigationBar.init(getNavBarType(mTransitionBean.navigationType));
        }

        // Created once and reused each time showErrorTipsViewForNoNetWork re-attaches it.
        vRefreshableTopView = new RefreshableTopView(mContext);

        // The base browser receives the web view, share drawer and error layout, and later methods
        // use its mJHWebView.
        setJHWebView(vActivityWebView);
        setShareDrawer(vShareDrawer);
        setAHErrorLayout(vActivityErrorLayout);

        if (vNavigationBar.getMiddleTitleView() != null) {
            vNavigationBar.getMiddleTitleView().setVisibility(View.VISIBLE);
            if (mTransitionBean != null && !TextUtils.isEmpty(mTransitionBean.title)) {
                vNavigationBar.getMiddleTitleView().setText(mTransitionBean.title);
            } else {
                vNavigationBar.getMiddleTitleView().setText("");
            }
        }

        if (mTransitionBean != null) {
            // isclose 0 hides the close icon but keeps its space (INVISIBLE); if there is also no
            // title, the whole navigation area is hidden. Any other value shows the close icon
            // with the nav_icon_close drawable.
            if (mTransitionBean.isclose == 0) {
                vNavigationBar.getRightIconView1().setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(mTransitionBean.title)) {
                    vNavigationView.setVisibility(View.GONE);
                }
            } else {
                vNavigationBar.getRightIconView1().setVisibility(View.VISIBLE);
                vNavigationBar.setRightIcon1(mContext.getResources().getDrawable(R.drawable.nav_icon_close));
            }
        }
        vNavigationBar.getLeftIconView().setVisibility(View.GONE);

        // The web view gets a clear background colour, then the alpha of its background drawable
        // is set to 2 on the 0–255 scale.
        vActivityWebView.setBackgroundColor(0x00000000);
        vActivityWebView.getBackground().setAlpha(2);

        // 导航类型 3：只显示带关闭按钮的活动导航栏
        if(mTransitionBean.navigationType == 3){
            // Clicks on the bar itself are cleared; only its close icon reaches onClick, under
            // action_close_icon.
            mActionNavigationBar.setVisibility(View.VISIBLE);
            mActionNavigationBar.setOnClickListener(null);
            vNavigationBar.setVisibility(View.GONE);
            if (mActionNavigationBar.getmActionNavBarTitle() != null) {
                if (mTransitionBean != null && !TextUtils.isEmpty(mTransitionBean.title)) {
                    mActionNavigationBar.getmActionNavBarTitle().setText(mTransitionBean.title);
                } else {
                    mActionNavigationBar.getmActionNavBarTitle().setText("");
                }
            }
            if (mActionNavigationBar.getmActionNavBarClose() != null) {
                mActionNavigationBar.getmActionNavBarClose().setOnClickListener(this);
            }
        }

        // With timing on and a non-empty key, the current total for pageType is saved only when
        // the key is not stored yet, so a saved value is never overwritten here.
        // startOperatorTimer only starts timing when the key exists.
        if(mTransitionBean!=null){
            if(mTransitionBean.isRecordTimer){
                String timerKey = mTransitionBean.timerKey;
                if(!TextUtils.isEmpty(timerKey)){
                     if(!UChuangSpHelper.contains(timerKey)){
                         int totalTime = OperatorTimerPageUtil.getInstance().getTotalTime(mTransitionBean.pageType);
                         UChuangSpHelper.commitString(timerKey, "" + totalTime);
                     }
                }
            }
        }

    }

    @Override
    protected void setEvent() {
        // Each manager links this web view to this listener; destoryRegister removes the same web
        // view from every manager through the static removeKCWebView.
        ClientViewManager clientViewManager = new ClientViewManager();
        clientViewManager.setListener(vActivityWebView, this);
        ClientToastManager clientToastManager = new ClientToastManager();
        clientToastManager.setListener(vActivityWebView, this);
        ClientNavigationManager clientNavigationManager = new ClientNavigationManager();
        clientNavigationManager.setListener(vActivityWebView, this);
        ClientShareManager clientShareManager = new ClientShareManager();
        clientShareManager.setListener(vActivityWebView, this);
        ClientPvManager clientPvManager = new ClientPvManager();
        clientPvManager.setListener(vActivityWebView, this);
        ClientActionManager clientActionManager = new ClientActionManager();
        clientActionManager.setListener(vActivityWebView, this);

        // All four bar buttons share onClick, which dispatches on the view id.
        vNavigationBar.setLeftOnClickListener(this);
        vNavigationBar.setLeftOnClickListener2(this);
        vNavigationBar.setRightTextOnClickListener(this);
        vNavigationBar.getRightIconView1().setOnClickListener(this);
        // Only the failure state retries loading; the no-data action does nothing.
        vActivityErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {

            }

            @Override
            public void onFailStatusAction(View view) {
                retryOnFailStatusAction();
            }
        });

        setOnHtmlRefreshListener(this);

        // Receives ViewScrollStatus events in onScrollCallback; destoryRegister unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. While the view is scrolling, the web view takes the transition
     * alpha; once scrolling stops, it goes back to fully opaque 1.0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollCallback(ViewScrollStatus viewScrollStatus) {
        if (mTransitionBean != null) {
            if (viewScrollStatus != null) {
                if (viewScrollStatus.ismIsScrolling()) {
                    vActivityWebView.setAlpha(mTransitionBean.alpha);
                } else {
                    vActivityWebView.setAlpha(1.0f);
                }
            }
        }

    }

    @Override
    public void resume() {
        // The base resume runs first; then timing restarts and the page is told it will appear.
        super.resume();

        startOperatorTimer();
    }

    @Override
    public void pause() {
        super.pause();

        stopOperatorTimer();
    }

    @Override
    public void destroy() {
        super.destroy();
        destoryRegister();
    }

    /**
     * Timing starts only when recording is on, the key is non-empty and the key is already stored,
     * which initData ensures on first open.
     */
    private void startOperatorTimer(){
        if(mTransitionBean.isRecordTimer && !TextUtils.isEmpty(mTransitionBean.timerKey)){
            boolean contains = UChuangSpHelper.contains(mTransitionBean.timerKey);
            if(contains){
                OperatorTimerPageUtil.getInstance().start(mTransitionBean.pageType,mTransitionBean.timerKey);
            }
        }
        if (!TextUtils.isEmpty(mPageCallBackId)) {
            LogUtil.e("JSLog", "startOperatorTimer mPageCallBackId:" + mPageCallBackId);
            handleJsCallback(mJHWebView, mPageCallBackId, PageLifeType.LIFE_CYCLE_TYPE, PageLifeType.ycLifeCycleTypeWillAppear);
        }
    }

    /**
     * Stops the pageType timer whenever recording is on, then saves the total only if the key is
     * already stored. The total is saved as a decimal string, e.g. 125 becomes "125".
     */
    private void stopOperatorTimer(){
        if(mTransitionBean.isRecordTimer){
            OperatorTimerPageUtil.getInstance().stop(mTransitionBean.pageType);
            if(!TextUtils.isEmpty(mTransitionBean.timerKey)){
                boolean contains = UChuangSpHelper.contains(mTransitionBean.timerKey);
                if(contains){
                    int totalTime = OperatorTimerPageUtil.getInstance().getTotalTime(mTransitionBean.pageType);
                    UChuangSpHelper.commitString(mTransitionBean.timerKey, "" + totalTime); //保存当前值
                }
            }
        }
        if (!TextUtils.isEmpty(mPageCallBackId)) {
            LogUtil.e("JSLog", "stopOperatorTimer mPageCallBackId:" + mPageCallBackId);
            handleJsCallback(mJHWebView, mPageCallBackId, PageLifeType.LIFE_CYCLE_TYPE, PageLifeType.ycLifeCycleTypeDisAppear);
        }
    }

    /**
     * The manager entries and the EventBus subscription are dropped before the web view is
     * destroyed.
     */
    private void destoryRegister(){
        ClientViewManager.removeKCWebView(vActivityWebView);
        ClientToastManager.removeKCWebView(vActivityWebView);
        ClientPvManager.removeKCWebView(vActivityWebView);
        ClientShareManager.removeKCWebView(vActivityWebView);
        ClientNavigationManager.removeKCWebView(vActivityWebView);
        ClientActionManager.removeKCWebView(vActivityWebView);
        EventBus.getDefault().unregister(this);
        try{
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, hence the try; nulling the field makes a second call skip it.
            if(mBroadcastReceiver != null){
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Child views are removed before destroy() releases the web view itself.
        if (vActivityWebView != null) {
            vActivityWebView.removeAllViews();
            vActivityWebView.destroy();
        }
    }

    @Override
    public void showErrorTipsViewForNoNetWork(int aflexibleSpace) {
        float scale = getResources().getDisplayMetrics().density;
        int topMargin = (int) (aflexibleSpace * scale);
        int count = vRootLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = vRootLayout.getChildAt(i);
            if (view instanceof RefreshableTopView) {
                vRootLayout.removeViewAt(i);
            }
        }
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, topMargin, 0, 0);
        vRootLayout.addView(vRefreshableTopView, -1, rlp);
        TipViewController.showTip(this, mContext.getResources().getString(R.string.network_error_info), 2000L);
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    @Override
    public void pagePv(UmsParams umsParams, String label) {
        ((CheJiaHaoH5Activity) mContext).setPvLabel(label, umsParams);
        ((CheJiaHaoH5Activity) mContext).endCurrentDataBeginPv(umsParams);
    }

    @Override
    public void setNavCircleIcon (JHWebView aWebView, String callbackId, String defaultUrl, String imageUrl) {

    }

    @Override
    public void setNavTitle(String callbackId, JHArgList aArgList) {
        // 设置标题
        String title = aArgList.getString("title");
        String colorkey = aArgList.getString("colorkey");
        if(TextUtils.isEmpty(title)){
            vNavigationBar.getTitleTextView().setVisibility(View.INVISIBLE);
        }else{
            vNavigationBar.setTitleText(title);
        }

        if (!TextUtils.isEmpty(colorkey)) {
            vNavigationBar.getTitleTextView().setTextColor(Color.parseColor("#" + colorkey));
        }
    }

    @Override
    public void setNavLeftIcon(JHArgList aArgList) {
        // Answered when the left icon is clicked, before the host activity finishes.
        mBackCallbackId = aArgList.getString("callbackId");
        String backType = aArgList.getString("navigationbacktype");

        // A missing or empty navigationbacktype leaves the icon as it is. Other values must be
        // numeric text; non-numeric values throw NumberFormatException.
        if (!TextUtils.isEmpty(backType))
            vNavigationBar.setLeftIcon(vNavigationBar.getLeftIconDrawable(Integer.valueOf(backType)));
    }

    @Override
    public void setNavLeftSecondIcon(JHArgList aArgList) {
        // Answered when the second left icon is clicked, before all collected activities finish.
        mCloseCallbackId = aArgList.getString("callbackId");

        String backType = aArgList.getString("navigationbacktype");
        // Same rules as setNavLeftIcon.
        if (!TextUtils.isEmpty(backType))
            vNavigationBar.setLeftIcon2(vNavigationBar.getLeftIconDrawable(Integer.valueOf(backType)));
    }

    @Override
    public void setRightText(String callbackId, JHArgList aArgList) {
        // 设置右边按钮文案
        mRightTextCallbackId = callbackId;

        String textname = aArgList.getString("textname");
        String colorkey = aArgList.getString("colorkey");
        if(TextUtils.isEmpty(textname)){
            vNavigationBar.getRightTextView().setVisibility(View.INVISIBLE);
        }else{
            vNavigationBar.setRightText(textname);
        }

        if (!TextUtils.isEmpty(colorkey)) {
            vNavigationBar.getRightTextView().setTextColor(Color.parseColor("#" + colorkey));
        }
    }

    @Override
    public void pageBack(JHArgList aArgList, String callbackId, String type) {
        if(type.equals("1")){
            ActivityCollector.finishActivityAll();
        }else{
            finish();
        }
    }

    @Override
    public void setSwitchNavigation(JHWebView keWebView, String callbackId) {
    }

    @Override
    public void setNavRightFirstIcon(JHWebView keWebView, String callbackId,
                                     String imageName, String imagePressName, String imageUrl) {
    }

    @Override
    public void setNavRightSecondIcon(JHWebView keWebView, String callbackId,
                                      String imageName, String imagePressName, String imageUrl) {
    }

    @Override
    public void setNavAlpha(String callbackId, String imageUrl) {
    }

    @Override
    public void onClick(View v) {
        // Each case answers the page's callback before any finish, while the web view is still
        // alive. The two right-side cases only answer the modal-return callback and do not close
        // anything.
        switch (v.getId()) {
            case R.id.article_nav_left:
                handleNavCallback(mBackCallbackId);
                ((Activity) mContext).finish();
                break;
            case R.id.article_nav_left2:
                handleNavCallback(mCloseCallbackId);
                InputUtil.hideKeyboard(vActivityWebView);
                ActivityCollector.finishActivityAll();
                break;
            case R.id.article_nav_right1:
                handleNavCallback(1, mModalReturnCallbackId);
                break;
            case R.id.article_nav_right_text1:
                handleNavCallback(mRightTextCallbackId);
                break;
            case R.id.action_close_icon:
                handleNavCallback(1, mModalReturnCallbackId);
                break;
        }
    }

    /**
     * Reports success with flag 1.
     */
    private void handleNavCallback(String callbackId) {
        handleNavCallback(1, callbackId);
    }

    /**
     * Sends {"result": flag} to the page, e.g. {"result":1}. The object is created before put, so
     * even if put failed an empty object would still be sent.
     */
    private void handleNavCallback(int flag, String callbackId) {
        JSONObject param = null;
        try {
            param = new JSONObject();
            param.put("result", flag);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(vActivityWebView, callbackId, param);
    }

    /**
     * lifeType 2 posts a close request for configId and marks that config; lifeType 1 only marks
     * it; any other value does nothing.
     */
    private void requestOverlayClose(int lifeType){
        if(lifeType == 2){
            OverlayScreenManager mOverlayScreenManager = new OverlayScreenManager();
            mOverlayScreenManager.closeOverlayScreenPost(mTransitionBean.configId);
            ActionConfigUtil.getInstance().setConfig(mTransitionBean.configId, true);
        }else if(lifeType == 1){
            ActionConfigUtil.getInstance().setConfig(mTransitionBean.configId, true);
        }
    }

    @Override
    public void openModal(JHWebView aWebView, JHArgList aArgList) {
        LogUtil.d("JHBaseBrowser", "ActionBrowser openModal");

    }

    @Override
    public void modalData(JHWebView aWebView, JHArgList aArgList) {
        LogUtil.d("JHBaseBrowser", "ActionBrowser modalData");

        ModalManager.getInstance().getLocalModalData(aWebView, aArgList);
    }

    @Override
    public void modalReturn(JHWebView aWebView, JHArgList aArgList) {
        LogUtil.d("JHBaseBrowser", "ActionBrowser modalReturn");
        mModalReturnCallbackId = aArgList.getString("callbackId");
        JHBaseBrowser jhBaseBrowser = ModalManager.getInstance().getJHBaseBrowser();
        if(null != jhBaseBrowser && (jhBaseBrowser instanceof VideoDetailBrowser)) {
            ((VideoDetailBrowser) jhBaseBrowser).registerModalReturn(aWebView, mModalReturnCallbackId);
        }
    }

    @Override
    public void close(JHWebView aWebView, JHArgList aArgList) {
        super.close(aWebView, aArgList);
        LogUtil.d("JHBaseBrowser", "ActionBrowser close");
        requestOverlayClose(mTransitionBean.lifeType);
        JHBaseBrowser jhBaseBrowser = ModalManager.getInstance().getJHBaseBrowser();
        if(null != jhBaseBrowser) {
            jhBaseBrowser.openModal(aWebView, aArgList, true, mOpenModalCallbackId);
        }
        if(null != aArgList) {
            if(jhBaseBrowser instanceof QuestionAnswerDetailBrowser) {
                int isJoin = aArgList.getInt("isJoin");
                if(isJoin == 1) {
                    ((QuestionAnswerDetailBrowser) jhBaseBrowser).setAttentionAuthor();
                }
            } else if(jhBaseBrowser instanceof RiceGroupBrowser) {
                ((RiceGroupBrowser) jhBaseBrowser).setPunchCardClose(aArgList);
            }
        }
        View parent = (View)aWebView.getParent();
        if(parent instanceof RelativeLayout) {
            ((RelativeLayout) parent).setVisibility(View.GONE);
            ModalManager.getInstance().destoryRegister();
        }
    }

    @Override
    public void onHtmlRefresh() {

    }

    @Override
    public void page(String callbackId) {
       mPageCallBackId = callbackId;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        if(vActivityWebView != null) {
            vActivityWebView.setVerticalScrollBarEnabled(enable);
        }
    }

    /**
     * Read later by modalOverlayData.
     */
    public void setOverlayData(String datas) {
        mOverlayDatas = datas;
    }

    public void setOpenModalCallbackId(String callbackId) {
        mOpenModalCallbackId = callbackId;
    }

    @Override
    public void modalOverlayData(JHWebView aWebView, JHArgList aArgList) {
        super.modalOverlayData(aWebView, aArgList);

        String callbackId = aArgList.getString("callbackId");
        if(!TextUtils.isEmpty(mOverlayDatas)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(mOverlayDatas);
                JHJSBridge.callbackJS(mJHWebView, callbackId, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}

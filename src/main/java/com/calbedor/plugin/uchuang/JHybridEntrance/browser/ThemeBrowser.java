/*
 * Shows a subject page: a header with the subject's details sits above a tab bar and a ViewPager
 * of web tabs, under a navigation bar that fades from transparent to opaque as the header scrolls
 * away. The constructor registers a refresh receiver. initView binds the views and initData sets
 * up the bar, info view and tab bar; both must run before setEvent starts getThemeData. The
 * response fills the info view, the share state and the tabs. Each tab is an AuthorTabContainView
 * that loads on its first selection. Before it loads, setThemeParams writes the chosen label's
 * values into the shared mTransitionBean.param. JS callbacks go to the current tab's web view, and
 * destroy unregisters everything and releases each tab's web view.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.bridge.xhr.JHXMLHttpRequestManager;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.adapter.AuthorFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.bean.AuthorInfoLabel;
import com.calbedor.plugin.uchuang.bean.CommentBottomToolBarType;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.SharePageEntity;
import com.calbedor.plugin.uchuang.bean.SubjectEntity;
import com.calbedor.plugin.uchuang.bean.SubjectResultEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.PublishArticleType;
import com.calbedor.plugin.uchuang.constant.SharePageType;
import com.calbedor.plugin.uchuang.cpm.ContentDB;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.cpm.IPublishNotify;
import com.calbedor.plugin.uchuang.homecontrol.GroupFragmentContract;
import com.calbedor.plugin.uchuang.servant.SubjectInfoServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.ArticleScrollableLayout;
import com.calbedor.plugin.uchuang.view.AuthorTabContainView;
import com.calbedor.plugin.uchuang.view.CheJiaHaoViewPager;
import com.calbedor.plugin.uchuang.view.ScrollableLayout;
import com.calbedor.plugin.uchuang.view.ThemeInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeBrowser extends JHChildBaseBrowser implements ScrollableLayout.OnScrollListener, View.OnClickListener, IPublishNotify {

    /**
     * Key read from mTransitionBean.param to get the subject id sent with the info request.
     */
    private static final String SUBJECT_ID = "subjectid";
    private AHViewPagerTabBar mTabBar;
    private AuthorFragmentStatePagerAdapter mAdapter;
    private ArticleScrollableLayout mScrollLayout;
    private ArticleNavigationBar mSuspensinoNavigationBar;
    private AHExtendedSlidingTabBar mAHExtendedSlidingTabBar;
    private CheJiaHaoViewPager mViewPager;
    private LinearLayout mSlidingBarLL;
    private TextView mBottomTheme;

    /**
     * Holds one AuthorTabContainView per non-null label, in label order, so an index here equals a
     * ViewPager position and an index in mGroupLabels.
     */
    private List<JHBaseBrowser> mFragmentList;
    /**
     * Non-null labels from the response, kept at the same indexes as the pages; setThemeParams
     * looks a label up by page position.
     */
    protected List<AuthorInfoLabel> mGroupLabels;
    /**
     * Callback id from the last setWebViewVisibleHeight call.
     */
    private String mVisibleHeightCallbackId;
    /**
     * Maps a page position to the web view of a tab that has already been loaded. A missing key
     * tells onPageSelected to do the full first load; a present key means it only refreshes the
     * params and scrolls.
     */
    private Map<Integer, JHWebView> mPrePageSelectPositionMap = new HashMap<>();

    private RelativeLayout mBrowserRL;
    private SubjectEntity mSubjectEntity;
    private SubjectInfoServant mSubjectInfoServant;
    private ThemeInfoView mInfoView;
    private String mSubjectId;
    private ShareInfoNativeEntity mShareEntity;
    private SharePageEntity mSharePageEntity;

    private AHErrorLayout mThemeAHErrorLayout;
    /**
     * Set from the response's share flag; decides whether the second right icon shows a share icon
     * or is hidden.
     */
    private boolean isShare;
    /**
     * Raw JSON text of the subject response; setThemeParams merges label params only once this is
     * non-empty.
     */
    private String mSubjectResult;

    /**
     * Starts at 0, so the request sends "0" until a logged-in user has been read.
     */
    private int mUserId;

    private String mParamsDatas;

    private static final String TAG = ThemeBrowser.class.getSimpleName();

    /**
     * Uses the default theme layout.
     */
    public ThemeBrowser(Context context, TransitionBean aTransitionBean) {
        this(context, R.layout.layout_theme, aTransitionBean);
    }

    public ThemeBrowser(Context aContext, int aLayoutID, TransitionBean aTransitionBean) {
        super(aContext, aLayoutID, aTransitionBean);
        try {
            // Instance field initializers run after super(...) returns, so
            // mAuthorBroadcastReceiver is already set here. A registration failure is only printed
            // and construction carries on.
            mContext.registerReceiver(mAuthorBroadcastReceiver,
                    new IntentFilter("ACTION_REFRESH_HTML_MODEL_UPDATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views from the layout, makes this the scroll listener, colours the system bars and
     * registers for publish results. mShareDrawer and mUpDrawer are fields of the base class.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        super.initView();
        /** 加载viewPager */
        mBrowserRL = (RelativeLayout) viewFindById(R.id.theme_browser_rl);
        mScrollLayout = (ArticleScrollableLayout) viewFindById(R.id.scroll_container);
        mScrollLayout.setOnScrollListener(this);

        /**
         * 工具栏和ViewPager
         */
        mSlidingBarLL = (LinearLayout) viewFindById(R.id.theme_top_ll);
        mAHExtendedSlidingTabBar = (AHExtendedSlidingTabBar) viewFindById(R.id.theme_sliding_tab_bar);
        mViewPager = (CheJiaHaoViewPager) viewFindById(R.id.theme_view_pager);

        mSuspensinoNavigationBar = (ArticleNavigationBar) viewFindById(R.id.theme_suspension_navbar);
        mThemeAHErrorLayout = (AHErrorLayout) viewFindById(R.id.theme_errorlayout);
        mShareDrawer = (AHShareDrawer) viewFindById(R.id.theme_share_drawer);
        mBottomTheme = (TextView)viewFindById(R.id.bottom_theme);


        setWindowStatusBarColor(mActivity, R.color.color17);
        setRooterLayout(mBrowserRL);
        // Needed for notifyPublishPictureResult to get upload results; resume registers again and
        // destroy unregisters.
        ContentPublishManager.getInstance().register(this);
        mUpDrawer = (AHPhotoUpDrawer) viewFindById(R.id.theme_photoup_drawer);
        setUpDrawer(true);
    }

    /**
     * Works only on API 21 and up and does nothing below that. It gives the status bar and the
     * navigation bar the same colour. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
     * setStatusBarColor to take effect. Any exception is printed, not thrown.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
                window.setNavigationBarColor(activity.getResources().getColor(colorResId));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading view before any request. It starts the navigation bar in its solid style
     * with the title and second right icon hidden; setNavBar changes this once data arrives. It
     * also reads the subject id, which stays null when no param map was passed.
     */
    @Override
    protected void initData() {
        super.initData();
        setAHErrorLayout(mThemeAHErrorLayout);
        setFrameModeLayout(mBrowserRL, mBrowserRL);
        showLoadingView();
        mSuspensinoNavigationBar.init(getNavBarType(mTransitionBean.navigationType));
        mSuspensinoNavigationBar.setBackgroundColor(mContext.getResources().getColor(R.color.color09)); //black
        /** 设置导航栏按钮 */
        mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back));//black
        mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
        if (mSuspensinoNavigationBar.getTitleTextView() != null)
            mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.GONE);

        mSuspensinoNavigationBar.setBackgroundColor(mContext.getResources().getColor(R.color.color09)); //begin black
        /** 设置滑动区域 */
        mInfoView = new ThemeInfoView(mContext);
        // The info view is added inside mSlidingBarLL, so it sits in the block that holds the
        // subject header.
        mSlidingBarLL.addView(mInfoView);
        mInfoView.setVisibility(View.VISIBLE);
        // Must run before the subject response arrives, because initSlidingTabBarData returns
        // early while mTabBar is still null.
        initAuthorSlidingTabBar();
        /** 获取传递进来的參数 */
        if (mTransitionBean != null && mTransitionBean.param != null)
            mSubjectId = mTransitionBean.param.get(SUBJECT_ID);
        // The bottom button forwards a tap to the current tab's JS only when that tab exists and
        // has a non-empty callback id 9. It sends key "button" with the theme-icon type value.
        mBottomTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送异步信息
                AuthorTabContainView tabContainView= getTabContainView();
                if(getTabContainView()!= null && !TextUtils.isEmpty(tabContainView.getCallBackId9())){
                    handleJsCallback(getCurrentJHWebView(),tabContainView.getCallBackId9(),"button", CommentBottomToolBarType.ThemeIcon.value());
                }
            }
        });
    }

    /**
     * Wires the navigation and retry actions, then starts the first data request.
     */
    @Override
    protected void setEvent() {
        mSuspensinoNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSuspensinoNavigationBar.setRightOnClickListener1(this);
        mSuspensinoNavigationBar.setRightOnClickListener2(this);

        // An empty listener makes the bar clickable, so taps on it are consumed instead of
        // reaching the views under it.
        mSuspensinoNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        /** 重新加载数据 */
        mThemeAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                /** 重新请求数据 */
                getThemeData();
            }

            @Override
            public void onNoDataStatusAction(View view) {
            }
        });

        getThemeData();
    }


    /**
     * Forwards the result to the current tab first, then to the share drawer. The cast means
     * mContext must be a CheJiaHaoH5Activity whenever the drawer is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthorTabContainView view = getTabContainView();
        if (view != null) {
            view.onActivityResult(requestCode, resultCode, data);
        }
        if (mShareDrawer != null) {
            mShareDrawer.onActivityResult((CheJiaHaoH5Activity) mContext, requestCode, resultCode, data);
        }
    }

    /**
     * Requests the subject info and, on success, fills the tabs, the header, the share state and
     * the navigation bar. The servant is created once and reused on retries; destroy releases its
     * request. setNavBar and setViewPagerHeight run even when parsing yields null, but not when
     * the result is empty.
     */
    private void getThemeData() {
        showLoadingView();
        if (UserHelper.getUser() != null) {
            mUserId = UserHelper.getUser().getUserId();
        }
        if (mSubjectInfoServant == null) {
            mSubjectInfoServant = new SubjectInfoServant();
        }
        // The user id is sent as a decimal string, for example 0 becomes "0".
        mSubjectInfoServant.getSubjectInfoData(mUserId + "", mSubjectId, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
               // An empty result is reported as a failure, the same as onFailure.
               mSubjectResult = stringResult.result;
                if(!TextUtils.isEmpty(mSubjectResult)){
                    hideLoadingView();
                    SubjectResultEntity tResultEntity = JsonParser.fromJson( mSubjectResult, SubjectResultEntity.class);
                    if( tResultEntity != null ) {
                        List<AuthorInfoLabel> tLabels = tResultEntity.getLabels();
                        // With no labels, no tabs are built, but the loading view has already been
                        // hidden above.
                        if(tLabels != null && tLabels.size() > 0){
                            hideLoadingView();
                            initSlidingTabBarData(tLabels);
                        }
                        mSubjectEntity = tResultEntity.getSubject();
                        if(mInfoView != null)
                            mInfoView.setThemeData( mSubjectEntity);

                        mShareEntity = tResultEntity.getShareInfo();
                        isShare = tResultEntity.isShareflag();
                    }
                    setNavBar();
                    setViewPagerHeight();
                } else {
                    loadingFailed(mLoadFailedCallbackId);
                }
            }

            @Override
            public void onFailure(AHError tAHError, Object sourceData) {
                super.onFailure(tAHError, sourceData);
                loadingFailed(mLoadFailedCallbackId);
            }
        });
    }
    /** 初始化 导航栏 */
    private void setNavBar() {
        /** 设置导航栏按钮 */
        if( mSuspensinoNavigationBar != null ) {
            mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back_white));
            mSuspensinoNavigationBar.getBackground().mutate().setAlpha(0);
            if (isShare) {
                mSuspensinoNavigationBar.setRightIcon2(
                        mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share_w));
            } else {
                mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
            }

            /** 响应导航栏按钮点击事件 */
            if(mSuspensinoNavigationBar.getRightIconView2() != null)
                mSuspensinoNavigationBar.getRightIconView2().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAction();
                    }
                });

            if (EmptyUtil.isNotEmpty(mSubjectEntity)) {
                String title = mSubjectEntity.getTitle();
                mSuspensinoNavigationBar.setTitleText(title);
            }
        }
    }

    /**
     * Builds the tab titles, the pages and the adapter from the labels, then loads the initially
     * selected page. It needs mTabBar from initAuthorSlidingTabBar. A non-empty selecttagid must
     * parse as an integer, or Integer.valueOf throws. Example: labels [A id 3, null, B id 7] with
     * selecttagid "7" give titles [A, B] and mGroupLabels [A, B]. The null is skipped, so B ends
     * up at position 1 and selectPosition becomes 1. With no match the first tab is chosen; with
     * several matches the last one wins.
     */
    private void initSlidingTabBarData(List<AuthorInfoLabel> aGroupLabels) {
        if (EmptyUtil.isEmpty(aGroupLabels)) {
            loadingFailed(mLoadFailedCallbackId);
            return;
        }

        if (mViewPager == null || mTabBar == null) {
            return;
        }
        int selectPosition = 0;
        mGroupLabels = new ArrayList<AuthorInfoLabel>();
        int selecttagid = 0;
        if (!TextUtils.isEmpty(mTransitionBean.selecttagid)) {
            selecttagid = Integer.valueOf(mTransitionBean.selecttagid);
        }
        // Keeps every page attached once created, so switching tabs does not tear down their web
        // views.
        mViewPager.setOffscreenPageLimit(aGroupLabels.size());
        /** 获取AHViewPagerTabBar标题*/
        List<String> titlebarlist = new ArrayList<String>();
        for (int i = 0; i < aGroupLabels.size(); i++) {
            AuthorInfoLabel groupLabelsBean = aGroupLabels.get(i);
            if (groupLabelsBean != null) {
                titlebarlist.add(groupLabelsBean.getName());
                mGroupLabels.add(groupLabelsBean);
                int id = groupLabelsBean.getId();
                if (id == selecttagid) {
                    selectPosition = titlebarlist.size() - 1;
                }
            }
        }

        // The list is created only once and new tabs are appended to it.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<JHBaseBrowser>();
        }
        for (int i = 0; i < titlebarlist.size(); i++) {
            AuthorTabContainView authorTabContainView = new AuthorTabContainView(mContext, mTransitionBean);
            authorTabContainView.setBrowser(ThemeBrowser.this);
            mFragmentList.add(authorTabContainView);
        }

        mAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, titlebarlist);
        /** 设置viewpager的相应属性 */
        mViewPager.setAdapter(mAdapter);
        mTabBar.setViewPager(mViewPager);
        mTabBar.setIsCenterMode(false);
        mTabBar.setIndicatorVisible(true);
        // The selected page is loaded here directly and recorded in mPrePageSelectPositionMap. A
        // later onPageSelected for the same position then only refreshes it and does not load it
        // again.
        mViewPager.setCurrentItem(selectPosition);
        int currentItem = mViewPager.getCurrentItem();
        JHBaseBrowser webBaseBrowser = mFragmentList.get(currentItem);
        if (webBaseBrowser != null) {
            if (webBaseBrowser instanceof AuthorTabContainView) {
                AuthorTabContainView groupWebHtmlLeftView = (AuthorTabContainView) webBaseBrowser;
                if (mTransitionBean.param != null && EmptyUtil.isNotEmpty(aGroupLabels)) {
                    // setThemeParams must come before setTransitionBean so the tab receives the
                    // selected label's values in param.
                    setThemeParams(currentItem);
                }
                groupWebHtmlLeftView.setTransitionBean(mTransitionBean);
                groupWebHtmlLeftView.setShareDrawer(mShareDrawer);
                groupWebHtmlLeftView.setTabFrameModeLayout(mBrowserRL);
                groupWebHtmlLeftView.loadTestPage();
            }
            mPrePageSelectPositionMap.put(currentItem, webBaseBrowser.getJHWebView());
        }
    }

    /**
     * Makes the navigation height be passed to the scroll layout only once.
     */
    private boolean isMeasured = false;
    /**
     * Registers a pre-draw listener that passes the navigation bar's height to the scroll layout
     * on the first draw. The listener stays registered and returns true so drawing is never
     * cancelled. Later draws, or a second registration, do nothing because isMeasured is set.
     */
    private void setViewPagerHeight() {
        //导航栏的高度要等到布局测量完成后才能获取，因此在onPreDraw()中读取
        if (mBrowserRL != null) {
            mBrowserRL.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (!isMeasured) {
                                isMeasured = true;

                                mScrollLayout.setNavigationHeight(mSuspensinoNavigationBar.getHeight());
                            }
                            return true;
                        }
                    });
        }
    }

    /**
     * 初始化标签控件
     */
    private void initAuthorSlidingTabBar() {
        mViewPager.setDispatchTouchEvent(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updates the scroll container during swipes so the collapsing header follows the
                // page being dragged in.
                setCurrentScrollableContainer();
            }

            @Override
            public void onPageSelected(int position) {
                // The pager's dispatch flag is on only for the first page.
                if (position == 0) {
                    mViewPager.setDispatchTouchEvent(true);
                } else {
                    mViewPager.setDispatchTouchEvent(false);
                }
                setCurrentScrollableContainer();
                // Stops single-video playback state when the user changes tabs.
                SinglePlayManage.getInstance().clearSinglePlayManage();
                SinglePlayManage.getInstance().cancelNetherSwap();
                mViewPager.setCurrentItem(position);

                // First visit to this position: apply the label params, hand the shared bean,
                // layout and drawer to the tab and load it. Later visits only refresh params and
                // scroll the current view.
                if (mPrePageSelectPositionMap.get(position) == null) {
                    JHBaseBrowser webBaseBrowser = mFragmentList.get(position);
                    if (webBaseBrowser instanceof AuthorTabContainView) {
                        AuthorTabContainView groupWebHtmlLeftView = (AuthorTabContainView) webBaseBrowser;
                        if (mTransitionBean.param != null && !EmptyUtil.isEmpty(mGroupLabels)) {
                            setThemeParams(position);
                        }
                        groupWebHtmlLeftView.setTransitionBean(mTransitionBean);
                        groupWebHtmlLeftView.setTabFrameModeLayout(mBrowserRL);
                        groupWebHtmlLeftView.setShareDrawer(mShareDrawer);
                        groupWebHtmlLeftView.loadTestPage();
                    }
                    mPrePageSelectPositionMap.put(position, webBaseBrowser.getJHWebView());
                } else {
                    if (mTransitionBean.param != null && !EmptyUtil.isEmpty(mGroupLabels)) {
                        setThemeParams(position);
                    }
                    if (getCurrentView() != null && getCurrentView() instanceof AuthorTabContainView) {
                        ((AuthorTabContainView) (getCurrentView())).setTransitionBean(mTransitionBean);
                        ((AuthorTabContainView) (getCurrentView())).pageScrollBy();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Text zoom is set to 20 and the underline is hidden; the outer bar shows its scroll
        // cover.
        mTabBar = new AHViewPagerTabBar(mContext);
        mTabBar.setUnderlineVisible(false);
        mTabBar.enableTextSizeZoom(20);
        mAHExtendedSlidingTabBar.setShowScrollCover(true);
        mAHExtendedSlidingTabBar.setSlidingTabBar(mTabBar);
    }

    /**
     * 设置当前ScrollableContainer，
     * 调用getCurrentView()的ScrollableContainer，即obtainScrollableContainer()的返回值
     */
    private void setCurrentScrollableContainer() {
        View view = getCurrentView();
        if (view != null && mScrollLayout != null && view instanceof GroupFragmentContract.Child) {
            ScrollableHelper.ScrollableContainer scrollableContainer = ((GroupFragmentContract.Child) view)
                    .obtainScrollableContainer();
            mScrollLayout.getHelper().setCurrentScrollableContainer(scrollableContainer);
        }
    }

    /**
     * Pages here are views, not fragments, so no fragment is reported.
     */
    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    /**
     * Null until the adapter exists; otherwise it is the adapter's primary page.
     */
    @Override
    public View getCurrentView() {
        return (mAdapter != null) ? mAdapter.getPrimaryItem() : null;
    }

    /**
     * 获取WebView实际显示高度
     *
     * @param aCallbackId
     */
    public void setWebViewVisibleHeight(String aCallbackId) {
        mVisibleHeightCallbackId = aCallbackId;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("returncode", 0);
            jsonObject.put("message", "");
            jsonObject.put("result", mViewPager.getHeight() / ScreenUtils.screenDensity(mContext));
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(getCurrentJHWebView(), mVisibleHeightCallbackId, jsonObject);
    }

    @Override
    public void onScrollDirection(ScrollableLayout.DIRECTION aDirection) {

    }

    /**
     * Makes the opaque style be applied once each time the header is fully scrolled away, and not
     * on every scroll event past that point.
     */
    private boolean isScrollShow = false;
    @Override
    public void onScroll(int currentY, int maxY) {
        if (currentY >= maxY) {
            if (!isScrollShow) {
                mSuspensinoNavigationBar.getBackground().mutate().setAlpha(255);
                mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                if (mSuspensinoNavigationBar.getTitleTextView() != null)
                    mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.VISIBLE);
                if (mSuspensinoNavigationBar.getRightIconView1() != null) {
                    mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.VISIBLE);
                }
                if (mSuspensinoNavigationBar.getRightIconView2() != null) {
                    if (isShare) {
                        mSuspensinoNavigationBar.getRightIconView2()
                                .setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.articleplatform_icon_share));
                    } else {
                        mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
                    }
                }
                isScrollShow = true;
            }
        } else {
            isScrollShow = false;
            float scale = maxY > 0 ? ((float) currentY / maxY) : 0;
            int alpha = (int) (255 * scale);

            mSuspensinoNavigationBar.getBackground().mutate().setAlpha(alpha);
            if (scale <= 0.5) {
                mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.GONE);
                /** 设置导航栏按钮 */
                mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back_white));
                if (isShare) {
                    mSuspensinoNavigationBar.setRightIcon2(
                            mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share_w));
                } else {
                    mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
                }
            } else {
                mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.VISIBLE);
                mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                if (isShare) {
                    mSuspensinoNavigationBar.setRightIcon2(
                            mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share));
                } else {
                    mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Null when there is no current tab.
     */
    private JHWebView getCurrentJHWebView() {
        return (getTabContainView() != null) ? getTabContainView().getJHWebView() : null;
    }

    /**
     * Uses the ViewPager's current item as an index into mFragmentList. It returns null before
     * tabs exist or when the entry is not an AuthorTabContainView.
     */
    private AuthorTabContainView getTabContainView(){
        if (mViewPager != null && EmptyUtil.isNotEmpty(mFragmentList)) {
            int currentItem = mViewPager.getCurrentItem();
            JHBaseBrowser webBaseBrowser = mFragmentList.get(currentItem);
            if (webBaseBrowser != null) {
                if (webBaseBrowser instanceof AuthorTabContainView) {
                    AuthorTabContainView view = (AuthorTabContainView) webBaseBrowser;
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the share entity on first use and caches it, so later calls reuse it even if the
     * share info changes. It does nothing while the base class's mShareManager is null.
     */
    public void shareAction() {
        if (mShareManager != null) {
            if(null == mSharePageEntity){
                mSharePageEntity = new SharePageEntity();
                if (mShareEntity != null) {
                    mSharePageEntity.setShareInfoNativeEntity(mShareEntity); /** 获取分享参数 */
                }
                mSharePageEntity.setPageType(CommonPageType.ThemeListPage.value());
                mSharePageEntity.setSharePositiontype(SharePageType.ThemeShare.value());
                if(mSubjectEntity != null){
                    mSharePageEntity.setObjectid(mSubjectEntity.getId());
                }
            }
            mShareManager.shareAction(mShareDrawer, mSharePageEntity);
        }
    }

    /**
     * Only the left navigation id finishes the activity. Other ids, including the right icons
     * wired in setEvent, fall through to the default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_nav_left:
                ((CheJiaHaoH5Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    /**
     * Registers with the publish manager again each time the page resumes.
     */
    @Override
    public void resume() {
        super.resume();
        ContentPublishManager.getInstance().register(this);
    }

    /**
     * Clears the receiver reference after unregistering, so a second destroy skips it. It then
     * releases the subject request, the publish registration and every tab's web view before the
     * base teardown.
     */
    @Override
    public void destroy() {
        if(mAuthorBroadcastReceiver != null) {
            mContext.unregisterReceiver(mAuthorBroadcastReceiver);
            mAuthorBroadcastReceiver = null;
        }
        RequestUtil.releaseRequest(mSubjectInfoServant);
        ContentPublishManager.getInstance().unRegister();
        destroyView();
        super.destroy();
    }

    /**
     * For each AuthorTabContainView, removes its web view from client notices, releases its XHR
     * servant, then releases the web view itself.
     */
    private void destroyView() {
        if (mFragmentList != null) {
            for (int i = 0; i < mFragmentList.size(); i++) {
                JHBaseBrowser webBaseBrowser = mFragmentList.get(i);
                if (webBaseBrowser != null && webBaseBrowser instanceof AuthorTabContainView) {
                    AuthorTabContainView view = (AuthorTabContainView) webBaseBrowser;
                    if (view != null) {
                        ClientNoticeManager.removeKCWebView(view.getJHWebView());
                        JHXMLHttpRequestManager.releaseServant(view.getJHWebView());
                        view.releaseWebView();
                    }
                }
            }
        }
    }

    /**
     * Reacts only to a successful picture upload, and only refreshes the page currently on screen.
     */
    @Override
    public void notifyPublishPictureResult(int aPublishArticleType, int aPublishStatus, PublishNewEntity aPublishPictureEntity) {
        if (aPublishArticleType == (PublishArticleType.TypeArticle.publishPicture)) {
            if (aPublishStatus == ContentPublishManager.CODE_UPLOAD_SUCCESS) {
                View view = getCurrentView();
                if (view instanceof AuthorTabContainView) {
                    ((AuthorTabContainView) view).setRefreshPageMessage();
                }
            }
        }
    }

    /**
     * Video publish results are ignored.
     */
    @Override
    public void notifyPublishVideoResult(int aPublishStatus, ContentDB.CEntity aCEntity) {
    }
    /**
     * Passes a tab's page-finished event on to the base class's pageLoadFinished.
     */
    public void setPageFinished(JHWebView aWebview, JHArgList aArgList, String aMessage) {
        super.pageLoadFinished(aWebview, aArgList, aMessage);
    }
    /**
     * Sends the subject, serialized to JSON, to the caller's callback under the key "subject".
     * Nothing is sent before the subject has loaded or if parsing the JSON fails.
     */
    public void getUserInfoData(JHWebView aWebview, String aCallbackId) {
        if (mSubjectEntity != null) {
            if(!TextUtils.isEmpty(JsonParser.toJson(mSubjectEntity))){
                try {
                    JSONObject json = new JSONObject(JsonParser.toJson(mSubjectEntity));
                    handleJsCallback(aWebview,aCallbackId, "subject",json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Writes the chosen label's id as "labelid" plus every key of its praramDatas into
     * mTransitionBean.param, as strings. Example: id 12 with {"sort":"hot","page":1} gives labelid
     * "12", sort "hot" and page "1". Keys left by a label chosen earlier stay unless they are
     * overwritten. getPraramDatas() must not be null, since toString is called on it.
     */
    private void setThemeParams(int currentItem) {
        if(EmptyUtil.isNotEmpty(mGroupLabels) && mGroupLabels.size()>currentItem
                && mGroupLabels.get(currentItem) != null){
            mTransitionBean.param.put("labelid", mGroupLabels.get(currentItem).getId()+"");
            String paramsDatas = mGroupLabels.get(currentItem).getPraramDatas().toString();
            if(!TextUtils.isEmpty(paramsDatas) && !TextUtils.isEmpty(mSubjectResult)){
                try {
                    // mParamsDatas is the selected label's own praramDatas text, taken on every call.
                    mParamsDatas = paramsDatas;

                    // A parse failure is caught below, and then only labelid has been written.
                    JSONObject params = new JSONObject(mParamsDatas);
                    if(params != null){
                        Iterator<String> it= params.keys();
                        int i = 0;
                        while(it.hasNext()){
                            String key = it.next().toString();
                            String value = params.optString(key);
                            mTransitionBean.param.put(key, value);
                            i++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 发送异步消息
     * @param callbackId
     * @param object
     */
    @Override
    protected void setCallBackJs(String callbackId, JSONObject object){
        JHJSBridge.callbackJS(getCurrentJHWebView(), callbackId, object);
    }


    /**
     * On the refresh action it reloads only the current tab with the shared bean and then notifies
     * the base class's refresh listener. Other tabs are not reloaded, and nothing happens when
     * there is no current tab.
     */
    private BroadcastReceiver mAuthorBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "mBroadcastReceiver");
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("ACTION_REFRESH_HTML_MODEL_UPDATE".equals(action)) {
                AuthorTabContainView tabContainView = getTabContainView();

                if (tabContainView != null) {
                    tabContainView.setTransitionBean(mTransitionBean);
                    tabContainView.loadTestPage();
                    if (mOnHtmlRefreshListener != null) {
                        mOnHtmlRefreshListener.onHtmlRefresh();
                    }
                }
            }
        }
    };



}

/*
 * Shows a topic page whose header (SmartTopicInfoView) collapses under a suspended navigation bar,
 * above a swipeable set of web tabs with one AuthorTabContainView per topic label. The constructor
 * registers a refresh receiver. initView and initData then find the views and start the topic
 * request, and the response callback fills the header, builds the tabs and loads only the selected
 * tab's page. Other tabs load the first time they are selected, which mPrePagseSelectPositionMap
 * tracks. All tabs share the single mTransitionBean, whose "labelid" param is rewritten to the
 * active label before each load. The scroll progress of ArticleScrollableLayout drives the bar's
 * opacity and icons, and destroy unregisters the receiver and releases each tab's web view.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.AHViewPager;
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
import com.calbedor.plugin.uchuang.JHybrid.bridge.xhr.JHXMLHttpRequestManager;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.adapter.AuthorFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.bean.AuthorInfoLabel;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.SharePageEntity;
import com.calbedor.plugin.uchuang.bean.SmartTopicResult;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.SharePageType;
import com.calbedor.plugin.uchuang.homecontrol.GroupFragmentContract;
import com.calbedor.plugin.uchuang.servant.SmartTopicServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.ArticleScrollableLayout;
import com.calbedor.plugin.uchuang.view.AuthorTabContainView;
import com.calbedor.plugin.uchuang.view.CheJiaHaoViewPager;
import com.calbedor.plugin.uchuang.view.ScrollableLayout;
import com.calbedor.plugin.uchuang.view.SmartTopicInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智品汽车话题
 */
public class SmartTopicBrowser extends JHBaseBrowser implements View.OnClickListener, ScrollableLayout.OnScrollListener {

    private static final String TAG = SmartTopicBrowser.class.getSimpleName();
    /**
     * 话题id
     */
    private static final String TOPIC_ID = "topicid";
    /**
     * 悬停导航栏
     */
    private ArticleNavigationBar mSuspensinoNavigationBar;
    /**
     * 分享
     */
    private AHShareDrawer mShareDrawer;
    /**
     * 作者tabName适配器
     */
    private AuthorFragmentStatePagerAdapter mAuthorViewAdapter;
    /**
     * 作者主页横滑容器
     */
    private AHExtendedSlidingTabBar mAHExtendedSlidingTabBar;
    /**
     * 作者主页tag
     */
    private AHViewPagerTabBar mAuthorTabBar;
    /**
     * 作者主页viewpager
     */
    private CheJiaHaoViewPager mAuthorViewPager;
    /**
     * 作者主页根布局
     */
    private RelativeLayout mAuthorBrowserRL;
    /**
     * 作者主页tag片段集合
     */
    private List<JHBaseBrowser> mFragmentList;
    /**
     * 作者主页Label
     */
    private List<AuthorInfoLabel> mLabels;
    /**
     * 记录父页面中已经选择的页面集合
     */
    private Map<Integer, JHWebView> mPrePagseSelectPositionMap = new HashMap();
    /**
     * 作者主页Layout导航高度布局
     */
    private LinearLayout mAuthorSlidingBarLL;
    /**
     * 作者主页悬停Layout导航布局
     */
    private LinearLayout mSuspensionNavigationLL;
    /**
     * 悬停滑块线
     */
    private View mSuspensionNavigationLine;
    /**
     * 是否已滑动到顶部
     */
    private boolean isScrollToTop;
    /**
     * Set to true when onScroll sees the header fully collapsed, and to false at any other offset.
     */
    private boolean isScrollShow = false;
    /**
     * 视图是否结束测量
     */
    private boolean isMeasured = false;
    /**
     * 可见高度回调id
     */
    private String mVisibleHeightCallbackId;
    /**
     * 异常View
     */
    private AHErrorLayout mAuthorAHErrorLayout;
    //页面参数
    private String mTopicId;
    /**
     * Created on the first request and reused by retries; destroy hands it to
     * RequestUtil.releaseRequest.
     */
    private SmartTopicServant mSmartTopicSearvant;
    /**
     * Header view built in code in initData and filled from the response in getDataFromServer.
     */
    private SmartTopicInfoView mSmartTopicInfoView;
    /**
     * Collapsible container whose scroll callbacks reach onScroll and whose helper
     * setCurrentScrollableContainer points at the current tab's scrollable content.
     */
    private ArticleScrollableLayout mArticleScrollableLayout;
    /**
     * 分享实体类
     */
    private SharePageEntity mSharePageEntity;
    /**
     * 分享实体类中的分享内容
     */
    private ShareInfoNativeEntity mShareInfoNativeEntity;

    /**
     * Reuses the author browser layout, so every id looked up in initView must exist in it.
     */
    public SmartTopicBrowser(Context context, TransitionBean transitionBean) {
        this(context, R.layout.layout_author_browser, transitionBean);
    }

    public SmartTopicBrowser(Context context, int layoutResID, TransitionBean transitionBean) {
        super(context, layoutResID, transitionBean);
        try {
            // The receiver field is already assigned here, because field initializers run after
            // super returns and before the rest of the constructor body. A failed registration is
            // only printed, which leaves the page without broadcast-driven reloads; destroy
            // unregisters the receiver.
            mContext.registerReceiver(mAuthorBroadcastReceiver, new IntentFilter("ACTION_REFRESH_HTML_MODEL_UPDATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initView() {
        // Without a param map the topic id stays null, and the request in getDataFromServer is
        // sent with that null id.
        if (mTransitionBean != null && mTransitionBean.param != null) {
            mTopicId = mTransitionBean.param.get(TOPIC_ID);
        }
        mAuthorBrowserRL = viewFindById(com.calbedor.plugin.uchuang.R.id.author_browser_rl);//作者主页根页面布局
        mAuthorSlidingBarLL = viewFindById(com.calbedor.plugin.uchuang.R.id.author_sliding_tab_bar_ll);
        mSuspensionNavigationLL = viewFindById(R.id.author_browser_suspension_nav_layout);
        mSuspensinoNavigationBar = viewFindById(R.id.author_browser_suspension_navbar);
        mSuspensionNavigationLine = viewFindById(R.id.author_browser_suspension_tipline);
        mShareDrawer = viewFindById(R.id.author_share_drawer);
        mAHExtendedSlidingTabBar = viewFindById(R.id.author_sliding_tab_bar);
        mAuthorViewPager = viewFindById(R.id.author_view_pager);//作者主页viewpage
        mAuthorAHErrorLayout = viewFindById(R.id.author_browser_errorlayout);
        mArticleScrollableLayout = viewFindById(R.id.scroll_container);
        // Registering this browser as the listener routes each scroll offset to onScroll, which
        // fades the suspended bar.
        mArticleScrollableLayout.setOnScrollListener(this);
        mArticleScrollableLayout.setHeaderType(ScrollableLayout.HEADERTYPE.SMART_TOPIC_HEADER_ZOOM);
        setRooterLayout(mAuthorBrowserRL);
    }

    @Override
    public void initData() {
        super.initData();
        setAHErrorLayout(mAuthorAHErrorLayout);
        setFrameModeLayout(mAuthorBrowserRL, mAuthorBrowserRL);
        // Starts the bar in its opaque style with a dark back icon and a visible divider;
        // setNavigationBarState switches it to the transparent header style once data arrives.
        mSuspensinoNavigationBar.init(getNavBarType(mTransitionBean.navigationType));
        mSuspensinoNavigationBar.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
        mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
        mSuspensionNavigationLine.setVisibility(View.VISIBLE);
        // Both right icons start hidden, and so does the title. setNavigationBarState later puts
        // the share icon into slot 2, and the title appears only through scrolling.
        mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);
        mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
        if (mSuspensinoNavigationBar.getTitleTextView() != null) {
            mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.GONE);
        }
        // The header is created in code and appended to the sliding bar container instead of being
        // part of the inflated layout.
        mSmartTopicInfoView = new SmartTopicInfoView(mContext);
        mAuthorSlidingBarLL.addView(mSmartTopicInfoView);
        mSmartTopicInfoView.setVisibility(View.VISIBLE);
        // The request starts before the tab bar exists. The response handler's
        // initAuthorSlidingTabBarData binds mAuthorTabBar to the pager, so it relies on
        // initAuthorSlidingTabBar having run before the response is delivered.
        getDataFromServer();
        initAuthorSlidingTabBar();
    }

    @Override
    public void setEvent() {
        mSuspensinoNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both right slots route to onClick, which reacts only to the left nav id;
        // setNavigationBarState later replaces slot 2's listener with the share action.
        mSuspensinoNavigationBar.setRightOnClickListener1(this);
        mSuspensinoNavigationBar.setRightOnClickListener2(this);
        // An empty listener makes the bar clickable, so it consumes taps instead of letting them
        // reach the views underneath.
        mSuspensinoNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAuthorAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // A retry from the error layout reruns the whole request, including showing the
                // loading view again.
                getDataFromServer();
            }

            @Override
            public void onNoDataStatusAction(View view) {

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result is reported to the page. The request code doubles as the JS
        // callback id, so request code 1001 answers callback "1001".
        if (resultCode == Activity.RESULT_OK) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("result", 1);
                JSONObject userInfoJO = new JSONObject();
                // The user token goes out as userAuth, or as an empty string when no user is
                // logged in; userAgent is always empty.
                userInfoJO.put("userAuth", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "");
                userInfoJO.put("userAgent", "");
                jsonObject.put("userInfo", userInfoJO);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            //回调h5的登陆回调
            JHJSBridge.callbackJS(getCurrentJHWebView(), String.valueOf(requestCode), jsonObject);
        }
        // Runs for every request and result code so the share drawer can handle its own results;
        // mContext must be a CheJiaHaoH5Activity or the cast throws.
        mShareDrawer.onActivityResult((CheJiaHaoH5Activity) mContext, requestCode, resultCode, data);
    }

    /**
     * 加载数据
     */
    private void getDataFromServer() {
        // The loading view is shown on every call, retries included; each outcome below either
        // hides it or reports failure through loadingFailed.
        showLoadingView();
        if (mSmartTopicSearvant == null) {
            mSmartTopicSearvant = new SmartTopicServant();
        }
        mSmartTopicSearvant.getSmartInfoData(mTopicId, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> result, EDataFrom dataFrom, Object tag) {
                // A null result or an empty payload string counts as a failure, the same as a
                // network error.
                if (EmptyUtil.isNotEmpty(result) && EmptyUtil.isNotEmpty(result.result)) {
                    // The payload is a JSON string. The parsed object can still be null, and
                    // initAuthorSlidingTabBarData and the title and share checks below handle that
                    // case.
                    SmartTopicResult smartTopicResult = JsonParser.fromJson(result.result, SmartTopicResult.class);
                    hideLoadingView();
                    // The transparent bar style matches the header being fully shown at scroll
                    // offset 0, which is where a freshly loaded page starts.
                    setNavigationBarState();
                    mSmartTopicInfoView.setSmartInfo(smartTopicResult);
                    initAuthorSlidingTabBarData(smartTopicResult);
                    if (smartTopicResult != null && smartTopicResult.getAutoTopicDetail() != null) {
                        mSuspensinoNavigationBar.setTitleText(smartTopicResult.getAutoTopicDetail().getTopicName());
                    }

                    // Only queues a one-time hand-off of the navigation bar height to the scroll
                    // layout; the pager passed in is not resized.
                    setViewpagerHeight(mAuthorViewPager);

                    // Share info is kept only when present, so shareAction can pass a null share
                    // entity if the response lacked it.
                    if (smartTopicResult != null && smartTopicResult.getShareinfo() != null) {
                        mShareInfoNativeEntity = smartTopicResult.getShareinfo();
                    }
                } else {
                    // An empty result here and an onFailure both report through loadingFailed with
                    // the page's stored failure callback id.
                    loadingFailed(mLoadFailedCallbackId);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                loadingFailed(mLoadFailedCallbackId);
            }
        });
    }

    /**
     * 初始化作者tab
     */
    private void initAuthorSlidingTabBar() {
        // Touch dispatch starts enabled to match tab 0, and onPageSelected keeps it enabled only
        // for position 0.
        mAuthorViewPager.setDispatchTouchEvent(true);
        mAuthorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPage, float pageOffset, int offsetPixels) {
                // Runs during each swipe, so the collapse layout keeps tracking whichever tab is
                // currently the pager's primary item.
                setCurrentScrollableContainer();
            }

            @Override
            public void onPageSelected(int position) {
                // With no labels there is only the single untitled tab, so a selection has nothing
                // to load or update.
                if (EmptyUtil.isEmpty(mLabels)) {
                    return;
                }
                //只有第一个tab允许事件分发
                if (position == 0)
                    mAuthorViewPager.setDispatchTouchEvent(true);
                else
                    mAuthorViewPager.setDispatchTouchEvent(false);
                setCurrentScrollableContainer();
                //tab切换需要停止视频的轮询和双网切流
                SinglePlayManage.getInstance().clearSinglePlayManage();
                SinglePlayManage.getInstance().cancelNetherSwap();
                mAuthorViewPager.setCurrentItem(position);
                JHBaseBrowser jHBaseBrowser;
                //如果当前的tab页面没有初始化则需要走刷新流程
                if (mPrePagseSelectPositionMap != null && mPrePagseSelectPositionMap.get(position) == null) {
                    jHBaseBrowser = mFragmentList.get(position);
                    if (jHBaseBrowser instanceof AuthorTabContainView) {
                        AuthorTabContainView authorTabContainView = (AuthorTabContainView) jHBaseBrowser;
                        // labelid in the shared param map must name this tab's label before
                        // setTransitionBean and loadTestPage run, because every tab holds the same
                        // bean.
                        if (mTransitionBean.param != null && mLabels != null && mLabels.size() > 0 && mLabels.get(position) != null) {
                            mTransitionBean.param.put("labelid", "" + mLabels.get(position).getId());
                        }
                        authorTabContainView.setTransitionBean(mTransitionBean);
                        authorTabContainView.loadTestPage();
                    }
                    mPrePagseSelectPositionMap.put(position, jHBaseBrowser.getJHWebView());
                } else if (mFragmentList != null && mFragmentList.size() > position) {
                    jHBaseBrowser = mFragmentList.get(position);
                    if (mTransitionBean.param != null && mLabels != null && mLabels.size() > 0 && mLabels.get(position) != null) {
                        mTransitionBean.param.put("labelid", "" + mLabels.get(position).getId());
                    }
                    if (jHBaseBrowser != null && jHBaseBrowser instanceof AuthorTabContainView) {
                        jHBaseBrowser.setTransitionBean(mTransitionBean);
                    }
                }
                // The overlay manager is pointed at the newly selected tab's web view, so it
                // follows the page now on screen.
                if (mOverlayScreenManager != null) {
                    mOverlayScreenManager.setViewOnScrollChange(getCurrentJHWebView());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Built here but bound to the pager only in initAuthorSlidingTabBarData once data arrives;
        // no underline is drawn and the text zooms to size 20.
        mAuthorTabBar = new AHViewPagerTabBar(mContext);
        mAuthorTabBar.setUnderlineVisible(false);
        mAuthorTabBar.enableTextSizeZoom(20);
        mAHExtendedSlidingTabBar.setShowScrollCover(true);
        mAHExtendedSlidingTabBar.setSlidingTabBar(mAuthorTabBar);
    }

    /**
     * 设置数据
     *
     * @param smartTopicResult
     */
    private void initAuthorSlidingTabBarData(SmartTopicResult smartTopicResult) {
        int selectPosition = 0;//将选中的position置为0
        int selecttagid = 0;
        // selecttagid picks the initial tab by label id. A non-numeric value makes Integer.valueOf
        // throw NumberFormatException. When it is absent it stays 0, so a label whose id is 0 is
        // then preselected.
        if (!TextUtils.isEmpty(mTransitionBean.selecttagid)) {
            selecttagid = Integer.valueOf(mTransitionBean.selecttagid);
        }
        if (smartTopicResult != null) {
            mLabels = smartTopicResult.getLabels();
            if (mLabels != null && mLabels.size() > 0) {
                // The limit uses the unfiltered label count, which keeps every tab's page in
                // memory once loaded instead of letting the pager drop distant ones.
                mAuthorViewPager.setOffscreenPageLimit(mLabels.size());
                List<String> titleList = new ArrayList<>();
                // Null labels are left out of mLabels too, so tab positions match label indexes.
                List<AuthorInfoLabel> labels = mLabels;
                mLabels = new ArrayList<>();
                // Titles and labels are filtered together, and selectPosition takes the last
                // match. Example: labels [A(id 3), null, B(id 7)] with selecttagid 7 give titles
                // [A, B] and selectPosition 1; with no match it stays 0.
                for (int i = 0; i < labels.size(); i++) {
                    AuthorInfoLabel authorInfoLabel = labels.get(i);
                    if (authorInfoLabel != null) {
                        titleList.add(authorInfoLabel.getName());
                        mLabels.add(authorInfoLabel);
                        if (authorInfoLabel.getId() == selecttagid) {
                            selectPosition = titleList.size() - 1;
                        }
                    }
                }
                if (mFragmentList == null) {
                    mFragmentList = new ArrayList<>();
                }
                // Creates one tab view per title, each built from the shared mTransitionBean and
                // holding this browser. Tabs are appended, so an existing list keeps its earlier
                // entries.
                for (int i = 0; i < titleList.size(); i++) {
                    AuthorTabContainView authorTabContainView = new AuthorTabContainView(mContext, mTransitionBean);
                    authorTabContainView.setBrowser(this);
                    mFragmentList.add(authorTabContainView);
                }
                mAuthorViewAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, titleList);
                mAuthorViewPager.setAdapter(mAuthorViewAdapter);
                mAuthorTabBar.setViewPager(mAuthorViewPager);
                mAuthorTabBar.setIsCenterMode(false);
                mAuthorTabBar.setIndicatorVisible(true);
                mAuthorViewPager.setCurrentItem(selectPosition);

                // Only the initially selected tab is loaded now; the map entry at index tells
                // onPageSelected not to load it again.
                int index = mAuthorViewPager.getCurrentItem();
                JHBaseBrowser jHBaseBrowser = mFragmentList.get(index);
                if (jHBaseBrowser != null) {
                    if (jHBaseBrowser instanceof AuthorTabContainView) {
                        AuthorTabContainView authorTabContainView = (AuthorTabContainView) jHBaseBrowser;
                        if (mTransitionBean.param != null && mLabels != null && mLabels.size() > 0 && mLabels.get(index) != null) {
                            mTransitionBean.param.put("labelid", "" + mLabels.get(index).getId());
                        }
                        authorTabContainView.setTransitionBean(mTransitionBean);
                        authorTabContainView.loadTestPage();
                    }
                    mPrePagseSelectPositionMap.put(index, jHBaseBrowser.getJHWebView());
                }
            } else {
                // Without labels a single untitled tab is shown and both tab bars are hidden.
                // topicid is written into the shared params before that tab is built from them.
                if (mFragmentList == null) {
                    mFragmentList = new ArrayList<>();
                }
                mTransitionBean.param.put(TOPIC_ID, mTopicId);
                AuthorTabContainView authorTabContainView = new AuthorTabContainView(mContext, mTransitionBean);
                authorTabContainView.setBrowser(this);
                mFragmentList.add(authorTabContainView);
                mAuthorViewAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, null);
                mAuthorViewPager.setAdapter(mAuthorViewAdapter);
                authorTabContainView.loadTestPage();
                mAuthorTabBar.setVisibility(View.GONE);
                mAHExtendedSlidingTabBar.setVisibility(View.GONE);
                // Position 0 is marked as loaded, although onPageSelected returns early in this
                // mode because mLabels is empty or null.
                mPrePagseSelectPositionMap.put(0, mFragmentList.get(0).getJHWebView());
            }
        }
    }

    /**
     * Gives the bar its header-overlay look: transparent background, white back icon, no divider,
     * and the share icon in right slot 2 wired to shareAction. mutate() lets the alpha change
     * apply to this background without altering other users of the same drawable.
     */
    private void setNavigationBarState() {
        mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back_white));
        mSuspensionNavigationLL.getBackground().mutate().setAlpha(0);
        mSuspensinoNavigationBar.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mSuspensionNavigationLine.setVisibility(View.GONE);
        mSuspensinoNavigationBar.setRightIcon2(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share));
        if (mSuspensinoNavigationBar.getRightIconView2() != null) {
            mSuspensinoNavigationBar.getRightIconView2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left nav id finishes the activity; the right icons registered in setEvent fall
        // through to default.
        switch (v.getId()) {
            case R.id.article_nav_left:
                ((CheJiaHaoH5Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void shareAction() {
        // Without a share manager a tap does nothing. The entity is created once and refreshed on
        // each tap with the latest share info and page types.
        if (mShareManager != null) {
            if (mSharePageEntity == null) {
                mSharePageEntity = new SharePageEntity();
            }
            mSharePageEntity.setShareInfoNativeEntity(mShareInfoNativeEntity);
            mSharePageEntity.setPageType(CommonPageType.VUserGuestPage.value());
            mSharePageEntity.setSharePositiontype(SharePageType.VUserGuestShare.value());
            // The topic id string becomes the object id, or 0 when empty; a non-numeric id throws
            // NumberFormatException.
            mSharePageEntity.setObjectid(!TextUtils.isEmpty(mTopicId) ? Integer.valueOf(mTopicId) : 0);
            mShareManager.shareAction(mShareDrawer, mSharePageEntity);
        }
    }


    /**
     * 获取当前选中的AuthorTabContainView
     */
    private AuthorTabContainView getAuthorTabContainView() {
        // Returns null before any tab exists or when the current page is not an
        // AuthorTabContainView; the refresh receiver then does nothing, and JS callbacks get a
        // null web view.
        if (mAuthorViewPager != null && mFragmentList != null && mFragmentList.size() > 0) {
            int index = mAuthorViewPager.getCurrentItem();
            JHBaseBrowser jHBaseBrowser = mFragmentList.get(index);
            if (jHBaseBrowser != null && jHBaseBrowser instanceof AuthorTabContainView) {
                AuthorTabContainView authorTabContainView = (AuthorTabContainView) jHBaseBrowser;
                if (authorTabContainView != null) {
                    return authorTabContainView;
                }
            }
        }
        return null;
    }

    private JHWebView getCurrentJHWebView() {
        // Yields null when there is no current tab, and callers pass that null straight to
        // JHJSBridge.callbackJS.
        return getAuthorTabContainView() != null ? getAuthorTabContainView().getJHWebView() : null;
    }

    private void setViewpagerHeight(AHViewPager viewPager) {
        // The listener stays registered and runs before every draw of the root layout, but
        // isMeasured limits the work to the first pass. Returning true lets each draw proceed.
        // Each successful load adds another listener, and the shared flag keeps them from
        // repeating the call.
        mAuthorBrowserRL.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!isMeasured) {
                    // 此时已经测量完毕，导航栏高度不为0
                    isMeasured = true;
                    mArticleScrollableLayout.setNavigationHeight(mSuspensinoNavigationBar.getHeight());
                }
                return true;
            }
        });
    }

    /**
     * 将viewpager可见高度（dp）回调给h5
     *
     * @param callbackId
     */
    public void setWebViewVisibleHeight(String callbackId) {
        mVisibleHeightCallbackId = callbackId;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("returncode", 0);
            jsonObject.put("message", "");
            // The pager height in pixels divided by screen density gives dp: a 1200-pixel pager at
            // density 3 reports 400. A pager not yet laid out reports 0.
            jsonObject.put("result", mAuthorViewPager.getHeight() / ScreenUtils.screenDensity(mContext));
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // The answer goes to the currently selected tab's web view, which is not necessarily the
        // one that asked.
        JHJSBridge.callbackJS(getCurrentJHWebView(), mVisibleHeightCallbackId, jsonObject);
    }

    /**
     * Registered in the constructor and unregistered in destroy. On the refresh action it reloads
     * only the currently selected tab with the shared transition bean, then notifies
     * mOnHtmlRefreshListener; with no current tab nothing happens.
     */
    private BroadcastReceiver mAuthorBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "mBroadcastReceiver");
            if (intent != null) {
                String action = intent.getAction();
                if ("ACTION_REFRESH_HTML_MODEL_UPDATE".equals(action)) {
                    AuthorTabContainView authorTabContainView = getAuthorTabContainView();
                    if (authorTabContainView != null) {
                        authorTabContainView.setTransitionBean(mTransitionBean);
                        authorTabContainView.loadTestPage();
                        if (mOnHtmlRefreshListener != null) {
                            mOnHtmlRefreshListener.onHtmlRefresh();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onScrollDirection(ScrollableLayout.DIRECTION direction) {

    }

    @Override
    public void onScroll(int currentY, int maxY) {

        LogUtil.d("youchuang", "currentY:" + currentY + " maxY：" + maxY);
        // currentY equal to maxY means the header is fully collapsed. isScrollToTop makes the
        // opaque styling run once per arrival instead of on every callback at the limit.
        if (currentY == maxY) {
            if (!isScrollToTop) {
                isScrollShow = true;
                mSuspensionNavigationLL.getBackground().mutate().setAlpha(255);
                mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                mSuspensionNavigationLine.setVisibility(View.VISIBLE);
                if (mSuspensinoNavigationBar.getTitleTextView() != null) {
                    mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.VISIBLE);
                }
                mSuspensinoNavigationBar.getRightIconView2().setImageDrawable(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share));
                isScrollToTop = true;
            }

        } else {

            isScrollShow = false;
            float scrollPickage = 0f;
            // The guard keeps the ratio at 0 when maxY is not positive, which avoids dividing by
            // zero.
            if (maxY > 0) {
                scrollPickage = currentY * 1.0f / maxY;
            }
            // Alpha rises linearly with scroll: currentY 150 of maxY 300 gives a ratio of 0.5 and
            // alpha 127. At 0.5 or below the white icons stay and the title is hidden; above 0.5
            // the dark icons and the title show.
            final int alpha = (int) (255 * scrollPickage);
            mSuspensionNavigationLL.getBackground().mutate().setAlpha(alpha);
            if (scrollPickage <= 0.5) {
                mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.GONE);
                mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back_white));
                mSuspensinoNavigationBar.setRightIcon2(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share_w));
            } else {
                mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.VISIBLE);
                mSuspensinoNavigationBar.setLeftIcon(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                mSuspensinoNavigationBar.setRightIcon2(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share));
            }
            // The divider appears only at full collapse, and clearing isScrollToTop lets the next
            // arrival at maxY restyle the bar.
            mSuspensionNavigationLine.setVisibility(View.GONE);
            isScrollToTop = false;
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // No Fragment backs the tabs, so this always returns null.
        return null;
    }

    @Override
    public View getCurrentView() {
        // The adapter's primary item is the current tab's view; this returns null before the
        // adapter is set in initAuthorSlidingTabBarData.
        return mAuthorViewAdapter != null ? (View) mAuthorViewAdapter.getPrimaryItem() : null;
    }


    private void setCurrentScrollableContainer() {
        View currentFragment = this.getCurrentView();
        // Only views implementing GroupFragmentContract.Child supply a scrollable container; for
        // any other view the layout keeps its previous container.
        if (null != currentFragment && null != mArticleScrollableLayout && (currentFragment instanceof GroupFragmentContract.Child)) {
            ScrollableHelper.ScrollableContainer scrollableContainer = ((GroupFragmentContract.Child) currentFragment).obtainScrollableContainer();
            mArticleScrollableLayout.getHelper().setCurrentScrollableContainer(scrollableContainer);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Nulling the receiver after unregistering stops a second destroy from unregistering it
        // again, which Android rejects with IllegalArgumentException.
        if (mAuthorBroadcastReceiver != null) {
            mContext.unregisterReceiver(mAuthorBroadcastReceiver);
            mAuthorBroadcastReceiver = null;
        }
        // Releases the topic request servant before the tab web views are torn down.
        RequestUtil.releaseRequest(mSmartTopicSearvant);
        if (mFragmentList != null) {
            for (int i = 0; i < mFragmentList.size(); i++) {
                JHBaseBrowser jHBaseBrowser = mFragmentList.get(i);
                // For each tab, the web view is removed from ClientNoticeManager and its XHR
                // servant is released before the web view itself is released.
                if (jHBaseBrowser != null && jHBaseBrowser instanceof AuthorTabContainView) {
                    AuthorTabContainView authorTabContainView = (AuthorTabContainView) jHBaseBrowser;
                    if (authorTabContainView != null) {
                        ClientNoticeManager.removeKCWebView(authorTabContainView.getJHWebView());
                        JHXMLHttpRequestManager.releaseServant(authorTabContainView.getJHWebView());
                        authorTabContainView.releaseWebView();
                    }
                }
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        // The share drawer is resumed after the base browser, and pause below mirrors this order.
        mShareDrawer.onResume();
    }

    @Override
    public void pause() {
        super.pause();
        mShareDrawer.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mShareDrawer.onNewIntent(intent);
    }
}

/*
 * Hosts the platform home page: a pull-to-refresh frame wraps a scrollable layout that holds a
 * banner and action strip, a tab bar and a pager of child fragments built from a channel list
 * fetched at start-up. initView wires the views, starts the channel, live-user and red-point
 * loads, and embeds a cached web view. When the channel response arrives, the pager adapter is
 * created, a default tab is chosen and the tab bar is bound. Most scroll, refresh, visibility and
 * activity-result events go to the current child when it implements GroupFragmentContract.Child.
 * JSON messages passed through AHScrollEventObserver, keyed by hash codes, toggle banner
 * auto-scroll, fold state and refresh, and onDestroy releases what initView registered.
 */
package com.calbedor.plugin.uchuang.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParentHelper;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent_V3;
import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;
import com.calbedor.commonlib.view.refreshableview.NestedScrollObserver;
import com.calbedor.commonlib.view.refreshableview.tipview.AHTipView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshClassicFrameLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshFrameLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshHandler;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshRingHeader;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.JHRegistMgr;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.UChuangActivity;
import com.calbedor.plugin.uchuang.activity.PlatformStubActivity;
import com.calbedor.plugin.uchuang.activity.PublishArticleActivity;
import com.calbedor.plugin.uchuang.adapter.HomeFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.adapter.newversion.NewActionBarRecyclerViewAdapter;
import com.calbedor.plugin.uchuang.bean.ActionEntrance;
import com.calbedor.plugin.uchuang.bean.BannerEntity;
import com.calbedor.plugin.uchuang.bean.FeedResultEntity;
import com.calbedor.plugin.uchuang.bean.HomeTabRedPointResult;
import com.calbedor.plugin.uchuang.bean.HomeTabRedPointReturnEntity;
import com.calbedor.plugin.uchuang.bean.LiveUserEntity;
import com.calbedor.plugin.uchuang.bean.SecondLabelEntity;
import com.calbedor.plugin.uchuang.bean.SecondLabelResultEntity;
import com.calbedor.plugin.uchuang.constant.PublishArticleType;
import com.calbedor.plugin.uchuang.constant.PublishMenuType;
import com.calbedor.plugin.uchuang.fragment.config.util.HostOperateUtil;
import com.calbedor.plugin.uchuang.fragment.newversion.NewCheJiaHaoHomeFragment;
import com.calbedor.plugin.uchuang.homecontrol.GroupFragmentContract;
import com.calbedor.plugin.uchuang.manager.OverlayScreenManager;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.HomeTabBarRedPointServant;
import com.calbedor.plugin.uchuang.servant.LiveServant;
import com.calbedor.plugin.uchuang.servant.SecondLabelServant;
import com.calbedor.plugin.uchuang.storage.UCInitDataHelper;
import com.calbedor.plugin.uchuang.storage.disposer.cache.RedPointCache;
import com.calbedor.plugin.uchuang.util.CacheWebViewUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.OperatorTimerPageUtil;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.permission.PermissionUtils;
import com.calbedor.plugin.uchuang.util.permission.listener.PermissionCallBack;
import com.calbedor.plugin.uchuang.view.ArticleImageBanner;
import com.calbedor.plugin.uchuang.view.ArticleScrollableLayout;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.HorizontalPageView;
import com.calbedor.plugin.uchuang.view.MagicListView;
import com.calbedor.plugin.uchuang.view.NoMoveViewPager;
import com.calbedor.plugin.uchuang.view.ScrollableLayout;
import com.calbedor.plugin.uchuang.view.floatingmenu.PublishMenuDialog;
import com.calbedor.plugin.uchuang.view.newversion.NewHomeBannerActionWrapper;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 汽车号平台 首页
 */
public class ArticlePlatformListFragment extends UCBaseFragment
        implements Pull2RefreshHandler,
        ViewPager.OnPageChangeListener,
        ScrollableLayout.OnScrollListener,
        GroupFragmentContract.Parent,
        RefreshableTopViewHolder,
        View.OnClickListener,
        AHScrollEventObserver.ScrollEventListener,
        NestedScrollObserver.ScrollListener {

    private static final String TAG = ArticlePlatformListFragment.class.getSimpleName();

    /**
     * Tip view returned by getRefreshableTopView; it is set to hide on scroll and is also the
     * anchor used to hide the keyboard when an activity result comes back with code 300.
     */
    protected RefreshableTopView mRefreshTopView;

    /**
     * Pull-to-refresh container whose handler is this fragment; its header is closed by
     * notifyRefreshComplete and by setHomeSuctionTop when unfold is 0.
     */
    protected Pull2RefreshClassicFrameLayout mPull2RefrshLayout;

    /**
     * 内容
     */
    protected RelativeLayout mWebContainer;

    /**
     * 提示语
     */
    private AHTipView mAHTipView;

    /**
     * tab滑动bar
     */
    protected AHExtendedSlidingTabBar mSlidingTabBar;

    /**
     * tab
     */
    protected AHViewPagerTabBar mTabBar;

    /**
     * 轮播图+活动入口view的父容器
     */
    protected NewHomeBannerActionWrapper mBannerActionWrapper;

    /**
     * 滚动布局
     */
    private ArticleScrollableLayout mArticleScrollableLayout;

    /**
     * 发布按钮
     */
    protected ImageView mPublishMenu;

    /**
     * 发布按钮弹层
     */
    private PublishMenuDialog mPublishMenuDialog;
    /**
     * 一级导航标题列表
     */
    private List<SecondLabelEntity> mSecondLabelEntities;

    /**
     * Holds one child fragment per channel, but gets its adapter only inside the channel-list
     * callback.
     */
    protected NoMoveViewPager mFragmentPager;

    /**
     * Null until the channel list arrives, so until then getCurrentFragment returns null and every
     * call forwarded to a child does nothing, because each forward goes through a null or
     * instanceof check.
     */
    protected HomeFragmentStatePagerAdapter mHomeFragmentStatePagerAdapter;

    /**
     * Created in initView, which asks it for its data straight away; onDestroy tears down both its
     * servant and its registration.
     */
    private OverlayScreenManager mOverlayScreenManager;
    /**
     * 业务线Id
     */
    private int mPositionId;
    /**
     * 上一帧焦点图ID
     */
    private int mPreFramePositon;
    /**
     * 判断轮播焦点图是否在滚动
     */
    private boolean mIsFocus;

    /**
     * Banner items used by the page-selected statistics; setHomeBannerData replaces the whole list
     * by reference.
     */
    private List<BannerEntity> mBannerList = new ArrayList<BannerEntity>();

    /**
     * Kept so onDestroy can release the channel-list request.
     */
    private SecondLabelServant mSecondLabelServant;

    /**
     * Last live-user response for the logged-in user; it supplies the live scheme and the
     * publish-menu data, and stays null when no user is logged in or no answer has come yet.
     */
    private LiveUserEntity mLiveUserEntity;

    /**
     * Replaced on every setRedPointsData call, so onDestroy releases only the most recent
     * red-point request.
     */
    private HomeTabBarRedPointServant mTabBarRedPointServant;

    /**
     * Hash code captured in onCreate; it is this fragment's key with AHScrollEventObserver and
     * also the sender code on outgoing events.
     */
    private int mHashCode;

    /**
     * Fold state from the last HOME_FW_UNFOLD handled while a Child was current: true for any
     * nonzero unfold value.
     */
    private boolean mIsFold;
    /**
     * Home container; initView checks its grandparent for the outer nested-scroll parent.
     */
    private RelativeLayout mHomePageRL;

    /**
     * Scroll state reported by the outer nested-scroll parent; setHomeSuctionTop skips its jump to
     * the top while this equals the touch-scroll state.
     */
    private int mHomePageScrollState;

    /**
     * Captures the activity and this fragment's hash code before any view exists; initView
     * registers with AHScrollEventObserver under that code and onDestroy unregisters with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        JHRegistMgr.registClass();
        UCInitDataHelper.initPreferredCache(mActivity);
        mHashCode = hashCode();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the views are looked up in initView.
        View rootView = inflater.inflate(R.layout.new_fragment_chejiahao_home, container, false);

        return rootView;

    }

    /**
     * The order of the steps matters: the scrollable layout is found before addFocusBannerView,
     * which writes a flag on it, and the tab bar and pager are created before getSecondLabelData,
     * whose callback binds them together.
     */
    @Override
    // 基本需要set，get，init
    public void initView(View view) {

        super.initView(view);
        //设置操作代码。
        HostOperateUtil.getInstance().setOperate();

        mOverlayScreenManager = new OverlayScreenManager();
        mOverlayScreenManager.getOverlayScreenData();
        //请求html数据。
        HtmlUpdateHelper.getInstance().getHtmlResources(mContext);
        // Registers under the hash code from onCreate, so handleEvent receives messages sent to
        // that key; onDestroy unregisters the same key.
        AHScrollEventObserver.register(mHashCode, this);

        mHomePageRL = (RelativeLayout) view.findViewById(R.id.home_page_rl);

        mWebContainer = (RelativeLayout) view.findViewById(R.id.emptyWebLayout);

        mRefreshTopView = (RefreshableTopView) view.findViewById(R.id.refresh_tips);

        mRefreshTopView.setHideType(RefreshableTopView.HideType.SCROLL_TO);

        mPublishMenu = (ImageView) view.findViewById(R.id.article_platform_list_fabu_btn);
        mPublishMenu.setOnClickListener(this);

        mAHTipView = (AHTipView) view.findViewById(R.id.ahtipview);
        // 获取 Ptr frameLayout
        mPull2RefrshLayout = (Pull2RefreshClassicFrameLayout) view.findViewById(R.id.pull_2_refresh_container);
        //设置滑动阻力
        mPull2RefrshLayout.setResistance(1.7f);
        // 设置超过当前小的beyondIndex 倍的时候，就加载
        mPull2RefrshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // 设置收起的速度
        mPull2RefrshLayout.setDurationToClose(500);
        // 设置刷新时收回的速度
        mPull2RefrshLayout.setDurationToCloseHeader(500);
        // 设置是否保持在刷新的位置
        mPull2RefrshLayout.setPullToRefresh(false);
        // 设置当刷新的时候是否显示 头部View
        mPull2RefrshLayout.setKeepHeaderWhenRefresh(true);
        // With this as handler, the container asks checkCanDoRefresh before a pull and calls
        // onRefreshBegin when a refresh starts.
        mPull2RefrshLayout.setPtrHandler(this);
        // 设置顶部刷新的ring样式
        if (mPull2RefrshLayout.getHeader() != null)
            ((Pull2RefreshRingHeader) mPull2RefrshLayout.getHeader()).setStyle(1);

        mArticleScrollableLayout = (ArticleScrollableLayout) view.findViewById(R.id.scrollableLayout);
        // Scroll offsets from this layout arrive in onScroll, which starts or stops banner
        // auto-scroll.
        mArticleScrollableLayout.setOnScrollListener(this);

        // Must follow the lookup above, because addFocusBannerView sets isShowBannerView on the
        // scrollable layout.
        addFocusBannerView(view);

        addActionView(view);

        // Asynchronous: until it answers, the pager has no adapter and getCurrentFragment returns
        // null.
        getSecondLabelData();

        // Loads the saved red-point state that setRedPointsData sends with its request and that
        // onStop writes back.
        RedPointCache.getInstance().initRedPointData();

        getLiveData();

        initWebView();

        // The helper kept here is the one onDestroy unregisters this fragment from.
        mScrollHelper = AHNestedScrollParentHelper.getInstance().register(view, this);

        // Walks up two levels from the home container. If that ancestor is an
        // AHNestedScrollParent_V3, it gets a listener that only records the scroll state into
        // mHomePageScrollState.
        ViewParent viewparent = mHomePageRL.getParent();

        if (viewparent != null) {
            ViewParent parent = viewparent.getParent();

            if (parent != null && parent instanceof AHNestedScrollParent_V3) {
                ((AHNestedScrollParent_V3) parent).register(new NestedScrollObserver.ScrollListener() {
                    @Override
                    public void onScrollTo(int scrollY) {

                    }

                    @Override
                    public void onScrollState(int status) {
                        mHomePageScrollState = status;
                    }
                });
            }
        }

    }

    /**
     * Mirrors this fragment's visibility onto the current child, but calls the child only when its
     * hint differs, so a repeated hint does not reach the child twice. Before the channel list
     * loads there is no child, so only the base class is updated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment.getUserVisibleHint() != isVisibleToUser) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 300 hides the keyboard, using the tip view as the anchor; every result, 300
        // or not, is then passed on to a Child as a login result.
        if (resultCode == 300) {
            InputUtil.hideKeyboard(mRefreshTopView);
        }

        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupFragmentContract.Child) {
            ((GroupFragmentContract.Child) fragment).notifyOnLoginResult(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the publish menu if it is showing and drops the dialog, so the next publishMenuShow
     * builds a new one with the live data current at that moment.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mPublishMenuDialog != null && mPublishMenuDialog.isShowing()) {
            mPublishMenuDialog.finishPublishMenu();
        }
        mPublishMenuDialog = null;
    }

    /**
     * Persists red-point state each time the fragment stops, not only when it is destroyed.
     */
    @Override
    public void onStop() {
        super.onStop();
        //保存小红点数据到SDCard。
        RedPointCache.getInstance().addRedPointToSDCard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        OperatorTimerPageUtil.getInstance().clear();
        // Cancels any permission check still queued by checkMobil, so the handler does not run it
        // after destruction.
        mHandler.removeMessages(JIAJIAXIAOMI);

        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.destoryServant();
            mOverlayScreenManager.destoryRegister();
        }

        AHScrollEventObserver.unregister(mHashCode);
        HtmlUpdateHelper.getInstance().destoryServant();
        // Releases the three network requests started by getSecondLabelData, setRedPointsData and
        // getLiveData.
        RequestUtil.releaseRequest(mSecondLabelServant);
        RequestUtil.releaseRequest(mTabBarRedPointServant);
        RequestUtil.releaseRequest(mLiveServant);
        // Repeats the publish-menu cleanup from onPause in case the fragment is destroyed without
        // pausing first.
        if (mPublishMenuDialog != null && mPublishMenuDialog.isShowing()) {
            mPublishMenuDialog.finishPublishMenu();
        }
        mPublishMenuDialog = null;

        CacheWebViewUtil.getInstance().destroy();

        mScrollHelper.unregister(this);
    }

    @Override
    public void showSnackBar(String tips) {
        // Shows the tip through TipViewController with a duration argument of 2000.
        TipViewController.showTip(mAHTipView, tips, 2000);
    }

    /**
     * Description: 设置轮播图数据
     */
    public void setHomeBannerData(List<BannerEntity> bannerEntity, int preFramePositon, int positionId) {
        // The old list is cleared only when a different list is passed, so passing the current
        // list again keeps its contents. The caller's list is then adopted by reference, together
        // with the frame and position ids that the page-selected statistics read.
        if (mBannerList != null && mBannerList != bannerEntity) {
            mBannerList.clear();
        }
        this.mBannerList = bannerEntity;
        mPreFramePositon = preFramePositon;
        mPositionId = positionId;

    }

    /**
     * 设置轮播图
     *
     * @param view
     */
    private void addFocusBannerView(View view) {
        LinearLayout focusBannerViewContainer = (LinearLayout) view.findViewById(R.id.base_focus_banner_container);

        // The wrapper's content view holds both the image banner and the action strip, and it is
        // added to the banner container from the layout.
        mBannerActionWrapper = new NewHomeBannerActionWrapper(mActivity, this);
        focusBannerViewContainer.addView(mBannerActionWrapper.getContentView());
        mArticleScrollableLayout.isShowBannerView = true;

        // Banner page changes stop auto-scroll while mIsFocus is set and record one exposure per
        // newly shown item.
        if (mBannerActionWrapper.getBannerView() != null) {
            this.mBannerActionWrapper.getBannerView().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int position) {

                    // While the home focus flag is on, every banner page change stops auto-scroll.
                    if (mIsFocus) {
                        if (getImageBannerView() != null) {
                            getImageBannerView().stopScroll();
                        }
                    }

                    //循环轮播出现空数据。
                    if (mBannerList != null) {
                        //过滤第一次进入重复统计
                        if (mBannerList.size() > 0 && position != 0 && position <= mBannerList.size()) {
                            // Pager positions are one ahead of list indexes: position 1 maps to
                            // item 0, and position 0 or any position past the list size is
                            // skipped. With three items, positions 1 to 3 report items 0 to 2.
                            int pos = position - 1;
                            // Only the case where both the previous frame and the new index are 0
                            // is skipped. With mPreFramePositon at 0, position 1 (item 0) is not
                            // reported, while position 2 (item 1) is reported and sets
                            // mPreFramePositon to 1.
                            if (mPreFramePositon != 0 || pos != 0) {
                                BannerEntity item = mBannerList.get(pos);
                                //JumpUrl为空时按车家号内容统计，否则按活动统计
                                if (TextUtils.isEmpty(item.getJumpUrl())) {
                                    // The position string sent here is the raw pager position, not
                                    // the list index pos.
                                    PVPlatformUtil.generateChejiahaoShow(String.valueOf(item.getUserid()),
                                            String.valueOf(item.getNewsid()), item.getImgurl(), 1, String.valueOf(position), "", "", "");
                                } else {
                                    PVPlatformUtil.generateActivityShow(mPositionId, item.getJumpUrl());
                                }
                                mPreFramePositon = pos;

                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @Override
    public View getCurrentView() {
        // Returns null on every call.
        return null;
    }

    /**
     * 设置滑动bar
     *
     * @param view
     */
    private void addActionView(View view) {
        // Tab bar style 2, with underline and indicator hidden; it is attached to the sliding tab
        // bar below.
        mTabBar = new AHViewPagerTabBar(mActivity);
        mTabBar.setStyle(2);
        mTabBar.setUnderlineVisible(false);
        mTabBar.setIndicatorVisible(false);
        // On a tab click, the current child hears about it first. The badge of the clicked tab is
        // then cleared and the position id chosen: channel id 10000 gives 3, any other channel
        // gives 4. generateActivityShow later reports banner activity with that id.
        mTabBar.setOnItemOutClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v, ViewGroup rootView) {

                Fragment fragment = getCurrentFragment();
                if (fragment instanceof GroupFragmentContract.Child) {
                    ((GroupFragmentContract.Child) fragment).tabBarOnItemClick(position, v, rootView, mArticleScrollableLayout);
                }

                // Skips badge and statistics work until the channel list exists and while it is
                // empty; position indexes the same list the adapter was built from.
                if (mSecondLabelEntities != null && mSecondLabelEntities.size() > 0) {
                    mTabBar.hideBadge(position);
                    SecondLabelEntity secondLabelEntity = mSecondLabelEntities.get(position);
                    if (secondLabelEntity.getChannelid() == 10000) {
                        mPositionId = 3;
                    } else {
                        mPositionId = 4;
                    }

                    if (fragment instanceof GroupFragmentContract.Child) {
                        ((GroupFragmentContract.Child) fragment).homeBannerFocus(mIsFocus);
                    }
                    //tab bar点击统计。
                    PVPlatformUtil.generateChannelClick("" + mSecondLabelEntities.get(position).getChannelid());

                }
            }
        });

        // Registers this fragment's page-change callbacks on the tab bar; setViewPager binds the
        // tab bar to the pager once the channel list arrives.
        mTabBar.setOnPageChangeListener(this);

        mSlidingTabBar = (AHExtendedSlidingTabBar) view.findViewById(R.id.tab_bar);
        mSlidingTabBar.setSlidingTabBar(mTabBar);

        // Tabs get zero horizontal padding.
        mTabBar.setTabHorizontalPadding(ScreenUtils.dpToPxInt(mActivity, 0));

        // Only found here; its adapter is set in the channel-list callback.
        mFragmentPager = (NoMoveViewPager) view.findViewById(R.id.fragment_container);

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // 当前页
        setCurrentScrollableContainer();

        // Only the first scroll event while visible and added sends notifyOnFirstVisible, because
        // the base-class flag is cleared right after.
        if (getUserVisibleHint()) {
            if (isFirstVisible() && isAdded()) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof GroupFragmentContract.Child) {
                    ((GroupFragmentContract.Child) fragment).notifyOnFirstVisible();
                }
                setFirstVisible(false);
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        // 当前页
        setCurrentScrollableContainer();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return mRefreshTopView;
    }

    /**
     * Receives the outer parent's scroll offset. The publish button's bottom margin becomes 5 dp
     * in pixels plus scrollY, so the button rises as the parent scrolls: if 5 dp is 15 px, a
     * scrollY of 100 gives 115.
     */
    @Override
    public void onScrollTo(int scrollY) {

        ViewGroup.LayoutParams layoutParams = mPublishMenu.getLayoutParams();
        // This cast needs the button's parent to give it margin-capable layout params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.bottomMargin = com.calbedor.plugin.uchuang.util.ScreenUtils.dip2px(mContext, 5) + scrollY;
        mPublishMenu.setLayoutParams(marginLayoutParams);

        LogUtil.d("ArticlePlatformListFragment", "mPublishMenu onScrollTo bottomMargin: " + marginLayoutParams.bottomMargin + "  scrollY:" + scrollY);
    }

    @Override
    public void onScrollState(int status) {

    }

    /**
     * Banner auto-scroll runs only while the offset is within the banner container's height. With
     * a 400 px container, currentY 300 keeps it running and currentY 401 stops it. After that the
     * current child is told to react to the scroll.
     */
    @Override
    public void onScroll(int currentY, int maxY) {
        LogUtil.d("youchuang", "currentY:" + currentY + " maxY：" + maxY);
        View container = getImageBannerContainer();
        if (container != null) {
            int conHeight = container.getHeight();
            ArticleImageBanner articleBannerView = getImageBannerView();
            if (articleBannerView != null) {
                if (currentY <= conHeight) {//当ScrollableLayout滑动到底部的时候就不让banner自动滚动
                    articleBannerView.startScroll();
                } else {
                    articleBannerView.stopScroll();
                }
            }
        }

        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupFragmentContract.Child) {
            ((GroupFragmentContract.Child) fragment).notifyScroll();
        }
    }

    @Override
    public void onScrollDirection(ScrollableLayout.DIRECTION direction) {

    }

    /**
     * Description:设置当前显示scroll的实现类
     */
    private void setCurrentScrollableContainer() {
        // Only a Child supplies a container; for any other fragment the scrollable layout keeps
        // the previous one.
        Fragment fragment = getCurrentFragment();
        if (fragment != null && mArticleScrollableLayout != null) {
            if (fragment instanceof GroupFragmentContract.Child) {
                ScrollableHelper.ScrollableContainer scrollableContainer = ((GroupFragmentContract.Child) fragment).obtainScrollableContainer();
                mArticleScrollableLayout.getHelper().setCurrentScrollableContainer(scrollableContainer);
            }
        }
    }

    /**
     * Description: adapter中获取当前tab对应的fragment
     */
    @Override
    public Fragment getCurrentFragment() {
        // The adapter tracks which child is current; this is null before the channel-list
        // response.
        return mHomeFragmentStatePagerAdapter != null
                ? mHomeFragmentStatePagerAdapter.getCurrentFragment() : null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.article_platform_list_fabu_btn:
                // Hides the button while the menu opens; onMenuCollapse makes it visible again.
                mPublishMenu.setVisibility(View.INVISIBLE);
                publishMenuShow();
                break;
            default:
                break;
        }
    }

    /**
     * Takes the shared web view from CacheWebViewUtil and removes it from any earlier parent,
     * because a view may have only one parent, then adds it to the empty-web container. onDestroy
     * calls destroy on the same util.
     */
    private void initWebView() {
        if (mWebContainer != null) {
            JHWebView mJHWebView = CacheWebViewUtil.getInstance().getWebView(mActivity);
            if (mJHWebView != null) {
                if (mJHWebView.getParent() != null) {
                    ((ViewGroup) mJHWebView.getParent()).removeView(mJHWebView);
                }
                mWebContainer.addView(mJHWebView);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(final Pull2RefreshFrameLayout frame, final View content, final View header) {
        // Returns false for every pull. Refresh work reaches children through onRefreshBegin,
        // refreshRootLayout or the HOME_FW_PULL_REF message.
        return false;
    }

    /**
     * 下拉刷新时的回调函数
     *
     * @param frame
     */
    @Override
    public void onRefreshBegin(Pull2RefreshFrameLayout frame) {
        LogUtil.d("ArticlePlatformListFragment", "onRefreshBegin");
        // The header stays open until notifyRefreshComplete, or setHomeSuctionTop with unfold 0,
        // calls refreshComplete.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupFragmentContract.Child) {
            ((GroupFragmentContract.Child) fragment).notifyOnRefresh();
        }
    }

    @Override
    public void notifyRefreshComplete() {
        if (mPull2RefrshLayout != null) {
            mPull2RefrshLayout.refreshComplete();
        }
    }

    @Override
    public void refreshRootLayout() {
        // Same forwarding as onRefreshBegin, but the pull container is not touched.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupFragmentContract.Child) {
            ((GroupFragmentContract.Child) fragment).notifyOnRefresh();
        }
    }

    /**
     * Messages are JSON objects with an event name and a params object. HOME_FW_FOCUS reads
     * focusshow, HOME_FW_UNFOLD reads unfold, and HOME_FW_PULL_REF needs no params. A missing int
     * key reads as 0 through optInt.
     */
    @Override
    public void handleEvent(AHScrollEventObserver.AHEvent event) {

        if (EmptyUtil.isNull(event) || EmptyUtil.isNull(event.message)) {
            return;
        }
        // Any exception, such as malformed JSON or a missing params object for the first two
        // events, is caught and printed, so such a message is dropped.
        try {
            JSONObject jsonObj = new JSONObject(event.message);
            String eventStr = jsonObj.optString("event");

            if (EmptyUtil.isEmpty(eventStr)) {
                return;
            }

            JSONObject params = jsonObj.optJSONObject("params");

            switch (eventStr) {
                case "HOME_FW_FOCUS":
                    int focusshow = params.optInt("focusshow");
                    setBannerFocusMessage(focusshow);
                    break;
                case "HOME_FW_UNFOLD":
                    int unfold = params.optInt("unfold");
                    setHomeSuctionTop(unfold);
                    break;
                case "HOME_FW_PULL_REF":
                    setHomeFwPullRefresh();
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHomeFwRefreshComplete() {

        try {
            // Builds a message with event HOME_SUB_VC_REQUEST_FINISH and an empty params object,
            // then sends it through sendHomeFwMessage; JSON errors are only printed.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", "HOME_SUB_VC_REQUEST_FINISH");
            JSONObject params = new JSONObject();
            jsonObject.put("params", params);
            sendHomeFwMessage(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean sendHomeFwMessage(String message) {

        // The event is addressed to the activity's hash code, not this fragment's, and carries
        // this fragment's code as sender, so listeners registered under the activity key receive
        // it. The result is true whatever happens to the event.
        AHScrollEventObserver.AHEvent event = new AHScrollEventObserver.AHEvent();
        event.sendCode = mHashCode;
        event.message = message;

        AHScrollEventObserver.notify(mActivity.hashCode(), event);
        return true;
    }

    /**
     * HOME_FW_PULL_REF
     */
    public void setHomeFwPullRefresh() {
        // Scrolls the outer layout back to the top before asking the current child to refresh with
        // the true flag.
        mArticleScrollableLayout.scrollTo(0, 0);
        LogUtil.d("ArticlePlatformListFragment", "setHomeFwPullRefresh");
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupFragmentContract.Child) {
            ((GroupFragmentContract.Child) fragment).notifyOnRefresh(true);
        }
    }

    /**
     * 设置焦点图状态
     */
    public void setBannerFocusMessage(int focusshow) {

        // mIsFocus is updated only while a Child is current, so before the channel list loads the
        // flag keeps its old value, though the banner below is still started or stopped.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupFragmentContract.Child) {
            mIsFocus = focusshow == 0 ? false : true;
            ((GroupFragmentContract.Child) fragment).homeBannerFocus(mIsFocus);
        }

        if (getImageBannerView() != null) {
            // focusshow 0 restarts banner auto-scroll; any other value stops it.
            if (focusshow == 0) {
                getImageBannerView().startScroll();
            } else {
                getImageBannerView().stopScroll();
            }
        }

    }

    /**
     * 设置标题栏状态
     */
    public void setHomeSuctionTop(int unfold) {

        Fragment fragment = getCurrentFragment();

        // The jump to the top covers both the outer layout and the child's list. It happens only
        // when the user is not dragging the outer parent and the current child is a visible
        // NewCheJiaHaoHomeFragment.
        if (mHomePageScrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && fragment instanceof NewCheJiaHaoHomeFragment && ((NewCheJiaHaoHomeFragment) fragment).getUserVisibleHint()) {
            mArticleScrollableLayout.scrollTo(0, 0);
            View childView  = ((NewCheJiaHaoHomeFragment) fragment).getScrollableView();
            if (childView!= null && childView instanceof MagicListView){
                ((MagicListView) childView).setSelection(0);
            }
        }

        if (fragment instanceof GroupFragmentContract.Child) {
            // unfold 0 stores false; any other value stores true before the state is passed to the
            // child.
            mIsFold = unfold == 0 ? false : true;
            ((GroupFragmentContract.Child) fragment).homeSuctionFold(mIsFold);
        }

        // Unfold 0 stops the banner and closes any open pull-to-refresh header; any other value
        // restarts the banner. The header is closed only when a banner view exists.
        if (getImageBannerView() != null) {
            if (unfold == 0) {
                getImageBannerView().stopScroll();
                //收起下拉刷新。
                if (mPull2RefrshLayout != null) {
                    mPull2RefrshLayout.refreshComplete();
                }
            } else {
                getImageBannerView().startScroll();
            }
        }

    }

    public ArticleImageBanner getImageBannerView() {
        // Null until addFocusBannerView has created the wrapper, or when the wrapper has no
        // banner; every caller here checks for null.
        return mBannerActionWrapper != null ? mBannerActionWrapper.getBannerView() : null;
    }

    public View getImageBannerContainer() {
        return mBannerActionWrapper != null ? mBannerActionWrapper.getImageBannerContainer() : null;
    }

    public void setActionData(List<ActionEntrance> results) {
        // Ignored before addFocusBannerView has created the wrapper.
        if (null != mBannerActionWrapper) {
            this.mBannerActionWrapper.setActionEntrance(results);
        }
    }

    public NewActionBarRecyclerViewAdapter getNewActionBarRecyclerViewAdapter() {
        return mBannerActionWrapper != null ? mBannerActionWrapper.getActionBarRecyclerViewAdapter() : null;
    }

    public HorizontalPageView getNewHorizontalPageView() {
        return mBannerActionWrapper != null ? mBannerActionWrapper.getHorizontalPageView() : null;
    }

    /**
     * Description: 更新发布按钮显示状态
     *
     * @param isLoginDealer
     */
    public void updatePublish(boolean isLoginDealer) {

        // The button is gone when the user is not a logged-in dealer. For a dealer it is visible,
        // except on a tablet or foldable device while the publish dialog is showing, where it is
        // gone. A phone with the menu open therefore gets VISIBLE, a foldable gets GONE.
        if (mPublishMenu != null) {
            if (isLoginDealer) {
                if (!(AHPadAdaptUtil.isPad(mActivity) || AHPadAdaptUtil.isFoldable(mActivity))
                        || mPublishMenuDialog == null || !mPublishMenuDialog.isShowing()) {
                    mPublishMenu.setVisibility(View.VISIBLE);
                } else {
                    mPublishMenu.setVisibility(View.GONE);
                }
            } else {
                mPublishMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Description: 显示出菜单
     */
    public void publishMenuShow() {
        // Fast repeated taps are ignored. The dialog and its listener are built once and reused
        // until onPause or onDestroy drops them, so the menu data passed to setMenuData is the
        // live entity held when the dialog was created.
        if (!ClickUtil.isFastDoubleClick()) {
            //显示出发布按钮
            if (mPublishMenuDialog == null || !mPublishMenuDialog.isShowing() || mActivity != null) {
                if (mPublishMenuDialog == null) {
                    mPublishMenuDialog = new PublishMenuDialog(mActivity);
                    mPublishMenuDialog.setOnPublishMenuIconClickListener(new PublishMenuDialog.OnPublishMenuIconClickListener() {

                        @Override
                        public void onPublishClick(int type) {
                            //直播
                            if (type == PublishMenuType.LIVE.value()) {
                                //直播埋点
                                PVPlatformUtil.generateAuthorLiveClick(20);
                                // The live option opens the scheme from the latest live-user
                                // response; with no response or an empty scheme it only records
                                // the click.
                                if (mLiveUserEntity != null && mLiveUserEntity.getResult() != null) {
                                    String scheme = mLiveUserEntity.getResult().getScheme();
                                    if (!TextUtils.isEmpty(scheme)) {
                                        SchemaInvokeUtil.invokeGeneralSchema(mActivity, scheme);
                                    }
                                }
                            } else if (type == PublishMenuType.SMALL_VIDEO.value()) {
                                //拍摄小视频
                                PVPlatformUtil.generateAuthorShootVideoClick(20);//埋点

                                String urlNew = "littlevideorecord?canChangeDuration=1&targetpage=autohome://article/publishsmallvideo?source=5&from=1004&detail_source=5";
                                SchemaInvokeUtil.invokeGeneralSchema(mActivity, "autohome://" + urlNew);
                            } else if (type == PublishMenuType.VIDEO.value()) {
                                PVPlatformUtil.generateAuthorShootVideoClick(20);
                                // One device model is refused with a toast; every other model goes
                                // through checkMobil, which may delay the permission check.
                                if ("OPPO A59s".equals(Build.MODEL)) {
                                    CheJiaHaoCustomToast.makeText(mActivity, "系统版本低，暂不支持发布视频", Toast.LENGTH_SHORT).show();
                                } else {
                                    checkMobil();
                                }
                            } else if (type == PublishMenuType.ARTICLE.value()) {
                                // Opens the article publish screen from a pool thread after a 150
                                // ms sleep, with request code 300. The statistics call below runs
                                // at once, before that screen opens.
                                AHThreadPoolExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(150);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(mActivity, PublishArticleActivity.class);
                                        intent.putExtra(PublishArticleType.PUBLISH_ARTICLE_FROM_SOURCE, PublishArticleType.TypeArticle.pubishArticle);
                                        startActivityForResult(intent, 300);
                                    }
                                });
                                PVHomeUtil.publishBtnClick(20);
                            }
                        }

                        @Override
                        public void onMenuCollapse() {
                            // Shows again the publish button that onClick hid, and closes the
                            // dialog; the dialog object itself is kept for reuse.
                            ArticlePlatformListFragment.this.mPublishMenu.setVisibility(View.VISIBLE);
                            if (mPublishMenuDialog != null) {
                                mPublishMenuDialog.finishPublishMenu();
                            }
                        }
                    });
                    mPublishMenuDialog.setMenuData(mLiveUserEntity);
                }

                // The menu sits 15 dp from the right edge and 65 dp from the bottom, converted to
                // pixels for the current screen.
                int publicMenuMarginRight = ScreenUtils.dpToPxInt(mActivity, 15);
                int publishMenuMarginBottom = ScreenUtils.dpToPxInt(mActivity, 65);
                mPublishMenuDialog.showPublishMenu(publicMenuMarginRight, publishMenuMarginBottom);
            }
        }
    }


    public void updateLiveData() {
        // When no user is logged in, nothing is requested and the previous live entity is kept.
        getLiveData();
    }

    /**
     * Description: 加载一级导航栏小红点,接口获取
     *
     * @param channelId
     */
    public void loadRedPointsData(int channelId) {
        // Delegates to setRedPointsData, which creates a new red-point request each time.
        setRedPointsData(channelId);
    }

    /**
     * Description: 更新一级导航栏小红点,info身份使用。
     *
     * @param feedResultEntity
     */
    public void setTabBarRadPointData(int channelId, FeedResultEntity feedResultEntity) {
        // Stores the feed's page id as this channel's red-point marker, keyed by the channel id as
        // a string, in the cache that onStop persists.
        RedPointCache.getInstance().saveSingleRedPoint(String.valueOf(channelId), feedResultEntity.getPageid());
    }

    /**
     * Description: 获取一级栏目数据
     */
    private void getSecondLabelData() {

        // The callback sets the adapter, picks the default tab and only then binds the tab bar, so
        // the tabs follow the received list. A failure reaches only the base listener, and the
        // pager stays without an adapter.
        mSecondLabelServant = new SecondLabelServant();
        mSecondLabelServant.getSecondLabelData(new ResponseListener<SecondLabelResultEntity>() {

            @Override
            public void onReceiveData(SecondLabelResultEntity result, EDataFrom from, Object object) {

                mSecondLabelEntities = result.getResult();

                mHomeFragmentStatePagerAdapter = new HomeFragmentStatePagerAdapter(getChildFragmentManager(), result.getResult());

                mFragmentPager.setAdapter(mHomeFragmentStatePagerAdapter);

                if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                    int defaultChoice = 0;
                    String chooseName = getArguments() == null ? null : getArguments().getString(UChuangActivity.KEY_CHOOSE_NAME);
                    boolean chosen = false;
                    for (int i = 0; i < result.getResult().size(); i++) {
                        if (result.getResult().get(i) != null) {
                            SecondLabelEntity entity = result.getResult().get(i);
                            // The default tab is the first tab named by KEY_CHOOSE_NAME; without one, the last
                            // tab whose channel id is 10000, or tab 0 if none matches. The pager ends on that index.
                            if (!chosen && entity.getChannelid() == 10000) {
                                defaultChoice = i;
                            }
                            // With channels [A, 10000, B, 10000] and no name, the choice is index
                            // 3. With a name matching B it is index 2, because chosen then blocks
                            // the later 10000 match.
                            if (!chosen && chooseName != null && chooseName.equals(entity.getChannelname())) {
                                defaultChoice = i;
                                chosen = true;
                            }
                        }
                        // Runs once per list entry, null entries included, so the pager passes
                        // through the earlier choices before it settles on the final one.
                        mFragmentPager.setCurrentItem(defaultChoice);
                    }
                }

                // Bound only after the adapter and current item are set.
                mTabBar.setViewPager(mFragmentPager);
            }

            @Override
            public void onFailure(AHError error, Object object) {
                super.onFailure(error, object);
            }

        });

    }

    /**
     * Created lazily by getLiveData and reused by later calls; onDestroy releases it.
     */
    private LiveServant mLiveServant;

    /**
     * Description:获取直播相关数据
     */
    private void getLiveData() {
        if (mLiveServant == null) {
            mLiveServant = new LiveServant();
        }

        // Requests only for a logged-in user and sends the user id as a decimal string. A null
        // response leaves the previous entity in place.
        if (UserHelper.getUser() != null && UserHelper.isLogin()) {
            int userId = UserHelper.getUser().getUserId();
            mLiveServant.getLiveData(userId + "", new ResponseListener<LiveUserEntity>() {
                @Override
                public void onReceiveData(LiveUserEntity liveUserEntity, EDataFrom from, Object object) {
                    if (liveUserEntity != null) {
                        mLiveUserEntity = liveUserEntity;
                    }
                }

                @Override
                public void onFailure(AHError error, Object object) {
                    super.onFailure(error, object);
                }
            });
        }
    }

    /**
     * Description: 获取一级导航样式，获取小红点
     */
    public void setRedPointsData(final int currentItem) {

        // Sends the cached red-point state together with the given channel id; each call replaces
        // mTabBarRedPointServant.
        String channelData = RedPointCache.getInstance().getTabRadPoint();
        mTabBarRedPointServant = new HomeTabBarRedPointServant();
        mTabBarRedPointServant.getTabBarRadPointData(String.valueOf(currentItem), channelData, new ResponseListener<HomeTabRedPointReturnEntity>() {

            @Override
            public void onReceiveData(HomeTabRedPointReturnEntity result, EDataFrom from, Object object) {

                // For each tab whose channel id appears in the response with showBadge set, the
                // badge at that tab's index is shown. This method hides no badge; clearing happens
                // on tab click. Tabs with ids [10, 20] and a result holding 20 with a badge show a
                // badge on tab 1.
                if (!EmptyUtil.isEmpty(mSecondLabelEntities) && !EmptyUtil.isEmpty(result) && !EmptyUtil.isEmpty(result.getResult()) && !EmptyUtil.isNull(mTabBar)) {
                    List<HomeTabRedPointResult> tabBarRedPointResult = result.getResult();
                    for (int i = 0; i < mSecondLabelEntities.size(); i++) {
                        int tabChannelId = mSecondLabelEntities.get(i).getChannelid();
                        for (int j = 0; j < tabBarRedPointResult.size(); j++) {
                            HomeTabRedPointResult resultData = tabBarRedPointResult.get(j);

                            if (tabChannelId == resultData.getChannelid()) {
                                if (resultData.isShowBadge()) {
                                    mTabBar.showBadge(i);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object object) {
                super.onFailure(error, object);
            }
        });
    }

    /**
     * Description: 权限检测。
     */
    private void permissionCheck() {
        // Asks for audio recording and camera together. Granted, or the low-version callback,
        // opens video choosing through PlatformStubActivity with argument 0, while denial only
        // logs.
        PermissionUtils.getInstance().checkPermission(mContext, false, new PermissionCallBack() {
            @Override
            public void onLowVersionPermission() {
                PlatformStubActivity.invokeChooseVideo(mActivity, 0);
            }

            @Override
            public void onGranted() {
                Log.d(TAG, "video Record onGranted");
                PlatformStubActivity.invokeChooseVideo(mActivity, 0);
            }

            @Override
            public void onDenied() {
                Log.d(TAG, "video Record onDenied");
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * Description: 验证一定时间内小视屏是否能够录制。
     */
    private void checkMobil() {
        // Reads a delay value from a content URI through PluginDataHelper. An empty answer runs
        // the permission check at once. Otherwise the text is parsed as an integer and used as the
        // handler delay in milliseconds before the same check, and a non-numeric value throws
        // NumberFormatException from parseInt.
        Uri uri = Uri.parse("content://assistant/recordingrequest").buildUpon().build();
        String delayTime = PluginDataHelper.getData(uri);
        if (TextUtils.isEmpty(delayTime)) {
            permissionCheck();
        } else {
            int i = Integer.parseInt(delayTime);
            Log.d(TAG, "video Record jiaJiaXiaoMiRelease：" + i);
            mHandler.sendEmptyMessageDelayed(JIAJIAXIAOMI, i);
        }
    }

    /**
     * Description: 监听小咪未完成时间。
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Bound to the looper of the thread that constructs the fragment. It acts only on
        // JIAJIAXIAOMI, running the permission check that checkMobil delayed; onDestroy removes
        // pending messages.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JIAJIAXIAOMI:
                    Log.d(TAG, "video Record jiaJiaXiaoMiRelease Handler：");
                    permissionCheck();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Message code shared by checkMobil, mHandler and onDestroy.
     */
    private static final int JIAJIAXIAOMI = 106;

    @Override
    public void onSkinChangedFragment() {

    }

    /**
     * Set in initView and used by onDestroy to unregister this fragment.
     */
    private AHNestedScrollParentHelper mScrollHelper = null;
}

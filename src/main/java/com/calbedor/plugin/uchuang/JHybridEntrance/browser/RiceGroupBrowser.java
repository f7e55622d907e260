/*
 * Runs a fan-group page: a collapsing header with the group's info, a floating navigation bar, and
 * a tab strip whose pages each hold a web view. initData shows the loading view and requests the
 * group info. On success it fills the header, restyles the bar, builds one AuthorTabContainView
 * per label and loads only the selected tab; empty data or a failed request ends in loadingFailed.
 * Before any tab loads, the tab's label id is written into the shared TransitionBean param map,
 * and other tabs load when first selected. Scroll callbacks fade the bar, broadcasts reload the
 * current page or update the follow state, and destroy unregisters listeners and releases every
 * tab's web view.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.calbedor.plugin.uchuang.activity.PublishArticleActivity;
import com.calbedor.plugin.uchuang.adapter.AuthorFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.adapter.BottomOptionAdapter;
import com.calbedor.plugin.uchuang.bean.AuthorInfoLabel;
import com.calbedor.plugin.uchuang.bean.HeadEntity;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.SharePageEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.rice.RiceGroupInfoEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.PublishArticleType;
import com.calbedor.plugin.uchuang.constant.PublishMenuType;
import com.calbedor.plugin.uchuang.constant.SharePageType;
import com.calbedor.plugin.uchuang.cpm.ContentDB;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.cpm.IPublishNotify;
import com.calbedor.plugin.uchuang.homecontrol.GroupFragmentContract;
import com.calbedor.plugin.uchuang.servant.rice.RiceGroupServant;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UserUtils;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.ArticleScrollableLayout;
import com.calbedor.plugin.uchuang.view.AuthorTabContainView;
import com.calbedor.plugin.uchuang.view.CheJiaHaoViewPager;
import com.calbedor.plugin.uchuang.view.RiceGroupInfoView;
import com.calbedor.plugin.uchuang.view.ScrollableLayout;
import com.calbedor.plugin.uchuang.view.dialog.RiceGroupBottomDialog;
import com.calbedor.plugin.uchuang.view.floatingmenu.PublishMenuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to the scroll layout, handles clicks and info-view callbacks, and receives publish
 * results from ContentPublishManager.
 */
public class RiceGroupBrowser extends JHChildBaseBrowser implements ScrollableLayout.OnScrollListener,
        View.OnClickListener, RiceGroupInfoView.OnRiceGroupClickListener, IPublishNotify {
    private static final String TAG = RiceGroupBrowser.class.getSimpleName();
    private RelativeLayout mriceGroupBrowserRL;

    private AHViewPagerTabBar mriceGroupTabBar;
    private AHExtendedSlidingTabBar mAHExtendedSlidingTabBar;
    private CheJiaHaoViewPager mriceGroupViewPager;

    private AHErrorLayout mriceGroupAHErrorLayout;
    private LinearLayout mriceGroupSlidingBarLL;
    private String mVisibleHeightCallbackId;

    private AuthorFragmentStatePagerAdapter mAdapter;
    private ArticleScrollableLayout mScrollLayout;

    private List<JHBaseBrowser> mFragmentList;
    private ArticleNavigationBar mSuspensinoNavigationBar;
    private ImageView vLeftIcon;
    private ShareInfoNativeEntity mShareInfoEntity;
    private SharePageEntity mSharePageEntity;
    private String mGroupId;
    private RiceGroupInfoView mRiceGroupInfoView;
    /**
     * Becomes true once the bar has switched to its opaque style at the top of the scroll, so
     * repeated onScroll calls with currentY >= maxY skip the restyle; it is reset on any smaller
     * offset.
     */
    private boolean isScrollShow = false;
    private RiceGroupServant mRiceGroupServant;
    private int mGroupOwnerId;
    private ImageView mPublishMenu;
    private PublishMenuDialog mPublishMenuDialog;
    private RiceGroupBottomDialog mRiceGroupBottomDialog;
    /**
     * These two values are compared against the "small_video_upload_status" extra of the upload
     * broadcast.
     */
    public static final String SMALL_UPLOAD_STATUS_SUSSCE = "1";
    public static final String SMALL_UPLOAD_STATUS_FAILURE = "0";
    //本地广播（短视频上传）
    private LocalBroadcastManager mLocalBroadcastManager;
    private LocalReceiver mLocalReceiver;

    private String mTitle;
    private String mAvatar;
    private String mThemeImg;
    private String mGroupName;
    private BottomOptionAdapter mBottomListAdapter;
    private List<AuthorInfoLabel> mGroupLabels;
    /**
     * Makes the pre-draw listener in setViewPagerHeight pass the navigation bar height to the
     * scroll layout only once, even though that listener stays attached.
     */
    private boolean isMeasured = false;

    /**
     * Maps a pager position to the web view of the tab loaded there. A position counts as loaded
     * only if its stored web view is non-null; onPageSelected then scrolls that tab instead of
     * reloading it.
     */
    private Map<Integer, JHWebView> mPrePageSelectPositionMap = new HashMap<Integer, JHWebView>();

    /**
     * Registered in the constructor with a filter for the upload action only, and hands every
     * intent it gets to receiverUploadSmallVideo.
     */
    private class LocalReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            receiverUploadSmallVideo(intent);
        }
    }

    //接收短视频上传状态，目前只打印日志
    private void receiverUploadSmallVideo(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.calbedor.main.article.ACTION_SMALL_VIDEO_UPLOAD".equals(action)) {
            String status = intent.getStringExtra("small_video_upload_status");//0:失败1:成功
            // A missing or empty status returns without logging; any value other than "0" or "1"
            // falls through both branches with no effect.
            if (TextUtils.isEmpty(status)) {
                return;
            }
            if(SMALL_UPLOAD_STATUS_FAILURE.equals(status)){
                LogUtil.d("mAuthorBroadcastReceiver","onReceive:发布失败");
            }else if(SMALL_UPLOAD_STATUS_SUSSCE.equals(status)){
                LogUtil.d("mAuthorBroadcastReceiver","onReceive:发布成功");
            }
        }
    }

    /**
     * Handles two global actions. A refresh reloads the current tab's page with the current
     * transition bean and tells mOnHtmlRefreshListener. A follow notification passes the intent
     * extras to onRefreshRiceGroup.
     */
    private BroadcastReceiver mAuthorBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "mBroadcastReceiver");
            if (intent != null) {
                String action = intent.getAction();
                if ("ACTION_REFRESH_HTML_MODEL_UPDATE".equals(action)) {
                    // h5页面刷新
                    AuthorTabContainView authorTabContainView = getTabContainView();
                    // Before the group data arrives mFragmentList is still null, so
                    // getTabContainView returns null and the refresh is skipped.
                    if (authorTabContainView != null) {
                        authorTabContainView.setTransitionBean(mTransitionBean);
                        authorTabContainView.loadTestPage();
                        if (mOnHtmlRefreshListener != null) {
                            mOnHtmlRefreshListener.onHtmlRefresh();
                        }
                    }
                } else if ("kNotification_yc_followNotification".equals(action)) {
                    //关注状态变化
                    onRefreshRiceGroup(intent.getExtras());
                }
            }
        }
    };

    /**
     * Registers the global receiver for both actions and a local receiver for upload status;
     * destroy unregisters them. Any exception during registration is printed and swallowed, so the
     * object is still constructed.
     */
    public RiceGroupBrowser(Context context, int layoutResID, TransitionBean transitionBean) {
        super(context, layoutResID, transitionBean);
        try {
            // The same receiver instance is registered under two separate filters, one per action.
            mContext.registerReceiver(mAuthorBroadcastReceiver,
                    new IntentFilter("ACTION_REFRESH_HTML_MODEL_UPDATE"));
            mContext.registerReceiver(mAuthorBroadcastReceiver,
                    new IntentFilter("kNotification_yc_followNotification"));
            //短视频上传广播监听
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.calbedor.main.article.ACTION_SMALL_VIDEO_UPLOAD");//短视频上传（成功、失败）
            mLocalReceiver = new LocalReceiver();
            mLocalBroadcastManager.registerReceiver(mLocalReceiver,filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the default fan-group layout.
     */
    public RiceGroupBrowser(Context context, TransitionBean transitionBean) {
        this(context, R.layout.layout_rice_group, transitionBean);
    }

    @Override
    protected void initView() {
        super.initView();
        mriceGroupBrowserRL = (RelativeLayout) viewFindById(R.id.rice_group_browser_rl);
        mriceGroupSlidingBarLL = (LinearLayout) viewFindById(R.id.rice_group_top_ll);
        mAHExtendedSlidingTabBar = (AHExtendedSlidingTabBar) viewFindById(R.id.rice_group_sliding_tab_bar);
        mriceGroupViewPager = (CheJiaHaoViewPager) viewFindById(R.id.rice_group_view_pager);
        mSuspensinoNavigationBar = (ArticleNavigationBar) viewFindById(R.id.rice_group_suspension_navbar);
        mriceGroupAHErrorLayout = (AHErrorLayout) viewFindById(R.id.rice_group_errorlayout);
        mShareDrawer = (AHShareDrawer) viewFindById(R.id.rice_group_share_drawer);
        mUpDrawer = (AHPhotoUpDrawer) viewFindById(R.id.rice_group_delete_item_drawer);
        setUpDrawer(true);
        mScrollLayout = (ArticleScrollableLayout) viewFindById(R.id.scroll_container);
        mScrollLayout.setOnScrollListener(this);
        mPublishMenu = (ImageView) viewFindById(R.id.btn_publish);
        mPublishMenu.setOnClickListener(this);
        setRooterLayout(mriceGroupBrowserRL);
        if (mTransitionBean != null && mTransitionBean.param != null) {
            mGroupId = mTransitionBean.param.get("groupid");
        }
        //注册发布状态的变化
        ContentPublishManager.getInstance().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        //  初始化错误页
        setAHErrorLayout(mriceGroupAHErrorLayout);
        setFrameModeLayout(mriceGroupBrowserRL, mriceGroupBrowserRL);
        showLoadingView();
        //初始化导航条
        initNav();
        //初始化顶部栏粉丝信息
        mRiceGroupInfoView = new RiceGroupInfoView(mContext);
        mriceGroupSlidingBarLL.addView(mRiceGroupInfoView);
        mRiceGroupInfoView.setVisibility(View.VISIBLE);
        mRiceGroupInfoView.setOnRiceGroupClickListener(this);
        //初始化滑动tab栏
        initAuthorSlidingTabBar();
        //网络请求拿到粉丝信息
        getRiceGroupData();
    }

    /**
     * 初始化导航条
     */
    private void initNav() {
        // Starts in the dark-icon style with the share icon hidden; setNavBar switches to white
        // icons and sets the share icon and its handler once data has loaded.
        mSuspensinoNavigationBar.init(32);// 默认高度
        mSuspensinoNavigationBar.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
        mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
        if (mSuspensinoNavigationBar != null && mSuspensinoNavigationBar.getLeftBackIcon() != null) {
            vLeftIcon = mSuspensinoNavigationBar.getLeftBackIcon();
            vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
            vLeftIcon.setVisibility(View.VISIBLE);
            // The back arrow closes the page through the base class's finish.
            vLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    /**
     * 设置点击事件
     */
    @Override
    protected void setEvent() {
        // Routes the bar's right-side actions to onClick. The empty listener on the bar itself
        // consumes taps so they do not fall through to the header beneath it.
        mSuspensinoNavigationBar.setRightOnClickListener1(this);
        mSuspensinoNavigationBar.setRightOnClickListener2(this);
        mSuspensinoNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行空实现，防止穿透事件
            }
        });
        mriceGroupAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // A tap on the failure state repeats the group info request.
                getRiceGroupData();
            }

            @Override
            public void onNoDataStatusAction(View view) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("result", 1);
                JSONObject userInfoJO = new JSONObject();
                userInfoJO.put("userAuth",
                        UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "");
                userInfoJO.put("userAgent", "");
                jsonObject.put("userInfo", userInfoJO);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            // getCurrentJHWebView returns null if no tab has been built yet, and that null is
            // passed to the bridge as it is.
            JHJSBridge.callbackJS(getCurrentJHWebView(), String.valueOf(requestCode), jsonObject);
            //加入
            if (requestCode == 108 && mRiceGroupInfoView != null) {
                mRiceGroupInfoView.setLoginSuccessForRiceGroup(0, true);
            }
        }
        // Runs for every result code, not only RESULT_OK, and casts mContext to the hosting H5
        // activity.
        mShareDrawer.onActivityResult((CheJiaHaoH5Activity) mContext, requestCode, resultCode, data);
    }


    /**
     * The servant is created on the first call and reused when the error layout retries. A
     * response counts as valid only if the entity, its result and its group info are all
     * non-empty; anything else goes to loadingFailed with the stored failure callback id.
     */
    private void getRiceGroupData() {
        if (mRiceGroupServant == null) {
            mRiceGroupServant = new RiceGroupServant();
        }
        mRiceGroupServant.getRequestParams(mGroupId, new ResponseListener<RiceGroupInfoEntity>() {
            @Override
            public void onReceiveData(RiceGroupInfoEntity riceGroupInfoEntity, EDataFrom eDataFrom, Object o) {
                if (EmptyUtil.isNotEmpty(riceGroupInfoEntity) && EmptyUtil.isNotEmpty(riceGroupInfoEntity.getResult()) && EmptyUtil.isNotEmpty(riceGroupInfoEntity.getResult().getGroupInfo())) {
                    hideLoadingView();
                    //获取打开pagetype
                    int pageType = 0;
                    if (EmptyUtil.isNotEmpty(mTransitionBean)) {
                        pageType = mTransitionBean.pageType;
                    }
                    mThemeImg = riceGroupInfoEntity.getResult().getGroupInfo().getThemeimg();
                    mGroupName = riceGroupInfoEntity.getResult().getGroupInfo().getGroupName();
                    mAvatar = riceGroupInfoEntity.getResult().getGroupInfo().getAvatar();
                    mRiceGroupInfoView.setRiceGroupData(riceGroupInfoEntity.getResult().getFansActivityInfo(), riceGroupInfoEntity.getResult().getGroupInfo(), riceGroupInfoEntity.getResult().getOperationList(), mGroupId, pageType, riceGroupInfoEntity.getResult().getShareinfo());
                    mGroupOwnerId = riceGroupInfoEntity.getResult().getGroupInfo().getGroupOwnerId();
                    // Stored before setNavBar runs, so the share handler installed there always
                    // finds the response's share info.
                    mShareInfoEntity = riceGroupInfoEntity.getResult().getShareinfo();
                    mTitle = riceGroupInfoEntity.getResult().getGroupInfo().getGroupName();
                    // The publish button appears only after valid group data has arrived.
                    mPublishMenu.setVisibility(View.VISIBLE);
                    setNavBar();
                    // An empty label list makes this call report loadingFailed even though the
                    // header has already been filled.
                    initSlidingTabBarData(riceGroupInfoEntity.getResult().getLabels());
                    setViewPagerHeight();
                    if (mSuspensinoNavigationBar != null) {
                        // This title and avatar feed the bar's left head view, which onScroll
                        // shows once the page scrolls past the halfway point.
                        HeadEntity headEntity = new HeadEntity();
                        headEntity.setTitle(mGroupName);
                        headEntity.setPic(mAvatar);
                        mSuspensinoNavigationBar.setLeftViewData(headEntity);
                    }
                } else {
                    loadingFailed(mLoadFailedCallbackId);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Network failures end the same way as an empty response.
                loadingFailed(mLoadFailedCallbackId);
            }
        });

    }

    /**
     * 设置顶部栏
     */
    private void setNavBar() {
        //设置返回按钮为白色
        if (vLeftIcon != null) {
            vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.nav_icon_back_white));
        }
        //设置分享按钮为白色，并加上点击事件
        final int width = ScreenUtils.dip2px(mContext, 42);
        final int iconWidth = ScreenUtils.dip2px(mContext, 30);
        final int height = ScreenUtils.dip2px(mContext, 22);
        LinearLayout.LayoutParams paramsShare = new LinearLayout.LayoutParams(iconWidth, height);
        paramsShare.setMargins(0, 0, ScreenUtils.dip2px(mContext, 6f), 0);
        mSuspensinoNavigationBar.getRightIconView2().setLayoutParams(paramsShare);
        // mutate gives this view its own drawable state, so the alpha set here and in onScroll
        // does not change other views that share the same background resource.
        mSuspensinoNavigationBar.getBackground().mutate().setAlpha(0);
        mSuspensinoNavigationBar.setRightIcon2(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share_w));
        mSuspensinoNavigationBar.getRightIconView2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                shareAction();
            }
        });
        //设置广场按钮
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(0, 0, ScreenUtils.dip2px(mContext, 6f), 0);
        mSuspensinoNavigationBar.getRightIconView1().setLayoutParams(params);
        mSuspensinoNavigationBar.setRightIcon1(mContext.getResources().getDrawable(R.drawable.ricegroup_icon_square_default));
        mSuspensinoNavigationBar.getRightIconView1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRiceGroupInfoView != null) {
                    mRiceGroupInfoView.jumpSquareFansGroup();
                }
            }
        });
    }

    /**
     * 初始化滑动滑条fragment
     */
    private void initSlidingTabBarData(List<AuthorInfoLabel> authorInfoLabels) {
        // Fills titles and labels from the response, skipping null entries, and picks the tab
        // whose label id matches the bean's selecttagid. It then creates one container per title
        // and loads only the selected one. Example: labels [A id 5, null, B id 9] with selecttagid
        // "9" give titles [A, B] and selectPosition 1.
        if (EmptyUtil.isEmpty(authorInfoLabels)) {
            // An empty label list counts as a load failure.
            loadingFailed(mLoadFailedCallbackId);
            return;
        }
        if (mriceGroupViewPager == null || mriceGroupTabBar == null) {
            return;
        }
        mGroupLabels = new ArrayList<AuthorInfoLabel>();
        int selectPosition = 0;
        int selecttagid = 0;
        // When selecttagid is empty the target id stays 0, and a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(mTransitionBean.selecttagid)) {
            selecttagid = Integer.valueOf(mTransitionBean.selecttagid);
        }
        // The offscreen limit is the size of the raw label list, null entries included, so every
        // page stays alive once it has been created.
        mriceGroupViewPager.setOffscreenPageLimit(authorInfoLabels.size());
        List<String> titleList = new ArrayList<String>();
        for (int i = 0; i < authorInfoLabels.size(); i++) {
            AuthorInfoLabel groupLabel = authorInfoLabels.get(i);
            if (groupLabel != null) {
                titleList.add(groupLabel.getName());
                mGroupLabels.add(groupLabel);
                if (groupLabel.getId() == selecttagid) {
                    // The position is taken from titleList, not from the input list, so skipped
                    // nulls do not shift it; with no matching id the first tab stays selected.
                    selectPosition = titleList.size() - 1;
                }
            }
        }
        // The list is created only once and appended to, so its indices match titleList and
        // mGroupLabels only after a single call.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<JHBaseBrowser>();
        }
        for (int i = 0; i < titleList.size(); i++) {
            AuthorTabContainView authorTabContainView = new AuthorTabContainView(mContext, mTransitionBean);
            authorTabContainView.setBrowser(this);
            mFragmentList.add(authorTabContainView);
        }
        mAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, titleList);
        mriceGroupViewPager.setAdapter(mAdapter);
        mriceGroupTabBar.setViewPager(mriceGroupViewPager);
        mriceGroupTabBar.setIsCenterMode(false);
        mriceGroupTabBar.setIndicatorVisible(true);
        // The selected tab's page is loaded directly below, and its position is recorded so later
        // selections of that tab do not load it again.
        mriceGroupViewPager.setCurrentItem(selectPosition);
        int index = mriceGroupViewPager.getCurrentItem();
        JHBaseBrowser jHBaseBrowser = mFragmentList.get(index);
        if (jHBaseBrowser != null) {
            if(jHBaseBrowser instanceof AuthorTabContainView) {
                AuthorTabContainView authorTabContainView = (AuthorTabContainView) jHBaseBrowser;
                // mGroupLabels runs parallel to the pager positions, so the label at index is the
                // current tab's; its id becomes the "labelid" param the page is loaded with.
                if(mTransitionBean.param != null && EmptyUtil.isNotEmpty(mGroupLabels) && mGroupLabels.get(index) != null){
                    int labelId = mGroupLabels.get(index).getId();
                    mTransitionBean.param.put("labelid",labelId + "");
                }
                authorTabContainView.setTransitionBean(mTransitionBean);
                authorTabContainView.setShareDrawer(mShareDrawer);
                authorTabContainView.loadTestPage();
            }
            // Marks this position as loaded for onPageSelected.
            mPrePageSelectPositionMap.put(index, jHBaseBrowser.getJHWebView());
        }
    }

    private void setViewPagerHeight() {
        // After the first layout pass the navigation bar has a real height. That height is given
        // to the scroll layout once, guarded by isMeasured. Returning true lets every frame draw
        // as normal.
        mriceGroupBrowserRL.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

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

    /**
     * 初始化滑动滑条
     */
    private void initAuthorSlidingTabBar() {
        // Touch dispatch on the pager is turned on only while the first tab is selected;
        // onPageSelected switches it by position.
        mriceGroupViewPager.setDispatchTouchEvent(true);
        mriceGroupViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPage, float pageOffset, int offsetPixels) {
                // While a swipe is in progress the scroll layout is kept pointed at the inner
                // scrollable of whatever page the adapter reports as primary.
                setCurrentScrollableContainer();
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mriceGroupViewPager.setDispatchTouchEvent(true);
                } else {
                    mriceGroupViewPager.setDispatchTouchEvent(false);
                }
                setCurrentScrollableContainer();
                //底部播放器销毁
                SinglePlayManage.getInstance().clearSinglePlayManage();
                SinglePlayManage.getInstance().cancelNetherSwap();
                mriceGroupViewPager.setCurrentItem(position);
                // 如果，当前的view加载过，则不需要重新加载
                if (mPrePageSelectPositionMap.get(position) == null) {
                    JHBaseBrowser jHBaseBrowser = mFragmentList.get(position);
                    if (jHBaseBrowser instanceof AuthorTabContainView) {
                        AuthorTabContainView authorTabContainView = (AuthorTabContainView) jHBaseBrowser;
                        if(mTransitionBean.param != null && !EmptyUtil.isEmpty(mGroupLabels) && mGroupLabels.get(position) != null){
                            int labelId = mGroupLabels.get(position).getId();
                            mTransitionBean.param.put("labelid",labelId + "");
                        }
                        authorTabContainView.setTransitionBean(mTransitionBean);
                        authorTabContainView.setShareDrawer(mShareDrawer);
                        authorTabContainView.loadTestPage();
                    }
                    mPrePageSelectPositionMap.put(position, jHBaseBrowser.getJHWebView());
                } else {
                    if(mTransitionBean.param != null && !EmptyUtil.isEmpty(mGroupLabels) && mGroupLabels.get(position) != null){
                        int labelId = mGroupLabels.get(position).getId();
                        mTransitionBean.param.put("labelid",labelId + "");
                    }
                    if(getCurrentView() != null && getCurrentView() instanceof AuthorTabContainView){
                        ((AuthorTabContainView)getCurrentView()).setTransitionBean(mTransitionBean);
                        ((AuthorTabContainView)getCurrentView()).pageScrollBy();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab bar is only built and placed in the extended bar here; it is bound to the pager
        // in initSlidingTabBarData.
        mriceGroupTabBar = new AHViewPagerTabBar(mContext);
        mriceGroupTabBar.setUnderlineVisible(false);
        mriceGroupTabBar.enableTextSizeZoom(20);
        mAHExtendedSlidingTabBar.setShowScrollCover(true);
        mAHExtendedSlidingTabBar.setSlidingTabBar(mriceGroupTabBar);
    }

    /**
     * 设置当前的可滑动的container
     */
    private void setCurrentScrollableContainer() {
        // Only pages that implement GroupFragmentContract.Child can supply an inner scrollable;
        // any other page leaves the previous container in place.
        View view = getCurrentView();
        if (view != null && mScrollLayout != null && view instanceof GroupFragmentContract.Child) {
            ScrollableHelper.ScrollableContainer scrollableContainer = ((GroupFragmentContract.Child) view).obtainScrollableContainer();
            mScrollLayout.getHelper().setCurrentScrollableContainer(scrollableContainer);
        }
    }

    /**
     * Reports the pager height in density-independent units by dividing pixels by the screen
     * density. For example, 1200 px at density 3.0 gives 400.0. The callback goes to the current
     * tab's web view.
     */
    public void setWebViewVisibleHeight(String callbackId) {
        mVisibleHeightCallbackId = callbackId;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("returncode", 0);
            jsonObject.put("message", "");
            jsonObject.put("result", mriceGroupViewPager.getHeight() / ScreenUtils.screenDensity(mContext));
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(getCurrentJHWebView(), mVisibleHeightCallbackId,
                jsonObject);
    }

    /**
     * Returns null until the tabs exist or when the current page is not a container.
     */
    private JHWebView getCurrentJHWebView() {
        return getTabContainView() != null ? getTabContainView().getJHWebView() : null;
    }

    /**
     * 获取当前的tab
     */
    private AuthorTabContainView getTabContainView() {
        // Looks up the container by the pager's current item index in mFragmentList, and returns
        // null when the pager is missing, the list is empty, or that entry is another kind of
        // browser.
        if (mriceGroupViewPager != null && EmptyUtil.isNotEmpty(mFragmentList)) {
            int index = mriceGroupViewPager.getCurrentItem();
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

    private void shareAction() {
        // The share entity is built on the first tap and reused afterwards. An empty group id
        // becomes object id 0, while a non-numeric id makes Integer.valueOf throw.
        if (mShareManager != null) {
            if (mSharePageEntity == null) {
                mSharePageEntity = new SharePageEntity();
                mSharePageEntity.setShareInfoNativeEntity(mShareInfoEntity);
                mSharePageEntity.setPageType(CommonPageType.RiceGroup.value());
                mSharePageEntity.setSharePositiontype(SharePageType.RiceGroupShare.value());
                mSharePageEntity.setObjectid(TextUtils.isEmpty(mGroupId) ? 0 : Integer.valueOf(mGroupId));
            }
            mShareManager.shareAction(mShareDrawer, mSharePageEntity);
        }
    }

    @Override
    public void onClick(View v) {
        // The left nav id closes the hosting activity; the publish button starts the publish flow.
        switch (v.getId()) {
            case R.id.article_nav_left:
                ((CheJiaHaoH5Activity) mContext).finish();
                break;
            case R.id.btn_publish:
                setModelManagerAction();
                break;
        }
    }

    private void setModelManagerAction() {
        // A user who is not logged in goes to the login plugin. A member or the group leader gets
        // the publish menu, with the floating button hidden until the menu collapses. Anyone else
        // gets the join dialog.
        if (mRiceGroupInfoView != null) {
            if (!UserHelper.isLogin()) {
                SchemaInvokeUtil.launchLoginAndRegistPlugin((Activity) mContext, -1);
            } else {
                boolean isJoin = mRiceGroupInfoView.isAttention();
                if (isJoin || mRiceGroupInfoView.isGroupLeader()) {
                    //已经加入，可发帖
                    mPublishMenu.setVisibility(View.INVISIBLE);
                    publishMenuShow();
                } else {
                    //底部弹框提示加入
                    showJoinBottomDialog();
                }
            }
        }
    }

    @Override
    public void resume() {
        // Registers again on every resume; initView has already registered once.
        super.resume();
        //注册发布状态的变化
        ContentPublishManager.getInstance().register(this);
    }

    @Override
    public void pause() {
        super.pause();
        // Closes an open publish menu when the page leaves the foreground.
        if (mPublishMenuDialog != null) {
            mPublishMenuDialog.finishPublishMenu();
        }

    }

    private void showJoinBottomDialog() {
        // The dialog is created once and reused. Its join callback asks the header view to follow
        // the group.
        if (mRiceGroupBottomDialog == null) {
            mRiceGroupBottomDialog = new RiceGroupBottomDialog(mContext);
        }
        mRiceGroupBottomDialog.show();
        mRiceGroupBottomDialog.setOnClickListener(new RiceGroupBottomDialog.OnClickListener() {
            @Override
            public void join() {
                if (mRiceGroupInfoView != null) {
                    mRiceGroupInfoView.setAttentionAuthor(true, 3);
                }
            }
        });
    }

    private void publishMenuShow() {
        //防止多次点击
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // The dialog and its handlers are built once. showPublishMenu then runs on every pass
        // where the activity is set, the dialog is missing, or the dialog is not showing.
        if (mPublishMenuDialog == null || !mPublishMenuDialog.isShowing() || mActivity != null) {
            if (mPublishMenuDialog == null) {
                mPublishMenuDialog = new PublishMenuDialog(mActivity);
                mPublishMenuDialog.setOnPublishMenuIconClickListener(new PublishMenuDialog.OnPublishMenuIconClickListener() {
                    @Override
                    public void onPublishClick(int type) {
                        // Picture opens the publisher with the group id, name and theme image.
                        // Question opens PublishArticleActivity with the group id. Short video
                        // opens the recorder schema with the group id, or "0" when it is empty.
                        if (type == PublishMenuType.PICTURE.value()) {
                            SchemaInvokeUtil.startPublishActivity(mActivity
                                    , mGroupId, mGroupName, "", "", "", mThemeImg, PublishArticleType.TypePage.RiceGroup + "");
                        } else if (type == PublishMenuType.QUESTION.value()) {
                            Intent intent = new Intent(mActivity, PublishArticleActivity.class);
                            intent.putExtra(PublishArticleType.PUBLISH_ARTICLE_GROUP_ID, mGroupId);
                            intent.putExtra(PublishArticleType.PUBLISH_ARTICLE_FROM_SOURCE, PublishArticleType.TypeArticle.question);
                            mActivity.startActivity(intent);
                        } else if (type == PublishMenuType.SMALL_VIDEO.value()) {
                            //【短视频】饭圈发布短视频
                            if(UserUtils.isVUser()){//如果是大V
                                // The two schema strings differ only in canChangeDuration, which
                                // is 1 for users who pass UserUtils.isVUser and 0 for everyone
                                // else.
                                SchemaInvokeUtil.invokeGeneralSchema(mActivity, "autohome://littlevideorecord?canChangeDuration=1&bsid=24&targetpage=autohome://article/publishsmallvideo?source=24&from=1010&detail_source=24&ext={\"fangroupid\":" + (!TextUtils.isEmpty(mGroupId) ? mGroupId : "0") + "}");
                            }else{
                                SchemaInvokeUtil.invokeGeneralSchema(mActivity, "autohome://littlevideorecord?canChangeDuration=0&bsid=24&targetpage=autohome://article/publishsmallvideo?source=24&from=1010&detail_source=24&ext={\"fangroupid\":" + (!TextUtils.isEmpty(mGroupId) ? mGroupId : "0") + "}");
                            }
                        }
                    }

                    @Override
                    public void onMenuCollapse() {
                        // Collapsing the menu closes it and shows the floating button again, which
                        // setModelManagerAction had hidden.
                        if (mPublishMenuDialog != null) {
                            mPublishMenuDialog.finishPublishMenu();
                        }
                        mPublishMenu.setVisibility(View.VISIBLE);
                    }
                });
                mPublishMenuDialog.setFansCircleData();
            }
            mPublishMenuDialog.showPublishMenu(0, 0);
        }
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // At or past the maximum offset the bar becomes opaque and switches to dark icons;
        // isScrollShow makes this happen only once per arrival.
        if (currentY >= maxY) {//滚动完毕,设置白底，标题黑色
            if (!isScrollShow) {
                mSuspensinoNavigationBar.getBackground().mutate().setAlpha(255);
                if (vLeftIcon != null) {
                    vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(
                            R.drawable.nav_icon_back));
                }
                mSuspensinoNavigationBar.setLeftHeadView(View.VISIBLE);
                if (mSuspensinoNavigationBar.getRightIconView1() != null) {
                    mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.VISIBLE);
                }
                if (mSuspensinoNavigationBar.getRightIconView2() != null) {
                    mSuspensinoNavigationBar.getRightIconView2().setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.articleplatform_icon_share));
                }
                mSuspensinoNavigationBar.getRightTextView1().setTextColor(
                        mContext.getResources().getColor(R.color.new_color06));
                mSuspensinoNavigationBar.setRightIcon1(mContext.getResources().getDrawable(R.drawable.ricegroup_icon_square_suction_top));
                isScrollShow = true;
            }
        } else {//未滚动到顶,按比例设置透明度
            // Below the maximum the bar's alpha follows the ratio currentY / maxY. For example,
            // with maxY 400 a currentY of 100 gives f 0.25 and alpha 63 with white icons, while
            // 300 gives f 0.75 and alpha 191 with dark icons and the head view shown. When maxY is
            // 0 or less, f stays 0.
            isScrollShow = false;
            float f = 0;
            if (maxY > 0) {
                f = (float) currentY / maxY;
            }
            int alpha = (int) (f * 255);
            mSuspensinoNavigationBar.getBackground().mutate().setAlpha(alpha);
            if (f <= 0.5) { // 从透明到白色
                mSuspensinoNavigationBar.setLeftHeadView(View.GONE);
                if (vLeftIcon != null) {
                    vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(
                            R.drawable.nav_icon_back_white));
                }
                mSuspensinoNavigationBar.setRightIcon2(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share_w));
                mSuspensinoNavigationBar.setRightIcon1(mContext.getResources().getDrawable(R.drawable.ricegroup_icon_square_default));
            } else { // 从白色到不透明
                mSuspensinoNavigationBar.setLeftHeadView(View.VISIBLE);
                if (vLeftIcon != null) {
                    vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                }
                mSuspensinoNavigationBar.setRightIcon2(mContext.getResources().getDrawable(R.drawable.articleplatform_icon_share));
                mSuspensinoNavigationBar.setRightIcon1(mContext.getResources().getDrawable(R.drawable.ricegroup_icon_square_suction_top));
            }
        }
    }

    /**
     * 显示模型管理
     */
    @Override
    public void showModelManager(JHArgList aArgList) {
        // Opens the modal on the current tab's web view only when arguments are given and the
        // current page is a container.
        if (!EmptyUtil.isEmpty(aArgList)) {
            View view = getCurrentView();
            if (view instanceof AuthorTabContainView) {
                super.openModal(getCurrentJHWebView(), aArgList);
            }
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // Pages are views rather than fragments, so there is never a current fragment.
        return null;
    }

    @Override
    public View getCurrentView() {
        // This is the adapter's primary page, which is null before the adapter is set.
        return mAdapter != null ? mAdapter.getPrimaryItem() : null;
    }

    @Override
    public void onScrollDirection(ScrollableLayout.DIRECTION direction) {
        // Scrolling up shows the floating publish button; any other direction hides it.
        if (direction == ScrollableLayout.DIRECTION.UP) {
            //上滑
            mPublishMenu.setVisibility(View.VISIBLE);
        } else {
            mPublishMenu.setVisibility(View.GONE);
        }
    }

    public void setPunchCardClose(JHArgList aArgList) {
        // Only punchStatus 1 clears the check-in red dot; other values leave it as it is.
        if (aArgList != null && mRiceGroupInfoView != null) {
            int type = aArgList.getInt("punchStatus");
            if (type == 1) {
                mRiceGroupInfoView.showCardRedDot(false);
            }
        }
    }

    @Override
    public void destroy() {
        //取消页面刷新和关注通知的广播
        if (mAuthorBroadcastReceiver != null) {
            mContext.unregisterReceiver(mAuthorBroadcastReceiver);
            mAuthorBroadcastReceiver = null;
        }
        //取消短视频上传广播
        if(mLocalBroadcastManager != null){
            mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
        }
        RequestUtil.releaseRequest(mRiceGroupServant);
        if (mRiceGroupInfoView != null) {
            mRiceGroupInfoView.release();
        }
        if (mPublishMenuDialog != null) {
            mPublishMenuDialog.finishPublishMenu();
        }
        mPublishMenuDialog = null;
        //取消检测发布状态的变化
        ContentPublishManager.getInstance().unRegister();
        destroyView();
        super.destroy();
    }

    private void destroyView() {
        if (mFragmentList != null) {
            // For each container, the web view is removed from ClientNoticeManager and its XHR
            // servant is released before the web view itself is released.
            for (int i = 0; i < mFragmentList.size(); i++) {
                JHBaseBrowser jHBaseBrowser = mFragmentList.get(i);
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

    /**
     * 进入发稿审核状态
     */
    @Override
    public void notifyPublishPictureResult(int fromSource, int code, PublishNewEntity entity) {
        // Only successful picture or question uploads whose group id matches this page refresh the
        // current tab. A null mGroupId never matches.
        if ((fromSource == PublishArticleType.TypeArticle.publishPicture || fromSource == PublishArticleType.TypeArticle.question) && EmptyUtil.isNotEmpty(entity)) {
            if (mGroupId != null && mGroupId.equals(entity.getGroupId())) {
                if (code == ContentPublishManager.CODE_UPLOAD_SUCCESS) {
                    View view = getCurrentView();
                    if (view instanceof AuthorTabContainView) {
                        ((AuthorTabContainView) view).setRefreshPageMessage();
                    }
                }
            }
        }
    }

    @Override
    public void notifyPublishVideoResult(int code, ContentDB.CEntity entity) {

    }

    @Override
    protected void setLoginData() {
        super.setLoginData();
        // After a login the header view performs its join action.
        if (UserHelper.isLogin() && mRiceGroupInfoView != null) {
            mRiceGroupInfoView.setJoinAction();
        }
    }

    public void onRefreshRiceGroup(Bundle bundle) {
        if (bundle != null) {
            // Missing keys read as 0 from the Bundle. So without a "state" extra nothing happens;
            // with a non-zero state the header's follow button is refreshed for that operation and
            // user id.
            int operation = bundle.getInt("operation");
            int userId = bundle.getInt("userid");
            int enabled = bundle.getInt("state");
            boolean isOperationUser = enabled != 0;
            if (isOperationUser) {
                //刷新关注按钮状态
                if (mRiceGroupInfoView != null) {
                    mRiceGroupInfoView.refreshAttentionAction(operation, String.valueOf(userId));
                }
            }
        }
    }

    public void setPageFinished(JHWebView aWebView, JHArgList aArgList, String callbackId) {
        // Public entry point to the base class's protected pageLoadFinished.
        super.pageLoadFinished(aWebView, aArgList, callbackId);
    }

    @Override
    protected void setCallBackJs(String callbackId, JSONObject jsonObject) {
        // Every JS callback from the base class goes to the current tab's web view, or to null
        // when no tab exists.
        JHJSBridge.callbackJS(getCurrentJHWebView(), callbackId, jsonObject);
    }
}

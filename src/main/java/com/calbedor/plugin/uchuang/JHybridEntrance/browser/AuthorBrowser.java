/*
 * Hosts an author profile page made of a header, a tab strip with a pager of web-view tabs, and a
 * floating navigation bar that becomes opaque as the outer scroll layout reaches its limit. The
 * header is a PersonalInfoView when the signed-in user owns the profile and an AuthorInfoView
 * otherwise. initData reads the profile id from the transition params, builds the header and
 * requests profile data; the response handler then sets the navigation bar, fills the header,
 * builds one tab page per label and hands the bar height to the scroll layout before the first
 * draw. A tab's web page is loaded the first time the tab is selected, and later selections only
 * scroll it, with visited positions tracked in a map. The constructor registers a receiver for
 * three broadcasts, and destroy unregisters it and releases every tab's web view.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArg;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.bridge.xhr.JHXMLHttpRequestManager;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.adapter.AuthorFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.adapter.ClubPhotoOptionAdapter;
import com.calbedor.plugin.uchuang.bean.ActivityInfoEntity;
import com.calbedor.plugin.uchuang.bean.AuthorInfoLabel;
import com.calbedor.plugin.uchuang.bean.FeedResultEntity;
import com.calbedor.plugin.uchuang.bean.HeadEntity;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.SharePageEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.UserInfoEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.SharePageType;
import com.calbedor.plugin.uchuang.homecontrol.GroupFragmentContract;
import com.calbedor.plugin.uchuang.inteface.AuthorAttentionClickListener;
import com.calbedor.plugin.uchuang.inteface.AuthorInfoModel;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.AuthorInfoServant;
import com.calbedor.plugin.uchuang.servant.rice.RiceGroupEntranceServant;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.PlayUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.ArticleScrollableLayout;
import com.calbedor.plugin.uchuang.view.AuthorInfoView;
import com.calbedor.plugin.uchuang.view.AuthorTabContainView;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.CheJiaHaoViewPager;
import com.calbedor.plugin.uchuang.view.PersonalInfoView;
import com.calbedor.plugin.uchuang.view.ScrollableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorBrowser extends JHBaseBrowser implements
        View.OnClickListener, AuthorAttentionClickListener, ScrollableLayout.OnScrollListener {
    private static final String TAG = AuthorBrowser.class.getSimpleName();
    //--------------------------------------------------------------------------
    private static final String USER_ID = "userId";
    //--------------------------------------------------------------------------

    private RelativeLayout mAuthorBrowserRL;
    /**
     * Floating navigation container whose background alpha onScroll moves between 0 (transparent)
     * and 255 (opaque); the drawable is mutated before each change.
     */
    private LinearLayout mSuspensionNavigationLL;
    private ArticleNavigationBar mSuspensinoNavigationBar;
    /**
     * Pager with one AuthorTabContainView per label; its current item indexes mFragmentList and
     * mLabels alike.
     */
    private CheJiaHaoViewPager mAuthorViewPager;
    private AuthorFragmentStatePagerAdapter mAuthorViewAdapter;
    /**
     * Header container; initData adds exactly one of the two header views to it.
     */
    private LinearLayout mAuthorSlidingBarLL;
    private AHViewPagerTabBar mAuthorTabBar;
    private AHExtendedSlidingTabBar mAHExtendedSlidingTabBar;

    /**
     * Non-null labels from the latest response, in tab order, so mLabels.get(i) describes page i
     * of the pager.
     */
    private List<AuthorInfoLabel> mLabels;

    /**
     * Tab pages, created when profile data arrives and appended in label order; the adapter,
     * getAuthorTabContainView and destroy all read this list.
     */
    private List<JHBaseBrowser> mFragmentList;
    private AHErrorLayout mAuthorAHErrorLayout;//负责个人主页等异常情况

    private AuthorInfoView mAuthorInfoView;
    private PersonalInfoView mPersonalInfoView;
    /**
     * Points at whichever header view initData created, so callers do not need to know whether the
     * page is the owner's or a guest's; the unused header field stays null.
     */
    private AuthorInfoModel mAuthorInfoModel;
    private AHShareDrawer mShareDrawer;
    private ImageView vLeftIcon;
    private RiceGroupEntranceServant mFansCircleEntranceServant;

    private AHPhotoUpDrawer mDeleteOptionDrawer;
    /**
     * Callback id saved by showDeleteDrawerView and answered when the user picks option 0 in the
     * delete drawer.
     */
    private String mDeleteCallbackId;//删除回调
    /**
     * Callback id saved by setWebViewVisibleHeight before the height is sent back to the current
     * tab's web view.
     */
    private String mVisibleHeightCallbackId;//webview可视区域回调
    private View mSuspensionNavigationLine;
    /**
     * Snapshot of the signed-in user taken in initData; onScroll compares against this snapshot,
     * while the page listener and setNavigationBarState read UserHelper.getUser() again.
     */
    private User mUser;
    /**
     * Empty until initData reads the params; while it stays empty no profile request is sent and
     * every owner check fails.
     */
    private String mUserId = "";
    private String userName;
    private String userPic;
    /**
     * Built on the first share and reused on every later share.
     */
    private SharePageEntity mSharePageEntity;
    /**
     * Maps a tab position to the web view recorded when that tab was first loaded; a present key
     * tells onPageSelected that the page only needs scrolling, not loading.
     */
    private Map<Integer, JHWebView> mPrePagseSelectPositionMap = new HashMap<>();

    private ArticleScrollableLayout mArticleScrollableLayout;

    /**
     * Activity info from the latest response; the lottery broadcast clears it, and attention icons
     * show its gif while the activity is running.
     */
    public ActivityInfoEntity mActivityInfoEntity;
    /**
     * Picks the attention icon in the collapsed bar: true gives the add icon (with activity info)
     * and false gives the check icon; onYetAuthorAttentionClick, onNoAuthorAttentionClick and
     * updateAuthorAttentionIcon set it.
     */
    private boolean isAuthorYetAttention = false;
    /**
     * Set once onScroll has applied the collapsed bar state, so repeated calls at the limit do not
     * rebuild the icons; it is cleared as soon as the layout leaves the limit.
     */
    private boolean isScrollToTop;//判断是否滑动到顶部
    /**
     * True only while the outer layout sits at its scroll limit; attention changes redraw the bar
     * icon only in that state, because otherwise the icon is hidden.
     */
    private boolean isScrollShow = false;

    /**
     * Registers a single receiver object under three separate filters, one per action; any
     * exception is printed and construction carries on without that registration.
     */
    public AuthorBrowser(Context context, int layoutId, TransitionBean tb) {
        super(context, layoutId, tb);
        try {
            // destroy unregisters this same receiver once and then nulls the field, which guards
            // against a second unregister.
            mContext.registerReceiver(mAuthorBroadcastReceiver, new IntentFilter("ACTION_REFRESH_HTML_MODEL_UPDATE"));
            mContext.registerReceiver(mAuthorBroadcastReceiver, new IntentFilter("kNotification_yc_followNotification"));
            mContext.registerReceiver(mAuthorBroadcastReceiver, new IntentFilter("kNotification_yc_openLottery"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AuthorBrowser(Context context , TransitionBean tb) {
        // Uses the default author layout so that initView can find every view id it binds.
        this(context, R.layout.layout_author_browser, tb);
    }

    @Override
	public void initView() {
        mAuthorBrowserRL = (RelativeLayout) viewFindById(R.id.author_browser_rl);
        mAuthorSlidingBarLL = (LinearLayout) viewFindById(R.id.author_sliding_tab_bar_ll);
        mSuspensionNavigationLL = (LinearLayout) viewFindById(R.id.author_browser_suspension_nav_layout);
        mSuspensinoNavigationBar = (ArticleNavigationBar) viewFindById(R.id.author_browser_suspension_navbar);
        mSuspensionNavigationLine = (View) viewFindById(R.id.author_browser_suspension_tipline);
        mShareDrawer = (AHShareDrawer) (Object) viewFindById(R.id.author_share_drawer);
        mDeleteOptionDrawer = (AHPhotoUpDrawer) viewFindById(R.id.author_delete_item_drawer);
        // createDrawer has to run here, before showDeleteDrawerView sets an adapter and opens the
        // drawer.
        mDeleteOptionDrawer.createDrawer();
        mAHExtendedSlidingTabBar = (AHExtendedSlidingTabBar) (Object) viewFindById(R.id.author_sliding_tab_bar);
        mAuthorViewPager = (CheJiaHaoViewPager) (Object) viewFindById(R.id.author_view_pager);
        mAuthorAHErrorLayout = (AHErrorLayout) (Object) viewFindById(R.id.author_browser_errorlayout);
        mArticleScrollableLayout = (ArticleScrollableLayout) viewFindById(R.id.scroll_container);
        // This browser receives the scroll callbacks that drive the fade in onScroll.
        mArticleScrollableLayout.setOnScrollListener(this);
        this.setRooterLayout(mAuthorBrowserRL);
    }

    @Override
    public void initData() {
        super.initData();
        this.setAHErrorLayout(mAuthorAHErrorLayout);
        this.setFrameModeLayout(mAuthorBrowserRL, mAuthorBrowserRL);
        // Stays visible until the response handler hides it or calls loadingFailed.
        showLoadingView();
        //初始化nav的相关视图
        initNav();
        //初始化内容区视图
        if(mTransitionBean != null && mTransitionBean.param != null){
            // A missing key yields null, which TextUtils.isEmpty treats as empty, so no request is
            // made below.
            mUserId = mTransitionBean.param.get(USER_ID);
        }
        mUser = UserHelper.getUser();
        // The ids are compared as strings here, so a non-numeric id simply falls into the guest
        // branch; for example, user 42 with param "42" gets the personal header.
        if(mUser != null && String.valueOf(mUser.getUserId()).equals(mUserId)){//判断是否个人
            mPersonalInfoView = new PersonalInfoView(mContext);
            mAuthorSlidingBarLL.addView(mPersonalInfoView);
            mPersonalInfoView.setVisibility(View.VISIBLE);
            mAuthorInfoModel = mPersonalInfoView;
        }else{
            mAuthorInfoView = new AuthorInfoView(mContext);
            mAuthorSlidingBarLL.addView(mAuthorInfoView);
            mAuthorInfoView.setVisibility(View.VISIBLE);
            mAuthorInfoModel = mAuthorInfoView;
        }
        //请求数据
        if (!TextUtils.isEmpty(mUserId)){
            // The owner requests data type 3 and a guest requests type 2; setUserId is called on
            // the header that was built above, which matches the same owner test.
            if(mUser != null && mUser.getUserId() == Integer.valueOf(mUserId)){
                mPersonalInfoView.setUserId(Long.valueOf(mUserId));
                getDataFromServer(mUserId, 3);
            }else{
                mAuthorInfoView.setUserId(Long.valueOf(mUserId));
                getDataFromServer(mUserId, 2);
            }
        }
        // Listeners are attached even when no request was sent, so the header can still report
        // clicks back to this browser.
        mAuthorInfoModel.setAuthorAttentionClickListener(this);
        mDeleteOptionDrawer.setListOnItemClickListener(new DeleteOnItemClickListener());
        mAuthorInfoModel.setAuthorBrowser(this);
        //初始化内容摘要区
        initAuthorSlidingTabBar();
    }


    /**
     * 初始化Nav的相关初始化设置参数
     */
    private void initNav() {
        // Nav头部控件初始化
        mSuspensinoNavigationBar.init(32);
        // Starts opaque with a visible divider; once data arrives, setNavigationBarState switches
        // it to transparent.
        mSuspensinoNavigationBar.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
        mSuspensionNavigationLine.setVisibility(View.VISIBLE);

        setLeftNavView();

        // Both right icons stay hidden until the response shows whether the viewer is the owner.
        mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);
        mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);

        if (mSuspensinoNavigationBar.getTitleTextView() != null) {
            mSuspensinoNavigationBar.getTitleTextView().setVisibility(View.GONE);
        }
    }

    /**
     * 设置Nav左边的返回按钮图片
     */
    private void setLeftNavView() {
        // Keeps the back icon in vLeftIcon so onScroll can swap between its white and dark
        // variants as the bar fades.
        if (mSuspensinoNavigationBar != null && mSuspensinoNavigationBar.getLeftBackIcon() != null) {
            vLeftIcon = mSuspensinoNavigationBar.getLeftBackIcon();
            vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
            vLeftIcon.setVisibility(View.VISIBLE);
            vLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorBrowser.this.finish();
                }
            });
        }
    }

    @Override
	public void setEvent() {
        mSuspensinoNavigationBar.setRightOnClickListener1(this);
        mSuspensinoNavigationBar.setRightOnClickListener2(this);

        // An empty click listener makes the bar clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        mSuspensinoNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //异常页面点击事件
        mAuthorAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener(){
            @Override
            public void onNoDataStatusAction(View view) {

            }

            @Override
            public void onFailStatusAction(View error) {
                // Only the guest and owner profile page types re-request profile data; every other
                // page type falls back to the base retry.
                if (CommonPageType.VUserGuestPage.value() == mTransitionBean.pageType || CommonPageType.VUserMainPage.value() == mTransitionBean.pageType) {
                    showLoadingView();
                    if(mTransitionBean != null && mTransitionBean.param != null){
                        mUserId = mTransitionBean.param.get(USER_ID);
                    }
                    User user = UserHelper.getUser();
                    //请求数据
                    if (!TextUtils.isEmpty(mUserId)){
                        // setUserId goes to whichever header exists; the owner asks for data type
                        // 1 and a guest for type 2.
                        mAuthorInfoModel.setUserId(Long.valueOf(mUserId));
                        if(user != null && user.getUserId() == Integer.valueOf(mUserId)){
                            getDataFromServer(mUserId, 1);
                        }else{
                            getDataFromServer(mUserId, 2);
                        }
                    }
                }else{
                    retryOnFailStatusAction();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("result", 1);
                JSONObject userinfo = new JSONObject();
                userinfo.put("userAuth", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "");
                userinfo.put("userAgent", "");
                json.put("userInfo", userinfo);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            JHJSBridge.callbackJS(getCurrentJHWebView(), String.valueOf(requestCode), json);
            // Request code 104 also tells a guest header that login succeeded; mAuthorInfoView is
            // null on the owner's page.
            if (requestCode == 104 && mAuthorInfoView != null) {
                mAuthorInfoView.setLoginSuccessedForResult();
            }
        }
        // The share drawer receives every result, including cancelled ones, and this cast needs
        // the host context to be CheJiaHaoH5Activity.
        mShareDrawer.onActivityResult((CheJiaHaoH5Activity) mContext, requestCode, resultCode, data);
    }

    /**
     * 联网获取个人、他人数据
     * @param userid
     * @param dataType 获取个人主页数据的类型
     */
    private void getDataFromServer(String userid, int dataType) {
        // Each call creates a new servant; the response callback runs the whole page setup, so a
        // retry builds the view state again from the new result.
        AuthorInfoServant authorInfoServant = new AuthorInfoServant();
        authorInfoServant.getAuthorInfoData(userid, dataType, new ResponseListener<NewsPlatformDataResult>() {
            @Override
            public void onReceiveData(NewsPlatformDataResult newsPlatformDataResult, EDataFrom eDataFrom, Object o) {
                if(newsPlatformDataResult !=null){
                    if(newsPlatformDataResult.getResult() != null){
                        // Saved before the header is filled, because the attention icons and
                        // setNoAttentionState read mActivityInfoEntity.
                        mActivityInfoEntity = newsPlatformDataResult.getResult().getActivityEnvelopeInfoVo();
                    }
                    //设置内容区视图
                    hideLoadingView();
                    // Runs after the loading view is hidden and before setAuthorInfo, so the bar
                    // is already transparent when the header appears.
                    setNavigationBarState();
                    mAuthorInfoModel.setAuthorInfo(newsPlatformDataResult);
                    initAuthorSlidingTabBarData(newsPlatformDataResult);
                    setViewpagerHeight(mAuthorViewPager);
                }else{
                    // A null result counts as a failure and uses the same path as a network error.
                    loadingFailed(mLoadFailedCallbackId);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                loadingFailed(mLoadFailedCallbackId);
            }
        });
    }

    private void initAuthorSlidingTabBar() {
        // Touch dispatch is on for the first tab and off for all others; onPageSelected keeps this
        // rule as the user changes tabs.
        mAuthorViewPager.setDispatchTouchEvent(true);
        mAuthorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 keeps dispatch enabled and every other position disables it, matching
                // the initial setting above.
                if (position == 0) {
                    mAuthorViewPager.setDispatchTouchEvent(true);
                } else {
                    mAuthorViewPager.setDispatchTouchEvent(false);
                }
                //更新当前可滚动容器
                setCurrentScrollableContainer();

                // 视频停止播放
                SinglePlayManage.getInstance().clearSinglePlayManage();
                // Any playing video is stopped before the new tab is shown.
                SinglePlayManage.getInstance().cancelNetherSwap();
                mAuthorViewPager.setCurrentItem(position);

                // First visit to this position, so the tab's page is loaded;
                // mFragmentList.get(position) assumes the adapter was built from this list.
                if (mPrePagseSelectPositionMap != null && mPrePagseSelectPositionMap.get(position) == null) {
                    JHBaseBrowser mBrowser = mFragmentList.get(position);
                    if (mBrowser instanceof AuthorTabContainView) {
                        AuthorTabContainView tabContainView = (AuthorTabContainView)mBrowser;
                        if(mTransitionBean.param != null && mLabels!= null && mLabels.size() > 0 && mLabels.get(position) != null){
                            // The shared TransitionBean is given the selected label id before the
                            // tab takes it; for example, with label ids [5, 9], selecting position
                            // 1 stores labelid "9".
                            mTransitionBean.param.put("labelid",""+mLabels.get(position).getId());
                        }
                        tabContainView.setTransitionBean(mTransitionBean);
                        tabContainView.loadTestPage();
                    }
                    // The web view is recorded even when the page is not an AuthorTabContainView,
                    // so that position is never loaded again.
                    mPrePagseSelectPositionMap.put(position, mBrowser.getJHWebView());
                } else if (mFragmentList != null && mFragmentList.size() > position){
                    JHBaseBrowser mBrowser = mFragmentList.get(position);
                    if(mTransitionBean.param != null && mLabels!= null && mLabels.size() > 0 && mLabels.get(position) != null){
                        mTransitionBean.param.put("labelid",""+mLabels.get(position).getId());
                    }
                    if(mBrowser != null && mBrowser instanceof AuthorTabContainView){
                        mBrowser.setTransitionBean(mTransitionBean);
                        ((AuthorTabContainView)mBrowser).pageScrollBy();
                    }
                }

                //pv专题点击日志
                boolean isAuthor = false;//判断是否为作者本人
                //判断监听返回的是否是本人或者是游客
                User user = UserHelper.getUser();
                // The owner test reads the current user again, so a login made after initData is
                // reflected in the click log.
                if(!TextUtils.isEmpty(mUserId) && user != null && user.getUserId() == Integer.valueOf(mUserId)){
                    isAuthor = true;
                }
                if (mLabels!= null && mLabels.size() > 0 && mLabels.get(position) != null){
                    if (isAuthor){
                        // The owner's click log carries only the label id, while a guest's also
                        // carries the profile id.
                        PVPlatformUtil.generateAuthorClick(""+mLabels.get(position).getId());
                    }else {
                        PVPlatformUtil.generateGuestClick(mUserId, ""+mLabels.get(position).getId());
                    }
                }
                //滑动隐藏固定层
                if(mOverlayScreenManager != null){
                    // The overlay manager is pointed at the newly current tab's web view.
                    mOverlayScreenManager.setViewOnScrollChange(getCurrentJHWebView());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //更新当前可滚动容器
                setCurrentScrollableContainer();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab bar is built here without a pager; initAuthorSlidingTabBarData attaches it once
        // the adapter exists.
        mAuthorTabBar = new AHViewPagerTabBar(mContext);
        mAuthorTabBar.setUnderlineVisible(false);
        mAuthorTabBar.enableTextSizeZoom(20);
        mAHExtendedSlidingTabBar.setShowScrollCover(true);
        mAHExtendedSlidingTabBar.setSlidingTabBar(mAuthorTabBar);
    }

    /**
     * 初始化内容摘要控件
     * @param newsPlatformDataResult
     */
    private void initAuthorSlidingTabBarData(NewsPlatformDataResult newsPlatformDataResult) {
        // selectPosition defaults to the first tab; selecttagid stays 0 when none was passed, so
        // in that case a label whose id is 0 would be selected.
        int selectPosition = 0;
        int selecttagid = 0;
        if(!TextUtils.isEmpty(mTransitionBean.selecttagid)){
            selecttagid = Integer.valueOf(mTransitionBean.selecttagid);
        }
        if (newsPlatformDataResult != null) {
            FeedResultEntity feedResultEntity = newsPlatformDataResult.getResult();
            if (feedResultEntity != null) {
                mLabels = feedResultEntity.getLabels();

                if (mLabels != null && mLabels.size() > 0) {
                    // The limit uses the raw label count, including nulls, because filtering
                    // happens below; this keeps every tab page alive off screen.
                    mAuthorViewPager.setOffscreenPageLimit(mLabels.size());
                    List<String> titleList = new ArrayList<>();
                    List<AuthorInfoLabel> labels = mLabels;
                    // mLabels is rebuilt with only the non-null labels; for example, raw [null,
                    // A(7), B(3)] with selecttagid "3" gives titles [A, B] and selectPosition 1.
                    mLabels = new ArrayList<>();
                    for (int i = 0; i < labels.size(); i++) {
                        AuthorInfoLabel label = labels.get(i);
                        // Null labels are skipped and left out of mLabels. Pages are created one
                        // per non-null label, and selectPosition is the index in mLabels whose id
                        // matches selecttagid.
                        if (label != null) {
                            titleList.add(label.getName());
                            mLabels.add(label);
                            if(label.getId() == selecttagid) {
                                selectPosition = titleList.size() - 1;
                            }
                        }
                    }

                    if (mFragmentList == null) {
                        mFragmentList = new ArrayList<>();
                    }
                    // One fresh tab view per title; each shares this browser's TransitionBean
                    // until it is given its own labelid below.
                    for (int i = 0; i < titleList.size(); i++) {
                        AuthorTabContainView mTabContainView = new AuthorTabContainView(mContext, mTransitionBean);
                        mTabContainView.setBrowser(AuthorBrowser.this);
                        mFragmentList.add(mTabContainView);
                    }

                    // titleList and mFragmentList only stay the same length if mFragmentList
                    // started empty, because the loop appends to any existing list.
                    mAuthorViewAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, titleList);
                    mAuthorViewPager.setAdapter(mAuthorViewAdapter);
                    mAuthorTabBar.setViewPager(mAuthorViewPager);
                    mAuthorTabBar.setIsCenterMode(false);
                    mAuthorTabBar.setIndicatorVisible(true);
                    mAuthorViewPager.setCurrentItem(selectPosition);
                    // The index is read back from the pager, and both mFragmentList and mLabels
                    // are indexed with it.
                    int index = mAuthorViewPager.getCurrentItem();
                    JHBaseBrowser browser = mFragmentList.get(index);
                    
                   
                    // The initially selected tab is loaded here and recorded in the map, so a
                    // later onPageSelected for the same position only scrolls it.
                    if (browser != null) {
                        if(browser instanceof AuthorTabContainView){
                        	 AuthorTabContainView mAuthorTabContainView = ((AuthorTabContainView)browser);
                        	 if(mTransitionBean.param != null && mLabels!= null && mLabels.size() > 0 && mLabels.get(index) != null){
                        		 mTransitionBean.param.put("labelid",""+mLabels.get(index).getId());
                             }
                        	 mAuthorTabContainView.setTransitionBean(mTransitionBean);
                        	 mAuthorTabContainView.loadTestPage();
                        }
                        mPrePagseSelectPositionMap.put(index, browser.getJHWebView());
                    }

                }
            }
        }
    }

    /**
     * 刚刚进入作者主页Nav效果，固定
     * @see #onScroll(int, int)
     */
    private void setNavigationBarState() {
        // At the top of the profile the bar is transparent with a white back icon; onScroll
        // restores the opaque look once the header scrolls away.
        if (mSuspensinoNavigationBar != null && mSuspensinoNavigationBar.getLeftBackIcon() != null) {
            mSuspensinoNavigationBar.getLeftBackIcon().setImageDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_back_white));
        }
        // mutate keeps the alpha change on this drawable instance instead of every view that
        // shares the same background state.
        mSuspensionNavigationLL.getBackground().mutate().setAlpha(0);
        mSuspensinoNavigationBar.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mSuspensionNavigationLine.setVisibility(View.GONE);
        // The id is read again from the params, and setUserId is applied to the header before the
        // right icons are chosen.
        if(mTransitionBean != null && mTransitionBean.param != null){
            mUserId = mTransitionBean.param.get(USER_ID);
        }
        User user = UserHelper.getUser();
        if (!TextUtils.isEmpty(mUserId)) {
            mAuthorInfoModel.setUserId(Long.valueOf(mUserId));
            // The owner gets no right icons; a guest gets the white share icon plus the attention
            // icon slot.
            if(user != null && user.getUserId() == Integer.valueOf(mUserId)){
                mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);
                mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
            }else{
                setShareIcon("articleplatform_icon_share_w", "articleplatform_icon_share_w_p");
                mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.VISIBLE);
                mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_nav_left:
            case R.id.nav_middle_search_back:
                ((CheJiaHaoH5Activity)mContext).finish();
                break;
            case R.id.nav_middle_search_ll:
                SchemaInvokeUtil.startSearchActivity(mContext);
                break;
        }
    }

    //--------------------------------------------------------------------------
    //                              广播监听
    //--------------------------------------------------------------------------
    private BroadcastReceiver mAuthorBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent it) {
            LogUtil.d(TAG, "mBroadcastReceiver");
            if (it != null) {
                String action = it.getAction();
                // Reloads only the current tab, and calls the refresh listener only when that tab
                // exists.
                if ("ACTION_REFRESH_HTML_MODEL_UPDATE".equals(action)) {
                    // 刷新当前标签页
                    AuthorTabContainView mBrowser = getAuthorTabContainView();
                    if (mBrowser != null) {
                        mBrowser.setTransitionBean(mTransitionBean);
                        mBrowser.loadTestPage();
                        if (mOnHtmlRefreshListener != null) {
                            mOnHtmlRefreshListener.onHtmlRefresh();
                        }
                    }

                }else if("kNotification_yc_followNotification".equals(action)){//关注状态改变
                    // The extras go to onAttentionRefresh, which reads operation, userid and state
                    // from them.
                    Bundle data = it.getExtras();
                    onAttentionRefresh(data);
                }else if("kNotification_yc_openLottery".equals(action)){//领取大转盘直接拆红包成功后，将活动值置空
                    // Both copies are cleared, so neither the header nor the bar icons keep
                    // showing the activity gif.
                    mActivityInfoEntity = null;
                    if (mAuthorInfoView != null) {
                        mAuthorInfoView.mActivityInfoEntity = null;
                    }
                }
            }
        }
    };
    //--------------------------------------------------------------------------
    //                              关注状态改变广播监听
    //--------------------------------------------------------------------------
    public void onAttentionRefresh(Bundle data) {
        if(data != null){
            int operation = data.getInt("operation");
            int userid = data.getInt("userid");
            int state = data.getInt("state");
            if (state != 0){
                //关注状态改变时改变用户的图标
                updateAuthorAttentionIcon(operation,userid);
            }
        }
    }

    @Override
    public void updateAuthorAttentionIcon(int operation,int userId) {
        if(!TextUtils.isEmpty(mUserId) && Integer.valueOf(mUserId) == userId){
            if (operation == 1){
                // The bar icon is redrawn only while collapsed, but the header state is updated in
                // both cases.
                if (isScrollShow){
                    setAuthorAttentionIcon(null,"author_icon_correct_celling");
                }
                mAuthorInfoModel.setAttentionState();
                isAuthorYetAttention = false;
            }else{
                if (isScrollShow){
                    setAuthorAttentionIcon(mActivityInfoEntity,"author_icon_add_ceiling");
                }
                mAuthorInfoModel.setNoAttentionState(mActivityInfoEntity);
                isAuthorYetAttention = true;
            }
        }
    }

    /**
     * 设置关注、取关icon，设置你需要展示的图标
     * @param imageName
     */
    private void setAuthorAttentionIcon(final ActivityInfoEntity activityInfoEntity, final String imageName) {
        try {
            int width = ScreenUtils.dip2px(mContext, 60);
            int height = ScreenUtils.dip2px(mContext, 26);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
            mSuspensinoNavigationBar.getRightIconView1().setLayoutParams(linearParams);

            //活动进行中时展示活动gif图，否则展示对应的图标
            if (activityInfoEntity != null
                    && activityInfoEntity.isActivityEnvelopeNow()
                    && !TextUtils.isEmpty(activityInfoEntity.getActivityEnvelopeImg3xUrl())){
                AHPictureView simpleDraweeView = new AHPictureView(mContext);
                simpleDraweeView.setPictureGifUrl(activityInfoEntity.getActivityEnvelopeImg3xUrl(), true);
                mSuspensinoNavigationBar.setRightIcon1(simpleDraweeView.getDrawable());
            }else{
                int imgRes = ImagesUtils.getRecId(mContext, imageName);
                if (imgRes != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(imgRes);
                    if (drawable != null) {
                        mSuspensinoNavigationBar.setRightIcon1(drawable);
                    } else {
                        mSuspensinoNavigationBar.getRightIconView1().setImageBitmap(null);
                    }
                } else {
                    mSuspensinoNavigationBar.getRightIconView1().setImageBitmap(null);
                }
            }

            // ACTION_DOWN triggers the attention toggle, or a network toast when offline;
            // ACTION_UP restores the static icon unless the gif is showing.
            mSuspensinoNavigationBar.getRightIconView1().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!NetUtils.checkNetState(mContext)) {
                                CheJiaHaoCustomToast.makeText(mContext, getResources().getString(R.string.network_error_info), Toast.LENGTH_SHORT).show();
                            } else {
                                mAuthorInfoModel.setAttentionClick();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (activityInfoEntity != null
                                    && activityInfoEntity.isActivityEnvelopeNow()
                                    && !TextUtils.isEmpty(activityInfoEntity.getActivityEnvelopeImg3xUrl())){

                            }else{
                                mSuspensinoNavigationBar.setRightIcon1(mContext.getResources().getDrawable(ImagesUtils.getRecId(mContext, imageName)));
                            }
                            break;
                    }
                    // Returning false leaves the touch unconsumed, so the view's other handling
                    // still runs.
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置分享icon
     * @param imageName
     * @param imagePressName
     */
    private void setShareIcon(final String imageName, final String imagePressName) {
        try{
            final int imgRes = ImagesUtils.getRecId(mContext, imageName);
            if (imgRes != 0) {
                Drawable drawable = mContext.getResources().getDrawable(imgRes);
                if (drawable != null) {
                    LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0,0,ScreenUtils.dip2px(mContext, 6),0);
                    mSuspensinoNavigationBar.getRightIconView2().setLayoutParams(linearParams);
                    mSuspensinoNavigationBar.setRightIcon2(drawable);
                    mSuspensinoNavigationBar.getRightIconView2().setScaleType(ImageView.ScaleType.CENTER);
                    mSuspensinoNavigationBar.getRightIconView2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click reapplies the normal drawable, shares the page, and hides
                            // the attention icon unless the bar is collapsed.
                            mSuspensinoNavigationBar.setRightIcon2(mContext.getResources().getDrawable(ImagesUtils.getRecId(mContext, imageName)));
                            shareAction();

                            if (!isScrollShow && mSuspensinoNavigationBar.getRightIconView1() != null){
                                mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    mSuspensinoNavigationBar.getRightIconView2().setImageBitmap(null);
                }
            } else {
                mSuspensinoNavigationBar.getRightIconView2().setImageBitmap(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without the base mShareManager; the page entity is built once with the guest
     * page and share types, and its object id is the parsed profile id, or 0 when the id is empty.
     */
    private void shareAction() {
        if (mShareManager != null) {
            if(mSharePageEntity == null){
                mSharePageEntity = new SharePageEntity();
                if(mAuthorInfoModel != null){
                    mSharePageEntity.setShareInfoNativeEntity(mAuthorInfoModel.getmShareInfoNativeEntity());
                }
                mSharePageEntity.setPageType(CommonPageType.VUserGuestPage.value());
                mSharePageEntity.setSharePositiontype(SharePageType.VUserGuestShare.value());
                mSharePageEntity.setObjectid(!TextUtils.isEmpty(mUserId)?Integer.valueOf(mUserId):0);
            }
            mShareManager.shareAction(mShareDrawer,mSharePageEntity);
        }
    }

    /**
     * Returns the tab at the pager's current item, or null when there are no pages or that page is
     * not an AuthorTabContainView.
     */
    private AuthorTabContainView getAuthorTabContainView() {
        if (mAuthorViewPager != null && mFragmentList != null && mFragmentList.size() > 0) {
            int index = mAuthorViewPager.getCurrentItem();
            JHBaseBrowser browser = mFragmentList.get(index);
            if (browser != null && browser instanceof AuthorTabContainView) {
                AuthorTabContainView tabContainView = (AuthorTabContainView)browser;
                if (tabContainView != null) {
                    return tabContainView;
                }
            }
        }

        return null;
    }

    private JHWebView getCurrentJHWebView() {
        // Null when there is no current tab, so the JS callbacks and modals that use this receive
        // a null web view in that case.
        return getAuthorTabContainView() != null ? getAuthorTabContainView().getJHWebView() : null;
    }

    @Override
    public void onYetAuthorAttentionClick(ActivityInfoEntity activityInfoEntity) {
        isAuthorYetAttention = true;
        if (isScrollShow){
            setAuthorAttentionIcon(activityInfoEntity,"author_icon_add_ceiling");
        }else{
            if (mSuspensinoNavigationBar.getRightIconView1() != null){
                mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNoAuthorAttentionClick() {
        isAuthorYetAttention = false;
        if (isScrollShow){
            setAuthorAttentionIcon(null, "author_icon_correct_celling");
        }else{
            if (mSuspensinoNavigationBar.getRightIconView1() != null){
                mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setAuthorName(String userName, String userPic, String vType) {
        this.userName = userName;
        this.userPic = userPic;
        if(mSuspensinoNavigationBar != null){
            HeadEntity headEntity = new HeadEntity();
            headEntity.setPic(userPic);
            headEntity.setTitle(userName);
            headEntity.setVtype(vType);
            mSuspensinoNavigationBar.setLeftViewData(headEntity);
        }
    }

    @Override
    public void openLottery(UserInfoEntity userinfo) {
        if (userinfo != null) {
            JHArgList argList = new JHArgList();
            JHArg modeArg = new JHArg("modename","red-modal");
            argList.addArg(modeArg);
            JHArg pageTypeArg = new JHArg("pagetype",105);
            argList.addArg(pageTypeArg);
            JHArg isCloseArg = new JHArg("isclose",0);
            argList.addArg(isCloseArg);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userName",userinfo.getName());
                jsonObject.put("userPic",userinfo.getUserpic());
                jsonObject.put("authorId",mUserId);
                User user = UserHelper.getUser();
                if(user != null){
                    jsonObject.put("userId",user.getUserId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JHArg dataArg = new JHArg("data", jsonObject);
            argList.addArg(dataArg);
            openModal(getCurrentJHWebView(), argList);
        }
    }

    /**
     * 首次绘制前将导航栏高度设置给滚动布局
     */
    private void setViewpagerHeight(final AHViewPager viewPager) {
        // The listener stays attached and returns true so drawing always continues; isMeasured is
        // a field, so only the very first pre-draw sets the navigation height, even if later calls
        // add more listeners.
        mAuthorBrowserRL.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(!isMeasured){
                    isMeasured = true;
                    mArticleScrollableLayout.setNavigationHeight(mSuspensinoNavigationBar.getHeight());
                }
                return true;
            }
        });
    }

    //作者icon删除
    public void showDeleteDrawerView(List<String> optionList, String callbackId) {
        mDeleteCallbackId = callbackId;
        ClubPhotoOptionAdapter adapter = new ClubPhotoOptionAdapter(mContext);
        adapter.setColorId(R.color.textcolor011);
        adapter.setList(optionList);
        mDeleteOptionDrawer.setListAdapter(adapter);
        mDeleteOptionDrawer.setVisibility(View.VISIBLE);
        mDeleteOptionDrawer.openDrawer();
    }

    /**
     * Sends back the pager height divided by screen density, which is the height in dp; for
     * example, 1500 px at density 3.0 gives 500.
     */
    public void setWebViewVisibleHeight(String callbackId) {
        mVisibleHeightCallbackId = callbackId;
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("returncode", 0);
            json.put("message", "");
            json.put("result", mAuthorViewPager.getHeight()/ScreenUtils.screenDensity(mContext));
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(getCurrentJHWebView(), mVisibleHeightCallbackId, json);
    }

    /**
     * Set by the first pre-draw in setViewpagerHeight and never reset in this class.
     */
    private boolean isMeasured = false;
    @Override
    public void onScroll(int currentY, int maxY) {
        LogUtil.d("youchuang","currentY:" +currentY + " maxY："+maxY);
        if (currentY == maxY){
            if (!isScrollToTop){
                isScrollShow = true;
                mSuspensionNavigationLL.getBackground().mutate().setAlpha(255);//0~255透明度值
                mSuspensionNavigationLine.setVisibility(View.VISIBLE);

                if(vLeftIcon!= null){
                    vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                }

                if(mSuspensinoNavigationBar != null){
                    mSuspensinoNavigationBar.setLeftHeadView(View.VISIBLE);
                }
                // Compares against the initData snapshot mUser; the owner sees no right icons.
                if(!TextUtils.isEmpty(mUserId) && mUser != null && mUser.getUserId() == Integer.valueOf(mUserId)){//判断是否个人
                    if(mSuspensinoNavigationBar.getRightIconView1() != null){
                        mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);
                    }
                    if(mSuspensinoNavigationBar.getRightIconView2() != null){
                        mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
                    }
                }else{
                    // The white share icon is applied first; when icon view 2 exists it is
                    // replaced below by the dark variant that suits the opaque bar.
                    setShareIcon("articleplatform_icon_share_w", "articleplatform_icon_share_w_p");
                    if(mSuspensinoNavigationBar.getRightIconView1() != null){
                        mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.VISIBLE);
                    }
                    //如果已经关注，得变回来
                    if (isAuthorYetAttention){
                        setAuthorAttentionIcon(mActivityInfoEntity,"author_icon_add_ceiling");
                    }else{
                        setAuthorAttentionIcon(null, "author_icon_correct_celling");
                    }
                    if(mSuspensinoNavigationBar.getRightIconView2() != null){
                        mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.VISIBLE);
                        setShareIcon("articleplatform_icon_share", "articleplatform_icon_share_p");
                    }
                }

                // Keeps the block above from running again until the layout leaves the limit.
                isScrollToTop = true;
            }
        }else{
            isScrollShow = false;
            float scale = 0f;
            if(maxY > 0){
                // For example, currentY 240 and maxY 300 give scale 0.8 and alpha 204, so the dark
                // back icon and the head view show; at 150 the scale is 0.5, which still counts as
                // the white half.
                scale = (float)currentY / maxY;
            }
            int alpha = (int) (255 * scale);
            mSuspensionNavigationLL.getBackground().mutate().setAlpha(alpha);//0~255透明度值
            if (scale<=0.5){
                if(vLeftIcon!= null){
                    vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_back_white));
                }
            }else{
                if(vLeftIcon!= null){
                    vLeftIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
                }
            }

            mSuspensionNavigationLine.setVisibility(View.GONE);

            if(scale <=0.5){
                if(mSuspensinoNavigationBar != null){
                    mSuspensinoNavigationBar.setLeftHeadView(View.GONE);
                }
            }else{
                if(mSuspensinoNavigationBar != null){
                    mSuspensinoNavigationBar.setLeftHeadView(View.VISIBLE);
                }
            }
            if(!TextUtils.isEmpty(mUserId)){
                // The owner only has the share icon hidden here; a guest's share icon switches
                // between white and dark at the same 0.5 threshold as the back icon.
                if(mUser != null && mUser.getUserId() == Integer.valueOf(mUserId)){//判断是否个人
                    mSuspensinoNavigationBar.getRightIconView2().setVisibility(View.GONE);
                }else{
                    if(scale <=0.5){
                        setShareIcon("articleplatform_icon_share_w", "articleplatform_icon_share_w_p");
                    }else{
                        setShareIcon("articleplatform_icon_share", "articleplatform_icon_share_p");
                    }
                }
            }

            // The attention icon is shown only in the collapsed state, so any partial scroll hides
            // it.
            if(mSuspensinoNavigationBar.getRightIconView1() != null){
                mSuspensinoNavigationBar.getRightIconView1().setVisibility(View.GONE);
            }


            // Reset so that reaching the limit again re-applies the collapsed state.
            isScrollToTop = false;
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public View getCurrentView() {
        return mAuthorViewAdapter != null ? mAuthorViewAdapter.getPrimaryItem() : null;
    }

    /**
     * Only a page implementing GroupFragmentContract.Child can supply a scrollable container; for
     * any other page the layout keeps its previous container.
     */
    private void setCurrentScrollableContainer() {
        View currentView = getCurrentView();
        if(currentView != null && mArticleScrollableLayout != null) {
            if (currentView instanceof GroupFragmentContract.Child) {
                ScrollableHelper.ScrollableContainer scrollableContainer = ((GroupFragmentContract.Child) currentView).obtainScrollableContainer();
                mArticleScrollableLayout.getHelper().setCurrentScrollableContainer(scrollableContainer);
            }
        }
    }

    @Override
    public void onScrollDirection(ScrollableLayout.DIRECTION direction) {

    }

    @Override
    public void destroy() {
        super.destroy();
        if(mAuthorInfoView != null){
            mAuthorInfoView.releaseServant();
        }
        RequestUtil.releaseRequest(mFansCircleEntranceServant);
        // The null check together with nulling the field makes a repeated destroy skip the
        // unregister.
        if (mAuthorBroadcastReceiver != null) {
            mContext.unregisterReceiver(mAuthorBroadcastReceiver);
            mAuthorBroadcastReceiver = null;
        }
        // 这里增加JSBridge中的释放
        if (mFragmentList != null) {
            for (int i = 0; i < mFragmentList.size(); i++) {
                JHBaseBrowser browser = mFragmentList.get(i);
                if(browser != null && browser instanceof AuthorTabContainView){
                    AuthorTabContainView tab = (AuthorTabContainView)browser;
                    if (tab != null) {
                        ClientNoticeManager.removeKCWebView(tab.getJHWebView());
                        JHXMLHttpRequestManager.releaseServant(tab.getJHWebView());
                        tab.releaseWebView();
                    }
                }
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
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

    //--------------------------------------------------------------------------
    //							JHybrid协议接口
    //--------------------------------------------------------------------------
	public void setPageFinished(final JHWebView webView,JHArgList argList, final String callbackid){
		super.pageLoadFinished(webView, argList, callbackid);
	}

    //--------------------------------------------------------------------------
    //                              删除图标监听
    //--------------------------------------------------------------------------
    private class DeleteOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: // 删除
                    mDeleteOptionDrawer.closeDrawer();
                    mDeleteOptionDrawer.setVisibility(View.GONE);
                    PlayUtils.stopVideo();
                    JSONObject json = null;
                    try {
                        json = new JSONObject();
                        json.put("returncode", 0);
                        json.put("message", "");
                        json.put("result", position);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    // Sent to the current tab's web view, and the reply carries the option
                    // position as its result.
                    JHJSBridge.callbackJS(getCurrentJHWebView(), mDeleteCallbackId, json);
                    break;
                default:
                    if (mDeleteOptionDrawer != null) {
                        mDeleteOptionDrawer.setVisibility(View.GONE);
                        mDeleteOptionDrawer.closeDrawer();
                    }
                    break;
            }
        }
    }
}

/*
 * Shows a screen of swipeable tabs, each holding a LabelTabContainView web page, along with a
 * navigation bar, an error layout and a bottom option drawer. initData picks where the tabs come
 * from by the transition bean's mode name. In tag mode, label tabs are fetched by tag id; in
 * group-manage mode, label tabs come from the group manager request; in any other mode, channel
 * tabs are read from the HTTP cache or a built-in JSON list and capped at ten. The two
 * init*SlidingTabBarData methods build one page per title, load the initially selected page
 * directly and record its web view in a position map. After that, the page-change listener loads
 * every other page on its first selection, writes that tab's labelid or channelid into
 * mTransitionBean's param map and reports a click. Web pages reach back through the
 * NavigationListener overrides, the drawer's item listener and onActivityResult, which answer the
 * current tab's web view through JHJSBridge, and destroy releases every page's web view.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.common.net.HttpCacheDb;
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
import com.calbedor.plugin.uchuang.adapter.AuthorFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.adapter.BottomOptionAdapter;
import com.calbedor.plugin.uchuang.bean.AuthorInfoLabel;
import com.calbedor.plugin.uchuang.bean.BottomOptionEntity;
import com.calbedor.plugin.uchuang.bean.LabelTabEntity;
import com.calbedor.plugin.uchuang.bean.LabelTabResultEntity;
import com.calbedor.plugin.uchuang.bean.SecondLabelEntity;
import com.calbedor.plugin.uchuang.bean.SecondLabelResultEntity;
import com.calbedor.plugin.uchuang.bean.TagEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.rice.RiceGroupManagerResult;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.manager.OverlayScreenManager;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.LabelTabServant;
import com.calbedor.plugin.uchuang.servant.SecondLabelServant;
import com.calbedor.plugin.uchuang.servant.rice.RiceGroupManagerServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.LabelTabContainView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the navigation bar buttons and NavigationListener so tab
 * pages can ask for bar changes; of the navigation requests shown, only setNavTitle changes the
 * bar.
 */
public class LabelBrowser extends JHBaseBrowser implements View.OnClickListener, NavigationListener {
    private static final String TAG = LabelBrowser.class.getSimpleName();

    private ArticleNavigationBar mLabelNavigationBar;
    private View mLabelNavigationLine;
    private AHViewPager mAuthorViewPager;
    private AHViewPagerTabBar mAuthorTabBar;
    private AHErrorLayout mLabelAHErrorLayout;
    private AuthorFragmentStatePagerAdapter mAuthorViewAdapter;
    private RelativeLayout mLabelBrowserRL;


    /**
     * Maps a tab position to the web view of its page once that page has been loaded. A position
     * missing from the map makes onPageSelected load the page; a position already present only
     * gets its parameters refreshed.
     */
    private SparseArray<JHWebView> mPrePagseSelectPositionMap;
    /**
     * Pages in tab order, so index i is the page for tab i and for entry i of mLabels or
     * mSecondLabels.
     */
    private List<JHBaseBrowser> mFragmentList;

    /**
     * Labels of the tag and group-manage modes. When non-empty they take precedence over
     * mSecondLabels, both for the labelid parameter and for click reporting.
     */
    private List<AuthorInfoLabel> mLabels;

    /**
     * Channels of the default mode, read in onPageSelected only when mLabels is null or empty.
     */
    private List<SecondLabelEntity> mSecondLabels;

    /**
     * Tag id from the tag-mode response, sent with each label click report. It stays 0 when the
     * response carries no tag or when another mode is used.
     */
    private int mTagId;
    /**
     * Upper bound on channel tabs: fourteen parsed channels give ten tabs, while three give three.
     */
    private static final int SECOND_LABEL_COUNT = 10;

    /**
     * Created by the first showBottomDrawerView call and reused by later calls;
     * OnItemClickListener reads options back from it by position.
     */
    private BottomOptionAdapter mBottomListAdapter;
    private AHPhotoUpDrawer mUpDrawer;
    /**
     * Callback id from the most recent showBottomDrawerView call, used when a drawer item sends
     * its answer to the web page.
     */
    private String mDrawerCallBackId;
    private AHExtendedSlidingTabBar mAHExtendedSlidingTabBar;

    /**
     * Uses the default label browser layout.
     */
    public LabelBrowser(Context context, TransitionBean transitionBean) {
        this(context, R.layout.layout_label_browser, transitionBean);
    }

    /**
     * Passes the given layout to the base browser; initView expects that layout to contain all the
     * label browser view ids.
     */
    public LabelBrowser(Context context, int resouceId, TransitionBean transitionBean) {
        super(context, resouceId, transitionBean);
    }

    @Override
    public void initView() {
        // Looks up every view this browser uses. initData and setEvent dereference these fields,
        // so both need this to have run first.
        mLabelBrowserRL = (RelativeLayout) viewFindById(R.id.label_browser_rl);
        mLabelNavigationBar = (ArticleNavigationBar) viewFindById(R.id.label_browser_navbar);
        mLabelNavigationLine = viewFindById(R.id.label_browser_tipline);
        mAHExtendedSlidingTabBar =(AHExtendedSlidingTabBar) viewFindById(R.id.label_sliding_tab_bar);
        mAuthorViewPager = (AHViewPager) viewFindById(R.id.label_view_pager);
        mLabelAHErrorLayout = (AHErrorLayout) viewFindById(R.id.label_browser_errorlayout);

        // The bottom drawer is built and given its click listener here, so showBottomDrawerView
        // only has to set the adapter and open it.
        mUpDrawer = (AHPhotoUpDrawer) viewFindById(R.id.activity_browser_item_drawer);
        mUpDrawer.setStyle(true);
        mUpDrawer.createDrawer();
        mUpDrawer.setListOnItemClickListener(new OnItemClickListener());
        // The share drawer is handed to the base browser rather than kept in a field here.
        AHShareDrawer shareDrawer = (AHShareDrawer) viewFindById(R.id.activity_browser_share_drawer);
        setShareDrawer(shareDrawer);

        setRooterLayout(mLabelBrowserRL);
    }

    @Override
    public void initData() {
        // Runs the base setup first, then shows the loading view until one of the three modes
        // delivers tabs or reports a failure.
        super.initData();
        // The error layout is given to the base browser before showLoadingView and before any
        // loadingFailed call that a request may trigger.
        setAHErrorLayout(mLabelAHErrorLayout);
        showLoadingView();
        mLabelNavigationLine.setVisibility(View.GONE);
        mLabelNavigationBar.init(1);
        // Keeps the layout's default title when the bean carries none.
        if (!TextUtils.isEmpty(mTransitionBean.title)) {
            mLabelNavigationBar.setTitleText(mTransitionBean.title);
        }
        // Created only if absent, so any positions already recorded stay marked as loaded.
        if (mPrePagseSelectPositionMap == null) {
            mPrePagseSelectPositionMap = new SparseArray<>();
        }
        // Must run before any tab data is applied, because it creates mAuthorTabBar, which both
        // init*SlidingTabBarData methods bind the pager to, and it attaches the page listener.
        initAuthorSlidingTabBar();
        // The mode name alone picks the data source; the retry handler in setEvent also checks the
        // page type.
        if ("extend-tag-name".equals(mTransitionBean.modeName)) {
            getLableBrowserData();
        } else if ("extend-ricegroup-manage".equals(mTransitionBean.modeName)) {
            getFansGroupManager();
        } else {
            // In default mode a fixed title replaces the bean's title in the bar, but
            // mTransitionBean.title is still used to choose which channel tab opens first.
            mLabelNavigationBar.setTitleText("内容分类");
            HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
            // The cached response stored under SecondLabelServant.TAG supplies the channel list;
            // element 1 of the returned array is the JSON body that gets used.
            String cacheData[] = httpCacheDb.search(SecondLabelServant.TAG);
            String cacheJson = "";
            if (!TextUtils.isEmpty(cacheData[1])) {
                cacheJson = cacheData[1];
            } else {
                // When nothing is cached, a built-in response with fourteen channels and empty tag
                // lists is used instead, so this mode can still build tabs.
                cacheJson = "{\n" +
                        "    \"message\":\"\",\n" +
                        "    \"result\":[\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":10001,\n" +
                        "            \"channelname\":\"关注\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30055\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":10000,\n" +
                        "            \"channelname\":\"推荐\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30003\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":10002,\n" +
                        "            \"channelname\":\"精选\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":1,\n" +
                        "            \"channelname\":\"车评\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":2,\n" +
                        "            \"channelname\":\"用车\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":3,\n" +
                        "            \"channelname\":\"技术\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":4,\n" +
                        "            \"channelname\":\"玩车\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":5,\n" +
                        "            \"channelname\":\"行业\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":6,\n" +
                        "            \"channelname\":\"二手车\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":7,\n" +
                        "            \"channelname\":\"旅行\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":8,\n" +
                        "            \"channelname\":\"新能源\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":9,\n" +
                        "            \"channelname\":\"热点\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":10,\n" +
                        "            \"channelname\":\"文化\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"channelappname\":\"\",\n" +
                        "            \"channelid\":11,\n" +
                        "            \"channelname\":\"车展\",\n" +
                        "            \"isshow\":false,\n" +
                        "            \"order\":0,\n" +
                        "            \"showBadge\":false,\n" +
                        "            \"sourceid\":\"30004\",\n" +
                        "            \"tags\":[\n" +
                        "\n" +
                        "            ]\n" +
                        "        }\n" +
                        "    ],\n" +
                        "    \"returncode\":0\n" +
                        "}\n" +
                        "\n";
            }
            // This check always passes here, since cacheJson is either a non-empty cached body or
            // the built-in text.
            if (!TextUtils.isEmpty(cacheJson)) {
                // If parsing gives no result or an empty channel list, the loading view stays up
                // and no tabs are built.
                SecondLabelResultEntity result = JsonParser.fromJson(cacheJson, SecondLabelResultEntity.class);
                if (result != null) {
                    List<SecondLabelEntity> secondLabelEntitys = result.getResult();
                    if (secondLabelEntitys != null && secondLabelEntitys.size() > 0) {
                        hideLoadingView();
                        mSecondLabels = secondLabelEntitys;
                        initSecondLabelSlidingTabBarData(mSecondLabels);
                    }
                }
            }
        }
    }

    @Override
    public void setEvent() {
        // The left arrow and the search back button both close the page; the search views may be
        // absent from the bar, hence the null checks.
        mLabelNavigationBar.setLeftOnClickListener(this);
        if (mLabelNavigationBar.getSearchBackView() != null) {
            mLabelNavigationBar.getSearchBackView().setOnClickListener(this);
        }
        if (mLabelNavigationBar.getSearchView() != null) {
            mLabelNavigationBar.getSearchView().setOnClickListener(this);
        }
        mLabelAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                // Retry depends on both page type and mode name. A tag-list page reloads only in
                // tag mode, a group-manager page reloads only in group-manage mode, and every
                // other page type falls back to the base browser's retry.
                if (CommonPageType.TagList.value() == mTransitionBean.pageType) {
                    showLoadingView();
                    if ("extend-tag-name".equals(mTransitionBean.modeName)) {
                        getLableBrowserData();
                    }
                } else if (CommonPageType.RiceGroupManagerMyPage.value() == mTransitionBean.pageType) {
                    showLoadingView();
                    if ("extend-ricegroup-manage".equals(mTransitionBean.modeName)) {
                        getFansGroupManager();
                    }
                } else {
                    retryOnFailStatusAction();
                }
            }

            // Nothing is done for the no-data state.
            @Override
            public void onNoDataStatusAction(View v) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result gets an answer. The request code is reused as the JavaScript
        // callback id, and the reply goes to the current tab's web view.
        if (resultCode == Activity.RESULT_OK) {
            // 获取用户信息
            JSONObject jsonObject = null;
            try {
                // The reply carries result 1 and a userInfo object holding the current user's
                // token, or an empty string when there is no user, plus an empty userAgent.
                jsonObject = new JSONObject();
                jsonObject.put("result", 1);
                JSONObject userInfoJO = new JSONObject();
                userInfoJO.put("userAuth", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "");
                userInfoJO.put("userAgent", "");
                jsonObject.put("userInfo", userInfoJO);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            JHJSBridge.callbackJS(getCurrentJHWebView(), String.valueOf(requestCode), jsonObject);
        }
    }

    /**
     * Returns the web view of the page under the current tab. It returns null before tabs are
     * built or when that page is not a LabelTabContainView.
     */
    public JHWebView getCurrentJHWebView() {
        if (mAuthorViewPager != null && mFragmentList != null && mFragmentList.size() > 0) {
            int index = mAuthorViewPager.getCurrentItem();
            // The pager's current index is used directly as a list index, which relies on one page
            // having been added per tab.
            JHBaseBrowser jHBaseBrowser = mFragmentList.get(index);
            if (jHBaseBrowser != null && jHBaseBrowser instanceof LabelTabContainView) {
                LabelTabContainView labelTabContainView = (LabelTabContainView) jHBaseBrowser;
                if (labelTabContainView != null) {
                    return labelTabContainView.getJHWebView();
                }
            }
        }
        return null;
    }


    /**
     * Tag mode requests tabs for the tagid entry of the bean's param map. With no map or no tagid,
     * no request is made and the loading view stays up.
     */
    private void getLableBrowserData() {
        LabelTabServant labelTabServant = new LabelTabServant();
        if (mTransitionBean.param != null && mTransitionBean.param.get("tagid") != null) {
            labelTabServant.getLabelTagData(mTransitionBean.param.get("tagid"), new ResponseListener<LabelTabEntity>() {
                        @Override
                        public void onReceiveData(LabelTabEntity labelTabEntity, EDataFrom eDataFrom, Object o) {
                            // A null response is treated as a failure, while a response without a
                            // result leaves the loading view as it is.
                            if (labelTabEntity != null) {
                                LabelTabResultEntity labelTabResultEntity = labelTabEntity.getResult();
                                if (labelTabResultEntity != null) {
                                    hideLoadingView();
                                    // Labels are stored before the tabs are built, because
                                    // onPageSelected reads them to set labelid and to report
                                    // clicks.
                                    mLabels = labelTabResultEntity.getLabels();
                                    initLabelSlidingTabBarData(mLabels);
                                    TagEntity tagEntity = labelTabResultEntity.getTag();
                                    if (tagEntity != null) {
                                        // The tag id is kept only when the response includes a
                                        // tag; otherwise mTagId keeps its earlier value.
                                        mTagId = labelTabResultEntity.getTag().getTagid();
                                    }
                                }
                            } else {
                                loadingFailed(mLoadFailedCallbackId);
                            }
                        }

                        @Override
                        public void onFailure(AHError ahError, Object o) {
                            super.onFailure(ahError, o);
                            loadingFailed(mLoadFailedCallbackId);
                        }
                    }
            );
        }
    }


    /**
     * In group-manage mode the result list itself becomes the tab labels; a null response or a
     * null result shows the failure state.
     */
    private void getFansGroupManager() {
        RiceGroupManagerServant labelTabServant = new RiceGroupManagerServant();
        labelTabServant.getRequestParams(new ResponseListener<RiceGroupManagerResult>() {
                    @Override
                    public void onReceiveData(RiceGroupManagerResult labelTabEntity, EDataFrom eDataFrom, Object o) {
                        if (labelTabEntity == null || labelTabEntity.getResult() == null) {
                            loadingFailed(mLoadFailedCallbackId);
                        } else {
                            hideLoadingView();
                            mLabels = labelTabEntity.getResult();
                            initLabelSlidingTabBarData(mLabels);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object o) {
                        // A network failure shows the failure state, using the base browser's
                        // failure callback id.
                        super.onFailure(ahError, o);
                        loadingFailed(mLoadFailedCallbackId);
                    }
                }
        );
    }

    private void initAuthorSlidingTabBar() {
        mAuthorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPage, float pageOffset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG, "current viewpager select:" + position);
                // Single video playback state is cleared and cancelNetherSwap is called on every
                // selection, before the new page is set up.
                SinglePlayManage.getInstance().clearSinglePlayManage();
                SinglePlayManage.getInstance().cancelNetherSwap();
                // Positions outside the page list only skip page setup; the click report below
                // still runs.
                if (EmptyUtil.isNotEmpty(mFragmentList) && mFragmentList.size() > position) {
                    JHBaseBrowser baseWebViewFragment = mFragmentList.get(position);
                    // On the first selection of a position, the page's id is set, its page is
                    // loaded and its web view is recorded. For example, the first swipe to tab 2
                    // in tag mode sets labelid to the id of mLabels[2], loads tab 2 and stores
                    // map[2]; later returns to tab 2 only rewrite labelid.
                    if (mPrePagseSelectPositionMap != null && mPrePagseSelectPositionMap.get(position) == null) {
                        mAuthorViewPager.setCurrentItem(position);
                        if (baseWebViewFragment instanceof LabelTabContainView) {
                            LabelTabContainView labelTabContainView = (LabelTabContainView) baseWebViewFragment;
                            if (labelTabContainView != null) {
                                // labelid is written when mLabels has entries, otherwise channelid
                                // comes from mSecondLabels. The one mTransitionBean is passed to
                                // the page, so its param map holds the id of the most recently
                                // selected tab.
                                if (mTransitionBean.param != null) {
                                    if (mLabels != null && mLabels.size() > 0) {
                                        if (mLabels.get(position) != null) {
                                            mTransitionBean.param.put("labelid", mLabels.get(position).getId() + "");
                                        }
                                    } else if (mSecondLabels != null && mSecondLabels.size() > 0 && mSecondLabels.get(position) != null) {
                                        mTransitionBean.param.put("channelid", mSecondLabels.get(position).getChannelid() + "");
                                    }
                                }
                                labelTabContainView.setTransitionBean(mTransitionBean);
                                labelTabContainView.loadTestPage();
                            }
                            labelTabContainView.setListener(LabelBrowser.this, LabelBrowser.this);
                            mPrePagseSelectPositionMap.put(position, baseWebViewFragment.getJHWebView());
                        }
                    } else {
                        // For a page that is already loaded, only the id and the bean are
                        // refreshed and nothing is reloaded.
                        if (mTransitionBean.param != null) {
                            if (mLabels != null && mLabels.size() > 0) {
                                if (mLabels.get(position) != null) {
                                    mTransitionBean.param.put("labelid", mLabels.get(position).getId() + "");
                                }
                            } else if (mSecondLabels != null && mSecondLabels.size() > 0 && mSecondLabels.get(position) != null) {
                                mTransitionBean.param.put("channelid", mSecondLabels.get(position).getChannelid() + "");
                            }
                        }
                        if (baseWebViewFragment != null && baseWebViewFragment instanceof LabelTabContainView) {
                            baseWebViewFragment.setTransitionBean(mTransitionBean);
                        }
                    }
                }

                // Every selection, first or repeat, reports a click: a label click with mTagId in
                // the label modes, or a channel click otherwise.
                if (mLabels != null && mLabels.size() > 0) {
                    if (mLabels.get(position) != null) {
                        PVPlatformUtil.generateLabelClick(mTagId + "", mLabels.get(position).getId() + "");
                    }
                } else if (mSecondLabels != null && mSecondLabels.size() > 0 && mSecondLabels.get(position) != null) {
                    PVPlatformUtil.generateChannelClick(mSecondLabels.get(position).getChannelid() + "");
                }
                // The overlay manager is pointed at the newly current web view so it follows that
                // page's scrolling.
                if (mOverlayScreenManager != null) {
                    mOverlayScreenManager.setViewOnScrollChange(getCurrentJHWebView());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tab bar is created with no underline and with text zoom set to 20, then placed
        // inside the extended sliding bar. Its pager is bound only once tabs exist.
        mAuthorTabBar = new AHViewPagerTabBar(mContext);
        mAuthorTabBar.setUnderlineVisible(false);
        mAuthorTabBar.enableTextSizeZoom(20);
        mAHExtendedSlidingTabBar.setShowScrollCover(true);
        mAHExtendedSlidingTabBar.setSlidingTabBar(mAuthorTabBar);
    }

    /**
     * Builds one title and one page per non-null label, then loads and records the first page.
     */
    private void initLabelSlidingTabBarData(List<AuthorInfoLabel> labels) {
        List<String> titleList = new ArrayList<String>();
        if (labels != null && labels.size() > 0) {

            // Null labels get no title and no tab and are removed from the list, so the tab count
            // equals the number of non-null labels and positions match list indices.
            for (int i = 0; i < labels.size(); i++) {
                AuthorInfoLabel authorInfoLabel = labels.get(i);
                if (authorInfoLabel != null) {
                    titleList.add(authorInfoLabel.getName());
                } else {
                    labels.remove(i);
                    i--;
                }
            }

            // The list is created once and pages are appended one per title, so titles and pages
            // line up by index.
            if (mFragmentList == null) {
                mFragmentList = new ArrayList<JHBaseBrowser>();
            }
            for (int i = 0; i < titleList.size(); i++) {
                LabelTabContainView labelTabContainView = new LabelTabContainView(mContext, mTransitionBean);
                labelTabContainView.setBrowser(this);
                mFragmentList.add(labelTabContainView);
            }
            // The adapter gets both the page list and the title list, which match in length and
            // order.
            mAuthorViewAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, titleList);
            mAuthorViewPager.setAdapter(mAuthorViewAdapter);
            mAuthorTabBar.setViewPager(mAuthorViewPager);
            mAuthorTabBar.setIsCenterMode(false);
            mAuthorTabBar.setIndicatorVisible(true);
            // Selecting the item that is already current does not fire onPageSelected, so the
            // first page is set up directly below.
            mAuthorViewPager.setCurrentItem(0);

            int index = mAuthorViewPager.getCurrentItem();
            JHBaseBrowser jhBaseBrowser = mFragmentList.get(index);
            if (jhBaseBrowser != null) {
                if (jhBaseBrowser instanceof LabelTabContainView) {
                    LabelTabContainView labelTabContainView = (LabelTabContainView) jhBaseBrowser;
                    if (labelTabContainView != null) {
                        if (mTransitionBean.param != null) {
                            // Only labelid is set on this path, since it serves the two label
                            // modes.
                            if (labels.get(index) != null) {
                                mTransitionBean.param.put("labelid", labels.get(index).getId() + "");
                            }
                        }
                        labelTabContainView.setTransitionBean(mTransitionBean);
                        labelTabContainView.loadTestPage();
                    }
                    labelTabContainView.setListener(this, this);
                }
                if (mPrePagseSelectPositionMap == null) {
                    mPrePagseSelectPositionMap = new SparseArray<JHWebView>();
                }
                // Recording position 0 makes a later selection of the first tab skip reloading.
                mPrePagseSelectPositionMap.put(index, jhBaseBrowser.getJHWebView());
            }
        }
    }

    //default show first 10 label
    private void initSecondLabelSlidingTabBarData(List<SecondLabelEntity> labels) {
        // Tab to open first. It stays 0 unless a channel name equals mTransitionBean.title.
        int currentSecondLabelPosition = 0;
        List<String> titleList = new ArrayList<String>();
        // Null labels are removed first, so tab titles, pages and list positions match.
        if (labels != null) {
            labels.removeAll(Collections.singleton(null));
        }
        if (labels != null && labels.size() > 0) {
            // Only the first SECOND_LABEL_COUNT channels become tabs; later channels stay in the
            // list but get no tab.
            int labelCount = Math.min(SECOND_LABEL_COUNT, labels.size());

            for (int i = 0; i < labelCount; i++) {
                SecondLabelEntity authorInfoLabel = labels.get(i);
                if (authorInfoLabel != null) {
                    titleList.add(authorInfoLabel.getChannelname());
                    // When several names match, the last one wins. For example, if the title
                    // equals the third channel's name, tab 2 opens first.
                    if (TextUtils.equals(mTransitionBean.title, authorInfoLabel.getChannelname())) {
                        currentSecondLabelPosition = i;
                    }
                }
            }

            if (mFragmentList == null) {
                mFragmentList = new ArrayList<JHBaseBrowser>();
            }
            // One page is built per tab, using the same capped count as the titles.
            for (int i = 0; i < labelCount; i++) {
                LabelTabContainView labelTabContainView = new LabelTabContainView(mContext, mTransitionBean);
                labelTabContainView.setBrowser(this);
                mFragmentList.add(labelTabContainView);
            }
            mAuthorViewAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, titleList);
            mAuthorViewPager.setAdapter(mAuthorViewAdapter);
            mAuthorTabBar.setViewPager(mAuthorViewPager);
            // Opens the matching tab, or tab 0 when no channel name matched.
            mAuthorViewPager.setCurrentItem(currentSecondLabelPosition);

            // The selected page is set up here with its channelid and recorded in the map, as on
            // the label path.
            int index = mAuthorViewPager.getCurrentItem();
            JHBaseBrowser jhBaseBrowser = mFragmentList.get(index);
            if (jhBaseBrowser != null) {
                if (jhBaseBrowser instanceof LabelTabContainView) {
                    LabelTabContainView labelTabContainView = (LabelTabContainView) jhBaseBrowser;
                    if (labelTabContainView != null) {
                        if (mTransitionBean.param != null) {
                            if (labels.get(index) != null) {
                                mTransitionBean.param.put("channelid", labels.get(index).getChannelid() + "");
                            }
                        }
                        labelTabContainView.setTransitionBean(mTransitionBean);
                        labelTabContainView.loadTestPage();
                    }
                    labelTabContainView.setListener(this, this);
                }
                if (mPrePagseSelectPositionMap == null) {
                    mPrePagseSelectPositionMap = new SparseArray<JHWebView>();
                }
                mPrePagseSelectPositionMap.put(index, jhBaseBrowser.getJHWebView());
            }
            // The overlay manager is bound to the page just set up.
            if (mOverlayScreenManager != null) {
                mOverlayScreenManager.setViewOnScrollChange(getCurrentJHWebView());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the left arrow and the search back button close the browser, while the search field
        // opens the search screen.
        switch (v.getId()) {
            case R.id.article_nav_left:
            case R.id.nav_middle_search_back:
                finish();
                break;
            case R.id.nav_middle_search_ll:
                SchemaInvokeUtil.startSearchActivity(mContext);
                break;
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first. Then each page's web view is removed from ClientNoticeManager,
        // its XHR servant is released and the web view itself is released.
        super.destroy();
        if (mFragmentList != null) {
            for (int i = 0; i < mFragmentList.size(); i++) {
                JHBaseBrowser jhBaseBrowser = mFragmentList.get(i);
                if (jhBaseBrowser != null && jhBaseBrowser instanceof LabelTabContainView) {
                    LabelTabContainView labelTabContainView = (LabelTabContainView) jhBaseBrowser;
                    if (labelTabContainView != null) {
                        ClientNoticeManager.removeKCWebView(labelTabContainView.getJHWebView());
                        JHXMLHttpRequestManager.releaseServant(labelTabContainView.getJHWebView());
                        labelTabContainView.releaseWebView();
                    }
                }
            }
        }
        // The position map and both label lists are cleared and dropped.
        if (mPrePagseSelectPositionMap != null) {
            mPrePagseSelectPositionMap.clear();
            mPrePagseSelectPositionMap = null;
        }
        if (mLabels != null) {
            mLabels.clear();
            mLabels = null;
        }
        if (mSecondLabels != null) {
            mSecondLabels.clear();
            mSecondLabels = null;
        }
        // The overlay manager's servant and its registration are both destroyed.
        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.destoryServant();
            mOverlayScreenManager.destoryRegister();
        }
    }

    /**
     * Opens the bottom drawer with the given options. The callback id is stored even when the list
     * is empty, in which case the drawer is not opened.
     */
    public void showBottomDrawerView(List<BottomOptionEntity> bottomOptionList, String callBackId) {
        mDrawerCallBackId = callBackId;
        if (!EmptyUtil.isEmpty(bottomOptionList)) {
            if (mBottomListAdapter == null) {
                mBottomListAdapter = new BottomOptionAdapter(mContext);
            }
            mBottomListAdapter.setList(bottomOptionList);
            mUpDrawer.setBottomListAdapter(mBottomListAdapter);
            mUpDrawer.setVisibility(View.VISIBLE);
            // The drawer is made visible and brought to the front so it draws above the pager
            // before opening.
            mUpDrawer.bringToFront();
            mUpDrawer.openDrawer();
        }
    }

    /**
     * Handles drawer item clicks; only some of them send an answer to the web page.
     */
    private class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long id) {
            // A click reported at position 999 only hides and closes the drawer.
            if (position == 999) {
                if (mUpDrawer != null) {
                    mUpDrawer.setVisibility(View.GONE);
                    mUpDrawer.closeDrawer();
                }
            } else {
                // Positions past the adapter's item count are ignored.
                if (position < mBottomListAdapter.getCount()) {
                    BottomOptionEntity bottomOptionEntity = (BottomOptionEntity) mBottomListAdapter.getItem(position);
                    if (bottomOptionEntity != null) {
                        // Options of type 1 do nothing. Any other type closes the drawer, and only
                        // mold -1 also answers the page.
                        if (bottomOptionEntity.getType() != 1) {
                            int mold = bottomOptionEntity.getMold();
                            mUpDrawer.closeDrawer();
                            mUpDrawer.setVisibility(View.GONE);
                            if (mold == -1) {
                                // 返回数据到H5页面
                                JSONObject crateJsonObject = null;
                                try {
                                    crateJsonObject = new JSONObject();
                                    // The reply holds returncode 0, an empty message, the clicked
                                    // position as result and the option's code. It goes to the
                                    // callback id saved by showBottomDrawerView.
                                    crateJsonObject.put("returncode", 0);
                                    crateJsonObject.put("message", "");
                                    crateJsonObject.put("result", position);
                                    crateJsonObject.put("code", bottomOptionEntity.getCode());
                                } catch (JSONException e) {
                                    LogUtil.e(TAG, e.getMessage());
                                }
                                JHJSBridge.callbackJS(getCurrentJHWebView(), mDrawerCallBackId,
                                        crateJsonObject);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Left icon, circle icon, right text, right icon, alpha, back and switch requests from the
     * pages are accepted but not acted on.
     */
    @Override
    public void setNavLeftIcon(JHArgList aArgList) {

    }

    @Override
    public void setNavLeftSecondIcon(JHArgList aArgList) {

    }

    @Override
    public void setNavCircleIcon(JHWebView aWebView, String aCallbackId, String aDefaultUrl, String aUrl) {

    }

    /**
     * Only a non-empty title from the page replaces the bar title, and the callback id gets no
     * answer.
     */
    @Override
    public void setNavTitle(String aCallBackId, JHArgList aArgList) {
        if (aArgList != null) {
            String title = aArgList.getString("title");
            if (!TextUtils.isEmpty(title)) {
                mLabelNavigationBar.setTitleText(title);
            }
        }
    }

    @Override
    public void setRightText(String aCallBackId, JHArgList aArgList) {

    }

    @Override
    public void setNavRightFirstIcon(JHWebView aWebView, String aCallbackId, String aDefaultUrl, String aPressUrl, String aUrl) {

    }

    @Override
    public void setNavRightSecondIcon(JHWebView aWebView, String aCallbackId, String aDefaultUrl, String aPressUrl, String aUrl) {

    }

    @Override
    public void setNavAlpha(String aCallbackId, String aUrl) {

    }

    @Override
    public void pageBack(JHArgList aArgList, String aCallbackId, String aUrl) {

    }

    @Override
    public void setSwitchNavigation(JHWebView aWebView, String aCallbackId) {

    }

    /**
     * Forwards page-finished events to the base browser's pageLoadFinished.
     */
    public void setPageFinished(JHWebView aWebView, JHArgList aArgList, String aUrl) {
        super.pageLoadFinished(aWebView, aArgList, aUrl);
    }
}

/*
 * Shows a ranking screen as a row of tabs over a pager, with one web page for each ranking label.
 * initData wires the pager listener and, in the ranking mode, requests the labels through
 * RankTabServant. The reply builds one LabelTabContainView per label, an adapter and the tab bar,
 * then loads the page at the remembered position. Pages load lazily: onPageSelected loads a page
 * the first time its position is chosen and records it in a position map, and later visits only
 * refresh the label parameters. All pages are handed the same mTransitionBean, whose param map is
 * overwritten with the chosen label's id and name each time.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.xhr.JHXMLHttpRequestManager;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.AuthorFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.bean.AuthorInfoLabel;
import com.calbedor.plugin.uchuang.bean.LabelTabEntity;
import com.calbedor.plugin.uchuang.bean.LabelTabResultEntity;
import com.calbedor.plugin.uchuang.bean.SecondLabelEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.RankTabServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.view.CheJiaHaoViewPager;
import com.calbedor.plugin.uchuang.view.LabelTabContainView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排行页面
 */
public class RankBrowser extends NavBaseBrowser {
    private static final String TAG = RankBrowser.class.getSimpleName();
    private AHExtendedSlidingTabBar mAHExtendedSlidingTabBar;
    private CheJiaHaoViewPager mAuthorViewPager;
    private AuthorFragmentStatePagerAdapter mAuthorViewAdapter;
    private AHViewPagerTabBar mAuthorTabBar;
    /**
     * Pages in pager order, one per label title; the list is cleared and refilled each time label
     * data arrives.
     */
    private List<JHBaseBrowser> mFragmentList;
    /**
     * Labels indexed by pager position; onPageSelected and the rebuild read the label at the
     * selected position.
     */
    private List<AuthorInfoLabel> mLabels;
    /**
     * Read only when mLabels is null or empty, to report a channel click instead of a label click.
     */
    private List<SecondLabelEntity> mSecondLabels;
    /**
     * Positions whose page has already been loaded, mapped to that page's web view; the presence
     * of a key is what marks a position as loaded.
     */
    private SparseArray<JHWebView> mPrePagseSelectPositionMap;
    /**
     * Last selected position, so a reload, such as the error-layout retry, reopens the same tab
     * when it still exists.
     */
    private int mLastPosition;

    public RankBrowser(Context context, TransitionBean transitionBean) {
        super(context, transitionBean);
    }

    @Override
    public void initContentView() {
        // Inflated without a parent and then attached to the container supplied by the base
        // browser.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_rank_browser, null);
        mAHExtendedSlidingTabBar = (AHExtendedSlidingTabBar) rootView.findViewById(R.id.label_sliding_tab_bar);
        mAuthorViewPager = (CheJiaHaoViewPager) rootView.findViewById(R.id.label_view_pager);
        mContainerBrowser.addView(rootView);
    }

    @Override
    public void initData() {
        super.initData();
        // The loading view stays until a reply with a result arrives, or until a failure calls
        // loadingFailed.
        showLoadingView();
        if (null == mPrePagseSelectPositionMap) {
            mPrePagseSelectPositionMap = new SparseArray<>();
        }
        initAuthorSlidingTabBar();
        // Labels are requested only in this mode; the pager listener and tab bar above are set up
        // in every mode.
        if ("extend-ranking-page".equals(mTransitionBean.modeName)) {
            getRankPageData();
        }
    }

    @Override
    public void setEvent() {
        super.setEvent();
        vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View v) {

            }

            @Override
            public void onFailStatusAction(View v) {
                // Retry repeats the same label request, which rebuilds all pages; mLastPosition
                // brings the pager back to the tab shown before.
                if ("extend-ranking-page".equals(mTransitionBean.modeName)) {
                    getRankPageData();
                }
            }
        });
    }

    /**
     * Returns the web view of the page under the pager's current item, or null before pages exist
     * or when that page is not a LabelTabContainView.
     */
    public JHWebView getCurrentJHWebView() {
        if (mAuthorViewPager != null && mFragmentList != null && mFragmentList.size() > 0) {
            int currentIndex = mAuthorViewPager.getCurrentItem();
            JHBaseBrowser jhBaseBrowser = mFragmentList.get(currentIndex);
            if (null != jhBaseBrowser && jhBaseBrowser instanceof LabelTabContainView) {
                LabelTabContainView tabContainView = (LabelTabContainView) jhBaseBrowser;
                if (tabContainView != null) {
                    return tabContainView.getJHWebView();
                }
            }
        }
        return null;
    }

    /**
     * 初始化slidingTabBar
     */
    private void initAuthorSlidingTabBar() {
        // Starts enabled because the pager opens on position 0; onPageSelected keeps it enabled
        // only for the first page.
        mAuthorViewPager.setDispatchTouchEvent(true);
        mAuthorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that initRankSlidingTabBarData can reopen this tab after a reload.
                mLastPosition = position;
                if (0 == position) {
                    mAuthorViewPager.setDispatchTouchEvent(true);
                } else {
                    mAuthorViewPager.setDispatchTouchEvent(false);
                }
                LogUtil.d(TAG, "current viewpager select:" + position);
                // Player state shared across pages is reset on every switch, so playback tied to
                // the previous page does not carry over.
                SinglePlayManage.getInstance().clearSinglePlayManage();
                SinglePlayManage.getInstance().cancelNetherSwap();
                // A position already in the map has a loaded page, so only labelid and labelname
                // are updated and passed on. A null map also takes this branch, so it never
                // triggers a load.
                if (null == mPrePagseSelectPositionMap || null != mPrePagseSelectPositionMap.get(position)) {
                    // 已加载过的页面只更新参数
                    if (mFragmentList != null && mFragmentList.size() > position) {
                        JHBaseBrowser jhBaseBrowser = mFragmentList.get(position);
                        if (mTransitionBean.param != null && mLabels != null && mLabels.size() > 0 && mLabels.get(position) != null) {
                            mTransitionBean.param.put("labelid", "" + mLabels.get(position).getId());
                            mTransitionBean.param.put("labelname", "" + mLabels.get(position).getName());
                        }
                        if (null != jhBaseBrowser && jhBaseBrowser instanceof LabelTabContainView) {
                            jhBaseBrowser.setTransitionBean(mTransitionBean);
                        }
                    }
                } else {
                    // First visit to this position: the page gets the label parameters, loads its
                    // content, takes this browser as its listener and is recorded in the map, so
                    // the next selection skips loading.
                    mAuthorViewPager.setCurrentItem(position);
                    JHBaseBrowser jhBaseBrowser = mFragmentList.get(position);
                    if (jhBaseBrowser instanceof LabelTabContainView) {
                        LabelTabContainView labelTabContainView = (LabelTabContainView) jhBaseBrowser;
                        if (labelTabContainView != null) {
                            if (mTransitionBean.param != null && mLabels != null && mLabels.size() > 0 && null != mLabels.get(position)) {
                                mTransitionBean.param.put("labelid", "" + mLabels.get(position).getId());
                                mTransitionBean.param.put("labelname", "" + mLabels.get(position).getName());
                            }
                            labelTabContainView.setTransitionBean(mTransitionBean);
                            labelTabContainView.loadTestPage();
                            labelTabContainView.setListener(RankBrowser.this, RankBrowser.this);
                        }
                        mPrePagseSelectPositionMap.put(position, jhBaseBrowser.getJHWebView());
                    }
                }
                // Analytics: the label id is sent as both arguments; the channel id is used only
                // when there are no labels.
                if (mLabels != null && mLabels.size() > 0) {
                    if (mLabels.get(position) != null) {
                        PVPlatformUtil.generateLabelClick(mLabels.get(position).getId() + "", mLabels.get(position).getId() + "");
                    }
                } else if (mSecondLabels != null && mSecondLabels.size() > 0) {
                    if (mSecondLabels.get(position) != null) {
                        PVPlatformUtil.generateChannelClick(mSecondLabels.get(position).getChannelid() + "");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab bar is created here but is bound to the pager only in initRankSlidingTabBarData,
        // once an adapter exists.
        mAuthorTabBar = new AHViewPagerTabBar(mContext);
        mAuthorTabBar.setUnderlineVisible(false);
        mAuthorTabBar.enableTextSizeZoom(20);
        mAHExtendedSlidingTabBar.setShowScrollCover(true);
        mAHExtendedSlidingTabBar.setSlidingTabBar(mAuthorTabBar);
    }

    /**
     * 排行榜
     */
    private void getRankPageData() {
        RankTabServant rankTabServant = new RankTabServant();
        rankTabServant.getRankTagData(new ResponseListener<LabelTabEntity>() {
            @Override
            public void onReceiveData(LabelTabEntity labelTabEntity, EDataFrom eDataFrom, Object o) {
                // A null entity is treated as a failure; an entity whose result is null changes
                // nothing, and the loading view remains.
                if (labelTabEntity != null) {
                    LabelTabResultEntity resultEntity = labelTabEntity.getResult();
                    if (resultEntity != null) {
                        hideLoadingView();
                        // Kept so onPageSelected can read the id and name for each position. Null
                        // labels are dropped so that positions match the pages.
                        mLabels = resultEntity.getLabels();
                        if (mLabels != null) {
                            mLabels = new ArrayList<>(mLabels);
                            mLabels.removeAll(Collections.singleton(null));
                        }
                        initRankSlidingTabBarData(mLabels);
                    }
                } else {
                    loadingFailed(mLoadFailedCallbackId);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                // Network failures take the same loadingFailed path as a null entity.
                loadingFailed(mLoadFailedCallbackId);
            }
        });

    }

    /**
     * 用排行标签的名称生成标题，并为每个标题创建页面
     *
     * @param labels 作者标签
     */
    private void initRankSlidingTabBarData(List<AuthorInfoLabel> labels) {
        List<String> titleList = new ArrayList<>();
        // With null or empty labels nothing is rebuilt, so the pages from an earlier load stay in
        // place.
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                AuthorInfoLabel authorInfoLabel = labels.get(i);
                if (authorInfoLabel != null) {
                    titleList.add(authorInfoLabel.getName());
                }
            }
            // The same list object is reused on reload; its old pages are dropped and one fresh
            // page is made per title.
            if (null == mFragmentList) {
                mFragmentList = new ArrayList<>();
            } else {
                mFragmentList.clear();
            }
            for (int i = 0; i < titleList.size(); i++) {
                LabelTabContainView fragment = new LabelTabContainView(mContext, mTransitionBean);
                mFragmentList.add(fragment);
            }
            mAuthorViewAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, titleList);
            // The tabs are stretched when the page count is 2, 3 or 4, and also when it is 0. For
            // example, 3 labels sets expand, while 1 or 5 labels leaves the tab bar's setting
            // unchanged.
            if (4 >= mAuthorViewAdapter.getCount() && 1 != mAuthorViewAdapter.getCount()) {
                mAuthorTabBar.setShouldExpand(true);
            }
            mAuthorViewPager.setAdapter(mAuthorViewAdapter);
            mAuthorTabBar.setViewPager(mAuthorViewPager);
            mAuthorTabBar.setIsCenterMode(false);
            mAuthorTabBar.setIndicatorVisible(true);
            // Clamps a position left over from a longer list. For example, last position 5 with 3
            // new pages becomes 0.
            if (mLastPosition >= mFragmentList.size()) {
                mLastPosition = 0;
            }
            mAuthorViewPager.setCurrentItem(mLastPosition);
            final int position = mLastPosition;
            // Only the selected page is loaded here; every other page waits until onPageSelected
            // picks its position for the first time.
            JHBaseBrowser jhBaseBrowser = mFragmentList.get(position);
            if (null != jhBaseBrowser) {
                if (jhBaseBrowser instanceof LabelTabContainView) {
                    LabelTabContainView labelTabContainView = (LabelTabContainView) jhBaseBrowser;
                    if (labelTabContainView != null) {
                        // labels is the null-free mLabels, so its positions line up with
                        // mFragmentList.
                        if (mTransitionBean.param != null && null != labels.get(position)) {
                            mTransitionBean.param.put("labelid", "" + labels.get(position).getId());
                            mTransitionBean.param.put("labelname", labels.get(position).getName());
                        }
                        labelTabContainView.setTransitionBean(mTransitionBean);
                        labelTabContainView.loadTestPage();
                        labelTabContainView.setListener(RankBrowser.this, RankBrowser.this);
                    }
                }
                if (null == mPrePagseSelectPositionMap) {
                    mPrePagseSelectPositionMap = new SparseArray<JHWebView>();
                }
                // Clearing drops the web views of the discarded pages, so each rebuilt page except
                // this one loads on its first selection.
                mPrePagseSelectPositionMap.clear();
                mPrePagseSelectPositionMap.put(position, jhBaseBrowser.getJHWebView());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void pageBack(String jsonCallbackId, String mOptionTag) {
        finish();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Each page's web view is unregistered from the PV, share and notice managers and from the
        // XHR servant before it is released, so those registries do not keep a released view.
        if (null != mFragmentList) {
            for (int i = 0; i < mFragmentList.size(); i++) {
                JHBaseBrowser jhBaseBrowser = mFragmentList.get(i);
                if (null != jhBaseBrowser && jhBaseBrowser instanceof LabelTabContainView) {
                    LabelTabContainView labelTabContainView = (LabelTabContainView) jhBaseBrowser;
                    if (labelTabContainView != null) {
                        ClientPvManager.removeKCWebView(labelTabContainView.getJHWebView());
                        ClientShareManager.removeKCWebView(labelTabContainView.getJHWebView());
                        ClientNoticeManager.removeKCWebView(labelTabContainView.getJHWebView());
                        JHXMLHttpRequestManager.releaseServant(labelTabContainView.getJHWebView());
                        labelTabContainView.releaseWebView();
                    }
                }
            }
        }
        // Nulling the map after destroy sends any later onPageSelected down the branch that loads
        // nothing.
        if (null != mPrePagseSelectPositionMap) {
            mPrePagseSelectPositionMap.clear();
            mPrePagseSelectPositionMap = null;
        }
        if (null != mLabels) {
            mLabels.clear();
            mLabels = null;
        }
        if (null != mSecondLabels) {
            mSecondLabels.clear();
            mSecondLabels = null;
        }
    }

    @Override
    protected JHWebView getChildWebView() {
        // The base browser's child web view is whichever page is currently shown.
        return getCurrentJHWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to every page, not only the visible one, so whichever page started a
        // login can handle it.
        if (mAuthorViewPager != null && EmptyUtil.isNotEmpty(mFragmentList)) {
            for (int index = 0; index < mFragmentList.size(); index++) {
                JHBaseBrowser jhBaseBrowser = mFragmentList.get(index);
                if (null != jhBaseBrowser && jhBaseBrowser instanceof LabelTabContainView) {
                    LabelTabContainView labelTabContainView = (LabelTabContainView) jhBaseBrowser;
                    labelTabContainView.onLoginActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}

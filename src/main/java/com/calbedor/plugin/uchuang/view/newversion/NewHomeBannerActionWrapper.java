/*
 * Builds the home header, made of an image banner and a paged row of action entrances, and handles
 * clicks on both. The constructor inflates the header at once, and callers attach it through
 * getContentView. Banner clicks are sent by the entity type to a detail page, a browser page, a
 * schema or an advert handler, and each records a page-view event. setActionEntrance keeps only
 * the entrances that html/config/config.json marks as shown. It splits them into pages of five,
 * each page a horizontal RecyclerView, and adds those pages to the HorizontalPageView. The
 * indicator count follows the page count, and the current dot follows page scrolling.
 */
package com.calbedor.plugin.uchuang.view.newversion;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.newversion.NewActionBarRecyclerViewAdapter;
import com.calbedor.plugin.uchuang.bean.ActionEntity;
import com.calbedor.plugin.uchuang.bean.ActionEntrance;
import com.calbedor.plugin.uchuang.bean.BannerEntity;
import com.calbedor.plugin.uchuang.bean.WelfareIsShowResultEntity;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.HomePageUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.operate.NewOperateUtil;
import com.calbedor.plugin.uchuang.view.ArticleImageBanner;
import com.calbedor.plugin.uchuang.view.HorizontalPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 顶部banner 活动入口样式
 */
public class NewHomeBannerActionWrapper implements BaseBanner.OnItemClickL {
    private ArticleImageBanner mBannerView;
    private View mBannerParentsView;
    private View mContentView;
    private Context mContext;
    private Fragment mFragment;
    /**
     * Only the adapter and list of the most recently built page are kept; each page built in
     * initActionBarEntranceView overwrites them.
     */
    private NewActionBarRecyclerViewAdapter mActionBarRecyclerViewAdapter;
    private AHCircleAnimFlowIndicator mAHSquareFlowIndicator;
    //滑动view
    private HorizontalPageView mHorizontalPageView;
    //特权顶部view
    private RelativeLayout mHorizontalPageViewRL;
    private RecyclerView mActionBarEntranceRecyclerView;

    public NewHomeBannerActionWrapper(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
        initView();
    }

    private void initView() {
        // With a null context nothing is inflated, so every view field and every getter result
        // stays null.
        if (mContext == null) {
            LogUtil.e("HomeBannerWrapper", "initView,context null");
            return;
        }
        mContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.new_article_platform_list_fragment_header, null);
        mBannerParentsView = mContentView.findViewById(R.id.banner_framelayout);
        mBannerView = (ArticleImageBanner) mContentView.findViewById(R.id.article_banner);

        mHorizontalPageViewRL = (RelativeLayout) mContentView.findViewById(R.id.action_bar_entrance_rl);
        mHorizontalPageView = (HorizontalPageView) mContentView.findViewById(R.id.action_bar_entrance_horizontal_pagerview);

        mAHSquareFlowIndicator = (AHCircleAnimFlowIndicator) mContentView.findViewById(R.id.action_bar_entrance_indicator);

        mAHSquareFlowIndicator.setColorMode(AHCircleAnimFlowIndicator.ColorMode.BLACK);

        // The page view reports whole-page changes, which move the indicator dot to that page.
        mHorizontalPageView.setOnScrollPageChange(new HorizontalPageView.OnScrollPageChange() {
            @Override
            public void onScrollPageChange(int page) {
                setCurrentIndicator(page);
            }
        });

        mBannerView.setEnableRoundCorner(true);
        mBannerView.setOnItemClickL(this);

    }

    @Override
    public void onItemClick(Object item, int position) {
        if (item instanceof BannerEntity) {
            BannerEntity bannerEntity = (BannerEntity) item;
            int type = bannerEntity.getType();
            int mediatype = bannerEntity.getMediatype();
            NewOperateUtil.clickOperate(bannerEntity.getOperationEntity());

            // Type 1 opens an article detail page using the news id and reports the banner's user
            // id.
            if (type == 1) {
                HomePageUtils.handlerPageDetailInvoke(mFragment, mediatype, String.valueOf(bannerEntity.getNewsid()), "",
                        "", "0", 30001, 2, "0");
                PVHomeUtil.generateBannerPVClick(mediatype, bannerEntity.getNewsid(), position + 1, bannerEntity.getUserid(),
                        bannerEntity.getImgurl());
            } else if (type == 2) {
                CommBrowserActivity.invoke(mContext, ((BannerEntity) item).getJumpUrl());
                PVHomeUtil.generateBannerPVClick(mediatype, bannerEntity.getNewsid(), position + 1, 0, bannerEntity.getImgurl());
            } else if (type == 3) {
                SchemaInvokeUtil.invokeGeneralSchema(mContext, ((BannerEntity) item).getJumpUrl());
                PVHomeUtil.generateBannerPVClick(mediatype, bannerEntity.getNewsid(), position + 1, 0, bannerEntity.getImgurl());
            } else {
                // Any other type with jumpTo 1 is an advert. The context is cast to Activity here,
                // so an advert click requires the wrapper to have been built with an Activity.
                if (bannerEntity.getJumpTo() == 1) {
                    PVHomeUtil.pvBannerClick(7, bannerEntity.getId(), position + 1, bannerEntity.getJumpUrl());
                    //广告
                    boolean needProcessClickUrl = AdvertAHSchemaParser.clickAction((Activity) mContext, bannerEntity.getUrl());
                    // The third-party report is sent only when a third-party URL exists and
                    // clickAction returned true.
                    if (!TextUtils.isEmpty(bannerEntity.getThirdadurl())
                            && needProcessClickUrl) {
                        ADPVPushManager.sendThirdAdReport(new String[]{bannerEntity.getThirdadurl()});
                    }
                } else {
                    CommBrowserActivity.invoke(mContext, ((BannerEntity) item).getUrl());
                    PVHomeUtil.generateBannerPVClick(mediatype, bannerEntity.getNewsid(), position + 1, bannerEntity.getUserid(),
                            bannerEntity.getImgurl());
                }
            }
        }
    }

    private void setCurrentIndicator(int lastPosition) {
        if (null != mAHSquareFlowIndicator)
            mAHSquareFlowIndicator.setCurrentIndex(lastPosition);
    }

    public void setActionEntrance(List<ActionEntrance> list) {
        initActionBarEntranceView(list);
    }

    /**
     * Rebuilds the entrance area from scratch. It clears the old pages, filters the input against
     * the config file, splits the result into pages and sets the indicator. A null or empty input
     * hides the whole area.
     */
    private void initActionBarEntranceView(List<ActionEntrance> actionBarEntranceEntitys) {
        if (null != actionBarEntranceEntitys && actionBarEntranceEntitys.size() > 0) {

            if (mHorizontalPageView != null) {
                // Pages live inside the first child of the HorizontalPageView; clearing it keeps
                // repeated calls from stacking old pages beside new ones.
                LinearLayout linerLayout = (LinearLayout) mHorizontalPageView.getChildAt(0);
                if (null != linerLayout) {
                    linerLayout.removeAllViews();
                }
            }

            List<ActionEntrance> mActionBarEntranceEntityList = new ArrayList<ActionEntrance>();
            mActionBarEntranceEntityList.clear();
            // The config is read again on every call. If it cannot be read, no entrance passes the
            // filter and the area is hidden.
            ActionEntity mActionEntity = FileUtil.getActionObject(mContext, "html/config/config.json", ActionEntity.class);

            LogUtil.e("HtmlUpdateHelper", "initActionBarEntranceView:" + (mActionEntity != null ? mActionEntity.toString() : null));

            int i, j;
            // For each input entrance, every config navigation entry with the same menu code and
            // isShow 1 copies its event id and page name onto that entrance and adds it. The
            // output keeps the input order. For example, inputs A, B, C with config A shown and B
            // not shown give [A]. A menu code listed twice as shown would add the entrance twice.
            // The caller's entrance objects are changed in place.
            for (i = 0; i < actionBarEntranceEntitys.size(); i++) {

                if (null != mActionEntity) {
                    List<WelfareIsShowResultEntity> welfareIsShowEntityList = mActionEntity.getHtmlNavigation();
                    if (null != welfareIsShowEntityList && welfareIsShowEntityList.size() > 0) {
                        for (j = 0; j < welfareIsShowEntityList.size(); j++) {
                            WelfareIsShowResultEntity welfareIsShowEntity = welfareIsShowEntityList.get(j);
                            if (null != welfareIsShowEntity) {
                                String menuCode = welfareIsShowEntity.getMenuCode();
                                int navIsShow = welfareIsShowEntity.getIsShow();
                                ActionEntrance actionBarEntranceEntity = actionBarEntranceEntitys.get(i);

                                if (null != actionBarEntranceEntity) {
                                    if (menuCode.equals(actionBarEntranceEntity.getMenucode())) {

                                        if (navIsShow == 1) {//控制按钮是否显示
                                            actionBarEntranceEntity.setEventid(welfareIsShowEntity.getEventid());
                                            actionBarEntranceEntity.setPagename(welfareIsShowEntity.getPagename());
                                            mActionBarEntranceEntityList.add(actionBarEntranceEntity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (mActionBarEntranceEntityList.size() > 0) {

                // 每页5个入口
                int totalPage = (int) Math.ceil(mActionBarEntranceEntityList.size() / 5.0);

                for (i = 0; i < totalPage; i++) {
                    List<ActionEntrance> mActionBarEntranceEntityList2 = new ArrayList<ActionEntrance>();
                    mActionBarEntranceEntityList2.clear();

                    // Each page's click listener captures its own sublist, so the clicked position
                    // indexes within that page, from 0 to 4.
                    final List<ActionEntrance> actionBarEntranceEntityList = mActionBarEntranceEntityList2;

                    // Pages before the last end at (i+1)*5, and the last page ends at the list
                    // size. With 12 entries: page 0 holds 0–4, page 1 holds 5–9, and page 2 holds
                    // 10–11.
                    int length = i != totalPage - 1 && totalPage != 1 ? (i + 1) * 5 : mActionBarEntranceEntityList
                            .size();

                    for (j = (i * 5); j < length; j++) {
                        mActionBarEntranceEntityList2.add(mActionBarEntranceEntityList.get(j));
                    }

                    mHorizontalPageViewRL.setVisibility(View.VISIBLE);
                    LinearLayout mActionBarEntranceView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                            R.layout.view_action_bar_entrance, null);

                    mActionBarEntranceRecyclerView = (RecyclerView) mActionBarEntranceView
                            .findViewById(R.id.action_bar_entrance_recyclerview);

                    // 设置关注RecycleView 为一页
                    mActionBarRecyclerViewAdapter = new NewActionBarRecyclerViewAdapter(mContext);

                    // 绑定adapter
                    mActionBarEntranceRecyclerView.setAdapter(mActionBarRecyclerViewAdapter);
                    // 绑定manager
                    setRecycleViewManager(mActionBarEntranceRecyclerView);

                    // The flag is true only when there is more than one page.
                    mActionBarRecyclerViewAdapter.setActionBarEntranceEntitys(mActionBarEntranceEntityList2,
                            totalPage != 1);
                    mHorizontalPageView.addPage(mActionBarEntranceView);

                    // 添加接口
                    mActionBarRecyclerViewAdapter.setOnItemClickListener(new NewActionBarRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // 设置跳转业务bean
                            setTransitonBeanData(actionBarEntranceEntityList, position);
                            // The schema is invoked before this lookup. The click is reported only
                            // when the entrance has a page name, which it got from the config
                            // during filtering.
                            ActionEntrance myActionBarEntranceEntity = actionBarEntranceEntityList.get(position);
                            if (null != myActionBarEntranceEntity) {
                                if (null != myActionBarEntranceEntity.getPagename()) {
                                    PVPlatformUtil.generateActionClick(1, myActionBarEntranceEntity.getPagename());
                                }
                            }
                        }
                    });
                }
            } else {
                mHorizontalPageViewRL.setVisibility(View.GONE);
            }

            // 设置indicator
            setIndicatorCount(mActionBarEntranceEntityList);

        } else {
            mHorizontalPageViewRL.setVisibility(View.GONE);
        }
    }

    // 设置RecycleViewManager
    private void setRecycleViewManager(RecyclerView recyclerView) {
        // Each page gets its own horizontal layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll-state change the parent is asked not to intercept touches, so
                // drags that start in this list stay with it.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The position indexes the page's sublist, not the full filtered list.
     */
    private void setTransitonBeanData(List<ActionEntrance> actionBarEntranceEntityList, int position) {
        ActionEntrance myActionBarEntranceEntity = actionBarEntranceEntityList.get(position);
        if (null != myActionBarEntranceEntity) {
            SchemaInvokeUtil.invokeGeneralSchema(mContext, myActionBarEntranceEntity.getSchema());
        }
    }

    /**
     * Uses the same ceil(size / 5) formula as the page count, so dots match pages. For example, 6
     * entries give 2 visible dots, while 0–5 entries give 0 or 1 and hide the indicator. A
     * relayout is forced only when the count actually changes.
     */
    private void setIndicatorCount(List<ActionEntrance> actionBarEntranceEntityList) {

        int indicatorCount = (int) Math.ceil(actionBarEntranceEntityList.size() / 5.0);

        if (indicatorCount <= 1) {
            mAHSquareFlowIndicator.setVisibility(View.GONE);
        } else {
            mAHSquareFlowIndicator.setVisibility(View.VISIBLE);
        }
        int count = mAHSquareFlowIndicator.getCount();
        mAHSquareFlowIndicator.setCount(indicatorCount);
        if (count != indicatorCount) {
            mAHSquareFlowIndicator.forceLayout();
        }
    }

    public ArticleImageBanner getBannerView() {
        return mBannerView;
    }

    public View getImageBannerContainer() {
        return mBannerParentsView;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Returns the adapter of the last page built, or null before any page exists.
     */
    public NewActionBarRecyclerViewAdapter getActionBarRecyclerViewAdapter() {
        return mActionBarRecyclerViewAdapter;
    }

    public HorizontalPageView getHorizontalPageView() {
        return mHorizontalPageView;
    }

}

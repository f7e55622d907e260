/*
 * Shows one topic's detail page: a header with a cover image, title, summary and read and comment
 * counts, above a paged list of platform cards and a floating publish menu. A presenter created in
 * onUIReady loads data and calls back onRefreshCompleted, onLoadMoreCompleted, onNetworkError,
 * onInitializedLoadingFailure or onNoDataState. The list's refresh and load-more hooks call the
 * presenter again. Publish progress arrives through the IPublishNotify callbacks, which put a
 * placeholder card at the top of the adapter list and then set its publish status to 1 on start, 2
 * on failure or 3 on success. Scrolling toggles the publish menu, and the title bar fades in step
 * with the header image.
 */
package com.calbedor.plugin.uchuang.module.topic.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.floatingmenu.AHFloatingButton;
import com.calbedor.commonlib.view.floatingmenu.AHFloatingMenu;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.PlatformStubActivity;
import com.calbedor.plugin.uchuang.activity.PublishArticleActivity;
import com.calbedor.plugin.uchuang.adapter.CommonPlatformListAdapter;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.cpm.ContentDB;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.cpm.IPublishNotify;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.module.topic.detail.bean.TopicEntity;
import com.calbedor.plugin.uchuang.module.topic.detail.bean.TopicInfo;
import com.calbedor.plugin.uchuang.module.topic.detail.presenter.TopicDetailPresenter;
import com.calbedor.plugin.uchuang.module.topic.detail.presenter.TopicDetailPresenterImpl;
import com.calbedor.plugin.uchuang.play.AudioPlayerController;
import com.calbedor.plugin.uchuang.pvpoint.PVArticlePictureUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.view.AHExListView;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;
import com.calbedor.plugin.uchuang.view.cardview.PlatformCardViewHolder;
import com.calbedor.plugin.uchuang.view.vieweffect.GradientEffect;
import com.calbedor.plugin.uchuang.view.vieweffect.GradientEffectImpl;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view, the click handler for the title bar, the error-back text and the
 * menu mark, the card action handler for the adapter, and the receiver of publish results.
 */
public class TopicDetailFragment extends UCBaseFragment implements TopicDetailView, View.OnClickListener, PlatformCardViewHolder.CardAction, IPublishNotify {

    /**
     * Argument key for the topic id. initData reads it, and the id is then passed to the
     * presenter, to both publish entry points and to the share and page-view statistics.
     */
    public static final String KEY_DATA_BUNDLE_ID = "key_data_bundle_id";

    private final static String TAG = TopicDetailFragment.class.getSimpleName();

    private View mTitleBar;
    private ImageView mBack;
    private ImageView mShare;
    private TextView mTitle;
    private View mLine;

    private RelativeLayout mLayoutErrorContainer;
    private RelativeLayout mLayoutHeaderContainer;

    private AHExListView mListView;
    private AHErrorLayout mErrorLayout;

    private String mTopicId;

    private AHShareDrawer mShareDrawer;
    private AHPhotoUpDrawer mPhotoUpDrawer;

    /**
     * Baseline for isScrollUp: the first visible list position and the screen Y of its view at the
     * last direction decision. Both start at 0.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    /**
     * Return codes of isScrollUp. SCROLL_IDLE means the list has not moved far enough to pick a
     * direction, and onScroll then leaves the menu alone.
     */
    private final int SCROLL_UP = 0;
    private final int SCROLL_DOWN = 1;
    private final int SCROLL_IDLE = -1;

    private TopicDetailPresenter mPresenter;
    private CommonPlatformListAdapter mAdapter;
    private View mHeader;
    private TextView mErrorBack;
    private RemoteImageView vHeaderBackground;
    private TextView vHeaderTitle;
    private TextView vHeaderContent;
    private TextView vHeaderReadCount;
    private TextView vHeaderCommentCount;
    private ImageView vMaskView;
    private View vHeaderNoData;

    private AHFloatingMenu vAhFloatingMenu;
    private AHFloatingButton vAhFloatingButtonVideo;
    private AHFloatingButton vAhFloatingButtonPic;
    private View vMarkView;

    @Override
    protected View createView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        return inflate.inflate(R.layout.fragment_topic_detail, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds mPvParams from mTopicId. These params are later passed to endCurrentDataBeginPv
        // whenever a refresh or load-more completes.
        createNewsDataPvParams();
    }

    @Override
    protected void initData() {
        if(null != getArguments()) {
            // Without arguments mTopicId stays null. The presenter then gets null, and
            // Integer.parseInt in startShare throws, which is caught there, so the share drawer is
            // not opened.
            mTopicId = getArguments().getString(KEY_DATA_BUNDLE_ID);
        }
    }


    @Override
    protected void initView(View view) {
        mTitleBar = view.findViewById(R.id.layout_title_bar);
        mTitleBar.getBackground().mutate();//使背景透明度的修改不影响共用该Drawable的其他控件
        mBack = (ImageView) view.findViewById(R.id.iv_back);
        mShare = (ImageView) view.findViewById(R.id.iv_share);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mLine = view.findViewById(R.id.view_line_top);
        // The divider's background is mutated for the same reason, because onGrade changes its
        // alpha together with the title bar's.
        mLine.getBackground().mutate();
        // Sharing stays disabled and the title empty until onRefreshCompleted enables it and
        // fillHeader sets the title.
        mShare.setEnabled(false);
        mTitle.setText("");

        mListView = (AHExListView) view.findViewById(R.id.listView_topic_detail);
        mPhotoUpDrawer = (AHPhotoUpDrawer) view.findViewById(R.id.club_option_drawer);
        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.layout_error);
        mLayoutErrorContainer = (RelativeLayout) view.findViewById(R.id.layout_nav_error);
        mErrorBack = (TextView) view.findViewById(R.id.tv_nav_error_back);
        mShareDrawer = (AHShareDrawer) view.findViewById(R.id.drawer_share);

        // The header is inflated on its own and added to the list as a header view, so it takes
        // list position 0. Card positions therefore start at 1, which is why onScroll subtracts 1
        // before reporting visible ranges.
        mHeader = LayoutInflater.from(mActivity).inflate(R.layout.layout_topic_detail_header, null);
        mLayoutHeaderContainer = (RelativeLayout) mHeader.findViewById(R.id.layout_header_container);
        vHeaderBackground = (RemoteImageView) mHeader.findViewById(R.id.iv_head_background);
        ProgressBar pbHeaderLoading = (ProgressBar) mHeader.findViewById(R.id.pb_loading);
        vHeaderTitle = (TextView) mHeader.findViewById(R.id.tv_title);
        vHeaderContent = (TextView) mHeader.findViewById(R.id.tv_content);
        vHeaderReadCount = (TextView) mHeader.findViewById(R.id.tv_read_count);
        vHeaderCommentCount = (TextView) mHeader.findViewById(R.id.tv_comment_count);
        vHeaderNoData = mHeader.findViewById(R.id.tipic_list_empty);
        // The header content stays hidden until the first successful refresh makes it visible.
        mLayoutHeaderContainer.setVisibility(View.GONE);
        vMaskView = (ImageView) mHeader.findViewById(R.id.iv_head_cover);
        RelativeLayout.LayoutParams vHeaderLayoutParams = (RelativeLayout.LayoutParams) vHeaderBackground.getLayoutParams();
        RelativeLayout.LayoutParams vMaskLayoutParams = (RelativeLayout.LayoutParams) vMaskView.getLayoutParams();
        // The cover image and its mask share the 16:9 height from getHeaderHeightByRatio, and the
        // same value is given to the list as the parallax image's default height.
        vHeaderLayoutParams.height = getHeaderHeightByRatio();
        vMaskLayoutParams.height = getHeaderHeightByRatio();
        vHeaderBackground.setLayoutParams(vHeaderLayoutParams);
        vMaskView.setLayoutParams(vMaskLayoutParams);
        mListView.setParallaxImageView(vHeaderBackground);
        mListView.setParallaxProgressView(pbHeaderLoading);
        // Passing false for isSelectable keeps the header from acting as a clickable list item.
        mListView.addHeaderView(mHeader, null, false);
        mListView.setDefaultImageViewHeightValue(getHeaderHeightByRatio());// 设置默认图片的高度值
        mListView.setViewsBounds(1, 0.9f);

        vMarkView = view.findViewById(R.id.topic_platform_mark);
        vAhFloatingMenu = (AHFloatingMenu) view.findViewById(R.id.topic_list_fabu_btn);
        vAhFloatingButtonVideo = (AHFloatingButton) vAhFloatingMenu.findViewById(R.id.topic_public_video);
        vAhFloatingButtonPic = (AHFloatingButton) vAhFloatingMenu.findViewById(R.id.topic_public_pic);
        vAhFloatingButtonVideo.setTitle("视频");
        vAhFloatingButtonPic.setTitle("轻文");
        vAhFloatingMenu.setAddButtonColorNormal(getResources().getColor(R.color.color01));
        vAhFloatingMenu.setAddButtonColorPressed(getResources().getColor(R.color.menu_color_pressed));
        vAhFloatingMenu.setAddButtonSize(0);
        vAhFloatingMenu.setLabelsStyle(R.style.menu_labels_style);
        vAhFloatingMenu.setLabelsPosition(0);
        vAhFloatingButtonVideo.setColorNormal(getResources().getColor(R.color.sub_menu_color01));
        vAhFloatingButtonVideo.setColorPressed(getResources().getColor(R.color.sub_menu_color02));
        vAhFloatingButtonVideo.setIcon(R.drawable.platform_fabu_video);
        vAhFloatingButtonPic.setColorNormal(getResources().getColor(R.color.sub_menu_color03));
        vAhFloatingButtonPic.setColorPressed(getResources().getColor(R.color.sub_menu_color04));
        vAhFloatingButtonPic.setIcon(R.drawable.platform_fabu_pic);

    }


    @Override
    protected void setListeners() {
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        vMarkView.setOnClickListener(this);
        mErrorBack.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Rapid repeated taps are dropped so the final page is not opened twice.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // With a header added, adapterView.getAdapter() returns the ListView's
                // header-wrapping adapter, so the raw position maps to the right card without
                // subtracting the header.
                PlatformCardEntity item = (PlatformCardEntity) adapterView.getAdapter().getItem(pos);
                int mediatype = item.getMediatype();
                // Taps are ignored for mediatype 2 with status 1 or 2, for mediatype 3 with status
                // 1, 2 or 3, and for every mediatype 6 card. For example, a video card that has
                // just finished publishing has status 3 and stays unclickable until a refresh
                // replaces the adapter list.
                if ((mediatype == 2 && (item.getPublishStatus() == 2 || item.getPublishStatus() == 1)) || (mediatype == 3 && (item.getPublishStatus() == 2 || item.getPublishStatus() == 1 || item.getPublishStatus() == 3)) || mediatype == 6) {
                    return ;
                }
                // Item taps pass "0", "", "" as the extra arguments, while replyAction passes "1",
                // "", "1" for the same final page.
                SchemaInvokeUtil.invokePlatFormFinalPage(mActivity,
                        String.valueOf(item.getNewsid()),
                        item.getTitle(),
                        String.valueOf(mediatype),
                        "0",
                        "",
                        "",
                        item.getUpdatetime()
                );
            }
        });
        mListView.setRefeshListListener(
                new AHExListView.IRefreshListDataForImageUI() {
                    @Override
                    public void beginRefreshListData(AHExListView lv) {
                        LogUtil.d(TAG, "beginRefreshListData()");
                        // Pull-to-refresh asks the presenter with 0, while the first load in
                        // onUIReady and the retry in the error layout pass 1.
                        mPresenter.loadData(0);
                    }

                    @Override
                    public void onRefreshListData(AHExListView lv) {
                        LogUtil.d(TAG, "onRefreshListData()");
                    }

                    @Override
                    public void onRefreshListDataComplete(AHExListView lv) {
                        LogUtil.d(TAG, "onRefreshListDataComplete()");
                        // Refresh and load-more completion both end the current page-view period
                        // with the params built in createNewsDataPvParams.
                        endCurrentDataBeginPv(mPvParams);
                    }

                    @Override
                    public void beginLoadMoreListData(AHExListView lv) {
                        LogUtil.d(TAG, "beginLoadMoreListData()");
                        mPresenter.loadMoreData();
                    }

                    @Override
                    public void onLoadMoreListData(AHExListView lv) {
                        LogUtil.d(TAG, "onLoadMoreListData()");
                    }

                    @Override
                    public void onLoadMoreListDataComplete(AHExListView lv) {
                        LogUtil.d(TAG, "onLoadMoreListDataComplete()");
                        endCurrentDataBeginPv(mPvParams);
                    }

                }, 0
        );

        mListView.setSimpleOnScrollListener(new AHExListView.SimpleOnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list keeps its own copy of the first visible position, so it is written on
                // every scroll callback.
                mListView.firstVisibleItem = firstVisibleItem;
                int endVisibleItem = firstVisibleItem + visibleItemCount - 1;
                // List positions include the header, so 1 is subtracted to get adapter positions.
                // For example, first 3 with 5 visible gives end 7, and the range 2 to 6 is
                // reported.
                VideoADUtil.notifyVisibleItemRange(mActivity, firstVisibleItem - 1, endVisibleItem - 1);
                // Once the last row is visible the method returns before the direction check, so
                // the menu keeps its current visibility at the bottom of the list.
                if (endVisibleItem == totalItemCount - 1) {
                    return;
                }
                int scrollY = mListView.getScrollY();
                LogUtil.d(TAG, "onScroll() scrollY = " + scrollY);
                LogUtil.d(TAG, "onScroll() firstVisibleItem = " + firstVisibleItem);
                // The direction check is skipped only when the list is on its first row and has a
                // negative scroll offset.
                if (scrollY >= 0 || firstVisibleItem != 0) {
                    int state = isScrollUp(view, firstVisibleItem);
                    LogUtil.d(TAG, "onScroll() state = " + state);
                    if (state != SCROLL_IDLE) {
                        // The argument equals state == SCROLL_DOWN && isVUser(): the menu appears
                        // when scrolling down for a V user and is hidden on any upward scroll.
                        updatePublish(state != SCROLL_DOWN || !isVUser() ? false : true);
                    }
                }
            }
        });

        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View mFailLayout) {
                // The retry action of the failure layout starts the same load as the first one in
                // onUIReady.
                mPresenter.loadData(1);
            }

            @Override
            public void onNoDataStatusAction(View mNoDataLayout) {
            }
        });

        //录视频发布点击
        vAhFloatingButtonVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is taken from the title bar text, which stays empty until fillHeader
                // has run.
                PlatformStubActivity.invokeChooseVideo(mActivity, 0,mTopicId,mTitle.getText().toString());
                vAhFloatingMenu.collapse();
                //视频发布点击
                publishBtnClick();
            }
        });

        //写文章发布点击
        vAhFloatingButtonPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PublishArticleActivity.class);
                intent.putExtra("topic_id",mTopicId);
                intent.putExtra("topic_title",mTitle.getText().toString());
                startActivity(intent);
                vAhFloatingMenu.collapse();
                publishBtnClick();
            }
        });

        vAhFloatingMenu.setOnFloatingActionsMenuUpdateListener(new AHFloatingMenu.OnFloatingMenuListener() {
            @Override
            public void onMenuExpanded() {
                // The mark view covers the page while the menu is open. Tapping it collapses the
                // menu in onClick, which hides the mark again through onMenuCollapsed.
                vMarkView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                vMarkView.setVisibility(View.GONE);
            }
        });

    }


    @Override
    protected void onUIReady() {
        // mContext is cast to Activity, so the adapter gets the hosting activity.
        mAdapter = new CommonPlatformListAdapter((Activity) mContext);
        mAdapter.setFromSource(8); // 话题详情
        mAdapter.setCardListener(this);
        mListView.setLoadActionFootView();
        mListView.setNoDataWords("没有更多内容");
        mListView.setAdapter(mAdapter);
        mLayoutErrorContainer.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Error type 4 is shown until the first result arrives. onInitializedLoadingFailure
        // switches it to 1 and onNoDataState to 3, and onRefreshCompleted dismisses it.
        mErrorLayout.setErrorType(4);

        GradientEffect gradientEffect = new GradientEffectImpl(mTitleBar, vHeaderBackground);
        gradientEffect.setOnGradientEffectListener(new GradientEffect.OnGradientEffectListener() {
            @Override
            public void onGrade(float grade) {
                // The grade is scaled to an 8-bit alpha, so 0.5 gives 127 and 1 gives 255. The
                // same alpha goes to the bar, the divider and the title text.
                int alpha = (int) (255 * grade);
                Drawable drawable = mTitleBar.getBackground();
                drawable.setAlpha(alpha);
                mLine.getBackground().setAlpha(alpha);
                //设置字体渐变
                setTitleTextColor(alpha);
                // The dark back and share icons are used only when the grade is exactly 1. Any
                // smaller grade keeps the white ones.
                setTitleAlpha(grade != 1);
            }
        });
        // Applies the effect once at start, before any scroll has happened.
        gradientEffect.onInitData();
        // Sets the menu's first visibility from the V-user flag. Later changes come only from
        // onScroll.
        updatePublish(isVUser());

        // The refresh, load-more and retry callbacks all call mPresenter, so it is created here,
        // before the first load is requested.
        mPresenter = new TopicDetailPresenterImpl(mTopicId, TopicDetailFragment.this);
        mPresenter.loadData(1);
        mLayoutErrorContainer.setVisibility(View.VISIBLE);
        // Keeps the error container visible and schedules the one-time height fix for the
        // empty-data view inside the header.
        setErrorViewHeight();
    }


    /**
     * 根据比例获取头部控件的高度
     */
    private int getHeaderHeightByRatio(){
        // The width is multiplied before it is divided, to keep precision. A 1080-pixel-wide
        // screen gives 9720 / 16 = 607 after integer truncation.
        return ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
    }

    /***
     * 设置标题文字透明度
     * @param alpha
     */
    private void setTitleTextColor(int alpha) {
        // Only the alpha of the current text color is replaced. With alpha 0 the title vanishes
        // but keeps its RGB, so a later call can bring it back at full alpha.
        int titleColor = mTitle.getCurrentTextColor();
        int red = Color.red(titleColor);
        int green = Color.green(titleColor);
        int blue = Color.blue(titleColor);
        mTitle.setTextColor(Color.argb(alpha, red, green, blue));

    }


    @Override
    public void onPause() {
        super.onPause();
        // Ad video playback is paused, then any playing audio is stopped before the shared
        // player's resources are released.
        VideoADUtil.notifyOnPause(mActivity);
        // 停止正在播放的语音
        AudioPlayerController.getInstance().stop();
        // 页面暂停时, 释放音频资源
        AudioPlayerController.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoADUtil.notifyOnResume(mActivity);
        if (null != mAdapter) {
            // Rebinds the visible cards on return, because the adapter may be null if onUIReady
            // has not run yet.
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unlike onPause, this only stops audio and does not release the player.
     */
    @Override
    protected void onUserInVisible() {
        // 停止正在播放的语音
        AudioPlayerController.getInstance().stop();
    }

    @Override
    public void onClick(View v) {
        // The title bar back icon and the error layout's back text both close the hosting
        // activity.
        switch (v.getId()) {
            case R.id.iv_share:
                startShare();
                break;
            case R.id.tv_nav_error_back:
            case R.id.iv_back:
                (mActivity).finish();
                break;
            case R.id.topic_platform_mark:
                vAhFloatingMenu.collapse();
                break;
        }
    }

    @Override
    public void onRefreshCompleted(boolean hasMore, TopicEntity topicEntity) {
        // A successful refresh enables sharing, swaps the error container for the header and fills
        // the header before binding the list.
        mShare.setEnabled(true);
        mLayoutHeaderContainer.setVisibility(View.VISIBLE);
        mLayoutErrorContainer.setVisibility(View.GONE);
        mErrorLayout.dismiss();
        fillHeader(topicEntity.topicinfo);
        // An empty or missing page shows the empty-data view inside the header with no footer.
        // Otherwise the footer is shown and the list is marked ended only when hasMore is false.
        if(null == topicEntity.newslist || topicEntity.newslist.isEmpty()) {
            vHeaderNoData.setVisibility(View.VISIBLE);
            showFooter(false);
        } else {
            vHeaderNoData.setVisibility(View.GONE);
            showFooter(!hasMore);
            mListView.setIsEnd(hasMore ? false : true);
        }
        mAdapter.setList(topicEntity.newslist);
        // The same page is also handed to the list's temp field after the adapter gets it.
        mListView.temp = topicEntity.newslist;
    }

    @Override
    public void onLoadMoreCompleted(boolean hasMore, TopicEntity topicEntity) {
        // Load-more appends to the adapter list instead of replacing it, and shows the footer once
        // no more pages remain.
        mAdapter.addMoreData(topicEntity.newslist);
        mListView.temp = topicEntity.newslist;
        mListView.isShowFooterView(!hasMore);
    }

    @Override
    public void showFooter(boolean show) {
        mListView.isShowFooterView(show);
    }

    @Override
    public void onNetworkError() {
        // A network error only shows a toast and reveals the header. Content already shown stays
        // in place.
        AHCustomToast.makeTextShow(mContext, 0, getResources().getString(R.string.network_error_info));
        mLayoutHeaderContainer.setVisibility(View.VISIBLE);
        mLayoutErrorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onInitializedLoadingFailure() {
        // The whole header is hidden and the dark icons are used, because the error layout with
        // type 1 replaces the page content.
        mHeader.setVisibility(View.INVISIBLE);
        setTitleAlpha(false);
        mLayoutHeaderContainer.setVisibility(View.GONE);
        mLayoutErrorContainer.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(1);
    }

    @Override
    public void onNoDataState() {
        mLayoutErrorContainer.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(3);
    }

    @Override
    public boolean isInValidState() {
        // True whenever the fragment can no longer touch its views: no activity, activity
        // finishing, not added, or being removed. The presenter can check this before calling
        // back.
        return mActivity == null || mActivity.isFinishing() || !isAdded() || isRemoving();
    }

    @Override
    public void setIsEnd(boolean isEnd) {
        mListView.setIsEnd(isEnd);
    }

    private void fillHeader(TopicInfo topicInfo) {
        if(null != topicInfo) {
            String readCount;
            // Missing counts fall back to "0" before the suffix is added, so an empty view count
            // shows "0阅读".
            if(TextUtils.isEmpty(topicInfo.getViewcount())) {
                readCount = "0";
            } else {
                readCount = topicInfo.getViewcount();
            }
            readCount = (readCount + "阅读");
            String commentCount;
            if(TextUtils.isEmpty(topicInfo.getReplycount())) {
                commentCount = "0";
            } else {
                commentCount = topicInfo.getReplycount();
            }
            commentCount = (commentCount + "评论");

            // The white icons and a visible header are set together with the title, which is
            // written to both the title bar and the header.
            setTitleAlpha(true);
            mHeader.setVisibility(View.VISIBLE);
            mTitle.setText(topicInfo.getTitle());
            vHeaderTitle.setText(topicInfo.getTitle());
            vHeaderContent.setText(topicInfo.getSummary());
            vHeaderReadCount.setVisibility(View.VISIBLE);
            vHeaderCommentCount.setVisibility(View.VISIBLE);
            vHeaderReadCount.setText(readCount);
            vHeaderCommentCount.setText(commentCount);
            // The old bitmap is cleared first so a previous cover does not stay visible while the
            // new URL loads.
            vHeaderBackground.setImageBitmap(null);
            vHeaderBackground.setImageUrl(topicInfo.getCoverimg());
        }
    }


    private void updatePublish(boolean isShow) {
        if (vAhFloatingMenu != null) {
            if (isShow) {
                vAhFloatingMenu.setVisibility(View.VISIBLE);
            } else {
                vAhFloatingMenu.setVisibility(View.GONE);
            }
        }
    }

    public boolean isVUser() {
        User user = UserHelper.getUser();
        // A missing user counts as not being a V user.
        return user != null && user.getVUser();
    }

    @Override
    public void replyAction(PlatformCardEntity cardEntity) {
        // Cards still publishing (1) or failed (2) ignore the reply action, and so do not open the
        // final page.
        if (cardEntity.getPublishStatus() == 2 || cardEntity.getPublishStatus() == 1) {
            return;
        }
        SchemaInvokeUtil.invokePlatFormFinalPage(mActivity,
                String.valueOf(cardEntity.getNewsid()),
                cardEntity.getTitle(),
                String.valueOf(cardEntity.getMediatype()),
                "1","","1",
                cardEntity.getUpdatetime());

        // The reply click is counted only after the final page has been opened.
        PVPlatformUtil.generateReplayClick();
    }

    @Override
    public void shareActin(int mediatype, String shareurl) {

    }

    @Override
    public void deleteNewsAction(int position) {

    }

    @Override
    public void deleteAction(final String publishId) {

        // On confirm, the publish is cancelled, the id is dropped from the publishing cache and
        // the card is removed. Cancel does nothing.
        AHCustomDialog.showOKAndCancelDialog(getContext(),
                "温馨提示",
                "您确定要删除当前发布中的资讯？",
                "删除",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static flag is cleared before the cancel call that follows.
                        ContentPublishManager.isCancelPicText = false;
                        ContentPublishManager.getInstance().cancelPublishVideo(publishId);
                        PublishDataCache.removeData(publishId);

                        List<PlatformCardEntity> list = mAdapter.getList();
                        if (list != null && !TextUtils.isEmpty(publishId)){
                            // Only the first card whose publish id matches is removed, and the
                            // loop stops there. A null list or an empty id leaves the list
                            // unchanged before it is set back.
                            for (int i = 0;i < list.size();i++){
                                PlatformCardEntity entity = list.get(i);
                                if (entity != null && publishId.equals(entity.getPublishId())){
                                    list.remove(i);
                                    break;
                                }
                            }

                        }
                        mAdapter.setList(list);

                    }
                },
                "取消", null
        );

    }

    @Override
    public void headerClickAction(PlatformCardEntity cardEntity) {
        // A user id of -1 means the card has no author to open, so nothing happens and no click is
        // counted.
        if(cardEntity.getUserid() != -1) {
            SchemaInvokeUtil.gotoPlatformUserInfo(mActivity, String.valueOf(cardEntity.getUserid()));
            PVPlatformUtil.generateBigVItemClick(cardEntity.getUserid());
        }
    }

    @Override
    public void followUnfollowAction(PlatformCardEntity cardEntity, int mPosition) {

    }

    /**
     * 判断滑动方向：向上，向下
     *
     * @param view
     * @param firstVisibleItem
     * @return
     */
    private int isScrollUp(AbsListView view, int firstVisibleItem) {
        // The direction is decided in two ways. If the first visible position changed, a larger
        // index means SCROLL_UP. Otherwise the first child's screen Y must move at least a tenth
        // of its height: with a 300-pixel child, moving from 200 to 170 gives SCROLL_UP, moving to
        // 185 stays idle, and moving to 240 gives SCROLL_DOWN.
        int ret = SCROLL_IDLE;
        if (view.getChildCount() > 0) {
            View firstChild = view.getChildAt(0);
            if (firstChild != null) {
                int[] location = new int[2];
                firstChild.getLocationOnScreen(location);
                if (firstVisibleItem != mListViewFirstItem) {
                    if (firstVisibleItem > mListViewFirstItem) {
                        ret = SCROLL_UP;
                    } else {
                        ret = SCROLL_DOWN;
                    }
                    mListViewFirstItem = firstVisibleItem;
                    // A new first row also resets the Y baseline, because later small moves are
                    // measured against this row's view.
                    mScreenY = location[1];
                } else if (Math.abs(mScreenY - location[1]) >= firstChild.getHeight() / 10) {
                    if (mScreenY > location[1]) {
                        ret = SCROLL_UP;
                    } else if (mScreenY < location[1]) {
                        ret = SCROLL_DOWN;
                    }
                    // The baseline is updated only when a direction was reported, so small moves
                    // add up until they reach the threshold.
                    mScreenY = location[1];
                }
            }
        }
        return ret;
    }

    @Override
    public void notifyPublishPictureResult(int fromSource, int result, PublishNewEntity mPublishNewEntity) {
        // On start, a placeholder short-article card is built with mediatype 2 and status 1 and
        // put at the top of the list.
        if (ContentPublishManager.CODE_START == result) {
            com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "开始发布短文");
            PlatformCardEntity shortCard = new PlatformCardEntity();
            shortCard.setTitle("");
            shortCard.setThumbnailpics(mPublishNewEntity.getPaths());
            shortCard.setDescription(mPublishNewEntity.getContent());
            shortCard.setMediatype(2);
            // The publish time, as text, is the card's publish id. The success and failure
            // branches below match cards on the same string.
            shortCard.setPublishId(mPublishNewEntity.publishTime + "");
            // A user id of 0 is treated as no logged-in user, so the avatar and id stay unset.
            if (UserHelper.getUser() != null && UserHelper.getUser().getUserId() != 0 ){
                shortCard.setUserid(UserHelper.getUser().getUserId());
                shortCard.setUserpic(UserHelper.getUser().getUserPicUrl());
                com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "短文 UserHelper.getUser().getUserPicUrl() = " + UserHelper.getUser().getUserPicUrl());
            }
            shortCard.setPublishtime(DateTimeUtil.getCurrentTime(mPublishNewEntity.publishTime, "yyyy-MM-dd"));
            shortCard.setPublishStatus(1);

            // The card is also recorded in the static publishing cache, which ignores a second
            // card with the same publish id.
            PublishDataCache.addData(shortCard);
            List<PlatformCardEntity> cardList = mAdapter.getList();
            if (cardList != null) {
                // Any card with the same publish id is removed before the new one is put at index
                // 0, so a repeated start does not list the card twice.
                cardList = removeDuplicate(shortCard.getPublishId(), cardList);
                cardList.add(0, shortCard);
                mAdapter.setList(cardList);
            }
        } else if (ContentPublishManager.CODE_UPLOAD_SUCCESS == result) {
            // On upload success, every matching card gets the server news id and status 3. Unlike
            // the video path, this loop does not stop at the first match.
            PublishDataCache.removeData(mPublishNewEntity.publishTime + "");
            List<PlatformCardEntity> cardList = mAdapter.getList();
            if (cardList != null) {
                for (PlatformCardEntity card : cardList) {
                    if (card.getPublishId() != null && card.getPublishId().equals(mPublishNewEntity.publishTime + "")) {
                        card.setNewsid(mPublishNewEntity.id);
                        card.setPublishStatus(3);
                    }
                }
                mAdapter.setList(cardList);
            }
        } else {
            // 发布失败
            PublishDataCache.removeData(mPublishNewEntity.publishTime+"");
            // Any other result counts as failure: a network snackbar anchored on the title bar is
            // shown and matching cards get status 2.
            showSnackBarForNetError(UChuangApplication.getContext(), mTitleBar, 2000);
            List<PlatformCardEntity> cardList = mAdapter.getList();
            if (cardList != null) {
                for (PlatformCardEntity card : cardList) {
                    if (card.getPublishId() != null && card.getPublishId().equals(mPublishNewEntity.publishTime + "")) {
                        card.setPublishStatus(2);
                    }
                }
            }
            mAdapter.setList(cardList);
        }
    }

    @Override
    public void notifyPublishVideoResult(final int result, final ContentDB.CEntity entity) {
        // Publish callbacks are dropped without an activity or entity. Otherwise the card update
        // is posted to the UI thread, because it changes the adapter.
        if (mActivity == null || entity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePublishVideoCard(result, entity);
            }
        });
    }

    private void updatePublishVideoCard(int result, ContentDB.CEntity entity) {
        if (result == ContentPublishManager.CODE_START) {

            com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "开始发布视频");
            PlatformCardEntity videoCard = new PlatformCardEntity();
            videoCard.setPublishFilePath(entity.filepath);
            videoCard.setPublishStatus(1);
            videoCard.setTitle(entity.title);
            if (UserHelper.getUser() != null && UserHelper.getUser().getUserId() != 0 ){
                videoCard.setUserid(UserHelper.getUser().getUserId());
                videoCard.setUserpic(UserHelper.getUser().getUserPicUrl());
                com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "视频 UserHelper.getUser().getUserPicUrl() = " + UserHelper.getUser().getUserPicUrl());
            }
            // Integer division truncates milliseconds, so 95,999 ms still gives 95 seconds.
            long totalSeconds = entity.duration / 1000;
            // The duration is formatted as total minutes and seconds. For
            // example, 95,000 ms gives "01:35".
            String videoDuration = String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
            videoCard.setPlaytime(videoDuration);
            videoCard.setMediatype(3);
            // Video cards use the content id as their publish id, and the error and success
            // branches match on it.
            videoCard.setPublishId(entity.cid);
            PublishDataCache.addData(videoCard);
            List<PlatformCardEntity> cardList = mAdapter.getList();
            // removeDuplicate also turns a null list into a new empty one, so the insert at index
            // 0 below has a list to use.
            cardList = removeDuplicate(entity.cid, cardList);
            cardList.add(0, videoCard);
            mAdapter.setList(cardList);
        } else if (result == ContentPublishManager.CODE_APP_ERROR
                || result == ContentPublishManager.CODE_DB_ERROR
                || result == ContentPublishManager.CODE_SERVER_ERROR
                || result == ContentPublishManager.CODE_UPLOAD_FAILED
                || result == ContentPublishManager.CODE_NET_ERROR) {
            // These five codes all count as failure: the card leaves the cache, a toast is shown
            // and the video is saved as a draft and marked failed.
            PublishDataCache.removeData(entity.cid);
            AHCustomToast.makeTextShow(mActivity, 1, "发送失败");
            // Network, server and upload failures also show the snackbar. App and database errors
            // only show the toast.
            if(result == ContentPublishManager.CODE_NET_ERROR||result == ContentPublishManager.CODE_SERVER_ERROR||result == ContentPublishManager.CODE_UPLOAD_FAILED){
                showSnackBarForNetError(mActivity, mTitleBar, 2000);
            }
            ContentPublishManager.getInstance().saveVideoToDraft(entity);
            ContentPublishManager.getInstance().updatePublishVideoStatusFailed(entity.cid);
            List<PlatformCardEntity> cardList = mAdapter.getList();
            // Only the first card with the matching content id gets status 2.
            for (PlatformCardEntity card : cardList) {
                if (entity.cid.equals(card.getPublishId())) {
                    card.setPublishStatus(2);
                    break;
                }
            }
            mAdapter.setList(cardList);
        } else if (result == ContentPublishManager.CODE_SUCC) {
            // On success the cache entry, local file and draft are removed, the event is sent, and
            // the card gets the result id, today's date and status 3.
            PublishDataCache.removeData(entity.cid);
            videoPublishSuccessPV();
            ContentPublishManager.getInstance().deleteVideoLocalAndDraft(entity.cid);
            // The date uses the same "yyyy-MM-dd" pattern as the short-article placeholder's
            // publish time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            List<PlatformCardEntity> cardList = mAdapter.getList();
            for (PlatformCardEntity card : cardList) {
                if (entity.cid.equals(card.getPublishId())) {
                    card.setNewsid(entity.resultid);
                    card.setPublishtime(sdf.format(new Date()));
                    card.setPublishStatus(3);
                    break;
                }
            }
            mAdapter.setList(cardList);
        }
    }

    /**
     * 移除重复发布数据
     *
     * @param publishid 要插入的发布数据id
     * @param cardList  老的数据
     * @return 返回去重后的数据
     */
    private List<PlatformCardEntity> removeDuplicate(String publishid, List<PlatformCardEntity> cardList) {
        // Cards whose publish id equals publishid are removed by index as the list is scanned. A
        // null list is replaced with a new empty ArrayList, so callers always get a list they can
        // add to.
        if (cardList != null) {
            for (int index = 0; index < cardList.size(); index++) {
                PlatformCardEntity card = cardList.get(index);
                if (publishid.equals(card.getPublishId())) {
                    cardList.remove(index);
                }
            }
        } else {
            cardList = new ArrayList<PlatformCardEntity>();
        }

        return cardList;
    }

    /**
     * Static, so the cache is shared by every instance of this fragment and outlives any single
     * page. It holds cards whose publish has started and not yet finished, keyed by publish id.
     */
    private static class PublishDataCache {
        private static List<PlatformCardEntity> publishingCache = new ArrayList();

        /**
         * For each cached card, net entries with the same publish id are removed and the cached
         * card is put at index 0. The cache order is therefore reversed at the front: a cache of A
         * then B gives B, A, then the net data. A null list is returned as null.
         */
        public static ArrayList<PlatformCardEntity> joinIn(ArrayList<PlatformCardEntity> netDataList) {
            if (netDataList != null) {
                for (PlatformCardEntity platformCardEntity : publishingCache) {
                    PlatformCardEntity cache = platformCardEntity;
                    for(int i = 0; i < netDataList.size(); i++) {
                        PlatformCardEntity netData = netDataList.get(i);
                        if(cache.getPublishId().equals(netData.getPublishId())) {
                            netDataList.remove(i);
                        }
                    }
                    netDataList.add(0, cache);
                }
            }
            return netDataList;
        }

        public static void addData(PlatformCardEntity platformCardEntity) {
            // Cards without a publish id are not cached, because every lookup and removal matches
            // on that id.
            if (platformCardEntity == null || platformCardEntity.getPublishId() == null || "".equals(platformCardEntity.getPublishId())) {
                return;
            }

            // If a card with the same id is already cached, the first one is kept and the new card
            // is dropped.
            boolean isExist = false;
            for (int i = 0; i < publishingCache.size(); i++) {
                PlatformCardEntity cache = publishingCache.get(i);
                if (platformCardEntity.getPublishId().equals(cache.getPublishId())) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                publishingCache.add(platformCardEntity);
            }
        }

        public static void removeData(String publishId) {
            // Removes cached cards whose publish id equals the given one. A cached card must have
            // a non-null id, which addData ensures.
            for (int i = 0; i < publishingCache.size(); i++) {
                PlatformCardEntity cache = publishingCache.get(i);
                if (cache.getPublishId().equals(publishId)) {
                    publishingCache.remove(i);
                }
            }
        }

    }


    /**
     * 视频发布成功事件统计
     */
    private void videoPublishSuccessPV() {
        // The success event reports the user id and type id "3", the same value that marks video
        // cards as mediatype 3.
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", UmsAnalytics.getUserId() + "", 1);
        umsParams.put("typeid", "3", 2);
        UmsAnalytics.postEventWithSpecialParams("chejiahao_distribution_success", umsParams);
    }

    public void showSnackBarForNetError(Context mContext, View mAnchor, int duration) {
        showSnackBar(mContext, getResources().getString(R.string.network_error_info), mAnchor, duration);
    }

    public void showSnackBar(final Context context, String info, View mAnchor, int duration) {
        // The snackbar is shown only while the fragment is attached, not being removed and visible
        // as a menu page.
        if (isAdded() && !isRemoving() && isMenuVisable()) {
            AHCustomSnackbar.createTextTip(context, info, mAnchor, duration);
        }
    }

    private void setTitleAlpha(boolean showBack){
        // True selects the white back and share icons, used while the header is shown. False
        // selects the dark icons and also shows the divider line.
        if(showBack){
            mBack.setImageResource(R.drawable.top_btn_icon_back_white_selector);
            mShare.setImageResource(R.drawable.icon_share_white_selector);
        }
        else {
            mBack.setImageResource(R.drawable.top_btn_icon_back_selector);
            mShare.setImageResource(R.drawable.top_btn_icon_share_selector);
            mLine.setVisibility(View.VISIBLE);
        }
    }


    private void setErrorViewHeight() {
        // The height is computed once, on the first layout pass after the empty view is shown,
        // because the on-screen position is only known after layout.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes are ignored until the empty-data view is actually shown, and the
                // listener is removed only then, so it stays registered until a refresh with an
                // empty list reveals that view.
                if (!vHeaderNoData.isShown()) {
                    return;
                }
                vHeaderNoData.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] loc = new int[2];
                vHeaderNoData.getLocationOnScreen(loc);
                // For example, a 1920-pixel screen, a view starting at Y 900, an 800-pixel header
                // and 60 dp at 3x density (180 px) give 1920 - 900 - 800 - 180 = 40 pixels.
                ViewGroup.LayoutParams layoutParams = vHeaderNoData.getLayoutParams();
                // 空数据视图的高度 = 屏幕高度 - 其在屏幕上的起始位置 - 头部View的高度 - 60dp
                layoutParams.height = ScreenUtils.getScreenHeight(getActivity()) - loc[1] - mHeader.getHeight() - ScreenUtils.dpToPxInt(mContext,60);
                vHeaderNoData.setLayoutParams(layoutParams);
            }
        });
    }


    private void startShare() {
        // Sharing needs the topic info the presenter got from the last load. Without it the tap
        // does nothing.
        if (mPresenter.getTopicInfo() != null) {
            try {
                // The same object type 38 goes to the share statistics and to the share drawer. A
                // topic id that is not a number makes parseInt throw, and the catch below then
                // skips opening the drawer.
                ShareEventEntity shareEventEntity = recordShareClickPV
                        (38,
                                Integer.parseInt(mTopicId),
                                "",
                                ""
                        );
                mShareDrawer.setImageUrlLogo(mPresenter.getTopicInfo().getSharelogo());
                mShareDrawer.setShareInfo(
                        mPresenter.getTopicInfo().getTitle(),
                        mPresenter.getTopicInfo().getSummary(),
                        mPresenter.getTopicInfo().getShareicon(),
                        mPresenter.getTopicInfo().getShareurl(),
                        38,
                        shareEventEntity
                );
                mShareDrawer.openDrawer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createNewsDataPvParams() {
        // Page-view params hold the current user id and the topic id, so mTopicId must already be
        // set for the objectid to be filled.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", UmsAnalytics.getUserId() + "", 1);
        params.put("objectid", mTopicId, 2);
        mPvParams = params;
        setPvLabel("chejiaohao_topic_page");
    }

    private void publishBtnClick(){
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid",UmsAnalytics.getUserId() + "",1);
        UmsAnalytics.postEventWithParams("chejiahao_list_ publish_button", umsParams);
    }

    private ShareEventEntity recordShareClickPV(int objecttypeid, int objectid, String seriesid, String specid) {
        // 点击分享pv统计
        PVArticlePictureUtil.recordShareClickPV(objecttypeid, String.valueOf(objectid), seriesid, specid);
        // The entity returned here is passed to the share drawer, so the share carries the same
        // object type and id as the recorded click.
        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        mShareEntity.objectid = objectid;
        mShareEntity.seriesid = seriesid;
        mShareEntity.specid = specid;
        return mShareEntity;
    }

}

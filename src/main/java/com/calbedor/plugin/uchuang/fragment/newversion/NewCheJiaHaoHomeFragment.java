/*
 * Loading follows visibility. onUIReady, or a later visibility change, calls onUserVisible, which
 * starts the PV and loadFirstPage once per showing. onUserInVisible ends the PV and continued
 * play. loadData picks the operation and cursor from mIsLoading and mHasLoaded, and both flags are
 * reset in onDestroyView. The reply is parsed into a FeedResultEntity and passed to onFeedLoaded
 * or onFeedFailed. These close the list's refresh and footer states, keep the paging cursors, and
 * fill the adapter. For the first page or a refresh, they also send banners, entrances and red
 * points to the parent. The receiver registered in setListeners is unregistered in onDestroyView,
 * and pending sign-in messages are dropped in onDestroy.
 */
package com.calbedor.plugin.uchuang.fragment.newversion;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.operatesdk.common.bean.OperateResponseBean;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewRecommendAttentionDelegate;
import com.calbedor.plugin.uchuang.adapter.newversion.NewCommonPlatformListAdapter;
import com.calbedor.plugin.uchuang.bean.ActionEntrance;
import com.calbedor.plugin.uchuang.bean.BannerEntity;
import com.calbedor.plugin.uchuang.bean.FeedResultEntity;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.PlatformExpandCardEntity;
import com.calbedor.plugin.uchuang.bean.feedback.NewFeedbackNegativeElement;
import com.calbedor.plugin.uchuang.broadcast.NewMyBroadCast;
import com.calbedor.plugin.uchuang.fragment.ArticlePlatformListFragment;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.homecontrol.GroupFragmentContract;
import com.calbedor.plugin.uchuang.listener.video.MutePlayOnScrollListener;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;
import com.calbedor.plugin.uchuang.manager.HomeFragmentManager;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.PlatformBubbleReminder;
import com.calbedor.plugin.uchuang.servant.operator.CheJiaHaoHomeServant;
import com.calbedor.plugin.uchuang.servant.operator.CheJiaHaoSecondChannelServant;
import com.calbedor.plugin.uchuang.util.HomePageUtils;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.view.ArticleScrollableLayout;
import com.calbedor.plugin.uchuang.view.MagicRefreshableListView;
import com.calbedor.plugin.uchuang.view.cardview.holder.NewPlatformCardViewHolder;
import com.calbedor.plugin.uchuang.view.feedback.AutomaticPointerNewDataWindow;
import com.calbedor.plugin.uchuang.view.feedback.FeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道信息流：首页每个频道一页（HomeFragmentStatePagerAdapter 按参数 channelid / sourceid / position 创建）。
 * The recommend channel (10000) loads the intelligent feed of CheJiaHaoHomeServant, which also carries the banner,
 * the action entrances and the recommended authors of the home header; every other channel loads its own list
 * through CheJiaHaoSecondChannelServant. The first page and the next pages are asked for with operation 1 and the
 * paging cursor of the last reply (bsdata, or pid = last news id); pull or parent refresh asks with operation 2,
 * which starts over and is not cached. Cards are drawn by NewCommonPlatformListAdapter, taps go
 * through HomeFragmentManager, and NewMyBroadCast keeps the cards in step with follows, praises and sign-in.
 */
public class NewCheJiaHaoHomeFragment extends UCBaseFragment implements GroupFragmentContract.Child,
        ScrollableHelper.ScrollableContainer, RefreshableView.OnRefreshListener, AdapterView.OnItemClickListener,
        NewPlatformCardViewHolder.CardAction, NewRecommendAttentionDelegate.OnIsFocusClickListener {

    private static final String TAG = NewCheJiaHaoHomeFragment.class.getSimpleName();

    /** 推荐频道：唯一走智能推荐接口、带轮播图和活动入口的频道 */
    private static final int HOME_CHANNEL_ID = 10000;
    /** 按游标取一页（首次加载、加载更多） */
    private static final int OPERATION_PAGE = 1;
    /** 下拉刷新：从头取，不写缓存 */
    private static final int OPERATION_REFRESH = 2;
    /**
     * Page size, sent as text to both servants.
     */
    private static final String PAGE_SIZE = "20";
    /** NewMyBroadCast sends it after a sign-in. */
    private static final int MSG_LOGIN_REFRESH = 102;
    /** HomePageUtils opens the detail pages with this request code. */
    private static final int REQUEST_CODE_DETAIL = 101;
    /**
     * Request code passed to HomeFragmentManager when following an author may need a sign-in
     * first.
     */
    private static final int REQUEST_CODE_LOGIN = 103;
    /** Card types that NewCommonPlatformListAdapter has a delegate for; other cards are dropped. */
    private static final int[] CARD_TYPES = {10000, 10100, 10200, 10400, 10500, 12100, 12200, 12300, 12400, 12500, -1};

    /** Anchor of the "N new" bar that NewMyBroadCast shows. */
    public View vAnchor;
    /** Tapping the "N new" bar takes the list to its top and refreshes it. */
    public View.OnClickListener mOnNewTipsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshFromTop();
        }
    };
    /**
     * Message 102 (signed in): the shown page loads its feed and the parent's live entry again; the other pages load
     * again when they are next shown.
     */
    public Handler mMyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other messages, and any that arrive after the fragment is detached, are ignored.
            if (msg.what != MSG_LOGIN_REFRESH || !isAdded()) {
                return;
            }
            // A page that is not shown only clears mHasLoaded, so loadFirstPage fetches again at
            // its next onUserVisible.
            if (!mIsShown) {
                mHasLoaded = false;
                return;
            }
            // The shown page takes the same path as a tap on the new-items bar.
            refreshFromTop();
            if (getParentFragment() instanceof ArticlePlatformListFragment) {
                ((ArticlePlatformListFragment) getParentFragment()).updateLiveData();
            }
        }
    };

    private MagicRefreshableListView vRefreshListView;
    private AHErrorLayout vErrorLayout;
    private NewCommonPlatformListAdapter mAdapter;
    private NewMyBroadCast mBroadCast;
    private CheJiaHaoHomeServant mHomeServant;
    private CheJiaHaoSecondChannelServant mChannelServant;

    private int mChannelId;
    /**
     * Default used when the argument is missing; getSourceIdValue falls back to the same number
     * when the text is not numeric.
     */
    private String mSourceId = "30000";
    private int mPosition;
    /**
     * Taken from each reply that has a pvid. It is passed to the adapter and sent with
     * negative-feedback reports.
     */
    private String mPvid = "";
    /** Paging state of the last reply: business data (recommend channel) and last news id (other channels). */
    private String mBsData = "";
    private String mLastId = "";
    /**
     * Stops requests from overlapping. It is cleared in both callbacks and in onDestroyView.
     */
    private boolean mIsLoading;
    /**
     * Set by the first successful reply. While it is true, loadFirstPage does nothing and a
     * non-more load is a refresh instead of page 1.
     */
    private boolean mHasLoaded;
    /** Whether the page is the one the user sees (its PV is running). */
    private boolean mIsShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mChannelId = args.getInt("channelid");
            mSourceId = args.getString("sourceid", "30000");
            mPosition = args.getInt("position");
        }
        // Only the recommend channel sets up the bubble reminder, and only it destroys it in
        // onDestroy.
        if (mChannelId == HOME_CHANNEL_ID) {
            PlatformBubbleReminder.getInstance().initBubbleReminder(getActivity().getApplicationContext());
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.article_platform_list_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        vAnchor = view.findViewById(R.id.v_anchor);
        vErrorLayout = (AHErrorLayout) view.findViewById(R.id.article_platform_list_errorlayout);
        vRefreshListView = (MagicRefreshableListView) view.findViewById(R.id.article_platform_list_ahrefreshlistview);
        vRefreshListView.setDivider(null);
        vRefreshListView.setAutoLoadMore(true);

        mAdapter = new NewCommonPlatformListAdapter(mActivity);
        mAdapter.setChannelId(mChannelId);
        mAdapter.setSourceAndPosition(mSourceId, mPosition);
        // Cards start as not seen; onUserVisible and onUserInVisible switch this along with the
        // PV.
        mAdapter.setVisibleToUser(false);
        vRefreshListView.setAdapter(mAdapter);

        // The loading state stays until the first reply or failure replaces it.
        vErrorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
        vErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListeners() {
        mAdapter.setCardListener(this);
        mAdapter.setOnIsFocusClickListener(this);
        vRefreshListView.setOnRefreshListener(this);
        vRefreshListView.setOnItemClickListener(this);
        vRefreshListView.setOnScrollListener(new MutePlayOnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // 上滑收起、下滑展开宿主的扩展栏
                if (getUserVisibleHint()) {
                    // A state of -1 sends nothing. 0 is passed as true, and any other value as
                    // false.
                    int state = HomeFragmentManager.getInstance().isScrollUp(view, firstVisibleItem);
                    if (state != -1) {
                        HomeFragmentManager.getInstance().notifyPerformAnim(state == 0);
                    }
                }
            }
        });
        vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {
                // A retry from the empty or failure view is a non-more load: page 1 before any
                // success, and a refresh after one.
                loadData(false);
            }

            @Override
            public void onFailStatusAction(View view) {
                vErrorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
                loadData(false);
            }
        });

        mBroadCast = new NewMyBroadCast();
        mBroadCast.setReceiveData(this, mAdapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_platform_bubble_reminder_new");
        filter.addAction("kNotification_yc_followNotification");
        filter.addAction("kNotification_yc_praiseNotification");
        filter.addAction("com.miravex.autohome.ACTION_LOGIN_STATE");
        // From API level 33 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(mBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mBroadCast, filter);
        }
    }

    @Override
    protected void onUIReady() {
        // Pages the pager builds beside the shown one wait until they are shown.
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    /**
     * Also called when the pager shows a hidden neighbour page again; only the page the user sees starts its PV and
     * loads.
     */
    @Override
    protected void onUserVisible() {
        // setUserVisibleHint, onHiddenChanged and onUIReady can each call this. mIsShown keeps it
        // to one PV start per showing, and a hidden page or one that is not the pager's current
        // page does nothing.
        if (mIsShown || !getUserVisibleHint() || isHidden()) {
            return;
        }
        mIsShown = true;
        mAdapter.setVisibleToUser(true);
        PVHomeUtil.pvUChuangFragmentPV(true, mSourceId, String.valueOf(mChannelId));
        // Fetches only when nothing has loaded yet and no request is running.
        loadFirstPage();
    }

    @Override
    protected void onUserInVisible() {
        // Pairs with onUserVisible, so a PV end is only sent after a PV start.
        if (!mIsShown) {
            return;
        }
        mIsShown = false;
        mAdapter.setVisibleToUser(false);
        PVHomeUtil.pvUChuangFragmentPV(false, mSourceId, String.valueOf(mChannelId));
        // Playback stops when the page leaves view, as it also does in onPause.
        ContinuedPlayUtils.clearSinglePlayManage();
    }

    @Override
    public void onPause() {
        super.onPause();
        ContinuedPlayUtils.clearSinglePlayManage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a detail page: the opened card is drawn as read.
        if (requestCode == REQUEST_CODE_DETAIL && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // The PV and playback are ended here because the base class stops forwarding visibility
        // changes once the view is destroyed.
        onUserInVisible();
        if (mBroadCast != null) {
            // The receiver is registered on the activity for each new view, so it is unregistered
            // for each one here.
            mActivity.unregisterReceiver(mBroadCast);
            mBroadCast = null;
        }
        // A new view starts from an empty list and loads again.
        RequestUtil.releaseRequest(mHomeServant);
        RequestUtil.releaseRequest(mChannelServant);
        mIsLoading = false;
        mHasLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending sign-in messages, so none runs after destruction.
        mMyHandler.removeCallbacksAndMessages(null);
        HomeFragmentManager.getInstance().onDestoryServant();
        if (mChannelId == HOME_CHANNEL_ID) {
            PlatformBubbleReminder.getInstance().onDestroy();
        }
    }

    /**
     * 列表页pvid，打开详情页时带上
     */
    public String getPvid() {
        return mPvid;
    }

    /**
     * 首页吸顶、回顶时操作的列表（MagicListView）
     */
    @Override
    public View getScrollableView() {
        // Null until initView has run.
        return vRefreshListView != null ? vRefreshListView.getListView() : null;
    }

    @Override
    public int getScrollOffsexY() {
        return 0;
    }

    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        return this;
    }

    private void loadFirstPage() {
        if (mHasLoaded || mIsLoading) {
            return;
        }
        if (mChannelId == HOME_CHANNEL_ID) {
            // The header shows the cached banner and entrances until the feed answers.
            updateParentHeader(null);
        }
        loadData(false);
    }

    private void refreshFromTop() {
        if (vRefreshListView == null) {
            return;
        }
        // Jumps to the first row before refreshing, so the pull header is in view.
        vRefreshListView.setSelection(0);
        vRefreshListView.startRefreshing();
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    /**
     * 请求频道数据：推荐频道走智能推荐接口，其他频道走频道列表接口
     *
     * @param more true 取下一页；false 首次加载（第一页）或刷新（从头取）
     */
    private void loadData(final boolean more) {
        // A load-more during a running request is dropped and its footer released, so the footer
        // does not stay busy.
        if (mIsLoading) {
            if (more) {
                vRefreshListView.onLoadMoreComplete();
                return;
            }
            // A refresh replaces whatever is still in flight.
            RequestUtil.releaseRequest(mHomeServant);
            RequestUtil.releaseRequest(mChannelServant);
            // Null servants make the code below build new ones for the replacing request.
            mHomeServant = null;
            mChannelServant = null;
        }
        mIsLoading = true;
        // first is a non-more load before any success. Initial load: operation 1 with an empty
        // cursor. Load-more: operation 1 with the saved cursor. Pull after a success: operation 2
        // with an empty cursor.
        final boolean first = !more && !mHasLoaded;
        int operation = more || first ? OPERATION_PAGE : OPERATION_REFRESH;
        ResponseListener<OperateResponseBean<Void, Void>> listener = new ResponseListener<OperateResponseBean<Void, Void>>() {
            @Override
            public void onReceiveData(OperateResponseBean<Void, Void> bean, EDataFrom from, Object tag) {
                // Cleared before the view check, so a reply that arrives after the view is gone
                // still frees the guard.
                mIsLoading = false;
                if (isAdded() && getView() != null) {
                    // A null bean or unparsable JSON reaches onFeedLoaded as null, which handles
                    // it as a failure.
                    NewsPlatformDataResult data = bean == null ? null : JsonParser.fromJson(bean.json, NewsPlatformDataResult.class);
                    onFeedLoaded(data == null ? null : data.getResult(), more);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                mIsLoading = false;
                LogUtil.e(TAG, "channel " + mChannelId + " load failed: " + error);
                if (isAdded() && getView() != null) {
                    onFeedFailed();
                }
            }
        };
        if (mChannelId == HOME_CHANNEL_ID) {
            if (mHomeServant == null) {
                mHomeServant = new CheJiaHaoHomeServant();
            }
            // The first page falls back to the cached reply when the network fails.
            mHomeServant.setCachePolicy(first
                    ? AHBaseServant.ReadCachePolicy.ReadNetFirst : AHBaseServant.ReadCachePolicy.ReadNetOnly);
            // Each recommend request carries the user ids of the latest 20 follows.
            List<Long> followUIds = FollowDBManager.getInstance(mActivity).getLatest20Follow();
            // The recommend channel pages by bsdata, which is empty for page 1 and for a refresh.
            mHomeServant.getArticlePlatformHomeList(operation, more ? mBsData : "", PAGE_SIZE, followUIds, "", listener);
        } else {
            if (mChannelServant == null) {
                mChannelServant = new CheJiaHaoSecondChannelServant();
            }
            // Other channels page by the last news id, which is empty for page 1 and for a
            // refresh.
            mChannelServant.getHomeSceondChannelData(operation, mChannelId, PAGE_SIZE,
                    more ? mLastId : "", listener);
        }
    }

    private void onFeedLoaded(FeedResultEntity feed, boolean more) {
        if (feed == null) {
            onFeedFailed();
            return;
        }
        // Both are completed for every kind of load, so neither the pull header nor the footer
        // stays busy.
        vRefreshListView.onRefreshComplete();
        vRefreshListView.onLoadMoreComplete();
        notifyParentRefreshComplete();
        mHasLoaded = true;
        if (!TextUtils.isEmpty(feed.getPvid())) {
            mPvid = feed.getPvid();
            mAdapter.setPvId(mPvid);
        }
        // bsdata is kept whenever the reply has one, even an empty one. pvid and lastid only
        // replace the old value when they are non-empty.
        if (feed.getBsdata() != null) {
            mBsData = feed.getBsdata();
        }
        if (!TextUtils.isEmpty(feed.getLastid())) {
            mLastId = feed.getLastid();
        }
        // The extra cards are inserted only on page 1 or a refresh, never into later pages.
        List<PlatformCardEntity> cards = getCards(feed, !more);
        if (more) {
            mAdapter.addMoreData(cards);
        } else {
            // A non-more reply replaces the authors, the whole list and the parent's header.
            mAdapter.setAuthorsData(feed.getHotvuser());
            mAdapter.setList(cards);
            updateParentHeader(feed);
            if (mChannelId == HOME_CHANNEL_ID) {
                // The bubble counts what is newer than the top of this page.
                String newestId = feed.getFirstpageid();
                // Falls back to the first news id when there is no firstpageid. With neither, the
                // reminder gets an empty id.
                if (TextUtils.isEmpty(newestId) && feed.getNewslist() != null && !feed.getNewslist().isEmpty()
                        && feed.getNewslist().get(0) != null) {
                    newestId = String.valueOf(feed.getNewslist().get(0).getNewsid());
                }
                PlatformBubbleReminder.getInstance().launchReminder(newestId == null ? "" : newestId);
            }
        }
        if (hasMore(feed, cards)) {
            vRefreshListView.showFooter(true);
        } else {
            vRefreshListView.setNoMoreDataInfoText("没有更多了");
            vRefreshListView.showFooterInfoNoMore();
        }
        // An empty page 1 or refresh shows the no-data view, whose action retries with
        // loadData(false).
        if (mAdapter.getCount() > 0) {
            vErrorLayout.dismiss();
            vErrorLayout.setVisibility(View.GONE);
        } else {
            vErrorLayout.setErrorType(AHErrorLayout.TYPE_NODATA);
            vErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onFeedFailed() {
        vRefreshListView.onRefreshComplete();
        vRefreshListView.onLoadMoreComplete();
        notifyParentRefreshComplete();
        // With an empty list, the error view offers a retry. With cards on screen, only the page
        // the user sees shows a snack bar.
        if (mAdapter.getCount() == 0) {
            vErrorLayout.setErrorType(AHErrorLayout.TYPE_NETWORK_ERROR);
            vErrorLayout.setVisibility(View.VISIBLE);
        } else if (getParentFragment() instanceof GroupFragmentContract.Parent && getUserVisibleHint()) {
            ((GroupFragmentContract.Parent) getParentFragment()).showSnackBar(getString(R.string.network_error_info));
        }
    }

    /**
     * 列表卡片：去掉没有对应样式的卡片，首页时在接口给的位置插入话题、小视频合集和推荐作者卡片
     */
    private List<PlatformCardEntity> getCards(FeedResultEntity feed, boolean firstPage) {
        List<PlatformCardEntity> cards = new ArrayList<PlatformCardEntity>();
        if (feed.getNewslist() != null) {
            for (PlatformCardEntity card : feed.getNewslist()) {
                // Null cards and unlisted types are dropped.
                if (card != null && isKnownCardType(card.getCardType())) {
                    cards.add(card);
                }
            }
        }
        if (firstPage) {
            if (feed.getTopic() != null && feed.getTopic().getTopiclist() != null && !feed.getTopic().getTopiclist().isEmpty()) {
                PlatformExpandCardEntity expand = new PlatformExpandCardEntity();
                expand.setThematicInfoEntity(feed.getTopic());
                // Inserts run in order: topic, small video, authors. Each insert shifts the later
                // rows, so topic at 3 and then small video at 3 leaves small video at 3 and topic
                // at 4.
                insertCard(cards, 12400, expand, feed.getTopic().getIndex());
            }
            if (feed.getSmallvideo() != null && feed.getSmallvideo().getSmallvideolist() != null
                    && !feed.getSmallvideo().getSmallvideolist().isEmpty()) {
                PlatformExpandCardEntity expand = new PlatformExpandCardEntity();
                expand.setSmallVideoInfoEntity(feed.getSmallvideo());
                insertCard(cards, 12500, expand, feed.getSmallvideo().getIndex());
            }
            if (feed.getHotvuser() != null && !feed.getHotvuser().isEmpty()) {
                // The authors card uses the reply's card type, or 12300 when that is 0. It has no
                // expand entity; the adapter gets the authors through setAuthorsData.
                insertCard(cards, feed.getHotvusercardtype() != 0 ? feed.getHotvusercardtype() : 12300, null, feed.getHotvuserindex());
            }
        }
        return cards;
    }

    private static boolean isKnownCardType(int cardType) {
        for (int type : CARD_TYPES) {
            if (type == cardType) {
                return true;
            }
        }
        return false;
    }

    private static void insertCard(List<PlatformCardEntity> cards, int cardType, PlatformExpandCardEntity expand, int index) {
        PlatformCardEntity card = new PlatformCardEntity();
        card.setCardType(cardType);
        card.setExpandEntity(expand);
        // The index is clamped to the list. For example, index 25 with 18 cards appends at 18, and
        // a negative index goes to the front.
        cards.add(Math.max(0, Math.min(index, cards.size())), card);
    }

    /** isloadmore comes as a boolean, a number or text; without it a non-empty page means there may be more. */
    private static boolean hasMore(FeedResultEntity feed, List<PlatformCardEntity> cards) {
        Object more = feed.getIsloadmore();
        if (more instanceof Boolean) {
            return (Boolean) more;
        } else if (more instanceof Number) {
            // Any non-zero number means more. For strings, only "true" in any case or "1" counts.
            return ((Number) more).intValue() != 0;
        } else if (more instanceof String) {
            return "true".equalsIgnoreCase((String) more) || "1".equals(more);
        }
        return !cards.isEmpty();
    }

    /**
     * 首页头部：轮播图、活动入口、频道小红点、提示语。feed 为空时用缓存的推荐频道数据
     */
    private void updateParentHeader(FeedResultEntity feed) {
        if (!(getParentFragment() instanceof ArticlePlatformListFragment)) {
            return;
        }
        ArticlePlatformListFragment parent = (ArticlePlatformListFragment) getParentFragment();
        // With no feed, as in loadFirstPage before a reply, cached banners and entrances are used.
        List<BannerEntity> banners = feed != null ? feed.getFocusimgs() : HomePageUtils.getBannerCacheData();
        // An empty list, or a parent without a banner view, leaves the current banners as they
        // are.
        if (banners != null && !banners.isEmpty() && parent.getImageBannerView() != null) {
            parent.getImageBannerView().setSource(banners);
            parent.setHomeBannerData(banners, 0, mPosition);
            parent.getImageBannerView().startScroll();
        }
        List<ActionEntrance> actions = feed != null ? feed.getAppmenus() : HomePageUtils.getActionEntrancesData();
        if (actions != null && !actions.isEmpty()) {
            parent.setActionData(actions);
        }
        // Red points and the toast come only from a live reply.
        if (feed != null) {
            parent.setTabBarRadPointData(mChannelId, feed);
            parent.loadRedPointsData(mChannelId);
            if (!TextUtils.isEmpty(feed.getToastmessage()) && getUserVisibleHint()) {
                parent.showSnackBar(feed.getToastmessage());
            }
        }
    }

    private void notifyParentRefreshComplete() {
        Fragment parent = getParentFragment();
        // Any parent implementing the contract is told. The ArticlePlatformListFragment completion
        // is sent only for the page the user sees.
        if (parent instanceof GroupFragmentContract.Parent) {
            ((GroupFragmentContract.Parent) parent).notifyRefreshComplete();
        }
        if (parent instanceof ArticlePlatformListFragment && getUserVisibleHint()) {
            ((ArticlePlatformListFragment) parent).setHomeFwRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeFragmentManager.getInstance().onListViewItemClick(mActivity, this, parent, position, mPosition, getSourceIdValue());
    }

    private int getSourceIdValue() {
        try {
            // Non-numeric source ids fall back to the default.
            return Integer.parseInt(mSourceId);
        } catch (NumberFormatException e) {
            return 30000;
        }
    }

    /**
     * 推荐作者卡片（12300）里的关注按钮
     */
    @Override
    public void onIsFocusClick(View view, int position) {
        List<AuthorModule> authors = mAdapter.getUserHeadCardEntity();
        // Taps with a position outside the author list are ignored.
        if (authors != null && position >= 0 && position < authors.size()) {
            HomeFragmentManager.getInstance().recommendAuthorAttentionClick(mActivity, this, authors.get(position), view,
                    position, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * 单个推荐作者卡片（12100）的关注按钮
     */
    @Override
    public void channelAttentionClick(View view, int position) {
        PlatformCardEntity card = mAdapter.getItem(position);
        // Cards without a recommended author are ignored.
        if (card != null && card.getRecommendAuthor() != null) {
            HomeFragmentManager.getInstance().recommendAuthorAttentionClick(mActivity, this, card.getRecommendAuthor(), view,
                    position, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * 卡片的“不感兴趣”：弹出负反馈选项，选中后上报并移除该卡片
     */
    @Override
    public void deleteClick(PlatformCardEntity entity, View view) {
        showFeedbackWindow(entity, view, entity.getFeedbacks(), null, 1);
    }

    private void showFeedbackWindow(final PlatformCardEntity entity, final View anchor, List<NewFeedbackNegativeElement> list,
                                    String title, int pageLevel) {
        // Nothing opens without options, for example for a card with no feedbacks.
        if (mActivity == null || list == null || list.isEmpty()) {
            return;
        }
        // A 10 dp margin on each side; the width is the screen minus both. For example, 1080 px at
        // density 3 gives 1080 − 60 = 1020.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        final AutomaticPointerNewDataWindow window = new AutomaticPointerNewDataWindow(mActivity,
                getResources().getDisplayMetrics().widthPixels - 2 * margin, list, title, 0, true, pageLevel);
        window.setMarginScreen(margin);
        window.setPointerImageRes();
        window.setContentView(createFeedbackContentView());
        window.setFeedBackClickListener(new FeedbackAdapter.OnFeedBackClickListener() {
            @Override
            public void onClickListener(NewFeedbackNegativeElement element, int type) {
                // Each choice closes this window. Back reopens level 1 with the card's options. An
                // element with sub-options opens level 2 under its title. A leaf reports the
                // feedback and removes the card.
                window.dismiss();
                if (type == FeedbackAdapter.BACK_CLASS_PAGE) {
                    showFeedbackWindow(entity, anchor, entity.getFeedbacks(), null, 1);
                } else if (element != null && element.list != null && !element.list.isEmpty()) {
                    showFeedbackWindow(entity, anchor, element.list, element.title, 2);
                } else if (element != null) {
                    PVPlatformUtil.generationNegativeFeedBackClick(entity.getSession_id(), mPvid, entity.getP(),
                            String.valueOf(entity.getMediatype()), entity.getNewsid(), element.feedback_type,
                            element.garbage_type, "", element.shield_type, element.shield_series, element.seield_tags);
                    // The card is removed from the adapter's own list, then the list is redrawn.
                    mAdapter.getList().remove(entity);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        window.showAsPointer(anchor);
    }

    /** Content of the feedback window: a header (back, title) over the option list. */
    private View createFeedbackContentView() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        RelativeLayout header = new RelativeLayout(mActivity);
        header.setId(R.id.feedback_header);
        ImageView back = new ImageView(mActivity);
        back.setId(R.id.feedback_back);
        back.setImageResource(R.drawable.nav_icon_back);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int) (44 * density), (int) (44 * density));
        header.addView(back, backParams);
        TextView title = new TextView(mActivity);
        title.setId(R.id.feedback_title);
        title.setTextColor(0xFF111111);
        title.setTextSize(15);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole header, regardless of the back icon on its left.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(title, titleParams);
        content.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView options = new RecyclerView(mActivity);
        options.setId(R.id.feedback_recyclerview);
        content.addView(options, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return content;
    }

    @Override
    public void notifyOnRefresh() {
        // Every parent refresh request, tapped or not, goes to the top and refreshes.
        refreshFromTop();
    }

    @Override
    public void notifyOnRefresh(boolean isClickRefresh) {
        refreshFromTop();
    }

    @Override
    public void notifyOnFirstVisible() {
        // Lets the parent start the first load when the visibility hooks have not; it still loads
        // only once.
        loadFirstPage();
    }

    @Override
    public void homeSuctionFold(boolean isFold) {
    }

    @Override
    public void homeBannerFocus(boolean isFocus) {
    }

    /**
     * The parent reports each tab tap to its current page. A tap on another tab hides this page; a tap on this page's
     * own tab leaves it shown, and then the feed goes back to its top and refreshes.
     */
    @Override
    public void tabBarOnItemClick(int position, View view, ViewGroup parent, ArticleScrollableLayout scrollableLayout) {
        if (vRefreshListView != null) {
            // Posted so the check runs after the tap has changed the shown page, which skips a
            // page the tap just hid.
            vRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isHidden() && getUserVisibleHint()) {
                        refreshFromTop();
                    }
                }
            });
        }
    }

    @Override
    public void notifyScroll() {
    }

    @Override
    public void notifyOnLoginResult(int requestCode, int resultCode, Intent data) {
        if (mAdapter != null) {
            // After a sign-in, the cards are redrawn.
            mAdapter.notifyDataSetChanged();
        }
    }
}

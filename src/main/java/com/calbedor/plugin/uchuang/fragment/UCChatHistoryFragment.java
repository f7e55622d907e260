/*
 * Shows a paged chat history list, loading 50 entries per request through a servant and appending
 * pages as the user scrolls. The host activity passes request parameters in through the two
 * setters, onCreateView runs createView inside the UI analytics around advice, and
 * fillStaticUIData wires the adapter and starts the first request. Each response goes through
 * fillUI, which replaces or appends rows depending on the mLastId cursor and then advances it;
 * onLoadMore repeats the request while the server reports more pages. mInit marks the first
 * request and changes how network and failure feedback is shown.
 */
package com.calbedor.plugin.uchuang.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoChatHistoryActivity;
import com.calbedor.plugin.uchuang.adapter.ChatHistoryAdapter;
import com.calbedor.plugin.uchuang.bean.ChatHistoryEntity;
import com.calbedor.plugin.uchuang.bean.result.ChatHistoryResult;
import com.calbedor.plugin.uchuang.servant.UCChatHistoryServant;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 
 * 车家号聊天记录
 */

public class UCChatHistoryFragment extends BaseFragment implements RefreshableView.OnRefreshListener {

    /** onCreateView 的切点信息 */
    private static JoinPoint.StaticPart sCreateViewJoinPoint;

    private AHRefreshableListView mRefreshListView;
    private ChatHistoryAdapter mAdapter;
    /**
     * Sent as request parameters on every load; commentId also goes to the adapter, and all stay 0
     * unless setChatHistoryData runs before fillStaticUIData.
     */
    private int commentId, commentUserId, appId, sourceUserId;
    private String radioType;
    private String objectid;
    private CheJiaHaoChatHistoryActivity mActivity;
    private UCChatHistoryServant mChatHistoryServant;
    private AHErrorLayout mErrorLayout;
    /**
     * Paging cursor: "0" means the first page, so fillUI replaces rows instead of appending; it is
     * package-private so the retry listener built in the static createView can read it.
     */
    String mLastId = "0";
    /** 是否有下一页 */
    private boolean mIsLoadMore;
    /** 是否第一次网络请求 */
    private boolean mInit;

    static {
        // Built once per class, this static part describing onCreateView is reused for every join
        // point made in onCreateView.
        Factory factory = new Factory("UCChatHistoryFragment.java", UCChatHistoryFragment.class);
        sCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.plugin.uchuang.fragment.UCChatHistoryFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 75);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mChatHistoryServant = new UCChatHistoryServant();
        // The cast throws ClassCastException if the host is any other activity; mActivity is later
        // used for the snackbar and the adapter.
        mActivity = (CheJiaHaoChatHistoryActivity) activity;
    }

    /**
     * 传入此fragment的有关数据
     */
    public void setChatHistoryData(int commentId, int commentUserId, int sourceUserId, int appId,
                                   String radioType) {
        // Note the argument order differs from the field order: commentUserId comes before
        // sourceUserId, then appId.
        this.commentId = commentId;
        this.commentUserId = commentUserId;
        this.sourceUserId = sourceUserId;
        this.appId = appId;
        this.radioType = radioType;
    }

    public void setPvParams(String objectid, String type) {
        this.objectid = objectid;
    }

    /**
     * Static and given the fragment explicitly because OnCreateViewClosure calls it; it fills
     * mRefreshListView and mErrorLayout, which fillStaticUIData and the callbacks depend on.
     */
    static final View createView(final UCChatHistoryFragment fragment, LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.chat_history_fragment, container, false);
        fragment.mRefreshListView = (AHRefreshableListView) view.findViewById(R.id.list_view);
        fragment.mErrorLayout = (AHErrorLayout) view.findViewById(R.id.network_error);
        fragment.mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // Retries with the current cursor, so a failed page is requested again rather than
                // restarting from "0".
                fragment.loadChatHistoryData(fragment.mLastId);
            }

            @Override
            public void onNoDataStatusAction(View view) {

            }
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 视图创建交给 UI 统计切面包裹执行
        JoinPoint point = Factory.makeJP(sCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, point};
        // The view returned is whatever the analytics advice returns after proceeding through the
        // closure.
        return injector.aroundAllFragmentCreateView(new OnCreateViewClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void fillStaticUIData() {
        // Set before the first request so its failure shows the error layout and the snackbar
        // check is skipped.
        mInit = true;
        mAdapter = new ChatHistoryAdapter(mActivity, commentId);
        mRefreshListView.setAdapter(mAdapter);
        // 不需要下拉刷新
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setOnRefreshListener(this);

        // Shown with type 4 before any data arrives; fillUI dismisses it once rows come back.
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(4);
        loadChatHistoryData(mLastId);
        createPvParams();
    }

    /**
     * 获取评论历史
     */
    final void loadChatHistoryData(final String lastId) {
        // Only warns; the request below is still sent even without a network.
        if (!mInit && !NetUtils.isAvailable()) {
            //snackbar提示网络错误
            mActivity.showSnackBar();
        }
        mChatHistoryServant.getChatHistoryList(appId, lastId, 50, objectid,
                commentUserId, sourceUserId, radioType, new ResponseListener<ChatHistoryResult>() {

                    @Override
                    public void onReceiveData(ChatHistoryResult data, EDataFrom dataFrom, Object tag) {
                        // Callbacks may arrive after the fragment is detached, when its views must
                        // not be touched.
                        if(isAdded() && !isRemoving()){
                            // Both completions are called because the response may answer either a
                            // refresh or a load-more.
                            mRefreshListView.onRefreshComplete();
                            mRefreshListView.onLoadMoreComplete();
                            fillUI(data);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        if (isAdded() && !isRemoving()) {
                            mRefreshListView.onRefreshComplete();
                            mRefreshListView.onLoadMoreComplete();
                            // After the first load, a failed page only stops the indicator and
                            // leaves the rows on screen.
                            if(mInit){
                                mErrorLayout.setErrorType(1);
                            }
                        }
                    }

                });
    }

    private void fillUI(ChatHistoryResult data) {
        ArrayList<ChatHistoryEntity> items = data.getCommentlist();
        // A null or empty page shows error type 3 and leaves mLastId and mIsLoadMore unchanged.
        if (items != null && items.size() > 0) {
            mErrorLayout.dismiss();
            mIsLoadMore = data.isLoadMore();
            //如果没有更多数据，则关闭加载更多
            if (!mIsLoadMore) {
                // Once disabled, load-more is never enabled again in this fragment.
                mRefreshListView.setLoadMoreEnabled(false);
            }
            if ("0".equals(mLastId)) {
                // The adapter list is null before the first page, so setList installs this page's
                // list directly.
                if (mAdapter.mList == null) {
                    mAdapter.setList(items);
                } else {
                    mAdapter.mList.clear();
                    mAdapter.mList.addAll(items);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.mList.addAll(items);
                mAdapter.notifyDataSetChanged();
            }
            // For example, a first page ending with lastid "120" makes the next onLoadMore append
            // rows after that id.
            mLastId = data.getLastid();
        } else {
            mErrorLayout.setErrorType(3);
        }
    }

    private void createPvParams() {
        // Page-view parameters read objectid, so setPvParams must be called before
        // fillStaticUIData.
        UmsParams pvParams = new UChuangUmsParam();
        pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        pvParams.put("objectid", objectid, 2);
        mPvParams = pvParams;
        setPvLabel("chejiahao_comment_historyconversation_page");
    }

    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }


    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // 滑到底部后自动加载，判断列表中是否还有数
        mInit = false;
        if (mIsLoadMore) {
            loadChatHistoryData(mLastId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the servant's outstanding requests so no response arrives after destruction.
        RequestUtil.releaseRequest(mChatHistoryServant);
    }

}

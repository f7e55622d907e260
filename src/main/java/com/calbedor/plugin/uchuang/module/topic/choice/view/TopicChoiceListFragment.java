/*
 * Shows a pull-to-refresh, paged list of topics; the one the user taps goes back to the calling
 * activity as its result. The presenter fetches pages, and the listener built in setListeners
 * routes each success or failure to the refresh or load-more handlers of TopicChoiceView, chosen
 * by the isLoadMore flag. The latest page result, isHaveMoreData and isLoading are shared state.
 * Load-more only sends a request when a first page has arrived, more data exists and no request is
 * running, and it passes that page's lastid as the cursor.
 */
package com.calbedor.plugin.uchuang.module.topic.choice.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.TopicChoiceListAdapter;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBean;
import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBeanResult;
import com.calbedor.plugin.uchuang.module.topic.choice.presenter.TopicChoicePresenterImpl;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.webview.util.ToastUtils;

public class TopicChoiceListFragment extends UCBaseFragment implements
		TopicChoiceView {

	/**
	 * Latest page returned; its lastid is the next-page cursor, and while it is null no load-more
	 * request is sent.
	 */
	private TopicChoiceBeanResult mTopicChoiceBeanResult;
	private TopicChoiceListAdapter mAdapter;
	/**
	 * Rows asked for per request, for the first page and for each later page.
	 */
	private static final int PAGE_SIZE = 30;
	private ArticleNavigationBar mNavigationBar;
	private AHRefreshableListView mListView;
	private AHErrorLayout mErrorLayout;
	private boolean isLoading = false;// 是否正在加载
	/**
	 * Copied from the latest page's isloadmore; once false, load-more only hides the footer.
	 */
	private boolean isHaveMoreData = true;
	private TopicChoicePresenterImpl mTopicChoicePresenter;
	/**
	 * Intent extra key under which the chosen TopicChoiceBean is handed back.
	 */
	public static final String KEY_TOPIC_CHOISE = "KEY_TOPIC_CHOISE";
	public static final int CODE_TOPIC_CHOISE = 1000;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_topic_choice_list, container,
				false);
	}

	@Override
	protected void initView(View view) {
		mNavigationBar = (ArticleNavigationBar) view
				.findViewById(R.id.layout_common_top_bar);
		mListView = (AHRefreshableListView) view.findViewById(R.id.listView);
		mErrorLayout = (AHErrorLayout) view
				.findViewById(R.id.layout_network_error);
		mTopicChoicePresenter = new TopicChoicePresenterImpl();
	}

	@Override
	protected void setListeners() {
		// 具体话题的监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked adapter item is cast to TopicChoiceBean and returned at once, which
				// also finishes the activity.
				returnTopic((TopicChoiceBean) mAdapter.getItem(position));
			}

		});

		mListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
			@Override
			public boolean onPullToRefresh(boolean isUserManual) {
				//isLoading判断是否正在进行网络请求
				isLoading = true;
				// Refresh results reach onRefreshCompleted, which replaces the adapter's whole
				// list through setList.
				mTopicChoicePresenter.getData(PAGE_SIZE);
				return true;
			}
		});

		mListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
			@Override
			public boolean onLoadMore(boolean isUserManual) {
				loadMoreData();
				return true;
			}
		});

		mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
			@Override
			public void onFailStatusAction(View view) {
				// Retrying from the error layout turns pull refresh back on and asks for the first
				// page again.
				mListView.setPullRefreshEnabled(true);
				mTopicChoicePresenter.getData(PAGE_SIZE);
			}

			@Override
			public void onNoDataStatusAction(View view) {
			}
		});

		mNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});

		mTopicDetailPresenterImplListener = new TopicChoicePresenterImpl.TopicChoicePresenterImplListeber() {

			@Override
			public void onLoadDataSuc(TopicChoiceBeanResult entity,
					boolean isLoadMore) {
				// Results that arrive after the activity is gone or finishing are dropped without
				// touching any view, and isLoading is then left as it was.
				if (getActivity() == null || getActivity().isFinishing())
					return;
				// Clearing isLoading before dispatching lets the next load-more pass its guard;
				// the footer is hidden on every path.
				isLoading = false;
				showFooter(false);
				if (isLoadMore) {
					onLoadMoreCompleted(entity);
				} else {
					onRefreshCompleted(entity);
				}
			}

			@Override
			public void onLoadDataFailed(int error, boolean isLoadMore) {
				if (getActivity() == null || getActivity().isFinishing())
					return;
				isLoading = false;
				showFooter(false);
				if (isLoadMore) {
					onLoadMoreFailure(error);
				} else {
					onRefreshFailure(error);
				}
			}

		};
	}

	/**
	 * The presenter receives this value in onUIReady, so it is only non-null there if setListeners
	 * has already run; onDestroy drops it.
	 */
	private TopicChoicePresenterImpl.TopicChoicePresenterImplListeber mTopicDetailPresenterImplListener;

	@Override
	protected void onUIReady() {
		// The error layout is shown with type 4 until the first page arrives, when
		// onRefreshCompleted dismisses it.
		mErrorLayout.setVisibility(View.VISIBLE);
		mErrorLayout.setErrorType(4);
		mNavigationBar.setTitleText("选择话题");
		mNavigationBar.init(2);
		mAdapter = new TopicChoiceListAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		mTopicChoicePresenter.getData(PAGE_SIZE);
		mTopicChoicePresenter
				.setTopicChoicePresenterImplListeber(mTopicDetailPresenterImplListener);
	}

	@Override
	public void onRefreshCompleted(TopicChoiceBeanResult entity) {
		// A null result changes nothing here, not even the refresh indicator.
		if (entity != null) {
			mTopicChoiceBeanResult = entity;
			isHaveMoreData = mTopicChoiceBeanResult.isloadmore();
			mErrorLayout.dismiss();
			mListView.onRefreshComplete();
			mAdapter.setList(mTopicChoiceBeanResult.getTopiclist());
		}
	}

	@Override
	public void onRefreshFailure(int error) {
		mListView.onRefreshComplete();
		// The presenter's error code is passed straight through as the error layout's type.
		mErrorLayout.setErrorType(error);
	}

	@Override
	public void onLoadMoreCompleted(TopicChoiceBeanResult entity) {
		if (entity != null) {
			mTopicChoiceBeanResult = entity;
			isHaveMoreData = mTopicChoiceBeanResult.isloadmore();
			mListView.onLoadMoreComplete();
			mErrorLayout.dismiss();
			// addMoreData appends the new page after the rows already shown, unlike setList on
			// refresh.
			mAdapter.addMoreData(mTopicChoiceBeanResult.getTopiclist());
		}
	}

	@Override
	public void onLoadMoreFailure(int error) {
		// Only the load-more indicator ends; the list and cursor stay as they were, so the next
		// load-more asks again with the same lastid.
		mListView.onLoadMoreComplete();
	}

	@Override
	public void showFooter(boolean show) {
		mListView.showFooter(show);
	}

	@Override
	public void onNetworkOffLine() {
		ToastUtils.showMessage(mActivity,
				getResources().getString(R.string.network_error_info));
	}

	/**
	 * 将所选话题返回给上一页面
	 * 
	 * @param topicChoiseBean
	 */
	private void returnTopic(TopicChoiceBean topicChoiseBean) {
		Intent intent = new Intent();
		// putExtra only accepts the bean because TopicChoiceBean is Serializable or Parcelable.
		intent.putExtra(KEY_TOPIC_CHOISE, topicChoiseBean);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	private void loadMoreData() {
		// No request when no page has loaded yet, there are no more pages or one is already
		// running; the footer is hidden instead.
		if (mTopicChoicePresenter == null || mTopicChoiceBeanResult == null || !isHaveMoreData
				|| isLoading) {
			showFooter(false);
			return;
		}
		isLoading = false;
		// When offline, a toast is shown and no request is sent; isLoading stays false, so a later
		// load-more can try again.
		if (!NetUtil.CheckNetState()) {
			onNetworkOffLine();
			showFooter(false);
			return;
		}
		showFooter(true);
		// Set before the request so that any further load-more during it is refused by the guard
		// above.
		isLoading = true;
		// Sends the previous page's lastid together with the page size of 30.
		mTopicChoicePresenter.getMoreData(mTopicChoiceBeanResult.getLastid(),
				PAGE_SIZE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mTopicChoiceBeanResult) {
			mTopicChoiceBeanResult.clear();
			mTopicChoiceBeanResult = null;
		}

		if (mTopicChoicePresenter != null) {
			mTopicChoicePresenter.clear();
		}
		mTopicDetailPresenterImplListener = null;
	}

}

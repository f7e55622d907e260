/*
 * Shows a paged, pull-to-refresh list of platform article cards for one label id taken from the
 * fragment arguments. fillStaticUIData wires the adapter and listeners and asks for the first page
 * with an empty last id. onRefresh restarts from "" and onLoadMore continues from mLastId, and
 * both go through loadLabelListData, whose callback hands the result to fillUI. fillUI replaces
 * the adapter list for a first page or appends for later pages, then stores the server's last id
 * as the cursor for the next request. The shared audio and video players are stopped on pause,
 * refresh and load-more, and the page-view params are rebuilt before each refresh or load-more.
 */
package com.calbedor.plugin.uchuang.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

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
import com.calbedor.plugin.uchuang.activity.PlatformArticleSubActivity;
import com.calbedor.plugin.uchuang.adapter.CommonPlatformListAdapter;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.play.AudioPlayerController;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.PlatformLabelListServant;
import com.calbedor.plugin.uchuang.util.MediaPlayUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.view.cardview.PlatformCardViewHolder;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

import java.util.ArrayList;

/**
 * 标签文章列表
 */
public class PlatformLabelListFragment extends BaseFragment implements
		RefreshableView.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PlatformCardViewHolder.CardAction {

	/**
	 * Read in onCreate from the arguments; sent with every list request and reported as "typeid"
	 * in the page-view params.
	 */
	private int mLabelId;
	/**
	 * Set by a cast in onAttach and cleared in onDetach, so the response callbacks check isAdded
	 * before they reach code that uses it.
	 */
	private PlatformArticleSubActivity mActivity;

	// View
	private AHRefreshableListView vRefreshListView;
	private AHErrorLayout vErrorLayout;
	/**
	 * True only for the load started by fillStaticUIData; refresh and load-more set it false.
	 * onFailure uses it to choose between the full error layout and a snackbar.
	 */
	private boolean isInit;

	// PageIndex
	private final int PAGE_SIZE = 30;
	/**
	 * Paging cursor: "" means the first page. fillUI replaces it with the last id from each
	 * non-empty response, and the error layout's retry reuses it.
	 */
	private String mLastId = "";

	// Adapter
	private CommonPlatformListAdapter mAdapter;

	// Data
	private boolean isLoadMore;

	// Servant
	private PlatformLabelListServant mServant;
	/**
	 * Guards against overlapping load-more requests: onLoadMore clears it before requesting, and
	 * both callbacks set it back.
	 */
	private boolean isLoadDataSuccess = true;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a PlatformArticleSubActivity.
		mActivity = (PlatformArticleSubActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLabelId = getArguments().getInt("PLATFORM_ARTICLE_LABEL_ID");
		AudioPlayerController.getInstance().audioTags.clear();
	}

	@Override
	public void onPause() {
		// Stops and then releases the shared audio player whenever the fragment leaves the
		// foreground.
		AudioPlayerController.getInstance().stop();
		AudioPlayerController.getInstance().release();
		MediaPlayUtil.notifyOnPause(mActivity);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MediaPlayUtil.notifyOnResume(mActivity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MediaPlayUtil.notifyOnDestroy(mActivity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	@Override
	protected void onNetFailed() {
		AudioPlayerController.getInstance().stop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.platform_article_label_fragment, container, false);
		vRefreshListView = (AHRefreshableListView) rootView
				.findViewById(R.id.list_view);
		vErrorLayout = (AHErrorLayout) rootView
				.findViewById(R.id.network_error);

		vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
			@Override
			public void onNoDataStatusAction(View view) {
			}

			@Override
			public void onFailStatusAction(View view) {
				// Retries with the current cursor: after a failed first load this is "", which
				// reloads page one; after a failed load-more it asks for the next page again.
				loadLabelListData(mLastId);
			}
		});

		return rootView;
	}

	@Override
	public void fillStaticUIData() {
		isInit = true;
		mAdapter = new CommonPlatformListAdapter(mActivity);
		mAdapter.setFromSource(4);
		mAdapter.setCardListener(this);
		vRefreshListView.setAdapter(mAdapter);
		vRefreshListView.setOnRefreshListener(this);
		vRefreshListView.setOnScrollListener(this);
		vRefreshListView.setOnItemClickListener(this);
		vRefreshListView.setAutoLoadMore(true);
		// The error layout stays visible in state 4 until the first response arrives;
		// onReceiveData dismisses it on success.
		vErrorLayout.setVisibility(View.VISIBLE);
		vErrorLayout.setErrorType(4);
		loadLabelListData("");
		createPvParams();
	}

    private void createPvParams(){
        UmsParams pvParams = new UChuangUmsParam();
        pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        pvParams.put("typeid", String.valueOf(mLabelId), 2);
        // mPvParams is inherited; onRefresh and onLoadMore pass it to endCurrentDataBeginPv right
        // after rebuilding it here.
        mPvParams = pvParams;
        setPvLabel("articleinfo_tag_list_page");
    }

	private void loadLabelListData(final String lastId) {
		if (mServant == null) {
			mServant = new PlatformLabelListServant();
		}
		mServant.getPlatformLabelList(mActivity, mLabelId, lastId, PAGE_SIZE,
				new ResponseListener<NewsPlatformDataResult>() {
					@Override
					public void onReceiveData(NewsPlatformDataResult data,
							EDataFrom arg1, Object arg2) {
						// Drops responses that arrive after the fragment is detached or being
						// removed, because its views and mActivity may no longer be usable.
						if (!isAdded() || isRemoving()) {
							return;
						}
						vErrorLayout.dismiss();
						// Turns pull-to-refresh back on, since a failed initial load turns it off.
						vRefreshListView.setPullRefreshEnabled(true);
						vRefreshListView.onRefreshComplete();
						vRefreshListView.onLoadMoreComplete();
						fillUI(data, lastId);
						isLoadDataSuccess = true;
					}

					@Override
					public void onFailure(AHError errorObj, Object arg1) {
						super.onFailure(errorObj, arg1);
						// Reset before the isAdded check, so a late failure can never leave
						// load-more blocked.
						isLoadDataSuccess = true;
						if (!isAdded() || isRemoving()) {
							return;
						}
						vRefreshListView.onRefreshComplete();
						vRefreshListView.onLoadMoreComplete();
						vErrorLayout.setErrorType(1);
						// Only a failed initial load swaps the list for the full error layout and
						// turns off pull-to-refresh. A failed refresh or load-more keeps the
						// current list and shows a snackbar instead.
						if (isInit) {
							vErrorLayout.setErrorType(1);
							vErrorLayout.setVisibility(View.VISIBLE);
							vRefreshListView.setPullRefreshEnabled(false);
						}else {
							mActivity.showSnackBar();
						}

					}
				});
	}

	private void fillUI(NewsPlatformDataResult data, String lastId) {
		ArrayList<PlatformCardEntity> list = data.newslist;

		// An empty or missing list leaves the adapter, isLoadMore and mLastId as they were, so the
		// cursor does not move.
		if (list == null || list.size() <= 0) {
			vErrorLayout.setErrorType(3);
			return;
		} else {
			isLoadMore = data.isloadmore();
			mAdapter.setFromSource(4);
			// An empty cursor marks a first page or a refresh, so the list is replaced and
			// load-more is turned back on in case an earlier last page had turned it off.
			if ("".equals(lastId)) {
				mAdapter.setList(list);
				vRefreshListView.setLoadMoreEnabled(true);
				vRefreshListView.setAutoLoadMore(true);
			} else {
				mAdapter.addMoreData(list);
				mAdapter.notifyDataSetChanged();
			}
			// The server reports no further pages, so auto-load stops and the list shows its
			// no-more footer.
			if (!isLoadMore) {
				vRefreshListView.setAutoLoadMore(false);
				vRefreshListView.setNoMoreDataInfoText("没有更多数据");
				vRefreshListView.showFooterInfoNoMore();
				vRefreshListView.setLoadMoreEnabled(false);
			}
			mLastId = data.getLastid();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Assumes every clickable row the adapter returns is a PlatformCardEntity.
		PlatformCardEntity entity = (PlatformCardEntity) parent.getAdapter()
				.getItem(position);

		SchemaInvokeUtil.invokePlatFormFinalPage(mActivity,
				String.valueOf(entity.getNewsid()), entity.getTitle(),
				String.valueOf(entity.getMediatype()), "0", "", "");
	}

	@Override
	public void replyAction(PlatformCardEntity entity) {
		// Opens the same final page as a row click, but passes "1" in the fourth and seventh
		// arguments where a row click passes "0" and "".
		SchemaInvokeUtil.invokePlatFormFinalPage(mActivity,
				String.valueOf(entity.getNewsid()), entity.getTitle(),
				String.valueOf(entity.getMediatype()), "1", "", "1");
		PVPlatformUtil.generateReplayClick();
	}

	@Override
	public void headerClickAction(PlatformCardEntity item) {
		// A user id of -1 means there is no profile to open, so the header tap does nothing.
		if (item.getUserid() != -1) {
			SchemaInvokeUtil.gotoPlatformUserInfo(mActivity,
					String.valueOf(item.getUserid()));
            PVPlatformUtil.generateBigVItemClick(item.getUserid());
		}
	}

	@Override
	public void shareActin(int messageId, String shareUrl) {
	}

	@Override
	public void deleteAction(String publishId) {
	}

	@Override
	public void deleteNewsAction(int position) {
	}

	@Override
	public void followUnfollowAction(PlatformCardEntity item, int position) {
	}

	@Override
	public void onSkinChangedFragment() {
	}

	@Override
	public void onRefresh() {
		// Clearing isInit makes a failed refresh show a snackbar over the existing list instead of
		// the full error layout.
		isInit = false;
		loadLabelListData("");
		AudioPlayerController.getInstance().stop();
        VideoADUtil.stopPlayer();
        createPvParams();
        endCurrentDataBeginPv(mPvParams);
	}

	@Override
	public void onLoadMore() {
		isInit = false;
		// Requests the next page only if the last response allowed more and no load-more request
		// is still in flight.
		if (isLoadMore && isLoadDataSuccess) {
			isLoadDataSuccess = false;
			loadLabelListData(mLastId);
			AudioPlayerController.getInstance().stop();
            VideoADUtil.stopPlayer();
            createPvParams();
            endCurrentDataBeginPv(mPvParams);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row; for example, first 5 with 4 visible gives 8.
		int lastItem = firstVisibleItem + visibleItemCount - 1;
		VideoADUtil.notifyVisibleItemRange(mActivity, firstVisibleItem, lastItem);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放资源
		if (mAdapter != null) {
			// Frees the adapter's data and releases any request the servant still holds.
			mAdapter.clearAll();
		}
		RequestUtil.releaseRequest(mServant);
	}

}

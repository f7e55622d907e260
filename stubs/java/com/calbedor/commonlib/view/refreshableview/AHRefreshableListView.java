/**
 * Stand-in for the host app's AHRefreshableListView (com.calbedor.commonlib.view.refreshableview): a ListView under
 * a pull-to-refresh header (see RefreshableView), with a footer that loads more when the list is scrolled to its end
 * (when a scroll stops at the end, or on a tap) and can say there is nothing more.
 */
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AHRefreshableListView extends RefreshableView {
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_CLICK_MORE = "点击加载更多";

    protected ListView mListView;
    protected TextView mFooterView;
    private boolean mLoadMoreEnabled = true;
    private boolean mAutoLoadMore = true;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private String mNoMoreText = "没有更多了";
    private AbsListView.OnScrollListener mOuterScrollListener;

    public AHRefreshableListView(Context context) {
        this(context, null);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mListView = createListView(context, null);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(0xFF828CA0);
        int h = (int) (44 * context.getResources().getDisplayMetrics().density);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        mFooterView.setText(TEXT_CLICK_MORE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore(true);
            }
        });
        mListView.addFooterView(mFooterView, null, false);
        mFooterView.setVisibility(GONE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScrollStateChanged(view, scrollState);
                }
                // a scroll that stops at the end of the list loads more
                if (scrollState == SCROLL_STATE_IDLE && mAutoLoadMore && mListView.getCount() > mListView.getFooterViewsCount()
                        && mListView.getLastVisiblePosition() >= mListView.getCount() - 1) {
                    loadMore(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
        addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected ListView createListView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    protected boolean isContentAtTop() {
        if (mListView.getChildCount() == 0) {
            return true;
        }
        return mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    private void loadMore(boolean userManual) {
        if (!mLoadMoreEnabled || mLoadingMore || mNoMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooterView.setVisibility(VISIBLE);
        mFooterView.setText(TEXT_LOADING);
        if (mLoadMoreCallback != null) {
            mLoadMoreCallback.onLoadMore(userManual);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
        if (!mNoMore) {
            mFooterView.setText(TEXT_CLICK_MORE);
        }
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        mNoMore = false;
        if (mFooterView.getVisibility() == VISIBLE) {
            mFooterView.setText(TEXT_CLICK_MORE);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOuterScrollListener = listener;
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setFooterDividersEnabled(boolean enabled) {
        mListView.setFooterDividersEnabled(enabled);
    }

    public void setSelection(int position) {
        mListView.setSelection(position);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mFooterView.setVisibility(GONE);
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setNoMoreDataInfoText(String text) {
        mNoMoreText = text;
        if (mNoMore) {
            mFooterView.setText(text);
        }
    }

    public void showFooter(boolean show) {
        mFooterView.setVisibility(show ? VISIBLE : GONE);
        if (show && !mLoadingMore) {
            mNoMore = false;
            mFooterView.setText(TEXT_CLICK_MORE);
        }
    }

    /** Shows the "no more" text in the footer and stops loading more until the next refresh. */
    public void showFooterInfoNoMore() {
        mNoMore = true;
        mLoadingMore = false;
        mFooterView.setVisibility(VISIBLE);
        mFooterView.setText(mNoMoreText);
    }
}

/*
 * The list registers itself as its own scroll listener and forwards each callback to the listener
 * given through setOnScrollListener. On each onScroll it finds the section of the first visible
 * adapter row and builds and measures that section's header off-screen; dispatchDraw then paints
 * it over the rows, shifted up when the next section's header row reaches it. A data-set observer
 * on the sectioned adapter, together with setEmptyView, keeps a footer row holding the empty view,
 * whose visibility follows whether the adapter is empty.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.plugin.uchuang.adapter.SectionedBaseAdapter;

/**
 * ListView of a SectionedBaseAdapter that keeps the header of the section at the top pinned
 * while its items scroll under it (pushed up by the next header). The empty view is shown as a
 * footer row while the adapter is empty, since the list sits inside a scroll container.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /** The list's scroll listener with the over-scroll callback. */
    public interface OnPinnedListViewScrollListener
            extends com.calbedor.plugin.uchuang.view.pairscrollview.OnPinnedListViewScrollListener {
    }

    /**
     * The outside listener; the constructors put this list itself in the ListView's own listener
     * slot, so the overridden setter only stores the listener here.
     */
    private OnScrollListener mOnScrollListener;
    private SectionedBaseAdapter mAdapter;
    private View mCurrentHeader;
    /**
     * Section and header view type of mCurrentHeader, -1 until a header has been built; together
     * they decide whether the header view can be kept or reused.
     */
    private int mCurrentSection = -1;
    private int mCurrentHeaderViewType = -1;
    /**
     * Zero or negative: how far the pinned header is drawn above the top while the next header
     * pushes it.
     */
    private float mHeaderOffset;
    private boolean mShouldPin = true;
    private FrameLayout mEmptyContainer;
    private View mEmptyView;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean shouldPin) {
        mShouldPin = shouldPin;
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        // A non-sectioned adapter is still shown but leaves mAdapter null, which turns pinning off
        // and makes updateEmptyView treat the list as empty.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        updateEmptyView();
    }

    /** Shows the view as a footer row while the adapter is empty (replacing an earlier one). */
    @Override
    public void setEmptyView(View emptyView) {
        if (mEmptyContainer == null) {
            mEmptyContainer = new FrameLayout(getContext());
            // Added only once, as a non-selectable footer; later calls only swap its content.
            addFooterView(mEmptyContainer, null, false);
        }
        mEmptyContainer.removeAllViews();
        mEmptyView = emptyView;
        if (emptyView != null) {
            // A view can have only one parent, so it is detached from any earlier one before being
            // added.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mEmptyContainer.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateEmptyView();
    }

    /** True while the empty view is showing. */
    public boolean isEmptyView() {
        return mEmptyView != null && mEmptyView.getVisibility() == VISIBLE;
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            boolean empty = getAdapter() == null || mAdapter == null || mAdapter.isEmpty();
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Converts the list position to an adapter position; while list header views are visible
        // it is negative and no header is pinned.
        updatePinnedHeader(firstVisibleItem - getHeaderViewsCount(), visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (mOnScrollListener instanceof com.calbedor.plugin.uchuang.view.pairscrollview.OnPinnedListViewScrollListener) {
            ((com.calbedor.plugin.uchuang.view.pairscrollview.OnPinnedListViewScrollListener) mOnScrollListener)
                    .overScrollBy(this, deltaY);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private void updatePinnedHeader(int first, int visibleCount) {
        if (mAdapter == null || !mShouldPin || first < 0 || mAdapter.getCount() == 0
                || first >= mAdapter.getCount()) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        // Takes the view type of the row at first minus its position in the section minus one;
        // first 7 at position 2 in its section gives row 4.
        int viewType = mAdapter.getItemViewType(first - mAdapter.getPositionInSectionForPosition(first) - 1);
        // Keeps the existing header when section and view type both match; otherwise builds one,
        // passing the old view for reuse only when the view type is unchanged.
        mCurrentHeader = section == mCurrentSection && viewType == mCurrentHeaderViewType && mCurrentHeader != null
                ? mCurrentHeader : buildHeader(section, viewType == mCurrentHeaderViewType ? mCurrentHeader : null);
        mCurrentSection = section;
        mCurrentHeaderViewType = viewType;
        mHeaderOffset = 0;
        // Scans the visible rows after the first for the next section header and stops at the
        // first one found.
        for (int i = first + 1; i < first + visibleCount && i < mAdapter.getCount(); i++) {
            if (mAdapter.isSectionHeader(i)) {
                View next = getChildAt(i - first);
                if (next != null && mCurrentHeader != null) {
                    float top = next.getTop();
                    float height = mCurrentHeader.getMeasuredHeight();
                    // Example: header height 40 and next header top 25 give offset -15, so the
                    // pinned header is drawn 15 px higher.
                    if (top < height && top > 0) {
                        mHeaderOffset = top - height;
                    } else if (top <= 0 && i == first + 1) {
                        mCurrentHeader = null;
                    }
                }
                break;
            }
        }
        invalidate();
    }

    private View buildHeader(int section, View convertView) {
        View header = mAdapter.getSectionHeaderView(section, convertView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the width is zero and no header is pinned; since mCurrentHeader
        // stays null, the next scroll builds it again.
        if (width <= 0) {
            return null;
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A fixed layout height is honoured exactly; otherwise the header takes its natural
        // height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // The header is never attached as a child, so it is laid out at the origin by hand and
        // only drawn through dispatchDraw.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null || !mShouldPin || mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        // Drawn after the rows so it covers them, and clipped to its own height so it paints
        // nothing below itself.
        canvas.translate(getPaddingLeft(), mHeaderOffset);
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}

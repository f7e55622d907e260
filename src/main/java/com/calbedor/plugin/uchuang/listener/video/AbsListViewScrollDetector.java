/*
 * Turns AbsListView scroll callbacks into a rough up or down direction, kept in scrollDirection
 * for subclasses to read. While the first visible position stays the same, it compares the top
 * offset of child 0 between calls. It changes direction only when that offset moves by more than
 * mScrollThreshold. When the first visible position changes, the direction comes from whether that
 * position rose or fell, and both the offset and position baselines are reset.
 */
package com.calbedor.plugin.uchuang.listener.video;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * @ClassName AbsListViewScrollDetector
 */
public abstract class AbsListViewScrollDetector implements AbsListView.OnScrollListener {

    public static final int SCROLL_DIRECTION_UP = 1;
    public static final int SCROLL_DIRECTION_DOWN = 2;
    protected int scrollDirection = SCROLL_DIRECTION_UP;
    /**
     * A value of zero or below means unset, and onScroll replaces it with the platform touch slop
     * the first time it is needed.
     */
    protected int mScrollThreshold;
    private int mLastScrollY;

    private int mPreviousFirstVisibleItem;


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0) {
            return;
        }

        if (isSameRow(firstVisibleItem)) {
            int newScrollY = getTopItemScrollY(view);
            if(mScrollThreshold <= 0) {
                mScrollThreshold = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            }
            // Example: with a threshold of 8, a last top of -20 and a new top of -35, the delta is
            // 15. A smaller top means the content moved up, so the direction becomes UP.
            boolean isSignificantDelta = Math.abs( mLastScrollY - newScrollY) > mScrollThreshold;
            if (isSignificantDelta) {
                if ( mLastScrollY > newScrollY) {
                   scrollDirection = SCROLL_DIRECTION_UP;
                } else {
                   scrollDirection = SCROLL_DIRECTION_DOWN;
                }
            }
            mLastScrollY = newScrollY;
        } else {
            if (firstVisibleItem > mPreviousFirstVisibleItem) {
                scrollDirection = SCROLL_DIRECTION_UP;
            } else {
                scrollDirection = SCROLL_DIRECTION_DOWN;
            }
            mLastScrollY = getTopItemScrollY(view);
            mPreviousFirstVisibleItem = firstVisibleItem;
        }
    }


    public void setScrollThreshold(int scrollThreshold) {
        this.mScrollThreshold = scrollThreshold;
    }


    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    private int getTopItemScrollY( AbsListView view) {
        int scrollY = 0;
        if (view != null && view.getChildAt(0) != null) {
            View topChild = view.getChildAt(0);
            scrollY = topChild.getTop();
        }
        return scrollY;
    }

}

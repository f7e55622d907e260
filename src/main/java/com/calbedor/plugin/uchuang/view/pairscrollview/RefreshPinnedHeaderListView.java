/*
 * A pinned-header list that asks a listener to load more once scrolling stops on the last item,
 * and that hands leftover fling speed to its parent AutoScrollView when a fling reaches the top.
 * The scroll listener installed in init keeps mLastVisibleIndex and mScrollState up to date, and
 * both scroll callbacks read them. The fling, velocity and scroll helpers use the platform API on
 * newer releases and fall back to reflection on older ones.
 */
package com.calbedor.plugin.uchuang.view.pairscrollview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.calbedor.plugin.uchuang.view.PinnedHeaderListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RefreshPinnedHeaderListView extends PinnedHeaderListView implements PinnedHeaderListView.OnPinnedListViewScrollListener {


    static final String TAG = "MyListView";
    /**
     * Index of the last visible row, as computed in onScroll; starts at 0 before any scroll
     * callback.
     */
    private int mLastVisibleIndex = 0;
    /**
     * Latest AbsListView scroll state; 0 is SCROLL_STATE_IDLE, so a non-zero value means touch
     * scrolling or flinging.
     */
    private int mScrollState;

    private OnRefreshListener mOnRefreshListener;

    public RefreshPinnedHeaderListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {

        // This inner listener is what gets registered, not the overScrollBy this class implements
        // further down.
        setOnScrollListener(mOnPinnedListViewScrollListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Starts a fling at velocityY pixels per second and does nothing when the adapter is empty.
     */
    public void flingMethod(int velocityY) {
        Log.i(TAG, TAG + " fling " + velocityY);
        if (getAdapter().getCount() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            this.fling(velocityY);
        } else {
            // Resets friction to the system default so the reflected fling decelerates normally.
            this.setFriction(ViewConfiguration.getScrollFriction());
            // Before API 21 there is no public fling, so start AbsListView's fling runnable directly
            try {
                Field mFlingRunnableF = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mFlingRunnable");
                mFlingRunnableF.setAccessible(true);
                Object mFlingRunnable = mFlingRunnableF.get(this);
                // With no fling runnable yet, nothing happens; any reflection failure is logged
                // and ignored.
                if (null != mFlingRunnable) {
                    Method startMethod = mFlingRunnable.getClass().getDeclaredMethod("start", int.class);
                    startMethod.setAccessible(true);
                    startMethod.invoke(mFlingRunnable, velocityY);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取listview的fling的velocityY参数
     */
    public float getCurrVelocityY() {
        float currVelocityY = 0;
        try {
            Field mFlingRunnableF = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mFlingRunnable");
            mFlingRunnableF.setAccessible(true);
            Object mFlingRunnable = mFlingRunnableF.get(this);
            if (null != mFlingRunnable) {
                Field mScrollerField = mFlingRunnable.getClass().getDeclaredField("mScroller");
                mScrollerField.setAccessible(true);
                Object mScroller = mScrollerField.get(mFlingRunnable);
                Method getCurrVelocityMethod = mScroller.getClass().getDeclaredMethod("getCurrVelocity");
                getCurrVelocityMethod.setAccessible(true);
                // The boxed result is turned into a string and parsed back into a float.
                String currV = "" + getCurrVelocityMethod.invoke(mScroller);
                currVelocityY = Float.valueOf(currV);
            }
        } catch (Exception e) {
        }
        return currVelocityY;
    }

    @Override
    public void scrollListBy(int y) {
        if (Build.VERSION.SDK_INT >= 19) {
            super.scrollListBy(y);
        } else {
            // trackMotionScroll takes deltas of the opposite sign, so y=30 becomes
            // trackMotionScroll(-30, -30), the same value as both incremental and total delta.
            int deltaY = -y;
            // Before API 19 scrollListBy is unavailable, so call AbsListView.trackMotionScroll directly
            try {
                Method trackMotionScrollMethod = this.getClass().getSuperclass().getSuperclass().getDeclaredMethod("trackMotionScroll", int.class, int.class);
                trackMotionScrollMethod.setAccessible(true);
                String canOverScroll = "" + trackMotionScrollMethod.invoke(this, deltaY, deltaY);
                boolean canOver = Boolean.valueOf(canOverScroll);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private OnPinnedListViewScrollListener mOnPinnedListViewScrollListener = new OnPinnedListViewScrollListener() {

        @Override
        public void overScrollBy(AbsListView view, int dy) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 状态改变后位置
                // Example: with 20 items and rows 12 to 19 visible, 19 + 1 == 20, so onLoadMore
                // fires once the list comes to rest.
                if (mLastVisibleIndex + 1 == getAdapter().getCount() && mOnRefreshListener != null) {
                    mOnRefreshListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: first row 5 with 8 rows visible gives last index 5 + 8 - 1 = 12.
            mLastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

            // When the list hits the top while still flinging, hand the remaining velocity to the parent
            if (firstVisibleItem == 0 && mScrollState != 0) {
                View firstVisibleV = getChildAt(0);
                // Only hands off when the first child sits exactly at the top edge, meaning the
                // list cannot scroll further up.
                if (firstVisibleV != null && firstVisibleV.getTop() == 0) {
                    int velocityY = (int) getCurrVelocityY();
                    // The speed is negated, so only a negative result, meaning a fling toward the
                    // top, is passed on to the parent.
                    velocityY = -velocityY;
                    // Speeds of 1 or less are treated as spent and not passed on.
                    if (Math.abs(velocityY) > 1) {
                        if (velocityY < 0) {
                            AutoScrollView parentListView = (AutoScrollView) getParent();
                            parentListView.fling(velocityY);
                            Log.i(TAG, "onScroll pull to top" + " velocity" + velocityY);
                        }

                    }

                }
            }


        }
    };


    /**
     * Interface callback left empty; over-scroll is not handled by this view itself.
     */
    @Override
    public void overScrollBy(AbsListView view, int dy) {
    }


    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Callbacks for list paging; in this class only onLoadMore is invoked, when scrolling settles
     * on the last item.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }


}

/**
 * Stand-in for the host app's RefreshableView (com.calbedor.commonlib.view.refreshableview): a vertical container
 * with a pull-to-refresh header above its content. Pulling the content down from its top past the threshold, or
 * startRefreshing(), shows "正在刷新..." and calls the refresh callback and listener; onRefreshComplete() hides it.
 */
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class RefreshableView extends LinearLayout {
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface PullToRefreshCallback {
        boolean onPullToRefresh(boolean isUserManual);
    }

    public interface LoadMoreCallback {
        boolean onLoadMore(boolean isUserManual);
    }

    protected static final String TEXT_PULL = "下拉刷新";
    protected static final String TEXT_RELEASE = "松开刷新";
    protected static final String TEXT_REFRESHING = "正在刷新...";

    protected LinearLayout mHeaderLayout;
    protected TextView mHeaderText;
    protected OnRefreshListener mOnRefreshListener;
    protected PullToRefreshCallback mPullToRefreshCallback;
    protected LoadMoreCallback mLoadMoreCallback;
    protected boolean mPullRefreshEnabled = true;
    protected boolean mRefreshing;
    private final int mThreshold;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mThreshold = (int) (56 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(0xFF828CA0);
        mHeaderText.setText(TEXT_PULL);
        mHeaderLayout.addView(mHeaderText);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Whether the content is scrolled to its top, so a downward drag pulls the header. */
    protected abstract boolean isContentAtTop();

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setPullToRefreshCallback(PullToRefreshCallback callback) {
        mPullToRefreshCallback = callback;
    }

    public void setLoadMoreCallback(LoadMoreCallback callback) {
        mLoadMoreCallback = callback;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** Shows the refreshing header and runs the refresh as a pull would. */
    public void startRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        setHeaderHeight(mThreshold);
        mHeaderText.setText(TEXT_REFRESHING);
        performPullAction();
    }

    /** Runs the refresh: the pull callback, then the listener's onRefresh. */
    protected void performPullAction() {
        if (mPullToRefreshCallback != null) {
            mPullToRefreshCallback.onPullToRefresh(true);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderText.setText(TEXT_PULL);
        setHeaderHeight(0);
    }

    protected void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderLayout.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && isContentAtTop()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int pulled = (int) ((ev.getY() - mDownY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                mHeaderText.setText(pulled >= mThreshold ? TEXT_RELEASE : TEXT_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (pulled >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }
}

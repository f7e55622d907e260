/**
 * Stand-in for the host app's Pull2RefreshFrameLayout (com.calbedor.mainlib.common.view.pullrefreshview): wraps one
 * content view; dragging the content down (when the handler allows) reveals a header, and letting go past the
 * refresh distance starts the handler's refresh until refreshComplete().
 */
package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class Pull2RefreshFrameLayout extends FrameLayout {
    private View mHeader;
    private View mContent;
    private Pull2RefreshHandler mHandler;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private float mDownY;
    private float mOffset;
    private boolean mDragging;

    public Pull2RefreshFrameLayout(Context context) {
        this(context, null);
    }

    public Pull2RefreshFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pull2RefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeader) {
                mContent = getChildAt(i);
                break;
            }
        }
        if (mHeader != null) {
            mHeader.bringToFront();
        }
    }

    public void setHeaderView(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        header.setVisibility(INVISIBLE);
    }

    public View getHeader() {
        return mHeader;
    }

    public void setPtrHandler(Pull2RefreshHandler handler) {
        mHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = Math.max(1f, resistance);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int ms) {
        mDurationToClose = ms;
    }

    public void setDurationToCloseHeader(int ms) {
        mDurationToCloseHeader = ms;
    }

    /** true: the refresh starts as soon as the pull passes the distance, without letting go. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    private int headerHeight() {
        if (mHeader == null) {
            return 0;
        }
        if (mHeader.getHeight() == 0) {
            mHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mHeader.getMeasuredHeight();
        }
        return mHeader.getHeight();
    }

    private float refreshDistance() {
        return headerHeight() * mRatioOfHeaderHeightToRefresh;
    }

    private void moveTo(float offset) {
        mOffset = Math.max(0, offset);
        if (mContent != null) {
            mContent.setTranslationY(mOffset);
        }
        if (mHeader != null) {
            mHeader.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
            mHeader.setTranslationY(mOffset - headerHeight());
            if (mHeader instanceof Pull2RefreshUIHandler && !mRefreshing) {
                float distance = refreshDistance();
                ((Pull2RefreshUIHandler) mHeader).onPull(distance > 0 ? mOffset / distance : 0);
            }
        }
    }

    private void animateTo(float offset, int duration) {
        if (mContent != null) {
            mContent.animate().translationY(offset).setDuration(duration).start();
        }
        if (mHeader != null) {
            mHeader.animate().translationY(offset - headerHeight()).setDuration(duration).start();
        }
        mOffset = offset;
    }

    private void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mHeader != null) {
            mHeader.setVisibility(VISIBLE);
            if (mHeader instanceof Pull2RefreshUIHandler) {
                ((Pull2RefreshUIHandler) mHeader).onRefreshBegin();
            }
        }
        animateTo(mKeepHeaderWhenRefresh ? headerHeight() : 0, mDurationToClose);
        if (mHandler != null) {
            mHandler.onRefreshBegin(this);
        }
    }

    /** Ends the refresh and closes the header. */
    public void refreshComplete() {
        mRefreshing = false;
        if (mHeader instanceof Pull2RefreshUIHandler) {
            ((Pull2RefreshUIHandler) mHeader).onReset();
        }
        animateTo(0, mDurationToCloseHeader);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && !mContent.canScrollVertically(-1)
                        && (mHandler == null || mHandler.checkCanDoRefresh(this, mContent, mHeader))) {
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo((ev.getY() - mDownY) / mResistance);
                if (mPullToRefresh && mOffset >= refreshDistance()) {
                    mDragging = false;
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= refreshDistance() && mOffset > 0) {
                    startRefresh();
                } else {
                    animateTo(0, mDurationToClose);
                }
                return true;
            default:
                return true;
        }
    }
}

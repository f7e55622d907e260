/*
 * Lays out its children one under another and scrolls itself vertically, with scrollTo keeping the
 * offset between 0 and content height minus view height. Drags and flings both go through
 * dispatchScroll, which splits each step between the container, the web view's own scroll and the
 * list. It uses the web view's top and the list's top as stopping points. A fling runs on an
 * OverScroller that starts at 0, and computeScroll passes each frame's change on to
 * dispatchScroll. reportScrollY sends the combined offset only when it changes.
 */
package com.calbedor.plugin.uchuang.view.pairscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.OverScroller;

/**
 * The native article page's scroll container: an optional header, the article web view and the
 * comment list, stacked; the web view and the list are each one screen high. A vertical drag or
 * fling is shared out in reading order: going down it scrolls the header away, then the article
 * inside the web view to its end, then the container up to the list, then the list; going up
 * the reverse.
 */
public class AutoScrollView extends ViewGroup {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /** The whole reading offset: the container's scroll plus the article's own. */
    public interface OnScrollYListener {
        void onChanged(int top);
    }

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;
    private OnScrollYListener mOnScrollYListener;
    private AutoWebView mWebView;
    private boolean mEnableScroll = true;
    private boolean mDisallowIntercept;
    private boolean mWebViewTopDown;
    /**
     * Set when a jump to the list was asked for before the list was laid out; onLayout carries it
     * out.
     */
    private boolean mAutoScrollToListView;
    private boolean mBeingDragged;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * The fling's position at the previous frame, so computeScroll can pass on only the
     * difference.
     */
    private int mLastFlingY;
    /**
     * Starts at -1 so the first offset of zero or more is always reported.
     */
    private int mLastReportedY = -1;

    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnScrollYListener(OnScrollYListener listener) {
        mOnScrollYListener = listener;
    }

    public void setWebView(AutoWebView webView) {
        mWebView = webView;
        if (webView != null) {
            // Scrolling inside the article also changes the combined offset.
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    reportScrollY();
                }
            });
        }
    }

    /**
     * Returns the first ListView among the direct children, or null if there is none.
     */
    public ListView getListView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                return (ListView) getChildAt(i);
            }
        }
        return null;
    }

    /** false while the page shows a video full screen: no scrolling by touch. */
    public void setEnableScroll(boolean enable) {
        mEnableScroll = enable;
    }

    /** A child (a seek bar) takes the touches while true. */
    public void openDisallowInterceptTouchEvent(boolean disallow) {
        mDisallowIntercept = disallow;
        // Also asks this view's own parent not to intercept, and mDisallowIntercept stops
        // onInterceptTouchEvent here.
        requestDisallowInterceptTouchEvent(disallow);
    }

    /** The next scrollToHeader also takes the article back to its start. */
    public void openWebViewTopDown(boolean open) {
        mWebViewTopDown = open;
    }

    /** Shows the comment list as soon as the page is laid out (opened from a comment link). */
    public void setAutoScrollToListViewInInit(boolean auto) {
        mAutoScrollToListView = auto;
        // A top above 0 means the list has already been laid out below something. If not, the flag
        // stays set and onLayout makes the jump.
        if (auto && getListView() != null && getListView().getTop() > 0) {
            scrollToListView();
            mAutoScrollToListView = false;
        }
    }

    public void scrollToHeader() {
        // Stops a running fling so it cannot move the view away again straight after the jump.
        mScroller.abortAnimation();
        if (mWebViewTopDown && mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
        mWebViewTopDown = false;
        scrollTo(0, 0);
    }

    public void scrollToWebView() {
        mScroller.abortAnimation();
        scrollTo(0, webTop());
    }

    public void scrollToListView() {
        mScroller.abortAnimation();
        scrollTo(0, listTop());
    }

    /** Continues a fling (px/s; negative goes back up), e.g. handed over by the list at its top. */
    public void fling(int velocityY) {
        if (Math.abs(velocityY) < mMinimumVelocity) {
            return;
        }
        mLastFlingY = 0;
        // The bounds are so wide that the scroller never stops the fling itself. computeScroll
        // ends it once dispatchScroll can use nothing more.
        mScroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
        postInvalidateOnAnimation();
    }

    // ------------------------------------------------------------------ measure and layout

    private boolean isScreenChild(View child) {
        // These children are measured to the container's full height in onMeasure.
        return child instanceof WebView || child instanceof AbsListView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int hs;
            // With a height of 1800, a web view or list gets exactly 1800. A header with a fixed
            // 300 gets 300, and a wrap-content header gets its natural height. Width is always the
            // container's exact width.
            if (isScreenChild(child) || lp.height == LayoutParams.MATCH_PARENT) {
                hs = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (lp.height >= 0) {
                hs = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hs);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // For example, a 300 header, an 1800 web view and an 1800 list get tops of 0, 300 and
            // 2100.
            child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        // Children may have shrunk or gone, so an offset beyond the new maximum is pulled back.
        if (getScrollY() > maxScroll()) {
            scrollTo(0, maxScroll());
        }
        // Carries out a jump that setAutoScrollToListViewInInit could not make earlier, and only
        // once.
        if (mAutoScrollToListView && getListView() != null) {
            mAutoScrollToListView = false;
            scrollToListView();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private int contentHeight() {
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                h += getChildAt(i).getMeasuredHeight();
            }
        }
        return h;
    }

    private int maxScroll() {
        // In the layout example, 3900 of content in an 1800-high view gives a maximum of 2100;
        // content shorter than the view gives 0.
        return Math.max(0, contentHeight() - getHeight());
    }

    private int webTop() {
        // If there is no web view in this container, or it is gone, its stop is the list's stop.
        // The top is capped at maxScroll, so both stops can always be reached.
        return mWebView != null && mWebView.getVisibility() != GONE && mWebView.getParent() == this
                ? Math.min(mWebView.getTop(), maxScroll()) : listTop();
    }

    private int listTop() {
        ListView list = getListView();
        // With no visible list, the stop is the bottom of the content.
        return list != null && list.getVisibility() != GONE ? Math.min(list.getTop(), maxScroll()) : maxScroll();
    }

    // ------------------------------------------------------------------ scrolling

    @Override
    public void scrollTo(int x, int y) {
        // Every container scroll passes through here, including View.scrollBy, so x is always 0
        // and y stays within 0..maxScroll.
        super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        reportScrollY();
    }

    private void reportScrollY() {
        // For example, a container offset of 300 plus an article offset of 500 reports 800.
        int top = getScrollY() + (mWebView != null ? mWebView.getScrollY() : 0);
        if (top != mLastReportedY) {
            mLastReportedY = top;
            if (mOnScrollYListener != null) {
                mOnScrollYListener.onChanged(top);
            }
        }
    }

    /**
     * Moves the container by dy but keeps it within min..max, and returns how far it really moved.
     * Starting from 250 with dy 100 and max 300, it moves and returns 50.
     */
    private int scrollSelf(int dy, int min, int max) {
        int from = getScrollY();
        int to = Math.max(min, Math.min(from + dy, max));
        if (to != from) {
            scrollTo(0, to);
        }
        return getScrollY() - from;
    }

    /** Shares dy out in reading order; returns how much was used. */
    private int dispatchScroll(int dy) {
        int rest = dy;
        int webTop = webTop();
        int listTop = listTop();
        ListView list = getListView();
        boolean hasWeb = mWebView != null && mWebView.getVisibility() != GONE && mWebView.getParent() == this;
        // Going down: the header scrolls away up to webTop, then the article scrolls, then the
        // container moves to listTop, then the list scrolls. Example: header 300, offset 0, dy 500
        // uses 300 on the container and 200 inside the article.
        if (rest > 0) {
            if (getScrollY() < webTop) {
                rest -= scrollSelf(rest, 0, webTop);
            }
            if (rest > 0 && hasWeb && getScrollY() >= webTop) {
                // room is capped at zero from below, in case the page is shorter than the view.
                int room = mWebView.getMaxScrollY() - mWebView.getScrollY();
                int used = Math.min(rest, Math.max(0, room));
                if (used > 0) {
                    mWebView.scrollBy(0, used);
                    rest -= used;
                }
            }
            if (rest > 0 && getScrollY() < listTop) {
                rest -= scrollSelf(rest, webTop, listTop);
            }
            if (rest > 0 && list != null && getScrollY() >= listTop && list.canScrollVertically(1)) {
                // The list is given the whole remainder, and it all counts as used.
                list.scrollListBy(rest);
                rest = 0;
            }
        } else if (rest < 0) {
            // Going up reverses the order: the list scrolls first while it can, then the container
            // goes back to webTop, then the article to its start, then the container to 0.
            if (list != null && getScrollY() >= listTop && list.canScrollVertically(-1)) {
                list.scrollListBy(rest);
                rest = 0;
            }
            if (rest < 0 && getScrollY() > webTop) {
                rest -= scrollSelf(rest, webTop, listTop);
            }
            if (rest < 0 && hasWeb && mWebView.getScrollY() > 0) {
                // Never scrolls the article above its start. With an article offset of 120 and
                // rest -300, it uses -120.
                int used = Math.max(rest, -mWebView.getScrollY());
                mWebView.scrollBy(0, used);
                rest -= used;
            }
            if (rest < 0) {
                rest -= scrollSelf(rest, 0, webTop);
            }
        }
        reportScrollY();
        // The amount used; 0 means every part was already at its end in that direction.
        return dy - rest;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // The scroller reports positions counted from where the fling started, so only the
            // change since the last frame is passed on.
            int dy = y - mLastFlingY;
            mLastFlingY = y;
            // Stops the fling once nothing can move any further.
            if (dy != 0 && dispatchScroll(dy) == 0) {
                mScroller.abortAnimation();
                return;
            }
            postInvalidateOnAnimation();
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touches to the children.
        if (!mEnableScroll || mDisallowIntercept) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mBeingDragged = false;
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - mDownY);
                // A drag only begins when the finger has moved past the touch slop and more
                // vertically than sideways. The parent is then asked to leave the gesture to this
                // view.
                if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX)) {
                    mBeingDragged = true;
                    mLastY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Once a drag has started, the rest of the gesture comes to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableScroll) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mScroller.abortAnimation();
                // Returning true keeps the gesture here when no child takes the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which scrolls the content down.
                int delta = Math.round(mLastY - ev.getY());
                if (!mBeingDragged && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mBeingDragged = true;
                }
                if (mBeingDragged && delta != 0) {
                    // mLastY only moves when a step is used, so moves too small to round to a
                    // pixel add up.
                    mLastY = ev.getY();
                    dispatchScroll(delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // The tracker measures the finger's speed in px/s, capped at the maximum. It
                    // is negated, because a finger moving down scrolls the content back up.
                    fling(-(int) mVelocityTracker.getYVelocity());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel end the drag and release the tracker.
                mBeingDragged = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}

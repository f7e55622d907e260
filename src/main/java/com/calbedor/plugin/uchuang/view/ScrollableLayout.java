/*
 * Keeps its own scroll offset mCurY between minY (header fully shown) and maxY (header scrolled
 * off down to the navigation height), changed only through scrollTo, which clamps and reports
 * changes to the listener. onInterceptTouchEvent takes over a vertical drag only when the header
 * can still move that way; onTouchEvent then scrolls by the finger's movement and on release
 * flings with the OverScroller, which computeScroll steps frame by frame. In
 * SMART_TOPIC_HEADER_ZOOM mode a pull at the top scales the header instead, tracked in mZoom until
 * springBackHeader animates it back.
 */
package com.calbedor.plugin.uchuang.view;

import android.support.v4.app.Fragment;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;

/**
 * Vertical layout with a header (first child) above the content (tab bar and pages): dragging up
 * first scrolls the header away, up to the navigation height that stays visible; dragging down
 * brings it back once the current page's scrollable view (getHelper) is at its top. The content
 * is measured to fill the screen once the header is gone.
 */
public class ScrollableLayout extends LinearLayout {

    public enum DIRECTION {
        UP, DOWN
    }

    public enum HEADERTYPE {
        /** The header only scrolls. */
        NORMAL,
        /** Pulling down at the top also enlarges the header, which springs back on release. */
        SMART_TOPIC_HEADER_ZOOM
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);

        void onScrollDirection(DIRECTION direction);

        /** The scrolling view of the page shown now (what the layout scrolls once its header is gone). */
        View getCurrentView();

        Fragment getCurrentFragment();
    }

    /**
     * Exposed through getHelper; its isTop answer gates pulling the header back and
     * pull-to-refresh.
     */
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;
    private HEADERTYPE mHeaderType = HEADERTYPE.NORMAL;
    /**
     * Last direction sent to the listener, so repeats are not reported.
     */
    private DIRECTION mDirection;

    protected int minY = 0;
    protected int maxY = 0;
    protected int mCurY;
    /** Whether the current gesture is vertical (pull-to-refresh only follows vertical ones). */
    protected boolean updown = true;

    /**
     * Measured height of the first child including its margins.
     */
    private int mHeadHeight;
    private int mNavigationHeight;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * Pixels of pull currently turned into header zoom; 0 means normal scale, and while above 0,
     * finger-up moves shrink it before any scrolling happens.
     */
    private float mZoom;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setHeaderType(HEADERTYPE headerType) {
        mHeaderType = headerType == null ? HEADERTYPE.NORMAL : headerType;
    }

    /** Height of the bar that stays visible over the content when the header is scrolled away. */
    public void setNavigationHeight(int navigationHeight) {
        if (mNavigationHeight != navigationHeight) {
            mNavigationHeight = navigationHeight;
            requestLayout();
        }
    }

    public int getHeadHeight() {
        return mHeadHeight;
    }

    /** The header is fully shown. */
    public boolean isHeadTop() {
        return mCurY == minY;
    }

    /** Whether a pull-down may start a refresh: vertical gesture, header shown, page at its top. */
    public boolean canPtr() {
        return updown && mCurY == minY && mHelper.isTop();
    }

    /**
     * The header takes its own height; the other children their set or wrapped heights, except
     * match_parent ones, which share what is left of the screen under the navigation height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeadHeight = 0;
        int fixedHeight = 0;
        int fillCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // match_parent children after the header are skipped here and measured afterwards with
            // an equal share of the leftover height.
            if (i > 0 && lp.height == LayoutParams.MATCH_PARENT) {
                fillCount++;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0,
                    lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unspecified, 0);
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (i == 0) {
                mHeadHeight = h;
            } else {
                fixedHeight += h;
            }
        }
        // Example: header 600 and navigation 120 give maxY 480; a header shorter than the
        // navigation bar gives maxY 0, so nothing scrolls.
        maxY = Math.max(minY, mHeadHeight - mNavigationHeight);
        // Example: screen 1920, navigation 120 and a 96 px tab bar leave 1704 for a single
        // match_parent page, which exactly fills the screen under the navigation bar once the
        // header is scrolled to maxY.
        int fill = fillCount == 0 ? 0 : Math.max(0, height - mNavigationHeight - fixedHeight) / fillCount;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && lp.height == LayoutParams.MATCH_PARENT) {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(fill, MeasureSpec.EXACTLY), 0);
            }
        }
        setMeasuredDimension(width, height);
        // A smaller header or taller navigation bar can shrink maxY below the current offset, so
        // the offset is clamped again.
        if (mCurY > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // The x argument is ignored; horizontal scrolling stays at 0.
        int target = Math.max(minY, Math.min(y, maxY));
        super.scrollTo(0, target);
        // The listener hears only real changes, so clamped repeats at either end are silent.
        if (target != mCurY) {
            mCurY = target;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(mCurY, maxY);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                updown = true;
                // A touch stops a running fling where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = ev.getY() - mDownY;
                // Whichever axis first passes the touch slop decides updown; horizontal moves are
                // left to the children.
                if (dx > mTouchSlop && dx > Math.abs(dy)) {
                    updown = false;
                } else if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
                    updown = true;
                    boolean fingerUp = dy < 0;
                    // Intercepts when the finger moves up and the header is not yet gone, or moves
                    // down while the page is at its top and either the header is partly hidden or
                    // zoom mode can enlarge it.
                    if ((fingerUp && mCurY < maxY)
                            || (!fingerUp && mCurY > minY && mHelper.isTop())
                            || (!fingerUp && mCurY == minY && mHelper.isTop()
                            && mHeaderType == HEADERTYPE.SMART_TOPIC_HEADER_ZOOM)) {
                        mDragging = true;
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Positive when the finger moves up, the direction in which the scroll offset
                // grows.
                int delta = Math.round(mLastY - y);
                // Needed when the layout got the down event itself because no child took it.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && delta != 0) {
                    mLastY = y;
                    notifyDirection(delta > 0 ? DIRECTION.UP : DIRECTION.DOWN);
                    // A downward pull at the top grows the zoom by the pulled distance instead of
                    // scrolling.
                    if (delta < 0 && mCurY == minY && mHeaderType == HEADERTYPE.SMART_TOPIC_HEADER_ZOOM) {
                        zoomHeader(mZoom - delta);
                    } else if (delta > 0 && mZoom > 0) {
                        zoomHeader(mZoom - delta);
                    } else {
                        scrollTo(0, mCurY + delta);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A zoomed header springs back and no fling starts; otherwise only a real release
                // above the minimum speed flings.
                if (mZoom > 0) {
                    springBackHeader();
                } else if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        // Velocity is negated because the offset grows as the finger moves up; the
                        // fling is bounded to minY..maxY.
                        mScroller.fling(0, mCurY, 0, -velocity, 0, 0, minY, maxY);
                        postInvalidateOnAnimation();
                    }
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void notifyDirection(DIRECTION direction) {
        if (direction != mDirection) {
            mDirection = direction;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollDirection(direction);
            }
        }
    }

    private void zoomHeader(float pull) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header == null || mHeadHeight <= 0) {
            return;
        }
        // Zoom is capped at half the header height, so the scale never exceeds 1.5; header 400 and
        // pull 100 give scale 1.25.
        mZoom = Math.max(0, Math.min(pull, mHeadHeight / 2f));
        float scale = 1f + mZoom / mHeadHeight;
        header.setPivotX(header.getWidth() / 2f);
        // Pivot at top centre so the header grows downward and to both sides while its top edge
        // stays put.
        header.setPivotY(0);
        header.setScaleX(scale);
        header.setScaleY(scale);
    }

    private void springBackHeader() {
        // Animates the zoom back to 0 over 200 ms, rescaling the header on each frame.
        ValueAnimator animator = ValueAnimator.ofFloat(mZoom, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomHeader((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}

/*
 * Shows an adapter's first few items as a stack of cards and lets the top card be dragged away.
 * The data observer and the end of each fly-out request a layout, and onLayout then rebuilds the
 * whole stack from the adapter. The top card is the last child added, and touches move it only
 * through its translation and rotation. On release it flies out, springs back, or counts as a tap.
 * While a fly-out runs, mFlying blocks both touches and layout, so the stack is not rebuilt under
 * the moving card.
 */
package com.calbedor.plugin.uchuang.view.swipefling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards from an adapter (item 0 on top, a few behind it, each smaller and lower).
 * The top card follows the finger and tilts; let go far enough sideways it flies out and the
 * listener removes it from the adapter, otherwise it springs back. A tap reports the card.
 * When few items are left the listener is told, so it can add more.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * @param scrollProgressPercent  how far the card has gone towards flying out (0..1)
         * @param scrollXProgressPercent the same with the side: negative left, positive right
         */
        void onScroll(float scrollProgressPercent, float scrollXProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    /**
     * At most this many cards are shown at once.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * The listener hears onAdapterAboutToEmpty once the adapter holds this many items or fewer.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    private static final float ROTATION_DEGREES = 15f;
    /**
     * Each card further back is 6% smaller, so the card at index 3 has a scale of 0.82.
     */
    private static final float SCALE_STEP = 0.06f;

    private Adapter mAdapter;
    private onFlingListener mFlingListener;
    private OnItemClickListener mOnItemClickListener;
    private boolean mIsNeedSwipe = true;
    private boolean mInLayout;
    private boolean mFlying;
    /**
     * The last count reported to onAdapterAboutToEmpty, so that repeated layouts at the same count
     * report it only once.
     */
    private int mLastAboutToEmpty = -1;
    private View mActiveCard;
    private final int mTouchSlop;
    /**
     * Each card further back sits 10 dp lower than the one in front of it.
     */
    private final float mYOffsetStep;
    private float mDownX;
    private float mDownY;
    /**
     * Tells a tap apart from a drag: it turns true once the finger has gone past the touch slop.
     */
    private boolean mMoved;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mYOffsetStep = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setFlingListener(onFlingListener listener) {
        mFlingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** false keeps the top card in place (a single card); taps still work. */
    public void setIsNeedSwipe(boolean needSwipe) {
        mIsNeedSwipe = needSwipe;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public void requestLayout() {
        // Calls that arrive while onLayout is adding and measuring cards are dropped, so building
        // the stack does not schedule yet another layout.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // While a card is flying out, the stack is left as it is; the animation's end asks for a
        // new layout.
        if (mAdapter == null || mFlying) {
            return;
        }
        mInLayout = true;
        removeAllViewsInLayout();
        int count = mAdapter.getCount();
        int visible = Math.min(count, MAX_VISIBLE);
        // Cards are added from the back, so item 0 is added last and drawn on top.
        for (int i = visible - 1; i >= 0; i--) {
            View card = mAdapter.getView(i, null, this);
            if (card.getVisibility() == GONE) {
                continue;
            }
            layoutCard(card, i);
        }
        mActiveCard = visible > 0 ? getChildAt(getChildCount() - 1) : null;
        mInLayout = false;
        // For example, with 5 items the first layout reports 5 and later layouts at 5 stay silent.
        // After a removal, 4 is reported. Once the count rises above 6, the marker resets.
        if (mFlingListener != null && count <= MIN_ADAPTER_STACK && count != mLastAboutToEmpty) {
            mLastAboutToEmpty = count;
            mFlingListener.onAdapterAboutToEmpty(count);
        } else if (count > MIN_ADAPTER_STACK) {
            mLastAboutToEmpty = -1;
        }
    }

    private void layoutCard(View card, int index) {
        LayoutParams lp = card.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Appends the card without asking for another layout.
        addViewInLayout(card, -1, lp, true);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each card is measured against the padded space using its own size. For example, in a
        // 1000 px wide space, match-parent gives exactly 1000 and wrap-content gives at most 1000.
        int ws = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width);
        int hs = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height);
        card.measure(ws, hs);
        int l = getPaddingLeft() + (width - card.getMeasuredWidth()) / 2;
        int t = getPaddingTop() + (height - card.getMeasuredHeight()) / 2;
        card.layout(l, t, l + card.getMeasuredWidth(), t + card.getMeasuredHeight());
        // For example, the card at index 2 is scaled to 0.88 and moved down by 20 dp.
        float scale = 1f - SCALE_STEP * index;
        card.setScaleX(scale);
        card.setScaleY(scale);
        // Clears any drag or fly-out transform the returned view may still carry.
        card.setTranslationX(0);
        card.setTranslationY(mYOffsetStep * index);
        card.setRotation(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mActiveCard == null || mFlying) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken from the children once the finger has moved past the slop
                // in any direction. Taps still reach the children.
                return Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mActiveCard == null || mFlying) {
            return false;
        }
        // Offsets are measured from the down point saved here or in onInterceptTouchEvent.
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(dx, dy) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved && mIsNeedSwipe) {
                    mActiveCard.setTranslationX(dx);
                    mActiveCard.setTranslationY(dy);
                    // The tilt grows with the sideways drag: on a 1000 px wide view, dx 500 gives
                    // 7.5 degrees.
                    mActiveCard.setRotation(ROTATION_DEGREES * dx / Math.max(1, getWidth()));
                    notifyScroll(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    if (mOnItemClickListener != null) {
                        // A tap always reports adapter item 0 as the data.
                        mOnItemClickListener.onItemClicked(ev, mActiveCard, mAdapter.getItem(0));
                    }
                } else if (mIsNeedSwipe && Math.abs(dx) > threshold()) {
                    flyOut(dx > 0);
                } else {
                    springBack();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                springBack();
                return true;
            default:
                return true;
        }
    }

    private float threshold() {
        // For example, a width of 1000 gives 250.
        return getWidth() / 4f;
    }

    private void notifyScroll(float dx) {
        if (mFlingListener != null) {
            // For example, dx -125 against a threshold of 250 gives onScroll(0.5, -0.5). Drags
            // past the threshold are clamped to ±1, and max(1, ...) avoids dividing by zero before
            // the first layout.
            float progress = Math.max(-1f, Math.min(1f, dx / Math.max(1f, threshold())));
            mFlingListener.onScroll(Math.abs(progress), progress);
        }
    }

    private void springBack() {
        // Clearing the listener also drops any fly-out end handler left on the card.
        mActiveCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
        notifyScroll(0);
    }

    private void flyOut(boolean right) {
        mFlying = true;
        final View card = mActiveCard;
        // Moving the card 1.5 widths sideways takes it fully off screen.
        float target = right ? getWidth() * 1.5f : -getWidth() * 1.5f;
        card.animate().translationX(target).rotation(right ? ROTATION_DEGREES : -ROTATION_DEGREES)
                .setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removes this handler so that later animations of the same card do not
                        // run it again.
                        card.animate().setListener(null);
                        // mFlying must be cleared before requestLayout, or onLayout would skip the
                        // rebuild.
                        mFlying = false;
                        if (mFlingListener != null) {
                            mFlingListener.removeFirstObjectInAdapter();
                        }
                        requestLayout();
                    }
                }).start();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }
}

/*
 * Turns how far the target has scrolled into a grade clamped to 0..1 and gives it to the listener,
 * skipping repeats. onInitData registers this object for the target's scroll-change and
 * global-layout callbacks, then computes once. Each callback recomputes from the target's scrollY
 * plus how far its on-screen top has risen since it was first measured. stop removes both
 * callbacks. The first recorded top and the last grade are kept across stop and a later
 * onInitData.
 */
package com.calbedor.plugin.uchuang.view.vieweffect;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * GradientEffect over a scrolling target: a web view or scroll view (its scrollY), or a header
 * view that moves up with its list (how far its top rose on screen). The scroll height defaults
 * to the target's height minus the bar's.
 */
public class GradientEffectImpl implements GradientEffect, ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private final View mBar;
    private final View mTarget;
    private OnGradientEffectListener mListener;
    private int mScrollHeight;
    /**
     * MIN_VALUE means "not yet measured". The first update that runs while the target is attached
     * records the top.
     */
    private int mInitialTop = Integer.MIN_VALUE;
    /**
     * -1 lies outside 0..1, so the first grade is always reported.
     */
    private float mLastGrade = -1;
    private boolean mWatching;
    private final int[] mLocation = new int[2];

    public GradientEffectImpl(View bar, View target) {
        mBar = bar;
        mTarget = target;
    }

    @Override
    public void setOnGradientEffectListener(OnGradientEffectListener listener) {
        mListener = listener;
    }

    @Override
    public void setScrollHeight(int scrollHeight) {
        mScrollHeight = scrollHeight;
    }

    @Override
    public void onInitData() {
        if (mTarget == null) {
            return;
        }
        // Calling stop first keeps a repeated onInitData from registering the listeners twice.
        stop();
        ViewTreeObserver observer = mTarget.getViewTreeObserver();
        observer.addOnScrollChangedListener(this);
        observer.addOnGlobalLayoutListener(this);
        mWatching = true;
        update();
    }

    @Override
    public void setDefaultRatio(float ratio) {
        // The clamped ratio goes through the same repeat check, and the next scroll or layout
        // update replaces it.
        notifyGrade(Math.max(0f, Math.min(1f, ratio)));
    }

    @Override
    public void stop() {
        if (mWatching && mTarget != null) {
            ViewTreeObserver observer = mTarget.getViewTreeObserver();
            // Removing listeners from a dead ViewTreeObserver throws IllegalStateException, hence
            // this check.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(this);
                observer.removeOnGlobalLayoutListener(this);
            }
        }
        mWatching = false;
    }

    @Override
    public void onScrollChanged() {
        update();
    }

    @Override
    public void onGlobalLayout() {
        update();
    }

    private void update() {
        if (mTarget == null || !mTarget.isAttachedToWindow()) {
            return;
        }
        mTarget.getLocationOnScreen(mLocation);
        if (mInitialTop == Integer.MIN_VALUE) {
            mInitialTop = mLocation[1];
        }
        // For example, if the top was first at 200 and is now at 150, it has risen 50. With
        // scrollY 0 that gives scrolled=50. A top that has moved down counts as 0.
        int scrolled = mTarget.getScrollY() + Math.max(0, mInitialTop - mLocation[1]);
        // With no scroll height set, a 600 px target under a 100 px bar gives 500, so scrolled=50
        // yields a grade of 0.1.
        int height = mScrollHeight > 0 ? mScrollHeight
                : mTarget.getHeight() - (mBar == null ? 0 : mBar.getHeight());
        // Before layout the height can be 0 or negative. Nothing is reported then, which also
        // avoids dividing by zero.
        if (height <= 0) {
            return;
        }
        notifyGrade(Math.max(0f, Math.min(1f, (float) scrolled / height)));
    }

    private void notifyGrade(float grade) {
        if (grade != mLastGrade) {
            mLastGrade = grade;
            if (mListener != null) {
                mListener.onGrade(grade);
            }
        }
    }
}

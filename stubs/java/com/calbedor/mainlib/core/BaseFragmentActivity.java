/**
 * Stand-in for the host app's BaseFragmentActivity (com.calbedor.mainlib.core): support FragmentActivity with the
 * hooks the screens use: back presses offered to a fragment first, skin-change callback, page-view record (label +
 * mBaseParams, begun on resume when isPvEnabled, ended on pause), open/close animation style, swipe-back (a fling to
 * the right that starts at the left edge goes back).
 */
package com.calbedor.mainlib.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;

public class BaseFragmentActivity extends FragmentActivity {
    protected OnBackPressedListener mOnBackPressedListener;
    protected UmsParams mBaseParams;
    protected boolean isPvEnabled = true;
    /** See {@link ActivityAnimations}. */
    protected int activityAnimationStyle = ActivityAnimations.STYLE_DEFAULT;

    private final PagePv mPagePv = new PagePv();
    private boolean mEnableSwipeBack;
    private GestureDetector mSwipeDetector;

    private final ISkinUIObserver mSkinObserver = new ISkinUIObserver() {
        @Override
        public void onSkinChanged() {
            onSkinChangedFragmentActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AHBaseApplication app = AHBaseApplication.getInstance();
        if (app != null) app.getAtSkinObserable().registered(mSkinObserver);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActivityAnimations.onEnter(this, activityAnimationStyle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPvEnabled && !mPagePv.isRunning()) mPagePv.begin(mBaseParams);
    }

    @Override
    protected void onPause() {
        mPagePv.end();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AHBaseApplication app = AHBaseApplication.getInstance();
        if (app != null) app.getAtSkinObserable().unregistered(mSkinObserver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimations.onExit(this, activityAnimationStyle);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null && mOnBackPressedListener.onBackPressed()) return;
        super.onBackPressed();
    }

    /** Called when the day/night skin changes; subclasses repaint here. */
    public void onSkinChangedFragmentActivity() {
    }

    public void setPvLabel(String label) {
        mPagePv.setLabel(label);
    }

    public void beginPv(UmsParams params) {
        mPagePv.begin(params);
    }

    public void endPv() {
        mPagePv.end();
    }

    /** Ends the running PV and begins the current label's with {@code params}. */
    public void endCurrentDataBeginPv(UmsParams params) {
        mPagePv.begin(params);
    }

    public void setEnableSwipeBack(boolean enable) {
        mEnableSwipeBack = enable;
        if (enable && mSwipeDetector == null) {
            final float edge = 24 * getResources().getDisplayMetrics().density;
            mSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (e1 == null || e1.getX() > edge) return false;
                    float dx = e2.getX() - e1.getX();
                    if (dx > 3 * edge && Math.abs(vx) > 2 * Math.abs(vy)) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mEnableSwipeBack && mSwipeDetector != null && mSwipeDetector.onTouchEvent(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}

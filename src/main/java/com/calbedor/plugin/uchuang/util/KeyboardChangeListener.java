/*
 * The constructor registers the instance as a global layout listener on the activity's content
 * view. On each layout pass it compares the bottom of the visible window frame with the root view
 * height to decide whether the keyboard is up. Only changes of that state reach the listener.
 * destroy unregisters the instance and drops both references, and any later layout callbacks are
 * ignored.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's content for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of the screen, the keyboard is taken as shown.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private View mContentView;
    private KeyboardListener mKeyboardListener;
    /**
     * Last reported state; it starts false, so changes before a listener is set are tracked but
     * not reported.
     */
    private boolean mShowing;

    public static KeyboardChangeListener create(Activity activity) {
        return new KeyboardChangeListener(activity);
    }

    public KeyboardChangeListener(Activity activity) {
        if (activity != null) {
            mContentView = activity.findViewById(android.R.id.content);
            if (mContentView != null) {
                mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    public void setKeyboardListener(KeyboardListener listener) {
        mKeyboardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (mContentView == null) {
            return;
        }
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContentView.getRootView().getHeight();
        // Height hidden below the visible frame: a root 2000 px high with a visible bottom of 1200
        // gives 800, which is over the 500 threshold, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - r.bottom;
        boolean show = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (show != mShowing) {
            mShowing = show;
            if (mKeyboardListener != null) {
                // On hide the height is reported as 0.
                mKeyboardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        if (mContentView != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mContentView = null;
        }
        mKeyboardListener = null;
    }
}

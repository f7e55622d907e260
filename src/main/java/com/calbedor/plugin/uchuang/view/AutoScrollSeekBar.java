/*
 * Seek bar that asks its nearest AutoScrollView ancestor not to intercept touches from the moment
 * a gesture starts, and lets it intercept again when the gesture ends, so drags move the thumb
 * instead of the container.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

import com.calbedor.plugin.uchuang.view.pairscrollview.AutoScrollView;

public class AutoScrollSeekBar extends SeekBar {

    private AutoScrollView mParent;

    public AutoScrollSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoScrollSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollSeekBar(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();

        // If no ancestor is found, the field stays null and the search is repeated on the next
        // event.
        if (mParent == null) {
            // 在touch时查找上级AutoScrollView，找到后不再重复查找
            mParent = findAutoScrollView();
        }

        switch (action) {
            // DOWN blocks interception for the whole gesture; UP and CANCEL both lift the block,
            // so it is released even when the gesture is taken away.
            case MotionEvent.ACTION_DOWN:
                if (mParent != null) {
                    mParent.openDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mParent != null) {
                    mParent.openDisallowInterceptTouchEvent(false);
                }
                break;

        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Walks up the parent chain and returns the first AutoScrollView, or null when the root is
     * reached without one.
     */
    private AutoScrollView findAutoScrollView() {
        ViewParent parent = getParent();

        while (parent != null) {
            if (parent instanceof AutoScrollView) {
                return (AutoScrollView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}

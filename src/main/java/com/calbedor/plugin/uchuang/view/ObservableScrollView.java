/*
 * Reports only the vertical direction of each scroll change to the single registered listener, as
 * SCROLL_VERTICAL_DOWN when the scroll offset grows and SCROLL_VERTICAL_UP when it shrinks; no
 * listener means no reports.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener which way the content scrolls.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * The finger moves down: the scroll offset shrinks and the content moves back towards its
     * start.
     */
    public static final int SCROLL_VERTICAL_UP = 1;
    /** The finger moves up: the content scrolls down towards its end. */
    public static final int SCROLL_VERTICAL_DOWN = 2;

    public interface ScrollViewListener {
        void onOrientation(int scrollOrientation);
    }

    private ScrollViewListener mScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A change of the horizontal offset alone leaves t equal to oldt and reports nothing.
        if (mScrollViewListener != null && t != oldt) {
            mScrollViewListener.onOrientation(t > oldt ? SCROLL_VERTICAL_DOWN : SCROLL_VERTICAL_UP);
        }
    }
}

/** Stand-in for the host app's AHExtendedSlidingTabBar (com.calbedor.commonlib.view.tabbar): the frame that holds an AHViewPagerTabBar, with a fading cover at its right edge when asked. */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AHExtendedSlidingTabBar extends FrameLayout {
    private AHBaseSlidingTabBar mTabBar;
    private final View mCover;

    public AHExtendedSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHExtendedSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCover = new View(context);
        mCover.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x00FFFFFF, 0xFFFFFFFF}));
        mCover.setVisibility(GONE);
        int w = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(mCover, new LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public void setSlidingTabBar(AHBaseSlidingTabBar tabBar) {
        if (mTabBar != null) {
            removeView(mTabBar);
        }
        mTabBar = tabBar;
        if (tabBar != null) {
            if (tabBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) tabBar.getParent()).removeView(tabBar);
            }
            addView(tabBar, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public AHBaseSlidingTabBar getSlidingTabBar() {
        return mTabBar;
    }

    public void setShowScrollCover(boolean show) {
        mCover.setVisibility(show ? VISIBLE : GONE);
    }
}

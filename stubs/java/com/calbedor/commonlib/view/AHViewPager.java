/** Stand-in for the host app's AHViewPager (com.calbedor.commonlib.view): a ViewPager whose swiping can be switched off. */
package com.calbedor.commonlib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AHViewPager extends ViewPager {
    private boolean mScanScroll = true;
    private int mOverscrollTranslation;

    public AHViewPager(Context context) {
        super(context);
    }

    public AHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false stops the user from swiping between pages; setCurrentItem still works. */
    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    public void setOverscrollTranslation(int translation) {
        mOverscrollTranslation = translation;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onTouchEvent(ev);
    }
}

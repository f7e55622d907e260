/*
 * A ViewPager that, while its flag is false, asks its parent on every touch event not to
 * intercept. This keeps horizontal swipes inside the pager when it sits in a scrolling container.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbedor.commonlib.view.AHViewPager;

public class CheJiaHaoViewPager extends AHViewPager{
    /**
     * Defaults to false, so the parent is blocked until setDispatchTouchEvent(true) is called.
     */
    private boolean isDispatchTouchEvent;

    public CheJiaHaoViewPager(Context context) {
        super(context);
    }

    public CheJiaHaoViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setDispatchTouchEvent(boolean isDispatchTouchEvent){
        this.isDispatchTouchEvent = isDispatchTouchEvent;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //禁止父容器拦截触摸事件
        if (getParent() != null && !isDispatchTouchEvent)
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * A ScrollableLayout that decides when pull-to-refresh is allowed, depending on whether a banner
 * is shown and whether the touch began on the header. On every move it also tells an
 * AHNestedScrollTool whether the header is at the top. onInterceptTouchEvent records the header
 * hit on ACTION_DOWN, and canPtr reads that value later in the gesture.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbedor.commonlib.view.refreshableview.AHNestedScrollTool;
import com.calbedor.plugin.uchuang.util.LogUtil;

public class ArticleScrollableLayout extends ScrollableLayout {

    private AHNestedScrollTool mAHNestedScrollTool = new AHNestedScrollTool();
    private boolean mIsClickHeader;
    /**
     * Public flag set by outside code that selects which canPtr rule applies.
     */
    public boolean isShowBannerView;

    public ArticleScrollableLayout(Context context) {
        super(context);
    }

    public ArticleScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPtr() {
        // Always requires updown to be true and mCurY to equal minY. A touch on the header with a
        // banner shown skips the getHelper().isTop() check that every other case needs.
        boolean isCanPtr = true;
        LogUtil.d("ArticleScrollableLayout", "canPtr isShowBannerView:" + isShowBannerView + " mIsClickHeader:" + mIsClickHeader);
        if (isShowBannerView) {

            if (mIsClickHeader) {
                if ((!updown || mCurY != minY)) {
                    isCanPtr = false;
                }
            } else {
                if (!updown || mCurY != minY || !getHelper().isTop()) {
                    isCanPtr = false;
                }
            }


        } else {
            if (!updown || mCurY != minY || !getHelper().isTop()) {
                isCanPtr = false;
            }
        }

        return isCanPtr;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float downY = ev.getY();
            // For example, with a head height of 300, a scroll of 100 and a touch at y 250, the
            // sum is 350, which exceeds 300, so the touch does not count as a header touch.
            mIsClickHeader = checkIsClickHead(downY, getHeadHeight(), getScrollY());

        }
        boolean isInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        return isInterceptTouchEvent;
    }

    //点击区域是否是在头部
    private boolean checkIsClickHead(float clickY, int headHeight, int scrollY) {

        // A head height of zero or less counts every touch as a header touch.
        if (headHeight > 0) {
            if (clickY + scrollY > headHeight) {

                return false;
            }
        }


        return true;


    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tool is bound to this view only once it is attached to a window.
        mAHNestedScrollTool.setNestedChildViewGroup(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //不能拉到头的话需要屏蔽掉拉动刷新的操作
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtil.d("ArticleScrollableLayout", "dispatchTouchEvent canPtr():" + canPtr() + " isHeadTop():" + isHeadTop());
            // Each move passes the tool the current isHeadTop state, so pulling down is allowed
            // only while the header is fully at the top.
            if (isHeadTop()) {

                mAHNestedScrollTool.onRequestPullDownScroll(true);
            } else {
                mAHNestedScrollTool.onRequestPullDownScroll(false);
            }
        }

        return super.dispatchTouchEvent(ev);
    }


}

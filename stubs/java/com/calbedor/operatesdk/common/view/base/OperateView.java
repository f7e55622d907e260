/** Stand-in for the operation SDK's OperateView (com.calbedor.operatesdk.common.view.base): the frame around an operation card or banner page; its item's exposure is reported each time it is shown. */
package com.calbedor.operatesdk.common.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;

public class OperateView extends FrameLayout {
    private OperateItemBean mItem;
    private Class<?> mTargetHorizontalViewClass;

    public OperateView(Context context) {
        this(context, null);
    }

    public OperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(OperateItemBean item) {
        mItem = item;
        if (item != null && isAttachedToWindow()) {
            OperateReportManager.reportOperateShow(item);
        }
    }

    /** The horizontal pager class this view sits in (its pages count as shown when selected). */
    public void setTargetHorizontalViewClass(Class<?> viewClass) {
        mTargetHorizontalViewClass = viewClass;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mItem != null) {
            OperateReportManager.reportOperateShow(mItem);
        }
    }
}

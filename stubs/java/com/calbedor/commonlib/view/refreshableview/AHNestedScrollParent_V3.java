/**
 * Stand-in for the host app's AHNestedScrollParent_V3 (com.calbedor.commonlib.view.refreshableview): the host's
 * outer scroll container; tells registered listeners its scroll position and state, and lets a child say whether
 * a downward pull belongs to the child.
 */
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class AHNestedScrollParent_V3 extends FrameLayout {
    private final NestedScrollObserver mObserver = new NestedScrollObserver();
    private boolean mChildPullDownEnabled = true;

    public AHNestedScrollParent_V3(Context context) {
        super(context);
    }

    public AHNestedScrollParent_V3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(NestedScrollObserver.ScrollListener listener) {
        mObserver.register(listener);
    }

    public void unregister(NestedScrollObserver.ScrollListener listener) {
        mObserver.unregister(listener);
    }

    public void setChildPullDownEnabled(boolean enabled) {
        mChildPullDownEnabled = enabled;
    }

    public boolean isChildPullDownEnabled() {
        return mChildPullDownEnabled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mObserver.notifyScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        mObserver.notifyScrollTo(t);
        mObserver.notifyScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

/** Stand-in for the host app's ScrollableHelper (com.calbedor.mainlib.business.view.scrolllayout): knows the scrollable view of the current page in a sticky-header layout, and whether it is at its top. */
package com.calbedor.mainlib.business.view.scrolllayout;

import android.view.View;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();

        int getScrollOffsexY();
    }

    private ScrollableContainer mCurrentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentContainer = container;
    }

    public View getScrollableView() {
        return mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
    }

    /** true when there is no scrollable view or it cannot scroll further up. */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        return !view.canScrollVertically(-1) && mCurrentContainer.getScrollOffsexY() <= 0;
    }
}

/** Stand-in for the host app's AHNestedScrollTool (com.calbedor.commonlib.view.refreshableview): tells the enclosing AHNestedScrollParent_V3 whether the inner layout allows a downward pull. */
package com.calbedor.commonlib.view.refreshableview;

import android.view.ViewGroup;
import android.view.ViewParent;

public class AHNestedScrollTool {
    private ViewGroup mChild;

    public void setNestedChildViewGroup(ViewGroup child) {
        mChild = child;
    }

    public void onRequestPullDownScroll(boolean enabled) {
        if (mChild == null) {
            return;
        }
        for (ViewParent p = mChild.getParent(); p != null; p = p.getParent()) {
            if (p instanceof AHNestedScrollParent_V3) {
                ((AHNestedScrollParent_V3) p).setChildPullDownEnabled(enabled);
                return;
            }
        }
    }
}

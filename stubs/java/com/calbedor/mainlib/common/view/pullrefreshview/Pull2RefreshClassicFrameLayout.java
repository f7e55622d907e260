/** Stand-in for the host app's Pull2RefreshClassicFrameLayout (com.calbedor.mainlib.common.view.pullrefreshview): a Pull2RefreshFrameLayout with the ring header built in. */
package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

public class Pull2RefreshClassicFrameLayout extends Pull2RefreshFrameLayout {
    public Pull2RefreshClassicFrameLayout(Context context) {
        this(context, null);
    }

    public Pull2RefreshClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pull2RefreshClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHeaderView(new Pull2RefreshRingHeader(context));
    }
}

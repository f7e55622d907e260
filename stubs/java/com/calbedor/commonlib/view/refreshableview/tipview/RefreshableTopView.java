/** Stand-in for the host app's RefreshableTopView (com.calbedor.commonlib.view.refreshableview.tipview): the tip bar at the top of a refreshable page (see AHTipView); it hides when its time is up. */
package com.calbedor.commonlib.view.refreshableview.tipview;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshableTopView extends AHTipView {
    /** When the host hides the bar; this stand-in hides it when its time is up in both cases. */
    public enum HideType {
        TIME_OUT, SCROLL_TO
    }

    private HideType mHideType = HideType.TIME_OUT;

    public RefreshableTopView(Context context) {
        super(context);
    }

    public RefreshableTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHideType(HideType type) {
        mHideType = type;
    }
}

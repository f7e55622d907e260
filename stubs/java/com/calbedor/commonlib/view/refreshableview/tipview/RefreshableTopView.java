/** Stand-in for the host app's RefreshableTopView (com.calbedor.commonlib.view.refreshableview.tipview): the tip bar at the top of a refreshable page; hides after a while or on scroll, as its HideType says. */
package com.calbedor.commonlib.view.refreshableview.tipview;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshableTopView extends AHTipView {
    public enum HideType {
        /** hides when its time is up */
        TIME_OUT,
        /** hides when its time is up or when the page scrolls */
        SCROLL_TO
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

    public HideType getHideType() {
        return mHideType;
    }

    /** Called by the page when it scrolls. */
    public void onScroll() {
        if (mHideType == HideType.SCROLL_TO) {
            hide();
        }
    }
}

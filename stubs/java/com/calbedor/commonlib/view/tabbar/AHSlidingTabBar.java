/** Stand-in for the host app's AHSlidingTabBar (com.calbedor.commonlib.view.tabbar): a sliding tab bar of fixed text tabs (see AHBaseSlidingTabBar). */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class AHSlidingTabBar extends AHBaseSlidingTabBar {
    public AHSlidingTabBar(Context context) {
        super(context);
    }

    public AHSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextTabs(List<String> titles) {
        setTabs(titles);
    }
}

/** Stand-in for the host library's AHPadAdaptUtil (com.calbedor.commonlib.tools): tells tablets and unfolded foldables from phones by the screen's smallest width. */
package com.calbedor.commonlib.tools;

import android.content.Context;
import android.content.res.Configuration;

public class AHPadAdaptUtil {
    /** A tablet: smallest width at least 600dp with a large screen layout. */
    public static boolean isPad(Context context) {
        if (context == null) return false;
        Configuration c = context.getResources().getConfiguration();
        int size = c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return c.smallestScreenWidthDp >= 600 && size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** An unfolded foldable: a wide (>= 600dp) screen that still reports a phone-size layout. */
    public static boolean isFoldable(Context context) {
        if (context == null) return false;
        Configuration c = context.getResources().getConfiguration();
        int size = c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return c.smallestScreenWidthDp >= 600 && size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

/** Stand-in for the host app's FontsUtil (com.calbedor.mainlib.common.util): the app's typefaces, here the system condensed sans in bold. */
package com.calbedor.mainlib.common.util;

import android.graphics.Typeface;

public class FontsUtil {
    private static Typeface sCondensedBold;

    public static Typeface getCondensedBoldFont() {
        if (sCondensedBold == null) sCondensedBold = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        return sCondensedBold;
    }
}

/*
 * Each method reads the DisplayMetrics of the given context's resources, so each needs a non-null
 * context, except isLandscape, which returns false for a null activity.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Screen size and unit conversions from the context's display metrics. */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds half away from zero: 10 dp at density 2.75 is 27.5, which becomes 28, and -10 dp
        // becomes -28.
        return (int) (dpValue * metrics(context).density + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    public static float dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the same density, so dpToPxInt and dip2px give equal
        // results.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dpToPx(context, dp) + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int sp2px(Context context, float spValue) {
        // Scales by scaledDensity, which includes the user's font size setting; the +0.5 rounds
        // non-negative values to the nearest pixel.
        return (int) (spValue * metrics(context).scaledDensity + 0.5f);
    }

    public static float screenDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static boolean isLandscape(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}

package com.calbedor.plugin.uchuang.util;

import android.content.Context;

/** dp to px conversion for the card view holders. */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }
}

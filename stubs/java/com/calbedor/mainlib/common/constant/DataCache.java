/** Stand-in for the host app's DataCache (com.calbedor.mainlib.common.constant): values computed once per process, here the screen width pages are laid out for. */
package com.calbedor.mainlib.common.constant;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

public class DataCache {
    private static int sScreenWidthForPage;

    /** The screen width in pixels (the shorter side, as pages are laid out in portrait). */
    public static int getScreenWidthForPage() {
        if (sScreenWidthForPage <= 0) {
            Context ctx = AHBaseApplication.getContext();
            if (ctx == null) return 0;
            android.util.DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            sScreenWidthForPage = Math.min(dm.widthPixels, dm.heightPixels);
        }
        return sScreenWidthForPage;
    }
}

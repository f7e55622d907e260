/*
 * Each method forwards to the matching NetUtils check; the variants without a context pass null,
 * which NetUtils replaces with the application context.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;

/**
 * The older network helper of the native pages; same checks as NetUtils.
 */
public class NetUtil {

    public static boolean CheckNetState() {
        return NetUtils.checkNetState(null);
    }

    public static boolean CheckNetState(Context context) {
        return NetUtils.checkNetState(context);
    }

    public static boolean checkNetState(Context context) {
        return NetUtils.checkNetState(context);
    }

    public static boolean isWifi() {
        return NetUtils.isWifi(null);
    }

    public static boolean isMobile(Context context) {
        return NetUtils.isMobile(context);
    }
}

/** Stand-in for the host app's LogUtil (com.calbedor.mainlib.common.util): logging through android.util.Log; verbose and debug lines only when AHClientConfig.isDebug. */
package com.calbedor.mainlib.common.util;

import android.util.Log;

import com.calbedor.mainlib.common.constant.AHClientConfig;

public class LogUtil {
    private static final String DEFAULT_TAG = "AHLog";

    private static boolean debug() {
        return AHClientConfig.getInstance().isDebug();
    }

    private static String s(Object msg) {
        return String.valueOf(msg);
    }

    public static void v(String msg) { v(DEFAULT_TAG, msg); }
    public static void v(String tag, String msg) { if (debug()) Log.v(tag, s(msg)); }
    public static void d(String msg) { d(DEFAULT_TAG, msg); }
    public static void d(String tag, String msg) { if (debug()) Log.d(tag, s(msg)); }
    public static void i(String msg) { i(DEFAULT_TAG, msg); }
    public static void i(String tag, String msg) { Log.i(tag, s(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, s(msg)); }
    public static void e(String msg) { e(DEFAULT_TAG, msg); }
    public static void e(String tag, String msg) { Log.e(tag, s(msg)); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, s(msg), tr); }
}

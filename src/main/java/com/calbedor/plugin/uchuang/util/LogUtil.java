package com.calbedor.plugin.uchuang.util;

import android.util.Log;

import com.calbedor.mainlib.common.constant.AHClientConfig;

/**
 * The plug-in's log: d/i/v are written only in debug builds, w/e always. Debug is the host's
 * debug setting (AHClientConfig.isDebug, the system property ahclient.debug), which also opens
 * the debug console's host overrides and test parameters.
 */
public class LogUtil {

    public static boolean isDebug() {
        return AHClientConfig.getInstance().isDebug();
    }

    public static void v(String tag, String msg) {
        if (isDebug()) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d("UChuang", msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug()) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("UChuang", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}

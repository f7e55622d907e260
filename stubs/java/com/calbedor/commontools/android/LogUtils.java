/** Stand-in for the host library's LogUtils (com.calbedor.commontools.android): logging through android.util.Log. */
package com.calbedor.commontools.android;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}

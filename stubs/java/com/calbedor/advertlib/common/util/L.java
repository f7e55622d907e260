/** Stand-in for the ad library's log helper L (com.calbedor.advertlib.common.util). */
package com.calbedor.advertlib.common.util;

import android.util.Log;

public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

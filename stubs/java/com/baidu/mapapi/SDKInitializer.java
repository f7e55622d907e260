/** Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): accepts the start-up call and does nothing else. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean sInitialized;

    public static void initialize(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}

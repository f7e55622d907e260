/** Stand-in for the ad library's AdvertSDKUtil (com.calbedor.advertlib.common.sdk.util): start-up of the ad SDK; keeps the application context for the device helpers. */
package com.calbedor.advertlib.common.sdk.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AdvertSDKUtil {
    private static Context sContext;

    public static void initAdvertSDK(Application application) {
        sContext = application == null ? null : application.getApplicationContext();
        Log.d("AdvertSDKUtil", "ad SDK started (stand-in: every request answers with no ad)");
    }

    /** The application context given at start-up, or null. */
    public static Context getContext() {
        return sContext;
    }
}

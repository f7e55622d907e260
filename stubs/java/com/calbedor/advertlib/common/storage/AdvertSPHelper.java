/** Stand-in for the ad library's AdvertSPHelper (com.calbedor.advertlib.common.storage): the device facts sent with ad requests, read from the system. */
package com.calbedor.advertlib.common.storage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;

public class AdvertSPHelper {
    /** Android gives apps no MAC address; this is the value it reports instead. */
    public static String getMAC() {
        return "02:00:00:00:00:00";
    }

    public static String getScreenSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOS_VER() {
        return Build.VERSION.RELEASE;
    }

    public static String getDensity() {
        return String.valueOf(Resources.getSystem().getDisplayMetrics().density);
    }

    /** The advertising id; none without Google services. */
    public static String getAAID() {
        return "";
    }

    public static String getAndroid_ID() {
        Context context = AdvertSDKUtil.getContext();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

/** Stand-in for the host library's AHDeviceUtils (com.calbedor.business.devicetools): the device id: setting {@code ahdevice.id} (Java system property) when set, else the device's ANDROID_ID. */
package com.calbedor.business.devicetools;

import android.content.Context;
import android.provider.Settings;

public class AHDeviceUtils {
    public static String getDeviceId(Context context) {
        String id = System.getProperty("ahdevice.id");
        if (id != null && !id.isEmpty()) return id;
        if (context == null) return "";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}

/**
 * Stand-in for the host app's DeviceHelper (com.calbedor.mainlib.common.util): device identity and address.
 * getIMEI answers the setting {@code ahdevice.id} (Java system property) when set, else the device's ANDROID_ID.
 */
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.provider.Settings;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceHelper {
    public static final String KEY_DEVICE_ID = "ahdevice.id";

    public static String getIMEI() {
        String id = System.getProperty(KEY_DEVICE_ID);
        if (id != null && !id.isEmpty()) return id;
        Context ctx = AHBaseApplication.getContext();
        if (ctx == null) return "";
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** The first non-loopback IPv4 address of this device, or "". */
    public static String getIpAdress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}

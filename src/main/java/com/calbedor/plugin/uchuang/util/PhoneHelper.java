/*
 * Every method reads through the application context from AHBaseApplication and returns an empty
 * string instead of null when a value is missing or cannot be read. getIMEI returns ANDROID_ID,
 * and getIMSI and getNetProvider query TelephonyManager. getMACAddress formats the hardware
 * address of the wlan0 interface, and getNetWorkMode turns NetUtils.getNetWorkType into a short
 * label.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with the native article page's requests. Values the system does not give
 * to apps (IMSI, hardware MAC) come back empty.
 */
public class PhoneHelper {

    private static Context context() {
        return AHBaseApplication.getContext();
    }

    private static TelephonyManager telephony() {
        Context c = context();
        // Null when there is no application context; the callers then return "".
        return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The device id: the system's ANDROID_ID (IMEI is not readable by apps). */
    public static String getIMEI() {
        Context c = context();
        if (c == null) {
            return "";
        }
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMSI() {
        try {
            TelephonyManager tm = telephony();
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMACAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is used; if there is none, the loop ends and ""
                // is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Two uppercase hex digits per byte, joined by colons: bytes 0x0A and 0x1B
                    // give "0A:1B".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged and falls through to "".
            LogUtil.e("PhoneHelper", "getMACAddress " + e);
        }
        return "";
    }

    /** The mobile operator's name, or "" without SIM. */
    public static String getNetProvider() {
        TelephonyManager tm = telephony();
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile", or "" when offline. */
    public static String getNetWorkMode() {
        switch (NetUtils.getNetWorkType()) {
            case NetUtils.NET_WIFI: return "wifi";
            case NetUtils.NET_2G: return "2g";
            case NetUtils.NET_3G: return "3g";
            case NetUtils.NET_4G: return "4g";
            case NetUtils.NET_5G: return "5g";
            case NetUtils.NET_MOBILE: return "mobile";
            // NET_NONE, and any code not listed here, gives "".
            default: return "";
        }
    }
}

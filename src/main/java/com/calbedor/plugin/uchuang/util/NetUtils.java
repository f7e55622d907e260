/*
 * activeInfo resolves a context, falling back to the application's, and returns the active
 * NetworkInfo; every check builds on it. The checks test for a connected network, a connected wifi
 * network or a connected mobile network. getNetWorkType maps the active network to one of the NET_
 * constants and uses the mobile subtype to pick a generation. A missing context, manager or
 * network counts as no network throughout.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Network state from ConnectivityManager. Calls without a context use the application's.
 */
public class NetUtils {

    /**
     * Codes returned by getNetWorkType; PhoneHelper.getNetWorkMode turns them into labels.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_5G = 5;
    public static final int NET_MOBILE = 6;

    static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            context = AHBaseApplication.getContext();
        }
        if (context == null) {
            return null;
        }
        // Whatever context is passed, the manager is taken from its application context.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetState(Context context) {
        NetworkInfo info = activeInfo(context);
        // False when there is no context, manager or active network; an active network must also
        // be connected to count.
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        return checkNetState(null);
    }

    public static boolean isWifi() {
        return isWifi(null);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** 0 none, 1 wifi, 2/3/4/5 the mobile generation, 6 another mobile type. */
    public static int getNetWorkType() {
        // Always uses the application context.
        NetworkInfo info = activeInfo(null);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Any connected network other than wifi reaches this switch, and any subtype not listed
        // here yields NET_MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_5G;
            default:
                return NET_MOBILE;
        }
    }
}

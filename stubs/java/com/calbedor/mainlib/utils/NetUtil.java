/** Stand-in for the host app's NetUtil (com.calbedor.mainlib.utils): the device's network state, from ConnectivityManager. */
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calbedor.net.AHNetConfigs;

public class NetUtil {

    /** Whether a network is connected. */
    public static boolean CheckNetState() {
        NetworkInfo n = active(AHNetConfigs.getInstance().getContext());
        return n != null && n.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo n = active(AHNetConfigs.getInstance().getContext());
        return n != null && n.isConnected() && n.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkInfo n = active(AHNetConfigs.getInstance().getContext());
        return n != null && n.isConnected() && n.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** NETWORK_TYPE_WIFI, _4G, _3G, _2G, _UNKNOWN (another kind) or _NONE (not connected). */
    public static String getNetworkType(Context context) {
        NetworkInfo n = active(context);
        if (n == null || !n.isConnected()) return "NETWORK_TYPE_NONE";
        if (n.getType() == ConnectivityManager.TYPE_WIFI) return "NETWORK_TYPE_WIFI";
        if (n.getType() != ConnectivityManager.TYPE_MOBILE) return "NETWORK_TYPE_UNKNOWN";
        switch (n.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "NETWORK_TYPE_2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "NETWORK_TYPE_4G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "NETWORK_TYPE_UNKNOWN";
            default:
                return "NETWORK_TYPE_3G";
        }
    }

    private static NetworkInfo active(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

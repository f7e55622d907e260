/** Stand-in for the ad library's AdvertDevice (com.calbedor.advertlib.common.util): network and screen facts sent with ad requests. */
package com.calbedor.advertlib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;

public class AdvertDevice {
    /** The mobile operator code (MCC+MNC), "0" when unknown. */
    public static String getNetProvider() {
        Context context = AdvertSDKUtil.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return TextUtils.isEmpty(op) ? "0" : op;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetWorkMode() {
        Context context = AdvertSDKUtil.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** "1" portrait, "2" landscape. */
    public static String getOri(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "2" : "1";
    }
}

/** Stand-in for the host app's CommonConstants (com.calbedor.mainlib.common.constant): the "play video on 2G/3G/4G" choice, kept in SharedPreferences. */
package com.calbedor.mainlib.common.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;

public class CommonConstants {
    private static final String SP_NAME = "ahlib_common_constants";
    private static final String KEY_VIDEO_234G_ALERT = "video_234g_alert";
    private static boolean sVideo234GAlert;

    private static SharedPreferences sp() {
        Context ctx = AHBaseApplication.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** True once the user has agreed to play media over a mobile network. */
    public static boolean getVideo234GAlert() {
        SharedPreferences sp = sp();
        return sp == null ? sVideo234GAlert : sp.getBoolean(KEY_VIDEO_234G_ALERT, sVideo234GAlert);
    }

    public static void setVideo234GAlert(boolean allowed) {
        sVideo234GAlert = allowed;
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putBoolean(KEY_VIDEO_234G_ALERT, allowed).apply();
    }
}

/**
 * Stand-in for the host app's SpHelper (com.calbedor.mainlib.business.db): host settings kept in SharedPreferences
 * ("ahlib_sp"). Keys: {@code club_sub_timestamp} (long, server-minus-device seconds), {@code club_user_show} (cookie
 * string), {@code local_lo}/{@code local_la} (last longitude/latitude, default from LocationHelper's setting),
 * {@code operator_card_state} (boolean, default false).
 */
package com.calbedor.mainlib.business.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

public class SpHelper {
    public static final String SP_NAME = "ahlib_sp";
    public static final String KEY_CLUB_SUB_TIMESTAMP = "club_sub_timestamp";
    public static final String KEY_CLUB_USER_SHOW = "club_user_show";
    public static final String KEY_LOCAL_LO = "local_lo";
    public static final String KEY_LOCAL_LA = "local_la";
    public static final String KEY_OPERATOR_CARD_STATE = "operator_card_state";

    public static SharedPreferences getSp() {
        Context ctx = AHBaseApplication.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean containsClubSubTimeStamp() {
        SharedPreferences sp = getSp();
        return sp != null && sp.contains(KEY_CLUB_SUB_TIMESTAMP);
    }

    public static long getClubSubTimeStamp(long defValue) {
        SharedPreferences sp = getSp();
        return sp == null ? defValue : sp.getLong(KEY_CLUB_SUB_TIMESTAMP, defValue);
    }

    public static void setClubSubTimeStamp(long seconds) {
        SharedPreferences sp = getSp();
        if (sp != null) sp.edit().putLong(KEY_CLUB_SUB_TIMESTAMP, seconds).apply();
    }

    public static String getClubUserShow() {
        SharedPreferences sp = getSp();
        return sp == null ? "" : sp.getString(KEY_CLUB_USER_SHOW, "");
    }

    public static String getLocalLo() {
        SharedPreferences sp = getSp();
        String def = LocationHelper.getInstance().getCurrentLongitude();
        return sp == null ? def : sp.getString(KEY_LOCAL_LO, def);
    }

    public static String getLocalLa() {
        SharedPreferences sp = getSp();
        String def = LocationHelper.getInstance().getCurrentLatitude();
        return sp == null ? def : sp.getString(KEY_LOCAL_LA, def);
    }

    public static boolean getOperatorCardState() {
        SharedPreferences sp = getSp();
        return sp != null && sp.getBoolean(KEY_OPERATOR_CARD_STATE, false);
    }
}

/** Stand-in for the host library's SharedPrefUtils (com.calbedor.commontools.android): values in a named SharedPreferences file. */
package com.calbedor.commontools.android;

import android.content.Context;

public class SharedPrefUtils {
    public static void putBoolean(Context context, String spName, String key, boolean value) {
        if (context == null) return;
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
        if (context == null) return defValue;
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}

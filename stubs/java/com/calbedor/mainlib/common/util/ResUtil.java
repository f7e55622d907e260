/**
 * Stand-in for the host app's ResUtil (com.calbedor.mainlib.common.util): skin resources looked up by name in the
 * caller's package. In night mode a resource named {@code <name>_night} wins when it exists. A missing colour falls back
 * to dark grey for text colours and white otherwise; a missing drawable is null. The mode is kept in SharedPreferences
 * ("ahlib_skin", key "night_mode") and a change notifies the skin observers.
 */
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.calbedor.mainlib.core.AHBaseApplication;

public class ResUtil {
    private static final String SP_NAME = "ahlib_skin";
    private static final String KEY_NIGHT = "night_mode";

    private static int find(Context ctx, String name, String type) {
        if (ctx == null || name == null) return 0;
        String pkg = ctx.getPackageName();
        if (isNightMode(ctx)) {
            int night = ctx.getResources().getIdentifier(name + "_night", type, pkg);
            if (night != 0) return night;
        }
        return ctx.getResources().getIdentifier(name, type, pkg);
    }

    public static int getColor(Context context, String name) {
        int id = find(context, name, "color");
        if (id != 0) return context.getResources().getColor(id, null);
        return name != null && name.contains("textcolor") ? 0xFF333333 : 0xFFFFFFFF;
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = find(context, name, "drawable");
        if (id == 0) id = find(context, name, "mipmap");
        return id == 0 ? null : context.getResources().getDrawable(id, null);
    }

    public static boolean isNightMode(Context context) {
        return context != null && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NIGHT, false);
    }

    /** @param mode 1 = night, 0 = day. */
    public static void setNightMode(Context context, int mode) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        boolean night = mode == 1;
        if (sp.getBoolean(KEY_NIGHT, false) == night) return;
        sp.edit().putBoolean(KEY_NIGHT, night).apply();
        AHBaseApplication app = AHBaseApplication.getInstance();
        if (app != null) app.getAtSkinObserable().notifySkinChanged();
    }
}

/** Stand-in for the host app's MessageHelper (com.calbedor.mainlib.common.user): the user's message centre; counts unread draft notices per type in SharedPreferences ("ahlib_messages"). */
package com.calbedor.mainlib.common.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;

public class MessageHelper {
    private static final String SP_NAME = "ahlib_messages";

    private static SharedPreferences sp() {
        Context ctx = AHBaseApplication.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Adds one unread "draft saved" notice of the given type. */
    public static synchronized void insertDraftMessage(int type) {
        SharedPreferences sp = sp();
        if (sp == null) return;
        String key = "draft_" + type;
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }

    public static int getDraftMessageCount(int type) {
        SharedPreferences sp = sp();
        return sp == null ? 0 : sp.getInt("draft_" + type, 0);
    }
}

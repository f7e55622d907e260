/** Stand-in for the host app's IntentHelper (com.calbedor.mainlib.common.util): starts activities and sends broadcasts; a target nobody handles is logged, not thrown. */
package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class IntentHelper {
    private static final String TAG = "IntentHelper";

    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "startActivity " + intent + ": " + e);
            return false;
        }
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) return false;
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "startActivityForResult " + intent + ": " + e);
            return false;
        }
    }

    public static boolean startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        if (fragment == null || intent == null) return false;
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "startActivityForResult " + intent + ": " + e);
            return false;
        }
    }

    public static void sendBroadcast(Context context, Intent intent) {
        if (context != null && intent != null) context.sendBroadcast(intent);
    }
}

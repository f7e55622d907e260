/** Stand-in for the ad library's AdvertAHSchemaParser (com.calbedor.advertlib.common.util): opens the link of a clicked ad. */
package com.calbedor.advertlib.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class AdvertAHSchemaParser {
    /** Opens url with a VIEW intent; true when it was handed to a screen (so the click report is due). */
    public static boolean clickAction(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("AdvertAHSchemaParser", "no screen for " + url);
            return false;
        }
    }
}

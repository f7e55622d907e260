/**
 * Stand-in for the host app's PluginDataHelper (com.calbedor.mainlib.common.helper): reads data that other plug-ins
 * publish. A plug-in's ContentProvider answers a {@code content://} URI through getType with a JSON string; this asks
 * the provider that the URI names through the ContentResolver. Other schemes and absent providers answer null.
 */
package com.calbedor.mainlib.common.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

public class PluginDataHelper {
    private static final String TAG = "PluginDataHelper";

    public static String getData(Uri uri) {
        Context ctx = AHBaseApplication.getContext();
        if (uri == null || ctx == null) return null;
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            LogUtil.d(TAG, "no provider for " + uri);
            return null;
        }
        try {
            return ctx.getContentResolver().getType(uri);
        } catch (Exception e) {
            LogUtil.e(TAG, "getData " + uri + " failed: " + e);
            return null;
        }
    }
}

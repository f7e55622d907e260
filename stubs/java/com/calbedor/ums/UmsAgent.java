/** Stand-in for the host app's UmsAgent (com.calbedor.ums): posts H5 statistics URLs; each URL is logged and kept in memory for tests. */
package com.calbedor.ums;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UmsAgent {
    private static final String TAG = "UmsAgent";
    private static final List<String> sH5Events = Collections.synchronizedList(new ArrayList<String>());

    public static void postEventH5(Context context, String url) {
        sH5Events.add(url);
        Log.d(TAG, "postEventH5 " + url);
    }

    public static List<String> getH5Events() {
        synchronized (sH5Events) {
            return new ArrayList<String>(sH5Events);
        }
    }

    public static void clearH5Events() {
        sH5Events.clear();
    }
}

/** Stand-in for the ad library's ADPVPushManager (com.calbedor.advertlib.common.pv): collects ad exposures and sends them in batches; the ad servers are not rebuilt, so sent items are logged and kept in memory for tests. */
package com.calbedor.advertlib.common.pv;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ADPVPushManager {
    private static final String TAG = "ADPVPushManager";
    private static final List<String> sPending = new ArrayList<String>();
    private static final List<String> sSent = Collections.synchronizedList(new ArrayList<String>());

    /** Queues one exposure ("source:area:position"). */
    public static synchronized void add(String exposure) {
        sPending.add(exposure);
    }

    /** Sends the queued exposures now. */
    public static synchronized void forcePush() {
        for (String exposure : sPending) {
            sSent.add(exposure);
            Log.d(TAG, "pv " + exposure);
        }
        sPending.clear();
    }

    public static void sendThirdAdReport(String[] urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url != null && url.length() > 0) {
                sSent.add(url);
                Log.d(TAG, "third report " + url);
            }
        }
    }

    public static List<String> getSent() {
        synchronized (sSent) {
            return new ArrayList<String>(sSent);
        }
    }
}

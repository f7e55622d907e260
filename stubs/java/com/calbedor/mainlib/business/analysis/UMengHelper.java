/** Stand-in for the host app's UMengHelper (com.calbedor.mainlib.business.analysis): counts UMeng events; each (event, label) is logged and kept in memory for tests. */
package com.calbedor.mainlib.business.analysis;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMengHelper {
    private static final String TAG = "UMengHelper";
    private static final List<String[]> sCounts = Collections.synchronizedList(new ArrayList<String[]>());

    public static void addUMengCount(String eventId, String label) {
        sCounts.add(new String[]{eventId, label});
        Log.d(TAG, eventId + " " + label);
    }

    /** Each entry is {eventId, label}. */
    public static List<String[]> getCounts() {
        synchronized (sCounts) {
            return new ArrayList<String[]>(sCounts);
        }
    }

    public static void clearCounts() {
        sCounts.clear();
    }
}

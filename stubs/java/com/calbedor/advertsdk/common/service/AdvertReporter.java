/** Stand-in for the ad SDK's AdvertReporter (com.calbedor.advertsdk.common.service): sends ad exposure reports; the ad servers are not rebuilt, so each URL is logged and kept in memory for tests. */
package com.calbedor.advertsdk.common.service;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdvertReporter {
    private static final String TAG = "AdvertReporter";
    private static final List<String> sReported = Collections.synchronizedList(new ArrayList<String>());

    public static void sendReportOnce(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            sReported.add(url);
            Log.d(TAG, "report " + url);
        }
    }

    public static List<String> getReported() {
        synchronized (sReported) {
            return new ArrayList<String>(sReported);
        }
    }
}

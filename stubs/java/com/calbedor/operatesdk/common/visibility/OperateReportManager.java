/** Stand-in for the operation SDK's OperateReportManager (com.calbedor.operatesdk.common.visibility): sends the exposure ("show") and click reports of operation items through the reporter the app registers. */
package com.calbedor.operatesdk.common.visibility;

import android.util.Log;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

public class OperateReportManager {
    private static final String TAG = "OperateReportManager";
    private static PVReporter sReporter;
    private static String sVersion;
    private static boolean sEnabled;

    /** Sends one report: pv is the event id, evenType "show" or "click". */
    public interface PVReporter {
        void reportPV(OperateItemBean bean, String pv, String evenType);
    }

    /** Registers the reporter; enabled is the host's operation-card switch. */
    public static void init(PVReporter reporter, String version, boolean enabled) {
        sReporter = reporter;
        sVersion = version;
        sEnabled = enabled;
        Log.d(TAG, "init version " + version + ", enabled " + enabled);
    }

    public static void reportOperateShow(OperateItemBean item) {
        report(item, item == null ? null : item.showpv, "show");
    }

    public static void reportOperateClick(OperateItemBean item) {
        report(item, item == null ? null : item.clickpv, "click");
    }

    private static void report(OperateItemBean item, String pv, String type) {
        if (sReporter != null && sEnabled && item != null && pv != null && pv.length() > 0) {
            sReporter.reportPV(item, pv, type);
        }
    }
}

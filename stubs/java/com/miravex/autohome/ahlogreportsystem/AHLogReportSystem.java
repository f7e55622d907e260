/** Stand-in for the host app's log report system AHLogReportSystem (com.miravex.autohome.ahlogreportsystem): its debug-log switch. */
package com.miravex.autohome.ahlogreportsystem;

public class AHLogReportSystem {
    private static boolean sDebugLog;

    public static void enableDebugLog(boolean enable) {
        sDebugLog = enable;
    }

    public static boolean isDebugLogEnabled() {
        return sDebugLog;
    }
}

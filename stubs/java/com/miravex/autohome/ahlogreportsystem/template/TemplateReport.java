/** Stand-in for the host app's TemplateReport (com.miravex.autohome.ahlogreportsystem.template): error-log reports; nothing is uploaded, each report is logged and kept in memory for tests. */
package com.miravex.autohome.ahlogreportsystem.template;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateReport {
    private static final String TAG = "TemplateReport";
    private static final TemplateReport INSTANCE = new TemplateReport();
    private static final List<String[]> sReports = Collections.synchronizedList(new ArrayList<String[]>());
    private String mReportName;

    public static TemplateReport getInstance() {
        return INSTANCE;
    }

    /** reportName names this app's logs; the three ids are the host's app, platform and process keys. */
    public void init(Context context, String reportName, String appId, String platform, String processName) {
        mReportName = reportName;
        Log.d(TAG, "init " + reportName + " app=" + appId + " platform=" + platform + " process=" + processName);
    }

    public String getReportName() {
        return mReportName;
    }

    /** Each report is kept as {type, subType, title, body}. */
    public static void generalTempReportLog(int type, int subType, String title, String body) {
        sReports.add(new String[]{String.valueOf(type), String.valueOf(subType), title, body});
        Log.d(TAG, type + "/" + subType + " " + title + ": " + body);
    }

    public static List<String[]> getReports() {
        synchronized (sReports) {
            return new ArrayList<String[]>(sReports);
        }
    }
}

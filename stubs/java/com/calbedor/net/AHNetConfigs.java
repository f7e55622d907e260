/**
 * Stand-in for the host app's AHNetConfigs (com.calbedor.net): the network library's set-up; keeps the application
 * context and the log switches. The hosts setting that points requests at a stand-in server is {@link HostsSetting}.
 */
package com.calbedor.net;

import android.content.Context;

public class AHNetConfigs {
    private static final AHNetConfigs sInstance = new AHNetConfigs();
    private Context mContext;
    private boolean mDebugLog;
    private boolean mRuntimeLog;

    public static AHNetConfigs getInstance() {
        return sInstance;
    }

    public void regist(Context context) {
        if (context != null) mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The running Application (ActivityThread.currentApplication), else the registered context; null when neither exists. */
    public Context getContext() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return app;
        } catch (Exception ignored) {
        }
        return mContext;
    }

    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }

    public void enableRuntimeLog(boolean enable) {
        mRuntimeLog = enable;
    }

    /** Whether each request and its outcome is logged. */
    public boolean isLogEnabled() {
        return mDebugLog || mRuntimeLog;
    }
}

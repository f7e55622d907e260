/**
 * Stand-in for the host app's AHClientConfig (com.calbedor.mainlib.common.constant): the client's build settings.
 * Settings (Java system properties): {@code ahclient.debug} ("true" = debug build, default false);
 * {@code ahclient.version} (client version sent to servers, default the app's versionName, else "").
 */
package com.calbedor.mainlib.common.constant;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

public class AHClientConfig {
    public static final String KEY_DEBUG = "ahclient.debug";
    public static final String KEY_VERSION = "ahclient.version";
    private static final AHClientConfig sInstance = new AHClientConfig();

    public static AHClientConfig getInstance() {
        return sInstance;
    }

    public boolean isDebug() {
        return Boolean.parseBoolean(System.getProperty(KEY_DEBUG, "false"));
    }

    public String getAhClientVersion() {
        String v = System.getProperty(KEY_VERSION);
        if (v != null && !v.isEmpty()) return v;
        Context ctx = AHBaseApplication.getContext();
        if (ctx != null) {
            try {
                String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
                if (name != null) return name;
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}

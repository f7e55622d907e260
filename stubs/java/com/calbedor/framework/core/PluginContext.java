/** Stand-in for the host framework's PluginContext (com.calbedor.framework.core): the context the plug-in runs in, here the application context. */
package com.calbedor.framework.core;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

public class PluginContext {
    private static final PluginContext sInstance = new PluginContext();

    public static PluginContext getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return AHBaseApplication.getContext();
    }
}

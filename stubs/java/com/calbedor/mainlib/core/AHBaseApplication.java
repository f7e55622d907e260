/** Stand-in for the host app's AHBaseApplication (com.calbedor.mainlib.core): the base Application; keeps the app context and instance, tracks activities, owns the skin observers, creates the web views' cookie sync manager. */
package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;

import com.calbedor.mainlib.common.skin.SkinObservable;

public class AHBaseApplication extends Application {
    private static AHBaseApplication sInstance;
    private static Context sContext;
    private final SkinObservable mSkinObservable = new SkinObservable();

    /** The application context, set as soon as the base context is attached; null before that. */
    public static Context getContext() {
        return sContext;
    }

    public static AHBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sContext = this;
        registerActivityLifecycleCallbacks(ActivityStack.getCallbacks());
        // The host creates the cookie sync manager that the web views sync their cookies through.
        android.webkit.CookieSyncManager.createInstance(this);
    }

    /** Observers of day/night skin changes; {@link com.calbedor.mainlib.common.util.ResUtil#setNightMode} notifies them. */
    public SkinObservable getAtSkinObserable() {
        return mSkinObservable;
    }
}

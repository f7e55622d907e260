/** Stand-in for the host app's ScreenOrientationManager (com.calbedor.videoplayer.utils): while enabled, turns the current activity to landscape or portrait as the device's orientation sensor reports. */
package com.calbedor.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class ScreenOrientationManager {
    private static ScreenOrientationManager sInstance;
    private WeakReference<Context> mContext = new WeakReference<Context>(null);
    private OrientationEventListener mListener;
    private boolean mEnabled;

    public static synchronized ScreenOrientationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenOrientationManager();
        }
        sInstance.attach(context);
        return sInstance;
    }

    private void attach(final Context context) {
        if (context == null || context == mContext.get()) {
            return;
        }
        if (mListener != null) {
            mListener.disable();
        }
        mContext = new WeakReference<Context>(context);
        mListener = new OrientationEventListener(context.getApplicationContext() != null ? context.getApplicationContext() : context) {
            @Override
            public void onOrientationChanged(int degrees) {
                Context c = mContext.get();
                if (degrees == ORIENTATION_UNKNOWN || !(c instanceof Activity)) {
                    return;
                }
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                ((Activity) c).setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        };
        if (mEnabled) {
            mListener.enable();
        }
    }

    public void enable() {
        mEnabled = true;
        if (mListener != null && mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void disable() {
        mEnabled = false;
        if (mListener != null) {
            mListener.disable();
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}

package com.calbedor.plugin.uchuang.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a click within the interval after the previous one counts as fast; a click
 * at or before the previous one's time (a clock that was reset, e.g. in a new process) does not.
 */
public class ClickUtil {

    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static final long CLICK_INTERVAL = 1000;
    private static long sLastDoubleClickTime;
    private static long sLastClickTime;

    /** True when called again within 500 ms. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastDoubleClickTime != 0 && now > sLastDoubleClickTime
                && now - sLastDoubleClickTime < DOUBLE_CLICK_INTERVAL;
        sLastDoubleClickTime = now;
        return fast;
    }

    /** True when called again within one second (camera and publish buttons). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now > sLastClickTime && now - sLastClickTime < CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }
}

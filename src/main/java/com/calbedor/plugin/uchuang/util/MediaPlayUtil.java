/*
 * Passes pause, resume and destroy events for a context straight through to VideoADUtil, one call
 * each.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;

import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

public class MediaPlayUtil {
    public static void notifyOnPause(Context context) {
        VideoADUtil.notifyOnPause(context);
    }

    public static void notifyOnResume(Context context) {
        VideoADUtil.notifyOnResume(context);
    }

    public static void notifyOnDestroy(Context context) {
        VideoADUtil.notityOnDestroy(context);
    }
}

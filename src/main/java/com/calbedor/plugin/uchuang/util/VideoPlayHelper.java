/*
 * Prompts before playback on a mobile network, and switches an activity between landscape full
 * screen and portrait with the status bar. The two onHandleAudioClickStartPlay methods differ only
 * in whether a cancel listener is passed to the dialog.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.plugin.uchuang.R;

public class VideoPlayHelper {
    /**
     * Returns true after showing a confirm dialog when on a mobile network and the
     * getVideo234GAlert setting is false; the caller should then start playback from
     * okClickListener. Returns false when the caller may play straight away.
     */
    public static boolean onHandleAudioClickStartPlay(Context context, View.OnClickListener okClickListener) {
        if (NetUtils.isMobile(context) && !CommonConstants.getVideo234GAlert()) {
            String mes = context.getResources().getString(R.string.video_mobile_netstate);
            String ok = context.getResources().getString(R.string.video_yes);
            String no = context.getResources().getString(R.string.video_no);
            // The dialog has an empty title, and null is passed as the cancel listener.
            AHCustomDialog.showOKAndCancelDialog(context, "", mes, ok, okClickListener, no, null);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same check and dialog as the two-argument overload, but cancelClickListener is passed for
     * the cancel button.
     */
    public static boolean onHandleAudioClickStartPlay(Context context, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        if (NetUtils.isMobile(context) && !CommonConstants.getVideo234GAlert()) {
            String mes = context.getResources().getString(R.string.video_mobile_netstate);
            String ok = context.getResources().getString(R.string.video_yes);
            String no = context.getResources().getString(R.string.video_no);
            AHCustomDialog.showOKAndCancelDialog(context, "", mes, ok, okClickListener, no, cancelClickListener);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Video full screen: landscape without the status bar. The caller hides its bars and stretches
     * the video container.
     */
    public static void toFullScreenMode(Activity activity, View videoView) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A requested orientation fixes landscape regardless of how the device is held, until
        // toUnFullScreenMode requests portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Back from toFullScreenMode: portrait with the status bar.
     */
    public static void toUnFullScreenMode(Activity activity, View videoView) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}

/** Stand-in for the host app's SysUtil (com.calbedor.mainlib.utils): system facts of the client, and quieting other audio. */
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;

public class SysUtil {
    /** The client version string, as AHClientConfig reports it. */
    public static String getVersionCode() {
        return AHClientConfig.getInstance().getAhClientVersion();
    }

    /** Asks the host's radio to pause: a query on its provider is the signal; a missing provider is ignored. */
    public static void stopRadio(Context context) {
        if (context == null) return;
        try {
            context.getContentResolver().getType(Uri.parse("content://com.calbedor.main.radio.data.messages/pausemessage"));
        } catch (RuntimeException ignored) {
        }
    }

    /** Takes the audio focus, so that other apps' players pause. */
    public static void stopThirdApp() {
        Context context = AHBaseApplication.getContext();
        if (context == null) return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}

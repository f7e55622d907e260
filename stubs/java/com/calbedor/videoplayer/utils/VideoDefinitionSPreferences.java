/** Stand-in for the host app's VideoDefinitionSPreferences (com.calbedor.videoplayer.utils): the user's video auto-play setting, kept in SharedPreferences. */
package com.calbedor.videoplayer.utils;

import android.content.Context;

public class VideoDefinitionSPreferences {
    private static final String PREFS = "video_definition";
    private static final String KEY_PLAY_TYPE = "video_play_type";
    /** 0 auto-play on any network, 1 on Wi-Fi only, 2 never. */
    public static final int DEFAULT_PLAY_TYPE = 1;

    public static int getVideoPlayType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_PLAY_TYPE, DEFAULT_PLAY_TYPE);
    }

    public static void setVideoPlayType(Context context, int type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_PLAY_TYPE, type).apply();
    }
}

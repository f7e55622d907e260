/*
 * Contract for a view that is built inside a parent, bound to a VideoPlayerEntity with a mute
 * flag, and told of play, pause and seek changes.
 */
package com.calbedor.plugin.uchuang.play;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;

public interface MediaThumbnailView {
    View initView(ViewGroup parent);
    void initUI(VideoPlayerEntity entity,boolean isMute);
    void clearBitmap();
    void startPlayState();
    void endPlayState();
    void seekTo();
    void openLargeScreen();
    void pauseState();
    void onSeekComplete();


}

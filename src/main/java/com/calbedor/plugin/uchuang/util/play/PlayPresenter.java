/*
 * Defines the player contract that a page uses: obtain gives a view for the page to place in its
 * layout, setData supplies a VideoPlayerEntity, play starts it, and release ends it. Two nested
 * listeners report bottom-bar visibility and integer play states. PlayAudioPresenterImpl reports
 * only PLAYING, PAUSED, PLAYBACK_COMPLETED and LARGE_SCREEN.
 */
package com.calbedor.plugin.uchuang.util.play;

import android.view.View;

import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;

/**
 * 播放器的抽象操作，外面只关注播放状态
 */
public interface PlayPresenter {
    /**
     * 提供试图由外界组装布局，标识不可以为空
     */
    View obtain();

    /**
     * 统一数据格式，提升统一操作的可读性
     */
    void setData(VideoPlayerEntity data);

    /**
     * 规定操作入口
     */
    void play();

    /**
     * 设置操作数据回调
     */
    void setOnLayoutListener(OnLayoutListener listener);

    /**
     * 设置播放状态监听
     */
    void setPlayListener(PlayListener listener);

    /**
     * 状态释放
     */
    void release();

    /**
     * Receives an int value that is passed through unchanged from the underlying controller.
     */
    interface OnLayoutListener{
        /**
         * 底部控制栏显示状态变化
         */
        void onBottomLayoutChange(int mediaControlLayoutVisibility);
    }

    /**
     * Defines the state codes from STATE_ERROR at -1 to STATE_LARGE_SCREEN at 6, and
     * onPlayStateChange receives one of them.
     */
    interface PlayListener{
        /**
         * 播放器内部状态枚举
         * 目前需要通过的状态
         * 播放、暂停、结束
         */
        int STATE_ERROR = -1;
        int STATE_IDLE = 0;
        int STATE_PREPARING = 1;
        int STATE_PREPARED = 2;
        int STATE_PLAYING = 3;
        int STATE_PAUSED = 4;
        int STATE_PLAYBACK_COMPLETED = 5;
        //视频可以进入大屏播放或点击大屏按钮
        int STATE_LARGE_SCREEN = 6;

        /**
         * @param playState 播放器内部状态枚举
         */
        void onPlayStateChange(int playState);
    }
}

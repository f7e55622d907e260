/*
 * Plain holder of video player options: audio-focus and mute flags, portrait and landscape
 * settings, five state views and a mobile-network alert callback, all public fields with no logic.
 */
package com.calbedor.plugin.uchuang.play;

import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;

public class VideoViewConfig {
    /**
     * Defaults to true, while quiet play defaults to false.
     */
    public boolean isAutoGainFocusEnabled = true;//是否开启自动获取音频焦点的功能
    public boolean isQuietPlayMode = false;//是否静音播放（不占任何音频焦点）

    /**
     * Both settings stay null until a caller assigns them.
     */
    public AHVideoViewSetting normalSetting;//竖屏播放默认设置
    public AHVideoViewSetting fullScreenSetting;//横屏播放默认设置

    /**
     * Each state view is null unless a caller sets it.
     */
    public IVideoInitialView initialView;//初始界面
    public IVideoLoadingView loadingView;//加载界面
    public IVideoErrorView errorView;//错误界面
    public IVideoCompleteView completeView;//播放完成界面
    public IVideoPlayView playView;//播放界面


    public boolean isInterceptTouchEvent = false;

    /**
     * Null unless a caller supplies a callback.
     */
    public IShowVideo234GAlertCallback video234GAlertCallback;
}

/*
 * Wraps an AdVideoLayout in the PlayPresenter contract for audio playback. The constructor builds
 * the layout and registers this object as its play-state observer, so the layout's start, pause,
 * end and large-screen callbacks arrive here. Each callback becomes a PlayListener state code and
 * is paired with an audio-focus request or release. Callers take the view from obtain, call
 * setData before play, set a PlayListener before playback starts, and call release to give up
 * focus and the broadcast receiver.
 */
package com.calbedor.plugin.uchuang.util.play;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.common.view.video.AdVideoLayout;
import com.calbedor.plugin.uchuang.listener.UIStateObserable;
import com.calbedor.plugin.uchuang.play.AdSmallMediaController;
import com.calbedor.plugin.uchuang.util.VideoPlayHelper;

/**
 * 音频播放功能，外面只关注播放状态
 */
public class PlayAudioPresenterImpl implements PlayPresenter, AdSmallMediaController.PlayStateObServe {

    /**
     * Supplies the layout's context, the background color resource, and the AudioManager through
     * its application context.
     */
    private Activity activity;
    private AdVideoLayout mADVideoLayout;
    /**
     * Holds the entity from the last setData; play passes it to autoPlayVideoByUrl, so setData has
     * to come first.
     */
    private VideoPlayerEntity mVideoPlayerEntity;
    /**
     * Optional; bottom-layout changes are dropped while it is null.
     */
    private OnLayoutListener mOnLayoutListener;
    /**
     * The state callbacks use it without a null check, so it must be set before the layout reports
     * any playback state.
     */
    private PlayListener mPlayListener;

    public PlayAudioPresenterImpl(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        mADVideoLayout = new AdVideoLayout(activity);
        mADVideoLayout.setBackgroundColor(activity.getResources().getColor(R.color.textcolor001));
        mADVideoLayout.setPlayStateObServe(this);
        // The start-play click goes through VideoPlayHelper, and its boolean result is returned to
        // the layout.
        mADVideoLayout.setVideoPlayOperateListener(new AdSmallMediaController.OnVideoPlayOperateListener() {
            @Override
            public boolean onHandleClickStartPlay(View v) {
                return VideoPlayHelper.onHandleAudioClickStartPlay(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The alert flag is set before confirmPlayVideo, so it is already on when
                        // playback is confirmed.
                        CommonConstants.setVideo234GAlert(true);
                        mADVideoLayout.confirmPlayVideo();
                    }
                });
            }
        });
        mADVideoLayout.setOnLayoutListener(new AdSmallMediaController.OnLayoutListener() {
            @Override
            public void onBottomLayoutChange(int which) {
                if (mOnLayoutListener != null)
                    mOnLayoutListener.onBottomLayoutChange(which);
            }
        });
    }

    @Override
    public View obtain() {
        return mADVideoLayout;
    }

    @Override
    public void setData(VideoPlayerEntity data) {
        mVideoPlayerEntity = data;
        mADVideoLayout.setData(mVideoPlayerEntity);
    }

    @Override
    public void play() {
        mADVideoLayout.autoPlayVideoByUrl(mVideoPlayerEntity);
    }

    @Override
    public void setOnLayoutListener(OnLayoutListener listener) {
        mOnLayoutListener = listener;
    }

    @Override
    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
    }

    /**
     * Gives up audio focus even if startPlayState never ran, and unregisters the broadcast
     * receiver that startPlayState registered.
     */
    @Override
    public void release() {
        abandonAudioFocus();
        if (mADVideoLayout != null) {
            mADVideoLayout.unregisterBroadcastReceiver();
        }
    }

    /**
     * Requests AUDIOFOCUS_GAIN on the music stream with a null listener, so no focus-change
     * callbacks arrive; abandonAudioFocus(null) later releases this same request.
     */
    @Override
    public void startPlayState() {
        ((AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mPlayListener.onPlayStateChange(PlayListener.STATE_PLAYING);
        // Registers the broadcast receiver that release unregisters.
        mADVideoLayout.registerObserver();
        mADVideoLayout.registerBroadcastReceiver();
        mADVideoLayout.pauseRadio();
    }

    @Override
    public void pauseState() {
        // Focus is released before the listener hears STATE_PAUSED; endPlayState uses the same
        // order.
        abandonAudioFocus();
        mPlayListener.onPlayStateChange(PlayListener.STATE_PAUSED);
    }

    @Override
    public void endPlayState() {
        abandonAudioFocus();
        mPlayListener.onPlayStateChange(PlayListener.STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void openLargeScreen() {
        // Reports STATE_LARGE_SCREEN and leaves audio focus untouched.
        mPlayListener.onPlayStateChange(PlayListener.STATE_LARGE_SCREEN);
    }

    public UIStateObserable getUIStateObserable(){
        return mADVideoLayout.getUIStateObserable();
    }

    /** Gives back the audio focus that startPlayState requested. */
    private void abandonAudioFocus() {
        ((AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
    }
}

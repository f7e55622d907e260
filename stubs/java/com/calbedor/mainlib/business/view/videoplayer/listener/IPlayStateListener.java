/** Stand-in for the host app's IPlayStateListener (com.calbedor.mainlib...videoplayer.listener): play-state callbacks of AHVideoBizView. UI states: -1 error, 0 initial, 1 loading, 2 playing, 3 paused, 4 completed; progress in milliseconds. */
package com.calbedor.mainlib.business.view.videoplayer.listener;

public interface IPlayStateListener {
    void onChangeProgressBar(int maxProgress);

    void onVideoVolumeChange(int volume);

    void onChangeUiStateType(int type);

    void onPlay();

    void onPause();

    void onStop();

    void onChangedScreenSizeBefore(boolean beforeIsFullScreen);

    void onChangedScreenSizeAfter(boolean afterIsFullScreen);

    void playComplete();

    void onAudioFocusLoss();

    void onChangeProgressBarProgress(int progress);
}

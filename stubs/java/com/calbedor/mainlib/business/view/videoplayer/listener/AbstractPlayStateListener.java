/** Stand-in for the host app's AbstractPlayStateListener (com.calbedor.mainlib...videoplayer.listener): IPlayStateListener with empty callbacks. */
package com.calbedor.mainlib.business.view.videoplayer.listener;

public abstract class AbstractPlayStateListener implements IPlayStateListener {
    @Override
    public void onChangeProgressBar(int maxProgress) {
    }

    @Override
    public void onVideoVolumeChange(int volume) {
    }

    @Override
    public void onChangeUiStateType(int type) {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
    }

    @Override
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
    }

    @Override
    public void playComplete() {
    }

    @Override
    public void onAudioFocusLoss() {
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
    }
}

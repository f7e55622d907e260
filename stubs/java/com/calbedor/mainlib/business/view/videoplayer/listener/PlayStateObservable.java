/** Stand-in for the host app's PlayStateObservable (com.calbedor.mainlib...videoplayer.listener): the list of play-state listeners of one player, each callback passed to all of them in registration order. */
package com.calbedor.mainlib.business.view.videoplayer.listener;

import java.util.concurrent.CopyOnWriteArrayList;

public class PlayStateObservable implements IPlayStateListener {
    private final CopyOnWriteArrayList<IPlayStateListener> mListeners = new CopyOnWriteArrayList<IPlayStateListener>();

    public void register(IPlayStateListener listener) {
        if (listener != null && listener != this && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(IPlayStateListener listener) {
        mListeners.remove(listener);
    }

    public void unregisterAll() {
        mListeners.clear();
    }

    public int size() {
        return mListeners.size();
    }

    @Override
    public void onChangeProgressBar(int maxProgress) {
        for (IPlayStateListener l : mListeners) l.onChangeProgressBar(maxProgress);
    }

    @Override
    public void onVideoVolumeChange(int volume) {
        for (IPlayStateListener l : mListeners) l.onVideoVolumeChange(volume);
    }

    @Override
    public void onChangeUiStateType(int type) {
        for (IPlayStateListener l : mListeners) l.onChangeUiStateType(type);
    }

    @Override
    public void onPlay() {
        for (IPlayStateListener l : mListeners) l.onPlay();
    }

    @Override
    public void onPause() {
        for (IPlayStateListener l : mListeners) l.onPause();
    }

    @Override
    public void onStop() {
        for (IPlayStateListener l : mListeners) l.onStop();
    }

    @Override
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
        for (IPlayStateListener l : mListeners) l.onChangedScreenSizeBefore(beforeIsFullScreen);
    }

    @Override
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
        for (IPlayStateListener l : mListeners) l.onChangedScreenSizeAfter(afterIsFullScreen);
    }

    @Override
    public void playComplete() {
        for (IPlayStateListener l : mListeners) l.playComplete();
    }

    @Override
    public void onAudioFocusLoss() {
        for (IPlayStateListener l : mListeners) l.onAudioFocusLoss();
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        for (IPlayStateListener l : mListeners) l.onChangeProgressBarProgress(progress);
    }
}

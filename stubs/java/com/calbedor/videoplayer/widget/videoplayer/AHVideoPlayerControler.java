/**
 * Stand-in for the host app's AHVideoPlayerControler (com.calbedor.videoplayer.widget.videoplayer): the playback clock of
 * the older AHVideoView. It decodes nothing; it walks the Android player states (-1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 completed) and reports progress each second to its IAHMediaPlayerListener.
 */
package com.calbedor.videoplayer.widget.videoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AHVideoPlayerControler {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /** Length given to a medium, since the stand-in reads none. */
    public static final int DEFAULT_DURATION_MS = 15000;
    private static final int TICK_MS = 1000;

    /** Callbacks of the player. */
    public interface IAHMediaPlayerListener {
        void onProgressChange(MediaInfo mediaInfo, int currentPos, int totalDuration);

        void onBufferingUpdate(MediaInfo mediaInfo, int percent);

        void onPlayStateChange(MediaInfo mediaInfo, int playState, int targetState, Bundle bundle);

        void onBufferStateChange(MediaInfo mediaInfo, int bufferState);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAHMediaPlayerListener mListener;
    private MediaInfo mMediaInfo;
    private int mState = STATE_IDLE;
    private int mPosition;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_PREPARING) {
                setState(STATE_PREPARED, STATE_PLAYING);
                setState(STATE_PLAYING, STATE_PLAYING);
            } else if (mState == STATE_PLAYING) {
                mPosition = Math.min(mPosition + TICK_MS, DEFAULT_DURATION_MS);
                if (mListener != null) {
                    mListener.onProgressChange(mMediaInfo, mPosition, DEFAULT_DURATION_MS);
                }
                if (mPosition >= DEFAULT_DURATION_MS) {
                    setState(STATE_PLAYBACK_COMPLETED, STATE_PLAYBACK_COMPLETED);
                    return;
                }
            } else {
                return;
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public void setListener(IAHMediaPlayerListener listener) {
        mListener = listener;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo != mMediaInfo) {
            stop();
        }
        mMediaInfo = mediaInfo;
    }

    public void start() {
        if (mMediaInfo == null || mState == STATE_PREPARING || mState == STATE_PLAYING) {
            return;
        }
        if (mState == STATE_PAUSED) {
            setState(STATE_PLAYING, STATE_PLAYING);
        } else {
            mPosition = 0;
            setState(STATE_PREPARING, STATE_PLAYING);
        }
        mHandler.post(mTick);
    }

    public void pause() {
        if (mState == STATE_PLAYING || mState == STATE_PREPARING) {
            mHandler.removeCallbacks(mTick);
            setState(STATE_PAUSED, STATE_PAUSED);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        mPosition = 0;
        if (mState != STATE_IDLE) {
            setState(STATE_IDLE, STATE_IDLE);
        }
    }

    public int getState() {
        return mState;
    }

    private void setState(int state, int target) {
        mState = state;
        if (mListener != null) {
            mListener.onPlayStateChange(mMediaInfo, state, target, new Bundle());
        }
    }
}

/** Stand-in for the host app's AbsAHVideoView (com.calbedor.videoplayer.widget.videoplayer): base of the older player view, with its full-screen callback. */
package com.calbedor.videoplayer.widget.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbsAHVideoView extends FrameLayout {
    /** Told when the player enters and leaves full screen. */
    public interface VideoBigScreenCallback {
        void onVideoBigScreenStart();

        void onVideoBigScreenEnd();
    }

    protected VideoBigScreenCallback mBigScreenCallback;
    protected boolean mIsBigScreen;

    public AbsAHVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoBigScreenCallbackListener(VideoBigScreenCallback callback) {
        mBigScreenCallback = callback;
    }

    /** Enters (true) or leaves full screen and tells the callback. */
    public void setBigScreen(boolean big) {
        if (big == mIsBigScreen) {
            return;
        }
        mIsBigScreen = big;
        if (mBigScreenCallback != null) {
            if (big) {
                mBigScreenCallback.onVideoBigScreenStart();
            } else {
                mBigScreenCallback.onVideoBigScreenEnd();
            }
        }
    }

    public boolean isBigScreen() {
        return mIsBigScreen;
    }
}

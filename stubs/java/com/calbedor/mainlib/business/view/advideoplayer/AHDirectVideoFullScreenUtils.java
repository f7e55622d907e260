/** Stand-in for the host app's AHDirectVideoFullScreenUtils (com.calbedor.mainlib.business.view.advideoplayer): the full-screen player of the older AHVideoView; the plug-in only asks whether one is open and closes it on back. */
package com.calbedor.mainlib.business.view.advideoplayer;

import android.view.ViewGroup;

import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;

public class AHDirectVideoFullScreenUtils {
    private static volatile AHDirectVideoFullScreenUtils sInstance;
    private AHVideoView mVideoView;

    public static AHDirectVideoFullScreenUtils getInstance() {
        if (sInstance == null) {
            synchronized (AHDirectVideoFullScreenUtils.class) {
                if (sInstance == null) {
                    sInstance = new AHDirectVideoFullScreenUtils();
                }
            }
        }
        return sInstance;
    }

    /** The open full-screen player, or null (the plug-in opens none through this class). */
    public AHVideoView getAHVideoView() {
        return mVideoView;
    }

    public void onBackPressed() {
        AHVideoView view = mVideoView;
        mVideoView = null;
        if (view != null) {
            view.stopPlay();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}

/** Stand-in for the host app's SinglePlayManage (com.calbedor.mainlib...videoplayer.utils): keeps the one player allowed to play and its list position (the player's tag); starting another stops it. */
package com.calbedor.mainlib.business.view.videoplayer.utils;

import android.util.Log;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class SinglePlayManage {
    private static final String TAG = "SinglePlayManage";
    private static volatile SinglePlayManage sInstance;
    private AHVideoBizView mSingleView;

    public static SinglePlayManage getInstance() {
        if (sInstance == null) {
            synchronized (SinglePlayManage.class) {
                if (sInstance == null) {
                    sInstance = new SinglePlayManage();
                }
            }
        }
        return sInstance;
    }

    /** Makes view the single player at position; a different previous player is stopped. */
    public void singlePlay(AHVideoBizView view, int position) {
        if (mSingleView != null && mSingleView != view) {
            mSingleView.stopPlay();
        }
        mSingleView = view;
        if (view != null) {
            view.setTag(position);
        }
        Log.d(TAG, "singlePlay position=" + position);
    }

    public AHVideoBizView getSingleAHVideoBizView() {
        return mSingleView;
    }

    /** Cancels a pending hand-over of the stream between networks; the stand-in schedules none. */
    public void cancelNetherSwap() {
        Log.d(TAG, "cancelNetherSwap");
    }

    public void clearSinglePlayManage() {
        clearSinglePlayManage(true);
    }

    /** Forgets the single player; with isResetVideoView it is stopped and reset first. */
    public void clearSinglePlayManage(boolean isResetVideoView) {
        if (mSingleView != null && isResetVideoView) {
            mSingleView.resetVideoView();
        }
        mSingleView = null;
    }
}

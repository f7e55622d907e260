/** Stand-in for the host app's AHDirectVideoFullScreenUtils (com.calbedor.mainlib...videoplayer.utils): plays a medium in a full-screen player laid over an activity's content until back. */
package com.calbedor.mainlib.business.view.videoplayer.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class AHDirectVideoFullScreenUtils {
    private static volatile AHDirectVideoFullScreenUtils sInstance;
    private AHVideoBizView mVideoView;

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

    /** Play-state callbacks of the full-screen player. */
    public static abstract class FullScreenPlayStateListener extends AbstractPlayStateListener {
    }

    /** Operations on the full-screen player; back and the full-screen button close it. */
    public static class FullScreenOperateListener extends AbstractOperateListener {
    }

    /** Opens the full-screen player over activity's content and starts mediaInfo; an open one is closed first. */
    public void startFullScreen(Activity activity, VideoBizViewData data, MediaInfo mediaInfo,
                                final FullScreenOperateListener operateListener,
                                FullScreenPlayStateListener playStateListener, String imageUrl) {
        if (activity == null || mediaInfo == null) {
            return;
        }
        onBackPressed();
        AHVideoBizView view = new AHVideoBizView(activity);
        view.setContentMediaInfo(mediaInfo);
        view.setThumbImageUrl(imageUrl);
        view.registerPlayBizStateListener(playStateListener);
        view.setVideoPlayOperateListener(new FullScreenOperateListener() {
            @Override
            public boolean onClickBack() {
                onBackPressed();
                return true;
            }

            @Override
            public boolean onClickFullScreen() {
                onBackPressed();
                return true;
            }

            @Override
            public void onClickClaritySwitch(com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo info) {
                if (operateListener != null) {
                    operateListener.onClickClaritySwitch(info);
                }
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mVideoView = view;
        view.full(true);
        view.startPlay();
    }

    /** The open full-screen player, or null. */
    public AHVideoBizView getAHVideoView() {
        return mVideoView;
    }

    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    public void onResume() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    /** Closes the full-screen player: stopped, out of full screen, removed. */
    public void onBackPressed() {
        AHVideoBizView view = mVideoView;
        if (view == null) {
            return;
        }
        mVideoView = null;
        view.stopPlay();
        view.full(false);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

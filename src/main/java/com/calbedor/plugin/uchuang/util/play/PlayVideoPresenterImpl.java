/*
 * Builds one AHVideoView in the constructor and drives it for a single article video. The caller
 * places the view from obtain(), gives it a video with setData, and then starts it with play().
 * Player events come back through this class: play states are forwarded to the PlayListener, and
 * bar visibility goes to the OnLayoutListener. Entering and leaving big screen toggles
 * isSmallScreen, which getScreenState reports. A start click on a mobile network is routed through
 * a network check before playback begins. release() detaches the player listeners but keeps the
 * view.
 */
package com.calbedor.plugin.uchuang.util.play;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calbedor.mainlib.business.view.advideoplayer.AHVideoViewInit;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.VideoPlayHelper;
import com.calbedor.videoplayer.widget.adview.model.VideoInfo;
import com.calbedor.videoplayer.widget.adview.view.VideoDefinitionView;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoPlayOperateListener;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoPlayerControler;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.AbsAHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

public class PlayVideoPresenterImpl implements PlayPresenter,
        AHVideoPlayerControler.IAHMediaPlayerListener {
    private AHVideoView mADVideoLayout;
    private Activity activity;
    private OnLayoutListener mOnLayoutListener;
    private PlayListener mPlayListener;
    private boolean isVideoStartPlay;

    public PlayVideoPresenterImpl(Activity activity) {
        this.activity = activity;
        init();
    }
    
    /**
     * Changed only by the big-screen callbacks registered in init, so it shows whether the player
     * is currently in big screen.
     */
    private boolean isSmallScreen = true;//是否是小屏幕，默认是小屏幕
    
    private void init() {
        mADVideoLayout = new AHVideoView(this.activity);
        mADVideoLayout.setContentVideoType(1);
        mADVideoLayout.setBackgroundColor(activity.getResources().getColor(R.color.textcolor001));
        mADVideoLayout.setRatio(9, 16);
        mADVideoLayout.setADEnabled(false);
		mADVideoLayout.mIsHasTopButton = true;
        // Registers this presenter so onPlayStateChange and the other player callbacks below
        // receive the player's events.
        mADVideoLayout.setIAHMediaPlayerListener(this);
        mADVideoLayout.setVideoPlayOperateListener(new AHVideoPlayOperateListener() {
            @Override
            public boolean onFirstClickStartButton() {
                return false;
            }

            @Override
            public void showDurationLabelView(boolean isShow) {
            }

            @Override
            public void onChangeTopBottomLayoutVisibility(int paramInt) {
                // Reports the visibility value the player passes in.
                if (mOnLayoutListener != null) {
                    mOnLayoutListener.onBottomLayoutChange(paramInt);
                }
            }

            @Override
            public void clickStartInMobile() {
                // Routes a start click made on a mobile connection to the network check in
                // onHandleClickStartPlay.
                PlayVideoPresenterImpl.this.onHandleClickStartPlay();
            }
        });
        mADVideoLayout.setVideoBigScreenCallbackListener(new AbsAHVideoView.VideoBigScreenCallback() {
            @Override
            public void onVideoBigScreenStart() {
            	isSmallScreen = false;
            }

            @Override
            public void onVideoBigScreenEnd() {
            	isSmallScreen = true;
            }
        });
    }


    @Override
    public View obtain() {
        return mADVideoLayout;
    }
    
    /**
     * 获取屏幕状态
     */
    public int getScreenState() {
    	// Returns 1 for the small screen and 0 for big screen.
    	return isSmallScreen ? 1 : 0;
    }

    @Override
    public void setData(VideoPlayerEntity video) {
        // A null entity is ignored, which leaves any earlier video in place.
        if (video == null)
            return;
        // Held final so the definition-switch callback below reports the id of the video it was
        // created for.
        final String vId = video.VId;
        String url = video.getVideoUrl();
        MediaInfo mediaInfo = new MediaInfo(url, vId, true, 1, false,
                null);
        mADVideoLayout.setVideoTitle(video.title);
        
        // Replaced on each setData, so only the latest video's id is reported.
        mADVideoLayout.setSwitchVideoDefinitionPVListener(new VideoDefinitionView.SwitchVideoDefinitionPV() {
            @Override
            public void onSwitchPv(VideoInfo videoInfo) {
                LogUtil.d("erlin", "pv Quality = " + videoInfo.getQuality() + " , Desp = " + videoInfo.getDesp());
                PVPlatformArticlePageUtil.pvAritlceVideoClearClick(videoInfo.getQuality(), vId);
            }
        });

        mADVideoLayout.setContentMediaInfo(mediaInfo);
        AHVideoViewInit.commonInit(mADVideoLayout);
        String thumb = video.getImgUrl();
        mADVideoLayout.setThumbImageUrl(thumb);
    }
    
    @Override
	public void play() {
    	if (mADVideoLayout != null) {
    		// Without an earlier setData the player has no media info to start.
    		mADVideoLayout.autoToPlay();
		}
	}

	@Override
    public void setOnLayoutListener(OnLayoutListener listener) {
        mOnLayoutListener = listener;
    }

    @Override
    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
    }

	@Override
	public void release() {
		if (mADVideoLayout != null) {
			// The view stays alive for reuse by its holder, but its callbacks no longer reach this
			// presenter.
			mADVideoLayout.removeIAHMediaPlayerListener();
			mADVideoLayout.removeVideoPlayOperateListener();
		}
	}

    @Override
    public void onProgressChange(MediaInfo mediaInfo, int currentPos,
                                 int totalDuration) {
    }

    @Override
    public void onBufferingUpdate(MediaInfo mediaInfo, int percent) {
    }

    @Override
    public void onPlayStateChange(MediaInfo mediaInfo, int playState, int targetState, Bundle bundle) {
        // States -1 through 5 are passed on unchanged and other values are dropped; mPlayListener
        // is called without a null check, so it must be set before playback starts.
        switch (playState) {
            case -1:
                mPlayListener.onPlayStateChange(-1);
                break;
            case 0:
                mPlayListener.onPlayStateChange(0);
                break;
            case 1:
                mPlayListener.onPlayStateChange(1);
                break;
            case 2:
                mPlayListener.onPlayStateChange(2);
                break;
            case 3:
                mPlayListener.onPlayStateChange(3);
                break;
            case 4:
                mPlayListener.onPlayStateChange(4);
                break;
            case 5:
                mPlayListener.onPlayStateChange(5);
                break;
        }

    }

    @Override
    public void onBufferStateChange(MediaInfo mediaInfo, int bufferState) {
    }

    private void onHandleClickStartPlay() {
        // With no usable network the click does nothing.
        if (NetUtil.CheckNetState()) {
            // On a mobile connection the helper takes over, and its click callback sets
            // isVideoStartPlay and starts playback. Playback starts here directly only when the helper reports no
            // mobile network.
            final Boolean isMobileNet = VideoPlayHelper.onHandleAudioClickStartPlay(activity,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isVideoStartPlay = true;
                    mADVideoLayout.startToPlayNoWifi();
                }
            });
            if (!isMobileNet) {
                isVideoStartPlay = true;
                mADVideoLayout.startToPlayNoWifi();
            }
        }
    }
}

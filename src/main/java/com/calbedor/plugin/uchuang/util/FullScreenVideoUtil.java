/*
 * Opens a video in the shared full-screen player and reports play statistics while it plays.
 * startVideoFullScreenPlay builds a MediaInfo from either a video id or a direct media URL. It
 * passes that to the AHDirectVideoFullScreenUtils singleton together with two listeners. The
 * play-state listener keeps its own flags for each call: the first onPlay is reported as a
 * first-play click and later ones as plain play clicks. A pause, stop or completion that follows a
 * play reports an end click plus the milliseconds since that play. The operate listener reports
 * clarity switches and then falls through to the default handling.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;

public class FullScreenVideoUtil {

    public static final String TAG = FullScreenVideoUtil.class.getName();

    /**
     * The context is cast to Activity when the player starts, so a non-Activity context throws
     * ClassCastException. When vid is set it wins over mediaurl.
     */
    public static void startVideoFullScreenPlay(Context context, final String vid, String mediaurl, final int objectid, final String pagePV, final String sessionId, String imageUrl){
        final AHDirectVideoFullScreenUtils fullScreen = AHDirectVideoFullScreenUtils.getInstance();

        //暂停、播放、停止等状态回调
        AHDirectVideoFullScreenUtils.FullScreenPlayStateListener mFullScreenPlayStateListener = new AHDirectVideoFullScreenUtils.FullScreenPlayStateListener() {

            /**是否是第一次播放点击*/
            boolean isFirstPlay = true;
            /**
             * 记录播放开始时间
             */
            private long playBeginTime = 0;

            /**
             * 是否正在播放
             */
            private boolean isPlaying = false;

            @Override
            public void onChangedScreenSizeBefore(boolean afterScreenSizeIsFull) {
            }

            //屏幕状态切换 结束
            @Override
            public void onChangedScreenSizeAfter(boolean afterScreenSizeIsFull) {
            }

            @Override
            public void onChangeUiStateType(int playState) {

                // State 1 while playing reports the elapsed time. isPlaying and playBeginTime are
                // left unchanged here, so a later onPause measures again from the same start.
                if (isPlaying && playState == 1) {
                    // Worked example: a play at 10000 ms and state 1 at 13500 ms report "3500".
                    long times = System.currentTimeMillis() - playBeginTime;
                    PVPlatformArticlePageUtil.recordVideoTimeStatusPV(pagePV, objectid, sessionId, times + "", 1, "");
                }
            }

            //播放器各个控件的状态变更
            @Override
            public void onPlay() {
                //第一次播放点击事件需要特殊统计
                if (isFirstPlay) {
                    isFirstPlay = false;
                    PVPlatformArticlePageUtil.recordFullScreenVideoFirstPlayClickPV(objectid + "",sessionId);
                } else {
                    PVPlatformArticlePageUtil.recordFullScreenVideoPlayClickPV(objectid + "",sessionId);
                }
                // The start time is set after the click is recorded, so every duration runs from
                // the latest play.
                playBeginTime = System.currentTimeMillis();
                isPlaying = true;
            }

            @Override
            public void onPause() {
                // A pause with no play before it records nothing, and a second pause in a row is
                // ignored because isPlaying is already false.
                if(!isPlaying) return;
                PVPlatformArticlePageUtil.recordFullScreenVideoEndClickPV(objectid + "",sessionId);
                long times = System.currentTimeMillis() - playBeginTime;
                PVPlatformArticlePageUtil.recordVideoTimeStatusPV(pagePV, objectid, sessionId, times + "", 1 ,"");
                isPlaying = false;
            }

            @Override
            public void onStop() {
                if(isPlaying){
                    PVPlatformArticlePageUtil.recordFullScreenVideoEndClickPV(objectid + "",sessionId);
                    long times = System.currentTimeMillis() - playBeginTime;
                    PVPlatformArticlePageUtil.recordVideoTimeStatusPV(pagePV, objectid, sessionId, times + "", 1 ,"");
                }
                // The flag is cleared even when nothing was recorded, so the listener is in a
                // known idle state after a stop.
                isPlaying = false;
            }

            @Override
            public void playComplete() {
                //播放完毕之后默认退出全屏
                fullScreen.onBackPressed();
                // Completion first leaves full screen, then records the same end click and
                // duration as onStop.
                if(isPlaying){
                    PVPlatformArticlePageUtil.recordFullScreenVideoEndClickPV(objectid + "",sessionId);
                    long times = System.currentTimeMillis() - playBeginTime;
                    PVPlatformArticlePageUtil.recordVideoTimeStatusPV(pagePV, objectid, sessionId, times + "", 1 ,"");
                }
                isPlaying = false;
            }

            @Override
            public void onChangeProgressBarProgress(int progressBarProgress) {

            }
        };
        MediaInfo mediaInfo;
        // The id wins unless it is empty and a URL is present. For example, vid "" with a
        // non-empty mediaurl plays by URL. vid "123" plays by id even if a URL is also given. When
        // both are empty, the id form is used with an empty id.
        if (TextUtils.isEmpty(vid) && !TextUtils.isEmpty(mediaurl)) {
            mediaInfo = new MediaInfo(mediaurl, "", true, 1, false, null);
        } else {
            mediaInfo =  new MediaInfo("", vid, true, 1, false, null);
        }

        fullScreen.startFullScreen((Activity)context, null, mediaInfo, new AHDirectVideoFullScreenUtils.FullScreenOperateListener() {
            @Override
            public void onClickClaritySwitch(VideoInfo handlerVideoInfo) {
                LogUtil.d("videoDev","pv Quality = " + handlerVideoInfo.getQuality() + " , Desp = " + handlerVideoInfo.getDesp());
                // The quality is reported with the vid captured from the outer call, which is
                // empty when playback came from a URL.
                PVPlatformArticlePageUtil.pvAritlceVideoClearClick(handlerVideoInfo.getQuality(),vid);
                // The super call keeps the player's own clarity switching, so dropping it would
                // leave only the statistics.
                super.onClickClaritySwitch(handlerVideoInfo);
            }
        }, mFullScreenPlayStateListener,imageUrl);
    }


}

/*
 * Keeps the shared single video player in step with the host page's lifecycle, so a video
 * interrupted by a system key broadcast, an active keyguard or a dark screen can resume when the
 * page returns. setUserVisibleHint and onResume register this object with SystemKeyObserver, whose
 * receiver reports keys to onKeyReceive. onPause reads that key flag plus the keyguard and power
 * state to choose between stopping for later auto-play and resetting the player. isNeedAutoPlay
 * and isPlayVideo carry that choice from onPause to the next onResume, so the two calls must come
 * in pairs.
 */
package com.calbedor.plugin.uchuang.play;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ImmersiveVideoBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.JHBaseBrowser;
import com.calbedor.plugin.uchuang.listener.video.SystemKeyReceiver;
import com.calbedor.plugin.uchuang.video.PlayRecorder;

/**
 * 对应的activity或fragment处理锁屏、home键等导致的播放器播放状态更改
 *
 */
public class PlayListController implements SystemKeyReceiver.KeyListener {

    /**
     * Set in onPause when the player seemed to be playing at a pause that needs auto-play;
     * onResume clears it just before restarting playback.
     */
    private boolean isPlayVideo = false;
    /**
     * True only after onKeyReceive got key 257 or 258; every visible onResume clears it.
     */
    private boolean isLockOrHome = false;
    /**
     * Like isLockOrHome but also true for key 256; here it is only read through its getter.
     */
    private boolean isLockOrHomeOrRecentApps=false;
    /**
     * Decided in onPause; when true, the next visible onResume resumes the shared player instead
     * of clearing it.
     */
    private boolean isNeedAutoPlay = false;
    /**
     * activity中调用 用户可见时注册按键监听，不可见时清理单视频播放并反注册
     * @param context
     * @param isVisibleToUser
     */
    public void setUserVisibleHint(Context context, boolean isVisibleToUser) {
        // Hiding the page drops the shared player and detaches this listener, but the broadcast
        // receiver stays registered until onDestroy calls release.
        if (!isVisibleToUser) {
            ContinuedPlayUtils.clearSinglePlayManage();
            SystemKeyObserver.getInstance().unRegisterListener(context);
        } else {
            // The observer reuses one receiver per context, so repeated calls only swap in this
            // listener.
            SystemKeyObserver.getInstance().registerListener(context, this);
        }
    }

    /**
     * Acts only while the page is visible; onPause unregistered the listener, so the last step
     * here registers it again.
     */
    public void onResume(Context context, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isNeedAutoPlay) {
                AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
                if (ahVideoBizView != null) {
                    ahVideoBizView.onResume();
                    if (isPlayVideo) {
                        // Cleared before startPlay so a later resume restarts only if onPause sets
                        // it again.
                        isPlayVideo = false;
                        ahVideoBizView.startPlay();
                        // On one device model this follows startPlay with a second start, possibly
                        // from a saved position.
                        xiaoMiMix3PlayAdaptive(ahVideoBizView);
                    }
                }
                // Reset even when no player exists, so an old decision never carries into a later
                // resume.
                isNeedAutoPlay=false;
            } else {
                // 没有锁屏界面/home键操作过，并且单视频播放器属于当前页面则将单视频播放移除清空
                if (!ContinuedPlayUtils.isContinuedToList()) {
                    AHVideoBizView ahVideoBizView = SinglePlayManage.getInstance().getSingleAHVideoBizView();
                    // Comparing contexts keeps a player that belongs to another page from being
                    // cleared.
                    if (ahVideoBizView != null && ahVideoBizView.getContext().equals(context)) {
                        ContinuedPlayUtils.clearSinglePlayManage();
                    }
                }
            }
            // Both key flags are cleared below so a key seen before this resume cannot trigger
            // auto-play at the next pause.
            ContinuedPlayUtils.setContinuedPlay(false);
            isLockOrHome = false;
            isLockOrHomeOrRecentApps=false;
            SystemKeyObserver.getInstance().registerListener(context, this);
        }
    }

    /**
     * 特定机型（polaris, API 27）锁屏或返回主页后重新播放的适配
     *
     * @param ahVideoBizView
     */
    private void xiaoMiMix3PlayAdaptive(AHVideoBizView ahVideoBizView) {
        if ("polaris".equals(Build.MODEL) && Build.VERSION.SDK_INT == 27) {
            //有播放进度记录时从记录处继续播放
            MediaInfo mediaInfo = ahVideoBizView.getContentMediaInfo();
            if (mediaInfo != null) {
                if (!TextUtils.isEmpty(mediaInfo.mVId)) {
                    int progress = PlayRecorder.getInstance().getProgress(mediaInfo.mVId);
                    if (progress > 0) {
                        ahVideoBizView.startPlay(progress);
                    } else {
                        ahVideoBizView.startPlay();
                    }
                } else {
                    ahVideoBizView.startPlay();
                }
            } else {
                ahVideoBizView.startPlay();
            }
        }
    }

    /**
     * activity中调用 知道用户不可见后或者用户点击退出页面 进行广播反注册 视频播放暂停
     * @param context
     * @param isVisibleToUser
     * @param jhBrowser
     */
    public void onPause(Context context, boolean isVisibleToUser, JHBaseBrowser jhBrowser) {
        if (isVisibleToUser) {
            if (!ContinuedPlayUtils.isContinuedPlay()) {
                SystemKeyObserver.getInstance().unRegisterListener(context);
                // Evaluated left to right and stops at the first true, so the keyguard and power
                // services are queried only when no key flag was set.
                isNeedAutoPlay = isLockOrHome || isLockScreenOn(context) || isScreenOff(context);
                AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
                if (isNeedAutoPlay) {
                    if (ahVideoBizView != null) {
                        // Read before onPause and stopPlay run, since those change the player's
                        // state.
                        if (ahVideoBizView.isGuessTheStatePlay()) {
                            isPlayVideo = true;
                        }
                        ahVideoBizView.onPause();
                        ahVideoBizView.stopPlay();
                    }
                } else {
                    //不是续播到列表时，退出时重置播放器
                    if (ahVideoBizView != null && !ContinuedPlayUtils.isContinuedToList()) {
                        ahVideoBizView.resetVideoView();
                        //如果是沉浸式页面，需要清理播放器和播放地址
                        if(jhBrowser instanceof ImmersiveVideoBrowser){
                            ((ImmersiveVideoBrowser) jhBrowser).deleteVideo();
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receiver kept for this context; a later setUserVisibleHint or onResume would
     * register a fresh one.
     */
    public void onDestroy(Context context) {
        SystemKeyObserver.getInstance().release(context);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards the change only when a shared player exists.
        if (ContinuedPlayUtils.getSingleAHVideoBizView() != null) {
            ContinuedPlayUtils.getSingleAHVideoBizView().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onKeyReceive(int key) {
        // Assigned rather than combined, so each key replaces the earlier result; e.g. key 256
        // makes isLockOrHome false and isLockOrHomeOrRecentApps true.
        isLockOrHome = (257 == key ||
                258 == key);
        isLockOrHomeOrRecentApps=(257 == key ||
                258 == key || 256 == key);
    }

    /**
     * 是否退到后台或退出页面
     *
     * @return
     */
    public boolean isLockOrHome() {
        return isLockOrHome;
    }

    public boolean isLockOrHomeOrRecentApps() {
        return isLockOrHomeOrRecentApps;
    }

    /**
     * Returns false for a null context; otherwise asks KeyguardManager whether input is restricted
     * by the keyguard.
     */
    public boolean isLockScreenOn(Context context) {
        boolean isLockScreen = false;
        if (context != null) {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            isLockScreen = mKeyguardManager.inKeyguardRestrictedInputMode();
        }
        return isLockScreen;
    }
    /**
     * 是否处于息屏状态
     * @param context
     * @return
     */
    public boolean isScreenOff(Context context) {
        boolean isScreenOff = false;
        try {
            if (context != null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    isScreenOff = !pm.isScreenOn();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isScreenOff;
    }

}

/*
 * Drives an AHVideoBizView player for a video page. The constructor either reuses the single
 * player held by ContinuedPlayUtils (continue types 1 and 3) or builds a new one, then applies the
 * small-window and full-screen settings, an OperateListener and orientation tracking. Callers pass
 * a VideoPlayerEntity to setData, and play may resume from a PlayRecorder offset. Lifecycle calls
 * (onResume, onPause, onBackPress, onDestory) and key events from SystemKeyObserver together
 * decide whether the player stays registered in SinglePlayManage or is cleared. Most player calls
 * check the view for null, which is what it becomes after onDestory.
 */
package com.calbedor.plugin.uchuang.util.play;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.SharedPrefUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.VideoDetailBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.listener.video.SystemKeyReceiver;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.play.SystemKeyObserver;
import com.calbedor.plugin.uchuang.play.VideoViewConfig;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.video.PlayRecorder;

import java.util.ArrayList;

public class PlayNewVideoPresenterImpl implements PlayVideoPresenter, SystemKeyReceiver.KeyListener{
    /**
     * The host context; init reads its resources, and the lock and screen checks use it. onDestory
     * sets it to null.
     */
    private Context mContext;
    /**
     * Comes from isChannelList. Quiet mode is on only if the view was also in quiet mode, and any
     * volume change turns it off.
     */
    private boolean isQuiet;
    private AHVideoBizView mADVideoLayout;

    /**
     * onPause records whether the player was playing; play uses this to allow resuming from the
     * saved offset.
     */
    private boolean isPlayingWithHide;

    /**
     * Types 1 and 3 reuse the shared view, types 1 and 2 resume from saved progress, and type 1
     * also keeps the view when release is called.
     */
    private int continueType;
    /**
     * play reads this once: it skips the saved offset and then sets the flag back to false.
     */
    private boolean isReplay;//重播标识位

    /**
     * Holds the last non-null entity from setData; the clarity report falls back to its VId.
     */
    private VideoPlayerEntity currentEntity;

    /**
     * Stores the type and the channel-list flag before init runs, because init reads both through
     * isContinue and isQuiet.
     */
    public PlayNewVideoPresenterImpl(Context context, VideoDetailBrowser browser, int type, boolean isChannelList) {
        this.mContext = context;
        this.continueType = type;
        this.isQuiet = isChannelList;
        init();
    }

    public boolean isPlayingWithHide() {
        return isPlayingWithHide;
    }

    public void setPlayingWithHide(boolean playingWithHide) {
        isPlayingWithHide = playingWithHide;
    }

    public void setContinueType(int type) {
        this.continueType = type;
    }

    public void setIsReplay(boolean isReplay){
        this.isReplay = isReplay;
    }

    /**
     * For example, type 3 gives true, so init tries to reuse the shared view, while type 2 gives
     * false and a new view is built.
     */
    private boolean isContinue() {
        return continueType == 1 || continueType == 3;
    }

    private void init() {
        boolean needResetView = true;
        // Takes the view held by ContinuedPlayUtils and binds it to this page's context instead of
        // building a new one.
        if (isContinue() && ContinuedPlayUtils.getSingleAHVideoBizView() != null) {
            mADVideoLayout = ContinuedPlayUtils.getSingleAHVideoBizView();
            ContinuedPlayUtils.replacePlayerView(mADVideoLayout, null);
            ContinuedPlayUtils.updateContext(mADVideoLayout, mContext);
            // On a mobile network with the only-wifi setting on, a reused player is restarted with
            // stopPlay and then startPlay.
            if (NetUtil.isMobile()&&AHVideoViewSetting.isOnlyWifiPlay()){
                mADVideoLayout.stopPlay();
                mADVideoLayout.startPlay();
            }
        } else {
            mADVideoLayout = new AHVideoBizView(PluginContext.getInstance().getContext());
            mADVideoLayout.setHostContext(mContext);
        }
        if (mADVideoLayout == null) {
            mADVideoLayout = new AHVideoBizView(PluginContext.getInstance().getContext());
            mADVideoLayout.setHostContext(mContext);
        }

        // A reused view may still hold the previous page's views in its reserve layout, so those
        // are removed.
        if(mADVideoLayout != null && mADVideoLayout.getReserveLayout() != null){
            mADVideoLayout.getReserveLayout().removeAllViews();
        }

        VideoViewConfig viewConfig = new VideoViewConfig();
        // Gravity-based rotation is enabled in the small window only for the continue types.
        AHVideoViewSetting smallSetting = new AHVideoViewSetting()
                .setIsShowAlongProgressBar(false)
                .setIsSupportDoubleTouch(true)
                .setIsFastForwardAndRewind(true)
                .setIsShowBottomPlayButton(true)
                .setIsShowBottomContainer(true)
                .setIsResetBrightness(false)
                .setIsGravityInduction(isContinue());
        viewConfig.normalSetting = smallSetting;
        viewConfig.fullScreenSetting = AHVideoViewSetting.createFullScreenSetting()
                .setIsGravityInduction(true)
                .setIsLockScreen(true)
                .setIsShowBottomContainer(true);
        // Quiet mode needs both the channel-list flag and the view's own quiet state.
        viewConfig.isQuietPlayMode = isQuiet && mADVideoLayout.isQuietPlayMode();
        ContinuedPlayUtils.setPlayerViewConfig(mADVideoLayout, viewConfig);

        if (needResetView) {
            mADVideoLayout.setSmallWindow(false);
        }
        // Drops progress listeners registered by an earlier owner of a reused view;
        // setPlayListener does the same before it registers.
        mADVideoLayout.unregisterProgressChangeListenerAll();
        mADVideoLayout.setBackgroundColor(mContext.getResources().getColor(R.color.textcolor001));
        mADVideoLayout.setVideoPlayOperateListener(new OperateListener());
        mADVideoLayout.setRatio(9, 16);
        mADVideoLayout.registerOrientation();
        ContinuedPlayUtils.updateContext(mADVideoLayout, mContext);

        // Key events arrive in onKeyReceive until onDestory unregisters this listener.
        SystemKeyObserver.getInstance().registerListener(mContext, this);
    }

    /**
     * Set by onKeyReceive, read by onPause, and cleared by resetStates.
     */
    private boolean isLockOrHome;
    @Override
    public void onKeyReceive(int keycode) {
        // True for either of the two key codes and false for any other, so each later key replaces
        // the earlier result.
        isLockOrHome = keycode == 0x0101 ||keycode == 0x0102;
    }
    /**
     * Set in onPause, returned by isAutoPlay, and cleared in resetStates.
     */
    private boolean isNeedAutoPlay = false;
    @Override
    public View obtain() {
        return mADVideoLayout;
    }

    /**
     * 标识当前屏幕的状态, 0为全屏, 1为小屏
     */
    public int getScreenState() {
        if (mADVideoLayout != null && mADVideoLayout.isFullScreen()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void setData(VideoPlayerEntity data) {
        // A null entity is ignored, so the previous entity and media info stay in place.
        if (data != null) {
            currentEntity = data;
            VideoBizViewData bizViewData = new VideoBizViewData();
            bizViewData.setCopieslist(new ArrayList<VideoInfo>(){});
            mADVideoLayout.setVideoTitle(data.title);
            AHVideoBizViewUtils.commonInit(mADVideoLayout);
            String url = data.getImgUrl();
            mADVideoLayout.setThumbImageUrl(url);
            // Only the VId is carried in the MediaInfo; onClickPlay and onFirstClickStartButton
            // read it back as mVId.
            MediaInfo mediaInfo = new MediaInfo("", data.VId, true);
            mADVideoLayout.setContentMediaInfo(mediaInfo);
        }
    }

    /**
     * For example, with saved progress 12000, continueType 2 and isReplay false, playback starts
     * at 12000; with isReplay true it starts from the beginning and the flag is reset.
     */
    @Override
    public void play(String videoId) {
        if (mADVideoLayout != null) {
            int startOffsetContent = PlayRecorder.getInstance().getProgress(videoId);
            if (startOffsetContent > 0 && (continueType == 2 || continueType == 1 || isPlayingWithHide())
                    && !isReplay) {
                mADVideoLayout.startPlay(startOffsetContent);
            } else {
                mADVideoLayout.startPlay();
            }

            if (isReplay) {
                setIsReplay(false);
            }
        }
    }

    /**
     * Replaces the OperateListener that init installed.
     */
    @Override
    public void setOnLayoutListener(IOperateListener listener) {
        if (mADVideoLayout != null) {
            mADVideoLayout.setVideoPlayOperateListener(listener);
        }
    }

    @Override
    public void setPlayListener(IPlayStateListener listener) {
        if (mADVideoLayout != null) {
            mADVideoLayout.unregisterProgressChangeListenerAll();
            mADVideoLayout.registerPlayBizStateListener(listener);
        }
    }

    /**
     * 状态释放，重置video_view
     */
    @Override
    public void release() {
        // Type 1 keeps the view untouched so playback can continue elsewhere.
        if (mADVideoLayout != null && (continueType != 1)) {
            mADVideoLayout.resetVideoView();
        }
    }


    @Override
    public void onResume() {
        if (mADVideoLayout != null) {
            mADVideoLayout.onResume();
        }
        // Runs after the view resumes and clears the flags that onPause and the key events set.
        resetStates();
    }

    /**
     * Set by onBackPress; onPause reads it to keep the SinglePlayManage registration, and
     * resetStates clears it.
     */
    private boolean isBackPress = false;

    public void onBackPress() {
        isBackPress = true;
    }

    public boolean isBackPress() {
        return isBackPress;
    }

    /*
     * 恢复状态状态,为了屏幕转换做了某些reset操作
     */
    public void resetStates() {
        //singlePlay对重强依赖，需要在此做判断，防止原始页面原始数据被抹去
        if (SinglePlayManage.getInstance().getSingleAHVideoBizView() == null &&mADVideoLayout != null) {
            // Registers this view only when no single player is registered yet, so a registration
            // held by another page is not overwritten.
            SinglePlayManage.getInstance().singlePlay(mADVideoLayout, -1);
        }
        isBackPress = false;
        isNeedAutoPlay = false;
        isLockOrHome = false;
    }

    public void onPause(boolean smallScreen2Full) {
        // Auto-play is needed when a lock or home key arrived, the keyguard is showing, or the
        // screen is off.
        isNeedAutoPlay = isLockOrHome||isLockScreenOn(mContext)||isScreenOff(mContext);//主要用于自动播放和未播放点移除播放器
        // Records the playing state before the stop and pause below change it.
        setPlayingWithHide(isTheStatePlaying());
        // Going to full screen keeps playback running: the view is handed to
        // ContinuedPlayUtils.singlePlay and rotation is locked. Any other pause stops and then
        // pauses the player.
        if (smallScreen2Full) {
            ContinuedPlayUtils.singlePlay(getVideoView(), -1);
            disablScreenOrientation();
        } else {
            stop();  //将图像隐藏
            pause();  //音画都暂停
        }

        // For example, if the screen is locked the registration is kept for auto-play; on a normal
        // leave without back press, SinglePlayManage is cleared.
        if (!isNeedAutoPlay&&(!isBackPress)){
            SinglePlayManage.getInstance().clearSinglePlayManage();
        }
    }

    public boolean isAutoPlay(){
        return isNeedAutoPlay;
    }
    /**
     * Returns false for a null context, and otherwise whether the keyguard is restricting input.
     */
    public  boolean isLockScreenOn(Context context) {
        boolean flag ;
        if (context == null) {
            flag = false;
        } else {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        }
        return flag;
    }

    /**
     * 屏幕是否息屏
     */
    public  boolean isScreenOff(Context context) {
        // A null context counts as screen on.
        boolean flag = false;
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                flag = true;
            }
        }
        return flag;
    }
    @Override
    public void stop() {
        if (mADVideoLayout != null) {
            mADVideoLayout.stopPlay();
        }
    }

    @Override
    public void startPlayNoMatter234G() {
        if (mADVideoLayout != null) {
            mADVideoLayout.startPlayNoMatter234G();
        }

    }

    @Override
    public void pause() {
        if (mADVideoLayout != null) {
            mADVideoLayout.onPause();
        }
    }

    @Override
    public boolean isPlay() {
        if (mADVideoLayout != null) {
            return mADVideoLayout.isPlay();
        }
        return false;
    }

    @Override
    public boolean isPause() {
        if (mADVideoLayout != null) {
            return mADVideoLayout.isPause();
        }
        return false;
    }

    @Override
    public void hideOrShowTopContainer() {
        if (mADVideoLayout != null) {
            mADVideoLayout.hideOrShowTopContainer(false);
        }
    }

    @Override
    public void hideOrShowBottomContainer() {
        if (mADVideoLayout != null) {
            mADVideoLayout.hideOrShowBottomContainer(false);
        }
    }

    @Override
    public void hideOrShowClock() {
        if (mADVideoLayout != null) {
            mADVideoLayout.hideOrShowLookView(false);
        }
    }

    public void trySwitchBigAndSmall(boolean smallScreenMode) {
        if (mADVideoLayout != null) {
            mADVideoLayout.switchBigAndSmall(smallScreenMode);
        }
    }

    public LinearLayout getTopButtonLayout() {
        // Returns null when the view is gone.
        return mADVideoLayout != null?mADVideoLayout.getTopRightCorner():null;
    }
    public LinearLayout getTopLeftButtonLayout() {
        // Returns null when either the view or its top bar is missing.
        return mADVideoLayout != null && mADVideoLayout.getTopBar()!=null?mADVideoLayout.getTopBar().getTopLeftCorner():null;
    }

    public void goBack() {
        if (mADVideoLayout != null) {
            mADVideoLayout.goBack();
        }
    }

    public void onConfigurationChanged(Configuration newCfg) {
        if (mADVideoLayout != null) {
            mADVideoLayout.onConfigurationChanged(newCfg);
        }
    }

    /**
     * 锁定方向,无法通过重力感应切换横竖屏
     */
    public void disablScreenOrientation() {
        if (mADVideoLayout != null ) {
            mADVideoLayout.unregisterOrientation();
        }
    }

    /**
     * 让播放器可以根据重力传感器切换横竖屏
     */
    public void enableScreenOrientation() {
        if  (mADVideoLayout != null ) {
            mADVideoLayout.registerOrientation();
        }
    }

    public boolean  isTheStatePlaying(){
        return mADVideoLayout!= null &&mADVideoLayout.isGuessTheStatePlay();
    }
    /**
     * Unregisters the key listener before it clears the context that the listener was registered
     * with. After this, the guarded methods do nothing or return false or null, and setData must
     * not be called, because it uses the view without a check.
     */
    public void onDestory(){
        SystemKeyObserver.getInstance().unRegisterListener(mContext);
        mADVideoLayout = null;
        mContext = null;
    }
    public AHVideoBizView getVideoView(){
        return mADVideoLayout;
    }

    /**
     * 只关注门面的相关操作
     */
    public class OperateListener extends AbstractOperateListener {

        public String vId;

        /**
         * Returns true only when the view exists and its media info is missing or has an empty
         * VId; a null view gives false.
         */
        public boolean onClickPlay() {
            if (mADVideoLayout != null && (mADVideoLayout.getContentMediaInfo() == null || TextUtils.isEmpty(mADVideoLayout.getContentMediaInfo().mVId))) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onChangeBottomContainerDisplay(boolean isShown) {
            return super.onChangeBottomContainerDisplay(isShown);
        }

        @Override
        public boolean onChangeTopContainerDisplay(boolean isShown) {
            return super.onChangeTopContainerDisplay(isShown);
        }

        /**
         * 列表中视频的播放点击事件
          */
        public boolean onFirstClickStartButton() {
            if (mADVideoLayout != null && mADVideoLayout.getContentMediaInfo() != null) {
                // It counts as a first click when SinglePlayManage has no player registered yet.
                Boolean isFirstClick = SinglePlayManage.getInstance().getSingleAHVideoBizView() == null;
                //singlePlay对重强依赖，需要在此做判断，防止原始页面原始数据被抹去
                if (isFirstClick) {
                    SinglePlayManage.getInstance().singlePlay(mADVideoLayout, -1);
                }
                // With an empty VId nothing starts, but the method still returns true because the
                // media info exists.
                if (!TextUtils.isEmpty(mADVideoLayout.getContentMediaInfo().mVId)) {
                    int startOffsetContent = PlayRecorder.getInstance().getProgress(mADVideoLayout.getContentMediaInfo().mVId);
                    // A first click resumes from saved progress for any continue type. For
                    // example, type 3 with progress 8000 resumes at 8000 only on the first click
                    // and restarts on later clicks.
                    if (startOffsetContent > 0
                            && (continueType == 2 || continueType == 1 || isFirstClick)) {
                        mADVideoLayout.startPlay(startOffsetContent);
                    } else {
                        mADVideoLayout.startPlay();
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * 视频清晰度的点击,埋点专用
         */
        public void onClickClaritySwitch(VideoInfo info) {
            // info is used without a check, so it must not be null.
            LogUtil.d("clarity", "pv Quality = " + info.getQuality() + " , Desp = " + info.getDesp());
            // Uses vId when set, otherwise the VId of the entity passed to setData.
            String reportVId = !TextUtils.isEmpty(vId) ? vId : (currentEntity != null ? currentEntity.VId : null);
            PVPlatformArticlePageUtil.pvAritlceVideoClearClick(info.getQuality(), reportVId);
        }

        @Override
        public void onVideoVolumeChange(int volume) {
            super.onVideoVolumeChange(volume);
            // In channel-list mode any volume change stores video_volume_mode as false and turns
            // off quiet playback.
            if (mADVideoLayout != null && isQuiet) {
                SharedPrefUtils.putBoolean(PluginContext.getInstance().getContext(), "autohome_article", "video_volume_mode", false);
                mADVideoLayout.setQuietPlayMode(false);
            }
        }


    }

}

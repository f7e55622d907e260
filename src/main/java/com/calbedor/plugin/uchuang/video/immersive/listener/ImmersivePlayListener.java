/*
 * Bridges one video card's player to analytics, resume memory and a hybrid web page. Player
 * callbacks record begin, play, stop and end page-view events plus watched time, and push numeric
 * state codes with the media id to the page's JavaScript callback. Watched time runs from a start
 * timestamp in UChuangSpHelper that onPlay sets and pause, stop and completion reset to 0.
 * Progress from the progress bar is cached in a field, saved to PlayRecorder on stop or network
 * loss, read back by startToPlay and cleared on completion.
 */
package com.calbedor.plugin.uchuang.video.immersive.listener;

import android.os.Handler;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientVideoManager;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.video.PlayRecorder;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmersivePlayListener implements IPlayStateListener, IOperateListener {
    /**
     * True until the first begin event of a playback run; set back to true on stop and completion
     * so the next run starts with a begin event again.
     */
    private boolean isFinish = true;
    private PlatformCardEntity entity;
    private VideoBizCardView_V2 cardView;
    private int mPositionId;
    private boolean isPlaying = false;
    private int from;
    private int progress;
    /**
     * State codes sent to the web page under the "state" key by stateCallback.
     */
    String STATE_PLAYING = "100";
    String STATE_PAUSED = "101";
    String STATE_PLAYBACK_COMPLETED = "102";
    String STATE_PROGRESS_VISIBLE = "103";
    String STATE_PROGRESS_INVISIBLE = "104";
    String STATE_STOP = "105";
    private String mCallbackId;
    private JHWebView mWebView;
    private boolean isImmersiveVideo;

    private String vId;
    /**
     * Set once progress has been saved for a network loss, so a long outage saves once instead of
     * on every progress tick.
     */
    private boolean isFistNetError;
    /**
     * Holds the player's load-fail layout while it is detached in full screen, for
     * onClickFullScreen to restore.
     */
    private IVideoErrorView tempErrorView;

    private String pagePV;

    public ImmersivePlayListener(VideoBizCardView_V2 cardView, PlatformCardEntity entity, int positionId,
                                 boolean isImmersiveVideo, int from, String pagePV) {
        this.entity = entity;
        this.cardView = cardView;
        mPositionId = positionId;
        this.from = from;
        this.isImmersiveVideo = isImmersiveVideo;
        this.pagePV = pagePV;
        // The entity must be non-null; its media id keys both the saved progress and the page
        // callbacks.
        vId = entity.getMediaid();
    }


    /**
     * Until this is called, the web view and callback id are null and are still passed to
     * JHJSBridge.callbackJS on each state change.
     */
    public void setVideoCallback(JHWebView aWebView, String aCallbackId) {
        mWebView = aWebView;
        mCallbackId = aCallbackId;
    }

    private void stateCallback(String state) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The payload is {"state": code, "mediaid": vId}; if a put throws, the partly filled
            // object is still sent.
            jsonObject.put("state", state);
            jsonObject.put("mediaid", vId);
        } catch (JSONException e) {
            LogUtil.e("", e.getMessage());
        }
        JHJSBridge.callbackJS(mWebView, mCallbackId, jsonObject);
    }

    @Override
    public void onPlay() {
        // A begin event needs a fresh run, the small screen (state 1) and no cached progress;
        // resuming after a pause, for example, leaves isFinish false and records a play-click
        // event instead.
        if (isFinish && getScreenState() == 1 && progress == 0) {
            isFinish = false;

            PVPlatformArticlePageUtil.recordVideoBeginClickPV(
                    (int) entity.getNewsid(),
                    mPositionId,
                    entity.getSeriesids(),
                    entity.getSession_id(),
                    getScreenState(),
                    "" + from,
                    getPlayType());
        } else {
            PVPlatformArticlePageUtil.recordVideoPlayClickPV(
                    (int) entity.getNewsid(),
                    mPositionId,
                    entity.getSession_id(),
                    getScreenState(),
                    "" + from
            );
        }
        // Start of the watched-time window that onPause, onStop, playComplete and
        // onChangeUiStateType subtract from the current time.
        UChuangSpHelper.setPvVideoShootPlayBeginTime(System.currentTimeMillis());
        isPlaying = true;
        stateCallback(STATE_PLAYING);
    }

    @Override
    public void onPause() {
        isPlaying = false;
        PVPlatformArticlePageUtil.recordVideoStopClickPV((int) entity.getNewsid(), mPositionId, entity.getSession_id(), getScreenState(), "" + from);
        // Milliseconds elapsed since onPlay; the timestamp is then zeroed so a following stop does
        // not report the same span again.
        long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
        PVPlatformArticlePageUtil.recordVideoTimeStatusPV(pagePV, (int) entity.getNewsid(), entity.getSession_id(), times + "", 1, entity.getSeriesids());
        UChuangSpHelper.setPvVideoShootPlayBeginTime(0);
        stateCallback(STATE_PAUSED);
    }

    @Override
    public void onStop() {
        // The saved value is the field last set by onChangeProgressBarProgress, not a fresh read
        // from the player.
        if (cardView.getVideoView().getCurrentUIState() != 0 && cardView.getVideoView().getCurrentUIState() != 1)
            PlayRecorder.getInstance().addProgress(vId, progress);
        isFinish = true;
        PVPlatformArticlePageUtil.recordVideoStopClickPV((int) entity.getNewsid(), mPositionId, entity.getSession_id(), getScreenState(), "" + from);
        // Zero means a pause or completion already reported the time, so the duration event is
        // skipped.
        if (UChuangSpHelper.getPvVideoShootPlayBeginTime() != 0) {
            long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
            PVPlatformArticlePageUtil.recordVideoTimeStatusPV(pagePV, (int) entity.getNewsid(), entity.getSession_id(), times + "", 1, entity.getSeriesids());
        }
        UChuangSpHelper.setPvVideoShootPlayBeginTime(0);
        isPlaying = false;
        ClientVideoManager.removeVideoMediaView(mWebView, vId);
    }

    @Override
    public void onVideoVolumeChange(int i) {

    }

    @Override
    public void onAudioFocusLoss() {

    }

    @Override
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {

    }

    @Override
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {

    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        this.progress = progress;
        // On the first tick without network the position is saved once; a drop at 3000 saves 3000
        // and sets the flag, later offline ticks save nothing, and the flag clears when the
        // network returns so a later drop saves again.
        if (!isFistNetError && !NetUtils.isAvailable()) {
            PlayRecorder.getInstance().addProgress(vId, progress);
            isFistNetError = true;
        } else if (NetUtils.isAvailable()) {
            isFistNetError = false;
        }
    }

    @Override
    public void onChangeTopBottomLayoutVisibility(boolean isVisibility) {
        if (isVisibility)
            stateCallback(STATE_PROGRESS_VISIBLE);
        else
            stateCallback(STATE_PROGRESS_INVISIBLE);
    }

    @Override
    public void onChangeProgressBar(int seek) {

    }

    @Override
    public void playComplete() {
        // Clearing the saved position makes the next startToPlay begin from the start.
        PlayRecorder.getInstance().deleteProgress(vId);
        SinglePlayManage.getInstance().clearSinglePlayManage(false);
        cardView.showVideoDuration(true);
        PVPlatformArticlePageUtil.recordVideoEndClickPV((int) entity.getNewsid(), mPositionId, entity.getSession_id(), getScreenState(), "" + from);
        PVPlatformArticlePageUtil.recordVideoStopClickPV((int) entity.getNewsid(), mPositionId, entity.getSession_id(), getScreenState(), "" + from);
        long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
        PVPlatformArticlePageUtil.recordVideoTimeStatusPV(pagePV, (int) entity.getNewsid(), entity.getSession_id(), times + "", 1, entity.getSeriesids());
        isFinish = true;
        isPlaying = false;
        cardView.getVideoView().trySwitchBigAndSmall(false);
        // On pads and foldables the completed state reaches the page 500 ms later, after
        // removeVideoMediaView below has already run; other devices get it at once.
        if (mWebView != null && mWebView.getContext() != null && (AHPadAdaptUtil.isPad(mWebView.getContext()) || AHPadAdaptUtil.isFoldable(mWebView.getContext()))) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stateCallback(STATE_PLAYBACK_COMPLETED);
                }
            }, 500);
        } else {
            stateCallback(STATE_PLAYBACK_COMPLETED);
        }
        ClientVideoManager.removeVideoMediaView(mWebView, vId);
        UChuangSpHelper.setPvVideoShootPlayBeginTime(0);
    }

    @Override
    public void onChangeUiStateType(int uiStateType) {
        // Immersive cards always hide the duration; other cards show it only in UI state 0.
        if (isImmersiveVideo)
            cardView.showVideoDuration(false);
        else
            cardView.showVideoDuration(uiStateType == 0);
        // Reports the time watched so far when state 1 is entered during play, without resetting
        // the start timestamp, so a later pause or stop still measures from the same onPlay.
        if (isPlaying && uiStateType == 1) {
            long times = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
            PVPlatformArticlePageUtil.recordVideoTimeStatusPV(pagePV, (int) entity.getNewsid(), entity.getSession_id(), times + "", 1, entity.getSeriesids());
        }
    }

    public boolean onFirstClickStartButton() {
        // Registers this card's video view with SinglePlayManage before starting; the method
        // returns true on every call.
        SinglePlayManage.getInstance().singlePlay(cardView.getViewHolder().getVideoView(), 1);
        startToPlay(cardView.getVideoView(), vId);
        return true;
    }

    public void startToPlay(AHVideoBizView ahVideoBizView, String mediaid) {
        // Does nothing if the view is null or already playing; otherwise resumes from the position
        // PlayRecorder saved for the media id, so a saved 3000 calls startPlay(3000) while 0 or no
        // entry starts from the beginning.
        if (ahVideoBizView != null && !ahVideoBizView.isPlay()) {
            int progress = PlayRecorder.getInstance().getProgress(mediaid);
            if (progress > 0) {
                ahVideoBizView.startPlay(progress);
            } else {
                ahVideoBizView.startPlay();
            }
            ahVideoBizView.hideOrShowBottomContainer(true, false);
        }
    }

    public boolean onClickPlay() {
        // Returns true unless the entity is marked to play now; in that case the card's view is
        // registered with SinglePlayManage only when ContinuedPlayUtils holds no player, and false
        // is returned.
        boolean isBack = true;
        if (entity.isPlayNow()) {
            AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
            if (ahVideoBizView == null) {
                SinglePlayManage.getInstance().singlePlay(cardView.getViewHolder().getVideoView(), 1);
            }
            isBack = false;
        }
        return isBack;
    }

    @Override
    public boolean onClickBack() {
        return false;
    }

    @Override
    public boolean onKeyDownBack() {
        return false;
    }

    @Override
    public boolean onClickFullScreen() {
        // For immersive cards, when the view is not full screen the load-fail layout is detached
        // and stashed; otherwise the stashed one is restored and dropped. The method always
        // returns false.
        if (isImmersiveVideo) {
            boolean isFullScreen = cardView.getVideoView().isFullScreen();
            if (!isFullScreen) {
                tempErrorView = cardView.getVideoView().getLoadFailLayout();
                cardView.getVideoView().setLoadFailLayout(null);
            } else {
                cardView.getVideoView().setLoadFailLayout(tempErrorView);
                tempErrorView = null;
            }
        }
        return false;
    }

    @Override
    public void onClickClaritySwitch(VideoInfo videoInfo) {
        PVPlatformArticlePageUtil.pvAritlceVideoClearClick(videoInfo.getQuality(), String.valueOf(vId));
    }

    @Override
    public boolean onChangeBottomContainerDisplay(boolean toChangeToVisibility) {
        return false;
    }

    @Override
    public boolean onChangeTopContainerDisplay(boolean curentVisibility) {
        return false;
    }

    private int getScreenState() {
        // 0 for full screen, 1 otherwise, including when cardView is null.
        return cardView != null && cardView.getViewHolder().getVideoView().isFullScreen() ? 0 : 1;
    }

    //0手动1自动
    private int getPlayType() {
        // Only immersive cards can report auto play, and only when ContinuedPlayUtils enables it
        // for the card's context.
        return isImmersiveVideo && ContinuedPlayUtils.isAutoPlay(cardView.getContext()) ? 1 : 0;
    }
}

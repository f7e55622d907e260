/*
 * Tracks playback of one list video card, feeding page view statistics and a saved-progress store.
 * onPlay, onPause, onStop and playComplete share the isPlaying flag and playBeginTime, so each
 * play segment is timed from its start to the moment it pauses, stops or finishes. isFinish
 * decides whether the next start counts as a begin or as a resume. Progress updates keep the
 * latest position, start the timing if the player runs without an onPlay, and save progress at the
 * first update after the network drops. startPlay and onClickPlay register the card's video view
 * with SinglePlayManage before playback.
 */
package com.calbedor.plugin.uchuang.listener.video;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.plugin.uchuang.bean.BindDataBean;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.video.PlayRecorder;

/**
 * 视频播放状态监听类
 */
public class VideoPlayListener implements IPlayStateListener,IOperateListener {
    private PlatformCardEntity entity;
    /**
     * True while no play segment has begun since the last stop or completion. onPlay uses it,
     * together with progress 0 and normal screen, to report a begin event rather than a plain play
     * event.
     */
    private boolean isFinish = true;
    private boolean isPlaying = false;
    /**
     * Latest position from onChangeProgressBarProgress; it is saved to PlayRecorder on stop and at
     * the first update after the network drops.
     */
    private int progress;
    private String vId;
    /**
     * Set after progress is saved on a network loss, so progress is saved once per outage; cleared
     * when the network is available again.
     */
    private boolean isFistNetError;

    private VideoBizCardView_V2 cardView;
    //当前pv点的位置
    private int mPositionId=3;
    private String from = "0";
    /**
     * Wall-clock start of the current play segment in milliseconds. It is also stored through
     * UChuangSpHelper while playing and reset to 0 there on stop or completion.
     */
    private long playBeginTime = 0;
    /**
     * Turns on the error layout swap in onClickFullScreen.
     */
    private boolean isImmersiveVideo;

    //错误布局
    private IVideoErrorView tempErrorView;

    /**
     * The video id is taken from the entity once, here, and keys every progress read and write. A
     * given bean's positionId overrides the default of 3.
     */
    public VideoPlayListener(VideoBizCardView_V2 cardView, PlatformCardEntity entity,BindDataBean bean, boolean isImmersiveVideo){
        this.entity = entity;
        this.cardView = cardView;
        this.isImmersiveVideo = isImmersiveVideo;
        vId = entity.getVideoid();
        if(bean!=null){
            mPositionId=bean.positionId;
        }
    }
    @Override
    public void onChangeProgressBar(int maxProgress) {

    }

    @Override
    public void onVideoVolumeChange(int volume) {
    }

    @Override
    public void onChangeUiStateType(int type) {
        // Media type 3 cards show their duration only while the UI state type is 0.
        if(entity.getMediatype() == 3) {
        cardView.showVideoDuration(type == 0);
        }
        //UI状态变化时,若是播放状态，记录播放时间
        if(isPlaying && type == 1) {
            // Reports the time played so far without ending the segment. isPlaying and
            // playBeginTime stay unchanged, so a later pause reports time again from the same
            // start.
            long playedTime = System.currentTimeMillis() - playBeginTime;
            if (entity.getMediatype() == 11) {
                PVPlatformArticlePageUtil.recordVideoTimeStatusPV(
                        "chejiahao_list_page_pv", (int)entity.getNewsid() , entity.getSession_id(), playedTime + "",
                        3, "5", entity.getSeriesids());
            } else {
                PVPlatformArticlePageUtil.recordVideoTimeStatusPV(
                        "chejiahao_list_page_pv", (int)entity.getNewsid(), entity.getSession_id(), playedTime + "",
                        1, "", entity.getSeriesids());
            }
        }
    }

    @Override
    public void onPlay() {
        if(!isPlaying){
            // Example: after a stop, isFinish is true, so in normal screen with progress 0 this
            // records a begin event and clears isFinish; later plays before the next stop record
            // play events.
            if(isFinish&&getScreenState() == 1&&progress==0){
                isFinish = false;
                if(entity.getMediatype() == 11){
                    PVPlatformArticlePageUtil.recordSmallVideoBeginClickPV(
                            (int)entity.getNewsid() , mPositionId, entity.getSeriesids(),entity.getSession_id(), getScreenState(), ""+from, 1);
                }else {
                    PVPlatformArticlePageUtil.recordVideoBeginClickPV(
                            (int)entity.getNewsid() , mPositionId, entity.getSeriesids(),entity.getSession_id(), getScreenState(), ""+from, 1);
                }
            }else
            {
                if(entity.getMediatype() == 11){
                    PVPlatformArticlePageUtil.recordSmallVideoPlayClickPV(
                            (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
                }else {
                    PVPlatformArticlePageUtil.recordVideoPlayClickPV(
                            (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
                }
            }
            // Only the first onPlay of a segment does anything; repeated calls are ignored until
            // onPause, onStop or playComplete clears isPlaying.
            playBeginTime = System.currentTimeMillis();
            isPlaying = true;
            UChuangSpHelper.setPvVideoShootPlayBeginTime(playBeginTime);
        }
    }

    @Override
    public void onPause() {
        // With no running segment nothing is recorded, so a pause after a stop does not report
        // twice.
        if(!isPlaying) return;
        isPlaying = false;
        long times = System.currentTimeMillis() - playBeginTime;
        if(entity.getMediatype() == 11){
            PVPlatformArticlePageUtil.recordVideoTimeStatusPV(
                    "chejiahao_list_page_pv", (int)entity.getNewsid() , entity.getSession_id(), times+"",
                    3, "5", entity.getSeriesids());
            PVPlatformArticlePageUtil.recordSmallVideoStopClickPV(
                    (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
        }else {
            PVPlatformArticlePageUtil.recordVideoTimeStatusPV(
                    "chejiahao_list_page_pv", (int)entity.getNewsid() , entity.getSession_id() , times+"",
                    1, "", entity.getSeriesids());
            PVPlatformArticlePageUtil.recordVideoStopClickPV(
                    (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
        }
    }

    @Override
    public void onStop() {
        // Progress is saved for resume unless the UI state is 0. isFinish is then set so the next
        // start reports a begin event.
        if(cardView.getVideoView().getCurrentUIState()!=0)PlayRecorder.getInstance().addProgress(vId,progress);
        isFinish = true;
        if(isPlaying){
            long times = (System.currentTimeMillis() - playBeginTime);
            if(entity.getMediatype() == 11){
                PVPlatformArticlePageUtil.recordVideoTimeStatusPV(
                        "chejiahao_list_page_pv", (int)entity.getNewsid() , entity.getSession_id(), times+"",
                        3, "5", entity.getSeriesids());
                PVPlatformArticlePageUtil.recordSmallVideoStopClickPV(
                        (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
            }else {
                PVPlatformArticlePageUtil.recordVideoTimeStatusPV(
                        "chejiahao_list_page_pv", (int)entity.getNewsid() , entity.getSession_id(), times+"",
                        1, "", entity.getSeriesids());
                PVPlatformArticlePageUtil.recordVideoStopClickPV(
                        (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
            }
            UChuangSpHelper.setPvVideoShootPlayBeginTime(0);
        }
        isPlaying = false;
    }

    @Override
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {

    }

    @Override
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {

    }
    @Override
    public void playComplete() {
        // The finished video's saved progress is removed so the next start begins from 0, and the
        // player is released from single-play management.
        PlayRecorder.getInstance().deleteProgress(vId);
        SinglePlayManage.getInstance().clearSinglePlayManage(false);
        if(entity.getMediatype() == 3)
        cardView.showVideoDuration(true);
        // Elapsed time is taken from playBeginTime whatever the value of isPlaying.
        long times = (System.currentTimeMillis() - playBeginTime);
        if(entity.getMediatype() == 11){
            PVPlatformArticlePageUtil.recordSmallVideoEndClickPV(
                    (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
            PVPlatformArticlePageUtil.recordSmallVideoStopClickPV(
                    (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
            PVPlatformArticlePageUtil.recordVideoTimeStatusPV(
                    "chejiahao_list_page_pv", (int)entity.getNewsid() , entity.getSession_id(), times+"",
                    3, "5", entity.getSeriesids());
        }else {
            PVPlatformArticlePageUtil.recordVideoEndClickPV(
                    (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
            PVPlatformArticlePageUtil.recordVideoStopClickPV(
                    (int)entity.getNewsid() , mPositionId, entity.getSession_id(), getScreenState(), ""+from);
            PVPlatformArticlePageUtil.recordVideoTimeStatusPV("chejiahao_list_page_pv", (int)entity.getNewsid() , entity.getSession_id(), times+"",
                    1, "", entity.getSeriesids());
        }
        UChuangSpHelper.setPvVideoShootPlayBeginTime(0);
        isFinish = true;
        isPlaying = false;
        cardView.getVideoView().trySwitchBigAndSmall(false);
    }

    private int  getScreenState(){
        //全屏返回0，否则返回1
        return cardView!=null&&cardView.getViewHolder().getVideoView().isFullScreen()?0:1;
    }

    @Override
    public void onAudioFocusLoss() {
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        this.progress = progress;
        // If the player is running but onPlay never fired, the segment starts here with isFinish
        // cleared, so it is reported as a play and not a begin.
        if(!isPlaying&& ContinuedPlayUtils.isPlaying(cardView.getVideoView()))
        {
            isFinish=false;
            onPlay();
        }
        // Saves the position once, at the first update without network. A later update with
        // network resets the flag, so the next outage saves again.
        if(!isFistNetError&&!NetUtils.isAvailable()){
            PlayRecorder.getInstance().addProgress(vId,progress);
            isFistNetError = true;
        }else if(NetUtils.isAvailable()){
            isFistNetError= false;
        }
    }

    @Override
    public boolean onFirstClickStartButton() {
        startPlay(cardView.getVideoView());
        return true;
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
        if (isImmersiveVideo){
            // On entering full screen the error layout is removed and kept in tempErrorView, and
            // on leaving it is put back, so the two calls must alternate.
            boolean isFullScreen=cardView.getVideoView().isFullScreen();
            if(!isFullScreen){//非全屏状态
                tempErrorView=cardView.getVideoView().getLoadFailLayout();
                cardView.getVideoView().setLoadFailLayout(null);
            }else{
                cardView.getVideoView().setLoadFailLayout(tempErrorView);
                tempErrorView=null;
            }
        }
        return false;
    }

    @Override
    public void onChangeTopBottomLayoutVisibility(boolean isVisibility) {

    }

    @Override
    public boolean onChangeBottomContainerDisplay(boolean isDisplay) {
        return false;
    }

    @Override
    public boolean onChangeTopContainerDisplay(boolean isDisplay) {
        return false;
    }

    public boolean startPlay(AHVideoBizView videoBizView) {
        boolean isExecuted = false;
        // Returns true only when the view exists and was not already playing. Playback resumes
        // from the progress saved for this card's video id.
        if (videoBizView!=null&&!videoBizView.isPlay()) {
            SinglePlayManage.getInstance().singlePlay(videoBizView, (int) videoBizView.getTag());
            //当历史record中存在该视频播放进度时，从历史进度开始播放
            int progress = PlayRecorder.getInstance().getProgress(vId);
            if (progress > 0) {
                videoBizView.startPlay(progress);
            } else {
                videoBizView.startPlay();
            }
            isExecuted = true;
        }
        return isExecuted;
    }

    @Override
    public boolean onClickPlay() {
        // When the entity is not marked to play now, the click returns true. Otherwise the card's
        // view is registered only if no single-play view exists yet, and false is returned.
        if(!entity.isPlayNow()){
            return true;
        }else{
            AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
            if(ahVideoBizView==null){
                SinglePlayManage.getInstance().singlePlay(cardView.getVideoView(), (int)cardView.getVideoView().getTag());
            }
            return false;
        }
    }

    @Override
    public void onClickClaritySwitch(VideoInfo videoInfo) {
        // Reports the chosen quality together with this card's video id.
        PVPlatformArticlePageUtil.pvAritlceVideoClearClick(videoInfo.getQuality(), vId+"");
    }

}

/*
 * Hosts an ad video inside a FrameLayout and passes events between an AdSmallMediaController and
 * outside listeners. The constructor inflates the layout into this view. setData then builds the
 * controller and a thumbnail view and registers this layout as the controller's operate,
 * play-state and layout listener. Every play-control method checks for the controller, so each one
 * does nothing until setData has run. Starting playback subscribes this view to UI lifecycle and
 * scroll events and asks a content provider to pause radio; ending playback unsubscribes. Playback
 * also stops on a stop broadcast or when scrolling carries the view out of the window.
 */
package com.calbedor.plugin.uchuang.common.view.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.listener.ScrollStateObserable;
import com.calbedor.plugin.uchuang.listener.ScrollStateObserver;
import com.calbedor.plugin.uchuang.listener.UIStateObserable;
import com.calbedor.plugin.uchuang.listener.UIStateObserver;
import com.calbedor.plugin.uchuang.play.AdAudioThumbnailView;
import com.calbedor.plugin.uchuang.play.AdSmallMediaController;
import com.calbedor.plugin.uchuang.play.AdSmallMediaController.OnLayoutListener;
import com.calbedor.plugin.uchuang.play.AdSmallMediaController.OnVideoPlayOperateListener;
import com.calbedor.plugin.uchuang.play.AdSmallMediaController.PlayStateObServe;
import com.calbedor.plugin.uchuang.play.MediaThumbnailView;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

public class AdVideoLayout extends FrameLayout implements PlayStateObServe, UIStateObserver, ScrollStateObserver, OnVideoPlayOperateListener, OnLayoutListener {
    /**
     * Receives clicks on the start button that the controller reports back through this layout.
     */
    private OnVideoPlayOperateListener mOnVideoPlayOperateListener; // 播放的操作监听器

    private static final String TAG = "AdVideoLayout";

    private AdSmallMediaController mSmallMediaController;

    private Context context;

    private UIStateObserable mUIStateObserable;

    /**
     * Outside observer that receives each play-state callback forwarded by this layout, before the
     * thumbnail view does.
     */
    private PlayStateObServe mPlayStateObServe; //播放状态回调

    private MediaThumbnailView mMediaThumbnailView;

    private String Vid;

    /**
     * Stays 0 until the first scroll callback, which fills it once and reuses it after that.
     */
    private int screenHeight; // 屏幕高度

    private OnLayoutListener mOnLayoutListener;

    private View mAdVideoView;

    public AdVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Because a non-null root is given, inflate attaches the layout to this view and returns
        // this view itself, so mAdVideoView refers to this layout.
        mAdVideoView = LayoutInflater.from(context).inflate(R.layout.ad_video_model, this);
    }

    public AdVideoLayout(Context context) {
        this(context,null);
    }

    public AdVideoLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public void setPlayStateObServe(PlayStateObServe playStateObServe){
        this.mPlayStateObServe = playStateObServe;
    }

    public void setVideoPlayOperateListener(OnVideoPlayOperateListener listener) {
        this.mOnVideoPlayOperateListener = listener;
    }

    public void setData(final VideoPlayerEntity adEntity) {
        this.setData(adEntity,null);
    }

    /**
     * Each call replaces the controller and thumbnail view with new instances and keeps the video
     * id for autoPlayVideo. A null entity throws when VId is read.
     */
    public void setData(final VideoPlayerEntity adEntity,View titleBar) {
        Vid = adEntity.VId;
        mMediaThumbnailView = new AdAudioThumbnailView(context);
        mSmallMediaController = new AdSmallMediaController(getContext(), mAdVideoView, adEntity,mMediaThumbnailView);
        mSmallMediaController.setTitleBar(titleBar);
        mSmallMediaController.setVideoPlayOperateListener(this);// 播放的操作监听器
        mSmallMediaController.setPlayStateObserve(this);  //播放状态回调
        mSmallMediaController.setOnLayoutListener(this);  //底部的状态回调

    }

    public void setVideoSzieType(int type){
        if (mSmallMediaController != null){
            mSmallMediaController.setmVideoSzieType(type);
        }
    }

    public void setHideTitle(boolean hide) {
        if (mSmallMediaController != null){
            mSmallMediaController.setHideTitle(hide);
        }
    }

    /**
     * Hands the observer directly to the controller instead of storing it in mPlayStateObServe;
     * called before setData, it does nothing.
     */
    public void setPlayStateObserve(AdSmallMediaController.PlayStateObServe playstateObserve) {
        if (mSmallMediaController != null){
            mSmallMediaController.setPlayStateObserve(playstateObserve);
        }
    }

    /**
     * Unlike the method above, this only stores the listener, and onBottomLayoutChange forwards to
     * it.
     */
    public void setOnLayoutListener(AdSmallMediaController.OnLayoutListener listener) {
        this.mOnLayoutListener = listener;
    }

    public void confirmPlayVideo() {
        if (mSmallMediaController != null){
            mSmallMediaController.confirmPlayVideo();
        }
    }

    // 外部自动播放视频
    public void autoPlayVideo() {
        if (mSmallMediaController != null){
            // Plays through the video id kept by setData, which the controller resolves into a
            // real address.
            mSmallMediaController.getVideoRealAddress(Vid);
        }
    }

    // 外部自动播放视频
    public void autoPlayVideoByUrl(VideoPlayerEntity mVPEntity) {
        if (mSmallMediaController != null){
            // Plays from the given entity's data instead of the stored video id.
            mSmallMediaController.executePlayLogic(mVPEntity);
        }
    }

    // 停止播放
    public void stopPlayVideo() {
        if (mSmallMediaController != null){
            mSmallMediaController.stopPlayVideo();
        }
    }

    public void releasePlayVideo(){
        if (mSmallMediaController != null){
            mSmallMediaController.releasePlayVideo();
        }
    }

    @Override
    public void startPlayState() {
        if (mPlayStateObServe != null){
            mPlayStateObServe.startPlayState();
        }
        if (mMediaThumbnailView != null) {
            mMediaThumbnailView.startPlayState();
        }
        // Lifecycle and scroll subscriptions start with playback, so UIStateChanage and onScroll
        // act only between a start and an end or destroy.
        registerObserver();

        pauseRadio();
    }

    /**
     * 播放视频暂停车媒体电台
     */
    public void pauseRadio() {
        // The URI names a provider path for pausing messages.
        String uriPauseAuth = "content://com.calbedor.main.radio.data.messages/pausemessage";
        Uri uri = Uri.parse(uriPauseAuth).buildUpon().build();
        // The MIME type returned is discarded; the call is made only so the provider handling this
        // URI receives the request.
        getContext().getContentResolver().getType(uri);
    }

    @Override
    public void pauseState() {
        if (mPlayStateObServe != null){
            mPlayStateObServe.pauseState();
        }
        if (mMediaThumbnailView != null) {
            mMediaThumbnailView.pauseState();
        }
    }

    @Override
    public void endPlayState() {
        if (mPlayStateObServe != null){
            mPlayStateObServe.endPlayState();
        }
        if (mMediaThumbnailView != null) {
            mMediaThumbnailView.endPlayState();
        }
        // Ending playback drops both subscriptions that startPlayState added.
        unregisterObserver();
    }

    @Override
    public void openLargeScreen() {
        if (mPlayStateObServe != null){
            mPlayStateObServe.openLargeScreen();
        }
        if (mMediaThumbnailView != null){
            mMediaThumbnailView.openLargeScreen();
        }
    }

    @Override
    public void UIStateChanage(UIStateType stateType) {
        switch (stateType) {
            case ONRESUMR:
                if (mSmallMediaController != null){
                    mSmallMediaController.onResume();
                }
                break;
            case ONPAUSE:
                if (mSmallMediaController != null){
                    mSmallMediaController.onPause();
                }
                break;
            // On destroy both subscriptions are dropped before playback stops, and the controller
            // is not released here.
            case ONDESTORY:
                unregisterObserver();
                stopPlayVideo();
                break;

            case ONHIDE:
                if (mSmallMediaController != null){
                    mSmallMediaController.onHide();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The UI observable is created once on first use and kept, so getUIStateObserable returns null
     * until playback has started. Each call registers again with both observables.
     */
    public void registerObserver(){
        if (mUIStateObserable == null){
            mUIStateObserable = new UIStateObserable();
        }
        mUIStateObserable.registered(this);
        ScrollStateObserable.getInstance().registerObserve(this);
    }

    public void unregisterObserver(){
        if (mUIStateObserable != null){
            mUIStateObserable.unregistered(this);
        }
        // The scroll singleton is told to unregister without being passed this view.
        ScrollStateObserable.getInstance().unRegisterObserve();
    }

    public UIStateObserable getUIStateObserable(){
        return mUIStateObserable;
    }

    private static final String ACTION_VIDEO_STOP = "com.cublic.autohome.action.video.stop";

    /**
     * Created with the view so that registerBroadcastReceiver can use it right away.
     */
    BroadcastReceiver broadcastReceiver = newStopReceiver();

    private BroadcastReceiver newStopReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mSmallMediaController != null) {
                    mSmallMediaController.stopPlayVideo();
                }
            }
        };
    }

    public void registerBroadcastReceiver() {
        // After unregisterBroadcastReceiver sets the field to null, a new receiver is built here
        // before registering.
        if (broadcastReceiver == null) {
            broadcastReceiver = newStopReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VIDEO_STOP);
        // Registers on the stored context. The receiver stays registered until
        // unregisterBroadcastReceiver runs, which detaching from the window also triggers.
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterBroadcastReceiver();
    }

    public void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // it is caught so detaching without a prior register does not fail.
            try {
                context.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes repeated unregister calls do nothing.
            broadcastReceiver = null;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Reused on every scroll callback so getLocationInWindow can write into it without a new array
     * each time.
     */
    private int[] location = {0, 0};

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (screenHeight == 0){
            screenHeight = ScreenUtils.getScreenHeight(getContext());
        }

        this.getLocationInWindow(location);

        // y坐标
        int realAxesY = location[1];
        // True when the view's bottom edge lies less than 100 pixels below the window top.
        boolean sHeigth = (realAxesY + getHeight() <  100);
        // 滑出屏幕顶部或底部时停止播放
        if ((realAxesY > 0  || !sHeigth ) && realAxesY <= screenHeight ) {
            return;
        }
        // The scroll subscription is dropped before stopping, leaving the UI subscription in
        // place.
        ScrollStateObserable.getInstance().unRegisterObserve();
        stopPlayVideo();
    }

    /**
     * Stores the list position and clears the controller's bitmap even when isAuto is false; only
     * isAuto starts playback through the stored video id.
     */
    public void startVideo(boolean isAuto,int pos){
        if (mSmallMediaController != null){
            mSmallMediaController.setPos(pos);
            mSmallMediaController.clearBitmap();
            if(isAuto){
                autoPlayVideo();
            }
        }
    }

    @Override
    public boolean onHandleClickStartPlay(View thumbImage) {
        if (mOnVideoPlayOperateListener != null){
            return mOnVideoPlayOperateListener.onHandleClickStartPlay(thumbImage);
        }
        // With no outside listener the click is reported as not handled.
        return false;
    }

    @Override
    public void onBottomLayoutChange(int vis) {
        if(mOnLayoutListener != null){
            mOnLayoutListener.onBottomLayoutChange(vis);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // On press and move the parent is asked not to intercept, so a scrolling list does not
            // take gestures from the video.
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            // On release the parent may intercept again. Other actions leave the parent's setting
            // as it was, and every event still reaches normal dispatch below.
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

}

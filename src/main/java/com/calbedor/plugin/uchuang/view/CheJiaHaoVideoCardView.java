/*
 * Hosts one inline video card inside a RelativeLayout and wires its playback to a web page
 * callback. The constructor inflates the layout and creates the video card. In immersive mode it
 * also swaps in mute loading and immersive error layouts. setVideoCardViewData then fills the card
 * with media, title, duration and cover, and hides its header, footer and divider. It attaches a
 * play-state listener once, which reports to the web view and callback id stored by
 * setVideoCallback, so that method has to run first. releaVideoView resets whichever player
 * SinglePlayManage holds and sends state "105" to the page.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.video.PlayRecorder;
import com.calbedor.plugin.uchuang.video.immersive.listener.ImmersivePlayListener;
import com.calbedor.plugin.uchuang.video.immersive.view.ImmersiveVideoErrorView;
import com.calbedor.plugin.uchuang.video.mute.view.MuteVideoLoadingView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheJiaHaoVideoCardView extends RelativeLayout {
    /**
     * The card that plays the video; it is created in initView and lives inside
     * mVideoCardViewContainer for the life of this view.
     */
    public VideoBizCardView_V2 mVideoCardView;
    public FrameLayout mVideoCardViewContainer;
    private static final String TAG = CheJiaHaoVideoCardView.class.getSimpleName();

    private Context mContext;
    private String mMediaid;
    private JHWebView mWebView;
    private String mCallbackId;

    private boolean mIsImmersiveVideoSuccessPlay = false;

    private boolean isImmersiveVideo;

    public CheJiaHaoVideoCardView(Context context, boolean isImmersiveVideo) {
        this(context, null, isImmersiveVideo);
    }

    public CheJiaHaoVideoCardView(Context context, AttributeSet attrs, boolean isImmersiveVideo) {
        this(context, attrs, 0, isImmersiveVideo);
    }

    public CheJiaHaoVideoCardView(Context context, AttributeSet attrs, int defStyleAttr, boolean isImmersiveVideo) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, because initView and addPlayStateLayout read it to
        // choose corners and loading or error layouts.
        this.isImmersiveVideo = isImmersiveVideo;
        initView(context);
    }

    /**
     * The play-state listener copies these values only when setVideoCardViewData first creates it,
     * while stateCallback reads the fields each time it runs.
     */
    public void setVideoCallback(JHWebView aWebView, String aCallbackId) {
        mWebView = aWebView;
        mCallbackId = aCallbackId;
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout directly, so the returned root is this
        // view and holds fl_video_container.
        View root = LayoutInflater.from(context).inflate(R.layout.view_video_card, this);
        mVideoCardViewContainer = root.findViewById(R.id.fl_video_container);
        mVideoCardView = new VideoBizCardView_V2(context, isImmersiveVideo);
        mVideoCardViewContainer.addView(mVideoCardView);
        if (isImmersiveVideo) {
            // Immersive cards are drawn without rounded corners; other cards keep the card's
            // default.
            mVideoCardView.setEnableCorner(false);
        }
        //沉浸式视频特殊处理显示
        addPlayStateLayout(mVideoCardView);
    }

    /**
     * A null mediaReportEntity returns before anything changes, so the card keeps its previous
     * data. Otherwise the card is rebound in place each time this is called.
     */
    public void setVideoCardViewData(String mediaid, String mediaurl, String playtime, List<String> thumbnailpics, String title, String background, MediaReportEntity mediaReportEntity) {
        if (null == mediaReportEntity) {
            return;
        }
        VideoBizCardView_V2.VideoCardViewHolder_V2 viewHolder = mVideoCardView.getViewHolder();
        if(!isImmersiveVideo && null != viewHolder){
            // Only non-immersive cards get the 20dp side and 10dp top margins set in
            // setVideoPlayParentContent.
            setVideoPlayParentContent(viewHolder.getVideoParentContent());
        }
        mMediaid = mediaid;
        PlatformCardEntity platformCardEntity = generatePlatformCardEntity(mediaid, mediaReportEntity.getNewsid(), title, mediaReportEntity.getSession_id(), mediaReportEntity.getSeriesids());
        //视频参数
        if (!TextUtils.isEmpty(mediaid) || !TextUtils.isEmpty(mediaurl)) {
            MediaInfo mediaInfo = new MediaInfo(mediaurl, mediaid, true, 1, false, null);
            setVideoData(mVideoCardView, mediaInfo);
        }
        //标题
        mVideoCardView.getViewHolder().getVideoView().setVideoTitle(title);
        //时长
        viewHolder.getDurationLabelView().setText(playtime);
        if (isImmersiveVideo) {
            // Immersive cards hide the duration label even though its text was set above.
            mVideoCardView.setShowVideoDuration(false);
        } else {
            mVideoCardView.setShowVideoDuration(true);
        }

        //封面图
        if (thumbnailpics.size() > 0) {
            setVideoThumb(mVideoCardView, thumbnailpics.get(0));
        } else {
            mVideoCardView.getVideoView().setThumbImageUrl("");
        }

        //视频位置
        mVideoCardView.setTag(R.id.app_root_view, new WrapperAdapter.WrappedView() {
            @Override
            public void setRealPosition(int position) {
                // A position of -1 is ignored, so the card keeps its last known list position.
                if (-1 != position) {
                    mVideoCardView.setListPosition(position);
                }
            }
        });
        //监听
        if (mVideoCardView.getVideoView().getVideoPlayOperateListener() == null) {
            mVideoCardView.getVideoView().unregisterProgressChangeListenerAll();
            // Positionid becomes the page id, sourceid the from-type and eventid the page PV
            // passed to the listener.
            ImmersivePlayListener playStateListener = generatePlayStateListener(mVideoCardView, platformCardEntity,
                    mediaReportEntity.getPositionid(), isImmersiveVideo, mediaReportEntity.getSourceid(), mediaReportEntity.getEventid());
            playStateListener.setVideoCallback(mWebView,mCallbackId);
            mVideoCardView.getVideoView().registerPlayBizStateListener(playStateListener);
            mVideoCardView.getVideoView().setVideoPlayOperateListener(playStateListener);
        }
        //连续点播
        tryConvertVideoView(mVideoCardView, platformCardEntity);
        //更新context
        ContinuedPlayUtils.updateContext(mVideoCardView.getViewHolder().getVideoView(), mContext);
        //隐藏头部
        viewHolder.showHeader(false);
        //隐藏底部
        viewHolder.showFooter(false);
        //去掉扩展区边距
        viewHolder.setAppentExtendContainerMargin(false);
        //隐藏分割线
        viewHolder.showBottomDivider(false);

    }



    public void setVideoData(VideoBizCardView_V2 videoBizCardView, MediaInfo mediaInfo) {
        AHVideoBizView ahVideoBizView = videoBizCardView.getVideoView();
        ahVideoBizView.setContentMediaInfo(mediaInfo);
        // Hides the center start button and title and shows the bottom bar, bottom play button and
        // thin progress bar. The setting is applied before commonInit runs.
        AHVideoViewSetting setting = new AHVideoViewSetting().setIsShowCenterStartButton(false).setIsShowTitleText(false).setIsShowBottomContainer(true).setIsShowBottomPlayButton(true).setIsShowAlongProgressBar(true);
        ahVideoBizView.initVideoViewSetting(setting);
        AHVideoBizViewUtils.commonInit(ahVideoBizView);
    }


    /**
     * 连续点播,设为SharedElementView.
     */
    private void tryConvertVideoView(VideoBizCardView_V2 videoCardWrapper, PlatformCardEntity platformCardEntity) {
        // Runs only in continued-to-list mode, when the view for this media id can be converted. A
        // paused video with autoplay resumes through startToPlay. A stopped one resets to its
        // initial UI and shows the duration. One still playing hides the duration. The bottom
        // container settings are then applied again and the bottom container is shown.
        if (ContinuedPlayUtils.isContinuedToList()) {
            boolean isConvert = ContinuedPlayUtils.tryConvertVideoView(videoCardWrapper.getContext(), videoCardWrapper, platformCardEntity.getMediaid());
            if (isConvert) {
                //暂停状态 && 设置自动播放
                if (videoCardWrapper.getVideoView().isPause() && ContinuedPlayUtils.isAutoPlay(videoCardWrapper.getContext())) {
                    startToPlay(videoCardWrapper, platformCardEntity.getMediaid());
                } else if (!videoCardWrapper.getVideoView().isPlay()) {
                    videoCardWrapper.getVideoView().changeUiToInitial(true);
                    videoCardWrapper.getViewHolder().getDurationLabelView().setVisibility(View.VISIBLE);
                } else {
                    videoCardWrapper.getViewHolder().getDurationLabelView().setVisibility(View.GONE);
                }
                AHVideoViewSetting setting = new AHVideoViewSetting().setIsShowCenterStartButton(false).setIsShowBottomContainer(true).setIsShowAlongProgressBar(true).setIsShowBottomPlayButton(true);
                videoCardWrapper.getVideoView().initVideoViewSetting(setting);
                videoCardWrapper.getVideoView().hideOrShowBottomContainer(true, false);
            }
        }
    }

    private ImmersivePlayListener generatePlayStateListener(VideoBizCardView_V2 wrapper, PlatformCardEntity platformCardEntity,
                                                            int pageId, boolean isImmersive, int fromType, String pagePv) {
        return new ImmersivePlayListener(wrapper, platformCardEntity, pageId, isImmersive, fromType, pagePv);
    }

    private PlatformCardEntity generatePlatformCardEntity(String mediaId, long newsid, String title, String session_id, String seriesids) {
        PlatformCardEntity entity = new PlatformCardEntity();
        entity.setMediaid(mediaId);
        entity.setNewsid(newsid);
        entity.setTitle(title);
        entity.setSession_id(session_id);
        entity.setSeriesids(seriesids);
        return entity;
    }

    /**
     * Does nothing for a null card or a non-immersive card. Each layout is replaced only if it is
     * not already of the immersive type, so repeated calls create no duplicates.
     */
    private void addPlayStateLayout(VideoBizCardView_V2 wrapper) {
        if (wrapper == null) {
            return;
        }
        if (isImmersiveVideo) {
            AHVideoBizView ahVideoBizView = wrapper.getVideoView();
            Context context = ahVideoBizView.getContext();

            IVideoLoadingView loadingView = ahVideoBizView.getLoadingLayout();
            if (loadingView == null || !(loadingView instanceof MuteVideoLoadingView)) {
                ahVideoBizView.setLoadingLayout(new MuteVideoLoadingView(context));
            }
            IVideoErrorView errorView = ahVideoBizView.getLoadFailLayout();
            if (errorView == null || !(errorView instanceof ImmersiveVideoErrorView)) {
                // In full screen the error layout is left as it is; this return only skips that
                // step, since the loading layout was handled above.
                if (wrapper.getVideoView().isFullScreen()) {
                    return;
                }
                ahVideoBizView.setLoadFailLayout(new ImmersiveVideoErrorView(context));
            }
        }
    }

    private void setVideoThumb(VideoBizCardView_V2 wrapper, String thumbUrl) {
        if (wrapper != null) {
            AHVideoBizView ahVideoBizView = wrapper.getVideoView();
            ahVideoBizView.setThumbImageUrl(thumbUrl);
            // In immersive mode the mute loading layout also shows the cover, so the cover stays
            // visible while the video loads.
            if (ahVideoBizView.getLoadingLayout() != null && ahVideoBizView.getLoadingLayout() instanceof MuteVideoLoadingView && isImmersiveVideo) {
                MuteVideoLoadingView loadingLayout = (MuteVideoLoadingView) ahVideoBizView.getLoadingLayout();
                loadingLayout.setThumbImage(thumbUrl);
            }
        }
    }

    public void startToPlay(VideoBizCardView_V2 videoCardWrapper, String mediaId) {
        if (videoCardWrapper != null) {
            // Registers this card's video with the single-player manager before playback starts.
            SinglePlayManage.getInstance().singlePlay(videoCardWrapper.getVideoView(), 1);
            int position = PlayRecorder.getInstance().getProgress(mediaId);
            // Resumes from the progress PlayRecorder holds for this media id. A stored 0 or less
            // starts from the beginning.
            if (position > 0) {
                videoCardWrapper.getVideoView().startPlay(position);
            } else {
                videoCardWrapper.getVideoView().startPlay();
            }
            videoCardWrapper.getVideoView().hideOrShowBottomContainer(true, false);
        }
    }


    /**
     * 释放视频
     */
    public void releaVideoView() {
        // Resets whatever view the single-player manager holds, which may belong to another card.
        // "105" is reported only when such a view existed, and the manager is cleared either way.
        AHVideoBizView singleAHVideoBizView = SinglePlayManage.getInstance().getSingleAHVideoBizView();
        if (singleAHVideoBizView != null) {
            singleAHVideoBizView.resetVideoView();
            stateCallback("105");
        }
        SinglePlayManage.getInstance().clearSinglePlayManage();
    }

    /**
     * 播放状态回调
     */
    private void stateCallback(String state) {
        JSONObject jsonObject = null;
        // The object exists before the puts, so if a put throws, the callback still fires with any
        // fields already added. mediaid is the id from the last bind and can be null.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("state", state);
            jsonObject.put("mediaid", mMediaid);
        } catch (JSONException e) {
            LogUtil.e("", e.getMessage());
        }
        JHJSBridge.callbackJS(mWebView, mCallbackId, jsonObject);
    }

    private void setVideoPlayParentContent(View view){
        try {
            if(null != view){
                // Assumes LinearLayout params. A wrong type or null params throws here and is
                // caught below, leaving the view unchanged.
                LinearLayout.LayoutParams videoplayParentContentLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                view.setPadding(0,0,0,0);
                // Removes the padding and sets 20dp margins on the left and right, 10dp on top and
                // none on the bottom.
                videoplayParentContentLayoutParams.setMargins( ScreenUtils.dpToPxInt(mContext,20.0F), ScreenUtils.dpToPxInt(mContext,10.0F),ScreenUtils.dpToPxInt(mContext,20.0F),
                        0);
                view.setLayoutParams(videoplayParentContentLayoutParams);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Binds a PlatformCardEntity onto a VideoBizCardView_V2. processCardView stores the card in a
 * field and sets up touch interception, the mute state layouts, the 234G alert callback and quiet
 * play from the mute flag. It then binds either a regular video (media type 3) or a small video
 * (media type 11), and finally sets a clarity listener. The mute flag starts true and nothing in
 * the class assigns it, so the mute branches are the ones that run. The two binders and the
 * thumbnail helper read the stored card, so they depend on processCardView having set it first.
 */
package com.calbedor.plugin.uchuang.view.cardview.newversion;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.BindDataBean;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.listener.video.VideoPlayListener;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.util.ListUtils;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.video.PlayRecorder;
import com.calbedor.plugin.uchuang.video.mute.view.MuteVideoCompleteView;
import com.calbedor.plugin.uchuang.video.mute.view.MuteVideoFailView;
import com.calbedor.plugin.uchuang.video.mute.view.MuteVideoInitialView;
import com.calbedor.plugin.uchuang.video.mute.view.MuteVideoLoadingView;

import java.util.List;

public class NewVideoCardHolder {

    /**
     * The card passed to the last processCardView call. setVideoView, setSmallVideoView and
     * processCardView's final step all read this field, not a parameter.
     */
    public VideoBizCardView_V2 videoCardView;
    private Context mContext;
    private BindDataBean bean;
    private static final String TAG = NewVideoCardHolder.class.getSimpleName();
    /**
     * Stays true within this class. It gates the continued-play conversion in tryConvertVideoView.
     */
    private boolean isVisibleToUser = true;
    /**
     * This one flag drives touch interception, 234G alert interception, quiet play, the mute state
     * layouts and the choice of a low-quality stream.
     */
    private boolean isMuteMode = true;//是否静音模式
    private boolean isSmallScreen = true;//是否小窗口
    private boolean mIsPlaying = false;

    public NewVideoCardHolder(Context context) {
        mContext = context;
    }

    /**
     * If either argument is null, the method returns before touching the view or the stored field.
     */
    public void processCardView(VideoBizCardView_V2 videoCard, PlatformCardEntity pc) {
        if (videoCard == null || pc == null) {
            return;
        }
        videoCardView = videoCard;

        videoCardView.getVideoView().setInterceptTouchEvent(isInterceptToucheEventInVideoLayout());
        videoCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//不破坏原先的点击事件传递

        // Must run before the media binders, because setVideoThumb checks which layout types are
        // installed here to decide where each thumbnail goes.
        inspectPlayStateLayout(videoCardView);
        set234GAlertCallback(videoCardView);

        // Focus gain and quiet play are both set from the mute flag, so a muted card plays quietly
        // and does not request audio focus.
        videoCardView.getVideoView().setAutoGainFocusEnabled(!isMuteMode());
        videoCardView.getVideoView().setQuietPlayMode(isMuteMode());

        final int mediaType = pc.getMediatype();
        // Media types other than 3 and 11 bind no content. The card keeps whatever it showed
        // before, with only the settings above refreshed.
        if (mediaType == 3) {
            setVideoView(pc);
        } else if (mediaType == 11) {
            setSmallVideoView(pc);
        }

        // Applied after binding. Outside mute mode, generateClarityListener returns null and the
        // player receives null here.
        videoCardView.getVideoView().setVideoInfoListModifyListener(generateClarityListener());
    }


    /**
     * In mute mode, installs mute versions of all four state layouts, using the complete layout's
     * type as the marker for the whole set. A reused card that already has them does not get new
     * instances on each bind. Outside mute mode the method does nothing.
     */
    protected void inspectPlayStateLayout(VideoBizCardView_V2 videoCard) {
        if (videoCard == null) {
            return;
        }
        if (isMuteMode()) {
            AHVideoBizView ahVideoBizView = videoCard.getVideoView();
            IVideoCompleteView completeLayout = ahVideoBizView.getCompleteLayout();
            if (completeLayout == null || !(completeLayout instanceof MuteVideoCompleteView)) {
                Context context = ahVideoBizView.getHostContext();
                ahVideoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
                ahVideoBizView.setLoadFailLayout(new MuteVideoFailView(context));
                ahVideoBizView.setLoadingLayout(new MuteVideoLoadingView(context));
                ahVideoBizView.setInitialLayout(new MuteVideoInitialView(context));
            }
            IVideoInitialView initialLayout = ahVideoBizView.getInitialLayout();
            // UI state 0: player not started yet
            if (initialLayout != null && initialLayout.getView().getVisibility() == View.INVISIBLE &&
                    ahVideoBizView.getCurrentUIState() == 0) {
                // Shows the cover again when a reused card's initial view was left invisible and
                // playback has not yet started.
                initialLayout.getView().setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Installs a callback only when none is set, so an existing callback on a reused view is kept.
     * The callback calls onIntercept234GAlert each time it fires, so it uses the mute flag as it
     * is at alert time.
     */
    private void set234GAlertCallback(VideoBizCardView_V2 videoCard) {
        if (videoCard == null) {
            return;
        }
        if (videoCard.getVideoView().getShowVideo234GAlertCallback() == null) {
            videoCard.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                @Override
                public boolean onInterceptAlert() {
                    return onIntercept234GAlert();
                }
            });
        }
    }

    public boolean isMuteMode() {
        return isMuteMode;
    }

    /**
     * 是否拦截ahVideoView上的事件
     */
    public boolean isInterceptToucheEventInVideoLayout() {
        return isMuteMode;
    }

    /**
     * 是否拦截234G弹窗，静音播放视频的时候返回true，非静音播放（可交互）返回false
     */
    public boolean onIntercept234GAlert() {
        return isMuteMode;
    }

    /**
     * For the complete, fail and initial states, writes the thumbnail straight into the mute view
     * when one is installed, and otherwise uses the player's own URL setter. The loading state is
     * updated only when it is a mute view. An empty URL is passed on unchanged.
     */
    private void setVideoThumb(VideoBizCardView_V2 videoCard, String videoThumbUrl, String duration) {
        if (videoCard != null) {
            AHVideoBizView ahVideoBizView = videoCard.getVideoView();

            if (ahVideoBizView.getCompleteLayout() != null &&
                    ahVideoBizView.getCompleteLayout() instanceof MuteVideoCompleteView) {
                MuteVideoCompleteView cv = (MuteVideoCompleteView) ahVideoBizView.getCompleteLayout();
                cv.setThumbImage(videoThumbUrl);
            } else {
                ahVideoBizView.setCompleteThumbImageUrl(videoThumbUrl);
            }

            if (ahVideoBizView.getLoadFailLayout() != null &&
                    ahVideoBizView.getLoadFailLayout() instanceof MuteVideoFailView) {
                MuteVideoFailView fv = (MuteVideoFailView) ahVideoBizView.getLoadFailLayout();
                fv.setThumbImage(videoThumbUrl);
            } else {
                ahVideoBizView.setCompleteThumbImageUrl(videoThumbUrl);
            }

            if (ahVideoBizView.getInitialLayout() != null &&
                    ahVideoBizView.getInitialLayout() instanceof MuteVideoInitialView) {
                MuteVideoInitialView iv = (MuteVideoInitialView) ahVideoBizView.getInitialLayout();
                iv.setThumbImage(videoThumbUrl);
            } else {
                ahVideoBizView.setInitialThumbImageUrl(videoThumbUrl);
            }

            if (ahVideoBizView.getLoadingLayout() != null &&
                    ahVideoBizView.getLoadingLayout() instanceof MuteVideoLoadingView) {
                MuteVideoLoadingView lv = (MuteVideoLoadingView) ahVideoBizView.getLoadingLayout();
                lv.setThumbImage(videoThumbUrl);
            }
        }

    }

    /**
     * Returns false when the new id is empty or there is no media info. Otherwise it compares the
     * id string to the stored mVId, for example "v1" against "v1" gives true.
     */
    private boolean isEqualData(String newVideoId, MediaInfo cardContentInfo) {
        final boolean isEquals;
        if (TextUtils.isEmpty(newVideoId) || cardContentInfo == null) {
            isEquals = false;
        } else {
            final String oldVideoId = cardContentInfo.mVId;
            isEquals = newVideoId.equals(oldVideoId);
        }
        return isEquals;
    }

    /**
     * If the card has no view holder, nothing is bound. Otherwise all view and player state is
     * reset before new media info is set, so no stale id, title or listener survives a rebind.
     */
    private void setVideoView(PlatformCardEntity item) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 viewHolder = videoCardView.getViewHolder();
        if (viewHolder != null) {
            viewHolder.resetAllViewState();//内部已经置空了媒体信息
            viewHolder.setAppentExtendContainerMargin(false);

            isEqualData(item.getVideoid(), videoCardView.getViewHolder().getVideoView().getContentMediaInfo());

            videoCardView.getVideoView().resetVideoView();
            videoCardView.getVideoView().setContentMediaInfo(null);
            //设置视频的id
            MediaInfo mediaInfo = new MediaInfo("", item.getVideoid(), true, 1, false, null);
            videoCardView.setVideoData(mediaInfo);


            // thumbUrl stays "" when there are no thumbnail pictures. In that case the
            // player-level thumb is left untouched, but setVideoThumb still passes "" to the mute
            // layouts.
            String thumbUrl = "";
            if (item.getThumbnailpics() != null && item.getThumbnailpics().size() > 0) {
                thumbUrl = item.getThumbnailpics().get(0);
                videoCardView.getVideoView().setThumbImageUrl(thumbUrl);
            }
            setVideoThumb(videoCardView, thumbUrl, item.getPlaytime());

            //显示视频时长
            videoCardView.setShowVideoDuration(true);
            // A play time of exactly "00:00" shows an empty label instead of a zero duration. A
            // value such as "03:15" is shown as it is.
            if (!"00:00".equals(item.getPlaytime())) {
                viewHolder.getDurationLabelView().setText(item.getPlaytime());
            } else {
                viewHolder.getDurationLabelView().setText("");
            }


            //显示标题
            viewHolder.getTitle().setLineSpacing(ScreenUtils.dpToPx(mContext, 3.0f), 1.0f);//设置行间距
            viewHolder.getTitle().setMaxLines(2);
            viewHolder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
            // A null or empty title clears both the player title and the text view, and hides the
            // header.
            if (!TextUtils.isEmpty(item.getTitle())) {
                videoCardView.getViewHolder().getVideoView().setVideoTitle(item.getTitle());
                viewHolder.getTitle().setText(item.getTitle());
                viewHolder.showHeader(true);
            } else {
                videoCardView.getViewHolder().getVideoView().setVideoTitle("");
                viewHolder.getTitle().setText("");
                viewHolder.showHeader(false);
            }


            // The title color reflects read state: new_color02 when read, new_color01 when unread.
            if (item.isRead()) {
                viewHolder.getTitle().setTextColor(mContext.getResources().getColor(R.color.new_color02));//已读
            } else {
                viewHolder.getTitle().setTextColor(mContext.getResources().getColor(R.color.new_color01));//未读
            }


            //必须移除其他注册的监听
            videoCardView.getVideoView().unregisterProgressChangeListenerAll();
            // One new listener per bind serves as both the business-state listener and the operate
            // listener. It is built with isImmersiveVideo false.
            VideoPlayListener playStateListener = generatePlayStateListener(videoCardView, item, bean, false);
            videoCardView.getVideoView().registerPlayBizStateListener(playStateListener);
            videoCardView.getVideoView().setVideoPlayOperateListener(playStateListener);

            // Runs only after the card is fully bound, so a conversion acts on the new video id,
            // title and listeners.
            tryConvertVideoView(videoCardView, item);

            ContinuedPlayUtils.updateContext(videoCardView.getViewHolder().getVideoView(), mContext);

            //隐藏下一个边界
            viewHolder.showBottomDivider(false);
            viewHolder.showFooter(false);
        }
    }

    /**
     * Expects the card to return a non-null view holder. Unlike setVideoView, it sets a blurred
     * background, hides the duration and does not try the continued-play conversion.
     */
    private void setSmallVideoView(PlatformCardEntity item) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 viewHolder = videoCardView.getViewHolder();
        viewHolder.resetAllViewState();//内部已经置空了媒体信息
        viewHolder.setAppentExtendContainerMargin(false);
        videoCardView.getVideoView().resetVideoView();
        videoCardView.getVideoView().setContentMediaInfo(null);

        //设置视频的id
        MediaInfo mediaInfo = new MediaInfo("", item.getVideoid(), true, 1, false, null);

        String thumbUrl = "";
        if (item.getThumbnailpics() != null && item.getThumbnailpics().size() > 0) {
            thumbUrl = item.getThumbnailpics().get(0);
        }
        videoCardView.getVideoView().setGaussBackground(thumbUrl);
        videoCardView.setVideoData(mediaInfo);//先重置，后设置封面图
        // Set after setVideoData, which the note above says resets the cover. The blurred
        // background is set before it because it comes from the same URL.
        videoCardView.getVideoView().setThumbImageUrl(thumbUrl);
        // Small videos show no duration, so an empty string is passed as the duration.
        setVideoThumb(videoCardView, thumbUrl, "");


        //不显示视频时长
        videoCardView.setShowVideoDuration(false);

        //显示标题
        viewHolder.getTitle().setLineSpacing(ScreenUtils.dpToPx(mContext, 3.0f), 1.0f);//设置行间距
        viewHolder.getTitle().setMaxLines(2);
        viewHolder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        if (!TextUtils.isEmpty(item.getTitle())) {
            videoCardView.getViewHolder().getVideoView().setVideoTitle(item.getTitle());
            viewHolder.getTitle().setText(item.getTitle());
            viewHolder.showHeader(true);
        } else {
            videoCardView.getViewHolder().getVideoView().setVideoTitle("");
            viewHolder.getTitle().setText("");
            viewHolder.showHeader(false);
        }


        if (item.isRead()) {
            viewHolder.getTitle().setTextColor(mContext.getResources().getColor(R.color.new_color02));//已读
        } else {
            viewHolder.getTitle().setTextColor(mContext.getResources().getColor(R.color.new_color01));//未读
        }


        //必须移除其他注册的监听
        videoCardView.getVideoView().unregisterProgressChangeListenerAll();
        VideoPlayListener playStateListener = generatePlayStateListener(videoCardView, item, bean, false);
        videoCardView.getVideoView().registerPlayBizStateListener(playStateListener);
        videoCardView.getVideoView().setVideoPlayOperateListener(playStateListener);


        //隐藏下一个边界
        viewHolder.showBottomDivider(false);
        viewHolder.showFooter(false);
    }


    /**
     * Acts only while the card is visible and continued play to the list is on. After a successful
     * conversion, a paused player with autoplay resumes from the recorded progress. A stopped
     * player returns to its initial UI and shows the duration. A playing one hides the duration.
     * In every converted case the bottom container is hidden.
     */
    private void tryConvertVideoView(VideoBizCardView_V2 videoCardView, PlatformCardEntity item) {
        if (isVisibleToUser && ContinuedPlayUtils.isContinuedToList()) {
            boolean isConvert = ContinuedPlayUtils.tryConvertVideoView(videoCardView.getContext(), videoCardView, item.getVideoid());
            if (isConvert) {
                // isPause is checked before isPlay, so a paused player without autoplay goes to
                // the initial UI branch only if isPlay also reports false.
                if (videoCardView.getVideoView().isPause() && ContinuedPlayUtils.isAutoPlay(videoCardView.getContext())) {
                    tryStartToPlay(videoCardView, item.getMediaid());
                } else if (!videoCardView.getVideoView().isPlay()) {
                    videoCardView.getVideoView().changeUiToInitial(true);
                    videoCardView.getViewHolder().getDurationLabelView().setVisibility(View.VISIBLE);
                } else {
                    videoCardView.getViewHolder().getDurationLabelView().setVisibility(View.GONE);
                }
                videoCardView.getVideoView().hideOrShowBottomContainer(false);
            }
        }
    }

    /**
     * Returns early for a null card. A recorded progress above 0 resumes at that position, for
     * example 12000 starts there. A progress of 0 or less starts from the beginning.
     */
    public void tryStartToPlay(VideoBizCardView_V2 videoCardView, String mediaid) {
        if (videoCardView == null) {
            return;
        }
        SinglePlayManage.getInstance().singlePlay(videoCardView.getViewHolder().getVideoView(), 1);
        final int progress = PlayRecorder.getInstance().getProgress(mediaid);
        if (progress > 0) {
            videoCardView.getVideoView().startPlay(progress);
        } else {
            videoCardView.getVideoView().startPlay();
        }
        videoCardView.getVideoView().hideOrShowBottomContainer(true, false);
    }

    private VideoPlayListener generatePlayStateListener(VideoBizCardView_V2 videoCardView, PlatformCardEntity item, BindDataBean bean, boolean isImmersiveVideo) {
        return new VideoPlayListener(videoCardView, item, bean, isImmersiveVideo);
    }

    /**
     * Returns a listener only in mute mode, and that listener always picks the low-quality index
     * from obtainLowQualityPosition.
     */
    private IVideoInfoListModifyListener generateClarityListener() {
        IVideoInfoListModifyListener modifyListener = null;
        if (isMuteMode()) {
            modifyListener = new IVideoInfoListModifyListener() {
                @Override
                public int getVideoIndex(List<VideoInfo> videoInfoList) {
                    return obtainLowQualityPosition(videoInfoList);
                }
            };
        }
        return modifyListener;
    }


    /**
     * Scans every stream and remembers, for each known quality code, the index of the last stream
     * with that code. Null entries count as quality 0 and are skipped. SD is returned when
     * present; otherwise HDT, then UHD, then FHD; otherwise 0. For example, qualities [400, 200,
     * 300] give SD -1 and HDT 1, so the method returns 1. A list with only unknown codes also
     * returns 0.
     */
    public static int obtainLowQualityPosition(List<VideoInfo> videoInfoList) {
        // A list that ListUtils.equalsNull rejects gives size 0. The loop is then skipped and the
        // method returns 0, even though index 0 does not exist in an empty list.
        int size = ListUtils.equalsNull(videoInfoList) ? 0 : videoInfoList.size();
        int sd = -1;
        int hdt = -1;
        int uhd = -1;
        int fhd = -1;
        // SD(标清,100)、HDT(超清,200)、UHD(超高清,300)、FHD(蓝光,400)
        VideoInfo vi;
        int quality;
        for (int i = 0; i < size; i++) {
            vi = videoInfoList.get(i);
            quality = vi == null ? 0 : vi.getQuality();
            switch (quality) {
                case 100://SD
                    sd = i;
                    break;
                case 200://HDT
                    hdt = i;
                    break;
                case 300://UHD
                    uhd = i;
                    break;
                case 400://FHD
                    fhd = i;
                    break;
                default:
                    break;
            }
        }
        if (sd == -1) {//兼容无标清版本
            if (hdt != -1) {
                sd = hdt;
            } else if (uhd != -1) {
                sd = uhd;
            } else if (fhd != -1) {
                sd = fhd;
            } else {
                sd = 0;
            }
        }
        return sd;
    }


}

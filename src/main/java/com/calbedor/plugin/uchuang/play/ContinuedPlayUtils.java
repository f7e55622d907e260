/*
 * Static helpers that move one shared video view, taken from SinglePlayManage, between screens so
 * a clip keeps playing. tryConvertVideoView first checks that the shared view shows the same vid.
 * It then detaches the view, switches its host context and calls replacePlayerView.
 * replacePlayerView copies settings, state layouts, tag, listeners and click handler from the
 * card's own view onto the shared view, swaps the state observers between the two views, and puts
 * the shared view in the old view's place. Static flags record ad playback and the two
 * continued-play modes; they are process-wide and plainly read and written. Other helpers read the
 * auto-play preference against the network and interpret the view's UI state codes.
 */
package com.calbedor.plugin.uchuang.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.PlayStateObservable;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.StringHelper;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

/**
 * 播放连续用工具类
 *
 */
public class ContinuedPlayUtils {

    /**
     * Null-safe pass-through to the view's own screenshot call.
     */
    public static void saveScreenshot(final AHVideoBizView luckyView, final int toVideoViewWidth, final int toVideoViewHigh) {
        if (luckyView != null) {
            luckyView.saveScreenshot(toVideoViewWidth, toVideoViewHigh);
        }
    }

    /**
     * 开始播放
     */
    public static void singlePlay(final AHVideoBizView ahVideoBizView, final int position) {
        singlePlay(ahVideoBizView, position, false);
    }

    /**
     * 开始播放
     *
     * @param ahVideoBizView videoview
     * @param position       播放位置
     * @param isAd           是否是广告
     */
    public static void singlePlay(final AHVideoBizView ahVideoBizView, final int position, final boolean isAd) {
        // The ad flag stays set until the next singlePlay call changes it.
        isAdPlay = isAd;
        SinglePlayManage.getInstance().singlePlay(ahVideoBizView, position);
    }

    /**
     * 获取单例的AHVideoBizView
     */
    public static AHVideoBizView getSingleAHVideoBizView() {
        return SinglePlayManage.getInstance().getSingleAHVideoBizView();
    }

    /**
     * 获取播放位置
     */
    public static int getSinglePosition() {
        // -1 is returned as the default when no position can be read from the shared view's tag.
        return getSinglePosition(SinglePlayManage.getInstance().getSingleAHVideoBizView(), -1);
    }

    /**
     * 获取播放位置
     */
    public static int getSinglePosition(final AHVideoBizView videoBizView, final int defaultValue) {
        // The ternary's type is Object. A null view therefore gives String.valueOf(null Object),
        // which is the string "null", and that string is handed to getInt with the default.
        return StringHelper.getInt(String.valueOf(videoBizView == null ? null : videoBizView.getTag()),
                defaultValue);
    }

    /**
     * 清除视频的内容
     *
     * @param isResetVideoView 是否要对view进行重置
     */
    public static void clearSinglePlayManage(final boolean isResetVideoView) {
        SinglePlayManage.getInstance().clearSinglePlayManage(isResetVideoView);
    }

    public static void clearSinglePlayManage() {
        // The no-argument form also resets the view.
        clearSinglePlayManage(true);
    }


    /**
     * 广告即将播放
     */
    public static boolean isAdPlay = false;
    /**
     * key
     */
    public static final int KEY_VIDEO_LISTENER = R.id.platform_video_listener_key;
    /**
     * 连续播放
     */
    private static boolean isContinuedToList = false;
    /**
     * 是否要连播
     */
    private static boolean isContinuedPlay = false;

    /**
     * 配置 AHVideoBizView 的参数
     *
     * @param view   需要配置的 view
     * @param config 要配置的参数
     */
    public static void setPlayerViewConfig(final AHVideoBizView view, final VideoViewConfig config) {
        if (view == null || config == null) {
            return;
        }
        view.initVideoViewSetting(config.normalSetting, config.fullScreenSetting);
        view.setCompleteLayout(config.completeView);
        view.setLoadFailLayout(config.errorView);
        view.setInitialLayout(config.initialView);
        view.setPlayLayout(config.playView);
        view.setLoadingLayout(config.loadingView);
        view.setShowVideo234GAlertCallback(config.video234GAlertCallback);
        view.setAutoGainFocusEnabled(config.isAutoGainFocusEnabled);
        view.setQuietPlayMode(config.isQuietPlayMode);
        view.setInterceptTouchEvent(config.isInterceptTouchEvent);

        // 释放数据
        view.setOnClickListener(null);
        // Clears both the click listener and the tag entry that replacePlayerView reads, so a
        // reconfigured view passes no stale listener on.
        view.setTag(KEY_VIDEO_LISTENER, null);
    }

    /**
     * 替换 AHVideoBizView
     *
     * @param oldVideoView 旧的播放器
     * @param newVideoView 新的播放器
     */
    public static void replacePlayerView(final AHVideoBizView oldVideoView, AHVideoBizView newVideoView) {
        // A parent is required, because the new view is inserted into the old view's slot.
        if (oldVideoView == null || oldVideoView.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) oldVideoView.getParent();
        // 创建新的播放器
        if (newVideoView == null) {
            // Built from the plugin context, then given the old view's host context and media info
            // before the common setup.
            newVideoView = new AHVideoBizView(PluginContext.getInstance().getContext());
            newVideoView.setHostContext(oldVideoView.getHostContext());
            newVideoView.setContentMediaInfo(oldVideoView.getContentMediaInfo());
            AHVideoBizViewUtils.commonInit(newVideoView);
        }
        // 配置播放器
        newVideoView.initVideoViewSetting(oldVideoView.getAHVideoViewNormalSetting(), oldVideoView.getAHVideoViewFullScreenSetting());
        // Each state layout is detached from its current parent before reuse, because Android
        // rejects adding a View that already has a parent.
        IVideoCompleteView completeView = oldVideoView.getCompleteLayout();
        clearIVideoStateView(completeView);
        newVideoView.setCompleteLayout(completeView);
        IVideoErrorView errorView = oldVideoView.getLoadFailLayout();
        clearIVideoStateView(errorView);
        newVideoView.setLoadFailLayout(errorView);
        IVideoInitialView initialView = oldVideoView.getInitialLayout();
        clearIVideoStateView(initialView);
        newVideoView.setInitialLayout(initialView);
        IVideoLoadingView loadingView = oldVideoView.getLoadingLayout();
        clearIVideoStateView(loadingView);
        newVideoView.setLoadingLayout(loadingView);
        IVideoPlayView playView = oldVideoView.getPlayLayout();
        clearIVideoStateView(playView);
        newVideoView.setPlayLayout(playView);
        newVideoView.setShowVideo234GAlertCallback(oldVideoView.getShowVideo234GAlertCallback());
        newVideoView.setAutoGainFocusEnabled(oldVideoView.isAutoGainFocusEnabled());
        newVideoView.setQuietPlayMode(oldVideoView.isQuietPlayMode());
        newVideoView.setInterceptTouchEvent(oldVideoView.isInterceptTouchEvent());
        // The plain tag is copied too; getSinglePosition reads it.
        newVideoView.setTag(oldVideoView.getTag());

        // 转移监听
        newVideoView.unregisterProgressChangeListenerAll();
        replacePlayStateListener(oldVideoView, newVideoView);
        newVideoView.setVideoPlayOperateListener(oldVideoView.getVideoPlayOperateListener());
        // Only a View.OnClickListener is carried over. Anything else becomes null, which clears
        // the new view's listener and tag entry.
        Object object = oldVideoView.getTag(KEY_VIDEO_LISTENER);
        if (object instanceof View.OnClickListener) {
            object = (View.OnClickListener) object;
        } else {
            object = null;
        }
        newVideoView.setOnClickListener((View.OnClickListener) object);
        newVideoView.setTag(KEY_VIDEO_LISTENER, object);

        newVideoView.setClickable(oldVideoView.isClickable());
        // The card is looked up while the old view is still attached, since the search walks up
        // its parents.
        IVideoCardView videoCardView = tryObtainIVideoCardView(oldVideoView);
        if (videoCardView != null) {
            videoCardView.replaceVideoView(newVideoView);
        }
        // The old view's layout params are reused, so the new view fills the exact slot; removal
        // comes first.
        ViewGroup.LayoutParams layoutParams = oldVideoView.getLayoutParams();
        parent.removeView(oldVideoView);
        parent.addView(newVideoView, layoutParams);
    }


    /**
     * 更新 AHVideoBizView 的状态监听
     *
     * @param oldView 被替换的view
     * @param newView 替换成的目的view
     */
    private static void replacePlayStateListener(final AHVideoBizView oldView, final AHVideoBizView newView) {
        if (oldView == null || newView == null) {
            return;
        }
        // If the old listener is a PlayStateObservable, the views swap observables, and the old
        // view gets the new view's observable or a fresh one. Otherwise the old listener is
        // registered on the new view, and the old view gets an empty observable. Either way the
        // two views never share one instance.
        IPlayStateListener oldPlayStateListener = oldView.getAHVideoPlayBizStateListener();
        if (oldPlayStateListener instanceof PlayStateObservable) {
            IPlayStateListener newPlayStateListener = newView.getAHVideoPlayBizStateListener();
            newView.replaceAHVideoPlayBizStateListener((PlayStateObservable) oldPlayStateListener);
            if (newPlayStateListener instanceof PlayStateObservable) {
                oldView.replaceAHVideoPlayBizStateListener((PlayStateObservable) newPlayStateListener);
            } else {
                oldView.replaceAHVideoPlayBizStateListener(new PlayStateObservable());
            }
        } else {
            // 将旧 view 的状态监听转移到新的 view 上
            newView.registerPlayBizStateListener(oldPlayStateListener);
            oldView.replaceAHVideoPlayBizStateListener(new PlayStateObservable());
        }
    }

    /**
     * 尝试转换视频播放器，在 {@link IVideoCardView} 里调用
     *
     * @param context       上下文{@link Context}
     * @param cardView      视频列表卡片{@link IVideoCardView}，主要用于取回卡片的数据
     * @param vid           视频的ID
     * @return true 是执行转换成功
     */
    public static boolean tryConvertVideoView(final Context context,
                                              final IVideoCardView cardView, final String vid) {
        // A null vid returns false here; an empty vid fails later in isEqualData.
        if (context == null || cardView == null || vid == null) {
            return false;
        }
        AHVideoBizView ahVideoBizView = getSingleAHVideoBizView();
        // Nothing happens if there is no shared view, or if the card already shows it.
        if (ahVideoBizView != null && ahVideoBizView != cardView.getVideoView()) {
            // A different vid returns false and leaves both views untouched.
            if (!isEqualData(vid, ahVideoBizView.getContentMediaInfo())) {
                return false;
            }
            // 移除固定布局里的视频播放器
            ahVideoBizView.getReserveLayout().removeAllViews();
            // 移除父容器的播放器
            ViewParent videoParent = ahVideoBizView.getParent();
            if (videoParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) videoParent;
                viewGroup.removeView(ahVideoBizView);
            }
            // 更新 context
            updateContext(ahVideoBizView, cardView.getVideoView().getHostContext());
            // The card's view is the one replaced, so the shared view takes on its settings,
            // listeners and place in the layout.
            replacePlayerView(cardView.getVideoView(), ahVideoBizView);
            isContinuedToList = false;
            return true;
        }
        return false;
    }

    /**
     * 尝试获取当前的 {@link IVideoCardView}
     *
     * @param view 需要获取视图的父容器 {@link IVideoCardView} 的 view
     * @return IVideoCardView
     */
    private static IVideoCardView tryObtainIVideoCardView(final View view) {
        // Climbs the parent chain recursively. It returns null when it reaches a parent that is
        // neither an IVideoCardView nor a View.
        if (view == null || view.getParent() == null) {
            return null;
        }
        IVideoCardView result = null;
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof IVideoCardView) {
            result = (IVideoCardView) viewParent;
        } else if (viewParent instanceof View) {
            result = tryObtainIVideoCardView((View) viewParent);
        }
        return result;
    }

    /**
     * 更新 ahVideoBizView 的上下文
     *
     * @param videoBizView 需要更新的 ahVideoBizView
     * @param context      更新的数据
     */
    public static void updateContext(final AHVideoBizView videoBizView, final Context context) {
        if (videoBizView != null && context != null) {
            videoBizView.setHostContext(context);
            if (context instanceof Activity) {
                // 当在播放或者缓冲状态的时候更新上下文，需要在新的界面保持屏幕常亮
                if (videoBizView.getCurrentUIState() == 2 || videoBizView.getCurrentUIState() == 1) {
                    videoBizView.keepScreenOn((Activity) context, true);
                }
            }
        }
    }

    /**
     * 清除 {@link IVideoStateView} 里的布局 view
     *
     * @param view {@link IVideoStateView}
     */
    private static void clearIVideoStateView(IVideoStateView view) {
        if (view != null && view.getView().getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getView().getParent();
            parent.removeView(view.getView());
        }
    }

    /**
     * @param vid       视频id
     * @param mediaInfo 需要比对的视频数据
     * @return true vid相同
     */
    private static boolean isEqualData(final String vid, final MediaInfo mediaInfo) {
        boolean isEqual = false;
        // An empty vid never matches, even if mVId is empty as well.
        if (!TextUtils.isEmpty(vid) && mediaInfo != null) {
            String cardVid = mediaInfo.mVId;
            isEqual = vid.equals(cardVid);
        }
        return isEqual;
    }

    /**
     * 获取vid
     *
     * @param videoView 需要获取vid的{@link AHVideoBizView}
     * @return vid
     */
    public static String obtainVid(final AHVideoBizView videoView) {
        MediaInfo mediaInfo = null;
        if (videoView != null) {
            mediaInfo = videoView.getContentMediaInfo();
        }
        // Returns "" when there is no view or no media info; otherwise returns mVId as stored.
        return mediaInfo == null ? "" : mediaInfo.mVId;
    }

    /**
     * 判断是否可以连续播放
     *
     * @param vid
     * @return
     */
    public static boolean isCanContinuedPlay(final String vid) {
        boolean isCanPlay = false;
        if (!TextUtils.isEmpty(vid)) {
            AHVideoBizView ahVideoBizView = getSingleAHVideoBizView();
            // The shared view must be in a state other than 0 or -1, and must show the same vid.
            if (ahVideoBizView != null && ahVideoBizView.getCurrentUIState() != 0
                    && -1 != ahVideoBizView.getCurrentUIState()) {
                MediaInfo info = ahVideoBizView.getContentMediaInfo();
                if (info != null && vid.equals(info.mVId)) {
                    isCanPlay = true;
                }
            }
        }
        return isCanPlay;
    }

    /**
     * 是否连续播放
     *
     * @return
     */
    public static boolean isContinuedToList() {
        return isContinuedToList;
    }

    /**
     * 设置连续播放
     *
     * @param bContinuedToList
     */
    public static void setContinuedToList(final boolean bContinuedToList) {
        ContinuedPlayUtils.isContinuedToList = bContinuedToList;
    }

    /**
     * 是否要连播
     *
     * @return
     */
    public static boolean isContinuedPlay() {
        return isContinuedPlay;
    }

    /**
     * 设置是否要连播
     *
     * @param bContinuedPlay
     */
    public static void setContinuedPlay(final boolean bContinuedPlay) {
        ContinuedPlayUtils.isContinuedPlay = bContinuedPlay;
    }

    /**
     * 根据用户的自动播放设置和当前网络判断是否自动播放。
     *
     * @param context
     * @return 用户设置了wifi下自动播放，那么就要开启轮播效果
     */
    public static boolean isAutoPlay(final Context context) {
        boolean isAuto = false;
        if (context != null) {
            // Worked values: type 1 on Wi-Fi gives true; type 1 on mobile data gives false; type 0
            // with any network gives true; type 2 always gives false.
            int playType = VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
            // 2 为关闭自动播放；1 仅在 wifi 下；0 在有网络时
            isAuto = playType != 2
                    && ((NetUtils.isWifi() && playType == 1)
                    || (NetUtils.isAvailable() && playType == 0));
        }
        return isAuto;
    }

    /**
     * 判断视频是否处于播放状态
     *
     * @return
     */
    public static boolean isPlaying(final AHVideoBizView videoView) {
        boolean isPlays = false;
        if (videoView != null) {
            final int currentUIState = videoView.getCurrentUIState();

            // 2 为播放状态，1 为缓冲状态
            isPlays = (videoView.isPlay() && currentUIState == 2 )||
                      (videoView.getProgressBarProgress() > 0 && currentUIState == 1);
        }
        return isPlays;
    }
}

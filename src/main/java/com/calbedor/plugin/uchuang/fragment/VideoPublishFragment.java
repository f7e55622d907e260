package com.calbedor.plugin.uchuang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.aheventbus.ThreadMode;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.PlatformStubActivity;
import com.calbedor.plugin.uchuang.bean.SpecialTopicEntiy;
import com.calbedor.plugin.uchuang.bean.SpecialTopicResult;
import com.calbedor.plugin.uchuang.bean.SpecialTopicResultEntity;
import com.calbedor.plugin.uchuang.busevent.VideoAlbumStatus;
import com.calbedor.plugin.uchuang.cpm.ContentDB;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.listener.video.VideoAbstractPlayStateListener;
import com.calbedor.plugin.uchuang.pictureselectorlib.PictureSelectorActivity;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.SpecialTopicServant;
import com.calbedor.plugin.uchuang.util.DateFormat;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.ListUtils;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.video.mute.view.MuteVideoCompleteView;
import com.calbedor.plugin.uchuang.video.mute.view.MuteVideoInitialView;
import com.calbedor.plugin.uchuang.video.mute.view.MuteVideoLoadingView;
import com.calbedor.plugin.uchuang.video.mute.view.VideoInitialCompleteView;
import com.calbedor.plugin.uchuang.view.AHDrawableLeftCenterTextView;
import com.calbedor.plugin.uchuang.view.ActivityBottomSheetDialog;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.ObservableScrollView;
import com.calbedor.plugin.uchuang.view.PublicArticleCopyrightView;
import com.calbedor.plugin.uchuang.view.dialog.ContentCopyrightDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The host activity forwards key events through OnKeyListener. ObservableScrollView reports scroll
 * direction through ScrollViewListener. The touch listener is installed on the scroll view, so
 * keyboard hiding can follow the user's finger.
 */
public class VideoPublishFragment extends BaseFragment implements View.OnClickListener, PlatformStubActivity.OnKeyListener, ObservableScrollView.ScrollViewListener, View.OnTouchListener {

    private View vRoot;
    private ArticleNavigationBar vNavigationBar;
    private EditText vTitleEditText;
    private TextView mTitleEditCountTV;
    private EditText vContentEditText;
    private FrameLayout vVideoContainer;
    private TextView vDurationTextView;
    private ObservableScrollView vScrollView;
    private PublicArticleCopyrightView mOriginalArticleView;
    private PublicArticleCopyrightView mFirstArticleView;

    /**
     * Remembers that a topic is chosen, so the keyboard listener can show the topic label again
     * after the keyboard closes; it hides the label while the keyboard is up.
     */
    private boolean isActivityLabelVisible = false;

    private Activity mActivity;
    private SoftKeyBoardAction mKeyBoardAction;
    /**
     * Static, so it is shared by every instance and can be written from the static nested
     * SoftKeyBoardAction. It is a best-effort view of keyboard state: initView and onResume set it
     * to true, and the paths that hide the keyboard clear it.
     */
    private static boolean isKeyVisible = false;
    private ImageButton vKeyBoard;
    private View vBottomLine;
    private View vCopyRightLayout;
    private View vPublishFlagView;
    private View vPublishFlagLabel;
    private View vPublishFlagClose;
    private TextView vPublishFlagTitle;
    private View vDurationRl;
    private OrientationEventListener mOrientationListener;
    /**
     * Used as an extra key when opening PictureSelectorActivity for a new cover; the value false
     * is passed with it.
     */
    public static final String REQUEST_CODE_VIDEO_ALBUM_CHOSE = "videoPublishToImgSelect";
    /**
     * Only this request code is handled in onActivityResult, where it swaps in a newly chosen
     * video.
     */
    public static final int REQUEST_CODE_VIDEO_CHOSE = 0x780;
    public static final int REQUEST_CODE_TOPIC_CHOSE = 0x781;
    public static final int TO_PUBLISH_VIDEO = 0x502;
    /**
     * These three keys are read from the result Bundle of the video chooser; the topic keys below
     * are read from the host activity's intent instead.
     */
    public static final String KEY_VIDEO_PATH = "video_path";
    public static final String KEY_VIDEO_CID = "cid";
    public static final String KEY_DURATION = "video_duration";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_TOPIC_TITLE = "topic_title";
    private String mChoseVideoPath;
    /**
     * Duration passed to DateFormat.formatTime for the on-screen label and copied into the
     * published entity.
     */
    private int mChoseVideoDuration;
    /**
     * Zero means no topic; the label's close button resets it to 0, and publish sends it as
     * specialTopicId.
     */
    private int mTopicId;

    /**
     * Empty means no custom cover, and both fillVideoLayout and publish test it with
     * TextUtils.isEmpty.
     */
    private String mCropImgPath = "";
    /**
     * May be null or empty; publish then substitutes the current time in milliseconds as the id.
     */
    private String mCid;
    private ContentCopyrightDialog mCopyrightDialog;
    private AHVideoBizView vAHVideoView;
    /**
     * Written in onPause from the player state and read in onResume, so playback resumes only if
     * it was running when the fragment paused.
     */
    private boolean isPlayingWithHide = false;
    /**
     * Filled asynchronously by the topic request in initData; until that answers, the topic sheet
     * has no data to show.
     */
    private ArrayList<SpecialTopicEntiy> mSpecialTopicList;
    private SpecialTopicServant mSpecialTopicServant;
    /**
     * Created once in initView and filled field by field in publish; the cover event handler also
     * writes cropImgPath into it ahead of time.
     */
    private ContentDB.CEntity mVideoEntity;

    public boolean isPlayingWithHide() {
        return isPlayingWithHide;
    }

    public void setPlayingWithHide(boolean playingWithHide) {
        isPlayingWithHide = playingWithHide;
    }

    /**
     * Stores the arguments directly into fields rather than an arguments Bundle, so callers must
     * create the fragment through this method for the video data to be present.
     */
    public static VideoPublishFragment newInstance(String path, int duration, String cid) {
        VideoPublishFragment f = new VideoPublishFragment();
        f.mChoseVideoPath = path;
        f.mChoseVideoDuration = duration;
        f.mCid = cid;
        return f;
    }

    @Override
    public void onAttach(Context context) {
        // The context is cast to Activity before super.onAttach runs. Later code uses mActivity
        // for resources, the launching intent and dialogs, so a host that is not an Activity fails
        // here with ClassCastException.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy, and it is what lets
        // onVideoAlbumStatusCallback receive cover changes.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The calls below run in a fixed order: initView
        // binds the fields, which setListener and fillVideoLayout then dereference, and initData
        // comes last because it writes into the bound topic views.
        vRoot = inflater.inflate(R.layout.platform_video_publish, null);
        PVHomeUtil.pvCheJiaHaoSendVideoBeginPV();
        initView();
        setListener();
        fillVideoLayout();
        initData();
        return vRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the player back to life after onPause, and restarts playback only when
        // isPlayingWithHide recorded that it was playing.
        if (vAHVideoView != null) {
            vAHVideoView.onResume();
            if (isPlayingWithHide()) {
                vAHVideoView.startPlay();
            }
        }
        isKeyVisible = true;
        PVHomeUtil.pvCheJiaHaoSendVideoBeginPV();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The play state must be captured before stop and pause run; queried afterwards it would
        // always report not playing.
        setPlayingWithHide(isTheStatePlaying());
        stop();
        pause();
        // Hides the keyboard only when the flag says it is up, and clears the flag so the next
        // hide does not repeat.
        if (isKeyVisible) {
            isKeyVisible = !isKeyVisible;
            InputUtil.hideKeyboard(vContentEditText);
        }
        PVHomeUtil.pvCheJiaHaoSendVideoEndPV();
    }

    private void initView() {
        vNavigationBar = vRoot.findViewById(R.id.nav_bar);
        vNavigationBar.init(2);
        vNavigationBar.setTitleText("发布视频");
        vNavigationBar.setRightText("发布");
        vNavigationBar.setTitleTextColor(mActivity.getResources().getColor(R.color.new_c_b3));
        vNavigationBar.setRightTextColor(mActivity.getResources().getColor(R.color.new_c_a1));
        // Sizes are given in sp and converted to pixels before being passed to the navigation bar.
        vNavigationBar.setTitleTextSize(ScreenUtils.sp2px(mActivity, 16));
        vNavigationBar.setRightTextSize(ScreenUtils.sp2px(mActivity, 12));

        TextView rightTextView = vNavigationBar.getRightTextView();
        if (rightTextView != null) {
            // Makes the right-hand publish text appear bold by setting fake bold on its paint,
            // without changing the typeface.
            TextPaint tp = rightTextView.getPaint();
            tp.setFakeBoldText(true);
        }
        vTitleEditText = vRoot.findViewById(R.id.platform_video_publish_title);
        mTitleEditCountTV = vRoot.findViewById(R.id.video_publish_title_count_tv);
        vContentEditText = vRoot.findViewById(R.id.platform_video_publish_content);
        vVideoContainer = vRoot.findViewById(R.id.platform_video_publish_video_container);
        vDurationRl = vRoot.findViewById(R.id.platform_video_publish_duration_rl);
        vDurationTextView = vRoot.findViewById(R.id.platform_video_publish_duration);
        AHDrawableLeftCenterTextView vVideoCoverChange = vRoot.findViewById(R.id.platform_video_publish_cover_change);
        vVideoCoverChange.setOnClickListener(this);
        vScrollView = vRoot.findViewById(R.id.platform_video_publish_scrollview);
        vRoot.findViewById(R.id.platform_video_publish_key_board_rl).setOnClickListener(this);
        vCopyRightLayout = vRoot.findViewById(R.id.fl_copyright_layout);
        mOriginalArticleView = (PublicArticleCopyrightView) vRoot.findViewById(R.id.original_article);
        mFirstArticleView = (PublicArticleCopyrightView) vRoot.findViewById(R.id.first_article);
        mOriginalArticleView.setState(false, R.string.original_article_title);
        mFirstArticleView.setState(false, R.string.first_public_article_title);
        vBottomLine = vRoot.findViewById(R.id.line_bottom);
        vKeyBoard = (ImageButton) vRoot.findViewById(R.id.platform_video_publish_key_board);
        vPublishFlagView = vRoot.findViewById(R.id.platform_video_publish_flag_rl);
        vPublishFlagLabel = vRoot.findViewById(R.id.publish_flag_ll);
        vPublishFlagClose = vRoot.findViewById(R.id.button_flag_close);
        vPublishFlagTitle = vRoot.findViewById(R.id.flag_title_tv);
        // Assumes the keyboard is up as the screen opens; the SoftKeyBoardAction listener corrects
        // the flag once a layout pass measures the window.
        isKeyVisible = true;
        mVideoEntity = new ContentDB.CEntity();
    }

    private void setListener() {
        vNavigationBar.setLeftOnClickListener(this);
        vNavigationBar.setRightTextOnClickListener(this);
        vScrollView.setOnTouchListener(this);
        mOriginalArticleView.setOnClickListener(this);
        mFirstArticleView.setOnClickListener(this);
        vKeyBoard.setOnClickListener(this);
        vPublishFlagView.setOnClickListener(this);
        vPublishFlagTitle.setOnClickListener(this);
        vPublishFlagClose.setOnClickListener(this);
        vTitleEditTextWatcher = new MaxTextWatcher();
        // The title is capped at 30 characters with a live "n/30" counter. No notify callback is
        // given, so overflow is cut off silently.
        vTitleEditTextWatcher.watch(vTitleEditText, 30, null, mTitleEditCountTV);
        // The same watcher serves as focus listener, so on blur it records the time and caret
        // position used by the keyboard button.
        vTitleEditText.setOnFocusChangeListener(vTitleEditTextWatcher);
        vContentEditTextWatcher = new MaxTextWatcher();
        // The description is capped at 300 characters; on overflow the callback receives false and
        // shows a toast.
        vContentEditTextWatcher.watch(vContentEditText, 300, new MaxTextWatcher.WatchNotify() {
            @Override
            public void notify(boolean isLegal) {
                if (!isLegal) {
                    CheJiaHaoCustomToast.makeText(mActivity, "文字描述不能超过300字", 0).show();
                }
            }
        }, mTitleEditCountTV);
        vContentEditText.setOnFocusChangeListener(vContentEditTextWatcher);

        // The helper attaches a global layout listener to the activity's decor view and reports
        // keyboard show and hide through the callback set below.
        mKeyBoardAction = new SoftKeyBoardAction(mActivity);
        mKeyBoardAction.setOnSoftKeyboardChangeListener(new SoftKeyBoardAction.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                isKeyVisible = visible;
                if (visible == false) {
                    vKeyBoard.setBackground(getResources().getDrawable(R.drawable.bar_btn_icon_keyboard_up_selector));
                    hideTitleEditCountTV();
                    vCopyRightLayout.setVisibility(View.VISIBLE);
                    if (isActivityLabelVisible) {
                        vPublishFlagLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    vKeyBoard.setBackground(getResources().getDrawable(R.drawable.bar_btn_icon_pulldown));
                    showTitleEditCountTV();
                    vCopyRightLayout.setVisibility(View.GONE);
                    vPublishFlagLabel.setVisibility(View.GONE);
                    vScrollView.smoothScrollTo(0, ScreenUtils.dip2px(mActivity, 200));
                }
            }
        });
    }

    private void initData() {
        // A post started from a topic page carries that topic in the launching intent.
        String topicId = mActivity.getIntent().getStringExtra(KEY_TOPIC_ID);
        if (!TextUtils.isEmpty(topicId)) {
            // Nothing catches a parse failure here, so a non-numeric topic extra throws
            // NumberFormatException during onCreateView.
            mTopicId = Integer.parseInt(topicId);
            vPublishFlagTitle.setText(mActivity.getIntent().getStringExtra(KEY_TOPIC_TITLE));
            vPublishFlagLabel.setVisibility(View.VISIBLE);
            isActivityLabelVisible = true;
        }
        mSpecialTopicServant = new SpecialTopicServant();
        // The topic picker row becomes visible only when the server reports a totalcount above
        // zero. The items are stored even when the count is zero, and a null result leaves
        // everything unchanged.
        mSpecialTopicServant.getSpecialTopicList(3, new ResponseListener<SpecialTopicResult>() {
            @Override
            public void onReceiveData(SpecialTopicResult data, EDataFrom from, Object tag) {
                SpecialTopicResultEntity result = data.getResult();
                if (result != null) {
                    int totalCount = result.getTotalcount();
                    mSpecialTopicList = result.getItems();
                    if (totalCount > 0) {
                        vPublishFlagView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // A failure only falls through to the base listener, so the picker row stays
                // hidden and mSpecialTopicList keeps its previous value.
                super.onFailure(error, tag);
            }
        });
    }

    private void fillVideoLayout() {
        // A null path becomes an empty string so the File and MediaInfo calls below get a value;
        // validateInput later refuses to publish with an empty path.
        if (mChoseVideoPath == null) {
            mChoseVideoPath = "";
        }
        // Each call builds a fresh player, which is why onActivityResult clears the container
        // before calling this method again.
        vAHVideoView = new AHVideoBizView(mActivity);

        if (vAHVideoView == null) {
            vAHVideoView = new AHVideoBizView(mActivity);
        }
        vAHVideoView.unregisterProgressChangeListenerAll();
        // The first setting applies inline and the second in full screen. Gravity-based rotation
        // is off in both, and the full-screen player adds a lock-screen control.
        vAHVideoView.initVideoViewSetting(new AHVideoViewSetting()
                        .setIsShowAlongProgressBar(false)
                        .setIsSupportDoubleTouch(true)
                        .setIsFastForwardAndRewind(true)
                        .setIsShowBottomPlayButton(true)
                        .setIsGravityInduction(false)
                        .setIsResetBrightness(false)
                        .setIsShowBottomContainer(true)
                , AHVideoViewSetting.createFullScreenSetting().setIsGravityInduction(false)
                        .setIsLockScreen(true));
        // Custom state layouts must be installed before setThumbPic runs, because setThumbPic
        // picks its target by checking the layout types.
        inspectPlayStateLayout(vAHVideoView);
        vAHVideoView.setBackgroundColor(mActivity.getResources().getColor(R.color.textcolor001));
        vAHVideoView.registerPlayBizStateListener(mPlayStateListener);
        // Sets a 9-to-16 ratio for the player view.
        vAHVideoView.setRatio(9,16);
        vAHVideoView.registerOrientation();
        // The duration badge stays visible until playback starts; the play-state listener hides it
        // in onPlay and shows it again on completion.
        vDurationTextView.setText(DateFormat.formatTime(mChoseVideoDuration, false));
        vDurationTextView.setTypeface(FontsUtil.getCondensedBoldFont());
        vDurationRl.setVisibility(View.VISIBLE);

        VideoBizViewData videoBizViewData = new VideoBizViewData();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPlayurl(mChoseVideoPath);
        videoBizViewData.setCopieslist(new ArrayList<VideoInfo>() {
            {
            }
        });

        // The player is reset to common defaults before the thumbnail is applied, matching the
        // order used by the cover event handler.
        AHVideoBizViewUtils.commonInit(vAHVideoView);
        // A cropped cover is preferred as the thumbnail; otherwise the video file's own path is
        // handed to the thumbnail setters.
        if (!TextUtils.isEmpty(mCropImgPath)) {
            setThumbPic(true, mCropImgPath);
        } else {
            setThumbPic(true, mChoseVideoPath);
        }

        MediaInfo mediaInfo = new MediaInfo(mChoseVideoPath, "", false);
        vAHVideoView.setContentMediaInfo(mediaInfo);


        vVideoContainer.addView(vAHVideoView);


    }

    /**
     * Replaces the complete, load-fail, loading and initial layouts with this package's views. The
     * check skips the replacement only when the player already has a MuteVideoCompleteView as its
     * complete layout.
     */
    protected void inspectPlayStateLayout(AHVideoBizView videoBizView) {
        if (null != videoBizView) {
            IVideoCompleteView completeLayout = videoBizView.getCompleteLayout();
            if (null == completeLayout || !(completeLayout instanceof MuteVideoCompleteView)) {
                Context context = videoBizView.getHostContext();
                videoBizView.setCompleteLayout(new VideoInitialCompleteView(context));
                videoBizView.setLoadFailLayout(new MuteVideoInitialView(context));
                videoBizView.setLoadingLayout(new MuteVideoLoadingView(context));
                videoBizView.setInitialLayout(new MuteVideoInitialView(context));
            }
        }
    }

    private void setThumbPic(boolean isLocalVideo, String path) {
        try {
            if (isLocalVideo) {
                File f = new File(path);
                if (f.exists()) {
                    path = "file://" + path;
                }
            }
            // When either the initial or the load-fail layout is a MuteVideoInitialView, the
            // thumbnail is set on the initial layout directly instead of through the player's URL
            // setter.
            if ((null != vAHVideoView.getInitialLayout() && vAHVideoView.getInitialLayout() instanceof MuteVideoInitialView)
                    || (null != vAHVideoView.getLoadFailLayout() && vAHVideoView.getLoadFailLayout() instanceof MuteVideoInitialView)) {

                MuteVideoInitialView initialView = (MuteVideoInitialView) vAHVideoView.getInitialLayout();
                initialView.setThumbImage(path);
            } else {
                vAHVideoView.setInitialThumbImageUrl(path);

            }
            // The completion screen gets the same image, directly when it is a
            // VideoInitialCompleteView and otherwise through the player.
            if (null != vAHVideoView.getCompleteLayout() && vAHVideoView.getCompleteLayout() instanceof VideoInitialCompleteView) {
                VideoInitialCompleteView completeLayout = (VideoInitialCompleteView) vAHVideoView.getCompleteLayout();
                completeLayout.setThumbImage(path);
            } else {
                vAHVideoView.setCompleteThumbImageUrl(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The only reactions are to play start, completion and screen-size change; pause, stop and
     * progress events are ignored.
     */
    private VideoAbstractPlayStateListener mPlayStateListener = new VideoAbstractPlayStateListener() {
        @Override
        public void onPlay() {
            vDurationRl.setVisibility(View.GONE);
            // Each play start logs a click event; the numeric argument is passed through
            // unchanged.
            PVPlatformUtil.generateShootVideoPlayClick(23);
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onChangeProgressBarProgress(int playValue) {
        }

        @Override
        public void playComplete() {
            // On completion the duration badge returns, and switchBigAndSmall(false) is called on
            // the player.
            vDurationRl.setVisibility(View.VISIBLE);
            if (vAHVideoView != null) {
                vAHVideoView.switchBigAndSmall(false);
            }
        }

        @Override
        public void onChangeUiStateType(int stateType) {
            super.onChangeUiStateType(stateType);
        }

        @Override
        public void onChangedScreenSizeBefore(boolean isFullScreen) {
            super.onChangedScreenSizeBefore(isFullScreen);
        }

        @Override
        public void onChangedScreenSizeAfter(boolean isFullScreen) {
            super.onChangedScreenSizeAfter(isFullScreen);
            // Reads the player's own full-screen state rather than the callback argument, and
            // hides the keyboard once the player is full screen.
            if (vAHVideoView.isFullScreen()) {

                InputUtil.hideKeyboard(vContentEditText);
            }
        }
    };

    @Override
    public void onSkinChangedFragment() {
    }

    /**
     * Both watchers are created in setListener; the keyboard button compares their lastEditTime to
     * decide which field gets focus.
     */
    private MaxTextWatcher vTitleEditTextWatcher;
    private MaxTextWatcher vContentEditTextWatcher;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow hides the keyboard and asks for confirmation; leaving happens only
            // through the dialog's confirm button.
            case R.id.article_nav_left:
                InputUtil.hideKeyboard(vContentEditText);
                confirmGoBack();
                PVPlatformUtil.generateBackClick(23, 2);
                break;

            case R.id.article_nav_right_text1:
                // The publish click is logged whether or not validation passes. Publishing itself
                // needs validateInput to return true.
                if (validateInput()) {
                    if (isKeyVisible) {
                        InputUtil.hideKeyboard(vContentEditText);
                    }
                    // On a mobile network, the user is asked until they confirm once. Confirming
                    // stores the permission, so later publishes skip the dialog. Cancel shows a
                    // failure toast and publishes nothing.
                    if (NetUtils.isMobile(mActivity) && !UChuangSpHelper.isAllowVideoPublish234GAlert()) {
                        AHCustomDialog.showOKAndCancelDialog(mActivity, "", "您正在使用非wifi网络，发布视频将会产生流量费用", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UChuangSpHelper.setIsAllowVideoPublish234GAlert(true);
                                publish();
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CheJiaHaoCustomToast.makeTextShow(mActivity, 2, "发布失败");
                            }
                        });
                    } else {
                        publish();
                    }
                }
                PVPlatformUtil.generatePublishClick(23);
                break;

            case R.id.platform_video_publish_cover_change:
                // Resets the player and shows the duration again before leaving for the picture
                // selector. That activity is started without a request code, so the chosen cover
                // comes back as a VideoAlbumStatus event rather than through onActivityResult.
                vDurationRl.setVisibility(View.VISIBLE);
                vAHVideoView.resetVideoView();
                Intent intent = new Intent(mActivity, PictureSelectorActivity.class);
                intent.putExtra(REQUEST_CODE_VIDEO_ALBUM_CHOSE, false);
                intent.putExtra("fromsouce", 28);
                startActivity(intent);
                PVPlatformUtil.generateChangeCoverClick(23);
                break;

            case R.id.platform_video_publish_flag_rl:
            case R.id.flag_title_tv:
                // Closes the keyboard before showing the topic sheet, so the sheet is not covered.
                if (isKeyVisible) {
                    isKeyVisible = !isKeyVisible;
                    InputUtil.hideKeyboard(vContentEditText);
                }
                showActivityBottomSheetDialog();
                PVPlatformUtil.generateChooseActivityClick(23);
                break;

            case R.id.button_flag_close:
                // The dialog selection is cleared only if the dialog was ever created.
                if (activityDialog != null) {
                    activityDialog.clearCheckStatus();
                }
                // Hides the label and resets mTopicId to 0, so a publish after this carries no
                // topic.
                vPublishFlagLabel.setVisibility(View.GONE);
                isActivityLabelVisible = false;
                mTopicId = 0;
                break;

            case R.id.original_article:
                // Each toggle passes its dialog tag so checkCopyrightBtn knows which view to flip
                // and which first-time alert to check.
                checkCopyrightBtn(ContentCopyrightDialog.mOriginalArticleTag);
                break;
            case R.id.first_article:
                checkCopyrightBtn(ContentCopyrightDialog.mFirstPublicArticleTag);
                break;
            case R.id.platform_video_publish_key_board:
            case R.id.platform_video_publish_key_board_rl:

                // When focus is outside any EditText and the keyboard is down, focus goes to the
                // field that lost focus most recently, with the caret restored to where it was.
                // Ties go to the title, including the case where both times are still 0. Focus is
                // set first because showSoftInput needs a focused view.
                boolean currFocusViewIsEditText = mActivity.getCurrentFocus() instanceof EditText;
                if (!currFocusViewIsEditText) {
                    if ((!mKeyBoardAction.visiable)) {
                        if (vTitleEditTextWatcher.lastEditTime >= vContentEditTextWatcher.lastEditTime) {
                            vTitleEditText.requestFocus();
                            vTitleEditText.setSelection(vTitleEditTextWatcher.lastEditPosition);
                        } else {
                            vContentEditText.requestFocus();
                            vContentEditText.setSelection(vContentEditTextWatcher.lastEditPosition);
                        }
                    }
                }
                mKeyBoardAction.toggleSoftInput();
                break;
        }
    }

    /**
     * Created on first use and then reused, so its topic data is set only once.
     */
    private ActivityBottomSheetDialog activityDialog = null;

    private void showActivityBottomSheetDialog() {
        // Gives up without showing anything when ListUtils.equalsNull flags mSpecialTopicList.
        if (ListUtils.equalsNull(mSpecialTopicList)) {
            return;
        }
        if (activityDialog == null) {
            activityDialog = new ActivityBottomSheetDialog(getActivity());
            activityDialog.setData(mSpecialTopicList);
            activityDialog.setOnActivityItemClickListener(new ActivityBottomSheetDialog.OnActivityItemClickListener() {
                // Choosing an item shows its text as the topic label and stores its id for
                // publish.
                @Override
                public void onItemClick(String content, int topicId) {
                    vPublishFlagTitle.setText(content);
                    vPublishFlagLabel.setVisibility(View.VISIBLE);
                    isActivityLabelVisible = true;
                    mTopicId = topicId;
                    PVPlatformUtil.generateChooseActivityClick(23);
                }
            });
        }

        // The show call is skipped when the sheet is already open.
        if (!activityDialog.isShowing()) {
            activityDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmGoBack();
            return true;
        }
        return false;
    }

    private void confirmGoBack() {
        // Confirm calls goBack, which finishes with RESULT_OK just as publishing does; cancel does
        // nothing. The dialog is shown whether or not the fields hold any text.
        AHCustomDialog.showOKAndCancelDialog(mActivity, "退出编辑", "页面还有内容，确定要退出吗？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, which shows a message and returns
     * false: blank title, title under 4 characters, blank description, missing video file, then no
     * network. It returns true only when all of them pass.
     */
    private boolean validateInput() {
        String title = vTitleEditText.getText().toString();
        String content = vContentEditText.getText().toString();
        if (TextUtils.isEmpty(title.trim())) {
            CheJiaHaoCustomToast.makeText(mActivity, "请输入标题", 0).show();
            InputUtil.showKeyboard(vTitleEditText);
        } else if (title.length() < 4) {
            CheJiaHaoCustomToast.makeText(mActivity, "标题不能少于4个字", 0).show();
            InputUtil.showKeyboard(vTitleEditText);
        } else if (TextUtils.isEmpty(content.trim())) {
            vContentEditText.requestFocus();
            InputUtil.showKeyboard(vContentEditText);
            CheJiaHaoCustomToast.makeText(mActivity, "请输入简介", 0).show();
        } else {
            // The file is checked again at publish time, because it may have been deleted after it
            // was chosen.
            if (!TextUtils.isEmpty(mChoseVideoPath) && new File(mChoseVideoPath).exists()) {
                if (!NetUtils.checkNetState(mActivity)) {
                    // A network failure shows a 2000 ms snackbar anchored to the navigation bar
                    // and keeps the user on the screen.
                    AHCustomSnackbar.createTextTip(mActivity, getResources().getString(R.string.network_error_info), vNavigationBar, 2000);
                } else {
                    return true;
                }
            } else {
                CheJiaHaoCustomToast.makeText(mActivity, "视频已被删除，请重新选择", 0).show();
            }
        }

        return false;
    }

    @Override
    public void onOrientation(int scrollUp) {
        if (scrollUp == ObservableScrollView.SCROLL_VERTICAL_DOWN) {

            mKeyBoardAction.hideSoftInput();
        }
    }


    /**
     * Raw screen Y of the last ACTION_DOWN; move events measure their distance from it.
     */
    private int downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isConsume = false;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                isConsume = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltY = (int) (event.getRawY() - downY);
                // Any movement of at least one whole pixel from the down point hides the keyboard.
                if ((Math.abs(deltY)) > 0) {
                    mKeyBoardAction.hideSoftInput();
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return isConsume;
    }


    /**
     * Infers keyboard state from layout. The visible window frame is compared with the decor view
     * height. For example, a decor height of 2000 with a visible frame of 1200 gives 1200/2000 =
     * 0.6, below 0.8, so the keyboard counts as shown with a height of 800.
     */
    private static class SoftKeyBoardAction {

        private Activity activity;
        public boolean visiable;
        private OnSoftKeyboardChangeListener listener;
        /**
         * Starts at -1, so the first layout pass always passes the change test.
         */
        private int previousKeyboardHeight = -1;


        SoftKeyBoardAction(Activity activity) {

            this.activity = activity;
            final View decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            Rect displayHeight = new Rect();
                            decorView.getWindowVisibleDisplayFrame(displayHeight);

                            int displayH = displayHeight.bottom - displayHeight.top;
                            int height = decorView.getHeight();
                            int keyboardHeight = height - displayH;

                            // Nothing is evaluated when the computed keyboard height equals the
                            // stored previous value.
                            if (previousKeyboardHeight != keyboardHeight) {
                                // the keyboard counts as shown when less than 80% of the window stays visible
                                boolean hide = (double) displayH / height < 0.8;
                                // The listener fires only when the shown or hidden state flips,
                                // and it is called without a null check. setListener sets it right
                                // after construction, before any layout pass can run.
                                if (visiable != hide) {
                                    listener.onSoftKeyBoardChange(keyboardHeight, hide);
                                    visiable = hide;
                                }
                            }
                            previousKeyboardHeight = height;
                        }
                    });
        }

        public void setOnSoftKeyboardChangeListener(OnSoftKeyboardChangeListener listener) {

            this.listener = listener;
        }

        /**
         * Writes the outer static isKeyVisible directly, so the fragment's flag follows the
         * button, and logs an open or close click.
         */
        private void toggleSoftInput() {
            if (visiable) {
                isKeyVisible = false;
                hideSoftInput();
                PVPlatformUtil.generateCloseKeyboardClick(23);
            } else {
                isKeyVisible = true;
                showSoftInput();
                PVPlatformUtil.generateOpenKeyboardClick(23);
            }
        }

        /**
         * Both helpers need a focused view for the window token and target. With no focus, nothing
         * happens.
         */
        private void hideSoftInput() {
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }

        private void showSoftInput() {
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED asks the input method to show even though the request did not come
                // from the user tapping the field.
                imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            }
        }

        public interface OnSoftKeyboardChangeListener {
            void onSoftKeyBoardChange(int keyboardHeight, boolean visible);
        }
    }

    /**
     * Keeps a live "n/max" counter, cuts text that exceeds the limit, and on blur records when and
     * where editing stopped.
     */
    private static class MaxTextWatcher implements TextWatcher, View.OnFocusChangeListener {
        private EditText editText;
        private int maxCharacterNums;
        private WatchNotify notify;
        private TextView countTV;

        public long lastEditTime;
        public int lastEditPosition;

        /**
         * Must be called before any text or focus change reaches this watcher, since the other
         * callbacks use editText and countTV without null checks.
         */
        public void watch(EditText editText, int maxCharacterNums, WatchNotify notify, TextView tv) {
            this.editText = editText;
            this.editText.addTextChangedListener(this);
            this.maxCharacterNums = maxCharacterNums;
            this.notify = notify;
            this.countTV = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, 12 characters with a limit of 30 shows "12/30"; empty text shows
            // "0/30".
            if (countTV != null) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    String charNum = editText.getText().toString();
                    countTV.setText(charNum.length() + "/" + maxCharacterNums);
                } else {
                    countTV.setText("0" + "/" + maxCharacterNums);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(editText.getText())) {
                return;
            }
            String text = editText.getText().toString();
            int len = text.length();
            // For example, a paste that reaches 305 characters with a limit of 300 is cut to 300,
            // notify gets false and the caret moves to the end. setText runs this method again,
            // and that pass sees exactly 300 characters and calls notify(true).
            if (len > maxCharacterNums) {
                text = text.substring(0, maxCharacterNums);
                if (notify != null) {
                    notify.notify(false);
                }
                editText.setText(text);
                editText.setSelection(maxCharacterNums);
                countTV.setText(text.length() + "/" + maxCharacterNums);
            } else if (notify != null) {
                notify.notify(true);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only losing focus records the time and caret; the counter is refreshed on both gain
            // and loss.
            if (!hasFocus) {
                lastEditTime = System.currentTimeMillis();
                lastEditPosition = editText.getSelectionStart();
            }
            String differText = editText.getText().toString();
            countTV.setText(differText.length() + "/" + maxCharacterNums);
        }

        public interface WatchNotify {
            void notify(boolean isLegal);
        }
    }


    /**
     * The counter is shown and hidden by the keyboard listener, so it is visible only while
     * typing.
     */
    private void hideTitleEditCountTV() {
        mTitleEditCountTV.setVisibility(View.GONE);
    }

    private void showTitleEditCountTV() {
        mTitleEditCountTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result first stops and pauses the player. Only the video chooser's code with
        // non-null data replaces the video, by clearing the container and rebuilding the player
        // with the new path and duration.
        if (resultCode == Activity.RESULT_OK) {
            stop();
            pause();
            if (requestCode == REQUEST_CODE_VIDEO_CHOSE) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    mChoseVideoPath = bundle.getString(KEY_VIDEO_PATH);
                    mChoseVideoDuration = bundle.getInt(KEY_DURATION);
                    vVideoContainer.removeAllViews();
                    fillVideoLayout();
                }
            }
        }
        // The superclass receives every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void publish() {
        // Description and title are trimmed. Newlines are also removed from the title, so
        // "My\ntrip " becomes "Mytrip".
        mVideoEntity.content = vContentEditText.getText().toString().trim();
        mVideoEntity.filepath = mChoseVideoPath;
        mVideoEntity.duration = mChoseVideoDuration;
        // Keeps the cid passed to newInstance. Without one, the current time in milliseconds is
        // used, and it is stored back into mCid so later publishes reuse it.
        mCid = TextUtils.isEmpty(mCid) ? String.valueOf(System.currentTimeMillis()) : mCid;
        mVideoEntity.cid = mCid;
        String originTitle = vTitleEditText.getText().toString().trim();
        mVideoEntity.title = originTitle.replace("\n", "");
        // Skipped when mCropImgPath is empty, so a cover already written into the entity by the
        // event handler is kept.
        if (!TextUtils.isEmpty(mCropImgPath)) {
            mVideoEntity.cropImgPath = mCropImgPath;
        }
        mVideoEntity.isOriginal = mOriginalArticleView.isIconSelected();
        mVideoEntity.isFirst = mFirstArticleView.isIconSelected();
        mVideoEntity.isFirst = mFirstArticleView.isIconSelected();
        // Zero when no topic is chosen or the label was closed.
        mVideoEntity.specialTopicId = mTopicId;
        // Hands the entity to the ContentPublishManager singleton and leaves at once, without
        // waiting for any result here.
        ContentPublishManager.getInstance().startPublishVideo(mVideoEntity);
        goBack();
    }

    private void goBack() {
        // RESULT_OK is set on every exit through this method, whether after a publish or after
        // confirming discard.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    /**
     * Both player helpers tolerate a null player, which onDestroy leaves behind.
     */
    public void stop() {
        if (vAHVideoView != null) {
            vAHVideoView.stopPlay();
        }
    }

    public void pause() {
        if (vAHVideoView != null) {
            vAHVideoView.onPause();
        }
    }

    public boolean isTheStatePlaying() {
        if (vAHVideoView != null) {
            // Returns the player's own guess at whether it is playing; with no player it reports
            // false.
            return vAHVideoView.isGuessTheStatePlay();
        }
        return false;
    }

    /**
     * Delivered on the main thread. A non-empty crop path resets the player, shows the new cover
     * and stores the path on the entity for publish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoAlbumStatusCallback(VideoAlbumStatus videoAlbumStatus) {
        if (videoAlbumStatus != null) {
            String cropImgPath = videoAlbumStatus.getCropImgPath();
            if (!TextUtils.isEmpty(cropImgPath) && vAHVideoView != null) {
                AHVideoBizViewUtils.commonInit(vAHVideoView);
                setThumbPic(true, cropImgPath);
                if (mVideoEntity != null) {
                    mVideoEntity.cropImgPath = cropImgPath;
                }
            }
        }
    }

    /**
     * Flips the chosen toggle. Only a change to selected asks UChuangSpHelper whether the
     * first-time alert is still due. If it is, the keyboard is closed first and then the dialog is
     * shown.
     */
    public void checkCopyrightBtn(int tag) {
        boolean isFirstShow = false;
        if (tag == ContentCopyrightDialog.mOriginalArticleTag) {
            mOriginalArticleView.changeState();
            if (mOriginalArticleView.isIconSelected()) {
                isFirstShow = UChuangSpHelper.isFirstShowOriginalAlert();
            }
        } else if (tag == ContentCopyrightDialog.mFirstPublicArticleTag) {
            mFirstArticleView.changeState();
            if (mFirstArticleView.isIconSelected()) {
                isFirstShow = UChuangSpHelper.isFirstShowFirstPublicArticleAlert();
            }
        }
        if (isFirstShow) {
            if (isKeyVisible) {
                isKeyVisible = !isKeyVisible;
                InputUtil.hideKeyboard(vContentEditText);
            }
            showContentCopyrightDialog(tag);
        }
    }

    /**
     * The dialog is created once with a confirm callback that records the alert as seen for its
     * tag. Later calls only retarget its content with setContentFromTag.
     */
    public void showContentCopyrightDialog(int tag) {
        if (mCopyrightDialog == null) {
            mCopyrightDialog = new ContentCopyrightDialog(mActivity, tag, new ContentCopyrightDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int tag) {
                    if (tag == ContentCopyrightDialog.mOriginalArticleTag) {
                        UChuangSpHelper.setFirstShowOriginalArticle();
                    } else if (tag == ContentCopyrightDialog.mFirstPublicArticleTag) {
                        UChuangSpHelper.setFirstPublicArticle();
                    }
                }
            });
        } else {
            mCopyrightDialog.setContentFromTag(tag);
        }
        if (mCopyrightDialog != null && !mCopyrightDialog.isShowing()) {
            mCopyrightDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the operate listener from the shared single-play player, then resets this
        // fragment's own player.
        if (SinglePlayManage.getInstance().getSingleAHVideoBizView() != null) {
            SinglePlayManage.getInstance().getSingleAHVideoBizView().setVideoPlayOperateListener(null);
        }
        if (vAHVideoView != null) {
            vAHVideoView.resetVideoView();
        }
        // Nulling the field makes stop, pause, isTheStatePlaying and the cover event handler skip
        // the player from here on.
        vAHVideoView = null;
        PVHomeUtil.pvCheJiaHaoSendVideoEndPV();
        // Matches the registration in onCreate; the topic request is then released through
        // RequestUtil.
        EventBus.getDefault().unregister(this);
        RequestUtil.releaseRequest(mSpecialTopicServant);
    }
}

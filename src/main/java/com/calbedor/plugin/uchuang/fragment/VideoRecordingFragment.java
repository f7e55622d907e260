/*
 * Runs a camera screen that records a video in segments and hands the result to a publisher. A
 * Camera2Manager previews onto an AutoFitTextureView, RecordButton callbacks switch between
 * starting and pausing a segment, and the inner RecordHandler drives the time text, the progress
 * bar, the blinking dot and timed tips. The handler's duration is the state most decisions read:
 * zero means nothing is recorded, under 10 000 ms forces a delete before recording again, and 10
 * 000 ms or more allows publishing. An orientation listener runs only while no segment is
 * recording; it rotates the controls and picks the rotation codes passed to the camera when a
 * segment starts. onResume opens the camera and takes the wake lock unless a permission check is
 * pending, onPause closes both, and publishing scans the file and passes its path and duration to
 * PlatformStubActivity.
 */
package com.calbedor.plugin.uchuang.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.PlatformStubActivity;
import com.calbedor.plugin.uchuang.manager.Camera2Manager;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.recorder.DiskHelper;
import com.calbedor.plugin.uchuang.util.AnimUtils;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.DateFormat;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.permission.PermissionUtils;
import com.calbedor.plugin.uchuang.util.permission.listener.PermissionCallBack;
import com.calbedor.plugin.uchuang.view.AutoFitTextureView;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.RecordButton;

import java.io.File;

/**
 * 视频录制Fragment
 */
public class VideoRecordingFragment extends BaseFragment implements View.OnClickListener, RecordButton.OnRecordButtonStateChangedListener {
    public static final String VIDEO_PATH = "video_path";
    public static final String TOTAL_TIME = "total_time";
    private static final String TAG = VideoRecordingFragment.class.getSimpleName();
    /**
     * Message code posted to mHandler after the delay read in jiaJiaXiaoMiRelease; RecordHandler
     * answers it by starting the permission check.
     */
    private static final int JIAJIA_AUDIO_PERMISSION = 105;//小蜜助手： 家家开启录像，关闭响应权限
    private static final int MSG_PREPARE_CAMERA = 258;
    private static final int CONT_SLID_POSITION = 4;
    private static final int REQUEST_TAKE_AUDIO_PERMISSION = 100;
    /**
     * Compared directly against the handler's millisecond duration in onRecordBegin, so any
     * positive duration, even 1 ms, counts as more than zero.
     */
    private static final int VIDEO_RECORD_TIME_MORE_ZERO = 0;//视频时间大于0秒   单位：秒
    private static final int VIDEO_RECORD_TIME_TIPS = 3;//提示显示时间 单位：秒
    /**
     * Multiplied by 1000 wherever it is compared with the millisecond duration, but compared as-is
     * with the seconds field of the time text in the TextWatcher.
     */
    private static final int VIDEO_RECORD_TIME = 10;//视频最短时长 单位：秒
    private Activity mActivity;
    /**
     * Created in prepareRecord only when the fragment is attached, and set to null in onDestroy;
     * this is why most callers check it for null first.
     */
    private RecordHandler mHandler;
    private AutoFitTextureView mAutoFitTextureView;
    private ImageView vSwitchBtn;
    private Camera2Manager mCamera2Manager;
    private TextView vTimeTv;
    private RecordButton vRecordBtn;
    private ImageView mRecordBackImgBtn;
    private RelativeLayout mRecordBackImgBtnRL;
    private LinearLayout mDeleteRecordVideoImgBtnLL;
    private LinearLayout mRecordFinishImgBtnLL;
    private ImageView mVideoRecordFinishBtn;
    private TextView mRecordVideoTips;//底部tips
    private AHCustomToast mCheJiaHaoCustomToast;
    /**
     * Reflects the flash as this fragment last set it; openFlash and closeFlash compare against it
     * and only call setFlashMode when the state really changes.
     */
    private boolean isFlashOn;
    private ImageView mCameraFlashImg;
    private LinearLayout mTimeCircleLL;
    private ImageView mTimeCircleIV;
    /**
     * Toggled on each blink message so the dot alternates between visible and invisible.
     */
    private boolean mIsCircleBlink = false;
    private AHCustomDialog mAHCustomDialog;
    private PowerManager.WakeLock mWakeLock;
    private boolean mIsMemoryLow2G = true;
    /**
     * Holds the flash state from just before switching to the other camera, so that switching back
     * can turn the flash on again.
     */
    private boolean isBeforeSwitchPreFlash = false;//前置摄像头是否开启闪光灯

    /**
     * Flipped on every successful camera-switch click rather than read from the manager, so it
     * stays correct only while each switch succeeds.
     */
    private boolean isSwitchPreCamera = false;//是否是前置摄像头

    /**
     * Set in initView and cleared by the first successful startRecording, so the first-recording
     * tip is shown once per view creation.
     */
    private boolean isFirstIn = false;
    private OrientationEventListener mOrientationListener;//相机监听
    private RelativeLayout mVideoRecordContainerRL;//主要是用来记录该布局的高度
    private RelativeLayout mVideoRecordRL;//主要是用来记录该布局的高度
    private LinearLayout mVideoRecordImgBtnLL;//底部按钮的高度
    private TextView mVideoRecordFinishTv;//底部完成tvText
    private boolean mIsRecordFinishEnable = false;//视频录制完成按钮是否可用
    private String mVideoFilePath;

    private boolean isCheckCarmera = false;//防止在onResume方法中多次调用权限申请的方法

    /**
     * Filled by the global layout listener in initView; these sizes stay 0 until the first layout
     * pass, and the landscape animations read them to place the dots and the tips.
     */
    private int mVideoRecordContainerRLHeight;
    private int mVideoRecordImgBtnLLHeight;
    private int mRecordVideoTipsWidth;//记录底部提示view的宽度
    private int mRecordVideoTipsHeight;//记录底部提示view的高度
    private int mTimeCircleLLWidth;//五张圆点的宽度 横向时候使用
    private int mTimeCircleLLHeight;//五张圆点的高度 横向时候使用
    private int mScreenHeight;
    private int mScreenWidth;
    private int mVideoExposureComLLHeight;
    private int mVideoExposureComLLWidth;

    /**
     * Orientation band the UI was last arranged for; the listener does its work only when a new
     * reading falls in a different band.
     */
    private boolean mScreenProtrait = true; // 设备默认是正方向（竖屏）  竖屏为true    横屏为false
    /**
     * Band of the latest reading (true for portrait), compared with mScreenProtrait to detect a
     * change.
     */
    private boolean mCurrentOrient = false;

    private int mCurrentRotation;//当前手机旋转角度
    /**
     * Rotation codes 0–3 passed to startRecordingVideo(back, face); they start at the upright
     * values and are rewritten only by the orientation listener.
     */
    private int mSurfaceFaceRotation = 2;
    private int mSurfaceBackRotation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for use by the view setup, dialogs and animations; onCreate runs before
        // onCreateView, so the value is ready there.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initEvent because initEvent dereferences the views it looks up;
        // rotateRecordImg then creates and enables the orientation listener.
        View view = inflater.inflate(R.layout.platform_video_recording, null);
        initView(view);
        initEvent();
        rotateRecordImg(mActivity);
        return view;
    }

    @SuppressLint("InvalidWakeLockTag")
    private void initView(View view) {
        mVideoRecordRL = (RelativeLayout) view.findViewById(R.id.video_record_rl);//视频录制主体布局
        mAutoFitTextureView = (AutoFitTextureView) view.findViewById(R.id.auto_fit_texture_view);
        mVideoRecordContainerRL = (RelativeLayout) view.findViewById(R.id.platform_video_recording_container);
        mVideoRecordImgBtnLL = (LinearLayout) view.findViewById(R.id.record_img_btn_ll);
        mTimeCircleIV = (ImageView) view.findViewById(R.id.time_circle_iv);
        vTimeTv = (TextView) view.findViewById(R.id.platform_video_recording_time);
        vRecordBtn = (RecordButton) view.findViewById(R.id.platform_video_recording_record);
        mRecordBackImgBtnRL = (RelativeLayout) view.findViewById(R.id.platform_video_recording_close_rl);
        mRecordBackImgBtn = (ImageView) view.findViewById(R.id.platform_video_recording_close);
        vSwitchBtn = (ImageView) view.findViewById(R.id.platform_video_recording_camera_change);
        mRecordFinishImgBtnLL = (LinearLayout) view.findViewById(R.id.platform_video_recording_finish_ll);
        mVideoRecordFinishBtn = (ImageButton) view.findViewById(R.id.platform_video_recording_finish);
        mVideoRecordFinishTv = (TextView) view.findViewById(R.id.platform_video_recording_tv_finish);
        mDeleteRecordVideoImgBtnLL = (LinearLayout) view.findViewById(R.id.platform_video_recording_delete_ll);
        mRecordVideoTips = (TextView) view.findViewById(R.id.record_video_tips_tv);
        mCameraFlashImg = (ImageView) view.findViewById(R.id.img_camera_flash);
        mTimeCircleLL = (LinearLayout) view.findViewById(R.id.time_circle_ll);

        // All setup below, including the handler, camera manager, wake lock and permission flow,
        // runs only when the fragment is attached; if it is not, mHandler and mCamera2Manager stay
        // null.
        if (isAdded()) {
            // Runs on every layout pass, so the stored sizes follow later size changes; the
            // landscape offsets are computed from whatever values are stored when the rotation
            // happens.
            mVideoRecordRL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mVideoRecordContainerRLHeight = mVideoRecordContainerRL.getHeight();
                    mVideoRecordImgBtnLLHeight = mVideoRecordImgBtnLL.getHeight();
                    mTimeCircleLLWidth = mTimeCircleLL.getWidth();
                    mTimeCircleLLHeight = mTimeCircleLL.getHeight();
                    mRecordVideoTipsHeight = mRecordVideoTips.getHeight();
                    mRecordVideoTipsWidth = mRecordVideoTips.getWidth();
                }
            });
            mVideoExposureComLLHeight = ScreenUtils.dip2px(mActivity, 108);
            mVideoExposureComLLWidth = ScreenUtils.dip2px(mActivity, 98);

            PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            // Created here but acquired only in onResume or after permission is granted, and
            // released in onPause; with reference counting off, several acquire calls are undone
            // by a single release.
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            mWakeLock.setReferenceCounted(false);

            // The window flag is cleared, so the wake lock acquired in onResume is what keeps the
            // screen on during recording.
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            isFirstIn = true;
            mScreenHeight = ScreenUtils.getScreenHeight(mActivity);
            mScreenWidth = ScreenUtils.getScreenWidth(mActivity);
            // prepareRecord must come before jiaJiaXiaoMiRelease, because that method may post a
            // delayed message to mHandler.
            prepareRecord();
            jiaJiaXiaoMiRelease();
            if (null != mHandler) {
                // Shows the opening tip; setTopTip schedules it to hide after
                // VIDEO_RECORD_TIME_TIPS seconds.
                mHandler.setTopTip(getResources().getString(R.string.record_turn_around_better));
            }
        }
    }

    /**
     * 准备录
     */
    private void prepareRecord() {
        // Built on the main thread during view creation, so its messages, and with them every UI
        // update from ticks and tips, run on the UI thread.
        mHandler = new RecordHandler();
        mCamera2Manager = new Camera2Manager(mActivity, mAutoFitTextureView);
    }

    /**
     * 各种点击的设置
     */
    private void initEvent() {
        mDeleteRecordVideoImgBtnLL.setOnClickListener(this);
        mRecordFinishImgBtnLL.setOnClickListener(this);
        vRecordBtn.setOnRecordButtonStateChangedListener(this);
        mRecordBackImgBtnRL.setOnClickListener(this);
        vSwitchBtn.setOnClickListener(this);
        mRecordBackImgBtn.setOnClickListener(this);
        mCameraFlashImg.setOnClickListener(this);
        // Every tick rewrites the time text, so this watcher is where the five-minute cap and the
        // finish button are enforced.
        vTimeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String recordVideoTime = vTimeTv.getText().toString();//获取录制视频时间
                if (!TextUtils.isEmpty(recordVideoTime)) {
                    // After 300 seconds of a segment the time text reads "05:00" and the segment
                    // is paused automatically; this matches the 300 denominator in
                    // RecordHandler.tick, so the progress bar is full at that moment.
                    if ("05:00".equals(recordVideoTime)) {
                        pauseRecord();
                    }
                    // Only the part after the colon, the seconds field, is compared: "00:12" gives
                    // 12 and shows the finish button, while "01:05" gives 5 and leaves the button
                    // as it is.
                    String times[] = recordVideoTime.split(":");
                    if (times != null && times.length == 2) {
                        String recordingTime = times[1];
                        if (recordingTime != null && Integer.valueOf(recordingTime) >= VIDEO_RECORD_TIME) {
                            mRecordVideoTips.setVisibility(View.GONE);
                            showRecordFinishButton();//录制时长大于10s  显示完成按钮
                        }
                    }
                }
            }
        });


        mVideoRecordRL.setLongClickable(true);
    }

    /**
     * 小视频旋转录制问题
     *
     * @param activity
     */
    private void rotateRecordImg(Activity activity) {
        // Readings are in degrees from 0 to 359, or -1 when orientation is unknown; -1 matches
        // neither branch below, so it changes nothing.
        mOrientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Stored on every reading, even when it does not cross into a new band.
                mCurrentRotation = orientation;
                //[0~45] [315~360] [135~225]竖屏
                // (45~135) (225~315)横屏
                if ((orientation >= 0 && orientation <= 45) || orientation >= 315
                        || (orientation >= 135 && orientation <= 225)) {
                    mCurrentOrient = true;//竖屏
                    // Work runs only when the band changes, so each transition animates once.
                    // mScreenProtrait starts true, so an upright first reading changes nothing and
                    // both rotation values keep their initial upright values (back 0, front 2).
                    if (mCurrentOrient != mScreenProtrait) {
                        mScreenProtrait = mCurrentOrient;
                        // Swiping between pager pages is switched on again in portrait and off in
                        // landscape, so the user cannot page away while the device is turned
                        // sideways.
                        if (mActivity instanceof PlatformStubActivity) {
                            AHViewPager ahViewPager = ((PlatformStubActivity) mActivity).getAHViewPager();
                            if (ahViewPager != null) {
                                ahViewPager.setScanScroll(true);//竖屏允许滑动
                            }
                        }
                        recordTimeAnimLandscape2Portrait();//计时圆点恢复竖屏位置
                        initRecordViedoTipsAnim();//未横屏时的初始值
                        // Each control animates from 90 to 0 degrees whichever landscape side was
                        // left, so coming back from the -90 side starts from the opposite angle.
                        AnimUtils.startRotateAnim(mRecordBackImgBtn, 90.0f, 0.0f, 200);
                        AnimUtils.startRotateAnim(vSwitchBtn, 90.0f, 0.0f, 200);
                        AnimUtils.startRotateAnim(mCameraFlashImg, 90.0f, 0.0f, 200);
                        AnimUtils.startRotateAnim(mDeleteRecordVideoImgBtnLL, 90.0f, 0.0f, 200);
                        AnimUtils.startRotateAnim(mRecordFinishImgBtnLL, 90.0f, 0.0f, 200);

                        // The values 0–3 stored here are passed to startRecordingVideo(back, face)
                        // when a segment starts (upright: back 0, front 2). In portrait both values
                        // are set together, as in landscape ("1" is the front camera, per the
                        // comments below).
                        if (orientation >= 135 && orientation <= 225) {
                            // Both branches of this check assign the same pair, so in the
                            // upside-down range the codes are always back 2 and face 0, whichever
                            // camera is open.
                            if (mCamera2Manager != null && "1".equals(mCamera2Manager.getCameraId())) {
                                //前置
                                mSurfaceFaceRotation = 0;
                                mSurfaceBackRotation = 2;
                            } else {
                                //后置
                                mSurfaceBackRotation = 2;
                                mSurfaceFaceRotation = 0;
                            }
                        } else {
                            if (mCamera2Manager != null && "1".equals(mCamera2Manager.getCameraId())) {
                                //前置
                                mSurfaceFaceRotation = 2;
                                mSurfaceBackRotation = 0;
                            } else {
                                //后置
                                mSurfaceBackRotation = 0;
                                mSurfaceFaceRotation = 2;
                            }

                        }
                    }

                } else if ((orientation > 45 && orientation < 135) || (orientation > 225 && orientation < 315)) {
                    // Entering landscape only writes the rotation codes and moves the controls;
                    // the new codes take effect at the next startRecording, because the listener
                    // is disabled while a segment records.
                    mCurrentOrient = false;//横屏
                    if (mCurrentOrient != mScreenProtrait) {
                        mScreenProtrait = mCurrentOrient;
                        if (mActivity instanceof PlatformStubActivity) {
                            AHViewPager ahViewPager = ((PlatformStubActivity) mActivity).getAHViewPager();
                            if (ahViewPager != null) {
                                ahViewPager.setScanScroll(false);//横屏不允许滑动
                            }
                        }

                        // Clockwise landscape (46–134 degrees) gives face 1 and back 3; the mirror
                        // range 226–314 gives face 3 and back 1.
                        if (orientation > 45 && orientation < 135) {
                            //顺时针横屏
                            mSurfaceFaceRotation = 1;
                            mSurfaceBackRotation = 3;
                            animPortrait2LandscapeRightRotate();//五张圆点向右动画
                            AnimUtils.startRotateAnim(mRecordBackImgBtn, 0.0f, -90.0f, 200);
                            AnimUtils.startRotateAnim(vSwitchBtn, 0.0f, -90.0f, 200);
                            AnimUtils.startRotateAnim(mCameraFlashImg, 0.0f, -90.0f, 200);
                            AnimUtils.startRotateAnim(mDeleteRecordVideoImgBtnLL, 0.0f, -90.0f, 200);
                            AnimUtils.startRotateAnim(mRecordFinishImgBtnLL, 0.0f, -90.0f, 200);

                        } else if (orientation > 225 && orientation < 315) {
                            //逆时针横屏
                            mSurfaceFaceRotation = 3;
                            mSurfaceBackRotation = 1;
                            animPortrait2LandscapeLeftRotate();//五张圆点向左动画
                            AnimUtils.startRotateAnim(mRecordBackImgBtn, 0.0f, 90.0f, 200);
                            AnimUtils.startRotateAnim(vSwitchBtn, 0.0f, 90.0f, 200);
                            AnimUtils.startRotateAnim(mCameraFlashImg, 0.0f, 90.0f, 200);
                            AnimUtils.startRotateAnim(mDeleteRecordVideoImgBtnLL, 0.0f, 90.0f, 200);
                            AnimUtils.startRotateAnim(mRecordFinishImgBtnLL, 0.0f, 90.0f, 200);
                        }
                    }
                }
            }
        };
        // Enabled at creation; startRecordOper disables it, and pauses and deletes enable it
        // again, so the UI is never rearranged mid-segment.
        mOrientationListener.enable();
    }

    /**
     * 拍摄时间的五张圆点转动
     */
    private void recordTimeAnimLandscape2Portrait() {
        // Duration 0 makes the reset happen at once; the set only groups the rotation and both
        // translations so that a single end listener clears the background.
        ObjectAnimator recordAnim = AnimUtils.startRotateAnim(mTimeCircleLL, 90.0f, 0.0f);
        ObjectAnimator xAnim = AnimUtils.startTransitionAnim(mTimeCircleLL, "translationX", 0);
        ObjectAnimator yAnim = AnimUtils.startTransitionAnim(mTimeCircleLL, "translationY", 0);
        AnimatorSet animSet = new AnimatorSet();
        // Chaining play(a).with(b) and then play(b).with(c) makes all three animators start
        // together.
        animSet.play(recordAnim).with(xAnim);
        animSet.play(xAnim).with(yAnim);
        animSet.setDuration(0);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTimeCircleLL.setBackground(null);//竖屏  完成时 没有背景
            }
        });
        animSet.start();
    }

    /**
     * 横屏向右转
     * 旋转-90度
     */
    private void animPortrait2LandscapeRightRotate() {
        // A 10 dp margin from the screen edge for the rotated dots and tips.
        int space = ScreenUtils.dip2px(mActivity, 10);
        ObjectAnimator recordAnim = AnimUtils.startRotateAnim(mTimeCircleLL, 0.0f, -90.0f);
        // The dots are rotated, so their width now runs vertically; for example, a 1920 px screen
        // height and a 200 px dot width give a translationY of 960 - 200 = 760.
        ObjectAnimator verticalAnim = AnimUtils.startTransitionAnim(mTimeCircleLL, "translationY", mScreenHeight / 2 - mTimeCircleLLWidth);//动画所在目标的Y位移
        // Moves the dots toward the left edge: with a 1080 px width, a 40 px height and a 30 px
        // margin, the translation is -(540 - 20 - 30) = -490.
        ObjectAnimator horizontalAnim = AnimUtils.startTransitionAnim(mTimeCircleLL, "translationX", -(mScreenWidth / 2 - mTimeCircleLLHeight / 2 - space));//动画所在目标的X位移
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(recordAnim).with(verticalAnim);
        animSet.play(verticalAnim).with(horizontalAnim);
        animSet.setDuration(0);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The grey bordered background is used only in landscape; the portrait animation
                // clears it again.
                mTimeCircleLL.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_rectangle_gray_bounder));
            }
        });
        animSet.start();

        // The tips view is animated on its own, outside the set, with AnimUtils' default timing.
        AnimUtils.startRotateAnim(mRecordVideoTips, 0.0f, -90.0f);
        // The tips are centred in the gap between the button bar and the container, then shifted
        // down by the container height. For example, with a 1920 px screen, a 300 px bar, a 1400
        // px container and 400 px tips, the result is (220 / 2) - 200 + 1400 = 1310.
        AnimUtils.startTransitionAnim(mRecordVideoTips, "translationY", ((mScreenHeight - mVideoRecordImgBtnLLHeight - mVideoRecordContainerRLHeight) / 2.0f) - mRecordVideoTipsWidth / 2 + mVideoRecordContainerRLHeight);//动画所在目标的Y位移
        AnimUtils.startTransitionAnim(mRecordVideoTips, "translationX", mScreenWidth / 2 - mRecordVideoTipsHeight / 2 - space);//动画所在目标的X位移

    }

    /**
     * 横屏向左转
     * 旋转90度
     */
    private void animPortrait2LandscapeLeftRotate() {
        // Mirror of the right rotation: the same offsets with the rotation and X signs flipped, so
        // the dots and tips sit at the opposite edge.
        int space = ScreenUtils.dip2px(mActivity, 10);
        ObjectAnimator recordAnim = AnimUtils.startRotateAnim(mTimeCircleLL, 0.0f, 90.0f);
        ObjectAnimator verticalAnim = AnimUtils.startTransitionAnim(mTimeCircleLL, "translationY", mScreenHeight / 2 - mTimeCircleLLWidth);//动画所在目标的Y位移
        ObjectAnimator horizontalAnim = AnimUtils.startTransitionAnim(mTimeCircleLL, "translationX", mScreenWidth / 2 - mTimeCircleLLHeight / 2 - space);//动画所在目标的X位移
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(recordAnim).with(verticalAnim);
        animSet.play(verticalAnim).with(horizontalAnim);
        animSet.setDuration(0);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTimeCircleLL.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_rectangle_gray_bounder));
            }
        });
        animSet.start();

        AnimUtils.startRotateAnim(mRecordVideoTips, 0.0f, 90.0f);
        AnimUtils.startTransitionAnim(mRecordVideoTips, "translationY", ((mScreenHeight - mVideoRecordImgBtnLLHeight - mVideoRecordContainerRLHeight) / 2.0f) - mRecordVideoTipsWidth / 2 + mVideoRecordContainerRLHeight);//动画所在目标的Y位移
        AnimUtils.startTransitionAnim(mRecordVideoTips, "translationX", -(mScreenWidth / 2 - mRecordVideoTipsHeight / 2 - space));//动画所在目标的X位移

    }

    /**
     * 横屏切换竖屏
     */
    private void initRecordViedoTipsAnim() {
        // Undoes either landscape placement by rotating back to 0 and clearing both translations.
        AnimUtils.startRotateAnim(mRecordVideoTips, 90.0f, 0.0f);
        AnimUtils.startTransitionAnim(mRecordVideoTips, "translationX", 0);//动画所在目标的X位移
        AnimUtils.startTransitionAnim(mRecordVideoTips, "translationY", 0);//动画所在目标的Y位移

    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        if (null != mCamera2Manager && null != mAutoFitTextureView) {
            // The current preview size is passed so the manager can size the other camera's output
            // to the view.
            mCamera2Manager.switchCamera(mAutoFitTextureView.getWidth(), mAutoFitTextureView.getHeight());
        }
    }

    /**
     * 停止录
     */
    private void stopRecording() {
        // Does nothing when no segment is recording, so pauseRecord and the dialog handlers can
        // call it without checking first.
        if (null != mCamera2Manager && mCamera2Manager.isRecordingVideo()) { // 正在录制
            mCamera2Manager.stopRecordingVideo(); // 停止录制
            if (null != mHandler) {
                // Stopping the tick freezes duration at its last tick value, which can be up to
                // one second short of the real length; the value is not reset here, and the later
                // checks read it.
                mHandler.stopTick();
                mHandler.stopCountTime();
            }
            vRecordBtn.onPauseRecord();//录制按钮状态 改变
            // Stopping the blink shows the dot, so it is hidden here afterwards to mark the paused
            // state.
            mTimeCircleIV.setVisibility(View.INVISIBLE);//暂停时  指示灯熄灭
            PVPlatformUtil.generateShootVideoPauseClick(22);
        }
    }

    /**
     * 校验后真正开始录
     */
    private void startRecording() {
        if (mCamera2Manager == null || mCamera2Manager.isRecordingVideo()) { // 正在录制 不做操作
            return;
        }


        // Each new segment gets a fresh path stored in mVideoFilePath, so deleteFile and
        // publishing always act on the latest segment only.
        mVideoFilePath = DiskHelper.createVideoFilePath(); // 录制新视频
        LogUtil.d("video_recorder", "filepath:" + mVideoFilePath);
        // An empty path means no file could be created; the toast reports a storage problem and
        // recording does not start.
        if (!TextUtils.isEmpty(mVideoFilePath)) { // 去录制
            // The rotation codes captured at this moment apply to the whole segment, because the
            // orientation listener was disabled just before.
            mCamera2Manager.startRecordingVideo(mSurfaceBackRotation, mSurfaceFaceRotation);
            PVPlatformUtil.generateShootVideoClick(22);
            hideSlidingTabBar();
            hideBackAndToggleCameraButton();
            if (null != mHandler) {
                // startTick also resets the time, so the duration shown and stored always counts
                // from the start of this segment.
                mHandler.resetTime();
                mHandler.startCountTime();
                mHandler.startTick();
            }
            // Replaces the opening tip with a different one on the first recording only.
            if (isFirstIn) {
                if (null != mHandler) {
                    mRecordVideoTips.setText("");
                    mHandler.setTopTip("众多阅读者更偏爱观看2分钟左右的视频");
                }
                isFirstIn = false;
            }

            // The finish button becomes visible but greyed out; the TextWatcher enables it once
            // the seconds field reaches 10.
            checkRecordFinishButtonLow10s();//检查开始录制该视频10s 录制完成按钮置灰

            vRecordBtn.onStartRecord();
        } else {
            CheJiaHaoCustomToast.makeText(mActivity, getResources().getString(R.string.permission_sd_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 录制前检查
     */
    private void startRecordOper() {
        // Freezing orientation here keeps the rotation codes and the control layout fixed for the
        // segment about to start.
        if (null != mOrientationListener) {
            mOrientationListener.disable();//点击录制按钮  停止相机陀螺仪
        }
        // A duration of 0 means nothing is recorded, so recording starts directly. Otherwise an
        // earlier segment exists: at 10 000 ms or more the publish dialog is offered, and below
        // that the delete dialog is shown. For example, a pause at 7 s leaves about 7000 and leads
        // to checkRecordTime.
        if (null == mHandler || mHandler.getDuration() == 0) {
            hideDeleteRecordVideoButton();
            startRecording();
        } else {

            hideSlidingTabBar();
            if (mHandler.getDuration() >= VIDEO_RECORD_TIME * 1000) { // 已拍摄不少于10s
                checkStartRecording();
            } else {//小于10s
                checkRecordTime();
            }
        }
    }

    /**
     * 暂停录制
     */
    private void pauseRecord() {
        if (null != mOrientationListener) {
            mOrientationListener.enable();//暂停录制时  开启相机陀螺仪
        }
        showBackAndToggleCameraButton();
        if (vTimeTv != null && vTimeTv.getText() != null) {
            String recordTime = vTimeTv.getText().toString();
            // "00:00" means nothing was recorded, so the delete button is shown only when there is
            // a segment to delete.
            if (recordTime != null && !recordTime.equals("00:00")) {// 当前录制时间大于零秒
                showDeleteRecordVideoButton();
            }
        }
        // The UI changes above run even when no segment is recording, because stopRecording itself
        // returns early in that case.
        stopRecording();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While a permission request is pending, the request may pause the fragment; skipping the
        // work here keeps the camera and wake lock as they are until a callback clears the flag.
        if (!isCheckCarmera) {
            if (null != mCamera2Manager) {
                mCamera2Manager.closeCamera();
                mCamera2Manager.stopBackgroundThread();
            }
            closeFlash();
            pauseRecord();
            if (mWakeLock != null) {
                try {
                    // Wrapped in a try block because the lock may never have been acquired or may
                    // already be released; any Throwable is ignored.
                    mWakeLock.release();
                } catch (Throwable th) {
                    // ignoring this exception, probably wakeLock was already released
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            // When the page is hidden in the pager, the flash is turned off even though the
            // fragment stays resumed.
            if (!isVisibleToUser) {
                closeFlash();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The camera is opened here only when no permission check is in flight; otherwise
        // onGranted or onLowVersionPermission does the same work once the answer comes.
        if (!isCheckCarmera) {
            Log.d(TAG, "onResume isCheckCarmera = " + isCheckCarmera);
            refreshCamera2State();
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }


    /**
     * 刷新Camera2信息
     */
    private void refreshCamera2State() {
        if (null != mCamera2Manager && null != mAutoFitTextureView) {
            // The background thread is started before the camera is opened; onPause stops it after
            // closing the camera, so each resume and pause pair starts and stops it once.
            mCamera2Manager.startBackgroundThread();
            Log.d(TAG, "mAutoFitTextureView.isAvailable() = " + mAutoFitTextureView.isAvailable());
            // If the texture surface already exists the camera opens now; otherwise the manager's
            // surface listener is attached so it can react when the surface becomes available.
            if (mAutoFitTextureView.isAvailable()) {
                mCamera2Manager.openCamera(mAutoFitTextureView.getWidth(), mAutoFitTextureView.getHeight());
            } else {
                mAutoFitTextureView.setSurfaceTextureListener(mCamera2Manager.mSurfaceTextureListener);
            }
        }
    }


    private void jiaJiaXiaoMiRelease() {
        //小蜜助手： 家家开启录像
        Uri uri = Uri.parse("content://assistant/recordingrequest").buildUpon().build();
        // Queries a content URI through PluginDataHelper. A non-empty result is parsed as a delay
        // in milliseconds before the permission check, and a non-numeric value makes
        // Integer.parseInt throw.
        String delayTime = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(delayTime)) {
            int time = Integer.parseInt(delayTime);
            Log.d(TAG, "video Record jiaJiaXiaoMiRelease：" + time);
            mHandler.sendEmptyMessageDelayed(JIAJIA_AUDIO_PERMISSION, time);
        } else {
            checkCamera2Permission();
        }


    }


    /*防止在onResume方法中多次调用权限申请的方法*/
    private void checkCamera2Permission() {
        // Set before the asynchronous check so that onResume and onPause skip the camera work;
        // each of the three callbacks clears it when done.
        isCheckCarmera = true;
        PermissionUtils.getInstance().checkPermission(mActivity, false, new PermissionCallBack() {
            @Override
            public void onDenied() {
                Log.d(TAG, "video Record onDenied");
                if (null != vRecordBtn) {
                    vRecordBtn.setCarmeraGranted(false);
                }
                isCheckCarmera = false;
            }

            @Override
            public void onGranted() {
                Log.d(TAG, "video Record onGranted");
                if (null != vRecordBtn) {
                    vRecordBtn.setCarmeraGranted(true);
                }
                refreshCamera2State();
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
                isCheckCarmera = false;
            }

            @Override
            public void onLowVersionPermission() {
                if (null != vRecordBtn) {
                    vRecordBtn.setCarmeraGranted(true);
                }
                boolean isGranted = PermissionUtils.isCameraCanUse();
                if (!isGranted) {
                    checkCameraPermission();
                }

                //部分手机不存在麦克风权限选项
                if (!"vivo X7Plus".equals(Build.MODEL)) {
                    boolean isVoiceEnable = PermissionUtils.isVoicePermission();
                    if (!isVoiceEnable) {
                        checkVoicePermission();
                    }
                }

                refreshCamera2State();
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
                isCheckCarmera = false;
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @Override
    public boolean onRecordBegin() {
        if (mCamera2Manager != null && !mCamera2Manager.isRecordingVideo()) {
            if (mHandler.getDuration() >= VIDEO_RECORD_TIME * 1000) { // 已拍摄不少于10s
                stopRecording();
                checkStartRecording();
                return true;
            } else if (mHandler.getDuration() > VIDEO_RECORD_TIME_MORE_ZERO && mHandler.getDuration() < VIDEO_RECORD_TIME * 1000) {
                checkRecordTime();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRecordStart() {
        Log.d(TAG, "video Record onRecordStart");
        // Start and pause both go through toggleRecord, which decides from the manager's real
        // recording state rather than from the button's callback.
        toggleRecord();
    }

    @Override
    public void onRecordPaused() {
        Log.d(TAG, "video Record onRecordPaused");
        toggleRecord();
    }

    private void toggleRecord() {
        // Deciding from isRecordingVideo keeps the button and the camera in step even if the
        // button's state drifts from the camera's.
        if (mCamera2Manager != null && mCamera2Manager.isRecordingVideo()) { // 正在录制，去停止
            pauseRecord();
        } else { // 去录制
            startRecordOper();
        }
    }


    /**
     * 外界通知皮肤发生变化
     */
    public void onSkinChangedFragment() {

    }

    /**
     * 获取相机权限
     * 去设置界面
     */
    private void checkCameraPermission() {
        // "去设置" opens this app's system details page, and for a few listed device models the
        // process then exits. "知道了" closes the activity, because recording is impossible without
        // the camera.
        AHCustomDialog.showOKAndCancelDialog(mActivity, "相机权限",
                "相机权限未开启，无法拍摄和访问相册，请在手机设置-应用-权限管理中授权", "去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PVPlatformUtil.generateSetupClick(22, 1);
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        startActivity(intent);

                        String model = Build.MODEL;
                        if ("Redmi Note 4X".equals(model) ||
                                "MX6".equals(model) ||
                                "OPPO R11".equals(model)
                                || "OPPO R9sk".equals(model)) {//这些机型从设置页返回后需重启应用

                            System.exit(0);
                        }
                    }
                }, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PVPlatformUtil.generateKnowClick(22, 1);
                        mActivity.finish();

                    }
                });
    }

    /**
     * 麦克风权限检查
     * 去设置界面
     */
    private void checkVoicePermission() {
        // Same flow as the camera dialog but for the microphone, and without the process exit.
        AHCustomDialog.showOKAndCancelDialog(mActivity, "麦克风权限",
                "麦克风权限未开启，无法拍摄，请在手机设置-应用-权限管理中授权", "去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PVPlatformUtil.generateSetupClick(22, 3);
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        startActivity(intent);
                    }
                }, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PVPlatformUtil.generateKnowClick(22, 3);
                        mActivity.finish();

                    }
                });

    }


    /**
     * 设备低内存
     */
    private void checkMemory() {
        // Confirming clears mIsMemoryLow2G and starts the recording flow again.
        mAHCustomDialog = AHCustomDialog.showOKDialog(mActivity, "温馨提示",
                "检测当前手机内存低于2G,预计能拍摄20分钟视频，请注意拍摄时长", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIsMemoryLow2G = false;
                        startRecordOper();
                    }
                });
    }

    /**
     * 放弃拍摄确认弹窗
     */
    private void checkCloseUI() {
        // Confirming stops any segment, deletes the latest file, restores the tab bar and closes
        // the activity with a cancelled result.
        mAHCustomDialog = AHCustomDialog.showOKAndCancelDialog(mActivity, "放弃拍摄",
                "当前已拍摄视频，确定要放弃吗？", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopRecording();//停止录制
                        deleteFile();
                        showSlidingTabBar();
                        goBack();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    private void checkStartRecording() {
        // Confirming goes to goPublish, which stops any running segment first.
        mAHCustomDialog = AHCustomDialog.showOKAndCancelDialog(mActivity, "停止拍摄",
                "当前已拍摄视频，是否要发布视频", "去发布", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPublish();
                    }
                }, "取消", null);
    }

    /**
     * 弹出对话框，提示必须录制大于10s视频
     */
    private void checkRecordTime() {
        // The only button deletes the short segment and returns the screen to its empty state, so
        // recording under 10 s can never be continued.
        mAHCustomDialog = AHCustomDialog.showOKDialog(mActivity, "",
                "当前拍摄视频少于10秒，不能继续拍摄，请重新拍摄", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopRecording();//停止录制
                        if (null != mHandler) {
                            // Resetting before the check below makes duration 0, so the clean-up
                            // block runs whenever the camera is idle.
                            mHandler.resetTime();
                        }
                        deleteFile();
                        showSlidingTabBar();
                        mCheJiaHaoCustomToast = AHCustomToast.makeText(mActivity, "删除成功", Toast.LENGTH_LONG);
                        mCheJiaHaoCustomToast.show();
                        if (null != mHandler && mHandler.getDuration() == 0 && mCamera2Manager != null &&
                                !mCamera2Manager.isRecordingVideo()) {
                            hideDeleteRecordVideoButton();
                            hideRecordFinishButton();
                            // Removes the last segment mark from the button and clears its
                            // progress and recording flag, so the next press starts from empty.
                            vRecordBtn.deleteLast();
                            vRecordBtn.setProgress(0);
                            vRecordBtn.setRecording(false);
                        }

                        if (null != mOrientationListener) {
                            mOrientationListener.enable();//点击按钮进行删除操作后  开启相机陀螺仪
                        }
                        releaseZoom();
                        mRecordVideoTips.setVisibility(View.GONE);
                    }
                });

    }

    private void checkDelete() {
        // Confirming deletes the latest segment the same way as checkRecordTime, but without
        // clearing the button's recording flag.
        mAHCustomDialog = AHCustomDialog.showOKAndCancelDialog(mActivity, "删除视频",
                "确定要删除上一段拍摄的视频吗？", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        releaseZoom();
                        stopRecording();//停止录制
                        if (null != mHandler) {
                            mHandler.resetTime();
                        }
                        deleteFile();
                        showSlidingTabBar();
                        mCheJiaHaoCustomToast = CheJiaHaoCustomToast.makeText(mActivity, "删除成功", Toast.LENGTH_LONG);
                        mCheJiaHaoCustomToast.show();
                        // Runs once duration has been reset to 0 and the camera is idle; it hides
                        // the delete and finish buttons and clears the button's progress.
                        if (null != mHandler && mHandler.getDuration() == 0 && mCamera2Manager != null &&
                                !mCamera2Manager.isRecordingVideo()) {
                            hideDeleteRecordVideoButton();
                            hideRecordFinishButton();
                            vRecordBtn.deleteLast();
                            vRecordBtn.setProgress(0);
                        }

                        if (null != mOrientationListener) {
                            mOrientationListener.enable();//点击按钮  开启相机陀螺仪
                        }
                        mRecordVideoTips.setVisibility(View.GONE);

                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }


    /**
     * 弹窗    确定不录制了吗
     */
    private void checkRecordedFinish() {
        // Used when the finish button is pressed with nothing recorded: confirming deletes the
        // file and closes the activity with a cancelled result.
        mAHCustomDialog = AHCustomDialog.showOKAndCancelDialog(mActivity, "放弃拍摄",
                "当前已拍摄视频，确定要放弃吗？", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFile();
                        showSlidingTabBar();
                        stopRecording();
                        goBack();
                    }
                }, "取消", null);
    }

    /**
     * 删除当前拍摄的视频
     */
    private void deleteFile() {
        // Only the latest segment's path is known, so only that file is deleted; the media scan
        // afterwards lets the media index drop the removed file.
        if (!TextUtils.isEmpty(mVideoFilePath)) {
            File file = new File(mVideoFilePath);
            if (file != null) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MediaScannerConnection.scanFile(mActivity, new String[]{mVideoFilePath}, null, null);
        }
    }

    private void goBack() {
        // RESULT_CANCELED tells the calling activity that no video is returned.
        mActivity.setResult(Activity.RESULT_CANCELED);
        mActivity.finish();
    }

    private void goBack(int duration, String filePath) {
        // The file is announced to the media index in two ways: through MediaScannerConnection and
        // through the scan-file broadcast.
        MediaScannerConnection.scanFile(mActivity, new String[]{filePath}, null, null);
        Uri localUri = Uri.parse("file://" + filePath);
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        localIntent.setData(localUri);
        mActivity.sendBroadcast(localIntent);

        // The duration passed is the handler's millisecond value from the last tick of the latest
        // segment.
        PlatformStubActivity.invokePublishVideo(mActivity, filePath, duration);// 直接去发布器
        mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.platform_video_recording_delete_ll:
                // ClickUtil.isFastClick filters repeated taps, so a double tap cannot open two
                // dialogs.
                if (!ClickUtil.isFastClick()) {
                    // Pressing delete with nothing recorded and the camera idle only shows a
                    // "nothing recorded" toast.
                    if (vTimeTv.getText().toString().equals("00:00") &&
                            null != mCamera2Manager &&
                            !mCamera2Manager.isRecordingVideo()) {
                        mCheJiaHaoCustomToast = CheJiaHaoCustomToast.makeText(mActivity, "没有录制", Toast.LENGTH_LONG);
                        mCheJiaHaoCustomToast.show();
                    } else {
                        PVPlatformUtil.generateShootVideoDeleteClick(22);
                        checkDelete();
                    }

                }
                break;
            case R.id.platform_video_recording_finish_ll://完成按钮
                if (!ClickUtil.isFastClick()) {
                    // If the finish area is visible but still greyed out, the press only repeats
                    // the "more than 10 s" tip.
                    if (mRecordFinishImgBtnLL != null && (!mIsRecordFinishEnable) && (mRecordFinishImgBtnLL.getVisibility() == View.VISIBLE)) {
                        if (null != mHandler) {
                            mHandler.setTopTip(mActivity.getResources().getString(R.string.record_more_10s));
                        }
                    } else {
                        // With nothing recorded the user is asked to abandon; otherwise publishing
                        // stops any running segment and hands over the file.
                        if (null != mHandler && mHandler.getDuration() == 0 && mCamera2Manager != null &&
                                !mCamera2Manager.isRecordingVideo()) {
                            checkRecordedFinish();

                        } else {
                            goPublish();
                        }
                        PVPlatformUtil.generateShootVideoEndClick(22);
                    }
                }
                break;
            case R.id.platform_video_recording_close_rl:        //回退
            case R.id.platform_video_recording_close:
                // Back closes at once only when nothing is recorded and the camera is idle;
                // otherwise it asks for confirmation first.
                if (null != mHandler && mHandler.getDuration() == 0 && mCamera2Manager != null &&
                        !mCamera2Manager.isRecordingVideo()) {
                    goBack();
                } else {
                    checkCloseUI();
                }
                PVPlatformUtil.generateBackClick(22, 2);
                break;
            case R.id.platform_video_recording_camera_change:       //切换摄像头
                if (!ClickUtil.isFastClick()) {
                    if (mCamera2Manager != null && mCamera2Manager.isRecordingVideo()) {
                        mCheJiaHaoCustomToast = CheJiaHaoCustomToast.makeText(mActivity, "正在录制中...", Toast.LENGTH_LONG);
                        mCheJiaHaoCustomToast.show();
                    } else {
                        // Moving to the front camera saves the flash state, turns the flash off
                        // and hides the icon. Moving back shows the icon and turns the flash on
                        // again if it had been on before the switch.
                        if (!isSwitchPreCamera) {
                            isBeforeSwitchPreFlash = isFlashOn;
                            closeFlash();//闪光灯重置
                            mCameraFlashImg.setVisibility(View.GONE);
                        } else {
                            mCameraFlashImg.setVisibility(View.VISIBLE);
                            mCameraFlashImg.setSelected(false);
                            if (isBeforeSwitchPreFlash) {
                                openFlash();
                            }
                            isBeforeSwitchPreFlash = false;

                        }
                        switchCamera();
                        // Toggled after the switch; it tracks which camera is open by counting
                        // switches.
                        isSwitchPreCamera = isSwitchPreCamera ? false : true;
                        PVPlatformUtil.generateSwitchCameraClick(22);
                    }
                }
                break;

            case R.id.img_camera_flash:
                // Flips the flash state and the icon's selected look together, then passes the new
                // state to the manager.
                if (isFlashOn) {
                    isFlashOn = false;
                    mCameraFlashImg.setSelected(false);
                    if (null != mCamera2Manager) {
                        mCamera2Manager.setFlashMode(isFlashOn);
                    }
                } else {
                    isFlashOn = true;
                    mCameraFlashImg.setSelected(true);
                    if (null != mCamera2Manager) {
                        mCamera2Manager.setFlashMode(isFlashOn);
                    }
                }
                PVPlatformUtil.generateCameraFlashClick(22);
                break;
            default:
                break;
        }
    }

    private void releaseZoom() {
    }

    private void goPublish() {
        // Stopping first lets the manager finish the segment before its error flag is read.
        stopRecording(); // 正在录制的时候，我确定发布此视频，会有一个停止过程，在这个过程完成之后我们再去去发布页面
        if (null != mCamera2Manager && mCamera2Manager.isRecordError()) {
            // On a recording error the user stays on this screen with the delete, back and switch
            // controls shown again.
            showDeleteRecordVideoButton();
            showBackAndToggleCameraButton();
            CheJiaHaoCustomToast.makeTextShow(mActivity, Toast.LENGTH_SHORT, "录制失败");
        } else {
            // When mHandler is null, 0 is passed as the duration.
            goBack(null != mHandler ? mHandler.getDuration() : 0, mVideoFilePath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flash is turned off through the manager before the reference below is dropped.
        closeFlash();//释放闪光灯
        //释放Camera2Manager 的引用
        if (null != mCamera2Manager) {
            // Only the reference is dropped here; the camera itself is closed in onPause, which
            // runs before onDestroy.
            mCamera2Manager = null;
        }
        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }
        // Removes pending tick, blink and permission-check messages so none run after destroy.
        if (null != mHandler) {
            mHandler.stopTick();
            mHandler.stopCountTime();
            mHandler.removeMessages(JIAJIA_AUDIO_PERMISSION);
            mHandler = null;
        }
        LogUtil.d(TAG, "VideoRecordingFragment onDestroy");
        //小蜜助手，离开拍摄页面，开启相机权限
        Uri uri = Uri.parse("content://assistant/recordingrelease").buildUpon().build();
        // The query result is ignored; the call is made on leaving the screen.
        PluginDataHelper.getData(uri);
    }


    /**
     * 打开闪光灯
     */
    private void openFlash() {
        // Only acts when the flash is off, so calling it again leaves the flash as it is.
        if (!isFlashOn) {
            isFlashOn = true;
            mCameraFlashImg.setSelected(true);
            if (null != mCamera2Manager) {
                mCamera2Manager.setFlashMode(isFlashOn);
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    private void closeFlash() {
        // Only acts when the flash is on; onPause, onDestroy and page hiding call it without
        // checking first.
        if (isFlashOn) {
            isFlashOn = false;
            mCameraFlashImg.setSelected(false);
            if (null != mCamera2Manager) {
                mCamera2Manager.setFlashMode(isFlashOn);
            }
        }
    }

    private void showRecordFinishButton() {
        if (null != mRecordFinishImgBtnLL) {
            // Marks the finish button as usable, so the finish click goes to publish instead of
            // showing the tip.
            mIsRecordFinishEnable = true;
            mRecordFinishImgBtnLL.setVisibility(View.VISIBLE);
            mVideoRecordFinishTv.setTextColor(getResources().getColor(R.color.c_b9));
            mVideoRecordFinishBtn.setBackground(getResources().getDrawable(R.drawable.icon_finish_normal));
        }
    }

    private void hideRecordFinishButton() {
        if (null != mRecordFinishImgBtnLL) {
            // INVISIBLE rather than GONE keeps the button's space, so the bottom bar does not
            // shift.
            mRecordFinishImgBtnLL.setVisibility(View.INVISIBLE);
        }
    }

    private void checkRecordFinishButtonLow10s() {//10秒内完成按钮 置灰 写不可点击click事件
        if (null != mRecordFinishImgBtnLL) {
            // Shown but marked unusable with a greyed style; the finish click reads the flag and
            // shows the tip instead.
            mIsRecordFinishEnable = false;
            mRecordFinishImgBtnLL.setVisibility(View.VISIBLE);
            mVideoRecordFinishTv.setTextColor(getResources().getColor(R.color.new_c_b5_alpha_50));
            mVideoRecordFinishBtn.setBackground(getResources().getDrawable(R.drawable.icon_finish_ash));
        }
    }

    private void showDeleteRecordVideoButton() {
        if (null != mDeleteRecordVideoImgBtnLL) {
            mDeleteRecordVideoImgBtnLL.setVisibility(View.VISIBLE);
        }
    }

    private void hideDeleteRecordVideoButton() {
        if (null != mDeleteRecordVideoImgBtnLL) {
            mDeleteRecordVideoImgBtnLL.setVisibility(View.INVISIBLE);
        }
    }

    private void hideBackAndToggleCameraButton() {
        if (mRecordBackImgBtnRL != null) {
            mRecordBackImgBtnRL.setVisibility(View.GONE);
        }
        if (mCameraFlashImg != null) {
            mCameraFlashImg.setVisibility(View.GONE);
        }

        if (vSwitchBtn != null) {
            vSwitchBtn.setVisibility(View.GONE);
        }
    }

    private void showBackAndToggleCameraButton() {
        if (mRecordBackImgBtnRL != null) {
            mRecordBackImgBtnRL.setVisibility(View.VISIBLE);
        }

        // The flash icon is shown again only when camera "0" (the back camera, per the comment on
        // this line) is open.
        if (mCameraFlashImg != null && null != mCamera2Manager && "0".equals(mCamera2Manager.getCameraId())) {//后置摄像头，闪光灯显示
            mCameraFlashImg.setVisibility(View.VISIBLE);
        }

        if (vSwitchBtn != null) {
            vSwitchBtn.setVisibility(View.VISIBLE);
        }
    }

    //隐藏滑动tab条及其他需要隐藏的界面元素
    private void hideSlidingTabBar() {
        // Only PlatformStubActivity offers the tab bar; any other host activity is left as it is.
        if (mActivity instanceof PlatformStubActivity) {
            ((PlatformStubActivity) mActivity).hideSlidingTabBar();
        }
    }

    //显示滑动tab条及其他界面元素
    private void showSlidingTabBar() {
        if (mActivity instanceof PlatformStubActivity) {
            ((PlatformStubActivity) mActivity).showSlidingTabBar();
        }
    }

    /**
     * All timing for the screen runs through this main-thread handler: the one-second tick, the
     * 500 ms blink, the delayed tip hiding and the delayed permission check.
     */
    private class RecordHandler extends Handler {
        private static final int TIME_TICK = 144;
        private static final int MSG_TIME_CIRCLE_BLINK = 256;//圆点闪烁
        private static final int MSG_TIME_TIPS_3S = 257;
        private static final int MSG_LIGHT_SHADE_TIME_TIPS_3S = 258;

        private static final int MSG_FOCUS_TIME_TIPS_3S = 259;
        private static final int MSG_FOCUS_METERING = 260;
        private static final int MSG_TOP_TIP = 261;
        /**
         * Wall-clock start of the current segment, set by startTick.
         */
        private long currentTimeMillis;
        /**
         * Milliseconds since startTick, updated only on each tick, so it lags the real length by
         * up to one second.
         */
        private int duration;
        private boolean isTicking = false;
        private boolean isLightShadeCount = false;
        private boolean isFocusCount = false;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    // The flag stops a tick that was already being handled from scheduling another
                    // one after stopTick.
                    if (isTicking) {
                        tick();
                    }
                    break;
                case MSG_TOP_TIP://顶部提示文案
                    // Hides the tip view when its VIDEO_RECORD_TIME_TIPS delay runs out.
                    mRecordVideoTips.setVisibility(View.GONE);
                    break;
                case MSG_TIME_TIPS_3S://底部提示文案
                    mRecordVideoTips.setText(mActivity.getResources().getString(R.string.record_more_10s));
                    break;


                // Toggling every 500 ms gives a one-second blink cycle that runs until
                // stopCountTime removes the message.
                case MSG_TIME_CIRCLE_BLINK:
                    if (mIsCircleBlink) {
                        mTimeCircleIV.setVisibility(View.VISIBLE);
                        mIsCircleBlink = false;
                    } else {
                        mTimeCircleIV.setVisibility(View.INVISIBLE);
                        mIsCircleBlink = true;
                    }
                    sendEmptyMessageDelayed(MSG_TIME_CIRCLE_BLINK, 500);
                    break;

                // Posted by jiaJiaXiaoMiRelease after the delay it read; it starts the permission
                // flow.
                case JIAJIA_AUDIO_PERMISSION:
                    Log.d(TAG, "video Record jiaJiaXiaoMiRelease Handler：");
                    checkCamera2Permission();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * Resets the display, takes the start time and ticks once straight away, so "00:00" is
         * shown without waiting for the first delay.
         */
        public void startTick() {
            isTicking = true;
            resetTime();
            currentTimeMillis = System.currentTimeMillis();
            tick();
        }

        public void resetTime() {
            duration = 0;
            // Also clears the RecordButton's own duration, keeping it in step with the handler.
            vRecordBtn.setDuration(duration);
            vTimeTv.setText("00:00");

        }

        private void tick() {
            // For example, 65 400 ms since the start gives currentTime 65, and the progress
            // becomes 65 / 300 ≈ 0.217; the division drops the partial second.
            duration = (int) (System.currentTimeMillis() - currentTimeMillis);
            vTimeTv.setText(DateFormat.formatTime(duration, false));
            long currentTime = duration / 1000;
            vRecordBtn.setProgress(currentTime / 300.0f);

            Log.d(TAG, "duration:" + duration);
            // Each tick schedules the next one, and stopTick both clears the flag and removes the
            // queued message.
            sendEmptyMessageDelayed(TIME_TICK, 1000); // 每隔一秒刷新一次
        }

        public void stopTick() {
            isTicking = false;
            // Removing the queued tick stops the loop without waiting for its next run.
            removeMessages(TIME_TICK);
        }

        public void startCountTime() {
            // Sent with no delay, so the dot starts blinking together with the first tick.
            sendEmptyMessage(MSG_TIME_CIRCLE_BLINK);
        }

        public void stopCountTime() {
            removeMessages(MSG_TIME_CIRCLE_BLINK);
            // Leaves the dot visible when blinking stops; stopRecording then hides it to mark the
            // paused state.
            mTimeCircleIV.setVisibility(View.VISIBLE);
        }

        public void setTopTip(String string) {
            // Removing any pending hide first gives every new tip its full VIDEO_RECORD_TIME_TIPS
            // seconds on screen.
            removeMessages(MSG_TOP_TIP);
            mRecordVideoTips.setVisibility(View.VISIBLE);
            mRecordVideoTips.setText(string);
            sendEmptyMessageDelayed(MSG_TOP_TIP, VIDEO_RECORD_TIME_TIPS * 1000);
        }


        /**
         * Read by the start, back, finish and dialog logic; 0 means nothing has been recorded, or
         * a delete or reset has happened.
         */
        public int getDuration() {
            return duration;
        }
    }

}

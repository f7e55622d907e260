/*
 * Records camera video into a file on external storage, shows the elapsed time, and hands the file
 * path and duration back to the caller. onCreate checks storage, builds the views and calls
 * prepareRecord, which creates the VideoRecordingManager and the RecordHandler timer. Every click
 * first passes the shared isFastClick debounce and is then routed to record, switch, finish,
 * delete or close, several of them through confirmation dialogs. The timer's duration is the
 * shared state that tells whether a finished take exists: zero means none. Finishing with a take
 * returns RESULT_OK with extras, and every other exit returns RESULT_CANCELED.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.recorder.AdaptiveSurfaceView;
import com.calbedor.plugin.uchuang.recorder.CameraManager;
import com.calbedor.plugin.uchuang.recorder.DiskHelper;
import com.calbedor.plugin.uchuang.recorder.VideoRecordingManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VideoRecordingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Any click within 1500 ms of the last accepted click is ignored.
     */
    private final static long MIN_TIME_DIFF_WHEN_OPERATE = 1500L;// 点击间隔的时间

    /**
     * Result extra keys; TOTAL_TIME carries an int of milliseconds taken from a
     * System.currentTimeMillis difference.
     */
    public final static String VIDEO_PATH = "video_path";
    public final static String TOTAL_TIME = "total_time";

    private AdaptiveSurfaceView vVideoSurface;
    private View vRecordBtn;
    private ImageButton vSwitchBtn;
    private TextView vTimeTv;

    private VideoRecordingManager mRecordingManager;
    private RecordHandler mHandler;
    private Intent mIntent;

    /**
     * Path of the current take, set by startRecording and used by deleteFile and the finish
     * result; it is not cleared after deletion.
     */
    private String mVideoFilePath;

    /**
     * Time of the last accepted click; starting at 0 lets the first click through, since the
     * current time is far above 1500.
     */
    private long minTimeDiff = 0;

    /**
     * 从Fragment启动录制页面
     */
    public static final void invoke(Fragment fragment, int requestCode) {
        // The result arrives in the fragment's onActivityResult under requestCode.
        Intent intent = new Intent(fragment.getContext(), VideoRecordingActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both storage failures finish at once, before mIntent is assigned, so the cancel result
        // carries a null intent.
        if (!DiskHelper.isExistSDcard()) {
            AHCustomToast.makeTextShow(this, Toast.LENGTH_SHORT, "缺少SDCard");
            goBack();
        } else {
            // The free space is compared with 10240 (1024 * 10), in whatever unit
            // DiskHelper.getAvailableSpace returns.
            if (DiskHelper.getAvailableSpace() < 1024 * 10) {// 小于10M
                AHCustomToast.makeTextShow(this, Toast.LENGTH_SHORT,
                        "存储空间小于10M，请检查内存");
                goBack();
            } else {
                setContentView(R.layout.platform_video_recording);
                vVideoSurface = (AdaptiveSurfaceView) findViewById(R.id.platform_video_recording_surface);
                vTimeTv = (TextView) findViewById(R.id.platform_video_recording_time);
                vRecordBtn = findViewById(R.id.platform_video_recording_record);
                vRecordBtn.setOnClickListener(this);
                findViewById(R.id.platform_video_recording_close).setOnClickListener(this);
                vSwitchBtn = (ImageButton) findViewById(R.id.platform_video_recording_camera_change);
                vSwitchBtn.setOnClickListener(this);
                findViewById(R.id.platform_video_recording_finish).setOnClickListener(this);
                findViewById(R.id.platform_video_recording_delete).setOnClickListener(this);
                // The launching intent is reused as the result intent, so any extras the caller
                // put in it come back with the result.
                mIntent = getIntent();
                prepareRecord();
            }
        }
    }

    private void prepareRecord() {
        // The listener only reports a camera that failed to open; setup continues either way.
        mRecordingManager = new VideoRecordingManager(vVideoSurface, new VideoRecordingManager.VideoRecordingListener() {
            @Override
            public void onOpenCamera(boolean isSucc) {
                if (!isSucc) {
                    AHCustomToast.makeText(VideoRecordingActivity.this, "打开摄像头失败，请检查是否启用摄像头权限",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        CameraManager cameraManager = mRecordingManager.getCameraManager();
        // The switch button is shown only when the device reports more than one camera.
        if (cameraManager.hasMultipleCameras()) {
            vSwitchBtn.setVisibility(View.VISIBLE);
        } else {
            vSwitchBtn.setVisibility(View.GONE);
        }
        // Created on the main thread, so tick messages run on the UI thread and can update
        // vTimeTv.
        mHandler = new RecordHandler();
    }

    /**
     * 切换摄像头 之前、后置摄像
     */
    private void switchCamera() {
        mRecordingManager.switchCamera();
    }

    /**
     * 是否多次点击
     *
     * @return true快速点击不响应
     */
    private boolean isFastClick() {
        long currTime = System.currentTimeMillis();
        boolean isFastClick = false;
        // Example: last accepted click at 10000, new click at 11200 gives 1200 <= 1500, so it is
        // ignored and minTimeDiff stays 10000; the window counts from the last accepted click,
        // across all buttons.
        if (currTime - minTimeDiff <= MIN_TIME_DIFF_WHEN_OPERATE) {
            isFastClick = true;
        } else {
            minTimeDiff = currTime;
        }
        return isFastClick;
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        // Does nothing when not recording; the timer and button image change only if the manager
        // reports the stop succeeded.
        if (mRecordingManager.isRecording()) {
            boolean isSucc = mRecordingManager.stopRecording();
            if (isSucc) {
                mHandler.stopTick();
                vRecordBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video_record));
            }
        }
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        if (!mRecordingManager.isRecording()) {
            // Each take gets a fresh path; an empty path is reported as a disk error.
            mVideoFilePath = DiskHelper.createVideoFilePath();
            LogUtil.d("video_recorder", "filepath:" + mVideoFilePath);
            if (!TextUtils.isEmpty(mVideoFilePath)) {
                // If the start fails, the timer is not started and the duration keeps its earlier
                // value.
                boolean isSucc = mRecordingManager.startRecording(mVideoFilePath);
                if (!isSucc) {
                    AHCustomToast.makeText(VideoRecordingActivity.this, "录制错误，请检查是否启用摄像头权限", Toast.LENGTH_LONG).show();
                } else {
                    mHandler.startTick();
                    vRecordBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video_recording));
                }
            } else {
                AHCustomToast.makeText(VideoRecordingActivity.this, "磁盘错误，请检查内存", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void toggleRecord() {
        // When stopped, a nonzero duration means an earlier take exists, so the user must confirm
        // before it is discarded; otherwise recording starts at once.
        if (mRecordingManager.isRecording()) {
            stopRecording();
        } else { // 不在录制时检查是否重新录制视频
            if (mHandler.getDuration() != 0) {
                checkStartRecording();
            } else {
                mHandler.resetTime();
                startRecording();
            }
        }
    }

    @Override
    public void onResume() {
        // onPause stops any recording, so coming back with a finished take offers to record again;
        // on the first resume the duration is 0 and nothing is shown.
        if (mHandler.getDuration() != 0) { // 重新录制
            checkStartRecording();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stopping here also fixes the duration through stopTick.
        stopRecording();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // One debounce covers all five buttons together.
        if (!isFastClick()) {
            switch (v.getId()) {
                case R.id.platform_video_recording_close: // 关闭
                    checkCloseUI();
                    break;
                case R.id.platform_video_recording_camera_change: // 前后置摄像头切换
                    // Switching is refused while recording; otherwise the existing take is
                    // discarded (timer reset and file deleted) before the camera changes.
                    if (!mRecordingManager.isRecording()) {
                        mHandler.resetTime();
                        deleteFile();
                        switchCamera();
                    } else {
                        AHCustomToast.makeTextShow(this, Toast.LENGTH_SHORT, "正在录制中...");
                    }
                    break;
                case R.id.platform_video_recording_finish:// 完成
                    // While recording, the duration is still 0 (startTick resets it), so
                    // isRecording is checked too; stopRecording runs first so the returned
                    // duration is measured.
                    if (mHandler.getDuration() != 0 || mRecordingManager.isRecording()) {
                        stopRecording();
                        goBack(mHandler.getDuration(), mVideoFilePath);
                    } else {// 未录制视频操作
                        checkRecordedFinish();
                    }
                    break;
                case R.id.platform_video_recording_record: // 录制
                    toggleRecord();
                    break;
                case R.id.platform_video_recording_delete: // 删除
                    // Deletion is offered only when a take exists or one is in progress.
                    if (mHandler.getDuration() != 0 || mRecordingManager.isRecording()) {
                        checkDelete();
                    } else { // 删除未录制视频
                        AHCustomToast.makeTextShow(this, Toast.LENGTH_SHORT, "没有录制");
                    }
                    break;
            }
        }
    }


    private void checkCloseUI() {
        // The negative button gets a null listener, so "否" only closes the dialog.
        AHCustomDialog.showOKAndCancelDialog(
                this,
                "温馨提示",
                "是否放弃录制？",
                "是",
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        stopRecording();
                        deleteFile();
                        goBack();

                    }
                }, "否", null);
    }

    private void checkStartRecording() {
        AHCustomDialog.showOKAndCancelDialog(
                this,
                "温馨提示",
                "录制已停止，确认重新录制？",
                "重新录制",
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The old take's file is deleted before startRecording picks a new path.
                        mHandler.resetTime();
                        deleteFile();
                        startRecording();
                    }
                }, "不再录制", null);
    }

    private void checkDelete() {
        AHCustomDialog.showOKAndCancelDialog(
                this,
                "温馨提示",
                "确认删除？",
                "是",
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Unlike close, deleting keeps the activity open for a new take.
                        stopRecording();
                        mHandler.resetTime();
                        deleteFile();
                        AHCustomToast.makeTextShow(VideoRecordingActivity.this, Toast.LENGTH_LONG, "删除成功");
                    }
                }, "否", null);
    }

    private void checkRecordedFinish() {
        AHCustomDialog.showOKAndCancelDialog(
                this,
                "温馨提示",
                "您还没有录制，是否要取消录制？",
                "是",
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        deleteFile();
                        stopRecording();
                        goBack();
                    }
                }, "否", null);
    }

    /**
     * A failed delete is ignored. The scan afterwards lets the media store update its entry for
     * the removed path.
     */
    private void deleteFile() {
        if (!TextUtils.isEmpty(mVideoFilePath)) {
            File file = new File(mVideoFilePath);
            if (file != null) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MediaScannerConnection.scanFile(this, new String[]{mVideoFilePath}, null, null);
        }
    }

    private void goBack() {
        setResult(RESULT_CANCELED, mIntent);
        finish();
    }

    private void goBack(int duration, String filePath) {
        // The scan makes the new file visible to the media store before the caller receives its
        // path.
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null, null);
        mIntent.putExtra(TOTAL_TIME, duration);
        mIntent.putExtra(VIDEO_PATH, filePath);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    public void onSkinChangedActivity() {

    }

    @Override
    protected void onDestroy() {
        // Null checks are needed because onCreate can finish early without creating either object.
        if (mRecordingManager != null) {
            mRecordingManager.dispose();
            mRecordingManager = null;
        }
        if (mHandler != null) {
            mHandler.stopTick();
            mHandler = null;
        }
        super.onDestroy();
    }

    private class RecordHandler extends Handler {
        /**
         * Message code for the one-second display tick.
         */
        private final static int TIME_TICK = 0x90;
        /**
         * Formats elapsed milliseconds as minutes and seconds once startTick sets UTC, e.g. 75000
         * gives "01:15"; an hour or more wraps, so 3660000 shows "01:00".
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        private boolean isTicking = false;
        /**
         * Wall-clock start of the current take.
         */
        private long currentTimeMillis;

        /**
         * Length in ms of the last stopped take; 0 means no take, set by stopTick and cleared by
         * resetTime.
         */
        private int duration;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    // A tick already queued when timing stopped is dropped here.
                    if (isTicking) {
                        tick();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * 开始计时
         */
        public void startTick() {
            isTicking = true;
            // Resetting clears the previous take's duration while the new one is running.
            resetTime();
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            currentTimeMillis = System.currentTimeMillis();
            tick();
        }

        public void resetTime() {
            duration = 0;
            vTimeTv.setText("00:00");
        }

        private void tick() {
            // Each tick schedules the next one a second later; the text is computed from the start
            // time, so handler delays do not add up in the display.
            vTimeTv.setText(sdf.format(System.currentTimeMillis() - currentTimeMillis));
            sendEmptyMessageDelayed(TIME_TICK, 1000);
        }

        /**
         * 停止计时
         */
        public void stopTick() {
            isTicking = false;
            // The duration is taken from the same start time that the display uses.
            duration = (int) (System.currentTimeMillis() - currentTimeMillis);
            // Cancels the pending tick so the self-rescheduling loop ends.
            removeMessages(TIME_TICK);
        }

        public int getDuration() {
            return duration;
        }
    }
}

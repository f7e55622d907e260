/*
 * Runs one MediaRecorder session over the camera of a CameraManager. startRecording unlocks that
 * camera, sets up an H.264/AAC MPEG-4 recording at the manager's current size and starts it.
 * stopRecording stops the recording and calls releaseRecorder, which frees the recorder and locks
 * the camera again. mRecording guards both start and stop, so one session runs at a time.
 */
package com.calbedor.plugin.uchuang.recorder;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.calbedor.plugin.uchuang.util.LogUtil;

/**
 * Records the open camera of a CameraManager (video + microphone) into an MP4 file with MediaRecorder.
 */
@SuppressWarnings("deprecation")
public class MediaRecorderManager {

    private static final String TAG = "MediaRecorderManager";

    private MediaRecorder mRecorder;
    private Camera mCamera;
    private boolean mRecording;
    private long mStartTime;

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * Starts recording into aFileName.
     *
     * @param aDegree orientation hint of the video
     * @return whether recording started
     */
    public boolean startRecording(CameraManager aCameraManager, String aFileName, int aDegree) {
        // A second start while recording is refused, as is any call without an open camera or a
        // file name.
        if (mRecording || aCameraManager == null || aCameraManager.getCamera() == null || aFileName == null) {
            return false;
        }
        mCamera = aCameraManager.getCamera();
        Size size = aCameraManager.getCurrSize();
        try {
            // MediaRecorder.setCamera can only use a camera after it has been unlocked;
            // releaseRecorder locks it again.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // MediaRecorder needs its sources, then the output format, then the encoders, size,
            // rate and file, then prepare and start; calling these out of order throws
            // IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (size != null) {
                mRecorder.setVideoSize(size.width, size.height);
            }
            // 30 frames per second at 4 * 1024 * 1024 = 4194304 bits per second.
            mRecorder.setVideoFrameRate(30);
            mRecorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            mRecorder.setOrientationHint(aDegree);
            mRecorder.setOutputFile(aFileName);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            mRecording = true;
            LogUtil.d(TAG, "recording to " + aFileName);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "start failed: " + e);
            releaseRecorder();
            return false;
        }
    }

    /** Stops the recording; false when none ran or the file got no valid data. */
    public boolean stopRecording() {
        if (!mRecording) {
            return false;
        }
        // Cleared before stop, so the session counts as over even when stop throws.
        mRecording = false;
        boolean ok = true;
        try {
            // stop throws when no valid data was recorded, for example right after start, and the
            // result is then false.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
            LogUtil.e(TAG, "stop failed: " + e);
        }
        LogUtil.d(TAG, "recorded " + (SystemClock.elapsedRealtime() - mStartTime) + " ms");
        releaseRecorder();
        return ok;
    }

    /** Frees the recorder and hands the camera back to its CameraManager. */
    public void releaseRecorder() {
        mRecording = false;
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Locking hands the camera back for preview. A failure here is only logged, and
                // the reference is dropped anyway.
                mCamera.lock();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "lock: " + e);
            }
            mCamera = null;
        }
    }
}

/*
 * Wraps Camera2 and MediaRecorder for preview and recording. Once the view's surface exists the
 * listener opens the camera, and the device callback starts a preview-only capture session.
 * startRecordingVideo swaps that session for one that feeds both the preview and the recorder, and
 * the recorder itself is started on the UI thread only after that session is configured.
 * stopRecordingVideo closes the session, stops and resets the recorder, and returns to preview.
 * Device and session callbacks run on the handler from startBackgroundThread, so the recording
 * flags are volatile because both threads read and write them.
 */
package com.calbedor.plugin.uchuang.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.calbedor.plugin.uchuang.recorder.DiskHelper;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.view.AutoFitTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Camera2 video recording for VideoRecordingFragment: opens the back or front camera, previews on an
 * AutoFitTextureView, records one MP4 per startRecordingVideo/stopRecordingVideo (video + microphone)
 * with MediaRecorder, and drives the torch.
 */
public class Camera2Manager {

    private static final String TAG = "Camera2Manager";
    /** Orientation hint per rotation value 0..3 the fragment passes (0 back portrait, 2 front portrait). */
    private static final int[] ORIENTATION_HINTS = {90, 0, 270, 180};

    private final Activity mActivity;
    private final AutoFitTextureView mTextureView;
    /**
     * One permit. openCamera takes it and holds it until a StateCallback method or a failure path
     * gives it back. closeCamera blocks on it, so a close issued while an open is still pending
     * waits for that open to finish.
     */
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mRequestBuilder;
    private MediaRecorder mMediaRecorder;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private Size mPreviewSize;
    private Size mVideoSize;
    /**
     * Replaced by the first listed id in openCamera when the device has no camera with this id.
     */
    private String mCameraId = "0";
    private boolean mHasFlash;
    private boolean mFlashOn;
    /**
     * Set on the caller's thread and read in the UI runnable posted from onConfigured; clearing it
     * stops a pending recorder start.
     */
    private volatile boolean mIsRecordingVideo;
    /**
     * True only between a successful MediaRecorder.start and the following stop or reset;
     * stopRecordingVideo calls stop only when this is set.
     */
    private volatile boolean mRecorderStarted;
    private volatile boolean mRecordError;
    private long mRecordStart;
    private String mVideoPath;

    /**
     * Public so the owner can attach it to the view. Returning true from onSurfaceTextureDestroyed
     * lets the view release the SurfaceTexture itself.
     */
    public final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            // The lock is released before the preview is built, so a closeCamera waiting on it can
            // proceed once the device exists.
            mCameraOpenCloseLock.release();
            startPreview();
            if (mTextureView != null) {
                configureTransform(mTextureView.getWidth(), mTextureView.getHeight());
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // Releasing here unblocks a waiting closeCamera. Clearing the field makes startPreview
            // and startRecordingVideo return early until the next open.
            mCameraOpenCloseLock.release();
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            LogUtil.e(TAG, "camera error " + error);
            mCameraOpenCloseLock.release();
            camera.close();
            mCameraDevice = null;
        }
    };

    public Camera2Manager(Activity aActivity, AutoFitTextureView aTextureView) {
        mActivity = aActivity;
        mTextureView = aTextureView;
    }

    public String getCameraId() {
        return mCameraId;
    }

    public boolean isRecordingVideo() {
        return mIsRecordingVideo;
    }

    /** The last recording failed to start or produced no valid file. */
    public boolean isRecordError() {
        return mRecordError;
    }

    public void startBackgroundThread() {
        // Calling this again while the thread exists does nothing.
        if (mBackgroundThread != null) {
            return;
        }
        mBackgroundThread = new HandlerThread("Camera2Background");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    public void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }
        // quitSafely lets messages already queued run before the looper ends. The join waits at
        // most one second, then both fields are cleared so a later start creates a fresh thread.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    private android.hardware.camera2.CameraManager cameraService() {
        return (android.hardware.camera2.CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
    }

    /** Opens the current camera ("0" back unless switched) for a preview of the given view size. */
    public void openCamera(int aWidth, int aHeight) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The microphone permission is needed as well because every recording uses the microphone
        // as its audio source. When either permission is missing, this only logs and leaves the
        // camera closed.
        if (Build.VERSION.SDK_INT >= 23 && (mActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            LogUtil.e(TAG, "camera or microphone permission missing");
            return;
        }
        android.hardware.camera2.CameraManager manager = cameraService();
        try {
            // On timeout the permit was never taken, so returning without a release is correct
            // here.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                LogUtil.e(TAG, "time out waiting to lock camera opening");
                return;
            }
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) {
                // Every early exit after the permit is taken must release it; otherwise the next
                // open or close would block.
                mCameraOpenCloseLock.release();
                return;
            }
            if (!Arrays.asList(ids).contains(mCameraId)) {
                mCameraId = ids[0];
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            mHasFlash = flash != null && flash;
            // A missing configuration map leaves both arrays null, and the choose methods then
            // fall back to 1280x720 for video and reuse the video size for preview.
            Size[] recorderSizes = map != null ? map.getOutputSizes(MediaRecorder.class) : null;
            Size[] previewSizes = map != null ? map.getOutputSizes(SurfaceTexture.class) : null;
            mVideoSize = chooseVideoSize(recorderSizes);
            mPreviewSize = choosePreviewSize(previewSizes, mVideoSize);
            // Width and height are swapped relative to the preview size, so a 1280x720 preview is
            // passed as (720, 1280).
            mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            configureTransform(aWidth, aHeight);
            // A single recorder is kept across recordings and reset after each one, and only
            // closeCamera releases it.
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            // The permit stays taken until mStateCallback reports opened, disconnected or error.
            manager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            LogUtil.e(TAG, "open camera failed: " + e);
            mCameraOpenCloseLock.release();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void closeCamera() {
        try {
            mCameraOpenCloseLock.acquire();
            // The session is closed before the device. The recorder is released last, and the
            // recording flags are cleared with it.
            closeSession();
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
                mRecorderStarted = false;
                mIsRecordingVideo = false;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            mCameraOpenCloseLock.release();
        }
    }

    /** Closes the current camera and opens the one facing the other way. */
    public void switchCamera(int aWidth, int aHeight) {
        // Switching is ignored while a recording runs.
        if (mIsRecordingVideo) {
            return;
        }
        int want = isFront() ? CameraMetadata.LENS_FACING_BACK : CameraMetadata.LENS_FACING_FRONT;
        try {
            android.hardware.camera2.CameraManager manager = cameraService();
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == want) {
                    // Uses the first camera whose facing matches. If none matches, the current
                    // camera stays open and nothing changes.
                    closeCamera();
                    mCameraId = id;
                    openCamera(aWidth, aHeight);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            LogUtil.e(TAG, "switch failed: " + e);
        }
    }

    private boolean isFront() {
        try {
            // When characteristics cannot be read, id "1" is treated as the front camera.
            Integer facing = cameraService().getCameraCharacteristics(mCameraId).get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraMetadata.LENS_FACING_FRONT;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return "1".equals(mCameraId);
        }
    }

    /** Torch on or off (back camera with a flash only). */
    public void setFlashMode(boolean aOn) {
        // Stored even when no session exists, so the choice carries over into every later preview
        // or recording session once onConfigured calls updateRepeatingRequest.
        mFlashOn = aOn;
        updateRepeatingRequest();
    }

    private void startPreview() {
        // Returns early until both the device and the view's surface exist. Whichever of the two
        // arrives second triggers the preview.
        if (mCameraDevice == null || !mTextureView.isAvailable() || mPreviewSize == null) {
            return;
        }
        try {
            // Only one session per device is kept. The new one is stored asynchronously in
            // SessionCallback.onConfigured, which also starts the repeating request.
            closeSession();
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            // The buffer matches the chosen preview size so the camera output is not scaled to the
            // view's size.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            mRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mRequestBuilder.addTarget(previewSurface);
            mCameraDevice.createCaptureSession(Arrays.asList(previewSurface), new SessionCallback(false), mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            LogUtil.e(TAG, "preview failed: " + e);
        }
    }

    private void updateRepeatingRequest() {
        // Before a session is configured this is a no-op; the flash setting is applied later from
        // onConfigured.
        if (mSession == null || mRequestBuilder == null) {
            return;
        }
        try {
            mRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            // The torch is requested only when the open camera reports a flash unit, so asking for
            // it on a camera without one keeps it off.
            mRequestBuilder.set(CaptureRequest.FLASH_MODE, mHasFlash && mFlashOn
                    ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
            mSession.setRepeatingRequest(mRequestBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            LogUtil.e(TAG, "repeating request failed: " + e);
        }
    }

    private void closeSession() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
    }

    /**
     * Starts recording a new file: the empty file VideoRecordingFragment has just created with
     * DiskHelper.createVideoFilePath() (the newest empty one in the video folder), or a new one.
     *
     * @param aBackRotation rotation value 0..3 used when the back camera is open
     * @param aFaceRotation rotation value 0..3 used when the front camera is open
     */
    public void startRecordingVideo(int aBackRotation, int aFaceRotation) {
        mRecordError = false;
        if (mCameraDevice == null || !mTextureView.isAvailable() || mPreviewSize == null || mIsRecordingVideo) {
            // Only a missing device counts as an error. A view that is not ready, or a recording
            // already running, just returns.
            mRecordError = mCameraDevice == null;
            return;
        }
        mVideoPath = newestEmptyVideoFile();
        // A null path from DiskHelper.createVideoFilePath ends the attempt as an error before the
        // session is touched.
        if (mVideoPath == null) {
            mRecordError = true;
            return;
        }
        try {
            closeSession();
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            // MediaRecorder requires this order: sources, then output format, then file and
            // encoding parameters, then encoders, then prepare. A different order throws
            // IllegalStateException, which the catch below turns into a record error.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setOutputFile(mVideoPath);
            // 4 * 1024 * 1024 = 4,194,304 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setVideoSize(mVideoSize.getWidth(), mVideoSize.getHeight());
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // For example, back camera with rotation value 0 gives hint 90, and front camera with
            // value 2 gives 270.
            mMediaRecorder.setOrientationHint(ORIENTATION_HINTS[(isFront() ? aFaceRotation : aBackRotation) & 3]);
            // prepare must come before getSurface, which supplies the surface the record request
            // targets.
            mMediaRecorder.prepare();

            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            List<Surface> surfaces = new ArrayList<>();
            Surface previewSurface = new Surface(texture);
            Surface recorderSurface = mMediaRecorder.getSurface();
            surfaces.add(previewSurface);
            surfaces.add(recorderSurface);
            mRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            mRequestBuilder.addTarget(previewSurface);
            mRequestBuilder.addTarget(recorderSurface);
            // Set before the session exists so the runnable posted from onConfigured sees a
            // recording in progress. The recorder has not started yet.
            mIsRecordingVideo = true;
            mCameraDevice.createCaptureSession(surfaces, new SessionCallback(true), mBackgroundHandler);
        } catch (Exception e) {
            LogUtil.e(TAG, "start recording failed: " + e);
            mIsRecordingVideo = false;
            mRecordError = true;
            if (mMediaRecorder != null) {
                mMediaRecorder.reset();
            }
            startPreview();
        }
    }

    public void stopRecordingVideo() {
        if (!mIsRecordingVideo) {
            return;
        }
        // Cleared first so a recorder start still queued on the UI thread returns without
        // starting.
        mIsRecordingVideo = false;
        closeSession();
        if (mMediaRecorder != null) {
            // A recorder that never started has no file content, so it is marked as an error. stop
            // itself throws RuntimeException when no valid data was recorded.
            if (mRecorderStarted) {
                try {
                    mMediaRecorder.stop();
                    LogUtil.d(TAG, "recorded " + (SystemClock.elapsedRealtime() - mRecordStart) + " ms to " + mVideoPath);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "stop failed, no valid video: " + e);
                    mRecordError = true;
                }
            } else {
                mRecordError = true;
            }
            mRecorderStarted = false;
            // Returns the recorder to its initial state so the next startRecordingVideo can set it
            // up again.
            mMediaRecorder.reset();
        }
        startPreview();
    }

    private String newestEmptyVideoFile() {
        // Picks the zero-length .mp4 whose name sorts highest, so with empty files a.mp4 and b.mp4
        // the result is b.mp4. With no match, an unreadable folder or a null folder, a new path
        // from DiskHelper is used, which may be null.
        String dir = DiskHelper.creatFilePath("video_publish");
        File[] files = dir == null ? null : new File(dir).listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.length() == 0 && f.getName().endsWith(".mp4")
                        && (newest == null || f.getName().compareTo(newest.getName()) > 0)) {
                    newest = f;
                }
            }
        }
        return newest != null ? newest.getAbsolutePath() : DiskHelper.createVideoFilePath();
    }

    /**
     * mRecord tells a recording session, which must start the recorder and must stop recording on
     * failure, from a preview session.
     */
    private class SessionCallback extends CameraCaptureSession.StateCallback {
        private final boolean mRecord;

        SessionCallback(boolean aRecord) {
            mRecord = aRecord;
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // If the camera was closed while the session was configuring, the session is not kept.
            if (mCameraDevice == null) {
                return;
            }
            mSession = session;
            updateRepeatingRequest();
            if (mRecord) {
                // The recorder is started on the UI thread, after the session is already sending
                // frames to its surface.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because stopRecordingVideo or closeCamera may have run
                        // between posting and running.
                        if (!mIsRecordingVideo || mMediaRecorder == null) {
                            return;
                        }
                        try {
                            mMediaRecorder.start();
                            mRecorderStarted = true;
                            mRecordStart = SystemClock.elapsedRealtime();
                        } catch (RuntimeException e) {
                            LogUtil.e(TAG, "recorder start failed: " + e);
                            mRecordError = true;
                            // With mRecorderStarted still false, this resets the recorder and
                            // restarts the preview without calling stop.
                            stopRecordingVideo();
                        }
                    }
                });
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            LogUtil.e(TAG, "session configuration failed");
            // A failed preview session is only logged. A failed recording session ends the
            // recording as an error.
            if (mRecord) {
                mRecordError = true;
                stopRecordingVideo();
            }
        }
    }

    /**
     * Keeps the first 16:9 size at most 1920 wide, then the first size at most 1920 wide, then the
     * last size, all in the camera's listed order. For example, 1920x1080 passes because 1920*9 =
     * 1080*16 = 17280. With no sizes listed, it returns 1280x720.
     */
    private static Size chooseVideoSize(Size[] aChoices) {
        if (aChoices == null || aChoices.length == 0) {
            return new Size(1280, 720);
        }
        for (Size size : aChoices) {
            if (size.getWidth() * 9 == size.getHeight() * 16 && size.getWidth() <= 1920) {
                return size;
            }
        }
        for (Size size : aChoices) {
            if (size.getWidth() <= 1920) {
                return size;
            }
        }
        return aChoices[aChoices.length - 1];
    }

    /** The smallest preview size of the video's aspect ratio that is at least 720 px high, else the largest. */
    private static Size choosePreviewSize(Size[] aChoices, Size aAspect) {
        if (aChoices == null || aChoices.length == 0) {
            return aAspect;
        }
        // For a 1920x1080 video and choices 640x480, 1280x720 and 1920x1080, only the 16:9 sizes
        // match (720*1920 = 1280*1080). 1280x720 wins as the narrowest with height of at least
        // min(720, 1080) = 720. The products use long so large sizes cannot overflow int.
        Size best = null;
        Size largest = aChoices[0];
        for (Size s : aChoices) {
            if ((long) s.getWidth() * s.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                largest = s;
            }
            if ((long) s.getHeight() * aAspect.getWidth() == (long) s.getWidth() * aAspect.getHeight()
                    && s.getHeight() >= Math.min(720, aAspect.getHeight())
                    && (best == null || s.getWidth() < best.getWidth())) {
                best = s;
            }
        }
        return best != null ? best : largest;
    }

    /** Keeps the preview upright and filling the view when the display is turned to landscape. */
    private void configureTransform(int aViewWidth, int aViewHeight) {
        // A zero view size, or a call before openCamera has chosen a preview size, leaves the
        // transform unchanged.
        if (mTextureView == null || mPreviewSize == null || mActivity == null || aViewWidth == 0 || aViewHeight == 0) {
            return;
        }
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, aViewWidth, aViewHeight);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // In portrait rotations the identity matrix is applied, which clears any earlier landscape
        // transform.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger of the two ratios is used so the preview fills the view and the overflow
            // is cropped instead of leaving bars.
            float scale = Math.max((float) aViewHeight / mPreviewSize.getHeight(), (float) aViewWidth / mPreviewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 (1) gives -90 degrees and ROTATION_270 (3) gives +90 degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        mTextureView.setTransform(matrix);
    }
}

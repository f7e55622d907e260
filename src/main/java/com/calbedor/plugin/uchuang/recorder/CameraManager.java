/*
 * Owns one android.hardware.Camera at a time. openCamera releases any camera already held, opens
 * the first camera whose facing matches mFacing, and applies the preview size chosen by the
 * SizeFilter, continuous-video focus, a recording hint and a display rotation. startCameraPreview
 * then draws into a SurfaceHolder, and stopCameraPreview and releaseCamera undo those steps in
 * reverse. switchCamera flips mFacing and reopens. A recorder takes the open Camera and its size
 * through getCamera and getCurrSize.
 */
package com.calbedor.plugin.uchuang.recorder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.calbedor.plugin.uchuang.util.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * Opens one camera (android.hardware.Camera) for video: picks the preview size through the caller's
 * SizeFilter, turns the preview upright, previews on a SurfaceHolder and switches between back and front.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private static final String TAG = "CameraManager";

    /** Chooses the preview / video size among the camera's supported sizes. */
    public interface SizeFilter {
        Size onSelectOneSize(List<Camera.Size> sizes);
    }

    private final SizeFilter mSizeFilter;
    private Camera mCamera;
    /**
     * Stays -1 until the first openCamera, and getRecorderHintOrientation returns 0 while it is
     * negative.
     */
    private int mCameraId = -1;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Size mCurrSize;
    /**
     * Records whether startPreview ran, so stopPreview is only called on a running preview.
     */
    private boolean mPreviewing;

    public CameraManager(SizeFilter aSizeFilter) {
        mSizeFilter = aSizeFilter;
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Opens the camera of the current facing (the back one first).
     *
     * @param aDisplayRotation 1 portrait, 0 landscape
     * @throws RuntimeException when no camera can be opened
     */
    public void openCamera(int aDisplayRotation) {
        // Any camera already held is freed first, so reopening never keeps the previous Camera
        // open.
        releaseCamera();
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new RuntimeException("no camera");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to camera 0 when no camera has the wanted facing; mFacing is then reset from
        // that camera's info so it matches the camera that is really open.
        mCameraId = 0;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                mCameraId = i;
                break;
            }
        }
        Camera.getCameraInfo(mCameraId, info);
        mFacing = info.facing;
        mCamera = Camera.open(mCameraId);

        Camera.Parameters params = mCamera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        // The filter must return a size, not null, because its width and height go straight into
        // the parameters; without a filter 1280x720 is used as is.
        mCurrSize = mSizeFilter != null ? mSizeFilter.onSelectOneSize(sizes) : new Size(1280, 720);
        params.setPreviewSize(mCurrSize.width, mCurrSize.height);
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        params.setRecordingHint(true);
        // A rejected parameter set is only logged, so the camera stays open without these settings
        // while mCurrSize still reports the chosen size.
        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "setParameters: " + e);
        }
        // degrees is the screen turn: 0 for portrait (aDisplayRotation 1) and 90 for any other
        // value.
        int degrees = aDisplayRotation == 1 ? 0 : 90;
        // The front camera's angle is computed and then negated to undo its mirroring; e.g. a back
        // sensor at 90 in portrait gives (90 - 0 + 360) % 360 = 90, and a front sensor at 270 in
        // portrait gives (360 - 270) % 360 = 90.
        int result = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        mCamera.setDisplayOrientation(result);
        LogUtil.d(TAG, "opened camera " + mCameraId + " size " + mCurrSize);
    }

    /** Opens the other camera (back / front) in place of the current one. */
    public void switchCamera(int aDisplayRotation) {
        // The preview is stopped before the facing is flipped. openCamera then releases the old
        // camera and opens the other one, and the caller must start the preview again.
        stopCameraPreview();
        mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera(aDisplayRotation);
    }

    public Size getCurrSize() {
        return mCurrSize;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public boolean isFrontCamera() {
        return mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * The MediaRecorder orientation hint that plays the video upright.
     *
     * @param aLandscape the device is held in landscape (turned 90 degrees)
     */
    public int getRecorderHintOrientation(boolean aLandscape) {
        // Before any camera has been opened there is no sensor angle to use, so no rotation is
        // hinted.
        if (mCameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees = aLandscape ? 90 : 0;
        // A back camera adds the device turn, e.g. 90 + 90 = 180 in landscape, while a front
        // camera subtracts it, e.g. (270 - 90 + 360) % 360 = 180.
        return mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation - degrees + 360) % 360
                : (info.orientation + degrees) % 360;
    }

    public void startCameraPreview(SurfaceHolder aHolder) {
        if (mCamera == null || aHolder == null) {
            return;
        }
        try {
            // A running preview is stopped first so the camera can be moved to the new holder.
            if (mPreviewing) {
                mCamera.stopPreview();
            }
            mCamera.setPreviewDisplay(aHolder);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "startPreview: " + e);
        }
    }

    public void stopCameraPreview() {
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "stopPreview: " + e);
            }
        }
        // Cleared even when stopPreview failed or no camera is open, so the next start does not
        // try to stop again.
        mPreviewing = false;
    }

    public void releaseCamera() {
        // The preview is stopped before release, and mCamera is set to null so later calls skip
        // it.
        stopCameraPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
}

/*
 * Runs camera preview and video recording on a surface view by pairing a camera manager with a
 * media recorder manager. The constructor opens the camera in portrait and registers for surface
 * callbacks. The preview is started on surface changes, and it is stopped with the camera released
 * when the surface is destroyed. Recording, camera switching and disposal all go through the two
 * managers, and the listener hears whether each camera open worked. The class is also the camera
 * manager's size filter and picks a roughly 16:9 size.
 */
package com.calbedor.plugin.uchuang.recorder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.calbedor.mainlib.common.util.LogUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 视频录制管理类
 *
 */

/**
 * 注释：当前录制类只是针对 当前车家号视频录制的，其它地方如果用的定制的类。请不要用当前录制类。
 */
public class VideoRecordingManager implements SurfaceHolder.Callback, CameraManager.SizeFilter{

    private AdaptiveSurfaceView videoView;
    //录屏器
    private MediaRecorderManager recorderManager;
    //回调接口
    private VideoRecordingListener recordingListener;
    //摄像头管理类
    private CameraManager cameraManager;

    /**
     * 录制回调接口
     */
    public interface VideoRecordingListener {
        /**
         * 打开摄像头是否成功
         *
         * @param isOpenSuccess    true/false
         */
        void onOpenCamera(boolean isOpenSuccess);
    }

    /**
     * 构造方法
     */
    public VideoRecordingManager(AdaptiveSurfaceView videoView, VideoRecordingListener recordingListener) {
        this.videoView = videoView;
        this.recorderManager = new MediaRecorderManager();
        this.recordingListener = recordingListener;

        // The camera manager receives this object, which implements its SizeFilter through
        // onSelectOneSize.
        cameraManager = new CameraManager(this);

        // If opening the camera throws, the surface callback is never added, so no preview will
        // start from surface events, and the listener gets false.
        try {
            cameraManager.openCamera(getDisplayRotation());
            videoView.getHolder().addCallback(this);

            recordingListener.onOpenCamera(true);
        } catch (Exception e) {
            recordingListener.onOpenCamera(false);
            e.printStackTrace();
        }
    }

    /**
     * 开始录制，录制到传入的文件路径
     *
     * @return 开始录制是否成功 true/false
     */
    public boolean startRecording(String fileName) {
        int degree = cameraManager.getRecorderHintOrientation(false);   // 录制角度
        return recorderManager.startRecording(cameraManager, fileName, degree);
    }

    /**
     * 停止录制
     */
    public boolean stopRecording() {
        return recorderManager.stopRecording();
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        LogUtil.v("video_recorder", "VideoRecordingManager--switchCamera(");
        try {
            // Any running recording is stopped first. On any exception the recorder and camera are
            // both released and the listener gets false.
            recorderManager.stopRecording();
            cameraManager.switchCamera(getDisplayRotation());

            Size videoSize = cameraManager.getCurrSize();
            // The view is resized to the new camera's current size before the preview restarts on
            // its holder.
            videoView.setPreviewSize(videoSize);
            cameraManager.startCameraPreview(videoView.getHolder());

            recordingListener.onOpenCamera(true);
        } catch (Exception e) {
            recorderManager.releaseRecorder();
            cameraManager.stopCameraPreview();
            cameraManager.releaseCamera();

            recordingListener.onOpenCamera(false);
            e.printStackTrace();
        }
    }

    /**
     * 获取CameraManager相机管理器
     *
     * @return CameraManager
     */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void dispose() {
        videoView = null;
        recorderManager.releaseRecorder();
        cameraManager.releaseCamera();
        recordingListener = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogUtil.v("video_recorder", "VideoRecordingManager--surfaceCreated(");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogUtil.v("video_recorder", "VideoRecordingManager--surfaceChanged(");
        // Each surface size change restarts the preview, and this is the only callback that starts
        // it.
        cameraManager.startCameraPreview(videoView.getHolder());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtil.v("video_recorder", "VideoRecordingManager--surfaceDestroyed(");
        recorderManager.stopRecording();
        cameraManager.stopCameraPreview();
        cameraManager.releaseCamera();
    }

    /**
     * 是否正在录屏中
     */
    public boolean isRecording() {
        return recorderManager != null && recorderManager.isRecording();
    }

    @Override
    public Size onSelectOneSize(List<Camera.Size> sizes) {
        // Scans the sizes in list order and returns the first whose width/height ratio lies
        // strictly between 1.6 and 1.9. For example, 1920x1080 gives 1.78 and is chosen, while
        // 640x480 gives 1.33 and is skipped. A null or empty list, or one with no match, yields
        // 1280x720.
        Size size = new Size(1280, 720);
        if (sizes != null && !sizes.isEmpty()){
            // 取第一个宽高比接近 16:9 的尺寸
            for (Camera.Size cameraSize : sizes){
                float p = (float) cameraSize.width / cameraSize.height;
                if (p < 1.8 && p > 1.7){
                    return new Size(cameraSize);
                }
                if (p < 1.9 && p > 1.6){
                    return new Size(cameraSize);
                }
            }
        }
        return size;
    }

    /**
     * 获取屏幕旋转方向
     *
     * @return 0横屏 1竖屏
     */
    private int getDisplayRotation() {
        // Always 1, so the camera is both opened and switched as portrait.
        return 1;
    }
}

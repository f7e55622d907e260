/*
 * Uploads a list of local images one at a time on a dedicated background looper, collecting every
 * result the server returns before reporting once. uploadImage(Context, int, List, ResultResponse)
 * stores the paths and source, starts a HandlerThread and posts the first upload. Each network
 * callback sends a status message to that thread's handler, whose callback moves currentIndex
 * forward and starts the next image, finishes, or reports failure. The source value decides which
 * servant sends each request, and release() stops message handling and frees both servants.
 */
package com.calbedor.plugin.uchuang.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.UploadImage;
import com.calbedor.plugin.uchuang.constant.PublishArticleType;
import com.calbedor.plugin.uchuang.servant.UploadImageServant;
import com.calbedor.plugin.uchuang.servant.UploadServant;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.ListUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传管理类，循环上传多张图片，便于管理上传进度
 */
class UploadImageManager {
    /**成功*/
    private static final int UPLOAD_SUCCESS_IMG = 0;
    /**图片上传失败*/
    private static final int UPLOAD_FAILED_IMG = 1;
    /**网络异常*/
    private static final int UPLOAD_NET_ERROR_IMG = 2;
    /**计数器*/
    private int currentIndex = 0;
    /**图片数量*/
    private int imageSize = 0;
    /**上传图片地址*/
    private List<String> mImagePaths = new ArrayList<>();
    /**上传结果*/
    private List<UploadImage> mUploadImages = new ArrayList<>();
    /**数据解析类*/
    private UploadServant mUploadServant;
    /**数据解析类*/
    private UploadImageServant mUploadImageServant;
    /**上传线程Handler*/
    private Handler mHandler;
    /**结果回调*/
    private ResultResponse mResponse;
    /**pause标记*/
    private boolean mPaused = false;
    /**图片来源*/
    private int mFromSource;

    /**
     * Notified at most once per run through this class: onSuccess with the collected results after
     * the last image, or onFailure with STATUS_FAILED or STATUS_NET_ERROR on the first problem.
     */
    public interface ResultResponse {
        /** 上传失败：1图片失败 */
        int STATUS_FAILED = 1;
        /** 上传失败：0网络原因导致失败 */
        int STATUS_NET_ERROR = 0;
        void onSuccess(List<UploadImage> mUploadImages);
        void onFailure(int status);
    }

    /**
     * @param context 上下文
     * @param fromSource 图片来源，发表文章 发表图说 回答问题 提问
     * @param paths 待上传的文件地址
     * @param responseListener 上传结果监听器
     */
    void uploadImage(final Context context, int fromSource, List<String> paths, ResultResponse responseListener) {
        // Clears a pause left by an earlier release() so messages from this run are handled.
        mPaused = false;
        // Paths are appended to any kept from an earlier call on this instance, and imageSize
        // below counts the whole list.
        mImagePaths.addAll(paths);
        // Nothing starts and no callback is made when no paths are given or there is no listener.
        if (ListUtils.equalsNull(mImagePaths) || responseListener == null) {
            return;
        }
        mFromSource = fromSource;
        this.mResponse = responseListener;
        imageSize = mImagePaths.size();
        // Each call starts its own looper thread, which ends only when quitLoop() runs.
        HandlerThread handlerThread = new HandlerThread("UploadImageThread");
        handlerThread.start();
        Handler.Callback mCallBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Once release() has set mPaused, messages from requests still in flight are
                // dropped.
                if (mPaused){
                    return true;
                }
                switch (msg.what) {
                    case UPLOAD_SUCCESS_IMG:
                        // currentIndex counts finished images; with 3 paths, the third success
                        // makes it 3, equal to imageSize, so results are reported instead of a
                        // fourth request starting.
                        currentIndex++;
                        if (currentIndex >= imageSize) {
                            onSuccess(mUploadImages);
                            return true;
                        }
                        // Same source dispatch as the first upload, so every image in a run goes
                        // through the same servant.
                        if (mFromSource == PublishArticleType.TypeArticle.pubishArticle) {
                            uploadImage(context, mImagePaths.get(currentIndex));
                        } else if (mFromSource == PublishArticleType.TypeArticle.publishPicture
                                || mFromSource == PublishArticleType.TypeArticle.answer
                                || mFromSource == PublishArticleType.TypeArticle.question) {
                            upload(context, mImagePaths.get(currentIndex));
                        }
                        break;
                    case UPLOAD_FAILED_IMG:
                        // The first failed image ends the run and later images are not attempted.
                        onFailure(ResultResponse.STATUS_FAILED);
                        break;
                    case UPLOAD_NET_ERROR_IMG:
                        onFailure(ResultResponse.STATUS_NET_ERROR);
                        break;
                }
                return true;
            }
        };
        if (handlerThread == null && mPaused) {
            return;
        }
        // Binding to the new thread's looper makes handleMessage and the first upload run there,
        // off the caller's thread.
        mHandler = new Handler(handlerThread.getLooper(), mCallBack);
        // Starts the chain with the image at currentIndex (0 on a fresh instance); every later
        // image is started from the UPLOAD_SUCCESS_IMG case.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFromSource == PublishArticleType.TypeArticle.pubishArticle) {
                    uploadImage(context, mImagePaths.get(currentIndex));
                } else if (mFromSource == PublishArticleType.TypeArticle.publishPicture
                        || mFromSource == PublishArticleType.TypeArticle.answer
                        || mFromSource == PublishArticleType.TypeArticle.question) {
                    upload(context, mImagePaths.get(currentIndex));
                }
            }
        });
    }

    /**
     * 成功回调
     * @param uploadImages
     */
    private void onSuccess(List<UploadImage> uploadImages) {
        // The looper is quit before the listener is called, so no further queued message is
        // handled; the listener runs on the upload thread.
        quitLoop();
        if (mResponse != null) {
            mResponse.onSuccess(uploadImages);
        }
    }

    /**
     * 错误回调
     * @param status
     */
    private void onFailure(int status) {
        quitLoop();
        if (mResponse != null) {
            mResponse.onFailure(status);
        }
    }

    /**
     * quit() discards pending messages and ends the HandlerThread; mHandler is still null if
     * uploadImage returned early.
     */
    private void quitLoop() {
        if (mHandler != null) {
            mHandler.getLooper().quit();
        }
    }

    /**
     * 发表文章
     * @param context
     * @param path 图片路径
     */
    private void uploadImage(final Context context, String path) {
        // A new servant is made per image and the field keeps only the latest, which is the one
        // release() hands to RequestUtil.
        mUploadServant = new UploadServant();
        int rotRate = ImagesUtils.getExifOrientation(path);
        // The EXIF orientation goes with the path to ImagesUtils.savePcitureForRaw, and the path
        // it returns is what gets uploaded.
        String urlPath = saveCacheForRaw(context, rotRate, path);
        mUploadServant.uploadImage(UserHelper.getUser().getUserToken(), urlPath, new ResponseListener<List<UploadImage>>() {
            @Override
            public void onReceiveData(List<UploadImage> data, EDataFrom eDataFrom, Object o) {
                // A reply that ListUtils.equalsNull rejects counts as an image failure
                // (STATUS_FAILED), not a network error.
                if (ListUtils.equalsNull(data)) {
                    mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
                } else {
                    // Results are appended in upload order, and the message moves the next step
                    // back onto the handler thread.
                    mUploadImages.addAll(data);
                    mHandler.sendEmptyMessage(UPLOAD_SUCCESS_IMG);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                // Any request error is reported as STATUS_NET_ERROR.
                mHandler.sendEmptyMessage(UPLOAD_NET_ERROR_IMG);
            }
        });
    }

    /**
     * 上传图片
     * @param context
     * @param imagePath 图片路径
     */
    private void upload(final Context context, String imagePath) {
        // Same flow as the article path, but through UploadImageServant, which serves picture
        // posts, answers and questions.
        mUploadImageServant = new UploadImageServant();
        int rotRate = ImagesUtils.getExifOrientation(imagePath);
        String urlPath = saveCacheForRaw(context, rotRate, imagePath);
        mUploadImageServant.uploadImage(UserHelper.getUser().getUserToken(), urlPath, new ResponseListener<List<UploadImage>>() {
            @Override
            public void onReceiveData(List<UploadImage> data, EDataFrom eDataFrom, Object o) {
                if (ListUtils.equalsNull(data)) {
                    mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
                } else {
                    mUploadImages.addAll(data);
                    mHandler.sendEmptyMessage(UPLOAD_SUCCESS_IMG);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                mHandler.sendEmptyMessage(UPLOAD_NET_ERROR_IMG);
            }
        });
    }

    /**
     * 裁剪图片
     */
    private String saveCacheForRaw(Context con, int rotRate, String mImagePath) {
        return ImagesUtils.savePcitureForRaw(con, rotRate, mImagePath);
    }

    /**
     * Sets the flag first so handleMessage ignores late messages, then quits the looper, removes
     * queued messages and passes both servants to RequestUtil.releaseRequest.
     */
    public void release() {
        mPaused = true;
        quitLoop();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        RequestUtil.releaseRequest(mUploadServant);
        RequestUtil.releaseRequest(mUploadImageServant);
    }
}

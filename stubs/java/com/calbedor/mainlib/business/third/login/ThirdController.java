/**
 * Stand-in for the host app's ThirdController (com.calbedor.mainlib.business.third.login): direct shares to QQ and WeChat
 * through the third-party SDK. No share app is started: a share is pending until it is answered, which the stand-in does
 * on the next main-loop turn with onComplete, or onActivityResult does earlier (RESULT_OK complete, otherwise cancel).
 */
package com.calbedor.mainlib.business.third.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ThirdController {
    private static final String TAG = "ThirdController";
    private static volatile ThirdController sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IF.UMengListener mPendingListener;
    private SHARE_MEDIA mPendingMedia;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            answer(Activity.RESULT_OK, null);
        }
    };

    public static ThirdController getInstance() {
        if (sInstance == null) {
            synchronized (ThirdController.class) {
                if (sInstance == null) {
                    sInstance = new ThirdController();
                }
            }
        }
        return sInstance;
    }

    /**
     * The activity argument goes unused in all three direct shares, since nothing is handed to the
     * share SDK. The real controller needs it there, because UMeng's share call takes an activity
     * to open QQ or WeChat. Title, text, image and URL are only logged.
     */
    public void directShareToQQ(Activity activity, String title, String text, UMImage image, String url, IF.UMengListener listener) {
        share(SHARE_MEDIA.QQ, title, text, image, url, listener);
    }

    public void directShareToWX(Activity activity, String title, String text, UMImage image, String url, IF.UMengListener listener) {
        share(SHARE_MEDIA.WEIXIN, title, text, image, url, listener);
    }

    public void directShareToWXCircle(Activity activity, String title, String text, UMImage image, String url, IF.UMengListener listener) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, title, text, image, url, listener);
    }

    /** Hands an activity result to the pending share. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mPendingListener != null) {
            mHandler.removeCallbacks(mComplete);
            answer(resultCode, data);
        }
    }

    private void share(SHARE_MEDIA media, String title, String text, UMImage image, String url, IF.UMengListener listener) {
        Log.d(TAG, "share to " + media + ": " + title + " / " + text + " " + url + " " + image);
        mHandler.removeCallbacks(mComplete);
        mPendingListener = listener;
        mPendingMedia = media;
        mHandler.post(mComplete);
    }

    private void answer(int resultCode, Intent data) {
        IF.UMengListener listener = mPendingListener;
        SHARE_MEDIA media = mPendingMedia;
        mPendingListener = null;
        mPendingMedia = null;
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null && data.getExtras() != null ? data.getExtras() : new Bundle(), media);
        } else {
            listener.onCancel(media);
        }
    }
}

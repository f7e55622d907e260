/** Stand-in for the host app's AHShare (com.calbedor.mainlib.business.view.share): shares straight to one platform without the drawer; the callback hears onStart and, once the (stand-in) share has gone out, onComplete. */
package com.calbedor.mainlib.business.view.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;

import java.util.Map;

public class AHShare {
    private static final String TAG = "AHShare";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private AHBaseShareDrawer.ShareCallback mCallback;

    public AHShare(Activity activity) {
        mActivity = activity;
    }

    /** url with params appended as query parameters (null params: url unchanged). */
    public String generateUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    public void setShareCallback(AHBaseShareDrawer.ShareCallback callback) {
        mCallback = callback;
    }

    public void shareToQQ(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.QQ, info);
    }

    public void shareToSina(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.Sina, info);
    }

    public void shareToWechat(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.Wechat, info);
    }

    public void shareToWechatFriends(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.Wechatfriends, info);
    }

    private void share(final AHBaseShareDrawer.SharePlatform platform, ShareInfoBean info) {
        final AHBaseShareDrawer.ShareCallback callback = mCallback;
        if (callback != null) {
            callback.onStart(platform);
        }
        Log.d(TAG, "share to " + platform + ": " + info);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(platform);
                }
            }
        });
    }

    /** Results of share apps started for a result; the stand-in starts none. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
    }
}

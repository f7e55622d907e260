/**
 * Stand-in for the host app's AHBaseShareDrawer (com.calbedor.ahshare): the share drawer. The view itself stays hidden
 * in its layout; openDrawer() shows a plain dialog listing the share targets. A choice goes to the interceptor, then
 * the callback hears onStart and, once the (stand-in) share has gone out, onComplete with the chosen platform.
 */
package com.calbedor.ahshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.EnumSet;
import java.util.Set;

public class AHBaseShareDrawer extends FrameLayout {
    private static final String TAG = "AHShareDrawer";

    /** Share targets; value() is the code the host puts in links ("go") and reports. */
    public enum SharePlatform {
        Wechat(1, "微信好友"), Wechatfriends(2, "朋友圈"), QQ(3, "QQ"), QQzone(4, "QQ空间"), Sina(5, "新浪微博"),
        Alipay(6, "支付宝"), CarFriend(7, "车友圈"), MyUpdate(8, "我的动态");

        private final int mValue;
        private final String mLabel;

        SharePlatform(int value, String label) {
            mValue = value;
            mLabel = label;
        }

        public int value() {
            return mValue;
        }

        public String label() {
            return mLabel;
        }
    }

    /** Hears the share of a chosen platform. */
    public interface ShareCallback {
        void onStart(SharePlatform platform);

        void onError(SharePlatform platform, Throwable throwable);

        void onComplete(SharePlatform platform);

        void onCancel(SharePlatform platform);
    }

    /** Sees (and may change) what is shared once a platform is chosen, before sharing. */
    public interface ShareClickInteceptor {
        void intercept(SharePlatform platform, ShareInfoBean shareInfoBean);
    }

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<SharePlatform> mPlatforms = EnumSet.noneOf(SharePlatform.class);
    protected ShareInfoBean mShareInfo;
    private ShareClickInteceptor mInterceptor;
    private ShareCallback mCallback;
    private String mImageUrlLogo;
    private Dialog mDialog;

    public AHBaseShareDrawer(Context context) {
        this(context, null);
    }

    public AHBaseShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        resetSharePlatform();
    }

    public void setShareInfo(ShareInfoBean shareInfo, ShareClickInteceptor interceptor, ShareCallback callback) {
        mShareInfo = shareInfo;
        mInterceptor = interceptor;
        mCallback = callback;
    }

    /** The picture shared when the share info has none. */
    public void setImageUrlLogo(String url) {
        mImageUrlLogo = url;
    }

    /** Back to the usual targets: WeChat, Moments, QQ, QQ zone, Weibo. */
    public void resetSharePlatform() {
        mPlatforms.clear();
        mPlatforms.add(SharePlatform.Wechat);
        mPlatforms.add(SharePlatform.Wechatfriends);
        mPlatforms.add(SharePlatform.QQ);
        mPlatforms.add(SharePlatform.QQzone);
        mPlatforms.add(SharePlatform.Sina);
    }

    public void setPlatforms(Set<SharePlatform> platforms) {
        mPlatforms.clear();
        if (platforms != null) {
            mPlatforms.addAll(platforms);
        }
    }

    /** Shows the dialog listing the targets. */
    public void openDrawer() {
        closeDrawer();
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            Log.w(TAG, "no activity to show the share targets in");
            return;
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (final SharePlatform platform : mPlatforms) {
            TextView item = new TextView(getContext());
            item.setText(platform.label());
            item.setTextColor(Color.BLACK);
            item.setTextSize(16);
            item.setPadding(48, 32, 48, 32);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(platform);
                }
            });
            list.addView(item);
        }
        mDialog = new Dialog(context);
        mDialog.setContentView(list);
        mDialog.show();
    }

    public void closeDrawer() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public boolean isOpenDrawer() {
        return mDialog != null && mDialog.isShowing();
    }

    /** The user chose platform: the dialog closes and the share goes out (interceptor, onStart, onComplete). */
    public void share(final SharePlatform platform) {
        closeDrawer();
        final ShareInfoBean info = mShareInfo;
        if (info != null && info.thumbImg == null) {
            info.thumbImg = mImageUrlLogo;
        }
        if (mInterceptor != null) {
            mInterceptor.intercept(platform, info);
        }
        final ShareCallback callback = mCallback;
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
}

/** Stand-in for the host app's older AHShareDrawer (com.calbedor.mainlib.business.view.sharedrawer): the share drawer of the native article and topic pages, given title, picture, link, source code and the share event to report. */
package com.calbedor.mainlib.business.view.sharedrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.common.bean.ShareEventEntity;

public class AHShareDrawer extends AHBaseShareDrawer {
    private static final String TAG = "AHShareDrawer";
    private int mShareSource;
    private ShareEventEntity mShareEvent;

    public AHShareDrawer(Context context) {
        super(context);
    }

    public AHShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** source is the host's share-source code of the page. */
    public void setShareInfo(String title, String imageUrl, String url, int source, ShareEventEntity shareEvent) {
        setShareInfo(title, title, imageUrl, url, source, shareEvent);
    }

    public void setShareInfo(String title, String summary, String imageUrl, String url, int source, ShareEventEntity shareEvent) {
        mShareSource = source;
        mShareEvent = shareEvent;
        setShareInfo(new ShareInfoBean(title, summary, url, imageUrl), null, new ShareCallback() {
            @Override
            public void onStart(SharePlatform platform) {
            }

            @Override
            public void onError(SharePlatform platform, Throwable throwable) {
                Log.w(TAG, "share failed " + platform, throwable);
            }

            @Override
            public void onComplete(SharePlatform platform) {
                Log.d(TAG, "shared to " + platform + " from source " + mShareSource + ", event " + mShareEvent);
            }

            @Override
            public void onCancel(SharePlatform platform) {
            }
        });
    }
}

/**
 * Stand-in for the host app's ShareActivity (com.calbedor.mainlib.business.third.share): the screen that shares to Weibo.
 * It reads the extras (share_title_text, share_image_uri, share_content_url, share_media, share_source), logs the
 * share, keeps it for tests and finishes with RESULT_OK. Needs an activity entry in the manifest.
 */
package com.calbedor.mainlib.business.third.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ShareActivity extends Activity {
    private static final String TAG = "ShareActivity";
    private static Bundle sLastShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        sLastShare = new Bundle(extras);
        Log.d(TAG, "share " + extras.getString("share_title_text") + " " + extras.getString("share_content_url")
                + " media=" + extras.getInt("share_media") + " source=" + extras.getInt("share_source"));
        setResult(RESULT_OK, new Intent().putExtras(extras));
        finish();
    }

    /** The extras of the last share, or null. */
    public static Bundle getLastShare() {
        return sLastShare;
    }
}

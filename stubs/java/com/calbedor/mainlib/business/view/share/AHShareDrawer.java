/** Stand-in for the host app's AHShareDrawer (com.calbedor.mainlib.business.view.share): the share drawer of the pages (see AHBaseShareDrawer), with the page life-cycle hooks; leaving the page closes it. */
package com.calbedor.mainlib.business.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;

import com.calbedor.ahshare.AHBaseShareDrawer;

public class AHShareDrawer extends AHBaseShareDrawer {
    private static final String TAG = "AHShareDrawer";

    public AHShareDrawer(Context context) {
        super(context);
    }

    public AHShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Results of share apps started for a result; the stand-in starts none. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        closeDrawer();
        mHandler.removeCallbacksAndMessages(null);
    }
}

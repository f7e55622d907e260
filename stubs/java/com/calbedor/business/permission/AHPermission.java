/**
 * Stand-in for the host library's AHPermission (com.calbedor.business.permission): permission requests through the
 * Android API. {@code with(activity).overlay()} checks "draw over other apps" (Settings.canDrawOverlays); when it is
 * missing the rationale is shown and, if the user goes on, the system settings page for it opens; the request then
 * reports denied (the answer given in settings is seen on the next request). getFileUri shares a file through the
 * support FileProvider with authority {@code <package>.fileprovider} when the manifest declares one, else a file:// URI.
 */
package com.calbedor.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AHPermission {
    private final Activity mActivity;

    private AHPermission(Activity activity) {
        mActivity = activity;
    }

    public static AHPermission with(Activity activity) {
        return new AHPermission(activity);
    }

    public OverlayRequest overlay() {
        return new OverlayRequest(mActivity);
    }

    public static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    public static class OverlayRequest {
        private final Activity mActivity;
        private Rationale<Void> mRationale;
        private Action<Void> mGranted;
        private Action<Void> mDenied;

        OverlayRequest(Activity activity) {
            mActivity = activity;
        }

        public OverlayRequest rationale(Rationale<Void> rationale) {
            mRationale = rationale;
            return this;
        }

        public OverlayRequest onGranted(Action<Void> granted) {
            mGranted = granted;
            return this;
        }

        public OverlayRequest onDenied(Action<Void> denied) {
            mDenied = denied;
            return this;
        }

        public void start() {
            if (mActivity == null) {
                denied();
                return;
            }
            if (Settings.canDrawOverlays(mActivity)) {
                if (mGranted != null) mGranted.onAction(null);
                return;
            }
            RequestExecutor executor = new RequestExecutor() {
                @Override
                public void execute() {
                    try {
                        mActivity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + mActivity.getPackageName())));
                    } catch (RuntimeException ignored) {
                    }
                    denied();
                }

                @Override
                public void cancel() {
                    denied();
                }
            };
            if (mRationale != null) mRationale.showRationale(mActivity, null, executor);
            else executor.execute();
        }

        private void denied() {
            if (mDenied != null) mDenied.onAction(null);
        }
    }
}

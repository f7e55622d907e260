/*
 * checkPermission drops null entries, already granted permissions and storage permissions that no
 * longer apply, then either calls back at once or adds a RequestFragment that carries the missing
 * list, the callback and the dialog flag. The fragment asks in onCreate, and in
 * onRequestPermissionsResult it removes itself before reporting granted or denied and, if asked,
 * offers a dialog leading to jumpSetting. The singleton holds no per-request state; each request's
 * state lives in its own fragment. isCameraCanUse and isVoicePermission probe the hardware by
 * actually opening it, and release it in finally.
 */
package com.calbedor.plugin.uchuang.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.permission.listener.PermissionCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: answers at once when everything is granted (or below Android 6, where
 * install-time grants apply), otherwise asks through a headless fragment of the activity and
 * reports the user's answer. From Android 11 the external-storage permissions are not needed for
 * the app's own folders and count as granted.
 */
public class PermissionUtils {

    private static final String TAG = "PermissionUtils";
    private static final String FRAGMENT_TAG = "uchuang_permission_fragment";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile PermissionUtils mInstance;

    public static PermissionUtils getInstance() {
        if (mInstance == null) {
            synchronized (PermissionUtils.class) {
                if (mInstance == null) {
                    mInstance = new PermissionUtils();
                }
            }
        }
        return mInstance;
    }

    public void checkPermission(Context context, PermissionCallBack callBack, String... permissions) {
        // This overload always offers the settings dialog on refusal.
        checkPermission(context, true, callBack, permissions);
    }

    /**
     * @param showSettingOnDenied on refusal, offer the app's system settings page in a dialog
     */
    public void checkPermission(Context context, boolean showSettingOnDenied, PermissionCallBack callBack,
                                String... permissions) {
        // A null context or callback returns without any callback, so the caller hears nothing.
        if (context == null || callBack == null) {
            return;
        }
        // Below API 23, onLowVersionPermission is called instead of onGranted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callBack.onLowVersionPermission();
            return;
        }
        final List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String p : permissions) {
                // Example: asking for CAMERA and WRITE_EXTERNAL_STORAGE on API 30 with the camera
                // already granted leaves missing empty, so onGranted runs at once.
                if (p != null && !isStorageNotNeeded(p)
                        && context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        // A null or empty permissions array also ends here and counts as granted.
        if (missing.isEmpty()) {
            callBack.onGranted();
            return;
        }
        // The context may be a wrapper around the activity, so findActivity unwraps it.
        Activity activity = findActivity(context);
        // Without a live activity there is nothing to host the request, so the callback hears
        // onDenied and no dialog is shown.
        if (activity == null || activity.isFinishing()) {
            LogUtil.w(TAG, "no activity to ask for " + missing);
            callBack.onDenied();
            return;
        }
        // The fields are set directly, not through an arguments Bundle; a fragment the system
        // re-creates with its no-arg constructor therefore has null mPermissions, and onCreate
        // removes it.
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mCallBack = callBack;
        fragment.mShowSettingOnDenied = showSettingOnDenied;
        FragmentManager fm = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through after the activity has saved its state
        // instead of throwing.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Opens the app's page in the system settings. */
    public void jumpSetting(Context context) {
        if (context == null) {
            return;
        }
        // The package: URI naming this app opens its own details page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True when the camera can be opened (a refused or busy camera throws). */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera is busy or refused; finally releases it so the probe never keeps it open.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            LogUtil.w(TAG, "camera: " + e);
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /** True when the microphone can record. */
    public static boolean isVoicePermission() {
        AudioRecord record = null;
        try {
            // getMinBufferSize returns a negative error code for unsupported settings; Math.max
            // then gives 2048, so the constructor still gets a positive size.
            int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
            // An AudioRecord that could not open the microphone stays uninitialized.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            // The answer is whether recording actually started; stop runs before return, and
            // finally only has to release.
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (Exception e) {
            LogUtil.w(TAG, "microphone: " + e);
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    private static boolean isStorageNotNeeded(String permission) {
        // R is API 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission));
    }

    private static Activity findActivity(Context context) {
        // Walks the getBaseContext chain and returns null at the first context that is not a
        // wrapper, e.g. an Application's base context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks once and removes itself. */
    public static class RequestFragment extends Fragment {
        /**
         * Lets onRequestPermissionsResult ignore results that belong to other requests.
         */
        private static final int REQUEST_CODE = 0x5151;
        /**
         * Package-private so checkPermission can fill them before the fragment is added.
         */
        String[] mPermissions;
        PermissionCallBack mCallBack;
        boolean mShowSettingOnDenied;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Re-created fragments arrive without permissions, so they remove themselves without
            // asking.
            if (mPermissions == null) {
                remove();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty grantResults array (an interrupted request) counts as denied, and every
            // entry must be granted: [GRANTED, DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            final Activity activity = getActivity();
            // Activity and callback are read into locals before remove(), and the dialog uses the
            // local activity.
            PermissionCallBack callBack = mCallBack;
            remove();
            if (granted) {
                callBack.onGranted();
                return;
            }
            callBack.onDenied();
            // onDenied runs first; the dialog follows only when it was requested and the activity
            // is still alive.
            if (mShowSettingOnDenied && activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setMessage("需要授权才能使用该功能，请到设置中开启权限")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", (dialog, which) -> getInstance().jumpSetting(activity))
                        .show();
            }
        }

        private void remove() {
            // getFragmentManager() is null once the fragment is detached, and then there is
            // nothing to remove.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

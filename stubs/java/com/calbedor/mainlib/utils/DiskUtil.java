/**
 * Stand-in for the host app's DiskUtil (com.calbedor.mainlib.utils): the app's storage folders, created on first use.
 * "SD card" folders live under the app's external files folder (its internal files folder when external storage is not
 * mounted), root folders under its internal files folder.
 */
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;

public class DiskUtil {
    /** Free space below which sdCardHaveSpace answers false. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    private static File dir(File parent, String child) {
        if (parent == null) return null;
        File f = child == null ? parent : new File(parent, child);
        if (!f.exists()) f.mkdirs();
        return f;
    }

    public static boolean sdCardHaveSpace() {
        File sd = SaveDir.getSDCARD();
        if (sd == null) return false;
        try {
            return new StatFs(sd.getAbsolutePath()).getAvailableBytes() > MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            return sd.getUsableSpace() > MIN_FREE_BYTES;
        }
    }

    public static class SaveDir {
        private static Context ctx() {
            return AHBaseApplication.getContext();
        }

        /** The app's external root folder; the internal one when external storage is not mounted. */
        public static File getSDCARD() {
            Context c = ctx();
            if (c == null) return null;
            File ext = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? c.getExternalFilesDir(null) : null;
            return ext != null ? dir(ext, null) : getROOT();
        }

        /** The app's internal root folder. */
        public static File getROOT() {
            Context c = ctx();
            return c == null ? null : dir(c.getFilesDir(), null);
        }

        public static File getSDCARDVcloudCache() {
            return dir(getSDCARD(), "vcloud/cache");
        }

        public static File getROOTVcloudCache() {
            return dir(getROOT(), "vcloud/cache");
        }

        public static File getSDCARDVcloudImg() {
            return dir(getSDCARD(), "vcloud/img");
        }

        public static File getSDCARDPublishRawPhoto() {
            return dir(getSDCARD(), "publish/rawphoto");
        }
    }
}

/*
 * Static helpers for video recording on external storage: checking that storage is mounted,
 * measuring free bytes, and creating folders and timestamped mp4 files under a fixed top
 * directory. Each method returns 0 or null when storage is not mounted.
 */
package com.calbedor.plugin.uchuang.recorder;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiskHelper {

    /**
     * 2L << 30 is 2,147,483,648 bytes (2 GiB); the next two are 1,048,576 × 300 = 314,572,800
     * bytes and 1,048,576 × 200 = 209,715,200 bytes, all stored as doubles.
     */
    public static final double MIN_VIDEO_SPACE = (2L << 30) * 1.0;
    public static final double MAX_VIDEO_SPACE = (1 << 20) * 300 * 1.0;
    public static final double MAX_TWO_VIDEO_SPACE = (1 << 20) * 200 * 1.0;
    public static final String TOP_DIR = "/autohomemain/video_recorder/";

    public static boolean isExistSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @SuppressWarnings("deprecation")
    public static long getAvailableSpace() {
        long availableBlocks = 0;
        if (isExistSDcard()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            availableBlocks = sf.getAvailableBlocks();
            // The product is taken in long so large volumes fit; for example 1,000,000 blocks of
            // 4096 bytes give 4,096,000,000 bytes, more than an int can hold.
            availableBlocks = availableBlocks * blockSize;
        }
        return availableBlocks;
    }

    public static String createVideoFilePath() {
        String videoPath = null;
        if (isExistSDcard()) {
            String sdCardDir = Environment.getExternalStorageDirectory().getPath();
            String path = sdCardDir + TOP_DIR + "video_publish/";
            File videoFile = new File(path);
            if (!videoFile.exists()) {
                videoFile.mkdirs();
            }
            // The name is "v", then the current time to the second in yyyyMMddHHmmss form, then
            // ".mp4". Two calls within the same second therefore give the same path, and an
            // existing file is kept and its path returned.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String name = String.format("v" + "%s.mp4", simpleDateFormat.format(new Date()));
            File videoFullName = new File(videoFile.getAbsolutePath(), name);
            if (!videoFullName.exists()) {
                try {
                    videoFullName.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returns null when the empty file cannot be created, the same result as when
                    // storage is missing.
                    return videoPath;
                }
            }
            videoPath = videoFullName.getAbsolutePath();
        }
        return videoPath;
    }

    public static String creatFilePath(String pathName) {
        String filePath = null;
        if (isExistSDcard()) {
            String sdCardDir = Environment.getExternalStorageDirectory().getPath();
            // The folder is top directory plus pathName plus "/", but the returned absolute path
            // has no trailing slash.
            String path = sdCardDir + TOP_DIR + pathName + "/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }
}

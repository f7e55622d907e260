/*
 * Copies an image that the picture loader already holds on disk into the device gallery.
 * savePicture derives a file name from the url, fetches the cached file and decodes it. It then
 * writes the image as JPEG to the SD-card save directory and, on success, registers the path with
 * MediaStore; a toast reports the outcome. mContext is set by savePicture and read by the private
 * steps, so those run correctly only through it.
 */
package com.calbedor.plugin.uchuang.storage.disposer.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到相册
 */
public class PictureCache {

    private PictureCache() {

    }

    private static class SingletonHolder {
        private static final PictureCache instance = new PictureCache();
    }

    private Context mContext;

    public static PictureCache getInstance() {
        return SingletonHolder.instance;
    }

    public void savePicture(Context context, String imgurl) {
        // The application context is kept rather than the caller's, because this singleton holds
        // it in a field beyond the call.
        mContext = context.getApplicationContext();
        if (EmptyUtil.isEmpty(imgurl)) {
            CheJiaHaoCustomToast.makeTextShow(mContext, TextUtils.isEmpty(imgurl) ? 2 : 1, TextUtils.isEmpty(imgurl) ? "保存失败" : "保存成功");
        } else {
            String filename = "";
            // The query string is cut off before the last path segment is taken, so
            // ".../img/car.jpg?w=200" yields "car.jpg".
            if (imgurl.contains("?")) {
                String nameTemp = imgurl.substring(0, imgurl.indexOf("?"));
                filename = nameTemp.substring(nameTemp.lastIndexOf("/") + 1);
            } else {
                filename = imgurl.substring(imgurl.lastIndexOf("/") + 1);
            }
            File file = AHPictureHelper.getInstance().getFromCache(imgurl);

            // If the image is not in the loader's cache, or decoding gives null, nothing is saved
            // and no toast appears.
            if (file != null && file.exists()) {
                try {
                    Bitmap bmp = ImagesUtils.getRawBitmap(file.getAbsolutePath());
                    if (bmp != null) {
                        String path = getSavePath(bmp, filename);
                        CheJiaHaoCustomToast.makeTextShow(mContext, TextUtils.isEmpty(path) ? 2 : 1, TextUtils.isEmpty(path) ? "保存失败" : "保存成功");
                    }
                } catch (Exception e) {
                    CheJiaHaoCustomToast.makeTextShow(mContext, 2, "保存失败");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取保存路径
     */
    private String getSavePath(Bitmap bitmap, String filename) {
        String filepath = saveBitmap2SDCard(bitmap, filename);
        if (!TextUtils.isEmpty(filepath)) {
            insertImageToContentProvider(filepath);
        }
        return filepath;
    }

    private String saveBitmap2SDCard(Bitmap bitmap, String filename) {
        File file = null;
        // Picks a name not yet used. If car.jpg exists the next try is 0_car.jpg, then
        // 1_0_car.jpg, with the prefixes piling up on each clash.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            file = new File(DiskUtil.SaveDir.getSDCARD(), filename);
            if (!file.exists()) {
                break;
            } else {
                filename = i + "_" + filename;
            }
        }
        // With no free space, a warning toast is shown and nothing is written.
        boolean saved = false;
        if (DiskUtil.sdCardHaveSpace()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                //创建图片，指定图片压缩格式，压缩比以及输出流
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    saved = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // A failed close cancels success, since the written file may be
                        // incomplete.
                        saved = false;
                        e.printStackTrace();
                    }
                }
            }
        } else {
            CheJiaHaoCustomToast.makeTextShow(mContext, 0, "SD卡空间不足，可能会影响使用，请清理SD卡！");
        }
        // The bitmap is recycled on every path, including failures, so callers must not use it
        // after this call.
        bitmap.recycle();

        //返回file的路径 也就是保存的路径
        return saved ? file.getPath() : null;
    }

    /**
     * 让图片显示在相册中
     */
    private void insertImageToContentProvider(String filepath) {
        Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The capacity of 7 matches the seven columns put below.
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, "汽车之家");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "汽车之家");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, "");
        // DATA points the gallery entry at the saved file. The title and display name are a fixed
        // label, not the file name.
        values.put(MediaStore.Images.Media.DATA, filepath);
        values.put(MediaStore.Images.ImageColumns.SIZE, "");
        try {
            ContentResolver cr = mContext.getContentResolver();
            // Insert failures are only logged. savePicture still shows success, because its check
            // rests on the file path alone.
            if(cr != null){
                cr.insert(STORAGE_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

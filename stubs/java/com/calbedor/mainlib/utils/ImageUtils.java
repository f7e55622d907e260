/** Stand-in for the host app's ImageUtils (com.calbedor.mainlib.utils): decodes, rotates and saves bitmaps. */
package com.calbedor.mainlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageUtils {
    /** Longest side that getBitmap decodes to. */
    private static final int MAX_SIDE = 2048;

    private static int sampleSize(int w, int h, int maxW, int maxH) {
        int s = 1;
        while ((maxW > 0 && w / (s * 2) >= maxW) || (maxH > 0 && h / (s * 2) >= maxH)) s *= 2;
        return s;
    }

    /**
     * Decodes a file with its width brought near {@code maxWidth} (powers of two).
     * @param highQuality ARGB_8888 when true, RGB_565 otherwise
     */
    public static Bitmap decodeImage(String path, int maxWidth, boolean highQuality) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) throw new FileNotFoundException(path);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = sampleSize(o.outWidth, o.outHeight, maxWidth, 0);
        o.inPreferredConfig = highQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, o);
    }

    /** Decodes a file (longest side at most 2048 px), rotated by {@code degree} when it is not 0; null if unreadable. */
    public static Bitmap getBitmap(String path, int degree) {
        if (path == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sampleSize(o.outWidth, o.outHeight, MAX_SIDE, MAX_SIDE);
        Bitmap b = BitmapFactory.decodeFile(path, o);
        return b == null || degree == 0 ? b : rotate(b, degree);
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Saves a bitmap as JPEG at {@code path}, scaled down to {@code maxWidth} and compressed until it is at most
     * {@code maxKb} kilobytes (quality not below 30). @return the path, or null when it could not be written.
     */
    public static String saveCache(Bitmap bitmap, String path, int maxWidth, int maxKb) {
        if (bitmap == null || path == null) return null;
        Bitmap b = bitmap;
        if (maxWidth > 0 && b.getWidth() > maxWidth) {
            b = Bitmap.createScaledBitmap(b, maxWidth, Math.max(1, b.getHeight() * maxWidth / b.getWidth()), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        b.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxKb > 0 && out.size() > maxKb * 1024 && quality > 30) {
            quality -= 10;
            out.reset();
            b.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            out.writeTo(fos);
            return f.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}

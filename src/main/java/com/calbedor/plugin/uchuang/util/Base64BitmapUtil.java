package com.calbedor.plugin.uchuang.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.calbedor.commontools.android.graphics.AHBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p> Base64 and bitmap transform
 */

public class Base64BitmapUtil {
    /**
     * convert bitmap to Base64 string
     *
     * @param bitmap
     * @return Base64 string
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null for a null bitmap or on IOException. Output is JPEG at quality 100, so any
        // alpha channel is dropped. Base64.DEFAULT wraps lines.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream again has no effect, so this second close is
            // harmless.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * convert Base64 string to bitmap
     *
     * @param base64Str is Base64 string for transfer
     * @return is transform bitmap
     */
    public static Bitmap base64ToBitmap(String base64Str) {
        // Malformed Base64 makes decode throw IllegalArgumentException, and nothing here catches
        // it.
        byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);
        return AHBitmapFactory.decodeByteArray(
                decodedBytes, 0, decodedBytes.length);
    }
}

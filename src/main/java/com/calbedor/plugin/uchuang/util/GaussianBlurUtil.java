/*
 * applyBlur draws the source into a bitmap one eighth its size, applying the optional saturation
 * filter during that draw, and reads its pixels into an array. It then runs three rounds of
 * boxBlur, each a horizontal pass into a scratch array and a vertical pass back, writes the pixels
 * back and scales up to the source size. boxBlur relies on clamp to repeat edge pixels and on
 * index to map a line and position to an array slot, so the same code serves both rows and
 * columns.
 */
package com.calbedor.plugin.uchuang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Blurs a bitmap for the H5 header backgrounds: the picture is scaled down, blurred with three
 * box-blur passes (close to a gaussian), optionally re-saturated, and scaled back up.
 */
public class GaussianBlurUtil {

    private static final float DEFAULT_RADIUS = 25f;
    /**
     * Downscale factor; the blur radius is divided by it too, so the blur keeps its size relative
     * to the source.
     */
    private static final int SCALE = 8;

    public static Bitmap applyBlur(Bitmap bitmap) {
        return applyBlur(bitmap, DEFAULT_RADIUS, 0f);
    }

    /**
     * @param radius blur radius in pixels of the source
     * @param saturationDeltaFactor added to the saturation (0 keeps it, negative fades colours)
     */
    public static Bitmap applyBlur(Bitmap bitmap, float radius, float saturationDeltaFactor) {
        // Null or zero-sized input gives null rather than a bitmap.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        // Integer division with a floor of 1: 800x600 becomes 100x75, and a source 5 pixels wide
        // still gets one column.
        int w = Math.max(1, bitmap.getWidth() / SCALE);
        int h = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (saturationDeltaFactor != 0f) {
            ColorMatrix cm = new ColorMatrix();
            // A delta of -0.5 gives saturation 0.5; any delta of -1 or less is clamped to 0, which
            // is fully grey.
            cm.setSaturation(Math.max(0f, 1f + saturationDeltaFactor));
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
        }
        canvas.scale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // Radius per pass in small pixels: the default 25 gives 25/8/3 ≈ 1.04, rounded to 1; it is
        // never below 1.
        int r = Math.max(1, Math.round(radius / SCALE / 3f));
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each round blurs pixels into tmp by rows, then tmp back into pixels by columns, so after
        // the loop the result sits in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        // createScaledBitmap can return its input when no scaling is needed; recycling only a
        // distinct small bitmap keeps the returned one usable.
        if (out != small) {
            small.recycle();
        }
        return out;
    }

    /** One running-sum box blur along rows (horizontal) or columns, edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // in and out must be different arrays, since out is written while in is still read for the
        // sliding window.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // The sums start over the window -r..r around position 0, with negative positions
            // clamped to the first pixel, so for r=1 the first window counts pixel 0 twice plus
            // pixel 1.
            int a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel average is truncated by integer division and stays within 0..255,
                // so the four values pack without overlap; a channel sum of 11 with div 3 stores
                // 3.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((rr / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step by dropping the pixel at i-r and adding the one at
                // i+r+1, both clamped, so the cost per pixel is the same whatever r is.
                int pOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        // Repeats the edge pixel: with len 5, -2 maps to 0 and 7 maps to 4.
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Rows are contiguous with stride w; in vertical mode line is the column and i the row.
        return horizontal ? line * w + i : i * w + line;
    }
}

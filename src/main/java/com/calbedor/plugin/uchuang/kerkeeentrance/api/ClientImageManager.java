/*
 * Downloads an image named by the page, blurs it, and returns it to the page as a Base64 string.
 * When blur settings are given, the image is first scaled and a centred strip is cut from it.
 * getImageWithBlur reads its arguments on the calling thread. The download, bitmap work, blur and
 * bridge callback all run on a new background thread.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.browser.KCJSBridge;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.util.Base64BitmapUtil;
import com.calbedor.plugin.uchuang.util.DensityUtil;
import com.calbedor.plugin.uchuang.util.GaussianBlurUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 功能介绍：获取网络图片的高斯模糊结果（Base64）
 */
public class ClientImageManager {

    public static void getImageWithBlur(final KCWebView aWebView, KCArgList aArgList) {

        final String callbackId = aArgList.getString("callbackId");
        final String imageUrl = aArgList.getString("url");
        // An empty or missing url returns at once without calling back, so the page's callback
        // never fires.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        final JSONObject set = (JSONObject) aArgList.getObject("set");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapReal = ImagesUtils.getBitmapFormNet(imageUrl);
                Bitmap bitmap;
                if (set != null && bitmapReal != null) {
                    // optInt truncates to an int, so a radius of 12.5 becomes 12. A missing radius
                    // is 80 and a missing saturation factor is 0.
                    float radius = set.optInt("radius", 80);
                    float saturationdeltafactor = set.optInt("saturationdeltafactor");
                    int screenWidth = ScreenUtils.getScreenWidth(UserHelper.getCurrentActivity());
                    // The scale target is a small fraction of the screen width: on a 1080 px
                    // screen it is 1080 * 2 / 120 = 18.
                    int width = screenWidth * 2 / 120;
                    Bitmap scaleBitmap = ImagesUtils.bitmapScaleBig(bitmapReal, width, width);
                    if (scaleBitmap != null) {
                        int topHeight = DensityUtil.dip2px(UserHelper.getCurrentActivity(), 120.0F);
                        // Cuts a strip as wide as the screen and 120 dp tall, centred on the
                        // scaled bitmap. Its left edge is scaled width / 2 - screenWidth / 2 and
                        // its top is scaled height / 2 - topHeight / 2.
                        Bitmap eightyBitmap = ImagesUtils.cutBitmapBaseCoordinate(scaleBitmap,
                                scaleBitmap.getWidth() / 2 - screenWidth / 2, scaleBitmap.getHeight() / 2 - topHeight / 2, screenWidth, topHeight);
                        // When scaling or cropping gives null, the downloaded bitmap is blurred
                        // directly with the same radius and factor.
                        if (eightyBitmap != null) {
                            bitmap = GaussianBlurUtil.applyBlur(eightyBitmap, radius, saturationdeltafactor);
                            scaleBitmap.recycle();
                        } else {
                            bitmap = GaussianBlurUtil.applyBlur(bitmapReal, radius, saturationdeltafactor);
                        }
                    } else {
                        bitmap = GaussianBlurUtil.applyBlur(bitmapReal, radius, saturationdeltafactor);
                    }
                } else {
                    // Without a set object, or when the download returned null, the one-argument
                    // blur is applied to bitmapReal.
                    bitmap = GaussianBlurUtil.applyBlur(bitmapReal);
                }
                String imgBase64 = Base64BitmapUtil.bitmapToBase64(bitmap);
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("returncode", 0);
                    json.put("message", "");
                    // An empty or null Base64 string is sent as an empty result, while returncode
                    // stays 0.
                    if (!TextUtils.isEmpty(imgBase64)) {
                        json.put("result", imgBase64);
                    } else {
                        json.put("result", "");
                    }
                } catch (JSONException e) {
                    LogUtil.e("ClientImageManager",e.getMessage());
                }
                KCJSBridge.callbackJS(aWebView, callbackId, json);
            }
        }).start();
    }
}

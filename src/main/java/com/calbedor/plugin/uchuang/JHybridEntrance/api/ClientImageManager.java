/*
 * Downloads an image on AHThreadPoolExecutor, optionally scales it and crops a centred strip one
 * screen wide and 120 dp tall, then blurs it. It returns the result to the page as Base64, with
 * the callback made from the worker thread. An empty url produces no callback.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.util.Base64BitmapUtil;
import com.calbedor.plugin.uchuang.util.GaussianBlurUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientImageManager {
	/**
	 * 获取模糊图片
	 * 
	 * @param aWebView
	 * @param aArgList
	 */
	public static void getImageWithBlur(final JHWebView aWebView, JHArgList aArgList) {
		final String callbackId = aArgList.getString("callbackId");
		final String imageUrl = aArgList.getString("url");
		if(!TextUtils.isEmpty(imageUrl)){
			final JSONObject set = (JSONObject) aArgList.getObject("set");
			final AHThreadPoolExecutor ahExecutor = AHThreadPoolExecutor.getInstance();
			ahExecutor.execute((new Runnable() {
				@Override
				public void run() {
					Bitmap bitmpa = ImagesUtils.getBitmapFormNet(imageUrl);
					Bitmap blurBitmap = null;
					if(set != null && bitmpa != null){
						// A missing radius defaults to 80 and a missing saturation factor to 0;
						// both ints are cast to float.
						float radius = (float)set.optInt("radius", 80);
						float deltaFactor = (float)set.optInt("saturationdeltafactor");
						int screenWidth = ScreenUtils.getScreenWidth(UserHelper.getCurrentActivity());
						// For example, a 1080 px wide screen gives 1080*2/120 = 18, passed as both
						// scale arguments.
						int scaleValue = screenWidth * 2 / 120;
						Bitmap oldBitmap = ImagesUtils.bitmapScaleBig(bitmpa, scaleValue, scaleValue);
						if(oldBitmap != null){
							int height = ScreenUtils.dip2px(UserHelper.getCurrentActivity(), 120);
							// Centres the crop window. For example, a scaled size of 1620x900 with
							// a 1080 px screen and 120 dp = 360 px gives startX 270 and startY
							// 270.
							int startX = oldBitmap.getWidth() / 2 - screenWidth / 2;
							int startY = oldBitmap.getHeight() / 2 - height / 2;
							Bitmap cutBitmap = ImagesUtils.cutBitmapBaseCoordinate(oldBitmap, startX, startY, screenWidth, height);
							if(cutBitmap != null){
								blurBitmap = GaussianBlurUtil.applyBlur(cutBitmap, radius, deltaFactor);
								// The scaled bitmap is recycled only after the cropped copy has
								// been blurred. When scaling or cropping yields null, the
								// downloaded bitmap is blurred instead.
								oldBitmap.recycle();
							}else{
								blurBitmap = GaussianBlurUtil.applyBlur(bitmpa, radius, deltaFactor);
							}
						}else{
							blurBitmap = GaussianBlurUtil.applyBlur(bitmpa, radius, deltaFactor);
						}
					}else{
						// Without a "set" object, or when the download returned null, the default
						// blur is applied to the downloaded bitmap.
						blurBitmap = GaussianBlurUtil.applyBlur(bitmpa);
					}
					String base64Str = Base64BitmapUtil.bitmapToBase64(blurBitmap);
					JSONObject json = null;
					try {
						json = new JSONObject();
						json.put("returncode", 0);
						json.put("message", "");
						// returncode is 0 either way, so the page must check for an empty "result"
						// to detect failure.
						if (!TextUtils.isEmpty(base64Str)) {
							json.put("result", base64Str);
						} else {
							json.put("result", "");
						}
					} catch (JSONException e) {
						LogUtil.e(ClientImageManager.class.getSimpleName(), e.getMessage());
					}
					JHJSBridge.callbackJS(aWebView, callbackId, json);
				}
			}));
		}
	}
}

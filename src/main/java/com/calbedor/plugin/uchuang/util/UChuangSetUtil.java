/*
 * Reads and writes the reading settings (font size, day or night skin, picture mode) by requesting
 * settings content URIs through PluginDataHelper and parsing the JSON text it returns. Each getter
 * requests a fixed URI and, when "returncode" is 0, reads one int from the nested "result" object.
 * Each setter appends its value as a query parameter and reports whether "returncode" came back as
 * 0. Getters fall back to 0 and setters to false on an empty reply, another code, a missing key or
 * a parse failure. No state is kept between calls.
 */
package com.calbedor.plugin.uchuang.util;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.helper.PluginDataHelper;

import org.json.JSONObject;

public class UChuangSetUtil {

	/**
	 * Key of the nested object in a reply that carries the requested value.
	 */
	public static final String RESULT = "result";
	/**
	 * Key of the status code in every reply; getInt throws when it is absent, and each method's
	 * catch then returns its default.
	 */
	public static final String RESULT_CODE = "returncode";

	/**
	 * The only status value treated as success.
	 */
	public static final int RESULT_OK = 0;

	/**
	 * 大中小三种字体
	 */
	public static final int PAGE_FONT_MIDDLE = 0;
	/**
	 * getFontSize returns 0, which is PAGE_FONT_MIDDLE, whenever the value cannot be read.
	 */
	public static final int PAGE_FONT_BIG = 1;
	public static final int PAGE_FONT_SMALL = 2;
	public static final int SP_MODE_BIG = 0;
	public static final int SP_MODE_SMALL = 1;
	/**
	 * Values for setSkinMode; the 0 fallback of getSkinMode equals DAY_MODE.
	 */
	public static final int DAY_MODE = 0;
	public static final int NIGHT_MODE = 1;

	/**
	 * 获取字体大小
	 * 
	 * @return
	 */
	public static int getFontSize() {

		// Default returned on an empty reply, a non-zero code, a missing "result" or any
		// exception.
		int fontsize = 0;
		Uri uritestUri = Uri.parse("content://com.calbedor.plugin.setting.data.settings/getfontsize").buildUpon().build();
		String textsize_result = PluginDataHelper.getData(uritestUri);
		if (!TextUtils.isEmpty(textsize_result)) {
			try {
				JSONObject jsonObject = new JSONObject(textsize_result);
				int resultcode = jsonObject.getInt(RESULT_CODE);
				if (resultcode == RESULT_OK) {
					// A successful reply without "result" still leaves the default of 0.
					if(jsonObject.has(RESULT)){
						JSONObject js = jsonObject.getJSONObject(RESULT);
						fontsize = js.getInt("sizetype");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fontsize;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param type
	 * @return
	 */
	public static boolean setFontSize(int type) {

		boolean isResultCodeOK = false;
		Uri setTextSize = null;
		Uri.Builder builder;
		builder = Uri.parse("content://com.calbedor.plugin.setting.data.settings/setfontsize").buildUpon();
		// The chosen type is sent as a query parameter; type 1 gives a URI ending in
		// "?sizetype=1".
		builder.appendQueryParameter("sizetype", String.valueOf(type));
		setTextSize = builder.build();
		String settext_result = PluginDataHelper.getData(setTextSize);
		if (!TextUtils.isEmpty(settext_result)) {
			try {
				JSONObject jsonObject = new JSONObject(settext_result);
				int resultcode = jsonObject.getInt(RESULT_CODE);
				// Only the status is checked; the reply body beyond it is ignored.
				if (resultcode == RESULT_OK) {
					isResultCodeOK = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isResultCodeOK;
	}

	/**
	 * 获取皮肤模式
	 * 
	 * @return
	 */
	public static int getSkinMode() {
		// Passes false, so this overload returns 0 without querying anything.
		return getSkinMode(false);
	}
	
	/**
	 * 获取皮肤模式
	 * 
	 * @param isCallApp true的话，需要从App层取皮肤 <br>
	 * @return
	 */
	public static int getSkinMode(boolean isCallApp) {
		int  skinmode = 0;
		// Without isCallApp the stored setting is never read and 0 is returned at once.
		if(!isCallApp){
			skinmode = 0;
			return skinmode;
		}
		Uri skinModeUri = Uri.parse("content://com.calbedor.plugin.setting.data.settings/getskinmode").buildUpon().build();
		String json_result = PluginDataHelper.getData(skinModeUri);
		if (!TextUtils.isEmpty(json_result)) {
			try {
				JSONObject jsonObject = new JSONObject(json_result);
				int resultcode = jsonObject.getInt(RESULT_CODE);
				if (resultcode == RESULT_OK) {
					if(jsonObject.has(RESULT)){
						JSONObject js = jsonObject.getJSONObject(RESULT);
						// Reached only when the code is 0 and "result" exists; otherwise skinmode
						// stays 0.
						skinmode = js.getInt("skinmode");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return skinmode;
	}

	/**
	 * 设置昼夜模式
	 * 
	 * @param type
	 *            0白天，1黑夜
	 * @return
	 */
	public static boolean setSkinMode(int type) {

		boolean isResultCodeOK = false;
		Uri setmode = null;
		Uri.Builder builder;
		builder = Uri.parse("content://com.calbedor.plugin.setting.data.settings/setskinmode").buildUpon();
		// Sent as a query parameter, so type 1 gives a URI ending in "?skinmode=1".
		builder.appendQueryParameter("skinmode", String.valueOf(type));
		setmode = builder.build();
		String settext_result = PluginDataHelper.getData(setmode);
		if (!TextUtils.isEmpty(settext_result)) {
			try {
				JSONObject jsonObject = new JSONObject(settext_result);
				int resultcode = jsonObject.getInt(RESULT_CODE);
				if (resultcode == RESULT_OK) {
					isResultCodeOK = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isResultCodeOK;
	}
	
	/**
	 * 获得图片模式设置值
	 * @return
	 */
	public static int getPicMode(){
		// Default of 0 on an empty reply, a failure code, a missing "result" or a parse error.
		int picMode  = 0;
		Uri skinModeUri = Uri.parse("content://com.calbedor.plugin.setting.data.settings/getpicmode").buildUpon().build();
		String json_result = PluginDataHelper.getData(skinModeUri);
		if (!TextUtils.isEmpty(json_result)) {
			try {
				JSONObject jsonObject = new JSONObject(json_result);
				int resultcode = jsonObject.getInt(RESULT_CODE);
				if (resultcode == RESULT_OK) {
					if(jsonObject.has(RESULT)){
						JSONObject js = jsonObject.getJSONObject(RESULT);
						picMode = js.getInt("picmode");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return picMode;
	}
}

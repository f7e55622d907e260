/*
 * Reads and writes shared reading settings (font size, day/night skin, picture mode) by querying a
 * settings content URI through PluginDataHelper.getData and parsing the JSON reply. Every getter
 * follows the same path: build the URI, fetch a string, require returncode 0 and a "result" key,
 * then read one int from the nested result object. An empty reply or a parse failure falls back to
 * 0. Setters pass the new value as a query parameter and report success from returncode alone, and
 * since optInt returns 0 for a missing key, a reply without returncode counts as success.
 */
package com.calbedor.plugin.uchuang.util;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.helper.PluginDataHelper;

import org.json.JSONObject;

/**
 *文章共用的设置工具类
 */
public class ArticleSetUtil {
    /**
     * Font size codes as read from "sizetype"; 0, the middle size, is also the fallback when the
     * read fails.
     */
    public static final int PAGE_FONT_MIDDLE = 0;
    public static final int PAGE_FONT_BIG = 1;
    public static final int PAGE_FONT_SMALL = 2;

    public static final int SP_MODE_BIG = 0;
    public static final int SP_MODE_SMALL = 1;
    
    /**
     * The key and success value that every settings reply is checked against.
     */
    public static final String RESULT_CODE = "returncode";
    public static final int RESULT_OK = 0;
    
    public static final String RESULT = "result";

    /**
     * Values carried by "skinmode".
     */
    public static final int DAY_MODE = 0;
    public static final int NIGHT_MODE = 1;
    
    /**
     * 获取字体大小
     * @return
     */
    public static int getFontSize(){
    	Uri uri = Uri
    			.parse("content://com.calbedor.plugin.setting.data.settings/getfontsize")
    			.buildUpon()
    			.build();
        String data = PluginDataHelper.getData(uri);
        int size = 0; //默认中号字体
        if(!TextUtils.isEmpty(data)) {
       	 try {
			JSONObject obj = new JSONObject(data);
			if(obj.optInt(RESULT_CODE) == RESULT_OK && obj.has(RESULT)) {
				// Example: {"returncode":0,"result":{"sizetype":1}} yields 1, PAGE_FONT_BIG. If
				// "result" is not an object, optJSONObject returns null and the resulting
				// NullPointerException is caught, leaving the default.
				size = obj.optJSONObject(RESULT).optInt("sizetype");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        }
    	return size;
    }
    
    /**
     * 设置字体大小
     * @param size
     * @return
     */
    public static boolean setFontSize(int size){
    	Uri uri = Uri
    			.parse("content://com.calbedor.plugin.setting.data.settings/setfontsize")
    			.buildUpon()
    			.appendQueryParameter("sizetype", String.valueOf(size)).build();
        String data = PluginDataHelper.getData(uri);
        boolean ret = false;
        if(!TextUtils.isEmpty(data)) {
       	 try {
       		 JSONObject obj = new JSONObject(data);
       		 // Success depends only on returncode; the reply is not checked against the requested
       		 // size.
       		 if(obj.optInt(RESULT_CODE) == RESULT_OK) {
       			 ret = true;
       		 }
		} catch (Exception e) {
			e.printStackTrace();
		}
        }
    	return ret; 
    }
    
    /**
     * 任意全局获取日夜模式
     * @return  0：日，1：夜
     */
    public static int getSkinMode() {
    	// Passes false, so this overload always returns 0 (day) without querying the provider.
    	return getSkinMode(false);
    }
    
    /**
     * 任意全局获取日夜模式
     * @return  0：日，1：夜
     */
    public static int getSkinMode(boolean isSingle) {
    	 int mode = 0; //默认日间模式
    	 // Only callers passing true trigger the provider query; false short-circuits to day mode.
    	 if (!isSingle)
    		 return mode;
    	Uri uri = Uri
    			.parse("content://com.calbedor.plugin.setting.data.settings/getskinmode")
    			.buildUpon()
    			.build();
        String data = PluginDataHelper.getData(uri);

        if(!TextUtils.isEmpty(data)) {
       	 try {
			JSONObject obj = new JSONObject(data);
			if(obj.optInt(RESULT_CODE) == RESULT_OK && obj.has(RESULT)) {
				mode = obj.optJSONObject(RESULT).optInt("skinmode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        }
    	return mode;
    }
    
    /**
     * 任意全局设置日夜模式
     * @param mode 0 日，1：夜
     * @return
     */
    public static boolean setSkinMode(int mode){
    	Uri uri = Uri
    			.parse("content://com.calbedor.plugin.setting.data.settings/setskinmode")
    			.buildUpon()
    			.appendQueryParameter("skinmode", String.valueOf(mode)).build();
        String data = PluginDataHelper.getData(uri);
        boolean ret = false;
        if(!TextUtils.isEmpty(data)) {
       	 try {
       		 JSONObject obj = new JSONObject(data);
       		 if(obj.optInt(RESULT_CODE) == RESULT_OK) {
       			 ret = true;
       		 }
		} catch (Exception e) {
			e.printStackTrace();
		}
        }
    	return ret; 
    }
    
    /**
     * 获取省流设置参数
     * @return
     */
    public static int getPicMode() {
   	Uri uri = Uri
			.parse("content://com.calbedor.plugin.setting.data.settings/getpicmode")
			.buildUpon()
			.build();
   	String data = PluginDataHelper.getData(uri);
   	// 0 is returned when nothing readable comes back.
   	int picMode = 0; //默认显示模式
   	if(!TextUtils.isEmpty(data)) {
   		try {
    		JSONObject obj = new JSONObject(data);
    		if(obj.optInt(RESULT_CODE) == RESULT_OK && obj.has(RESULT)) {
				picMode = obj.optJSONObject(RESULT).optInt("picmode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
   	}
   	return picMode;
   }
    
    /**
     * 设置省流模式
     * @param picMode
     * @return
     */
    public static boolean setPicMode(int picMode){
   		Uri uri = Uri
   				.parse("content://com.calbedor.plugin.setting.data.settings/setpicmode")
   				.buildUpon()
   				.appendQueryParameter("spmode", String.valueOf(picMode)).build();
   		String data = PluginDataHelper.getData(uri);
   		boolean ret = false;
   		if(!TextUtils.isEmpty(data)) {
   			// Logs the raw reply at error level before parsing, whether or not it reports success.
   			LogUtil.e(" club : setPicMode", data);
   			try {
   				JSONObject obj = new JSONObject(data);
   				if(obj.optInt(RESULT_CODE) == RESULT_OK) {
   					ret = true;
   				}
   			} catch (Exception e) {
   				e.printStackTrace();
   			}
   		}
   		return ret; 
   }
    
    
    
}

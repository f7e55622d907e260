/*
 * Rewrites and inspects HTML pages that the news module keeps for offline reading, and fronts the
 * background cache job. The start, status and stop methods only forward to the NewsThreadPool
 * singleton. The night and font methods swap the value after an inline script variable
 * declaration, with a second spelling for pages shown in the persuader view. The parse methods
 * read one-character mode flags from a stored page URL. replaceCssOrJs maps remote script, style
 * and image addresses to local file addresses and, after each script or style swap, calls
 * modifyData to drop the query suffix that follows that file name.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.servant.NewsThreadPool;

import java.util.ArrayList;

public class NewsUtils {
	private static final String TAG = "NewsUtils";
	
	//用户在设置页面配置的夜间 和字体大小的模式
	private static final String NIGHTMODE_HTML = "var nightmodel = '";	
	private static final String FSMODE_HTML = "var fontsize = '";
	//说客中设置的夜间 和字体大小的模式
	private static final String PERSUADER_NIGHTMODE_HTML="var nightmodel='";
	private static final String PERSUADER_FSMODE_HTML="var fontsize='";
	/**
	 * URL markers: the single character right after a marker is read as that setting's value, so
	 * -fs2 yields 2. Video URLs mark night mode with -night instead of -nt.
	 */
	private static final String ARTICLE_SP_MODE_STR = "-sp";
	private static final String ARTICLE_FS_MODE_STR = "-fs";
	private static final String ARTICLE_NT_MODE_STR = "-nt";
	private static final String VIDEO_NT_MODE_STR = "-night";
	
	public static void startDownload(ArrayList<String> keylist) {
		// Only forwards the key list to the shared pool; how and when the keys are cached is
		// decided there.
		NewsThreadPool.getInstance().addCacheSync(keylist);
	}

	public static boolean isDownloading() {
		// Reads the running state straight from the pool singleton; nothing is cached in this
		// class.
		return NewsThreadPool.getInstance().isRunning();
	}

	public static void stopDownload() {
		// Only forwards a cancel request to the pool; this method keeps no state of its own.
		NewsThreadPool.getInstance().setCancel();
	}
	
	/*
	 * 替换夜间模式
	 */
	public static String replaceArticleNightMode(String htmlData,int targetNtMode,int replaceNtMode,boolean isPersuader) {
		// String.replace swaps every literal occurrence and returns the text unchanged when the
		// prefix plus old value is absent. A null htmlData throws NullPointerException. Example:
		// target 0 and replace 1 turn var nightmodel = '0 into var nightmodel = '1 throughout the
		// page.
		String replacedData = null;
		if(isPersuader) {
			LogUtil.d(TAG, "replaceArticleNightMode  targetNtMode:"+PERSUADER_NIGHTMODE_HTML + targetNtMode);
			LogUtil.d(TAG, "replaceArticleNightMode  replaceNtMode:"+PERSUADER_NIGHTMODE_HTML + replaceNtMode);
			replacedData = htmlData.replace(PERSUADER_NIGHTMODE_HTML + targetNtMode, PERSUADER_NIGHTMODE_HTML + replaceNtMode);		
		} else {
			LogUtil.d(TAG, "replaceArticleNightMode  targetNtMode:"+ NIGHTMODE_HTML + targetNtMode);
			LogUtil.d(TAG, "replaceArticleNightMode  replaceNtMode:"+ NIGHTMODE_HTML + replaceNtMode);
			replacedData = htmlData.replace(NIGHTMODE_HTML + targetNtMode, NIGHTMODE_HTML + replaceNtMode);
		}				
		return replacedData;
	}
	
	/*
	 * 替换字体模式
	 */
	public static String replaceFsMode(String htmlData,int targetFsMode,int replaceFsMode,boolean isPersuader) {
		// Mode codes become words here: 0 is normal, 1 is big and 2 is small. A code outside 0 to
		// 2 leaves the word null, which string concatenation renders as the text null in the
		// search or replacement string.
		String replacedData = null;
		String strTarget = null;
		switch(targetFsMode) {
		case 0:
			strTarget = "normal";
			break;
		case 1:
			strTarget = "big";
			break;
		case 2:
			strTarget = "small";
			break;
		}
		String strReplace = null;
		switch(replaceFsMode) {
		case 0:
			strReplace = "normal";
			break;
		case 1:
			strReplace = "big";
			break;
		case 2:
			strReplace = "small";
			break;
		}
		
		if(isPersuader) {
			LogUtil.d(TAG, "replaceFsMode  targetNtMode:"+PERSUADER_FSMODE_HTML + strTarget);
			LogUtil.d(TAG, "replaceFsMode  replaceNtMode:"+PERSUADER_FSMODE_HTML + strReplace);
			 // Example: target 1 and replace 2 with isPersuader true rewrite every var
			 // fontsize='big into var fontsize='small.
			 replacedData = htmlData.replace(PERSUADER_FSMODE_HTML + strTarget,PERSUADER_FSMODE_HTML + strReplace);
		}else {
			LogUtil.d(TAG, "replaceFsMode  targetNtMode:"+ FSMODE_HTML + strTarget);
			LogUtil.d(TAG, "replaceFsMode  replaceNtMode:"+ FSMODE_HTML + strReplace);
			replacedData = htmlData.replace(FSMODE_HTML + strTarget, FSMODE_HTML + strReplace);
		}		
		
		return replacedData;
	}
	
	/**
	 * 从url里解析图文的服务端渲染的配置
	 * @param currentUrlFromDb
	 * @return 数组0表示sp的值，1表示fs字体，2表示nt夜间模式的值
	 */
	public static String[] parseConfigForArticle(String currentUrlFromDb) {
		// Slot 0 holds sp, slot 1 holds fs and slot 2 holds nt. A slot stays null when its marker
		// is missing, and all three stay null for a null or empty URL.
		String[] ret = new String[3];
		if(!TextUtils.isEmpty(currentUrlFromDb)) {
			String spMode = null, fsMode = null,ntMode = null;
			int spIndex = currentUrlFromDb.indexOf(ARTICLE_SP_MODE_STR);
			// The test is greater than zero, so a marker at the very start of the URL is ignored,
			// and only the first occurrence counts. If a marker ends the URL, the one-character
			// substring throws StringIndexOutOfBoundsException. Example: for a-sp1-fs0-nt1 the
			// array becomes 1, 0, 1.
			if (spIndex > 0) {
				spMode = currentUrlFromDb.substring(spIndex + ARTICLE_SP_MODE_STR.length() , spIndex 
						+ ARTICLE_SP_MODE_STR.length() + 1);
				ret[0] = spMode;
				LogUtil.d(TAG, "parseConfigForArticle  spMode:" + spMode);
			}
			int fsIndex = currentUrlFromDb.indexOf(ARTICLE_FS_MODE_STR);
			if (fsIndex > 0) {
				fsMode = currentUrlFromDb.substring(fsIndex + ARTICLE_FS_MODE_STR.length() , fsIndex 
						+ ARTICLE_FS_MODE_STR.length() + 1);
				ret[1] = fsMode;
				LogUtil.d(TAG, "parseConfigForArticle  fsMode:" + fsMode);
			}
			int ntIndex = currentUrlFromDb.indexOf(ARTICLE_NT_MODE_STR);
			if (ntIndex > 0) {
				ntMode = currentUrlFromDb.substring(ntIndex + ARTICLE_NT_MODE_STR.length() , ntIndex 
						+ ARTICLE_NT_MODE_STR.length() + 1);
				ret[2] = ntMode;
				LogUtil.d(TAG, "parseConfigForArticle  ntMode:" + ntMode);
			}
		}
		return ret;
	}
	
	public static String[] parseConfigForVideo(String currentUrlFromDb) {
		// Two slots, 0 for fs and 1 for night. Unlike the article parser there is no empty check,
		// so a null URL throws NullPointerException. Example: v-fs2-night1 yields 2 and 1.
		String[] ret = new String[2];
		String fsMode = null, ntMode = null;
		int fsIndex = currentUrlFromDb.indexOf(ARTICLE_FS_MODE_STR);
		if (fsIndex > 0) {
			fsMode = currentUrlFromDb.substring(fsIndex + ARTICLE_FS_MODE_STR.length() , fsIndex 
					+ ARTICLE_FS_MODE_STR.length() + 1);
			ret[0] = fsMode;
			LogUtil.d(TAG, "parseConfigForVideo  fsMode:" + fsMode);
		}
		// Searches -night, not -nt, so a URL carrying only -nt1 leaves slot 1 null here.
		int ntIndex = currentUrlFromDb.indexOf(VIDEO_NT_MODE_STR);
		if (ntIndex > 0) {
			ntMode = currentUrlFromDb.substring(ntIndex + VIDEO_NT_MODE_STR.length() , ntIndex 
					+ VIDEO_NT_MODE_STR.length() + 1);
			ret[1] = ntMode;
			LogUtil.d(TAG, "parseConfigForVideo  ntMode:" + ntMode);
		}
		return ret;
	}
	
	/**
	 * 获取说客渲染的配置
	 * 0 表示fs字体。1表示nt夜间模式的值
	 */
	public static String[] parseConfigForPersuader(String currentUrlFromDb) {
		// Same layout as the video parser, with slot 0 for fs and slot 1 for nt, but the night
		// marker is -nt as for articles. A null URL also throws NullPointerException here.
		String[] ret = new String[2];
		String fsMode = null, ntMode = null;
		int fsIndex = currentUrlFromDb.indexOf(ARTICLE_FS_MODE_STR);
		if (fsIndex > 0) {
			fsMode = currentUrlFromDb.substring(
					fsIndex + ARTICLE_FS_MODE_STR.length(), fsIndex
							+ ARTICLE_FS_MODE_STR.length() + 1);
			ret[0] = fsMode;
			LogUtil.d(TAG, "parseConfigForPersuader  fsMode:" + fsMode);
		}
		int ntIndex = currentUrlFromDb.indexOf(ARTICLE_NT_MODE_STR);
		if (ntIndex > 0) {
			ntMode = currentUrlFromDb.substring(
					ntIndex + ARTICLE_NT_MODE_STR.length(), ntIndex
							+ ARTICLE_NT_MODE_STR.length() + 1);
			ret[1] = ntMode;
			LogUtil.d(TAG, "parseConfigForPersuader  ntMode:" + ntMode);
		}
		return ret;
	}
	
	/**
	 * Remote addresses searched for in page HTML. Most are paired with a LOCAL_ constant that
	 * names the same resource file.
	 */
	public static final String NET_URL_TMBG_PNG ="http://x.static-assets.example/app/image/tmbg.png";
	public static final String NET_URL_ARTICLE_CSS = "http://x.static-assets.example/app/css/article700.css";
	public static final String NET_URL_PERSUADER_CSS = "http://x.static-assets.example/app/css/shuoke700.css";
	public static final String NET_URL_PRICE_CSS = "http://x.static-assets.example/app/css/price.css";
	public static final String NET_URL_PLATFORM_ARTICLE_CSS = "http://x.static-assets.example/app/css/nppgc.css";
	public static final String NET_URL_JQUERYNEW_JS = "http://x.static-assets.example/app/scripts/jquerynew.js";
	public static final String NET_URL_JQUERY_JS = "http://x.static-assets.example/app/scripts/jquery.js";
	public static final String NET_URL_COMMON_JS = "http://x.static-assets.example/app/scripts/common.js";
	public static final String NET_URL_LOADVIDEO_JS = "http://x.static-assets.example/app/scripts/loadvideo.js";
	public static final String NET_URL_VIDEO_CSS = "http://x.static-assets.example/app/css/vedio700.css";
	public static final String LOCAL_NET_URL_TMBG_PNG = "file:///android_asset/tmbg.png";
	public static final String NET_URL_BG_DAY_PNG = "http://x.static-assets.example/app/image/bg_day.png";
	public static final String LOCAL_NET_URL_BG_DAY_PNG = "file:///android_asset/bg_day.png";
	
	public static final String NET_URL_LOAD_PNG = "http://x.static-assets.example/app/image/load.png";
	public static final String LOCAL_NET_URL_LOAD_PNG = "file:///android_asset/load.png";
	public static final String NET_URL_LOAD_DAY_PNG = "http://x.static-assets.example/app/image/load_day.png";
	public static final String LOCAL_NET_URL_LOAD_DAY_PNG = "file:///android_asset/load_day.png";
	public static final String NET_URL_LOAD_NIGHT_PNG = "http://x.static-assets.example/app/image/load_night.png";
	public static final String LOCAL_NET_URL_LOAD_NIGHT_PNG = "file:///android_asset/load_night.png";
	/**
	 * Bundled-asset addresses for styles and scripts. replaceCssOrJs falls back to the nppgc.css
	 * and jquerynew.js entries here when FileUtil finds no installed copy.
	 */
	private static final String LOCAL_URL_ARTICLE_CSS = "file:///android_asset/article700.css";
	//说客css
	private static final String LOCAL_URL_PERSUADER_CSS = "file:///android_asset/shuoke700.css";
	private static final String LOCAL_URL_PRICE_CSS = "file:///android_asset/price.css";
	private static final String LOCAL_URL_PLATFORM_ARTICLE_CSS = "file:///android_asset/nppgc.css";
	private static final String LOCAL_URL_JQUERYNEW_JS = "file:///android_asset/jquerynew.js";
	private static final String LOCAL_URL_JQUERY_JS = "file:///android_asset/jquery.js";
	private static final String LOCAL_URL_VIDEO_CSS="file:///android_asset/vedio700.css";
	private static final String LOCAL_NET_URL_COMMON_JS = "file:///android_asset/common.js";
	//视频的js
	private static final String LOCAL_NET_URL_LOADVIDEO_JS = "file:///android_asset/loadvideo.js";
	
	/**
	 * Addresses under UrlConstant's base directory. replaceCssOrJs prefers the nppgc.css,
	 * jquerynew.js, common.js and loadvideo.js entries over the bundled assets whenever
	 * FileUtil.isCssOrJsFileExist reports that named file present.
	 */
	private static final  String LOCAL_INSIDE_URL_ARTICLE_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/article700.css";
	private static final String LOCAL_INSIDE_URL_PERSUADER_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/shuoke700.css";
	private static final String LOCAL_INSIDE_URL_VIDEO_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/vedio700.css";
	private static final String LOCAL_INSIDE_URL_PRICE_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/price.css";
	private static final String LOCAL_INSIDE_URL_PLATFORM_ARTICLE_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/nppgc.css";
	private static final String LOCAL_INSIDE_URL_JQUERYNEW_JS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/jquerynew.js";
	private static final String LOCAL_INSIDE_URL_JQUERY_JS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/jquery.js";
	private static final String LOCAL_INSIDE_NET_URL_COMMON_JS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/common.js";
	private static final String LOCAL_INSIDE_NET_URL_LOADVIDEO_JS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/loadvideo.js";
	
	/**
	 * Further remote and local image pairs. Of all the image constants in this class,
	 * replaceCssOrJs rewrites only tmbg, bg_day, black_bg, shipindefaut and mailphone.
	 */
	public static final String NET_URL_BLACK_BG_PNG ="http://x.static-assets.example/app/image/black_bg.png";
    public static final String NET_URL_VIDEO_BG_PNG = "http://x.static-assets.example/app/image/shipindefaut.png";
    public static final String LOCAL_NET_URL_BLACK_BG_PNG = "file:///android_asset/black_bg.png";
    public static final String LOCAL_NET_URL_VIDEO_BG_PNG = "file:///android_asset/shipindefaut.png";
  //说客的图标
    public static final String NET_URL_PERSUADER_VIEWPINGLUN_PNG ="http://x.static-assets.example/app/image/viewpinglun.png";
    public static final String LOCAL_NET_URL_PERSUADER_VIEWPINGLUN_PNG = "file:///android_asset/viewpinglun.png";
    public static final String NET_URL_VIDEO_PERSUADER_NIGHT_VIEWPINGLUN_BG_PNG = "http://x.static-assets.example/app/image/nightviewpinglun.png";
    public static final String LOCAL_NET_URL_PERSUADER_NIGHT_VIEWPINGLUN_BG_PNG = "file:///android_asset/nightviewpinglun.png";
  //说客 频道
    public static final String NET_URL_SHUOKEVIEW_PNG ="http://x.static-assets.example/app/image/shuokeview.png";
    public static final String LOCAL_NET_URL_SHUOKEVIEW_PNG = "file:///android_asset/shuokeview.png";
    //视频50-50
    public static final String NET_URL_VIDEO_50_50_BG_PNG = "http://x.static-assets.example/app/image/shipinbg.png";
    public static final String NET_URL_NIGHT_50_50_PNG = "http://x.static-assets.example/app/image/shipinbg_night.png";
    public static final String LOCAL_NET_URL_50_50_BG_PNG = "file:///android_asset/shipinbg.png";
    public static final String LOCAL_NET_URL_NIGHT_50_50_PNG = "file:///android_asset/shipinbg_night.png";
    public static final String NET_URL_MAIL_PHONE_BG_PNG ="http://x.static-assets.example/app/image/mailphone.png";
    public static final String LOCAL_NET_URL_MAIL_PHONE_BG_PNG = "file:///android_asset/mailphone.png";
    
    public static final String NET_URL_PNG_BUT_CALL_GRAY = "http://x.static-assets.example/app/image/but_call_gray@2x.png";
    public static final String LOCAL_NET_URL_PNG_BUT_CALL_GRAY = "file:///android_asset/but_call_gray@2x.png";
  //夜间模式
    public static final String NET_URL_PNG_BUT_CALL_GRAY_NIGHT = 
    		"http://x.static-assets.example/app/image/but_call_gray_night@2x.png";
    public static final String LOCAL_NET_URL_PNG_BUT_CALL_GRAY_NIGHT = 
    		"file:///android_asset/but_call_gray_night@2x.png";
//评估
    public static final String NET_URL_PNG_BUT_ASSESS = 
    		"http://x.static-assets.example/app/image/but_assess@2x.png";
    public static final String LOCAL_NET_URL_PNG_BUT_ASSESS = 
    		"file:///android_asset/but_assess@2x.png";
  //预约看车
    public static final String NET_URL_PNG_BUT_DATE = 
    		"http://x.static-assets.example/app/image/but_date@2x.png";
    public static final String LOCAL_NET_URL_PNG_BUT_DATE = 
    		"file:///android_asset/but_date@2x.png";
   public static final String NET_URL_PNG_BUT_CALL = 
  		"http://x.static-assets.example/app/image/but_call@2x.png";
   public static final String LOCAL_NET_URL_PNG_BUT_CALL = 
  		"file:///android_asset/but_call@2x.png";
   //发送看点
    public static final String NET_URL_PNG_BUT_BUT_MSG_BIGGER = 
			"http://x.static-assets.example/app/image/but_msg_bigger.png";
	public static final String LOCAL_NET_URL_PNG_BUT_BUT_MSG_BIGGER = 
			"file:///android_asset/but_msg_bigger.png";
   //送赞
	public static final String NET_URL_PNG_BUT_GOOD_BLUE_SMALLER = 
			"http://x.static-assets.example/app/image/but_good_blue_smaller@2x.png";
	public static final String LOCAL_NET_URL_PNG_BUT_GOOD_BLUE_SMALLER = 
			"file:///android_asset/but_good_blue_smaller@2x.png";
	//送赞
	public static final String NET_URL_PNG_BUT_GOOD_BLUE_P_SMALLER = 
			"http://x.static-assets.example/app/image/but_good_blue_p_smaller@2x.png";
	public static final String LOCAL_NET_URL_PNG_BUT_GOOD_BLUE_P_SMALLER = 
			"file:///android_asset/but_good_blue_p_smaller@2x.png";
	
	//送赞
	public static final String NET_URL_PNG_BUT_GOOD_BIGGER = 
			"http://x.static-assets.example/app/image/but_good_bigger@2x.png";
	public static final String LOCAL_NET_URL_PNG_BUT_GOOD_BIGGER = 
			"file:///android_asset/but_good_bigger@2x.png";
	//送赞
	public static final String NET_URL_PNG_BUT_GOOD_P_BIGGER = 
			"http://x.static-assets.example/app/image/but_good_p_bigger@2x.png";
	public static final String LOCAL_NET_URL_PNG_BUT_GOOD_P_BIGGER = 
			"file:///android_asset/but_good_p_bigger@2x.png";
	//手指
	public static final String NET_URL_PNG_ICON_HAND_P = 
			"http://x.static-assets.example/app/image/icon_hand_p@2.png";
	public static final String LOCAL_NET_URL_PNG_ICON_HAND_P = 
			"file:///android_asset/icon_hand_p@2.png";
	//手指
	public static final String NET_URL_PNG_ICON_HAND = 
			"http://x.static-assets.example/app/image/icon_hand@2.png";
	public static final String LOCAL_NET_URL_PNG_ICON_HAND = 
			"file:///android_asset/icon_hand@2.png";
	//白天下一页
	public static final String NET_URL_PNG_ICON_NEXT_DAY = 
			"http://x.static-assets.example/app/image/icon_next_day.png";
	public static final String LOCAL_NET_URL_PNG_ICON_NEXT_DAY = 
			"file:///android_asset/icon_next_day.png";
	//夜间下一页
	public static final String NET_URL_PNG_ICON_NEXT_NIGHT = 
			"http://x.static-assets.example/app/image/icon_next_night.png";
	public static final String LOCAL_NET_URL_PNG_ICON_NEXT_NIGHT = 
			"file:///android_asset/icon_next_night.png";
	
	  //视频
	public static final String NET_URL_SHIPIN_NIGHT_BG_PNG = 
			"http://x.static-assets.example/app/image/shipin_night.png";
	public static final String LOCAL_NET_URL_SHIPIN_NIGHT_BG_PNG = 
			"file:///android_asset/shipin_night.png";
			
	/**
	 * 将网页中网络上的css、js和图片地址替换为本地地址
	 * @param htmlData
	 * @param type
	 */
	public static String replaceCssOrJs(Context context, String htmlData,int type) {
		// Returns an empty string, not null, for a null or empty page. Types 12 to 15 also get
		// nppgc.css and jquerynew.js swapped, while every other type skips them. common.js,
		// loadvideo.js and five images are handled for all types. Each style or script swap uses
		// the installed copy if present, otherwise the bundled asset.
		String replacedData = "";
		if(TextUtils.isEmpty(htmlData)) {
			LogUtil.d(TAG, "htmlData in replaceCssOrJs is null or ''");
		} else {
			replacedData = htmlData;
			switch(type) {
			case 12:
			case 13:
			case 14:
			case 15:
				/*
				 * 替换平台文章的css和jquerynew.js
				 */
				if(replacedData.contains(NET_URL_PLATFORM_ARTICLE_CSS)) {
					boolean isFileExistInInstall = FileUtil.isCssOrJsFileExist(context,"nppgc.css");
					if(isFileExistInInstall) {
						replacedData = replacedData.replace(NET_URL_PLATFORM_ARTICLE_CSS, LOCAL_INSIDE_URL_PLATFORM_ARTICLE_CSS);
					}else {
						replacedData = replacedData.replace(NET_URL_PLATFORM_ARTICLE_CSS, LOCAL_URL_PLATFORM_ARTICLE_CSS);
					}
					// Runs after the swap so the file name is searched in the rewritten text. The
					// query stripped is the one that follows the first occurrence of nppgc.css.
					replacedData = modifyData("nppgc.css", replacedData);
				}	
				if(replacedData.contains(NET_URL_JQUERYNEW_JS)) {
					boolean isFileExistInInstall = FileUtil.isCssOrJsFileExist(context,"jquerynew.js");
					if(isFileExistInInstall) {
						replacedData = replacedData.replace(NET_URL_JQUERYNEW_JS, LOCAL_INSIDE_URL_JQUERYNEW_JS);
					}else {
						replacedData = replacedData.replace(NET_URL_JQUERYNEW_JS, LOCAL_URL_JQUERYNEW_JS);
					}
					replacedData = modifyData("jquerynew.js", replacedData);
				}	
				break;
			}
			if(replacedData.contains(NET_URL_COMMON_JS)) {
				boolean isFileExistInInstall = FileUtil.isCssOrJsFileExist(context, "common.js");
				if(isFileExistInInstall) {
					replacedData = replacedData.replace(NET_URL_COMMON_JS, LOCAL_INSIDE_NET_URL_COMMON_JS);
				}else {
					replacedData = replacedData.replace(NET_URL_COMMON_JS, LOCAL_NET_URL_COMMON_JS);
				}
				replacedData = modifyData("common.js", replacedData);
			}	
			if(replacedData.contains(NET_URL_LOADVIDEO_JS)) {
				boolean isFileExistInInstall = FileUtil.isCssOrJsFileExist(context, "loadvideo.js");
				if(isFileExistInInstall) {
					replacedData = replacedData.replace(NET_URL_LOADVIDEO_JS, LOCAL_INSIDE_NET_URL_LOADVIDEO_JS);
				}else {
					replacedData = replacedData.replace(NET_URL_LOADVIDEO_JS, LOCAL_NET_URL_LOADVIDEO_JS);
				}
				replacedData = modifyData("loadvideo.js", replacedData);
				
			}
			// Images get no installed-copy check and are rewritten unconditionally. replace leaves
			// the text as it is when an address is absent.
			replacedData = replacedData.replace(NET_URL_TMBG_PNG, LOCAL_NET_URL_TMBG_PNG).
			replace(NET_URL_BG_DAY_PNG, LOCAL_NET_URL_BG_DAY_PNG).
			replace(NET_URL_BLACK_BG_PNG, LOCAL_NET_URL_BLACK_BG_PNG).
			replace(NET_URL_VIDEO_BG_PNG, LOCAL_NET_URL_VIDEO_BG_PNG).
			replace(NET_URL_MAIL_PHONE_BG_PNG, LOCAL_NET_URL_MAIL_PHONE_BG_PNG);
		}		 
		return replacedData;
	}
	
	/**
	 * 去掉html里引入的文件名后面以?开头的时间戳参数
	 * @param fileName
	 * @param htmlData
	 */
	private static String modifyData(String fileName, String htmlData) {
		// Reads the nine characters after the first occurrence of fileName. If they start with ?,
		// every copy of those nine characters is deleted from the page, so nppgc.css?12345678
		// becomes nppgc.css. A query of any other length is still cut at nine characters, so a
		// shorter one also takes the characters that follow it. A null or empty input returns an
		// empty string.
		String modifiedData = "";
		if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(htmlData)) {
			LogUtil.d(TAG, "htmlData in modifyData is null or '' or  fileName is null");
		} else {
			int index_css = htmlData.indexOf(fileName, 0);
			modifiedData = htmlData;
			// Greater than zero skips a name at position 0. If fewer than nine characters follow
			// the name, substring throws StringIndexOutOfBoundsException.
			if(index_css > 0) { 
				String timeflagString = htmlData.substring(index_css + fileName.length() , index_css 
						+ fileName.length() + 9);
				//加到特定文件名字符串的后面的时间戳信息字符串只能是带？号的字符串
				if(!TextUtils.isEmpty(timeflagString) && timeflagString.startsWith("?") ) { 
					modifiedData = htmlData.replace(timeflagString, "");
				}
			}
		}
		return modifiedData;
	}
	
}

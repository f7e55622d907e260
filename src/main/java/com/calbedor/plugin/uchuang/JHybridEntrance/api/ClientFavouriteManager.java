/*
 * Handlers that let H5 pages add favourites and ask which news ids are favourites, and whether an
 * item is in favourites or browsing history. They use FavouriteUtil and DataSourceUtil and reply
 * through JHJSBridge.callbackJS. Lookups use the PlatForm media type value. For additions, the
 * reply comes from FavouriteUtil.addfavorite, which receives the web view and callbackId.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.FavouriteUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暴露给H5的 收藏数据处理的接口
 *
 *
 * 
 */
public class ClientFavouriteManager {

	/**
	 * "objectid" and the nested "mediatype" must be numeric strings, or Integer.valueOf throws
	 * before any callback. "object" must be a JSONObject, and an empty title is stored as "".
	 */
	public static void favouriteAction(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		int datatype = aArgList.getInt("datatype", 0);
		String objectid = aArgList.getString("objectid");/* id */
		JSONObject object = (JSONObject) aArgList.getObject("object");
		String title = object.optString("title");
		String mediatype = object.optString("mediatype");
		String time = object.optString("time");
		News news = new News();
		news.setId(Integer.valueOf(objectid));
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		news.setTitle(title);
		news.setPublishtime(time);
		FavouriteUtil.addfavorite(datatype, news, Integer.valueOf(mediatype), aWebView, callbackId);
	}

	/**
	 * Collects content ids of PlatForm favourites, skipping null entries. For example, entries 5
	 * and 9 give {"returncode":1,"message":"","newsids":[5,9]}. With no favourites the reply has
	 * returncode 0 and "newsids" as an empty string rather than an array, so the page must handle
	 * both types.
	 */
	public static void getFavouriteNewsIds(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		JSONObject jsonObject = new JSONObject();
		JSONArray newsidarray = new JSONArray();
		List<FavoritesDBEntity> faArticle = DataSourceUtil.getFavoriteData(DBTypeEnum.PlatForm.value(), false);
		if (faArticle != null && faArticle.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < faArticle.size(); i++) {
				FavoritesDBEntity em = faArticle.get(i);
				if (em != null) {
					int newsid = em.getContentId();
					newsidarray.put(newsid);
				}
			}
			try {
				jsonObject.put("returncode", 1);
				jsonObject.put("message", "");
				jsonObject.put("newsids", newsidarray);
			} catch (JSONException e) {
				LogUtil.e(ClientImageManager.class.getSimpleName(), e.getMessage());
			}
		} else {
			try {
				jsonObject = new JSONObject();
				jsonObject.put("returncode", 0);
				jsonObject.put("message", "");
				jsonObject.put("newsids", "");
			} catch (JSONException e) {
				LogUtil.e("ClientFavouriteManager", e.getMessage());
			}
		}
		JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
	}

	/**
	 * "datasource" 0 checks favourites, and any other value checks history. Missing arguments
	 * default to 0. The reply is returncode 1 when the item exists and 0 otherwise.
	 */
	public static void isFavouriteOrHistory(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		JSONObject jsonObject = new JSONObject();
		int objectid = aArgList.getInt("objectid", 0);
		int type = aArgList.getInt("datatype", 0);
		/* datasource 0收藏 1历史浏览 */
		int datasource = aArgList.getInt("datasource", 0);
		// The PlatForm value is used whatever "datatype" holds.
		int mediaTypeValue = DBTypeEnum.PlatForm.value();
		if (type == 0) {
			mediaTypeValue = DBTypeEnum.PlatForm.value();
		}
		int returncode;
		if (datasource == 0) {
			if (DataSourceUtil.isFavoriteExist(mediaTypeValue, objectid)) {
				returncode = 1;
			} else {
				returncode = 0;
			}
		} else {
			if (DataSourceUtil.isHistoryExist(mediaTypeValue, objectid)) {
				returncode = 1;
			} else {
				returncode = 0;
			}
		}
		try {
			jsonObject.put("returncode", returncode);
		} catch (JSONException e) {
			LogUtil.e("ClientFavouriteManager", e.getMessage());
		}
		JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
	}
}

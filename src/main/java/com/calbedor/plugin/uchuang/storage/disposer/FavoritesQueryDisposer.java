/*
 * Lists stored favorites for one type: parses typeid, loads the rows with
 * FavoritesDb.displayFavoritesData, turns each row into a JSON object inside a list array, and
 * returns that as the result of a code-0 DisposerResult.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import android.net.Uri;

import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.storage.FavoritesDb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesQueryDisposer extends AbsDisposer {

	@Override
	public String execute(Uri uri) {

		String typeid = uri.getQueryParameter("typeid");

		int _typeid = 0;
		try {
			_typeid = Integer.parseInt(typeid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}

		FavoritesDb db = FavoritesDb.getInstance();
		ArrayList<FavoritesDBEntity> favoritesList = db.displayFavoritesData(_typeid);

		JSONArray jsonArray = new JSONArray();
		JSONObject resultList = new JSONObject();

		try {
			for (FavoritesDBEntity fad : favoritesList) {
				JSONObject jsonObj = new JSONObject();
				// typeid comes from the request rather than the row, and action is always written
				// as 0 whatever the stored value.
				jsonObj.put("typeid", _typeid);
				jsonObj.put("action", 0);
				jsonObj.put("issync", fad.getIsSync());
				jsonObj.put("timestamp", fad.getTimestamp());
				jsonObj.put("contentid", fad.getContentId());
				jsonObj.put("content", fad.getContent());
				jsonArray.put(jsonObj);
			}
			// An empty list returns -1 with an empty result object, so the result key is present
			// either way, while list appears only when at least one row exists.
			if (jsonArray.length() > 0) {
				resultList.put("list", jsonArray);
			} else {
				DisposerResult result = new DisposerResult(-1, "暂无收藏数据", resultList);
				return result.format();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		DisposerResult result = new DisposerResult(0, "", resultList);
		String resultstr = result.format();

		return resultstr;
	}

}

/*
 * Answers whether a favorite exists: parses typeid and contentid, asks
 * FavoritesDb.isExistFavorite, and returns code 0 with a result object holding the boolean
 * isexist, or -2 or -6 for a bad typeid or contentid.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import android.net.Uri;

import com.calbedor.plugin.uchuang.storage.FavoritesDb;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesIsExistDisposer extends AbsDisposer {

	@Override
	public String execute(Uri uri) {
		
		String typeid = uri.getQueryParameter("typeid");
		String contentid = uri.getQueryParameter("contentid");
		
		int _typeid = 0;
		try {
			_typeid = Integer.parseInt(typeid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}

		int _contentid = 0;
		try {
			_contentid = Integer.parseInt(contentid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-6, "contentid参数错误").format();
		}

		FavoritesDb db = FavoritesDb.getInstance();
		// isExistFavorite takes contentid first and typeid second, the reverse of the parse order
		// above.
		boolean isExist = db.isExistFavorite(_contentid,_typeid);
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("isexist", isExist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DisposerResult result = new DisposerResult(0, "查询成功", jsonObj);
		
		return result.format();
	}

}

/*
 * Implements favorites storage by encoding each request as a content URI on the favorites data
 * authority, sending it through PluginDataHelper.getData and reading the JSON reply. A call
 * returns true only when the reply parses and carries returncode 0; for isExisted, the reply also
 * needs a result object whose isexist is true. A null argument, an empty reply or a malformed
 * reply gives false, and delete returns false without building a request.
 */
package com.calbedor.plugin.uchuang.storage.factory;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;

import org.json.JSONObject;

/**
 * @description: 收藏夹操作类
 */

class CollectionManager implements DBManager<FavoritesDBEntity> {

    /**
     * Asks whether an entry with this type id and content id exists.
     */
    @Override

    public boolean isExisted(FavoritesDBEntity favoritesDBEntity) {
        if (favoritesDBEntity == null) {
            return false;
        }
        boolean result = false;
        Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.favorites/getfavoritesisexist").buildUpon()
                .appendQueryParameter("typeid", String.valueOf(favoritesDBEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(favoritesDBEntity.getContentId()))
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        // An empty or null reply makes the JSONObject constructor throw, which is caught and
        // leaves false. getInt throws when returncode is missing, which also ends in false.
        try {
            JSONObject root = new JSONObject(jsonStr);
            if (root.getInt("returncode") == 0 && root.has("result")) {
                // optJSONObject returns null when result is not an object; the
                // NullPointerException that follows is caught below, so the answer stays false.
                result = root.optJSONObject("result").optBoolean("isexist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean update(FavoritesDBEntity favoritesDBEntity, int isUpdate) {
        if (favoritesDBEntity == null) {
            return false;
        }
        boolean result = false;
        String url;
        // isUpdate 1 selects the sync-update path; any other value, such as 0, selects the plain
        // data update.
        if (isUpdate == 1) {
            url = "content://com.calbedor.plugin.uchuang.data.favorites/updatefavoritessyncdata";
        } else {
            url = "content://com.calbedor.plugin.uchuang.data.favorites/updatefavoritesdata";
        }
        Uri uri = Uri.parse(url)
                .buildUpon().appendQueryParameter("action", String.valueOf(favoritesDBEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesDBEntity.getTimestamp())
                .appendQueryParameter("typeid", String.valueOf(favoritesDBEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(favoritesDBEntity.getContentId()))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        // Without braces, this if governs only the try statement that follows, which is the whole
        // parse step.
        if (!TextUtils.isEmpty(jsonStr))
            try {
                JSONObject root = new JSONObject(jsonStr);
                int code = root.optInt("returncode");
                if (code == 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    @Override
    public boolean insert(FavoritesDBEntity favoritesDBEntity) {
        if (favoritesDBEntity == null) {
            return false;
        }
        boolean result = false;
        // Sends every field, including the raw content string, which the URI builder encodes into
        // the query.
        Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.favorites/insertfavoritesdata")
                .buildUpon().appendQueryParameter("typeid", String.valueOf(favoritesDBEntity.getTypeId()))
                .appendQueryParameter("issync", String.valueOf(favoritesDBEntity.getIsSync()))
                .appendQueryParameter("action", String.valueOf(favoritesDBEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesDBEntity.getTimestamp())
                .appendQueryParameter("contentid", String.valueOf(favoritesDBEntity.getContentId()))
                .appendQueryParameter("content", favoritesDBEntity.getContent())
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                int code = root.optInt("returncode");
                if (code == 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns false without contacting the provider.
     */
    @Override
    public boolean delete(FavoritesDBEntity favoritesDBEntity) {
        return false;
    }
}

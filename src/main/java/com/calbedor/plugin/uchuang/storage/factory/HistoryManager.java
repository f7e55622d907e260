/*
 * Implements browsing-history storage by turning each operation into a query URI on the histories
 * data authority, passing it to PluginDataHelper.getData and treating a JSON reply with returncode
 * 0 as success. isExisted also needs a result object whose isexist flag is true. Null arguments,
 * empty replies and parse errors all yield false, and delete returns false without sending
 * anything.
 */
package com.calbedor.plugin.uchuang.storage.factory;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.plugin.uchuang.storage.bean.HistoriesDBEntity;
import com.calbedor.plugin.uchuang.util.LogUtil;

import org.json.JSONObject;

/**
 * @description: 浏览历史操作类
 */

class HistoryManager implements DBManager<HistoriesDBEntity> {

    @Override
    public boolean isExisted(HistoriesDBEntity history) {
        if (history == null) {
            return false;
        }
        boolean result = false;
        Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.histories/gethistoryisexist")
                .buildUpon().appendQueryParameter("typeid", String.valueOf(history.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(history.getContentId()))
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        // Unlike the favorites check, optInt treats a missing returncode as 0, so a reply that
        // carries only a result object with isexist true still counts as existing.
        try {
            JSONObject root = new JSONObject(jsonStr);
            if (root.optInt("returncode") == 0 && root.has("result")) {
                result = root.optJSONObject("result").optBoolean("isexist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean insert(HistoriesDBEntity history) {
        if (history == null){
            return false;
        }
        boolean result = false;
        // isHide is sent under that camel-case key, unlike the lower-case keys of the other
        // parameters.
        Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.histories/insert")
                .buildUpon().appendQueryParameter("typeid", String.valueOf(history.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(history.getContentId()))
                .appendQueryParameter("content", history.getContent())
                .appendQueryParameter("isHide", String.valueOf(history.getIsHide()))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        // Skips parsing when the reply is null or empty, so such replies leave result false
        // without an exception.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                if (root.optInt("returncode") == 0){
                    result = true;
                    LogUtil.d("HistoryManager", "浏览历史数据插入成功～");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean delete(HistoriesDBEntity history) {
        return false;
    }

    @Override
    public boolean update(HistoriesDBEntity historiesDBEntity, int isUpdate) {
        if (historiesDBEntity == null) {
            return false;
        }
        boolean result = false;
        String url = "content://com.calbedor.plugin.uchuang.data.histories/updatehistory";
        Uri uri = Uri.parse(url)
                .buildUpon().appendQueryParameter("content", historiesDBEntity.getContent())
                .appendQueryParameter("typeid", String.valueOf(historiesDBEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(historiesDBEntity.getContentId()))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        // This unbraced if covers only the try statement that follows.
        if (!TextUtils.isEmpty(jsonStr))
            try {
                JSONObject root = new JSONObject(jsonStr);
                int code = root.optInt("returncode");
                if (code == 0) {
                    result = true;
                    LogUtil.d("HistoryManager", "浏览历史更新成功～");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }
}

/*
 * Turns uri-driven history requests into HistoryDb calls and formats each outcome as a
 * DisposerResult string. execute handles insert (1), delete (2), update (3), list (4) and
 * viewed-check (5). executeQuery handles list (4) and list with favourite state (6). Inserts and
 * deletes that the database reports with 0 are mirrored into the shared HistoryCache. The
 * viewed-check reads only that cache, so the mirroring keeps it in step with the table. Both
 * methods return an empty string for a type they do not handle.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.storage.HistoryDb;
import com.calbedor.plugin.uchuang.storage.bean.HistoriesDBEntity;
import com.calbedor.plugin.uchuang.storage.disposer.cache.HistoryCache;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览记录处理者执行者
 */
public class HistoryDisposer extends AbsDisposer {

    /**
     * The typeid and contentid query parameters are the record key. content is the stored text,
     * and isHide is a flag that defaults to 0 when it is missing or not numeric. A non-numeric
     * typeid always fails with -2, before any type is looked at.
     */
    @Override
    public String execute(int type, Uri uri) {
        String typeId = uri.getQueryParameter("typeid");
        String contentId = uri.getQueryParameter("contentid");
        String content = uri.getQueryParameter("content");
        String isHideStr = uri.getQueryParameter("isHide");
        int typeid, contentid = 0;
        try {
            typeid = Integer.parseInt(typeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new DisposerResult(-2, "typeid参数错误").format();
        }
        // A bad contentid fails only types 1, 3 and 5. For types 2 and 4 it stays 0, which for a
        // delete widens the scope to the whole typeid.
        try {
            contentid = Integer.parseInt(contentId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (type == 1 || type == 3 || type == 5) {
                return new DisposerResult(-3, "contentid参数错误").format();
            }
        }
        int isHide = 0;
        if (!TextUtils.isEmpty(isHideStr)) {
            try {
                isHide = Integer.parseInt(isHideStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        HistoryDb db = HistoryDb.getInstance();

        HistoriesDBEntity historyDB = new HistoriesDBEntity();
        switch (type) {
            case 1:
                historyDB.setTypeId(typeid);
                historyDB.setContentId(contentid);
                historyDB.setContent(content);
                historyDB.setIsHide(isHide);
                long rowId = db.insert(historyDB);
                // The insert counts as successful only when HistoryDb returns 0. Only then is the
                // key added to the cache, so a failed insert leaves isHistory unchanged.
                if (rowId == 0) {
                    HistoryCache.getInstance().addHistory(contentid, typeid);
                    return new DisposerResult(0, "插入成功").format();
                } else {
                    return new DisposerResult(-1, "插入失败").format();
                }
            case 2:
                int result;
                // Delete scope narrows step by step: typeid 0 clears all history, contentid 0
                // clears one type, and otherwise one row is removed by contentid alone. For
                // typeid=3 and contentid=0 the middle branch runs.
                if (typeid == 0) {
                    result = db.deletehistory();
                } else if (contentid == 0) {
                    result = db.deletehistory(typeid);
                } else {
                    result = db.deleteContent(contentid);
                }
                if (result == 0) {
                    // The cache gets the same pair and applies the same three-way rule, so it
                    // drops the keys matching the scope the table was asked to delete.
                    HistoryCache.getInstance().deleteHistory(contentid, typeid);
                    return new DisposerResult(0, "删除成功").format();
                } else {
                    return new DisposerResult(-1, "删除失败").format();
                }
            case 3:
                // typeid and contentid locate the row and content is the new value. HistoryCache
                // is not touched, since its keys hold no content.
                long resultUpdate = db.updateContent(content, typeid, contentid);
                if (resultUpdate == 0) {
                    return new DisposerResult(0, "更新成功").format();
                } else {
                    return new DisposerResult(-1, "更新失败").format();
                }
            case 4:
                ArrayList<HistoriesDBEntity> historyList = db.displayHistoryData(typeid);
                // A null list is not reported here. Control falls through to case 5, which answers
                // with an isexist flag instead.
                if (historyList != null) {
                    JSONArray jsonArray = new JSONArray();
                    DisposerResult disposerResult;
                    JSONObject resultList = new JSONObject();
                    try {
                        for (HistoriesDBEntity item : historyList) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("typeid", item.getTypeId());
                            jsonObj.put("contentid", item.getContentId());
                            jsonObj.put("content", item.getContent());
                            jsonObj.put("timestamp", item.getTimestamp());
                            jsonArray.put(jsonObj);
                        }
                        // An empty list still returns -1, with data as an empty object rather than
                        // missing.
                        if (jsonArray.length() <= 0) {
                            return new DisposerResult(-1, "暂无浏览数据", resultList).format();
                        }
                        resultList.put("list", jsonArray);
                        return new DisposerResult(0, "查询成功", resultList).format();
                    } catch (JSONException e) {
                        // This failure result carries no data object. It is returned after the
                        // try, so any partly filled array is discarded.
                        disposerResult = new DisposerResult(-1, "查询浏览数据转Gson失败");
                    }
                    return disposerResult.format();
                }
                // 查询结果为空时，继续按是否浏览过查询
            case 5:
                // Answers from memory only. The cache is filled asynchronously, so a check made
                // right after startup may see false for a row that exists.
                boolean isExist = HistoryCache.getInstance().isHistory(contentid, typeid);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("isexist", isExist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new DisposerResult(0, "查询成功", jsonObj).format();
        }
        // Reached for any type other than 1 to 5.
        return "";
    }

    /**
     * A read-only variant. typeid is required as in execute, while index is optional and only
     * selects the two-argument displayHistoryData in type 6.
     */
    public String executeQuery(int type, Uri uri) {
        String typeId = uri.getQueryParameter("typeid");
        String dataIndex = uri.getQueryParameter("index");
        // -1 means no index was given. A non-numeric index also leaves -1.
        int index = -1;
        if (!TextUtils.isEmpty(dataIndex)) {
            try {
                index = Integer.parseInt(dataIndex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int typeid;
        try {
            typeid = Integer.parseInt(typeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new DisposerResult(-2, "typeid参数错误").format();
        }
        HistoryDb db = HistoryDb.getInstance();
        switch (type) {
            case 4:
                ArrayList<HistoriesDBEntity> historyList = db.displayHistoryData(typeid);
                // As in execute, a null list falls through, here to the favourite-aware query of
                // type 6.
                if (historyList != null) {
                    JSONArray jsonArray = new JSONArray();
                    DisposerResult disposerResult;
                    JSONObject resultList = new JSONObject();
                    try {
                        for (HistoriesDBEntity item : historyList) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("typeid", item.getTypeId());
                            jsonObj.put("contentid", item.getContentId());
                            jsonObj.put("content", item.getContent());
                            jsonObj.put("timestamp", item.getTimestamp());
                            jsonArray.put(jsonObj);
                        }
                        if (jsonArray.length() <= 0) {
                            return new DisposerResult(-1, "暂无浏览数据", resultList).format();
                        }
                        resultList.put("list", jsonArray);
                        return new DisposerResult(0, "查询成功", resultList).format();
                    } catch (JSONException e) {
                        disposerResult = new DisposerResult(-1, "查询浏览数据转Gson失败");
                    }
                    return disposerResult.format();
                }
                // 查询结果为空时，继续走带收藏状态的查询
            case 6:
                ArrayList<HistoriesDBEntity> historyAndFavList;
                // With index=-1 the full list for the type is read; with index=5 the indexed
                // overload is called with 5.
                if (index == -1) {
                    historyAndFavList = db.displayHistoryData(typeid);
                } else {
                    historyAndFavList = db.displayHistoryData(typeid, index);
                }
                if (historyAndFavList != null) {
                    JSONArray jsonArray = new JSONArray();
                    // 如果list为空，我需要将data写作空对象
                    DisposerResult disposerResult;
                    JSONObject resultList = new JSONObject();
                    try {
                        for (HistoriesDBEntity item : historyAndFavList) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("typeid", item.getTypeId());
                            jsonObj.put("contentid", item.getContentId());
                            jsonObj.put("content", item.getContent());
                            jsonObj.put("timestamp", item.getTimestamp());
                            //    0： 未收藏 1:已收藏 2：手动收藏 3：手动取消收藏（本地模拟状态，不用服务器返回）
                            FavoritesDBEntity favoritesDBEntity = DataSourceUtil.getFavoriteData(item.getTypeId(), false, item.getContentId());
                            if (favoritesDBEntity != null) {
                                int favAction = favoritesDBEntity.getAction();
                                jsonObj.put("isFavtory", favAction);
                            } else {
                                // A row with no favourite record gets the string "1" in isFavtory.
                                jsonObj.put("isFavtory", "1");
                            }
                            jsonArray.put(jsonObj);
                        }
                        if (jsonArray.length() <= 0) {
                            return new DisposerResult(-1, "暂无浏览数据", resultList).format();
                        }
                        resultList.put("list", jsonArray);
                        return new DisposerResult(0, "查询成功", resultList).format();
                    } catch (JSONException e) {
                        disposerResult = new DisposerResult(-1, "查询浏览数据转Gson失败");
                    }
                    return disposerResult.format();
                }
                // A null list here ends in the empty string returned below.
                break;
        }
        return "";
    }

}

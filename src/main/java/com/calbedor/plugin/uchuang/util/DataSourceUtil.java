/*
 * Reads favorites and browsing-history records from other plugins by passing content-style URIs to
 * PluginDataHelper.getData. It parses the JSON envelope that comes back (a returncode, plus a
 * result object holding a "list" array) into entity objects. It also checks, writes and updates
 * local favorite and history rows through DBManager instances obtained from DBFactory. Most writes
 * and lookups come in a blocking form and an Async form: the Async form runs the blocking call on
 * the AHThreadPoolExecutor pool and, when a listener is given, posts the boolean outcome as
 * Message.what 1 or 0 to a main-looper Handler from generateHandler. No state is kept between
 * calls; each call builds its own URI, manager and handler.
 */
package com.calbedor.plugin.uchuang.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.storage.bean.HistoriesDBEntity;
import com.calbedor.plugin.uchuang.storage.factory.DBFactory;
import com.calbedor.plugin.uchuang.storage.factory.DBManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSourceUtil {
    /**
     * Compared with root.optInt(RESULT_CODE), which yields 0 when the key is absent, so an
     * envelope with no returncode field also counts as success as long as it has a result.
     */
    public static final int RESULT_OK = 0;
    public static final String RESULT_CODE = "returncode";
    public static final String CONTENT_URI_AUTHOR_INFO = "autohome://ownercenter/getuserinfo";
    public static final String RESULT = "result";

    /**
     * 获取用户信息
     */
    public static String getAuthorInfo() {
        // buildUpon().build() adds nothing to the fixed URI; the provider's reply is returned as a
        // raw string without any JSON parsing.
        Uri uri = Uri.parse(CONTENT_URI_AUTHOR_INFO).buildUpon()
                .build();
        return PluginDataHelper.getData(uri);
    }

    /**
     * Three outcomes callers must tell apart: an empty list when the reply is empty or the
     * envelope is not a success, a filled list on success, and null when parsing throws.
     * isFromArticle only switches which plugin's favorites provider is queried.
     */
    public static List<FavoritesDBEntity> getFavoriteData(int typeId, boolean isFromArticle) {
            String uriString = "content://com.calbedor.plugin.uchuang.data.favorites/getfavoritesdata";
            if (isFromArticle) {
                uriString = "content://com.calbedor.plugin.article.data.favorites/getfavoritesdata";
            }
            Uri uri = Uri.parse(uriString).buildUpon()
                    .appendQueryParameter("typeid", String.valueOf(typeId))
                    .build();
            String jsonStr = PluginDataHelper.getData(uri);
            List<FavoritesDBEntity> favoritesList = new ArrayList<FavoritesDBEntity>();
            if (!TextUtils.isEmpty(jsonStr)){
                try {
                    JSONObject root = new JSONObject(jsonStr);
                    // Both checks are needed: a returncode of 0 without a result key is treated
                    // like a failed envelope and leaves the list empty.
                    if (root.optInt(RESULT_CODE) == RESULT_OK && root.has(RESULT)) {
                        JSONObject jsonResult = root.optJSONObject(RESULT);
                        // optJSONArray returns null when "list" is missing, and optJSONObject
                        // returns null when result is not an object. Either case, or a non-object
                        // list element, throws inside this try and ends in the catch, so the
                        // caller gets null rather than a partial list.
                        JSONArray metaArray = jsonResult.optJSONArray("list");
                        for(int i = 0; i < metaArray.length(); i++) {
                            FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
                            JSONObject obj = metaArray.optJSONObject(i);
                            // Missing numeric fields become 0 and missing string fields become ""
                            // through the opt getters, so a sparse element still yields an entity.
                            favoritesDBEntity.setTypeId(obj.optInt("typeid"));
                            favoritesDBEntity.setAction(obj.optInt("action"));
                            favoritesDBEntity.setIsSync(obj.optInt("issync"));
                            favoritesDBEntity.setTimestamp(obj.optString("timestamp"));
                            favoritesDBEntity.setContentId(obj.optInt("contentid"));
                            favoritesDBEntity.setContent(obj.optString("content"));
                            favoritesList.add(favoritesDBEntity);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any entries added before the failure are discarded along with the list.
                    favoritesList = null;
                }
            }

            return favoritesList;
    }

    /**
     * Sends contentid as a query parameter but still scans the returned list itself and returns
     * the first element whose contentid equals contentId. It returns null when nothing matches,
     * the reply is empty, the envelope is not a success or parsing fails.
     */
    public static FavoritesDBEntity getFavoriteData(int typeId, boolean isFromArticle, int contentId) {
        String uriString = "content://com.calbedor.plugin.uchuang.data.favorites/getfavoritesdata";
        if (isFromArticle) {
            uriString = "content://com.calbedor.plugin.article.data.favorites/getfavoritesdata";
        }
        Uri uri = Uri.parse(uriString).buildUpon()
                .appendQueryParameter("typeid", String.valueOf(typeId))
                .appendQueryParameter("contentid", String.valueOf(contentId))
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject root = new JSONObject(jsonStr);
                if (root.optInt(RESULT_CODE) == RESULT_OK && root.has(RESULT)) {
                    JSONObject jsonResult = root.optJSONObject(RESULT);
                    // Unlike the list variant, getJSONArray throws JSONException when "list" is
                    // missing; that is caught below and the method returns null.
                    JSONArray metaArray = jsonResult.getJSONArray("list");
                    // One entity is created before the loop and filled only for the matching
                    // element, which is returned at once; later elements are never read.
                    FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
                    for(int i = 0; i < metaArray.length(); i++) {
                        JSONObject obj = metaArray.optJSONObject(i);
                        // Null or non-object elements are skipped here instead of aborting the
                        // scan.
                        if(obj != null)
                        {
                            int contentidTemp = obj.optInt("contentid");
                            if(contentId == contentidTemp)
                            {
                                favoritesDBEntity.setTypeId(obj.optInt("typeid"));
                                favoritesDBEntity.setAction(obj.optInt("action"));
                                favoritesDBEntity.setIsSync(obj.optInt("issync"));
                                favoritesDBEntity.setTimestamp(obj.optString("timestamp"));
                                favoritesDBEntity.setContentId(obj.optInt("contentid"));
                                favoritesDBEntity.setContent(obj.optString("content"));
                                return favoritesDBEntity;
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only this Async method checks the listener inside the task: with a null listener the lookup
     * is skipped entirely, while the write methods below still run their write.
     */
    public static void isFavoriteExistAsync(final  int typeId, final  int contentId, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        AHThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(listener != null)
                {
                    boolean flag = isFavoriteExist(typeId, contentId);
                    if(handler != null)
                    {
                        Message msg = Message.obtain();
                        msg.what = flag ? 1 : 0;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Existence is decided by DBManager.isExisted given an entity carrying only typeId and
     * contentId; the other fields keep their defaults.
     */
    public static boolean isFavoriteExist(final  int typeId, final  int contentId) {

        DBManager<FavoritesDBEntity> dbManager = DBFactory.createCollectionDBManager();
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        fadbEntity.setTypeId(typeId);
        fadbEntity.setContentId(contentId);
        return dbManager.isExisted(fadbEntity);
    }

    /**
     * The insert runs even with a null listener; the outcome is then simply dropped because
     * generateHandler returned null.
     */
    public static void insertFavoriteInfoAsync(final FavoritesDBEntity favoritesDBEntity, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        AHThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = insertFavoriteInfo(favoritesDBEntity);
                if(handler != null)
                {
                    Message msg = Message.obtain();
                    msg.what = flag ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public static boolean insertFavoriteInfo(final FavoritesDBEntity favoritesDBEntity) {
        DBManager<FavoritesDBEntity> dbManager = DBFactory.createCollectionDBManager();
        return dbManager.insert(favoritesDBEntity);
    }

    /**
     * Passes 1 as the update action, while updateFavoriteInfo(entity, listener) below passes 0;
     * both run on the pool thread.
     */
    public static void updateFavoriteInfoAsync(final  FavoritesDBEntity favoritesDBEntity, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        AHThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = updateFavoriteInfo(favoritesDBEntity, 1);
                if(handler != null)
                {
                    Message msg = Message.obtain();
                    msg.what = flag ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Despite lacking the Async suffix this is asynchronous. The call (entity, 0) inside resolves
     * to the private int overload, not back to this method, because 0 is an int.
     */
    public static void updateFavoriteInfo(final  FavoritesDBEntity favoritesDBEntity, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        AHThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = updateFavoriteInfo(favoritesDBEntity, 0);
                if(handler != null)
                {
                    Message msg = Message.obtain();
                    msg.what = flag ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Private so outside callers reach update only through the two listener-based wrappers with
     * fixed actions 1 and 0.
     */
    private static boolean updateFavoriteInfo(final  FavoritesDBEntity favoritesDBEntity, final  int action) {
        DBManager<FavoritesDBEntity> dbManager = DBFactory.createCollectionDBManager();
        return dbManager.update(favoritesDBEntity, action);
    }

    /**
     * Same three-outcome contract as getFavoriteData's list form: empty list, filled list, or null
     * on parse failure. A missing "list" here throws via getJSONArray and also gives null. Only
     * typeid, timestamp, contentid and content are copied into each entity.
     */
    public static List<HistoriesDBEntity> getHistoryData(int typeId, boolean isFromOwner) {
        String uriString = "content://com.calbedor.plugin.article.data.histories/gethistorydata";
        // The default is the article plugin's history provider; isFromOwner switches to the main
        // app's history provider.
        if (isFromOwner) {
            uriString = "content://com.calbedor.main.me.data.histories/gethistorydata";
        }
        Uri uri = Uri.parse(uriString).buildUpon()
                .appendQueryParameter("typeid", String.valueOf(typeId))
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        List<HistoriesDBEntity> favoritesList = new ArrayList<HistoriesDBEntity>();
        if (!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject root = new JSONObject(jsonStr);
                if (root.optInt(RESULT_CODE) == RESULT_OK && root.has(RESULT)) {
                    JSONObject jsonResult = root.optJSONObject(RESULT);
                    JSONArray metaArray = jsonResult.getJSONArray("list");
                    for (int i = 0; i < metaArray.length(); i++) {
                        HistoriesDBEntity favoritesDBEntity = new HistoriesDBEntity();
                        JSONObject obj = metaArray.optJSONObject(i);
                        favoritesDBEntity.setTypeId(obj.optInt("typeid"));
                        favoritesDBEntity.setTimestamp(obj.optString("timestamp"));
                        favoritesDBEntity.setContentId(obj.optInt("contentid"));
                        favoritesDBEntity.setContent(obj.optString("content"));
                        favoritesList.add(favoritesDBEntity);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                favoritesList = null;
            }
        }
        return favoritesList;
    }

    /**
     * Blocking check against the history manager, built from typeId and contentId only, mirroring
     * isFavoriteExist.
     */
    public static boolean isHistoryExist(int typeId, int contentId)
    {
        HistoriesDBEntity hisDbEntity = new HistoriesDBEntity();
        hisDbEntity.setTypeId(typeId);
        hisDbEntity.setContentId(contentId);
        DBManager<HistoriesDBEntity> dbManager = DBFactory.createHistoryDBManager();
        return dbManager.isExisted(hisDbEntity);
    }

    public static void insertHistoryDataAsync(final int typeId, final int contentId, String content, final OnResponseListener listener) {
        // Convenience form that records the entry with isHide 0.
        insertHistoryDataAsync(typeId, contentId, content, 0, listener);
    }

    /**
     * With a null listener the insert still runs on the pool thread and its result is discarded.
     */
    public static void insertHistoryDataAsync(final int typeId, final int contentId, final String content, final int isHide, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        AHThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = insertHistoryData(typeId, contentId, content, isHide);
                if(handler != null)
                {
                    Message msg = Message.obtain();
                    msg.what = flag ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Blocking public entry; the isHide value can only be set through the private overload or the
     * Async form.
     */
    public static boolean insertHistoryData(int typeId, int contentId, String content) {
        return insertHistoryData(typeId, contentId, content, 0);
    }

    private static boolean insertHistoryData(int typeId, int contentId, String content, int isHide) {
        HistoriesDBEntity hisDbEntity = new HistoriesDBEntity();
        hisDbEntity.setTypeId(typeId);
        hisDbEntity.setContentId(contentId);
        hisDbEntity.setContent(content);
        hisDbEntity.setIsHide(isHide);
        DBManager<HistoriesDBEntity> dbManager = DBFactory.createHistoryDBManager();
        return dbManager.insert(hisDbEntity);
    }

    /**
     * Blocking update that always passes 0 as the second argument to update; only typeId,
     * contentId and content are set on the entity.
     */
    public static boolean updateHistoryData(int typeId, int contentId, String content) {
        HistoriesDBEntity hisDbEntity = new HistoriesDBEntity();
        hisDbEntity.setTypeId(typeId);
        hisDbEntity.setContentId(contentId);
        hisDbEntity.setContent(content);
        return DBFactory.createHistoryDBManager().update(hisDbEntity, 0);
    }

    /**
     * Returns null for a null listener, which is what makes every Async method skip posting a
     * message. The handler is bound to the main Looper, so onResponse always runs on the UI thread
     * whichever pool thread finished the work.
     */
    private static Handler generateHandler(final OnResponseListener listener)
    {
        Handler tempHandler = null;
        if(listener != null)
        {
            tempHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    if(listener != null)
                    {
                        // Decodes the Message.what convention used by every Async method: 1
                        // becomes true and 0 becomes false.
                        boolean flag = msg.what != 0 ;
                        listener.onResponse(flag);
                    }
                }
            };
        }
        return tempHandler;
    }

    /**
     * Receives the boolean outcome of an Async call on the main thread: true for success or
     * existence, false otherwise.
     */
    public interface OnResponseListener {
        void onResponse(boolean isSuccess);
    }
}

/*
 * Keeps in-memory lists of short-video items for each cache key and writes the combined list to a
 * persistent cache whenever new items arrive. The two setSmallVideoCache overloads share this
 * pattern: one stores raw JSON objects, the other stores entity objects wrapped in a
 * SmallVideoEntitiy and serialized with JsonParser. The getters create and register an empty list
 * or entity the first time a key is used, so writers keep extending the same object.
 * getSmallVideoCacheData reads the persisted form back, and clearCacheData drops only the
 * in-memory state for a key.
 */
package com.calbedor.plugin.uchuang.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.calbedor.net.cache.AHCache;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoEntitiy;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoListEntitiy;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoResultEntity;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallVideoManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SmallVideoManager mInstance;
    /**
     * One reusable wrapper entity per cache key, refilled with the entity list before each write.
     */
    private Map<String, SmallVideoEntitiy> mSmallVideoEntitiyMap = new HashMap<String,SmallVideoEntitiy>();
    /**
     * Raw JSON items accumulated per key for the JSONArray overload.
     */
    private Map<String,List<JSONObject>> mSmallVideoMap = new HashMap<String,List<JSONObject>>();
    /**
     * Entity items accumulated per key for the List overload.
     */
    private Map<String,List<Object>> mSmallVideoListEntitiyMap = new HashMap<String,List<Object>>();

    private SmallVideoManager(){}
    public static SmallVideoManager getInstance() {
        if (mInstance == null) {
            synchronized (SmallVideoManager.class) {
                if (mInstance == null) {
                    mInstance = new SmallVideoManager();
                }
            }
        }
        return mInstance;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setSmallVideoCache(String cacheKey, JSONArray newsList,int operation) {

        try {
                List<JSONObject> dataList = new ArrayList<>();
                for (int i = 0; i < newsList.length(); i++) {
                    JSONObject jsonObject = newsList.getJSONObject(i);
                    dataList.add(jsonObject);
                }
                List<JSONObject> smallVideoList = getSmallVideoList(cacheKey);
                if (newsList != null && smallVideoList != null) {
                    // Operation 1 prepends and anything else appends: with [A, B] held and [C]
                    // arriving, 1 gives [C, A, B], otherwise [A, B, C].
                    if (1 == operation) {
                        smallVideoList.addAll(0,dataList);
                    } else {
                         smallVideoList.addAll(dataList);
                    }
                    // The whole accumulated list is rewritten each time, not only the new items,
                    // so the stored string mirrors the list in memory.
                    JSONArray jsonArray = new JSONArray(smallVideoList);
                    AHCache.writeForeverCache(cacheKey, jsonArray.toString());
                    LogUtil.d("SmallVideoManager", "smallVideoCacheData:" + AHCache.readCache(cacheKey));
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public List<JSONObject> getSmallVideoList(String cacheKey) {
        List<JSONObject> smallVideoList = null;
        // An empty or null key yields null instead of a list.
        if (!TextUtils.isEmpty(cacheKey)) {
            smallVideoList = mSmallVideoMap.get(cacheKey);
            if (smallVideoList == null) {
                smallVideoList = new ArrayList<JSONObject>();
                mSmallVideoMap.put(cacheKey, smallVideoList);
            }
        }
        return smallVideoList;
    }

    public void setSmallVideoCache(String cacheKey, List<Object> smallVideoListEntitiyList,int operation) {
        List<Object> mSmallVideoListEntitiyList = getSmallVideoListEntitiy(cacheKey);
        SmallVideoEntitiy smallVideoEntitiy = getSmallVideoEntity(cacheKey);
        // Nothing is written for an empty input list or an empty key, since both getters return
        // null for such a key.
        if (smallVideoListEntitiyList != null && smallVideoListEntitiyList.size() > 0 && mSmallVideoListEntitiyList != null && smallVideoEntitiy != null) {

            if (1 == operation) {
                mSmallVideoListEntitiyList.addAll(0,smallVideoListEntitiyList);
            } else {
                mSmallVideoListEntitiyList.addAll(smallVideoListEntitiyList);
            }
            // A fresh result object carries the shared list, so the serialized entity holds every
            // accumulated item.
            SmallVideoResultEntity smallVideoResultEntity = new SmallVideoResultEntity();
            smallVideoResultEntity.setVideolist(mSmallVideoListEntitiyList);
            smallVideoEntitiy.setResult(smallVideoResultEntity);
            String videoResult = JsonParser.toJson(smallVideoEntitiy);
            AHCache.writeForeverCache(cacheKey, videoResult);
        }
    }

    public SmallVideoEntitiy getSmallVideoEntity(String cacheKey) {
        SmallVideoEntitiy video = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            video = mSmallVideoEntitiyMap.get(cacheKey);
            if (video == null) {
                video = new SmallVideoEntitiy();
                mSmallVideoEntitiyMap.put(cacheKey, video);
            }
        }
        return video;
    }
    public List<Object> getSmallVideoListEntitiy(String cacheKey) {
        List<Object> smallVideoListEntitiyList = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            smallVideoListEntitiyList = mSmallVideoListEntitiyMap.get(cacheKey);
            // An empty stored list is swapped for a new one; callers get a non-null list for any
            // non-empty key.
            if (smallVideoListEntitiyList == null || smallVideoListEntitiyList.size() == 0) {
                smallVideoListEntitiyList = new ArrayList<Object>();
                mSmallVideoListEntitiyMap.put(cacheKey, smallVideoListEntitiyList);
            }
        }
        return smallVideoListEntitiyList;
    }

    /**
     * Collects the micro-video part of each card and skips null cards and cards without one; the
     * returned list is never null.
     */
    public List<Object> getSmallVideoList(List<PlatformCardEntity> platformCardEntities) {
        SmallVideoListEntitiy smallVideoListEntitiy = null;
        List<Object> smallVideoListEntitiyList = new ArrayList<>();
        if (platformCardEntities != null && platformCardEntities.size() > 0) {
            for (PlatformCardEntity cardEntity : platformCardEntities) {
                if (cardEntity != null) {
                    smallVideoListEntitiy = cardEntity.getMicroVideoVO();
                    if (smallVideoListEntitiy != null && smallVideoListEntitiy != null) {
                        smallVideoListEntitiyList.add(smallVideoListEntitiy);
                    }
                }
            }
        }
        return smallVideoListEntitiyList;
    }

    public SmallVideoEntitiy getSmallVideoCacheData(String cacheKey) {
        SmallVideoEntitiy smallVideoEntitiy = null;
        String cacheData = AHCache.readCache(cacheKey);
        // Returns null when nothing is stored for the key; otherwise JsonParser decides the
        // result.
        if (!TextUtils.isEmpty(cacheData)) {
            smallVideoEntitiy = JsonParser.fromJson(cacheData, SmallVideoEntitiy.class);
        }
        return smallVideoEntitiy;
    }

    /**
     * Only the in-memory maps are cleared; the persisted cache string for the key stays in place.
     */
    public void clearCacheData(String cacheKey) {
        if (mSmallVideoEntitiyMap != null) {
            mSmallVideoEntitiyMap.remove(cacheKey);
        }
        if (mSmallVideoListEntitiyMap != null) {
            mSmallVideoListEntitiyMap.remove(cacheKey);
        }
        if(mSmallVideoMap != null){
            mSmallVideoMap.remove(cacheKey);
        }
    }
}

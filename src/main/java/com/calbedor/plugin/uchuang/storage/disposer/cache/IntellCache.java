/*
 * Holds recommendation cards in memory and persists them as JSON in a cache-dir file named by
 * mFileName. initIntellData replaces the list, and addIntellData puts newer cards in front.
 * addIntellDataToSdcard writes at most the first 30 entries, so the newest cards are kept.
 * getIntellDataFromSdcard reads the file back without refilling the in-memory list. The list is a
 * plain ArrayList with no locking.
 */
package com.calbedor.plugin.uchuang.storage.disposer.cache;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntellCache {
    private static IntellCache INSTANCE;
    private List<PlatformCardEntity> mIntellCache = new ArrayList<PlatformCardEntity>();
    private String mFileName = "UCIntellList";

    public static IntellCache getInstance() {
        if (INSTANCE == null) {
            synchronized (HistoryCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IntellCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化智能推荐数据
     */
    public void initIntellData(List<PlatformCardEntity> list) {
        // Clearing before addAll turns this into a replace. With a null argument, addAll throws
        // after the old entries are already gone.
        if (!mIntellCache.isEmpty()) {
            mIntellCache.clear();
        }
        mIntellCache.addAll(list);
    }

    public void addIntellData(List<PlatformCardEntity> list) {
        // New cards go in front: with 10 cached and 5 added, the new 5 sit at indices 0 to 4 and
        // the old ones move to 5 to 14.
        mIntellCache.addAll(0, list);
    }

    /**
     * 获取需要写入文件的缓存数据（最多30条）
     */
    private List<PlatformCardEntity> getIntellData() {
        int maxCache = 30;
        List<PlatformCardEntity> tempList;
        // Up to 30 entries, the live list itself is returned rather than a copy. With 45 entries,
        // a new list holds indices 0 to 29.
        if (mIntellCache.size() <= maxCache) {
            tempList = mIntellCache;
        } else {
            tempList = new ArrayList<PlatformCardEntity>();
            for (int i = 0; i < maxCache; i++) {
                tempList.add(mIntellCache.get(i));
            }
        }
        return tempList;
    }

    /**
     * 保存智能数据
     */
    public void addIntellDataToSdcard() {
        try {
            Context context = PluginContext.getInstance().getContext();
            // The old file is removed before writing, so if serialization or writing fails
            // afterwards, no cache file remains.
            if (FileUtil.isCacheFileExist(context, mFileName)) {
                FileUtil.removeCacheFile(context, mFileName);
            }
            List<PlatformCardEntity> cacheList = getIntellData();
            FileUtil.write2SDFromString(context.getCacheDir() + "", mFileName, JsonParser.toJson(cacheList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除本地缓存数据
     */
    public void deleteIntellDataFromSdcard() {
        try {
            Context context = PluginContext.getInstance().getContext();
            if (FileUtil.isCacheFileExist(context, mFileName)) {
                FileUtil.removeCacheFile(context, mFileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载获取本地缓存数据
     */
    public List<PlatformCardEntity> getIntellDataFromSdcard() {
        // Stays null when the file content is empty or when reading or parsing throws, so callers
        // must handle null as well as an empty list.
        List<PlatformCardEntity> list = null;
        try {
            Context context = PluginContext.getInstance().getContext();
            String filePath = context.getCacheDir() + File.separator + mFileName;
            String json = FileUtil.getFileContent(filePath);
            if (!TextUtils.isEmpty(json)) {
                list = JsonParser.parserJsonToList(json, PlatformCardEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void clearIntellData() {
        if (!mIntellCache.isEmpty()) {
            mIntellCache.clear();
        }
    }

    /**
     * 删除单条本地缓存数据(需要判断状态吗)
     */
    public void deleteSingleIntellData(PlatformCardEntity entity){
        if (EmptyUtil.isNotEmpty(mIntellCache)) {
            Iterator<PlatformCardEntity> iterator = mIntellCache.iterator();
            while (iterator.hasNext()) {
                PlatformCardEntity entry = iterator.next();
                // Every entry matching both newsid and mediatype is removed, not just the first.
                // Removal goes through the iterator so the loop stays valid.
                if (entry.getNewsid() == entity.getNewsid() && entry.getMediatype() == entity.getMediatype()) {
                    iterator.remove();
                }
            }
        }
    }
}

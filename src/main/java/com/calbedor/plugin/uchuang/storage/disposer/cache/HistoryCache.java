/*
 * Keeps an in-memory set of viewed history keys so that lookups avoid the database. The single
 * instance is created lazily, and its constructor starts a background load of every key from
 * HistoryDb. Contains checks may therefore miss rows until that load ends. Keys come from
 * generateKey, and deletions follow the same typeid/contentid scoping as the database.
 */
package com.calbedor.plugin.uchuang.storage.disposer.cache;

import android.text.TextUtils;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.plugin.uchuang.storage.HistoryDb;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 浏览记录缓存
 */
public class HistoryCache {
    private final String TAG = getClass().getSimpleName();
    private static HistoryCache INSTANCE;
    /**
     * A synchronized set lets the loader thread and callers add and query concurrently. Iteration
     * still needs an explicit lock.
     */
    private Set<String> mHistoryCache = Collections.synchronizedSet(new HashSet<String>());

    private HistoryCache() {
        AHThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HistoryDb db = HistoryDb.getInstance();
                Set<String> tempHistory = db.obtainAllHistoryData();
                mHistoryCache.addAll(tempHistory);
            }
        });
    }

    public static HistoryCache getInstance() {
        if (INSTANCE == null) {
            synchronized (HistoryCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HistoryCache();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 判断是否有浏览过的记录
     */
    public boolean isHistory(int contentId, int typeId) {
        String key = generateKey(contentId, typeId);
        return mHistoryCache.contains(key);
    }

    public void addHistory(int contentId, int typeId) {
        String key = generateKey(contentId, typeId);
        mHistoryCache.add(key);
    }

    /**
     * typeid 0 clears every key, contentid 0 removes all keys of that type, and otherwise the
     * single key is removed.
     */
    public void deleteHistory(int contentId, int typeId) {
        if (mHistoryCache != null) {
            if (typeId == 0) {
                clearHistory();
            } else if (contentId == 0) {
                deleteHistory(typeId);
            } else {
                String key = generateKey(contentId, typeId);
                mHistoryCache.remove(key);
            }
        }
    }

    private void clearHistory() {
        mHistoryCache.clear();
    }

    private void deleteHistory(int typeId) {
        // Matching on ":" plus the type keeps type 3 from hitting type 33: key "15:33" does not
        // end with ":3", while "15:3" does.
        String suffix = ":" + typeId;
        // Iterating a synchronized set requires holding its lock; otherwise a concurrent add could
        // break the iterator.
        synchronized (mHistoryCache) {
            Iterator<String> itr = mHistoryCache.iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                if (!TextUtils.isEmpty(key) && key.endsWith(suffix)) {
                    itr.remove();
                }
            }
        }
    }

    /**
     * contentId 15 and typeId 3 give "15:3". These strings must match the ones
     * HistoryDb.obtainAllHistoryData returns for the startup load to answer isHistory.
     */
    public static String generateKey(int contentId, int typeId) {
        return contentId + ":" + typeId;
    }
}

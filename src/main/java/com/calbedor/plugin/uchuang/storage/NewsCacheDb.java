/*
 * Singleton cache of page bodies stored in the pageDataCache table as key, url, data and
 * writenDate. A row counts as fresh for one hour after writenDate. addData inserts rows and
 * getPageData returns one fresh row for a key. removeOldData deletes expired rows, and clearAll
 * empties the table. setPageData checks a batch of keys in one query and leaves in mCacheKeyList
 * those with no fresh row, which getCachedKey then exposes.
 */
package com.calbedor.plugin.uchuang.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.bean.PageDataCacheDbEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsCacheDb extends ArticleCacheBaseDb {

	private static final String TAG = "PageDataCacheDb";
	
	public static final int ARTICLE_TYPE = 0;
	public static final int VIDEO_TYPE = 1;
	public static final int PERSUADER_TYPE = 2;
	public static final int BULLTIN_TYPE = 7;
	public static final int P_LONG_ARTICLE_TYPE = 12;
	public static final int P_SHORT_ARTICLE_TYPE = 13;
	public static final int P_VIDEO_TYPE = 14;
	public static final int P_AUDIO_TYPE = 15;
    /**
     * Keys are colon-separated. setPageData matches them on their first three parts only.
     */
    public static final String SPLIT_TAG = ":";
	/**
	 * 3600000 ms is one hour. Example: at now = 10,000,000 the cutoff is 6,400,000, so a row with
	 * writenDate 6,500,000 is fresh.
	 */
	private static final long OUTTIME = 3600000;// 过期的时间间隔（1 hour）

	
	private static NewsCacheDb mDataCacheDb = null;
	/**
	 * Holds the keys from the last setPageData call that lacked a fresh row. It is refilled in
	 * place on each call.
	 */
	private ArrayList<String> mCacheKeyList = null;

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized NewsCacheDb getInstance() {
		if (mDataCacheDb == null) {
			mDataCacheDb = new NewsCacheDb();
		}
		return mDataCacheDb;
	}

	private NewsCacheDb() {
		mCacheKeyList = new ArrayList<String>();
	}
	
	/**
	 * Inserts a new row each time without checking for an existing key, so a key can have several
	 * rows. A null entity is ignored, and SQL errors are logged and swallowed.
	 */
	public void addData(PageDataCacheDbEntity dbEntity) {
		LogUtil.d(TAG, "addDataCache......");
		if (dbEntity != null) {
			try {
				String key = dbEntity.getKey();
				String url = dbEntity.getUrl();
				String data = dbEntity.getData();
				String writenDate = dbEntity.getWriteDate();
				SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
				// writenDate is bound as the entity's string; the freshness queries compare it
				// with millisecond timestamps.
				db.execSQL("insert into pageDataCache(key,url,data,writenDate) values(?, ? ,?,?)", new Object[] {
						key, url, data, writenDate});
				LogUtil.d(TAG, "insert  Key:" + key);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d(TAG, "Exception in add:" + e.getMessage());
			}
		}
	}


    /**
     * Deletes every row of pageDataCache only. The other tables are left intact.
     */
    public void clearAll() {
        LogUtil.d(TAG, "clearAll......");
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            db.execSQL("delete from pageDataCache ", new String[] {});
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception in delete:" + e.getMessage());
        }
    }

	/**
	 * 删除过期的缓存数据
	 * @param keyList
	 */
	public void removeOldData(List<String> keyList) {
		LogUtil.d(TAG, "clearOldData......");

        // A non-null empty list returns without deleting. Otherwise the delete covers every row
        // written at or before now minus OUTTIME, whatever keys are passed.
        if ((null != keyList) && (0 == keyList.size())) {
            return;
        }


		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		long oldDataWriteDate = System.currentTimeMillis() - OUTTIME;		 
		try {
			StringBuilder sbBuilder = new StringBuilder();
			sbBuilder.append("delete from pageDataCache where writenDate <= ?");
			String sql = sbBuilder.toString();
			db.execSQL(sql, new Object[] { oldDataWriteDate});
		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in delete:" + e.getMessage());
		}
	}

	public PageDataCacheDbEntity getPageData(String key) {
		
		// The cutoff is now minus one hour, and the comparison is inclusive, so a row written
		// exactly at the cutoff is still returned.
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
		PageDataCacheDbEntity pageDataEntity = null;
		long oldDataWriteDate = System.currentTimeMillis() - OUTTIME;
		
		try {
			StringBuilder sbBuilder = new StringBuilder();
			sbBuilder.append("select key,url,data,writenDate ")
			.append("from pageDataCache where key=? and writenDate >=?");
			String sql = sbBuilder.toString();
			LogUtil.d(TAG, "query  Key:" + key);
			cursor = db.rawQuery(sql, new String[] { key, String.valueOf(oldDataWriteDate) });
			// Only the first matching row is read. With no ORDER BY, SQLite decides which row
			// comes back when duplicates exist.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				pageDataEntity = new PageDataCacheDbEntity();
				pageDataEntity.setKey(key);
				pageDataEntity.setUrl(cursor.getString(1));
				pageDataEntity.setData(cursor.getString(2));
				pageDataEntity.setWriteDate(cursor.getString(3));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "Exception in getPageData:" + e.getMessage());
		}
		return pageDataEntity;
	}

	/**
	 * 通过一次查询找出未缓存的key，保存到mCacheKeyList
	 * @param keyList
	 */
	public void setPageData(List<String> keyList) {
		LogUtil.d(TAG, "setPageData......");


        // A non-null empty list returns at once and leaves mCacheKeyList as it was.
        if ((null != keyList) && (0 == keyList.size())) {
            return;
        }

        int keyLength = keyList.size();
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
        long currentTimeMillis = System.currentTimeMillis();
		try {
            long oldDataWriteDate = currentTimeMillis - OUTTIME;
            ArrayList<String> cacheKeyList = new ArrayList<String>();
            ArrayList<String> selectionArgs = new ArrayList<String>();
            StringBuilder keyBuidler = new StringBuilder();
			keyBuidler.append("select key from pageDataCache where key  in (");
			// One placeholder is added per non-null key, and its value is cut to the first three
			// colon parts. Example: "a:b:c:d" is looked up as "a:b:c", while "a:b" is sent whole.
			for (int i = 0; i < keyLength; i++) {
				String key = keyList.get(i);
				if (key != null) {
                    String[] keyMap = key.split(SPLIT_TAG);
                    keyBuidler.append("?,");
                    selectionArgs.add(keyMap.length >= 3 ? keyMap[0] + SPLIT_TAG + keyMap[1] + SPLIT_TAG + keyMap[2] : key);
				}
			}
            // Drops the trailing comma from the placeholder list. Unlike getPageData, this check
            // is strict, so a row written exactly at the cutoff counts as expired.
            String sql = keyBuidler.substring(0, keyBuidler.length() - 1) + ")" + " and writenDate > ?";
            LogUtil.d(TAG, "setPageData sql:" + sql);
            selectionArgs.add(String.valueOf(oldDataWriteDate));
			cursor = db.rawQuery(sql, selectionArgs.toArray(new String[0]));
			while (cursor.getCount() > 0 && cursor.moveToNext()) {
				String key = cursor.getString(0);
                cacheKeyList.add(key);
			}

			cursor.close();
            // 重置内存中的key列表
            mCacheKeyList.clear();
            // If no key has a fresh row, every input key, nulls included, is reported as uncached.
            if (cacheKeyList.size() == 0) {
                mCacheKeyList.addAll(keyList);
                return;
            }

			for (int i = 0; i < keyList.size(); i++) {
				String key = keyList.get(i);
                String dBKey = "";
				// Each key is cut to three parts again and kept if that form has no fresh row. A
				// key with fewer than three parts compares as "", so it is kept unless "" came
				// back from the query. Null keys are skipped here.
				if (key != null) {
                    String[] keyMap = key.split(SPLIT_TAG);
                    if((null != keyMap) && (keyMap.length >= 3)) {
                        keyBuidler.setLength(0);
                        keyBuidler.append(keyMap[0]);
                        keyBuidler.append(SPLIT_TAG);
                        keyBuidler.append(keyMap[1]);
                        keyBuidler.append(SPLIT_TAG);
                        keyBuidler.append(keyMap[2]);
                        dBKey = keyBuidler.toString();
                    }

                    if (!cacheKeyList.contains(dBKey)) {
                        mCacheKeyList.add(key);
                    }
				}
			}
		} catch (Exception e) {
            LogUtil.d(TAG, "Exception in setPageData:" + e.getMessage());
		}finally {
            if(null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
	}

	/**
	 * Returns the live list itself, so the next setPageData call clears and refills what callers
	 * already hold.
	 */
	public ArrayList<String> getCachedKey() {
		return mCacheKeyList;
	}
}

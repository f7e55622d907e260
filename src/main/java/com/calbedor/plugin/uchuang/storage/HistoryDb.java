/*
 * Keeps a capped history of viewed items in the SQLite table histories, where each row is keyed by
 * a type id and a content id, using the database helper inherited from ArticleBaseDb. A single
 * insert first runs preInsertData. When the type already holds 20 or more rows, that step deletes
 * the row with the smallest _id, and it also deletes any earlier row for the same content and
 * type, so the new row replaces its old copy. Readers return rows ordered newest first by the
 * stored timestamp text, with variants that skip hidden rows or limit the count, and
 * obtainAllHistoryData builds key strings through HistoryCache.generateKey. getHistoryDBData reads
 * rows in an older column layout, importHistory turns them into inserts, and dropHistoryDb removes
 * the table. Most methods catch SQL errors, log them, and report failure through a return code of
 * 1, a partial result or null.
 */
package com.calbedor.plugin.uchuang.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.storage.bean.HistoriesDBEntity;
import com.calbedor.plugin.uchuang.storage.bean.HistoryEntity;
import com.calbedor.plugin.uchuang.storage.disposer.cache.HistoryCache;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 *History db.
 *
 */

public class HistoryDb extends ArticleBaseDb {

    /**
     * Created lazily by getInstance and then returned on every later call.
     */
    private static HistoryDb sFavoritesDbSingleton = null;

    /**
     * Per-type row cap checked by preInsertData. With 20 rows of a type, the next insert first
     * deletes the smallest-_id row, leaving 19, then adds one, returning the type to 20.
     */
    private static final int HISTORY_MAX_ROWCOUNT = 20;

    private static final String TAG = "HistoryDb";
    /**
     * @return singleton instance of HistoryDb
     */
    public static synchronized HistoryDb getInstance() {
        // The method is synchronized, so two threads that both see null cannot each create an
        // instance.
        if (sFavoritesDbSingleton == null) {
            sFavoritesDbSingleton = new HistoryDb();
        }
        return sFavoritesDbSingleton;
    }

    /**
     * Insert a row into the histories table based on the input entity.
     * 
     * @param fadbEntity
     * @return 0 on success or 1 if failed
     */
    public int insert(HistoriesDBEntity fadbEntity) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        // Runs before the insert and outside the try block; its helper queries catch their own
        // errors, so a failed lookup just skips the matching pruning step.
        preInsertData(fadbEntity);
        String sql = null;
        try {
            // The column order here must match the order of the argument array below.
            sql = "insert into histories(typeid,timestamp,contentid,content,is_hide) values(?,?,?,?,?)";
            db.execSQL(
                    sql,
                    new Object[] { //
                            fadbEntity.getTypeId(),//
                            fadbEntity.getTimestamp(), //
                            fadbEntity.getContentId(), //
                            fadbEntity.getContent(),//
                            fadbEntity.getIsHide()//
                    });
            // Reached only when execSQL did not throw, so a return of 0 means the statement ran.
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in insert:" + e.getMessage());
        }
        return ret;
    }
    
    /**
     * Unlike insert, this skips preInsertData, so neither the cap nor the duplicate removal
     * applies. A null or empty list does nothing, and an SQLException propagates to the caller.
     */
    public void insertList(ArrayList<HistoriesDBEntity> fadbEntitylist) throws SQLException {
        if (fadbEntitylist != null && fadbEntitylist.size() > 0) {
            SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            String sql = null;
            try {
                for (int i = 0; i < fadbEntitylist.size(); i++) {
                    HistoriesDBEntity fadbEntity = fadbEntitylist.get(i);
                    sql = "insert into histories(typeid,timestamp,contentid,content,is_hide) values(?,?,?,?,?)";
                    db.execSQL(
                            sql,
                            new Object[] { //
                                    fadbEntity.getTypeId(),//
                                    fadbEntity.getTimestamp(), //
                                    fadbEntity.getContentId(), //
                                    fadbEntity.getContent(),//
                                    fadbEntity.getIsHide()//
                            });
                }
                // If any insert throws, this line is not reached, so endTransaction rolls back
                // every row of the list.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Delete the rows with the given content id and type id.
     */
    public void deleteOldData(int contentId, int typeId) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        String sql = null;
        try {
            sql = "delete from histories where contentid=? and typeid =?";
            // Removes every row matching both ids, not just one.
            db.execSQL(sql, new String[] { String.valueOf(contentId), String.valueOf(typeId) });
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteOldData:" + e.getMessage());
        }
    }

    /**
     * Load all history rows of the given type, newest first.
     * 
     * @return the rows as a list, or null if the query failed
     */
    public ArrayList<HistoriesDBEntity> displayFavoritesData(int typeid) {
        // Unlike displayHistoryData, this includes rows whose is_hide is 1.
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        ArrayList<HistoriesDBEntity> items = new ArrayList<HistoriesDBEntity>();
        String sql = null;
        try {
            // Ordering is by the timestamp text; importHistory writes "yyyy-MM-dd HH:mm:ss", which
            // sorts as text in time order.
            sql = "select typeid,timestamp,contentid,content from histories where typeid =? order by timestamp desc ";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });

            while (cursor.moveToNext()) {
                HistoriesDBEntity faeEntity = new HistoriesDBEntity();
                faeEntity.setTypeId(cursor.getInt(0));
                faeEntity.setTimestamp(cursor.getString(1));
                faeEntity.setContentId(cursor.getInt(2));
                faeEntity.setContent(cursor.getString(3));
                items.add(faeEntity);
            }
            // Closing here covers the normal path; the finally block covers the path where reading
            // threw.
            cursor.close();
        } catch (SQLException e) {
            // A failed query yields null rather than a partial list, so callers must check for
            // null.
            items = null;
            LogUtil.d(TAG, "message in displayFavoritesData:" + e.getMessage());
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return items;
    }

    /**
     * Sets the content of every row matching the type and content ids and returns 0 or 1 like
     * insert.
     */
    public int updateContent(String content,int typeid,int contentid) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        String sql = null;
        try {
            sql = "update  histories set content=? where  typeid =? and contentid=?";
            db.execSQL(sql, new Object[] { content, typeid, contentid });
            // execSQL reports no affected-row count, so 0 is returned even when no row matched.
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in updateSyncData:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Load the visible history rows of the given type, newest first.
     *
     * @return the rows as a list
     */
    public ArrayList<HistoriesDBEntity> displayHistoryData(int typeid) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        ArrayList<HistoriesDBEntity> items = new ArrayList<HistoriesDBEntity>();
        String sql = null;
        try {
            // Under SQL comparison rules, a row whose is_hide is NULL also fails "!= 1" and is
            // left out, along with rows marked 1.
            sql = "select typeid,timestamp,contentid,content from histories where typeid =? and is_hide !=1 order by timestamp desc";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });

            while (cursor.moveToNext()) {
                HistoriesDBEntity faeEntity = new HistoriesDBEntity();
                faeEntity.setTypeId(cursor.getInt(0));
                faeEntity.setTimestamp(cursor.getString(1));
                faeEntity.setContentId(cursor.getInt(2));
                faeEntity.setContent(cursor.getString(3));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            // On error the list keeps whatever rows were read before the failure; it is never
            // null.
            LogUtil.d(TAG, "message in displayHistoryData:" + e.getMessage());
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return items;
    }

    /**
     * The same query as the one-argument version, capped to the newest index rows.
     */
    public ArrayList<HistoriesDBEntity> displayHistoryData(int typeid,int index) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        ArrayList<HistoriesDBEntity> items = new ArrayList<HistoriesDBEntity>();
        String sql = null;
        try {
            // index is appended as the LIMIT value. For example, 5 returns the five newest visible
            // rows; in SQLite, a negative limit means no limit.
            sql = "select typeid,timestamp,contentid,content from histories where typeid =? and is_hide !=1 order by timestamp desc limit "+index;
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });

            while (cursor.moveToNext()) {
                HistoriesDBEntity faeEntity = new HistoriesDBEntity();
                faeEntity.setTypeId(cursor.getInt(0));
                faeEntity.setTimestamp(cursor.getString(1));
                faeEntity.setContentId(cursor.getInt(2));
                faeEntity.setContent(cursor.getString(3));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in displayHistoryData:" + e.getMessage());
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return items;
    }

    /**
     * Returns one key per stored (type, content) pair from HistoryCache.generateKey; the set drops
     * duplicate keys. When the helper is null or the database check fails, the set is empty.
     */
    public Set<String> obtainAllHistoryData() {
        SQLiteDatabase db;
        Cursor cursor = null;
        String key;
        Set<String> items = new HashSet<String>();
        boolean isExit;
        if (this.getMyDbOpenHelperInstance() != null) {
            this.getMyDbOpenHelperInstance();
			// Checks that the database exists before any query is opened; when it reports false,
			// the method returns the empty set.
			isExit = ArticleDbOpenHelper.checkDataBase(AHBaseApplication.getContext());
            if (isExit) {
                String sql = null;
                try {
                    db = this.getMyDbOpenHelperInstance().getWritableDatabase();
                    sql = "select typeid,contentid from histories";
                    cursor = db.rawQuery(sql, new String[] {});

                    while (cursor.moveToNext()) {
                        int typeId = cursor.getInt(0);
                        int contentId = cursor.getInt(1);
                        key = HistoryCache.generateKey(contentId, typeId);
                        items.add(key);
                    }
                    cursor.close();
                } catch (SQLException e) {
                    LogUtil.d(TAG, "message in displayHistoryData:" + e.getMessage());
                } catch (Exception e) {
                    LogUtil.d(TAG, "other in displayHistoryData:" + e.getMessage());
                } finally {
                    if (null != cursor) {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Used only by preInsertData to decide whether an older copy of the pair must be removed
     * first.
     */
    private boolean isExistOldData(int contentId, int typeId) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        boolean flag = false;
        String sql = null;
        Cursor cursor = null;
        try {
            sql = "select contentid from histories where contentid=? and typeid=?";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(contentId),String.valueOf(typeId) });
            // Any matching row sets the flag; the number of matches does not matter.
            while (cursor.moveToNext()) {
               flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            // On error the result stays false, so preInsertData skips the duplicate delete.
            LogUtil.d(TAG, "message in isExistOldData:" + e.getMessage());
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return flag;

    }
    
    /**
     * Public form of the same existence query, for callers outside this class.
     */
    public boolean isExistHistory(int contentid,int typeid) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        boolean flag = false;
        String sql = null;
        Cursor cursor = null;
        try {
            sql = "select contentid from histories where contentid=? and typeid=?";
            cursor = db.rawQuery(sql, new String[] {String.valueOf(contentid), String.valueOf(typeid) });
            while (cursor.moveToNext()) {
               flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in isExist:" + e.getMessage());
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return flag;
    }
    
    /**
     * Empties the table but keeps it; returns 0 on success and 1 if the statement threw.
     */
    public int deletehistory() {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        String sql = null;
        try {
            sql = "delete from histories";
            db.execSQL(sql);
            ret = 0;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deletehistory:" + e.getMessage());
        }
        return ret;
    }
    /**
     * Removes only the rows of one type; the other types keep their rows.
     */
    public int deletehistory(int type) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        String sql = null;
        try {
            sql = "delete from histories where typeid=? ";
            db.execSQL(sql,new String[]{""+type});
            ret = 0;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deletehistory:" + e.getMessage());
        }
        return ret;
    }
    /**
     * Matches contentid alone, so rows with that id are removed under every type id.
     */
    public int deleteContent(int contentid) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        String sql = null;
        try {
            sql = "delete from histories where contentid=? ";
            db.execSQL(sql,new String[]{""+contentid});
            ret = 0;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deletehistory:" + e.getMessage());
        }
        return ret;
    }
    
    
    /**
     * Two pruning steps run in order: first the per-type cap, then duplicate removal. If the
     * incoming pair is already among 20 rows of its type, the smallest-_id row and then the old
     * copy are both removed, so the type holds 19 rows after the insert.
     */
    private void preInsertData(HistoriesDBEntity faDbEntity) {
        int typeId = faDbEntity.getTypeId();
        int contentId = faDbEntity.getContentId();
        int count = getCount(typeId);
        if (count >= HISTORY_MAX_ROWCOUNT) {
            String overId = searchOver(typeId);
            // searchOver keeps its initial "" when no row matched, and in that case nothing is
            // deleted.
            if (!overId.equals("")) {
                deleteByid(overId);
            }
        }
        boolean isExistOld = isExistOldData(contentId, typeId);
        if (isExistOld) {
            deleteOldData(contentId, typeId);
        }
    }

    /**
     * Returns the number of rows for the type, or 0 if the query throws, which makes preInsertData
     * skip the cap step.
     */
    private int getCount(int typeId) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        int rowCount = 0;
        String sql = null;
        Cursor cursor = null;
        try {
            // count(1) always yields exactly one row, so the loop below reads a single value.
            sql = "select count(1) from histories where typeid=? ";
            cursor = db.rawQuery(sql, new String[] { typeId + "" });

            while (cursor.moveToNext()) {
                rowCount = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in getCount:" + e.getMessage());
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return rowCount;
    }

    /**
     * Finds the row of the type with the smallest _id, which preInsertData treats as the oldest,
     * and returns its _id as text for deleteByid.
     */
    private String searchOver(int typeId) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        String sql = null;
        String overId = "";
        Cursor cursor = null;
        try {
            // "limit 0,1" means offset 0 and count 1, giving only the first row in ascending _id
            // order.
            sql = "select _id from histories where typeid=? order by _id asc limit 0,1";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeId) });

            while (cursor.moveToNext()) {
                overId = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in searchOver:" + e.getMessage());
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return overId;
    }

    /**
     * Deletes the single row with the given _id and logs any failure instead of throwing.
     */
    private void deleteByid(String id) {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
        String sql = null;
        try {
            sql = "delete from histories where _id=?";
            db.execSQL(sql, new String[] { id });
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deleteByid:" + e.getMessage());
        }
    }

    /**
     * Read the rows of the old-format histories table, or null if it has none.
     */
    public ArrayList<HistoryEntity> getHistoryDBData() {
        LogUtil.d(TAG, "getHistoryDBData......");
        ArrayList<HistoryEntity> rows = null;
        // Reads only when the helper reports that the histories table exists; otherwise null is
        // returned.
        if (this.getMyDbOpenHelperInstance().tabbleIsExist("histories")) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();

                // Selects the columns of the older table layout. If these columns are absent, the
                // query throws, the exception is caught below, and the method returns null.
                String sql = "select Id,title,attriId,attritype,bbsType,time,attri1,attri2,attri3,attri4,attri5 from histories order by attritype";
                cursor = db.rawQuery(sql, null);
                // An empty table leaves rows null rather than an empty list.
                if (null != cursor && cursor.getCount() > 0) {
                    rows = new ArrayList<HistoryEntity>();
                    while (cursor.moveToNext()) {
                        HistoryEntity hisEntity = new HistoryEntity();
                        hisEntity.setId(cursor.getInt(0));
                        hisEntity.setTitle(cursor.getString(1));
                        hisEntity.setAttriId(cursor.getInt(2));
                        hisEntity.setAttritype(cursor.getInt(3));
                        hisEntity.setBbsType(cursor.getString(4));
                        hisEntity.setTime(cursor.getString(5));
                        hisEntity.setAttr1(cursor.getString(6));
                        hisEntity.setAttr2(cursor.getString(7));
                        // A null or empty attri3, attri4 or attri5 value is stored as "", so later
                        // readers of these fields never get null.
                        if (!TextUtils.isEmpty(cursor.getString(8))) {
                            hisEntity.setAttr3(cursor.getString(8));
                        } else {
                            hisEntity.setAttr3("");
                        }
                        if (!TextUtils.isEmpty(cursor.getString(9))) {
                            hisEntity.setAttr4(cursor.getString(9));
                        } else {
                            hisEntity.setAttr4("");
                        }
                        if (!TextUtils.isEmpty(cursor.getString(10))) {
                            hisEntity.setAttr5(cursor.getString(10));
                        } else {
                            hisEntity.setAttr5("");
                        }
                        rows.add(hisEntity);
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != cursor) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }

                }

            }
        }
        return rows;
    }

	/**
	 * Converts rows from getHistoryDBData into the current layout. Each row goes through insert,
	 * so the per-type cap and duplicate removal apply to the imported rows as well.
	 */
	public int importHistory(ArrayList<HistoryEntity> oldDatas) {
		SQLiteDatabase db = this.getMyDbOpenHelperInstance().getReadableDatabase();
		int ret = 1;
		Gson g = new Gson();
		try {
			// All inserts share one transaction, so they commit together only if the loop
			// completes.
			db.beginTransaction();
			for (HistoryEntity h : oldDatas) {
				HistoriesDBEntity faDbEntity = new HistoriesDBEntity();
				faDbEntity.setTypeId(h.getAttritype());
				// A missing time becomes the current time. Otherwise the stored text is parsed as
				// epoch milliseconds and formatted as "yyyy-MM-dd HH:mm:ss", so imported
				// timestamps sort correctly as text.
				if (TextUtils.isEmpty(h.getTime())) {
					faDbEntity.setTimestamp(DateTimeUtil.getCurrentTime(
							System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
				} else {
					faDbEntity.setTimestamp(DateTimeUtil.getCurrentTime(
							Long.parseLong(h.getTime()), "yyyy-MM-dd HH:mm:ss"));
				}
				faDbEntity.setContentId(h.getId());
				// insert catches its own SQLException, so a failed row does not stop the loop. A
				// NumberFormatException from Long.parseLong, or a null list, ends the loop before
				// setTransactionSuccessful, so the batch rolls back and 1 is returned.
				insert(faDbEntity);
			}
			db.setTransactionSuccessful();
			ret = 0;
		} catch (Exception e) {
			LogUtil.d(TAG, "importHistory e error:" + e.getMessage());
			e.printStackTrace();
		} finally {
			LogUtil.d(TAG, "importHistory endTransaction");
			// Runs on both paths, committing only when setTransactionSuccessful was reached.
			db.endTransaction();
		}
		return ret;
	}

	/**
	 * Removes the histories table itself rather than its rows. Afterwards, the queries in this
	 * class fail against the missing table, and the methods that catch errors just log them.
	 */
	public int dropHistoryDb() {
		SQLiteDatabase db = this.getMyDbOpenHelperInstance().getWritableDatabase();
		int ret = 1;
		String sql = null;
		try {
			sql = "drop table histories";
			db.execSQL(sql);
			ret = 0;
		} catch (SQLException e) {
			LogUtil.d(TAG, "message in dropHistoryDb:" + e.getMessage());
		}
		return ret;
	}

	@SuppressWarnings("unused")
	private News getNewsObj(HistoryEntity h) {
		News n = new News();
		n.setId(h.getId());
		n.setTitle(h.getTitle());
		if (h.getAttr1().equals("视频")) {
			n.setTypeId(3);
		} else {
			n.setTypeId(0);
		}

		n.setImgURL(h.getAttr3());
		n.setTime(h.getAttr5());
		return n;
	}
}

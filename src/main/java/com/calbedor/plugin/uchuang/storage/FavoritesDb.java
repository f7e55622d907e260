/*
 * Keeps a local SQLite table of favorites, keyed by type id and content id, and tracks which rows
 * still need to be uploaded. A single shared instance from getInstance serves every caller, and
 * each method opens the writable database from the inherited helper. insert first runs
 * preInsertData, which trims the type's list to a fixed cap and removes any earlier copy of the
 * same item, so a re-added favorite moves to the newest position. Rows carry an issync flag:
 * updateSyncData clears it, getUpReqParam reads the unsynced rows as upload parameters, and
 * updateSyncedListData or the deleteBySync methods then mark or drop the synced rows.
 */
package com.calbedor.plugin.uchuang.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.storage.bean.FavoriteUpParamEntity;

import java.util.ArrayList;

/**
 * @类说明 收藏有关操作类
 */
public class FavoritesDb extends ArticleBaseDb {
    /**
     * Cap on rows with action=0 per type id. At 50 or more, preInsertData deletes the row with the
     * smallest _id before inserting, so a plain insert keeps the count at 50.
     */
    private static final int FAVORITES_MAX_ROWCOUNT=50;

    private static final String TAG = "FavoritesDb";

    public static final int YOUCHUANG_TYPE=14;

    /**
     * Created lazily by getInstance and never reset, so every caller shares one instance.
     */
    private static FavoritesDb sFavoritesDbSingleton = null;

    /**
     * 获取FavoritesDbSingleton单例
     *
     * @return 单例
     */
    public synchronized static FavoritesDb getInstance() {
        // The null check runs inside a synchronized static method, so two threads racing on first
        // use still get the same instance.
        if (sFavoritesDbSingleton == null) {
            sFavoritesDbSingleton = new FavoritesDb();
        }
        return sFavoritesDbSingleton;
    }

    /**
     * 插入收藏数据
     *
     * @return 0=成功;1=失败
     */
    public int insert(FavoritesDBEntity fadbEntity) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        // Runs outside the try and outside any transaction. Its helpers catch their own errors, so
        // a failed trim or duplicate check still lets the insert go ahead.
        preInsertData(fadbEntity);
        try {
            String sql = "insert into favorites(typeid,issync,action,timestamp,contentid,content) values(?,?,?,?,?,?)";
            db.execSQL(
                    sql,
                    new Object[]{fadbEntity.getTypeId(), fadbEntity.getIsSync(), fadbEntity.getAction(), fadbEntity.getTimestamp(), fadbEntity.getContentId(), fadbEntity.getContent()});
            // Success is reported only when execSQL returns without throwing. Any SQLException is
            // logged and the method returns 1.
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in insert:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 批量插入收藏数据
     */
    public void insertList(ArrayList<FavoritesDBEntity> fadbEntitylist)
            throws SQLException {
        // A null or empty list returns before the database is opened.
        if (fadbEntitylist == null || fadbEntitylist.size() <= 0) return;
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        // All inserts commit together. If any execSQL throws, setTransactionSuccessful is skipped,
        // endTransaction rolls back every row of the batch, and the exception reaches the caller.
        // Unlike insert, this path never calls preInsertData, so neither the cap nor duplicate
        // removal applies.
        db.beginTransaction();
        try {
            for (int i = 0; i < fadbEntitylist.size(); i++) {
                FavoritesDBEntity fadbEntity = fadbEntitylist.get(i);
                String sql = "insert into favorites(typeid,issync,action,timestamp,contentid,content) values(?,?,?,?,?,?)";
                db.execSQL(
                        sql,
                        new Object[]{fadbEntity.getTypeId(), fadbEntity.getIsSync(), fadbEntity.getAction(), fadbEntity.getTimestamp(), fadbEntity.getContentId(), fadbEntity.getContent()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除指定收藏数据
     */
    public int delete(int typeId, int contentId) {
        int ret = 1;
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            String sql = "delete from favorites where contentid=? and typeid =?";
            // The arguments are bound in placeholder order, contentId first and then typeId. The
            // method returns 0 even when no row matched.
            db.execSQL(sql, new String[]{String.valueOf(contentId), String.valueOf(typeId)});
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteOldData:" + e.getMessage());
        }
        return ret;

    }

    /**
     * 删除已经同步的数据
     */
    public void deleteBySync() {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            // No type filter is applied, so synced rows of every type are removed.
            String sql = "delete from favorites where issync=1";
            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteBySync:" + e.getMessage());
        }
    }

    public void deleteBySyncForType(int typeId) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            // Same as deleteBySync, but limited to one type id.
            String sql = "delete from favorites where issync=1 and typeid=?";
            db.execSQL(sql, new String[]{String.valueOf(typeId)});
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteBySync:" + e.getMessage());
        }
    }

    public int updateSyncData(FavoritesDBEntity fadbEntity) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;

        try {
            // Setting issync back to 0 makes the row show up again in getUpReqParam and
            // localUnSyncData, so the changed action is uploaded on the next sync. Returns 0 even
            // if no row matches the type and content id.
            String sql = "update  favorites set action=? , issync=0 , timestamp=? where  typeid =? and contentid=?";
            db.execSQL(
                    sql,
                    new Object[]{fadbEntity.getAction(), fadbEntity.getTimestamp(), fadbEntity.getTypeId(), fadbEntity.getContentId()});
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in updateSyncData:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 标记列表已被同步
     */
    public void updateSyncedListData(int listTypeId) throws SQLException {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        // Marks every row of the type as synced, whatever its action. There is no catch here, so
        // SQLException propagates to the caller.
        String sql = "update  favorites set issync=1  where  typeid=?";
        String[] param = {String.valueOf(listTypeId)};
        db.execSQL(sql, param);
    }

    /**
     * 获取表中未同步的记录条数
     *
     * @return 未同步的条数
     */
    public int localUnSyncData() {
        int rowCount = 0;
        Cursor cursor = null;
        SQLiteDatabase db;
        try {
            db = getMyDbOpenHelperInstance().getWritableDatabase();
            // Counts unsynced rows across all types. count(*) always yields one row, and the loop
            // just reads it. On SQLException the method returns 0.
            String sql = "select count(*) from favorites where issync =0 ";
            cursor = db.rawQuery(sql, null);
            while ((cursor.moveToNext())) {
                rowCount = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in localUnSyncData:" + e.getMessage());
            return rowCount;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return rowCount;
    }

    /**
     * 数据库查询
     */
    public ArrayList<FavoritesDBEntity> displayFavoritesData(int typeid) {
        Cursor cursor = null;
        SQLiteDatabase db;
        db = getMyDbOpenHelperInstance().getWritableDatabase();

        ArrayList<FavoritesDBEntity> items = new ArrayList<FavoritesDBEntity>();
        try {
            // Only action=0 rows are listed, newest timestamp first. The cursor indices 0 to 5
            // follow the order of the select list.
            String sql = "select typeid,issync,action,timestamp,contentid,content from favorites where action =0 and typeid =? order by timestamp desc ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(typeid)});

            while (cursor.moveToNext()) {
                FavoritesDBEntity faeEntity = new FavoritesDBEntity();
                faeEntity.setTypeId(cursor.getInt(0));
                faeEntity.setIsSync(cursor.getInt(1));
                faeEntity.setAction(cursor.getInt(2));
                faeEntity.setTimestamp(cursor.getString(3));

                faeEntity.setContentId(cursor.getInt(4));
                faeEntity.setContent(cursor.getString(5));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in displayFavoritesData:" + e.getMessage());
            return items;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return items;
    }

    /**
     * 修改收藏内容
     */
    public synchronized int updateContent(String content, int typeid, int contentid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        try {
            // The error path logs under the updateSyncData label, so log lines alone do not tell
            // the two methods apart.
            String sql = "update  favorites set content=? where typeid =? and contentid=?";
            db.execSQL(
                    sql, new Object[]{content, typeid, contentid});
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in updateSyncData:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 通用分类up请求参数
     */
    public ArrayList<FavoriteUpParamEntity> getUpReqParam(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();

        ArrayList<FavoriteUpParamEntity> items = new ArrayList<FavoriteUpParamEntity>();
        Cursor cursor = null;
        try {
            // Selects every unsynced row of the type regardless of action, so both kept and
            // removed favorites are sent. No ORDER BY is given, so the row order is not defined.
            String sql = "select action,timestamp,contentid from favorites where issync=0 and typeid =?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(typeid)});

            while (cursor.moveToNext()) {
                FavoriteUpParamEntity faeEntity = new FavoriteUpParamEntity();
                faeEntity.setAction(cursor.getInt(0));
                faeEntity.setTime(cursor.getString(1));
                faeEntity.setId(cursor.getInt(2));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in getUpReqParam:" + e.getMessage());
            return items;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return items;
    }

    public ArrayList<FavoriteUpParamEntity> getUpReqParam1(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();

        ArrayList<FavoriteUpParamEntity> items = new ArrayList<FavoriteUpParamEntity>();
        Cursor cursor = null;
        try {
            // Differs from getUpReqParam by including already-synced rows and copying each row's
            // issync value into the result.
            String sql = "select action,timestamp,contentid,issync from favorites where typeid =?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(typeid)});

            while (cursor.moveToNext()) {
                FavoriteUpParamEntity faeEntity = new FavoriteUpParamEntity();
                faeEntity.setAction(cursor.getInt(0));
                faeEntity.setTime(cursor.getString(1));
                faeEntity.setId(cursor.getInt(2));
                faeEntity.setIissync(cursor.getInt(3));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in getUpReqParam:" + e.getMessage());
            return items;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return items;
    }

    /**
     * check the info exist or not!
     */
    public boolean isExistData(int contentId, int typeId) {
        boolean flag = false;
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            // Matches rows of any action, so a row kept only as a pending removal still counts.
            // Any exception, not just SQLException, yields false.
            String sql = "select contentid from favorites where contentid=? and typeid=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(contentId), String.valueOf(typeId)});
            while (cursor.moveToNext()) {
                flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in isExistOldData:" + e.getMessage());
            return flag;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return flag;
    }

    /**
     * check the info exist or not!
     *
     * @return true=exist;false=not exist
     */
    public boolean isExistFavorite(int contentid, int typeid) {
        boolean flag = false;
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            // Unlike isExistData, this counts only rows with action=0.
            String sql = "select contentid from favorites where action =0 and contentid=? and  typeid=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(contentid), String.valueOf(typeid)});
            while (cursor.moveToNext()) {
                flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in isExist:" + e.getMessage());
            return flag;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return flag;
    }

    /**
     * 插入前操作
     */
    private void preInsertData(FavoritesDBEntity faDbEntity) {

        // The cap is applied before duplicates are removed. Example: type 3 holds 50 action=0 rows
        // and the item being added is among them. The smallest _id is deleted (49 left), the old
        // copy is deleted (48), and the insert brings the count to 49.
        int typeId = faDbEntity.getTypeId();
        int contentId = faDbEntity.getContentId();
        int count = 0;
        count = getCount(typeId);
        if (count >= FAVORITES_MAX_ROWCOUNT) {
            String overId = searchOver(typeId);
            // searchOver returns an empty string when the type has no action=0 row, so nothing is
            // deleted in that case.
            if (!overId.equals("")) deleteByid(overId);
        }
        boolean isExist = isExistData(contentId, typeId);
        if (isExist) {
            // The delete is keyed only on type id and content id. An existing row with any action
            // is replaced, and its issync and timestamp come from the new entity.
            delete(typeId, contentId);
        }
    }

    /**
     * 插入前获取count
     */
    private int getCount(int typeId) {
        int rowCount = 0;
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only action=0 rows count toward the cap. Rows with other action values can pile up
            // beyond 50 for the same type.
            String sql = "select count(1) from favorites where action =0 and typeid=? ";
            // The type id is bound as a string through concatenation with an empty string, the
            // same as String.valueOf elsewhere.
            cursor = db.rawQuery(sql, new String[]{"" + typeId});
            while ((cursor.moveToNext())) {
                rowCount = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in getCount:" + e.getMessage());
            return rowCount;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return rowCount;
    }

    /**
     * 获取删除id
     */
    private String searchOver(int typeId) {
        String overId = "";
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            // limit 0,1 skips no rows and takes one, which is the action=0 row with the smallest
            // _id for this type.
            String sql = "select _id from favorites where typeid=? and action =0 order by _id asc limit 0,1";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(typeId)});
            while (cursor.moveToNext()) {
                overId = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in searchOver:" + e.getMessage());
            return overId;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return overId;
    }

    private void deleteByid(String id) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            String sql = "delete from favorites where _id=?";
            // The id is bound as a string parameter. Any failure is logged, and preInsertData
            // continues regardless.
            db.execSQL(sql, new String[]{id});
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deleteByid:" + e.getMessage());
        }
    }

    public int dropFavoritesDb() {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        try {
            // Once the table is dropped, every later statement on favorites throws. Most methods
            // here catch that error and return their default value, while insertList and
            // updateSyncedListData let it propagate.
            String sql = "drop table favorites";
            db.execSQL(sql);
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in dropFavoritesDb:" + e.getMessage());
        }
        return ret;

    }
}

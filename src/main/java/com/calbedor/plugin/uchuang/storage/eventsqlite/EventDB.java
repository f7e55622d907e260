/*
 * Keeps a local SQLite queue of events. insert stores rows with a time, data and state;
 * getUpReqParam reads up to 200 rows still at state 0; updateSyncedListData marks the given rows'
 * times as state 1; the next insert then purges every state-1 row before adding its own. One
 * process-wide EventDB and one shared open helper are created lazily under the class lock, and
 * every method asks that helper for the writable database. Int results use 0 for success and 1 for
 * failure or, in insert, for a null bean.
 */
package com.calbedor.plugin.uchuang.storage.eventsqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.plugin.uchuang.storage.bean.EventDBBean;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.ArrayList;

public class EventDB {
    /**
     * Created lazily by getInstance. EventDB has no instance fields, so every instance works on
     * the same shared helper.
     */
    private static EventDB sEventDBSingleton = null;
    /**
     * Shared open helper for the event database, built on first use by getMyDbOpenHelperInstance
     * from the application context.
     */
    private static EventDbOpenHelper sSingleton = null;

    private static final String TAG = "EventDB";

    public static synchronized EventDB getInstance(){
        if (sEventDBSingleton == null) {
            sEventDBSingleton = new EventDB();
        }
        return sEventDBSingleton;
    }

    /**
     * Returns 0 once the row is written; a null bean or an SQLException leaves 1. The state stored
     * is the bean's own value, and only rows stored with state 0 are later returned by
     * getUpReqParam or counted by getCount.
     */
    public int insert(EventDBBean eventBean){
        int ret = 1;
        if(eventBean != null) {
            SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
            // Purges state-1 rows first, so uploaded rows live only until the next insert. A
            // failure there is only logged inside deleteUploadedData and does not stop this
            // insert.
            preInsertData();
            try{
                String sql = "insert into event(time," + "data," + "state) values(?,?,?)";
                db.execSQL(sql, new Object[]{eventBean.getTime(), eventBean.getData(), eventBean.getState()});
                ret = 0;
            }catch (SQLException e){
                LogUtil.d(TAG, "message in insert:" + e.getMessage());
            }
        }
        return ret;
    }

    private void preInsertData(){
        // 插入数据前先删除已上传的数据
        deleteUploadedData();
    }

    /**
     * Removes every row whose time string equals the argument, so rows with duplicate times are
     * all deleted together. Returns 0 on success and 1 when SQLite throws.
     */
    public int delete(String time){
        int ret = 1;
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try{
            String sql = "delete from event where time=?";
            db.execSQL(sql, new String[]{time});
            ret = 0;
        }catch (SQLException e){
            LogUtil.d(TAG, "message in deleteOldData:" + e.getMessage());
        }
        return ret;
    }

    /**
     * State 1 is what updateSyncedListData writes, so this drops rows already marked as synced.
     * Errors are only logged.
     */
    public void deleteUploadedData(){
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try{
            String sql = "delete from event where state=1";
            db.execSQL(sql);
        }catch (SQLException e){
            LogUtil.d(TAG, "message in deleteUploadedData:" + e.getMessage());
        }
    }

    /**
     * Builds a batch of at most 200 unsynced rows ordered by time descending. Because time is a
     * varchar, the order is textual: for example "9" sorts above "10". Only time and data are
     * filled in; state is not read from the row.
     */
    public ArrayList<EventDBBean> getUpReqParam(){
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        ArrayList<EventDBBean> items = new ArrayList<EventDBBean>();
        Cursor cursor = null;
        try{
            String sql = "select time,data from event where state=0 order by time desc limit 200 offset 0";
            cursor = db.rawQuery(sql, null);
            while(cursor.moveToNext()) {
                EventDBBean entity = new EventDBBean();
                entity.setTime(cursor.getString(0));
                entity.setData(cursor.getString(1));
                items.add(entity);
            }
            // Closed early on success; the finally block covers the path where rawQuery or
            // iteration throws.
            cursor.close();
        }catch(SQLException ex){
            LogUtil.d(TAG, "message in getUpReqParam:" + ex.getMessage());
        }finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return items;
    }

    /**
     * Sets state 1 for each bean's time inside one transaction. If any execSQL throws,
     * endTransaction rolls back all the updates and the exception reaches the caller. A null or
     * empty list does nothing.
     */
    public void updateSyncedListData(ArrayList<EventDBBean> list) throws SQLException {
        if (list != null && list.size() > 0) {
            SQLiteDatabase db = null;
            db = getMyDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            try {

                for (int i = 0; i < list.size(); i++) {
                    EventDBBean eventBean = list.get(i);
                    String sql =  "update event set state=1 " + " where time=?";
                    Object[] param = new Object[] { String.valueOf(eventBean.getTime()) };
                    db.execSQL(sql, param);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns the number of state-0 rows, or 0 if the query fails. count(1) always yields exactly
     * one row, so the loop assigns once.
     */
    public int getCount(){
        int rowCount = 0;
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        try{
            String sql = "select count(1) from event where state =0";
            cursor = db.rawQuery(sql, null);
            while(cursor.moveToNext()) {
                rowCount = cursor.getInt(0);
            }
            cursor.close();
        }catch(Exception ex){
            LogUtil.d(TAG, "message in getCount:" + ex.getMessage());
        }finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return rowCount;
    }

    /**
     * Reports whether the database file can be opened at the helper's path, closing the probe
     * handle right away. A missing file makes openDatabase throw SQLiteException, and the result
     * is false.
     */
    private boolean checkDatabase() {
        SQLiteDatabase checkDB = null;
        try {
            String path = AHBaseApplication.getContext().getDatabasePath(EventDbOpenHelper.name).getAbsolutePath();
            checkDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            // dbnotfound
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Synchronized on EventDB.class, so concurrent first calls still build only one helper.
     */
    protected static synchronized EventDbOpenHelper getMyDbOpenHelperInstance(){
        if (sSingleton == null) {
            sSingleton = new EventDbOpenHelper(AHBaseApplication.getContext());
        }

        return sSingleton;
    }
}

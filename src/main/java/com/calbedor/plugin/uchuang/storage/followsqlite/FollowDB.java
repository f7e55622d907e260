/*
 * Stores followed users in an SQLite table named follow and reads them back as FollowBean objects.
 * The constructor opens a writable database through FollowDbOpenHelper once, and every later call
 * shares that handle. Inserts and updates turn an empty or null title and time into an empty
 * string, and rows are matched by userId for update, single lookup and delete. Both query methods
 * first check that a database file named ahome_follow.db can be opened, and return an empty result
 * if it cannot.
 */
package com.calbedor.plugin.uchuang.storage.followsqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowDB {
    private static final String TAG = FollowDB.class
            .getSimpleName();
    private static final String TABLE_NAME = "follow";
    /**
     * Opened once in the constructor and reused by every insert, update, query and delete; nothing
     * in this class closes it.
     */
    private SQLiteDatabase mSqliteDataBase;
    /**
     * Kept only so the query methods can pass it to checkDatabase.
     */
    private Context mContext;

    public FollowDB(Context context) {
        this.mContext = context;
        FollowDbOpenHelper dbOpenHelper = new FollowDbOpenHelper(context);
        // getWritableDatabase may create or upgrade the database through the helper, so the
        // constructor does disk work before it returns.
        mSqliteDataBase = dbOpenHelper.getWritableDatabase();
    }

    /**
     * 插入数据库
     *
     * @param userId
     * @param userName
     * @param userHeadPic
     * @param introduction
     * @param time
     * @return
     */
    public long insertFollowDB(long userId, String userName, String userTitle,
                               String userHeadPic, String introduction, String time) {
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        // TextUtils.isEmpty is true for both null and "", so a missing title is stored as an empty
        // string rather than NULL; userName, userHeadPic and introduction get no such treatment
        // and can be stored as NULL.
        if (TextUtils.isEmpty(userTitle)) {
            values.put("userTitle", "");
        } else {
            values.put("userTitle", userTitle);
        }
        values.put("userId", userId);
        values.put("userHeadPic", userHeadPic);
        values.put("introduction", introduction);
        if (TextUtils.isEmpty(time)) {
            values.put("time", "");
        } else {
            values.put("time", time);
        }
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; nothing here
        // checks for an existing row with the same userId.
        return mSqliteDataBase.insert(TABLE_NAME, null, values);
    }

    /**
     * 根据用户id更新关注数据
     *
     * @param userId
     * @param userName
     * @param userHeadPic
     * @param introduction
     * @param time
     * @return
     */
    public int updateFollowDBbyUserId(long userId, String userName,
                                      String userTitle, String userHeadPic, String introduction, String time) {
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        if (TextUtils.isEmpty(userTitle)) {
            values.put("userTitle", "");
        } else {
            values.put("userTitle", userTitle);
        }
        values.put("userHeadPic", userHeadPic);
        values.put("introduction", introduction);
        if (TextUtils.isEmpty(time)) {
            values.put("time", "");
        } else {
            values.put("time", time);
        }
        // Only rows whose userId matches are changed, and userId itself is not in values, so it is
        // never rewritten; the id goes in as a string argument, e.g. 42 becomes "42".
        String whereClause = "userId=?";
        String[] whereArgs = { userId + "" };
        // Returns how many rows matched, so 0 means no row has this userId.
        return mSqliteDataBase.update(TABLE_NAME, values, whereClause,
                whereArgs);
    }

    public List<FollowBean> queryFollowAll() {

        FollowBean followBean = null;
        List<FollowBean> followBeens = new ArrayList<FollowBean>();
        // If the database file cannot be opened, the method returns the empty list rather than
        // null.
        boolean isExist = checkDatabase(mContext);
        if (isExist) {
            if (null == mSqliteDataBase)
                return followBeens;

            Cursor cursor = null;
            try {
                // All columns, no filter and no ordering, so rows come back in whatever order
                // SQLite returns them.
                cursor = mSqliteDataBase.query(TABLE_NAME,
                        null, null, null,
                        null, null, null, null);
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        followBean = new FollowBean();
                        // Columns are read by position: 1 userName, 2 userTitle, 3 userId, 4
                        // userHeadPic, 5 introduction, 6 time; column 0 is skipped, so these
                        // indexes depend on the table keeping that column order.
                        String userName = cursor.getString(1);
                        String userTitle = cursor.getString(2);
                        long userId = cursor.getLong(3);
                        String userHeadPic = cursor.getString(4);
                        String introduction = cursor.getString(5);
                        String time = cursor.getString(6);
                        followBean.setUserName(userName);
                        followBean.setUserTitle(userTitle);
                        followBean.setUserId(userId);
                        followBean.setUserHeadPic(userHeadPic);
                        followBean.setIntroduction(introduction);
                        followBean.setTime(time);

                        followBeens.add(followBean);
                    }
                }
            } catch (Exception e) {
                // Any error while reading is only printed, and the rows gathered before it are
                // still returned.
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor whether the loop ends normally or by an
                // exception.
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return followBeens;
    }

    public FollowBean queryFollowAll(long queryUserId) {
        // The bean is created up front, so a user with no row gives a bean with userId 0 and null
        // strings, not null.
        FollowBean followBean = new FollowBean();
        boolean isExist = checkDatabase(mContext);
        if (isExist) {
            Cursor cursor = mSqliteDataBase.query(TABLE_NAME, null,
                    " userId =?", new String[] { String.valueOf(queryUserId) }, null,
                    null, null, null);
            if (null != cursor) {
                // The same bean is overwritten on each row, so if several rows share the userId
                // the last one read wins.
                while (cursor.moveToNext()) {
                    String userName = cursor.getString(1);
                    String userTitle = cursor.getString(2);
                    long userId = cursor.getLong(3);
                    String userHeadPic = cursor.getString(4);
                    String introduction = cursor.getString(5);
                    String time = cursor.getString(6);
                    followBean.setUserName(userName);
                    followBean.setUserTitle(userTitle);
                    followBean.setUserId(userId);
                    followBean.setUserHeadPic(userHeadPic);
                    followBean.setIntroduction(introduction);
                    followBean.setTime(time);
                }
                cursor.close();
            }
        }
        return followBean;
    }

    /**
     * 根据id取消关注数据.
     *
     * @param id
     * @return
     */
    public int deleteFollowData(long id) {
        // Deletes every row with this userId and returns how many were removed; 0 means none
        // matched.
        return mSqliteDataBase.delete(TABLE_NAME, "userId =? ", new String[] { String.valueOf(id) });
    }

    /**
     * 数据库是否存在
     *
     * @param context
     * @return
     */
    private boolean checkDatabase(Context context) {
        SQLiteDatabase checkDB = null;
        try {
            String databaseFilename = context.getDatabasePath("ahome_follow.db").getAbsolutePath();
            // openDatabase without CREATE_IF_NECESSARY throws SQLiteException when the file is
            // missing or cannot be opened, which is caught here and leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            // The probe connection is closed at once; only whether it opened matters.
            checkDB.close();
        }
        return checkDB != null;
    }

}

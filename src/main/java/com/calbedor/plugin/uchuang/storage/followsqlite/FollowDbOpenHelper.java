package com.calbedor.plugin.uchuang.storage.followsqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;

/**
 * Opens ahome_follow.db, the local follow list of signed-out users. FollowDB reads the table
 * "follow" by column index: _id, userName, userTitle, userId, userHeadPic, introduction, time.
 */
public class FollowDbOpenHelper extends AHSQLiteOpenHelper {

    public static final String DB_NAME = "ahome_follow.db";
    private static final int DB_VERSION = 1;

    public FollowDbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS follow ("
                + "_id integer primary key autoincrement,"
                + "userName varchar(100),"
                + "userTitle varchar(200),"
                + "userId integer,"
                + "userHeadPic varchar(500),"
                + "introduction varchar(1000),"
                + "time varchar(30))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

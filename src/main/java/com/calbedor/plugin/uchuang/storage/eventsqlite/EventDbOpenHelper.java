/*
 * Defines the event database file and its single event table, which the base open helper creates
 * on first open.
 */
package com.calbedor.plugin.uchuang.storage.eventsqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;

public class EventDbOpenHelper extends AHSQLiteOpenHelper {

    /**
     * Also used by EventDB.checkDatabase to locate the file on disk.
     */
    public static final String name = "ahome_uchuang_event.db";
    private static final int version = 1;

    public EventDbOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements as the row key, but EventDB's queue logic keys on time and state;
        // state holds 0 for pending rows and 1 for synced ones.
        String sql = "CREATE TABLE IF NOT EXISTS event (" +
                "_id integer primary key autoincrement," +
                "time varchar(20)," +
                "data varchar(3000)," +
                "state integer" + ")";
        db.execSQL(sql);
    }

    /**
     * Version 1 has no upgrade steps; raising version without adding code here leaves existing
     * tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

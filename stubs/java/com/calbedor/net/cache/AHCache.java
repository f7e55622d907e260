/**
 * Stand-in for the host app's AHCache (com.calbedor.net.cache): the network library's response cache, kept in SQLite
 * (database "ahnet_cache.db", table "cache"). AHBaseServant reads it for the cache policies and writes the bodies that
 * parseDataMakeCache marks for caching, under the servant's getCacheKey().
 */
package com.calbedor.net.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calbedor.net.AHNetConfigs;

public class AHCache {
    private static final String TAG = "AHCache";
    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;

    /** The cached text for key, or null. */
    public static String readCache(String key) {
        SQLiteDatabase db = db();
        if (db == null || key == null) return null;
        try (Cursor c = db.query("cache", new String[]{"content"}, "key=?", new String[]{key}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            Log.e(TAG, "read " + key, e);
            return null;
        }
    }

    /** Stores text under key until it is overwritten. */
    public static void writeForeverCache(String key, String content) {
        SQLiteDatabase db = db();
        if (db == null || key == null) return;
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("content", content);
        v.put("time", System.currentTimeMillis());
        try {
            db.insertWithOnConflict("cache", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Log.e(TAG, "write " + key, e);
        }
    }

    private static synchronized SQLiteDatabase db() {
        Context ctx = AHNetConfigs.getInstance().getContext();
        if (ctx == null) return null;
        if (sHelper == null || sHelperContext != ctx) {
            sHelperContext = ctx;
            sHelper = new SQLiteOpenHelper(ctx, "ahnet_cache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, content TEXT, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}

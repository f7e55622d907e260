/**
 * Stand-in for the host app's HttpCacheDb (com.calbedor.mainlib.common.net): a key/content/time store of response
 * texts that servants keep themselves, in SQLite (database "httpcache.db", table "httpcache").
 */
package com.calbedor.mainlib.common.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.AHNetConfigs;

public class HttpCacheDb {
    private static final String TAG = "HttpCacheDb";
    private static HttpCacheDb sInstance;
    private SQLiteOpenHelper mHelper;
    private Context mHelperContext;

    public static synchronized HttpCacheDb getInstance() {
        if (sInstance == null) sInstance = new HttpCacheDb();
        return sInstance;
    }

    /** {key, content, time} of the entry; "" for each part when there is none. */
    public String[] search(String key) {
        String[] r = {"", "", ""};
        SQLiteDatabase db = db();
        if (db == null || key == null) return r;
        try (Cursor c = db.query("httpcache", new String[]{"key", "content", "time"}, "key=?", new String[]{key}, null, null, null)) {
            if (c.moveToFirst()) {
                for (int i = 0; i < 3; i++) r[i] = c.isNull(i) ? "" : c.getString(i);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "search " + key + ": " + e);
        }
        return r;
    }

    /** Stores content under key (replacing an entry with the same key). */
    public void add(String key, String content, String time) {
        SQLiteDatabase db = db();
        if (db == null || key == null) return;
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("content", content);
        v.put("time", time);
        try {
            db.insertWithOnConflict("httpcache", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogUtil.e(TAG, "add " + key + ": " + e);
        }
    }

    public void delete(String key) {
        SQLiteDatabase db = db();
        if (db == null || key == null) return;
        try {
            db.delete("httpcache", "key=?", new String[]{key});
        } catch (Exception e) {
            LogUtil.e(TAG, "delete " + key + ": " + e);
        }
    }

    private synchronized SQLiteDatabase db() {
        Context ctx = AHNetConfigs.getInstance().getContext();
        if (ctx == null) return null;
        if (mHelper == null || mHelperContext != ctx) {
            mHelperContext = ctx;
            mHelper = new SQLiteOpenHelper(ctx, "httpcache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE httpcache (key TEXT PRIMARY KEY, content TEXT, time TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper.getWritableDatabase();
    }
}

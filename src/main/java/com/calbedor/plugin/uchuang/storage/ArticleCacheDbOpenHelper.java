/*
 * Defines the schema of the SQLite cache file used by the news and article cache classes. On first
 * creation it makes three tables: pageDataCache for keyed page bodies with a write time,
 * intellarticlelist for article JSON rows and intellfocusimg for focus-image content.
 * tabbleIsExist lets callers check whether a named table is present.
 */
package com.calbedor.plugin.uchuang.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArticleCacheDbOpenHelper extends SQLiteOpenHelper {
	private static final String DB_FILE_NAME = "ahome_article_cache.db";
    private static final int DB_VERSION = 1;
	
	public ArticleCacheDbOpenHelper(Context context) {
		super(context, DB_FILE_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when the database file is first created. Each table creator catches its own
	 * SQLException, so one failed statement does not stop the others or fail the open.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 网页内容缓存表
		createWebPageDataCache(db);
        createIntellArticleList(db);
        createIntellArticleFocusimg(db);
	}

	/**
	 * Has an empty body, so raising DB_VERSION calls this method but changes no tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * web页面内容缓存
	 * 
	 * @param db
	 */
	private void createWebPageDataCache(SQLiteDatabase db) {
		try	{
			StringBuilder builder = new StringBuilder();
			// IF NOT EXISTS makes a repeated run harmless. SQLite does not enforce varchar
			// lengths, so longer keys and URLs are stored whole. writenDate defaults to 0, and
			// NewsCacheDb compares it with millisecond timestamps.
			builder.append("create table IF NOT EXISTS pageDataCache (\n");
			builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
			builder.append("key varchar(20) not null,\n");
			builder.append("url varchar(400),\n");
			builder.append("data text not null,\n");
			builder.append("writenDate  NUMBER not null default 0,\n");
			builder.append("p1 varchar(200),\n");
			builder.append("p2 varchar(200),\n");
			builder.append("p3 varchar(200) \n");
			builder.append(");");
			
			db.execSQL(builder.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

    /**
     * A single text column that must not be null.
     */
    private void createIntellArticleFocusimg(SQLiteDatabase db)
    {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("create table IF NOT EXISTS intellfocusimg (\n");
            builder.append("content text not null);");
            db.execSQL(builder.toString());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * id and news_id carry no key or uniqueness constraint, so duplicate rows are accepted; only
     * json_content must be non-null.
     */
    private void createIntellArticleList(SQLiteDatabase db)
    {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("create table IF NOT EXISTS intellarticlelist (\n");
            builder.append("id INTEGER ,\n");
            builder.append("news_id varchar(40),\n");
            builder.append("json_content text not null);");
            db.execSQL(builder.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	
	
	/**
	 * Counts the sqlite_master entries of type table whose name matches the trimmed argument. A
	 * count above zero means the table exists. A null name, an empty cursor or any exception
	 * yields false, and the cursor is closed in every path.
	 */
	public boolean tabbleIsExist(String tableName) {
	    boolean result = false;
	    if (tableName == null) {
	      return false;
	    }
	    Cursor cursor = null;
	    try {
	        SQLiteDatabase db =  this.getReadableDatabase();  
	        String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
	        cursor = db.rawQuery(sql, new String[] { tableName.trim() });
	        if (cursor != null && cursor.moveToNext()) {
	          int count = cursor.getInt(0);
	          if (count > 0) {
	            result = true;
	          }
	        }
	    } catch (Exception e) {
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }

        return result;
	 }

}

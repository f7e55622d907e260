/*
 * Defines the local article database and creates its favorites and histories tables when the file
 * is first made. checkDataBase opens the database file directly to see whether it can be opened.
 * tabbleIsExist asks sqlite_master through the helper's own readable database.
 */
package com.calbedor.plugin.uchuang.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.io.File;

/**
 * 主要用于创建表
 * 
 */

public class ArticleDbOpenHelper extends AHSQLiteOpenHelper {
	private static final String DB_FILE_NAME = "ahome_uchuang.db";
	/**
	 * onUpgrade is empty, so raising this number would run no schema migration.
	 */
	private static final int DB_VERSION = 1;

	public ArticleDbOpenHelper(Context context) {
		super(context, DB_FILE_NAME, null, DB_VERSION);
	}

	/**
	 * The file is opened directly rather than through the helper, and any SQLiteException is
	 * swallowed. A file that is missing or cannot be opened gives false, and an opened handle is
	 * closed at once.
	 */
	public static boolean checkDataBase(Context context) {
		SQLiteDatabase checkDB = null;
		try {
			File dbFile = context.getDatabasePath(DB_FILE_NAME);
			String dbPath = dbFile.getAbsolutePath();
			checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
		}

		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.e("dbhelper","creating article table");
		// Each table is created in its own try block, so an SQL error in the favorites table still
		// lets the histories table be created.
		createFavoritesTable(db);

		createHistoryTable(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}



	/**
	 * 创建收藏的表
	 * @param db
	 */
	private void createFavoritesTable(SQLiteDatabase db) {
		try {
			StringBuilder sb = new StringBuilder();
			// IF NOT EXISTS makes the statement a no-op when the table is already there.
			sb.append("create table IF NOT EXISTS favorites (\n");
			sb.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
			sb.append("typeid INTEGER not null default 0, \n");
			sb.append("issync INTEGER not null default 0, \n");
			sb.append("action INTEGER not null default 0, \n");
			sb.append("timestamp varchar(50), \n");// 记录的时间戳
			sb.append("contentid INTEGER not null default 0, \n");
			// SQLite does not enforce varchar lengths, so content longer than 1300 characters is
			// still stored.
			sb.append("content  varchar(1300) \n");
			sb.append(");");
			db.execSQL(sb.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 创建浏览记录数据库
	 * @param db
	 */
	private void createHistoryTable(SQLiteDatabase db) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("create table IF NOT EXISTS histories (\n");
			sb.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
			sb.append("typeid INTEGER not null default 0, \n");
			sb.append("timestamp varchar(50), \n");// 记录的时间戳
			sb.append("contentid INTEGER not null default 0, \n");
			sb.append("is_hide INTEGER not null default 0, \n");
			sb.append("content  varchar(1300) \n");
			sb.append(");");
			db.execSQL(sb.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <pre>
	 * 判断表是否存,如果存在返回true
	 * </pre>
	 * 
	 * @param tableName String 要判断的表名
	 * @return boolean 如果存在返回true
	 */
	public boolean tabbleIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Getting the readable database may create the file, and that runs onCreate if the
			// database does not exist yet.
			db = this.getReadableDatabase();
			String sql = "select count(*) as c from Sqlite_master" + "  where type ='table' and name = ? ";
			// The name is trimmed before the lookup, so surrounding spaces in tableName do not
			// stop a match.
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Only the cursor is closed; the database stays open because the helper owns it.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Any exception during the query is printed and false is returned, so an error looks the
		// same as a missing table.
		return result;
	}
}

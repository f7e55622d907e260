/*
 * Exposes history operations to other processes through a ContentProvider whose actions are chosen
 * by URI path and answered through the string getType returns. Each matched path builds a fresh
 * HistoryDisposer and passes it the same type code used for matching, calling executeQuery for the
 * two data reads and execute for the rest. Unlike the favorites provider there is no lock and no
 * sync flag, so no write is refused here. The standard CRUD methods are stubs that return null or
 * 0.
 */
package com.calbedor.plugin.uchuang.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.storage.disposer.DisposerResult;
import com.calbedor.plugin.uchuang.storage.disposer.HistoryDisposer;

public class UChuangHistoryProvider extends ContentProvider {
    private static final String TAG = "UChuangHistoryProvider";

    /**
     * These codes serve both as match results and as the operation type handed to HistoryDisposer,
     * so changing a value changes what the disposer receives.
     */
    public static final int INSERT_HISTORY_TYPE = 1;
    public static final int DELETE_HISTORY_TYPE = 2;
    public static final int UPDATE_HISTORY_TYPE = 3;
    public static final int QUERY_HISTORY_TYPE = 4;
    public static final int QUERY_HISTORY_ISEXIST = 5;
    public static final int QUERY_HISTORY_AND_FAVORIES_DATA = 6;

    private static final String AUTHORITY = "com.calbedor.plugin.uchuang.data.histories";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Paths are matched exactly; e.g. the path insert under AUTHORITY gives
        // INSERT_HISTORY_TYPE, and any other path gives NO_MATCH.
        uriMatcher.addURI(AUTHORITY, "insert", INSERT_HISTORY_TYPE);
        uriMatcher.addURI(AUTHORITY, "deletehistory", DELETE_HISTORY_TYPE);
        uriMatcher.addURI(AUTHORITY, "updatehistory", UPDATE_HISTORY_TYPE);
        uriMatcher.addURI(AUTHORITY, "gethistorydata", QUERY_HISTORY_TYPE);
        uriMatcher.addURI(AUTHORITY, "gethistoryisexist", QUERY_HISTORY_ISEXIST);
        uriMatcher.addURI(AUTHORITY, "gethistoryfavories", QUERY_HISTORY_AND_FAVORIES_DATA);
    }

    public static final int DATABASE_VERSION = 1;

    @Override
    public boolean onCreate() {
        LogUtil.d(TAG, "onCreate....");
        return true;
    }

    @Override
    public String getType(Uri uri) {
        LogUtil.d(TAG, "getType Uri:" + uri);
        // Set by exactly one case of the switch, including default, so the method never returns
        // this initial null.
        String disposeResult = null;
        // 通过UriMatcher对象匹配uri
        switch (uriMatcher.match(uri)) {
            case INSERT_HISTORY_TYPE: {
                disposeResult = new HistoryDisposer().execute(INSERT_HISTORY_TYPE, uri);
                break;
            }
            case DELETE_HISTORY_TYPE: {
                disposeResult = new HistoryDisposer().execute(DELETE_HISTORY_TYPE, uri);
                break;
            }
            case UPDATE_HISTORY_TYPE: {
                disposeResult = new HistoryDisposer().execute(UPDATE_HISTORY_TYPE, uri);
                break;
            }
            case QUERY_HISTORY_TYPE: {
                // The two data reads use executeQuery, while the existence check at
                // QUERY_HISTORY_ISEXIST goes through execute like the writes.
                disposeResult = new HistoryDisposer().executeQuery(QUERY_HISTORY_TYPE, uri);
                break;
            }
            case QUERY_HISTORY_ISEXIST: {
                disposeResult = new HistoryDisposer().execute(QUERY_HISTORY_ISEXIST, uri);
                break;
            }
            case QUERY_HISTORY_AND_FAVORIES_DATA: {
                disposeResult = new HistoryDisposer().executeQuery(QUERY_HISTORY_AND_FAVORIES_DATA, uri);
                break;
            }
            default: {
                // Unknown paths get the failure result with code -1 instead of null.
                disposeResult = new DisposerResult(-1, "操作失败,请检查传入uri是否合法").format();
                break;
            }
        }
        return disposeResult;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stubs: all work goes through getType, so these return null or 0 and change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

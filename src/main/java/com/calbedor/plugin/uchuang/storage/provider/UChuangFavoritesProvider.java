/*
 * Exposes favorites operations to other processes through a ContentProvider in which each action
 * is a fixed URI path and the result comes back as the string returned by getType. getType matches
 * the path, builds a new disposer for it and returns its execute result, while the standard
 * insert, delete, query and update methods do no work. Write actions are refused while isSyncing
 * is true, a flag that a main-thread Handler sets and clears; the two queries run regardless. All
 * getType calls, across instances, are serialised on one static lock.
 */
package com.calbedor.plugin.uchuang.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.storage.disposer.DisposerResult;
import com.calbedor.plugin.uchuang.storage.disposer.FavoritesDeleteDisposer;
import com.calbedor.plugin.uchuang.storage.disposer.FavoritesInsertDisposer;
import com.calbedor.plugin.uchuang.storage.disposer.FavoritesIsExistDisposer;
import com.calbedor.plugin.uchuang.storage.disposer.FavoritesQueryDisposer;
import com.calbedor.plugin.uchuang.storage.disposer.FavoritesUpdateContentDisposer;
import com.calbedor.plugin.uchuang.storage.disposer.FavoritesUpdateSyncDisposer;

public class UChuangFavoritesProvider extends ContentProvider {
    private static final String TAG = "UChuangFavoritesProvider";

    /**
     * Match codes for UriMatcher; each is paired with one path in the static block below.
     */
    public static final int INSERT_FAVORITES_TYPE = 1;
    public static final int DELETE_FAVORITES_TYPE = 2;
    public static final int UPDATE_FAVORITES_SYNC_TYPE = 3;
    public static final int UPDATE_FAVORITES_CONTENT_TYPE = 4;
    public static final int QUERY_FAVORITES_TYPE = 5;
    public static final int QUERY_FAVORITES_ISEXIST_TYPE = 6;
    public static final int UPDATE_FAVORITES_TYPE = 7;

    private static final String AUTHORITY = "com.calbedor.plugin.uchuang.data.favorites";
    /**
     * Callers append a path such as insertfavoritesdata to this base; any other path matches
     * NO_MATCH and gets the failure result.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Static, so getType calls are serialised across every instance of this provider in the
     * process, not only within one.
     */
    private static Object lock = new Object();

    static{
        uriMatcher.addURI(AUTHORITY, "insertfavoritesdata", INSERT_FAVORITES_TYPE);
        uriMatcher.addURI(AUTHORITY, "deletefavoritesdatabytype", DELETE_FAVORITES_TYPE);
        uriMatcher.addURI(AUTHORITY, "updatefavoritessyncdata", UPDATE_FAVORITES_SYNC_TYPE);
        uriMatcher.addURI(AUTHORITY, "updatefavoritescontent", UPDATE_FAVORITES_CONTENT_TYPE);
        uriMatcher.addURI(AUTHORITY, "getfavoritesdata", QUERY_FAVORITES_TYPE);
        uriMatcher.addURI(AUTHORITY, "getfavoritesisexist", QUERY_FAVORITES_ISEXIST_TYPE);
        uriMatcher.addURI(AUTHORITY, "updatefavoritesdata", UPDATE_FAVORITES_TYPE);
    }

    /**
     * Volatile because the Handler writes it on the main thread while getType reads it on
     * whichever thread the provider call arrives on.
     */
    private volatile boolean isSyncing = false;
    public static final int DATABASE_VERSION = 1;

    /**
     * Bound to the main Looper so the flag updates run on the main thread; the write disposers are
     * given this Handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 同步开始
                case 110: {
                    isSyncing = true;
                    break;
                }
                // 同步失败
                case 112: {
                    isSyncing = false;
                    // Only a failure whose arg1 is 122 calls UserHelper.showRelogin; other
                    // failures just clear the flag.
                    if(msg.arg1 == 122){
                        UserHelper.showRelogin();
                    }
                    break;
                }
                // 同步成功
                case 111: {
                    isSyncing = false;
                    break;
                }
            }
        }
    };

    @Override
    public boolean onCreate() {
        LogUtil.d(TAG, "onCreate....");
        // No setup is needed because each getType call builds its own disposer.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        LogUtil.d(TAG, "getType Uri:" + uri);
        synchronized (lock) {
            // 通过UriMatcher对象匹配uri
            switch (uriMatcher.match(uri)) {
                case INSERT_FAVORITES_TYPE: {
                    // While a sync is running this case breaks instead of returning, which falls
                    // through to the failure result below; the other write cases work the same
                    // way.
                    if (!isSyncing) {
                        return new FavoritesInsertDisposer(mHandler).execute(uri);
                    }
                    break;
                }
                case DELETE_FAVORITES_TYPE: {
                    if (!isSyncing) {
                        return new FavoritesDeleteDisposer(mHandler).execute(uri);
                    }
                    break;
                }
                case UPDATE_FAVORITES_SYNC_TYPE: {
                    if (!isSyncing) {
                        return new FavoritesUpdateSyncDisposer(mHandler).execute(uri);
                    }
                    break;
                }
                case UPDATE_FAVORITES_CONTENT_TYPE: {
                    if (!isSyncing) {
                        return new FavoritesUpdateContentDisposer(mHandler).execute(uri);
                    }
                    break;
                }
                case QUERY_FAVORITES_TYPE: {
                    // Queries skip the isSyncing check and get no Handler, so they run even during
                    // a sync.
                    return new FavoritesQueryDisposer().execute(uri);
                }
                case QUERY_FAVORITES_ISEXIST_TYPE: {
                    return new FavoritesIsExistDisposer().execute(uri);
                }
                case UPDATE_FAVORITES_TYPE: {
                    if (!isSyncing) {
                        // Same disposer class as the sync update but constructed with false, and
                        // still blocked while syncing.
                        return new FavoritesUpdateSyncDisposer(mHandler,false).execute(uri);
                    }
                    break;
                }
            }
            // Reached for unmatched URIs and for any write refused because isSyncing was true; the
            // caller gets code -1 in both cases.
            return new DisposerResult(-1, "操作失败,请检查传入uri是否合法").format();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stubs: every operation goes through getType, so these return null or -1 without touching
        // data.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return -1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return -1;
    }
}

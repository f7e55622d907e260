/*
 * Copies favorite records for each listed type id in the background, with per-id flags in
 * UChuangSpHelper preferences recording which ids are done. tryMigrationData reads the flags and
 * starts a task only when one is unset. doInBackground then reads the records of each unflagged id
 * with DataSourceUtil.getFavoriteData, inserts them with insertFavoriteInfo and writes the outcome
 * back to the flag, so a failed copy is tried again on a later call. A separate sync flag is set
 * through syncFavorites only after the server response has been applied locally by FavoritesDb.
 */
package com.calbedor.plugin.uchuang.storage.provider;

import android.os.AsyncTask;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.storage.FavoritesDb;
import com.calbedor.plugin.uchuang.storage.servant.FavoritiesServantManager;
import com.calbedor.plugin.uchuang.upload.ArticleAsyncTask;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

import java.util.List;

public class FavoritesDataMigrationTask extends AsyncTask<String, Void, Integer> {
    static final String TAG = "FavoritesDataMigrationTask";

    /**
     * Holds one entry, the platform type, so every loop over it runs exactly once.
     */
    private static final int[] favoriteIds = new int[]{
            DBTypeEnum.PlatForm.value()
    };

    private boolean isMigratFromArticle = true;

    /**
     * Runs the task on the shared AsyncTask THREAD_POOL_EXECUTOR unless all three checks pass;
     * because && short-circuits, isSynced, which can write flags, runs only when both migration
     * checks are already true.
     */
    public static void tryMigrationData() {
        if (isMigratedFromArticle() && isMigrated() && isSynced()) {

        } else {
            new FavoritesDataMigrationTask().executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns false at the first id whose article-migration flag is unset, and true when every id
     * is flagged.
     */
    private static boolean isMigratedFromArticle() {
        for (int id : favoriteIds) {
            boolean isMigratedFromArticle = UChuangSpHelper.getMigrationFavoriteDataFromArticle(id);
            LogUtil.i(TAG, "收藏isMigratedFromArticle = " + isMigratedFromArticle);
            if (!isMigratedFromArticle) {
                return false;
            }
        }
        return true;
    }

    private static boolean isMigrated() {
        for (int id : favoriteIds) {
            boolean isMigrated = UChuangSpHelper.getMigrationFavoriteData(id);
            if (!isMigrated) {
                return false;
            }
        }
        return true;
    }

    /**
     * A logged-out user gets every id marked as synced and skipped, so being logged out never
     * blocks; that written true flag stays, so after a later login the ids already read as synced.
     * When logged in, it fails at the first id whose sync flag is false.
     */
    private static boolean isSynced() {

        for (int id : favoriteIds) {
            if (!isLogin()) {
                UChuangSpHelper.setSyncFavoriteData(id, true);
                continue;
            }
            boolean issynced = UChuangSpHelper.getSyncFavoriteData(id);
            if (!issynced) {
                return false;
            }
        }
        return true;
    }

    /**
     * Logged in means UserHelper.getUser() returns a non-null user.
     */
    private static boolean isLogin() {
        User user = UserHelper.getUser();
        return user != null;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // When every id is already flagged, the task copies nothing; otherwise only the article
        // copy runs.
        if (isMigratedFromArticle()) {
            isMigratFromArticle = false;
        } else {
            isMigratFromArticle = true;
            migrateFavoriteFromArticle();
        }
        return -1;
    }


    private void migrateFavoriteFromArticle() {
        for (int id : favoriteIds) {
            // Only ids still unflagged are copied, and the flag takes the copy result, so false
            // leaves the id to be copied again on the next tryMigrationData.
            if (!UChuangSpHelper.getMigrationFavoriteDataFromArticle(id)) {
                boolean isMigrated = migrateFavorite(id, true);
                UChuangSpHelper.setMigrationFavoriteDataFromArticle(id, isMigrated);
            }
        }
    }

    /**
     * Keeps inserting after a failed insert, so the remaining records are still copied but the
     * result turns false; a null or empty list returns true, so the id is marked migrated with
     * nothing copied.
     */
    private boolean migrateFavorite(int typeId, boolean isFromOwner) {
        boolean isMigrated = true;
        List<FavoritesDBEntity> historyEntityLists = DataSourceUtil.getFavoriteData(typeId, isFromOwner);
        if (historyEntityLists != null && historyEntityLists.size() > 0) {
            int size = historyEntityLists.size();
            boolean isInsert = true;
            for (int i = 0; i < size; i++) {
                FavoritesDBEntity historyEntity = historyEntityLists.get(i);
                isInsert = DataSourceUtil.insertFavoriteInfo(historyEntity);
                if (!isInsert) {
                    isMigrated = false;
                }
            }
        }
        return isMigrated;
    }

    @Override
    protected void onPostExecute(Integer aInteger) {
        super.onPostExecute(aInteger);
    }

    private void syncFavorites(final int typeId) {
        // On a response, the local update runs through ArticleAsyncTask and the sync flag is set
        // in its completion callback, so the flag is never set before updateSyncedListData has
        // finished; the flag is written only from onReceiveData.
        FavoritiesServantManager.getInstance().syncFavorites(typeId, 1, 50, true,new ResponseListener<Object>() {
            @Override
            public void onReceiveData(Object data, EDataFrom arg1, Object arg2) {

                final Runnable syncFavorites = new Runnable() {
                    @Override
                    public void run() {
                        FavoritesDb.getInstance().updateSyncedListData(typeId);
                    }
                };
                ArticleAsyncTask.executeOnExecutor(syncFavorites, new ArticleAsyncTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        UChuangSpHelper.setSyncFavoriteData(typeId,true);
                    }
                });

            }
        });

    }
}

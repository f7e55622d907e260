/*
 * Copies browsing-history records into the store written by DataSourceUtil.insertHistoryData in
 * two passes, each with its own preference flag per id: an article pass over the platform and
 * WeChat ids and a "me" pass over the platform id only. tryMigrationData starts the task only when
 * a flag is unset and otherwise goes straight to HistoryCache.getInstance(). When the task runs,
 * onPostExecute calls HistoryCache.getInstance() after both passes, so on that path the cache is
 * obtained only once the copy is done.
 */
package com.calbedor.plugin.uchuang.storage.provider;

import android.os.AsyncTask;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.storage.bean.HistoriesDBEntity;
import com.calbedor.plugin.uchuang.storage.disposer.cache.HistoryCache;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

import java.util.List;

public class HistoryDataMigrationTask extends AsyncTask<String, Void, Integer> {
    static final String TAG = "HistoryDataMigrationTask";

    private static final int[] ids = new int[]{
            DBTypeEnum.PlatForm.value(),
            DBTypeEnum.WECHAT_UCHUANG.value()
    };

    private boolean isMigratFromArticle;


    public static void tryMigrationData() {
        LogUtil.i("HistoryDataMigrationTask","----------HistoryDataMigrationTask-----------tryMigrationData--------");
        // Both checks must hold to skip the task; either unset flag starts it on the shared thread
        // pool.
        if (isMigratedFromArticle() && isMigrated()) {
           HistoryCache.getInstance();
        } else {
            new HistoryDataMigrationTask().executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    private static boolean isMigratedFromArticle() {
        for (int id : ids) {
            boolean isMigratedFromArticle = UChuangSpHelper.getMigrationHistoryDataFromArticle(id);
            com.calbedor.plugin.uchuang.util.LogUtil.i(TAG, "历史isMigratedFromArticle = " + isMigratedFromArticle);
            if (!isMigratedFromArticle) {
                return false;
            }
        }
        return true;
    }

    /**
     * The WeChat id is skipped, so only the platform id's flag decides this check.
     */
    private static boolean isMigrated() {
        for (int id : ids) {
            if(id == DBTypeEnum.WECHAT_UCHUANG.value()){
                continue;
            }
            boolean isMigrated = UChuangSpHelper.getMigrationHistoryData(id);
            if (!isMigrated) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The "me" pass runs in both branches; when the article pass is needed it runs first.
        if (isMigratedFromArticle()) {
            isMigratFromArticle = false;
            migrateDataFromeMe();
        } else {
            isMigratFromArticle = true;
            migrateDataFromeArticle();
            migrateDataFromeMe();
        }
        return -1;
    }

    private void migrateDataFromeMe(){
        for (int id : ids) {
            if(id == DBTypeEnum.WECHAT_UCHUANG.value()){
                continue;
            }
            // Only an unflagged platform id is copied; the result becomes its flag, so a failure
            // is tried again on a later run.
            if (!UChuangSpHelper.getMigrationHistoryData(id)) {
                LogUtil.d(TAG, "--------migrateData-------------------" + id);
                boolean isMigrated = migrateData(id, true);
                UChuangSpHelper.setMigrationHistoryData(id, isMigrated);
            }
        }
    }

    private void migrateDataFromeArticle() {
        for (int id : ids) {
            if (!UChuangSpHelper.getMigrationHistoryDataFromArticle(id)) {
                LogUtil.d(TAG, "--------migrateData-------------------" + id);
                // The article pass passes false to migrateData and the "me" pass passes true, and
                // the value goes unchanged to DataSourceUtil.getHistoryData.
                boolean isMigrated = migrateData(id, false);
                UChuangSpHelper.setMigrationHistoryDataFromArticle(id, isMigrated);
            }
        }
    }

    /**
     * Keeps inserting after a failure, making the result false while still copying the rest; a
     * null or empty list returns true. Each record is inserted under its own type id, not the
     * typeId argument.
     */
    private boolean migrateData(int typeId, boolean isFromArticle) {
        boolean isMigrated = true;
        List<HistoriesDBEntity> historyEntityLists = DataSourceUtil.getHistoryData(typeId, isFromArticle);
        if (historyEntityLists != null && historyEntityLists.size() > 0) {
            int size = historyEntityLists.size();
            boolean isInsert = true;
            for (int i = 0; i < size; i++) {
                HistoriesDBEntity historyEntity = historyEntityLists.get(i);
                LogUtil.d(TAG, "--------migrateData------------ historyEntity.getContentId()-------------" + historyEntity.getContentId());
                isInsert = DataSourceUtil.insertHistoryData(historyEntity.getTypeId(), historyEntity.getContentId(), historyEntity.getContent());
                if (!isInsert) {
                    isMigrated = false;
                }
                com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "--------isMigrated------------ " + isMigrated);
            }
        }
        return isMigrated;
    }

    @Override
    protected void onPostExecute(Integer aInteger) {
        super.onPostExecute(aInteger);
        HistoryCache.getInstance();
        LogUtil.d(TAG, String.format("数据迁移完成 result:%s", aInteger));
    }

}

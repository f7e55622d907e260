package com.calbedor.plugin.uchuang.storage;

import android.content.Context;

import com.calbedor.plugin.uchuang.storage.provider.FavoritesDataMigrationTask;
import com.calbedor.plugin.uchuang.storage.provider.HistoryDataMigrationTask;
import com.calbedor.plugin.uchuang.util.LogUtil;

/**
 * Start-up preparation of the plug-in's own stores when the home screen opens: the favourites
 * and history kept by older plug-ins are copied into this plug-in's database once, and the
 * history cache is loaded (both tasks run in the background and skip work already done).
 */
public class UCInitDataHelper {

    private static final String TAG = "UCInitDataHelper";

    public static void initPreferredCache(Context context) {
        if (context == null) {
            return;
        }
        LogUtil.d(TAG, "initPreferredCache");
        FavoritesDataMigrationTask.tryMigrationData();
        HistoryDataMigrationTask.tryMigrationData();
    }
}

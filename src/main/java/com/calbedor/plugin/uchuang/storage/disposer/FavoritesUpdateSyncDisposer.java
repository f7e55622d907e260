/*
 * Records a sync action for one favorite: parses typeid, contentid and action, requires timestamp,
 * fills a FavoritesDBEntity with those four values and passes it to FavoritesDb.updateSyncData. On
 * a 0 return it starts a server sync for the type unless the instance was built with isSync false,
 * then answers with a DisposerResult JSON string.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.storage.FavoritesDb;
import com.calbedor.plugin.uchuang.storage.servant.FavoritiesServantManager;

public class FavoritesUpdateSyncDisposer extends AbsDisposer {

    private Handler mHandler;
    /**
     * Defaults to true, so the one-argument constructor always syncs after a successful update;
     * passing false lets a caller update the row without starting another sync.
     */
    private boolean isSync = true;

    public FavoritesUpdateSyncDisposer(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public FavoritesUpdateSyncDisposer(Handler mHandler, boolean isSync) {
        this.mHandler = mHandler;
        this.isSync = isSync;
    }

    @Override
    public String execute(Uri uri) {

        String typeId = uri.getQueryParameter("typeid");
        String contentId = uri.getQueryParameter("contentid");
        String action = uri.getQueryParameter("action");
        String timestamp = uri.getQueryParameter("timestamp");

        int _typeid = 0;
        try {
            _typeid = Integer.parseInt(typeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Codes here are typeid -5, contentid -6, action -3, timestamp -4, a different mapping
            // from the insert handler, so callers reading codes must treat each handler
            // separately.
            return new DisposerResult(-5, "typeid参数错误").format();
        }

        int _contentid = 0;
        try {
            _contentid = Integer.parseInt(contentId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new DisposerResult(-6, "contentid参数错误").format();
        }

        int _action = 0;
        try {
            _action = Integer.parseInt(action);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new DisposerResult(-3, "issync参数错误").format();
        }

        String _timestamp = "";
        if (timestamp != null) {
            _timestamp = timestamp;
        } else {
            return new DisposerResult(-4, "timestamp参数错误").format();
        }

        FavoritesDb db = FavoritesDb.getInstance();
        // Only the four parsed fields are set on the entity; no issync or content value is given
        // before updateSyncData.
        FavoritesDBEntity faDbEntity = new FavoritesDBEntity();
        faDbEntity.setTypeId(_typeid);
        faDbEntity.setContentId(_contentid);
        faDbEntity.setAction(_action);
        faDbEntity.setTimestamp(_timestamp);

        int rowId = db.updateSyncData(faDbEntity);
        String resultstr;

        // Any non-zero return from updateSyncData yields -1 and skips the sync regardless of
        // isSync.
        if (rowId == 0) {
            // 更新收藏数据同步状态
            if (isSync) {
                FavoritiesServantManager.getInstance().syncFavoritesRequest(_typeid, mHandler);
            }

            DisposerResult disposerResult = new DisposerResult(0, "更新成功");
            resultstr = disposerResult.format();
        } else {
            DisposerResult disposerResult = new DisposerResult(-1, "更新失败");
            resultstr = disposerResult.format();
        }

        return resultstr;
    }
}

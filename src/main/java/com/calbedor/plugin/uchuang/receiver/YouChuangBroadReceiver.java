/*
 * Listens for the login-state broadcast and keeps local favorites in step with the account. A
 * logged-in state starts a server sync of favorites, and a logged-out state deletes the synced
 * entries from the local favorites database; broadcasts with any other action are ignored.
 */
package com.calbedor.plugin.uchuang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.storage.FavoritesDb;
import com.calbedor.plugin.uchuang.storage.servant.FavoritiesServantManager;

/**
 * @Title: 悠创通知监听广播（监听登陆与退出）
 * @Description: 主要用于同步收藏
 * 
 */
public class YouChuangBroadReceiver extends BroadcastReceiver {

    private static final String TAG = "YouChuangBroadReceiver";

    private static final String ACTION_LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_LOGIN_STATE";
    private static final String BUNDLE_LOGIN_STATE = "bundle_login_state";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(ACTION_LOGIN_STATE_CHANGE)) {
            // The extra defaults to false, so a login-state intent without it is treated as a
            // logout and clears the synced data.
            boolean state = intent.getBooleanExtra(BUNDLE_LOGIN_STATE, false);
            LogUtil.d(TAG, "onReceive:state:" + state);
            if (state) { // 登陆
                initSyncFavorites(14);
            } else { // 退出 清空本地同步数据
                FavoritesDb.getInstance().deleteBySync();
            }
        }
    }

    /**
     * 首次登陆同步服务器收藏信息
     */
    private void initSyncFavorites(int typeid) {

        // Passes type 14, the values 1 and 50, and true unchanged to
        // FavoritiesServantManager.syncFavorites; the listener only logs, so nothing here checks
        // whether the sync succeeded.
        FavoritiesServantManager.getInstance().syncFavorites(typeid, 1, 50,
                true, new ResponseListener<Object>() {

                    @Override
                    public void onReceiveData(Object obj,
                            EDataFrom aDataFrom, Object aExpObj) {
                        LogUtil.d(TAG, "onReceiveData:登陆成功同步收藏");
                    }
                });
    }
}

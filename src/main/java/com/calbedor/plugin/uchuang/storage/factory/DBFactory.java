/*
 * Hands out the package-private favorites and history managers behind the DBManager interface, so
 * callers outside the package reach them only through these methods.
 */
package com.calbedor.plugin.uchuang.storage.factory;

import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.storage.bean.HistoriesDBEntity;

/**
 * @description: 简单工厂
 */

public class DBFactory {

    /**
     * 创建收藏数据库处理类
     * @return
     */
    public static DBManager<FavoritesDBEntity> createCollectionDBManager(){
        // Each call creates a new manager; the managers hold no fields, so separate instances
        // behave the same.
        return new CollectionManager();
    }

    /**
     * 创建浏览历史数据库处理类
     * @return
     */
    public static DBManager<HistoriesDBEntity> createHistoryDBManager(){
        return new HistoryManager();
    }

}

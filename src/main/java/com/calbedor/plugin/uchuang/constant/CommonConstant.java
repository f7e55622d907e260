/*
 * Content URIs for two providers, one for browsing history and one for favorites. Each base URI is
 * extended by a path segment that selects the operation, such as checking existence, inserting or
 * updating.
 */
package com.calbedor.plugin.uchuang.constant;

/**
 * Each operation URI starts with its base URI, so only the last path segment tells the operations
 * apart, e.g. .../favorites/insertfavoritesdata versus .../favorites/updatefavoritesdata.
 */
public final class CommonConstant {

    //ContentProvider 地址
    public static final String CONTENT_PROVIDER_TYPE_HISTORY = "content://com.calbedor.plugin.uchuang.data.histories" ;
    //浏览历史，取出最新的数据
    public static final String CONTENT_PROVIDER_TYPE_HISTORY_EXIST = "content://com.calbedor.plugin.uchuang.data.histories/gethistoryisexist" ;
    //浏览历史，插入最完整的数据数据（包括视频和单视频时）；
    public static final String CONTENT_PROVIDER_TYPE_HISTORY_INSERT = "content://com.calbedor.plugin.uchuang.data.histories/insert" ;
    //浏览历史，更新数据（包括视频和单视频时）
    public static final String CONTENT_PROVIDER_TYPE_HISTORY_UPDATE = "content://com.calbedor.plugin.uchuang.data.histories/updatehistory";

    //收藏
    public static final String CONTENT_PROVIDER_TYPE_COLLECTION = "content://com.calbedor.plugin.uchuang.data.favorites";
    //取出收藏是否存在
    public static final String CONTENT_PROVIDER_TYPE_COLLECTION_EXIST = "content://com.calbedor.plugin.uchuang.data.favorites/getfavoritesisexist";
    //插入收藏数据
    public static final String CONTENT_PROVIDER_TYPE_COLLECTION_INSERT = "content://com.calbedor.plugin.uchuang.data.favorites/insertfavoritesdata";
    //更新收藏服务数据（删除、禁用、删除短视频）
    public static final String CONTENT_PROVIDER_TYPE_COLLECTION_UPDATE = "content://com.calbedor.plugin.uchuang.data.favorites/updatefavoritessyncdata";
    //更新收藏本地数据
    public static final String CONTENT_PROVIDER_TYPE_COLLECTION_UPDATE_LOCAL_DATA = "content://com.calbedor.plugin.uchuang.data.favorites/updatefavoritesdata";
}

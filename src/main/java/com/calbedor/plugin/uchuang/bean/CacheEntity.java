/*
 * Bundles the outcome of a data request: the cached text, whether cached data was obtained, any
 * AHError, an untyped tag and whether the first refresh failed.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.net.error.AHError;

/**
 * 数据请求返回结果
 *
 */
public class CacheEntity {

    private String cacheData;//缓存结果
    private boolean isGetCacheData;//是否请求到缓存结果
    private AHError error;//异常
    /**
     * tag is an untyped slot; whoever reads it must cast it back to the type that was stored.
     */
    private Object tag;
    private boolean mIsFirstGetDataFailure;//true第一次刷新数据失败

    public String getCacheData() {
        return cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

    public boolean isGetCacheData() {
        return isGetCacheData;
    }

    /**
     * The setter is named setGetCacheData while the getter is isGetCacheData; both act on the same
     * flag.
     */
    public void setGetCacheData(boolean getCacheData) {
        isGetCacheData = getCacheData;
    }

    public AHError getError() {
        return error;
    }

    public void setError(AHError error) {
        this.error = error;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isFirstGetDataFailure() {
        return mIsFirstGetDataFailure;
    }

    public void setFirstGetDataFailure(boolean mIsFirstGetDataFailure) {
        this.mIsFirstGetDataFailure = mIsFirstGetDataFailure;
    }
}

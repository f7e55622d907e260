/** Stand-in for the host app's WebViewConfig (com.calbedor.webview.config): settings of the host's web views: page cache on/off, its folder and URL filters, URL override, custom video view. */
package com.calbedor.webview.config;

import java.util.List;

public class WebViewConfig {
    private boolean mCacheEnable = true;
    private String mCachePath;
    private List<String> mCacheFilter;
    private boolean mShouldOverLoadingURL = true;
    private boolean mUseCustomView = true;

    public WebViewConfig setmCacheEnable(boolean enable) {
        mCacheEnable = enable;
        return this;
    }

    public boolean ismCacheEnable() {
        return mCacheEnable;
    }

    public WebViewConfig setmCachePath(String path) {
        mCachePath = path;
        return this;
    }

    public String getmCachePath() {
        return mCachePath;
    }

    /** URL suffixes whose pages may be cached (null: all). */
    public WebViewConfig setmCacheFilter(List<String> filter) {
        mCacheFilter = filter;
        return this;
    }

    public List<String> getmCacheFilter() {
        return mCacheFilter;
    }

    public WebViewConfig setShouldOverLoadingURL(boolean should) {
        mShouldOverLoadingURL = should;
        return this;
    }

    public boolean isShouldOverLoadingURL() {
        return mShouldOverLoadingURL;
    }

    public WebViewConfig setUseCustomView(boolean use) {
        mUseCustomView = use;
        return this;
    }

    public boolean isUseCustomView() {
        return mUseCustomView;
    }
}

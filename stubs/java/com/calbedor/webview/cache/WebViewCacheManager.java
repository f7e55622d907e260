/** Stand-in for the host app's WebViewCacheManager (com.calbedor.webview.cache): holds the web view settings the app starts with and makes the cache folder when caching is on. */
package com.calbedor.webview.cache;

import com.calbedor.webview.config.WebViewConfig;

import java.io.File;

public class WebViewCacheManager {
    private static final WebViewCacheManager sInstance = new WebViewCacheManager();
    private WebViewConfig mConfig = new WebViewConfig();

    public static WebViewCacheManager getInstence() {
        return sInstance;
    }

    public void init(WebViewConfig config) {
        if (config == null) {
            return;
        }
        mConfig = config;
        if (config.ismCacheEnable() && config.getmCachePath() != null) {
            File dir = new File(config.getmCachePath());
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
    }
}

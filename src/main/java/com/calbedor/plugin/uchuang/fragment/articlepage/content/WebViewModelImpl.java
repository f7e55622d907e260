/*
 * Looks up cached article page data in NewsCacheDb under a key built from the news type, the id
 * and the update time. On a hit it keeps the entry's URL and data in fields, which the getters
 * return afterward. Font size and picture mode come straight from ArticleSetUtil.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.content;

import com.calbedor.plugin.uchuang.bean.PageDataCacheDbEntity;
import com.calbedor.plugin.uchuang.storage.NewsCacheDb;
import com.calbedor.plugin.uchuang.util.ArticleSetUtil;

public class WebViewModelImpl implements IWebViewModel {

    boolean isChangeFsOrNt = false;
    String curPageUrlFromDb = null;
    String data = null;

    @Override
    public boolean usePlatformArticleCache(String currentUrl, int newsId,int screenWidth, String updateTime, int newsType) {
        boolean isUseCache = true;
        // Example: newsType 2, newsId 1005 and updateTime "t" give the key "2:1005:t". currentUrl
        // and screenWidth take no part in the lookup.
        String key = newsType+":"+newsId+":"+updateTime;
        PageDataCacheDbEntity pgCachedData = NewsCacheDb.getInstance().getPageData(key);
        // On a miss the fields are not cleared, so they keep whatever an earlier hit on this
        // instance stored.
        if (pgCachedData != null) {
            curPageUrlFromDb = pgCachedData.getUrl();
            data = pgCachedData.getData();
        }else{
            isUseCache = false;
        }
        return isUseCache;
    }

    @Override
    public boolean getChangeFsOrNt() {
        return isChangeFsOrNt;
    }
    @Override
    public String getCacheData() {
        return data;
    }
    @Override
    public String getCurPageUrlFromDb() {
        return curPageUrlFromDb;
    }

    @Override
    public int getFontSize() {
        return ArticleSetUtil.getFontSize();
    }
    @Override
    public int getSpMode() {
        return ArticleSetUtil.getPicMode();
    }

}

/*
 * Article page data source: a cache lookup that, on a hit, fills the URL and data getters, plus
 * the display settings.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.content;

public interface IWebViewModel {
    boolean usePlatformArticleCache(String currentUrl, int newsId,int screenWidth,String updateTime,int newsType);
    boolean getChangeFsOrNt();
    String getCurPageUrlFromDb();
    String getCacheData();
    int getFontSize();
    int getSpMode();
}

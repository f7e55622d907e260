/*
 * Holds the same page-rendering settings as ArticlePageParams and adds a news cache database type.
 * Every private field has a matching getter and setter that store and return the value without
 * checks. The two classes share no code, so a change to one must be copied into the other by hand.
 */
package com.calbedor.plugin.uchuang.bean;

public class PlatformArticlePageParams {
    private int articleId;
    /**
     * “1”：原图，“2”：无图，“3”：小图
     */
    private int isLazyLoad;
    /**
     * Stored and returned unchanged; nothing here gives its values a meaning.
     */
    private int spMode;
    /**
     * "1"：是广告页面返回，"0"：非广告页面返回
     */
    private int isShowAd;
    /**
     * 其值为“1”时，为获取直播列表请求，其他值为获取直播内容
     */
    private int pageIndex;
    /**
     * {"1":"显示正文","0":"不显示正文"}
     */
    private int isShowBody;
    /**
     * Defaults to 1, so an instance built without setNewstype reports type 1 rather than the 0 of
     * ArticlePageParams.
     */
    private int newstype = 1;
    private int fontSize;
    /**
     * 文章是否处于夜间模式显示，为“1”时是夜间，为“0”时为正常模式
     */
    private int nightMode;
    /**
     * "sysVersin":系统版本
     */
    private int sysVersion;

    /**
     * Text form, passed through unparsed; null until set.
     */
    private String appVersion;
    private String updateTime;
    /**
     * Defaults to 0 until a caller sets a measured width.
     */
    private int screenWidth;
    private String seriesName;
    /**
     * Defaults to 0; only stored and returned here, and its meaning is left to callers.
     */
    private int newsCacheDbType;

    public String getSeriesName() {
        return this.seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getArticleId() {
        return this.articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getIsLazyLoad() {
        return this.isLazyLoad;
    }

    public void setIsLazyLoad(int isLazyLoad) {
        this.isLazyLoad = isLazyLoad;
    }

    public int getSpMode() {
        return this.spMode;
    }

    public void setSpMode(int spMode) {
        this.spMode = spMode;
    }

    public int getNightMode() {
        return this.nightMode;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }

    public int getIsShowAd() {
        return this.isShowAd;
    }

    public void setIsShowAd(int isShowAd) {
        this.isShowAd = isShowAd;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getIsShowBody() {
        return this.isShowBody;
    }

    public void setIsShowBody(int isShowBody) {
        this.isShowBody = isShowBody;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getSysVersion() {
        return this.sysVersion;
    }

    public void setSysVersion(int sysVersion) {
        this.sysVersion = sysVersion;
    }

    public int getNewstype() {
        return this.newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getNewsCacheDbType() {
        return this.newsCacheDbType;
    }

    /**
     * Any int is accepted; this class maps nothing to a database.
     */
    public void setNewsCacheDbType(int newsCacheDbType) {
        this.newsCacheDbType = newsCacheDbType;
    }
}

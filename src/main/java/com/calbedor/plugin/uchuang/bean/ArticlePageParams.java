/*
 * Mutable holder of the settings used to render one article page: article id, image loading mode,
 * ad and body display flags, page index, news type, font size, night mode, system and app
 * versions, update time, screen width and series name. Each private field has a matching getter
 * and setter that store and return the value with no range or code checks, so callers must supply
 * the integer codes listed in the field comments themselves.
 */
package com.calbedor.plugin.uchuang.bean;

public class ArticlePageParams {
    private int articleId;
    /**
     * “1”：原图，“2”：无图，“3”：小图
     */
    private int isLazyLoad;
    /**
     * Stored and returned unchanged; no code in this class reads or interprets its value.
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
     * Defaults to 0 when never set, while PlatformArticlePageParams defaults the same field to 1.
     */
    private int newstype = 0;
    /**
     * Plain int with no bounds; zero or negative values pass through as given.
     */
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
     * Kept as text, so a dotted version string passes through without being parsed.
     */
    private String appVersion;
    /**
     * Text with no enforced format; null until a caller sets it.
     */
    private String updateTime;
    /**
     * Defaults to 0 until set, so a reader must not assume a real width is present.
     */
    private int screenWidth;
    private String seriesName;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getIsLazyLoad() {
        return isLazyLoad;
    }

    public void setIsLazyLoad(int isLazyLoad) {
        this.isLazyLoad = isLazyLoad;
    }

    public int getSpMode() {
        return spMode;
    }

    public void setSpMode(int spMode) {
        this.spMode = spMode;
    }

    public int getNightMode() {
        return nightMode;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }

    public int getIsShowAd() {
        return isShowAd;
    }

    public void setIsShowAd(int isShowAd) {
        this.isShowAd = isShowAd;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getIsShowBody() {
        return isShowBody;
    }

    public void setIsShowBody(int isShowBody) {
        this.isShowBody = isShowBody;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(int sysVersion) {
        this.sysVersion = sysVersion;
    }

    public int getNewstype() {
        return newstype;
    }

    /**
     * Accepts any int, including values outside the codes used by callers.
     */
    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}

/*
 * Read-only holder for the share fields of a page's JSON; with no setters, the values get in only
 * through the parser writing the fields.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * Share data an H5 page hands over in JSON (title, summary, url, logo, icon and the extras of the poster and mini-program shares).
 */
public class ShareEntity {
    /**
     * Each field stays null when the handed-over JSON has no value for it, so a caller has to
     * check before use.
     */
    private String title;
    private String summary;
    private String url;
    private String logo;
    private String icon;
    private String path;
    /**
     * The poster and mini-program extras from here down are set independently of the basic share
     * fields above.
     */
    private String qrcode;
    private String sharebgimg;
    private String browsecount;
    private String seriesName;
    private String seriesLogo;
    private String shareLogo16X9;
    private String shareVideoBgImg;
    private String sideImg;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public String getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getSharebgimg() {
        return sharebgimg;
    }

    public String getBrowsecount() {
        return browsecount;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesLogo() {
        return seriesLogo;
    }

    public String getShareLogo16X9() {
        return shareLogo16X9;
    }

    public String getShareVideoBgImg() {
        return shareVideoBgImg;
    }

    public String getSideImg() {
        return sideImg;
    }
}

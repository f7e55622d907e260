package com.calbedor.plugin.uchuang.bean;

/**
 * Share data an H5 page hands over in JSON (title, summary, url, logo, icon and the extras of the poster and mini-program shares).
 */
public class ShareEntity {
    private String title;
    private String summary;
    private String url;
    private String logo;
    private String icon;
    private String shareicon;
    private String path;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShareicon() {
        return shareicon;
    }

    public void setShareicon(String shareicon) {
        this.shareicon = shareicon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getSharebgimg() {
        return sharebgimg;
    }

    public void setSharebgimg(String sharebgimg) {
        this.sharebgimg = sharebgimg;
    }

    public String getBrowsecount() {
        return browsecount;
    }

    public void setBrowsecount(String browsecount) {
        this.browsecount = browsecount;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesLogo() {
        return seriesLogo;
    }

    public void setSeriesLogo(String seriesLogo) {
        this.seriesLogo = seriesLogo;
    }

    public String getShareLogo16X9() {
        return shareLogo16X9;
    }

    public void setShareLogo16X9(String shareLogo16X9) {
        this.shareLogo16X9 = shareLogo16X9;
    }

    public String getShareVideoBgImg() {
        return shareVideoBgImg;
    }

    public void setShareVideoBgImg(String shareVideoBgImg) {
        this.shareVideoBgImg = shareVideoBgImg;
    }

    public String getSideImg() {
        return sideImg;
    }

    public void setSideImg(String sideImg) {
        this.sideImg = sideImg;
    }
}

/*
 * Holds one focus image's fields, which a servant sets one by one; the class exposes setters only
 * and no getters.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * One focus image of the older home list.
 */
public class UChuangBannerEntity {
    private int id;
    private int mediatype;
    private int mediaid;
    private String bannerImgUrl;
    private String title;
    private int userid;
    private String url;
    /**
     * type, like the other fields, is stored exactly as given; nothing here checks it against
     * mediatype or url.
     */
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public void setMediaid(int mediaid) {
        this.mediaid = mediaid;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }
}

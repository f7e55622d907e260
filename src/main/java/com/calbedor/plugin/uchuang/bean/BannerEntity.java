package com.calbedor.plugin.uchuang.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

/**
 * One focus image of the home banner (its id is the inherited one) and what a click opens: type 1
 * the article newsid of mediatype, 2 the H5 page jumpurl, 3 the scheme jumpurl, any other type
 * the url (an ad click when jumpto is 1, else an H5 page). An ad banner carries its AdvertItemBean;
 * that one is set in code, never read from JSON.
 */
public class BannerEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private int type;
    private int mediatype;
    private int newsid;
    private int userid;
    private String imgurl;
    private String url;
    private String jumpurl;
    private int jumpto;
    private String thirdadurl;
    private String title;
    private String smallpic;
    private boolean ishavead;
    private transient AdvertItemBean advertItemBean;
    private transient boolean isAD;

    public int getType() {
        return type;
    }

    public int getMediatype() {
        return mediatype;
    }

    public int getNewsid() {
        return newsid;
    }

    public int getUserid() {
        return userid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }

    public String getJumpUrl() {
        return jumpurl;
    }

    public int getJumpTo() {
        return jumpto;
    }

    public String getThirdadurl() {
        return thirdadurl;
    }

    public AdvertItemBean getAdvertItemBean() {
        return advertItemBean;
    }

    public void setAdvertItemBean(AdvertItemBean advertItemBean) {
        this.advertItemBean = advertItemBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMediaType(int mediatype) {
        this.mediatype = mediatype;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJumpUrl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setJumpTo(int jumpto) {
        this.jumpto = jumpto;
    }

    public void setThirdadurl(String thirdadurl) {
        this.thirdadurl = thirdadurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSmallpic(String smallpic) {
        this.smallpic = smallpic;
    }

    public void setIshavead(boolean ishavead) {
        this.ishavead = ishavead;
    }

    public void setAD(boolean isAD) {
        this.isAD = isAD;
    }
}

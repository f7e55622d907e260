package com.calbedor.plugin.uchuang.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

/**
 * One focus image of the home banner: the item it opens (type 1 an article by newsid and
 * mediatype, 2 an H5 page, 3 a scheme, 4 an ad or operation URL) and its picture. An ad banner
 * carries its AdvertItemBean instead; that one is set in code, never read from JSON.
 */
public class BannerEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private int mediatype;
    private int newsid;
    private int userid;
    private String imgurl;
    private String url;
    private String jumpurl;
    private int jumpto;
    private String thirdadurl;
    private transient AdvertItemBean advertItemBean;
    private transient boolean isAD;

    public int getId() {
        return id;
    }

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

    public void setAD(boolean isAD) {
        this.isAD = isAD;
    }
}

/*
 * Holds whether the red-envelope activity is open, plus two image URLs for it.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 围观抢红包活动
 */
public class ActivityInfoEntity extends BaseEntity {

    /**
     * 是否已开启 true:已开启 false:未开启
     */
    private boolean activityEnvelopeNow;
    /**
     * The open flag defaults to false, so an entity that was never filled reads as not open; both
     * URLs stay null until set.
     */
    private String activityEnvelopeImgUrl;
    private String activityEnvelopeImg3xUrl;

    public String getActivityEnvelopeImgUrl() {
        return activityEnvelopeImgUrl;
    }

    public void setActivityEnvelopeImgUrl(String activityEnvelopeImgUrl) {
        this.activityEnvelopeImgUrl = activityEnvelopeImgUrl;
    }

    public boolean isActivityEnvelopeNow() {
        return activityEnvelopeNow;
    }

    public void setActivityEnvelopeNow(boolean activityEnvelopeNow) {
        this.activityEnvelopeNow = activityEnvelopeNow;
    }

    public String getActivityEnvelopeImg3xUrl() {
        return activityEnvelopeImg3xUrl;
    }

    public void setActivityEnvelopeImg3xUrl(String activityEnvelopeImg3xUrl) {
        this.activityEnvelopeImg3xUrl = activityEnvelopeImg3xUrl;
    }
}

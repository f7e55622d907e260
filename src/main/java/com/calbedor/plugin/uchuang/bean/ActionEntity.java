/*
 * Carries three lists (HTML navigation entries, overlay-screen entries and detail-page activities)
 * plus a service version string, with plain accessors.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.List;

/**
 * 服务入口
 *
 */
public class ActionEntity extends BaseEntity {
    /**
     * Each list stays null until its setter runs, and the setters keep the caller's list
     * reference, so later changes to that list show through the getters.
     */
    private List<WelfareIsShowResultEntity> htmlNavigation;

    private List<OverlayScreenEntity> overlayScreen;

    private List<DetailActivityEntity> detailActivity;

    private String serviceVersion;

    public List<WelfareIsShowResultEntity> getHtmlNavigation() {
        return htmlNavigation;
    }

    public void setHtmlNavigation(List<WelfareIsShowResultEntity> htmlNavigation) {
        this.htmlNavigation = htmlNavigation;
    }

    public List<OverlayScreenEntity> getOverlayScreen() {
        return overlayScreen;
    }

    public void setOverlayScreen(List<OverlayScreenEntity> overlayScreen) {
        this.overlayScreen = overlayScreen;
    }

    public List<DetailActivityEntity> getDetailActivity() {
        return detailActivity;
    }

    public void setDetailActivity(List<DetailActivityEntity> detailActivity) {
        this.detailActivity = detailActivity;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

}

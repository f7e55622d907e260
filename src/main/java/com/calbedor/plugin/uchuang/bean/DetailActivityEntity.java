/*
 * Pairs a newsids string with an activity URL; both stay null until set.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 活动信息
 *
 */
public class DetailActivityEntity extends BaseEntity {
    private String newsids;
    private String url;

    public String getNewsids() {
        return newsids;
    }

    public void setNewsids(String newsids) {
        this.newsids = newsids;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

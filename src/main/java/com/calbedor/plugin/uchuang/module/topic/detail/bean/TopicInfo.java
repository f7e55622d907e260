package com.calbedor.plugin.uchuang.module.topic.detail.bean;

import java.io.Serializable;

/**
 * Head of a topic detail page: title, summary, cover, counts and share data.
 */
public class TopicInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String summary;
    private String coverimg;
    private String viewcount;
    private String replycount;
    private String shareurl;
    private String sharelogo;
    private String shareicon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getViewcount() {
        return viewcount;
    }

    public String getReplycount() {
        return replycount;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSharelogo() {
        return sharelogo;
    }

    public String getShareicon() {
        return shareicon;
    }
}

package com.calbedor.plugin.uchuang.module.topic.choice.baan;

import java.io.Serializable;

/**
 * One topic of the topic choice list; the chosen one is returned to the caller as an intent extra.
 */
public class TopicChoiceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String coverimg;
    private String viewcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }
}

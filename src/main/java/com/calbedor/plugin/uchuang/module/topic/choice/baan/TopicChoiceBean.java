package com.calbedor.plugin.uchuang.module.topic.choice.baan;

import java.io.Serializable;

/**
 * One topic of the topic choice list; the chosen one is returned to the caller as an intent extra.
 */
public class TopicChoiceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String coverimg;
    private String viewcount;

    public String getTitle() {
        return title;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getViewcount() {
        return viewcount;
    }
}

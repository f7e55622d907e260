/*
 * Read-only head data of a theme page, filled from the reply's JSON.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Head of a theme (subject) page: title, summary, background, topic count and views text.
 */
public class SubjectEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is an int; everything else, including topicCount and pvDesc, is kept as text and is
     * not parsed into numbers here.
     */
    private int id;
    private String title;
    private String summary;
    private String backImage;
    private String topicCount;
    private String pvDesc;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getBackImage() {
        return backImage;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public String getPvDesc() {
        return pvDesc;
    }
}

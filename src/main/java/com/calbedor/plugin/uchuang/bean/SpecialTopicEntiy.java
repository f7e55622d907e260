package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * One activity topic a post can be tagged with; checked marks the one picked in the bottom sheet.
 */
public class SpecialTopicEntiy implements Serializable {
    private static final long serialVersionUID = 1L;
    private int topicid;
    private String title;
    private boolean checked;

    public int getTopicid() {
        return topicid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

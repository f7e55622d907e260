package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A picture post, question or answer being published: type, title, text, image paths and rice group; id is the server id once published, publishTime the draft id and time.
 */
public class PublishNewEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public long publishTime;
    private int type;
    private String title;
    private String content;
    private String groupId;
    private List<String> paths;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}

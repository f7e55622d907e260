package com.calbedor.plugin.uchuang.bean.pageback;

/**
 * What a search page hands back to the publish page: a theme (id, title) or a rice group (groupId, groupName).
 */
public class PageBackItemEntity {
    private int id;
    private String title;
    private int groupId;
    private String groupName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}

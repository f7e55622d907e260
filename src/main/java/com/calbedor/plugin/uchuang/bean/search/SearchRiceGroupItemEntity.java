package com.calbedor.plugin.uchuang.bean.search;

/**
 * One rice group found by a search: id, name and avatar.
 */
public class SearchRiceGroupItemEntity {
    private int groupId;
    private String groupName;
    private String avatar;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

/*
 * Describes one second-level label channel: its numeric id, display name, whether a badge shows, a
 * string sourceid and its list of SecondLabelTagEntity tags. Accessors pass values through
 * unchanged, and tags is held by reference, so edits to the returned list change this entity.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.List;

/**
 * Description: 二级标签
 */

public class SecondLabelEntity extends BaseEntity {
    /***Lable Id**/
    private int channelid;

    /***Lable Name**/
    private String channelname;

    /***是否展示角标**/
    private boolean showBadge;

    /**
     * A String, stored unchanged.
     */
    private String sourceid;

    /***标签集合**/
    private List<SecondLabelTagEntity> tags;


    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    /**
     * Defaults to false, so no badge shows unless setShowBadge(true) is called.
     */
    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public List<SecondLabelTagEntity> getTags() {
        return tags;
    }

    public void setTags(List<SecondLabelTagEntity> tags) {
        this.tags = tags;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }
}

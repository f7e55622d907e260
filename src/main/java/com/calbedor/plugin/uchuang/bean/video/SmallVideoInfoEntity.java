/*
 * Describes one small-video collection: a scheme, position index, int type, name, collection type,
 * topic id and its list of content entries. All seven fields are private, each with a getter and
 * setter that pass values through unchanged.
 */
package com.calbedor.plugin.uchuang.bean.video;

import java.util.List;

public class SmallVideoInfoEntity {

    private String scheme;
    /**
     * Defaults to 0 when never set, which looks the same as a real first position.
     */
    private int index;
    /**
     * The int type and the string smallvideotype are separate fields; setting one leaves the other
     * unchanged.
     */
    private int type;
    private String smallvideoname;//合集名
    private String smallvideotype;//合集类型
    private String topicid;//合集id
    /**
     * Null until set; the getter returns the same list instance it was given.
     */
    private List<SmallVideoContentEntitiy> smallvideolist;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

    public List<SmallVideoContentEntitiy> getSmallvideolist() {
        return smallvideolist;
    }

    public void setSmallvideolist(
            List<SmallVideoContentEntitiy> smallvideolist) {
        this.smallvideolist = smallvideolist;
    }

    public void setSmallvideoname(String smallvideoname) {
        this.smallvideoname = smallvideoname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getSmallvideoname() {
        return smallvideoname;
    }

    public void setSmallvideotype(String smallvideotype) {
        this.smallvideotype = smallvideotype;
    }

    public String getSmallvideotype() {
        return smallvideotype;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicid() {
        return topicid;
    }
}

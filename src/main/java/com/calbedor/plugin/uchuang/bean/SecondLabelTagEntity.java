/*
 * Describes one tag under a second-level label: an int order, a string navorder, the tag id, an
 * isnav selection flag and the tag name. Each field is declared below its accessors and passed
 * through unchanged.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * Description: 二级标签集合
 */

public class SecondLabelTagEntity extends BaseEntity {
    /**
     * A separate value from navorder; neither is derived from the other.
     */
    private int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getNavorder() {
        return navorder;
    }

    public void setNavorder(String navorder) {
        this.navorder = navorder;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Defaults to false, so a tag is unselected unless set.
     */
    public boolean isIsnav() {
        return isnav;
    }

    public void setIsnav(boolean isnav) {
        this.isnav = isnav;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /***导航位**/
    private String navorder;
    /***标签ID**/
    private int tagId;
    /***是否被选中**/
    private boolean isnav;
    /***标签名称**/
    private String tagName;


}

package com.calbedor.plugin.uchuang.bean;

/**
 * What the navigation bar shows on its left: a title, a head picture and the V type of the head.
 */
public class HeadEntity {
    private String title;
    private String pic;
    private String vtype;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }
}

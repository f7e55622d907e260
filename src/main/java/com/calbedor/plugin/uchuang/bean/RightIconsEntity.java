/*
 * Holds up to two right-side icons, each as three strings: the icon, a variant with a _p suffix,
 * and a url. Values are stored as given and stay null for anything never set.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

public class RightIconsEntity implements Serializable {

    private static final long serialVersionUID = 14333543L;

    /**
     * icon1, icon1_p and icon1_url belong together, as do the three icon2 fields; nothing here
     * requires a url when an icon is present.
     */
    private String icon1;
    private String icon1_p;
    private String icon2;
    private String icon2_p;
    private String icon1_url;
    private String icon2_url;

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon1_p() {
        return icon1_p;
    }

    public void setIcon1_p(String icon1_p) {
        this.icon1_p = icon1_p;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getIcon2_p() {
        return icon2_p;
    }

    public void setIcon2_p(String icon2_p) {
        this.icon2_p = icon2_p;
    }

    public String getIcon1_url() {
        return icon1_url;
    }

    public void setIcon1_url(String icon1_url) {
        this.icon1_url = icon1_url;
    }

    public String getIcon2_url() {
        return icon2_url;
    }

    public void setIcon2_url(String icon2_url) {
        this.icon2_url = icon2_url;
    }
}

package com.calbedor.plugin.uchuang.bean;

/**
 * One picture of a page's picture list as the page hands it over in JSON (key picurl).
 */
public class PictureEntity {
    private String picurl;

    public String getPicurl() {
        return picurl;
    }
}

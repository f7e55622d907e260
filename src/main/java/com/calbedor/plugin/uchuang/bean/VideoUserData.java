package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * The video entry of the publish menu: its picture, picture size and isvisible (1 = shown).
 */
public class VideoUserData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String picurl;
    private int picwidth;
    private int picheight;
    private int isvisible;

    public String getPicurl() {
        return picurl;
    }

    public int getPicwidth() {
        return picwidth;
    }

    public int getPicheight() {
        return picheight;
    }

    public int isvisible() {
        return isvisible;
    }
}

package com.calbedor.plugin.uchuang.bean.video;

import java.io.Serializable;

/**
 * One video of a video bill (play list): media id, title, section name and cover pictures.
 */
public class PlayItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mediaId;
    private String title;
    private String sectionName;
    private String img;
    private String coverImage16x9;

    public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getImg() {
        return img;
    }

    public String getCoverImage16x9() {
        return coverImage16x9;
    }
}

package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * One operation entry (icon, title and scheme) of a detail page or a rice group.
 */
public class OperationEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String imgUrl;
    private String urlScheme;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrlScheme() {
        return urlScheme;
    }
}

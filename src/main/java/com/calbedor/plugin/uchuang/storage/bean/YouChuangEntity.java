package com.calbedor.plugin.uchuang.storage.bean;

import java.io.Serializable;

/**
 * One favourite platform item (article, video, audio...): id, media type, title, text, cover and times; kept as JSON in the favourites store.
 */
public class YouChuangEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int type;
    private String title;
    private String content;
    private String img;
    private String publishTime;
    private String time;
    private int isvr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsvr() {
        return isvr;
    }

    public void setIsvr(int isvr) {
        this.isvr = isvr;
    }
}

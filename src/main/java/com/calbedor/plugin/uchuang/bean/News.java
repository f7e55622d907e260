/*
 * Plain data holder for one history or favourite entry, with no logic of its own; Gson reads and
 * writes its private fields directly, so each field name is the JSON key used in the stores.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * A read or favourite item (article, video, talk...) as kept in the history and favourites stores; stored there as its Gson JSON.
 */
public class News implements Serializable {
    /**
     * Fixed so that Java serialization of a News instance keeps matching this class when fields
     * are added or removed.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Because Gson uses the field names as keys, renaming any field here means entries already
     * saved under the old name come back with that field at its default (0 or null).
     */
    private int id;
    private String title;
    private String imgURL;
    private String publishtime;
    private String time;
    /**
     * updateTime and the other fields that only have setters still go into the stored JSON, since
     * Gson reads fields rather than getters.
     */
    private String updateTime;
    private int typeId;
    private int datatype;
    private int newstype;
    /**
     * The reply and read counts are kept as text while praisenum is an int; the class does no
     * converting between them.
     */
    private String replyCount;
    private String readCount;
    private int praisenum;
    private int notallowcomment;
    private String duration;
    private String mediaTime;
    private String videoUrl;
    private String author;
    private String authorhead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public void setPraisenum(int praisenum) {
        this.praisenum = praisenum;
    }

    public void setNotallowcomment(int notallowcomment) {
        this.notallowcomment = notallowcomment;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(String mediaTime) {
        this.mediaTime = mediaTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorhead(String authorhead) {
        this.authorhead = authorhead;
    }
}

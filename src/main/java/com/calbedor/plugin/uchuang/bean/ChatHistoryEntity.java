/*
 * Holds one comment of a two-user reply conversation as a plain mutable bean. Each getter returns
 * exactly what its matching setter last stored, or the Java default (0, false, null) if that
 * setter was never called. No field is checked, derived or tied to another.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * One comment in the reply conversation between two users.
 */
public class ChatHistoryEntity {
    private int id;
    private int userid;
    private String name;
    private String headPortrait;
    private int iscarowner;
    private int isbusinessauth;
    private int carownerlevels;
    /**
     * Kept as the text it was given; the bean does no parsing or format check, so any string,
     * including null, comes back unchanged.
     */
    private String commentTime;
    private String content;
    private boolean isdel;
    private int source;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setIscarowner(int iscarowner) {
        this.iscarowner = iscarowner;
    }

    public int getIsbusinessauth() {
        return isbusinessauth;
    }

    public void setIsbusinessauth(int isbusinessauth) {
        this.isbusinessauth = isbusinessauth;
    }

    public int getCarownerlevels() {
        return carownerlevels;
    }

    public void setCarownerlevels(int carownerlevels) {
        this.carownerlevels = carownerlevels;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Named isIsdel because the field is called isdel and boolean getters take the is prefix, so
     * bean-property tools see the property as isdel; it reads false until setIsdel(true) is
     * called.
     */
    public boolean isIsdel() {
        return isdel;
    }

    public void setIsdel(boolean isdel) {
        this.isdel = isdel;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}

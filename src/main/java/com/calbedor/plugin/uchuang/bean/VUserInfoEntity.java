/*
 * Mutable data holder for one author, with a getter and a setter for each field and no logic tying
 * the fields together.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * One V user (author): id, name, picture, fans count and whether the signed-in user follows them.
 */
public class VUserInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int userId;
    private String userName;
    private String userPic;
    /**
     * fansCount is kept as text, so it must be parsed before it can be compared or added to.
     */
    private String fansCount;
    /**
     * attention defaults to false, which reads as not following; setAttention lets a caller change
     * it without waiting for a new reply.
     */
    private boolean attention;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}

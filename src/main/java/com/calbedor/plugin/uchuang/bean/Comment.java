package com.calbedor.plugin.uchuang.bean;

/**
 * A comment just posted, as the post reply returns it (id, floor, text, time, author and the
 * quoted comment), completed on the client with the poster's picture and card, the attached
 * pictures and the experience result (expType 0 = added, tostMessage to show).
 */
public class Comment {
    private int id;
    private int floor;
    private String replycontent;
    private String replytime;
    private int userId;
    private String username;
    private String userHead;
    private String carName;
    private int isCarAuth;
    private int isBusinessAuth;
    private String sourcecontent;
    private String sourcename;
    private int sourcenameId;
    private String smallPicUrl;
    private String bigPicUrl;
    private Boolean isadd;
    private int expType = -1;
    private String tostMessage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The signed-in user's id as UserInfo holds it; null leaves the id unchanged. */
    public void setUserId(Long userId) {
        if (userId != null) {
            this.userId = userId.intValue();
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setIsCarAuth(int isCarAuth) {
        this.isCarAuth = isCarAuth;
    }

    public void setIsBusinessAuth(int isBusinessAuth) {
        this.isBusinessAuth = isBusinessAuth;
    }

    public String getSourcecontent() {
        return sourcecontent;
    }

    public void setSourcecontent(String sourcecontent) {
        this.sourcecontent = sourcecontent;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public int getSourcenameId() {
        return sourcenameId;
    }

    public void setSourcenameId(int sourcenameId) {
        this.sourcenameId = sourcenameId;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    /** Null until the presenter has decided whether the comment is shown as added locally. */
    public Boolean getIsadd() {
        return isadd;
    }

    public void setIsadd(boolean isadd) {
        this.isadd = isadd;
    }

    /** -1 until the experience call has answered. */
    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public String getTostMessage() {
        return tostMessage;
    }

    public void setTostMessage(String tostMessage) {
        this.tostMessage = tostMessage;
    }
}

package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Header data of the older native platform-user page: name, picture, description, counts, follow state and the intro video.
 */
public class PlatUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;
    private String userpic;
    private String userdesc;
    private String fansCount;
    private String publishcount;
    private int isattention;
    private String sessionid;
    private String vcrvideoid;
    private String vcrrvideoimg;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getUserdesc() {
        return userdesc;
    }

    public void setUserdesc(String userdesc) {
        this.userdesc = userdesc;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getPublishcount() {
        return publishcount;
    }

    public void setPublishcount(String publishcount) {
        this.publishcount = publishcount;
    }

    public int getIsattention() {
        return isattention;
    }

    public void setIsattention(int isattention) {
        this.isattention = isattention;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getVcrvideoid() {
        return vcrvideoid;
    }

    public void setVcrvideoid(String vcrvideoid) {
        this.vcrvideoid = vcrvideoid;
    }

    public String getVcrrvideoimg() {
        return vcrrvideoimg;
    }

    public void setVcrrvideoimg(String vcrrvideoimg) {
        this.vcrrvideoimg = vcrrvideoimg;
    }
}

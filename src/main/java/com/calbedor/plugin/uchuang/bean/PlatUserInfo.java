package com.calbedor.plugin.uchuang.bean;

/**
 * The user header of the older native platform-user page. It is the feed's UserInfoEntity (same
 * JSON: name, desc, userpic, fanscount, publishcount, isattention, session_id, vcrvideoid,
 * vcrrvideoimg) read under the names that page uses.
 */
public class PlatUserInfo extends UserInfoEntity {
    private static final long serialVersionUID = 1L;

    public String getUsername() {
        return getName();
    }

    public String getUserdesc() {
        return getDesc();
    }

    public String getFansCount() {
        return getFanscount();
    }

    public String getSessionid() {
        return getSession_id();
    }
}

/** Stand-in for the host app's UserHeadCardData (com.calbedor.mainlib.business.cardbox.nonoperate.bean): one user of a recommended-users card. */
package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

public class UserHeadCardData {
    private String userId;
    private String user_name;
    private String user_img;
    private String user_fans;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String userName) {
        this.user_name = userName;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String userImg) {
        this.user_img = userImg;
    }

    public String getUser_fans() {
        return user_fans;
    }

    public void setUser_fans(String userFans) {
        this.user_fans = userFans;
    }
}

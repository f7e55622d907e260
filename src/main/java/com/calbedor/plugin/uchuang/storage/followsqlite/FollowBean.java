package com.calbedor.plugin.uchuang.storage.followsqlite;

public class FollowBean {

    /** 用户id */
    private long mUserId;
    /** 用户名 */
    private String mUserName;
    /** 用户头衔 */
    private String mUserTitle;
    /** 用户头像 */
    private String mUserHeadPic;
    /** 用户简介 */
    private String mIntroduction;
    /** 关注时间. */
    private String mTime;

    /**
     * 用户id
     *
     * @return
     */
    public long getUserId() {
        return mUserId;
    }

    /**
     * 用户id
     *
     * @param UserId
     */
    public void setUserId(long UserId) {
        this.mUserId = UserId;
    }

    /**
     * 用户名
     *
     * @return
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * 用户名
     *
     * @param UserName
     */
    public void setUserName(String UserName) {
        this.mUserName = UserName;
    }


    /**
     * 用户头衔
     *
     * @return
     */
    public String getUserTitle() {
        return mUserTitle;
    }

    /**
     * 用户头衔
     *
     * @param UserTitle
     */
    public void setUserTitle(String UserTitle) {
        this.mUserTitle = UserTitle;
    }

    /**
     * 用户头像.
     *
     * @return
     */
    public String getUserHeadPic() {
        return this.mUserHeadPic;
    }

    /**
     * 设置用户头像.
     *
     * @param userHeadPic
     */
    public void setUserHeadPic(String userHeadPic) {
        this.mUserHeadPic = userHeadPic;
    }

    /**
     * 用户简介.
     *
     * @return
     */
    public String getIntroduction() {
        return this.mIntroduction;
    }

    /**
     * 设置用户简介.
     *
     * @param introduction
     */
    public void setIntroduction(String introduction) {
        this.mIntroduction = introduction;
    }

    /**
     * 关注时间.
     *
     * @return
     */
    public String getTime() {
        return this.mTime;
    }

    /**
     * 设置关注时间.
     *
     * @param time
     */
    public void setTime(String time) {
        this.mTime = time;
    }

}

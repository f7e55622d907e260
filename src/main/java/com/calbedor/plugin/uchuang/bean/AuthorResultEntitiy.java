/*
 * Holds a signed-in user's data: nickname, id, token, avatar, mobile number, a session login value
 * and several int flags.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 用户信息
 *
 */
public class AuthorResultEntitiy extends BaseEntity {
    private  String nickname;
    /**
     * userid is a long, as in AuthorDetailEntity, and is 0 until set.
     */
    private long userid;

    private String usertoken;//用户Token
    private String userpic; //用户头像
    /**
     * allowpost, isvuser, initname and venable are ints whose values are not defined here; each
     * stays 0 until set.
     */
    private  int allowpost;
    private  int isvuser;
    /**
     * The field name starts with a capital letter, so its setter assigns it without this: the
     * parameter sessionLogin differs in case and does not shadow it.
     */
    private  String SessionLogin;
    private  int initname;
    private String mobilephone;

    private int venable;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public int getAllowpost() {
        return allowpost;
    }

    public void setAllowpost(int allowpost) {
        this.allowpost = allowpost;
    }

    public int getIsvuser() {
        return isvuser;
    }

    public void setIsvuser(int isvuser) {
        this.isvuser = isvuser;
    }

    public String getSessionLogin() {
        return SessionLogin;
    }

    public void setSessionLogin(String sessionLogin) {
        SessionLogin = sessionLogin;
    }

    public int getInitname() {
        return initname;
    }

    public void setInitname(int initname) {
        this.initname = initname;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public int getVenable() {
        return venable;
    }

    public void setVenable(int venable) {
        this.venable = venable;
    }
}

/** Stand-in for the host app's User (com.calbedor.mainlib.common.user): the signed-in user's account data. */
package com.calbedor.mainlib.common.user;

public class User {
    private int mUserId;
    private String mUserName = "";
    private String mUserToken = "";
    private String mUserPicUrl = "";
    private boolean mVUser;
    private int mAllowpost = 1;
    private boolean mPhoneAuth = true;

    public User() {
    }

    public User(int userId, String userName, String userToken) {
        mUserId = userId;
        mUserName = userName == null ? "" : userName;
        mUserToken = userToken == null ? "" : userToken;
    }

    public int getUserId() { return mUserId; }
    public void setUserId(int userId) { mUserId = userId; }
    public String getUserName() { return mUserName; }
    public void setUserName(String userName) { mUserName = userName == null ? "" : userName; }
    public String getUserToken() { return mUserToken; }
    public void setUserToken(String userToken) { mUserToken = userToken == null ? "" : userToken; }
    public String getUserPicUrl() { return mUserPicUrl; }
    public void setUserPicUrl(String url) { mUserPicUrl = url == null ? "" : url; }
    /** True for a verified ("V") author. */
    public boolean getVUser() { return mVUser; }
    public void setVUser(boolean vUser) { mVUser = vUser; }
    /** 1 when the user may publish, 0 when not. */
    public int getAllowpost() { return mAllowpost; }
    public void setAllowpost(int allowpost) { mAllowpost = allowpost; }
    /** True when a phone number is bound to the account. */
    public boolean getPhoneAuth() { return mPhoneAuth; }
    public void setPhoneAuth(boolean phoneAuth) { mPhoneAuth = phoneAuth; }
}

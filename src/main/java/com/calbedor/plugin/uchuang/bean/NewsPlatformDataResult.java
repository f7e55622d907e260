package com.calbedor.plugin.uchuang.bean;

import android.util.SparseArray;

import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;

import java.util.ArrayList;

/**
 * A platform list reply. The author and feed calls are parsed whole by Gson: returncode, message
 * and result (the FeedResultEntity). The older native lists (user page, label list, old home) are
 * filled by their servants: the cards (newslist), the paging state (lastid, isloadmore), the user
 * page's header (userInfo), and the old home's focus images and recommended-user cards by position.
 */
public class NewsPlatformDataResult {
    private int returncode;
    private String message;
    private FeedResultEntity result;

    public ArrayList<PlatformCardEntity> newslist = new ArrayList<PlatformCardEntity>();
    public ArrayList<UChuangBannerEntity> focusimg = new ArrayList<UChuangBannerEntity>();
    private boolean isloadmore;
    private String lastid = "";
    private String publishtiptime;
    private PlatUserInfo userInfo;
    private transient SparseArray<UserHeadCardEntity> userEntitys;

    public int getReturnCode() {
        return returncode;
    }

    public void setReturnCode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FeedResultEntity getResult() {
        return result;
    }

    public boolean isloadmore() {
        return isloadmore;
    }

    public void setIsloadmore(boolean isloadmore) {
        this.isloadmore = isloadmore;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public void setPublishtiptime(String publishtiptime) {
        this.publishtiptime = publishtiptime;
    }

    public PlatUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PlatUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserEntitys(SparseArray<UserHeadCardEntity> userEntitys) {
        this.userEntitys = userEntitys;
    }
}

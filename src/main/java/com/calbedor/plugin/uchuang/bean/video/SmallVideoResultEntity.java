/*
 * Extends BaseEntity with one page of small-video results: paging markers, three untyped item
 * lists, share data, user info and a backData string. Accessors store and return values unchanged,
 * with no checks.
 */
package com.calbedor.plugin.uchuang.bean.video;

import com.calbedor.plugin.uchuang.bean.BaseEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.UserInfoEntity;

import java.util.List;

public class SmallVideoResultEntity extends BaseEntity {

    /**
     * An int flag, not a boolean; since 0 is also the default when unset, a missing value reads as
     * no more data.
     */
    private int isloadmore;// 1-有更多数据，0-无
    private String pageid;
    private String lastid;
    /**
     * These accessors sit before the field they use; Java allows this.
     */
    public String getBackData() {
		return backData;
	}
	public void setBackData(String backData) {
		this.backData = backData;
	}

	/**
	 * Starts as an empty string, unlike the other fields, so getBackData returns "" rather than
	 * null until set; setBackData(null) still makes it null.
	 */
	private String backData = "";
 
	/**
	 * All three lists hold Object, so readers must check and cast each element; each list is null
	 * until set.
	 */
	private List<Object> list; // 首页显示数据
    private List<Object> newslist; // 资讯列表
    private List<Object> videolist; // 视频列表

    private ShareInfoNativeEntity shareinfo; // 分享数据
    private UserInfoEntity userinfo; // 用户信息

    public int getIsloadmore() {
        return isloadmore;
    }

    public void setIsloadmore(int isloadmore) {
        this.isloadmore = isloadmore;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public List<Object> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<Object> newslist) {
        this.newslist = newslist;
    }

    public List<Object> getVideolist() {
        return videolist;
    }

    public void setVideolist(List<Object> videolist) {
        this.videolist = videolist;
    }

    public ShareInfoNativeEntity getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(ShareInfoNativeEntity shareinfo) {
        this.shareinfo = shareinfo;
    }

    public UserInfoEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoEntity userinfo) {
        this.userinfo = userinfo;
    }

}

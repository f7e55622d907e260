/*
 * Public-field record of one article or video page: author details, publish time, media and report
 * URLs, play count, related ids, and comment and favorite permissions. Callers fill and read the
 * fields directly, with no accessors or validation.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章相关属性
 */
public class ArticlePropertyEntity {
    /**
     * VID
     */
    public String vid;
    /**
     * 当页面处于新闻卡片中时的序号，起始为1
     */
    public int pageIndex;
    public String title;
    /**
     * 作者id
     */
    public String authorid;
    /**
     * 作者对应的个人主页（论坛圈子地址）
     */
    public String authorPage;
    /**
     * 作者头像
     */
    public String authorhead;
    /**
     * 作者用户名
     */
    public String authorname;
    /**
     * 文章发布时间
     */
    public String publishtime;
    public String duration;
    /**
     * 文章视频首帧图
     */
    public String imgurl;
    public String videourl;
    /**
     * 播放次数
     */
    public String playTimes;
    public String relatedPVid;
    public String sessionId;
    public String thumbIcon;
    /**
     * 系列圈的id
     */
    public String seriesId;
    public String pagelist;
    public String pagenum;
    /**
     * Starts as an empty list rather than null, so readers can iterate or append without a null
     * check.
     */
    public List<Integer> relatedIdList = new ArrayList<>();
    public String reporturl;
    public String platfmediatype;
    public String platfmediatime;
    public String platfmediaurl;
    /**
     * 是否允许评论，1为允许，0为不允许
     */
    public int allowcomment = 1;
    /**
     * 是否允许收藏文章，1为允许，0为不允许
     */
    public int allowfavorites = 1;
}

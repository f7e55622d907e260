package com.calbedor.plugin.uchuang.bean;

/**
 * Fields are public, with no accessors. Every field starts null until assigned.
 */
public class ShareInfoEntity {
    public  String authorName;//登录用户名
    public String seriesLogo; // 车系logo
    public String seriesName;//车系名称
    public String sideImg; // 车系右侧图片
    public String shareurl;//分享url
    public String sharelogo;//小logo
    public String shareLogo16X9;//16：9logo
    public String shareicon; //大logo
    public String sharedesc;//分享描述
    public String sharesummary;//分享概述
    public String sharetitle; //分享标题
    public String shareVideoBgImg; // 小视频分享背景图
    /**
     * 以下字段用于卡片分享，获取新的分享图
     *
     */
    public String browsecount;//浏览数
    /**
     * Like browsecount and qrcode, this is only read when a card share builds its new share image.
     */
    public String path;//小程序地址
    public String sharebgimg;//其他类别资讯背景
    public String qrcode; //二维码图片地址
}

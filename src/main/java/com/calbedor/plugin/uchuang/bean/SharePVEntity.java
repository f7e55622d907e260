package com.calbedor.plugin.uchuang.bean;

/**
 * Description: 埋点的shareid和type字段的
 */

public class SharePVEntity {

    /***分享类型1，2，3*/
    public int objectTypeId;
    /***判断文章类型id*/
    public int objectId;
    /***卡片类型id*/
    public int groupid;
    /***文章发布的系列id*/
    public String seriesId;
    /***文章spec信息*/
    public String specId;
    /***文章内容id*/
    public int contType;
}

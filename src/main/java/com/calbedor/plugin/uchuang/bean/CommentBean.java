/*
 * Holds one comment as public fields: content, author, reply source, images, floor, like counts
 * and author badges.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 评论信息
 */
public class CommentBean {
    public int id;
    public String content;
    /**
     * 楼主跟随楼层
     */
    public String sourcecontent;
    public String sourcename;
    /**
     * 楼中楼id
     */
    public int sourcenameid;
    public String time;

    /**
     * 抢沙发标识
     */
    public Boolean isadd;

    /**
     * Both image URLs start as empty strings rather than null, so an unset image reads as an empty
     * string.
     */
    public String smallimageurl = "";

    public String bigimageurl = "";

    public String name;

    public String namepic;
    /**
     * nameid is a boxed Long and may be null; unboxing it to a long when null throws
     * NullPointerException, and the same holds for the Boolean isadd.
     */
    public Long nameid;
    public int floor;
    public int upcount;
    public int sourceupcount; // 楼中楼的赞
    /**
     *
     * (必有字段) 是否V 0：非V1<5：黄V其他：蓝V
     */
    public String isbigv;

    /**
     *
     * isbigv=1时，该字段才有值(是否大V 1:是 0:否)
     */
    public int isanchor = 0; // 主播
    public int sourceisanchor = 0;

    /**
     *
     * 是否车主 是：1 否：0
     */
    public int iscarowner;

    /**
     *
     * 车主等级 车主等级：1红薯1（10经验值起），2红薯2（35经验值起），3红薯3（100经验值起），4红薯4（300经验值起），5
     * 红薯5（1000经验值起）
     */
    public int carownerlevels;

    /**
     *
     * 车主等级图片地址 车主等级图标地址：数字1-5对应一二三四五图标。例如车主等级为1时，应加载红薯1
     */
    public String carownerlevelsimg;

    // cubic 需要该属性才可以正常显示 bussinessauth 1
    public int isbusinessauth;

    /**
     *
     * 车型名称
     */
    public String carname;


    /**
     * 是否是分享
     */
    public int issocialize;

    /**
     *
     * 子评论数量
     */
    public int chatcount=0;
    /**
     * Starts false, so no sub-comments are shown until it is set.
     */
    public boolean showchat=false;
}

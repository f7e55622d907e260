package com.calbedor.plugin.uchuang.bean;

public enum DBTypeEnum {
    /**
     * Values skip 12, 13, 15 to 17 and 19. Look up by value(), never by ordinal().
     */
    NULL(0),
    CarSeries(1),//车系
    CarSpec(2),//车型
    News(3),//新闻
    Club(4),//论坛
    Topic(5),//专题
    UsedCar(6),//二手车
    Video(7),//视频
    KouBei(8),//口碑
    ShuoKe(9),//说客

    LastedBulletin(10),//最新公告
    Quotation(11),//模糊报价

    PlatForm(14),//平台号, 为单条资讯
    LiveVideo(18),//直播
    WECHAT_UCHUANG(20),//车家号,唯一标识

    ;
    private int value = 0;

    DBTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

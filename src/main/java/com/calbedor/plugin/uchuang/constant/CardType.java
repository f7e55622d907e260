/*
 * Integer codes that tag each feed card layout, so a list adapter can choose a view by comparing a
 * card's type with these values.
 */
package com.calbedor.plugin.uchuang.constant;

public class CardType {

    public static final int CART_LTEXT_ONLY = 10000;//list左文字
    public static final int CART_LEFT_TEXT_PIC = 10100;//list左文字右图片
    public static final int CART_MUTI_IMGE = 10200;//多图文卡片样式
    public static final int CARD_VIDEO_IMAGE = 10400;//视频图片
    public static final int CARD_NORMAL_IMAGE = 10500;//常规图片


    /**
     * The sentinel -1 lies outside every real card code, since all of them start at 10000 or
     * above.
     */
    public static final int CART_ERROR_NUMBER = -1;

    public static final int CHANNEL_ATTENTION_CARD_TYPE = 12100;// 关注channel中的卡片

    public static final int CARD_NAVIGATION_TYPE = 12200;//icon TAB导航卡片

    public static final int CARD_RECOMMEND_AUTHOR = 12300;// 推荐作者卡片 位于关注channel顶端

    public static final int CARD_THEMATIC_TYPE = 12400; //Banner H5

    public static final int CARD_SMALL_VIDEO_TYPE = 12500;

    public static final int CARD_RICE_GROUP_HOME_TYPE = 12600; // 首页,话题卡片，自动轮播

}

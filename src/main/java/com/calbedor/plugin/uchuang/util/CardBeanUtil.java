/*
 * Integer codes 1 to 8 naming where a card's content was opened from: feed tabs, topic labels,
 * personal pages, the personal-centre data screens and the H5 topic list.
 */
package com.calbedor.plugin.uchuang.util;

/**
 * Holds only constants; each value is distinct, so every source maps to exactly one code.
 */
public class CardBeanUtil {

    /**
     * 信息流
     */
    public static final int FROM_SOURCE_PLATFORM_FEED_All = 1;
    /**
     * 信息流 - 关注
     */
    public static final int FROM_SOURCE_PLATFORM_FEED_ATTENTION = 2;
    /**
     * 信息流 - 好车优选
     */
    public static final int FROM_SOURCE_PLATFORM_FEED_YOUXUAN = 3;
    /**
     * 帖子话题
     */
    public static final int FROM_SOURCE_PLATFORM_LABEL = 4;
    /**
     * 优车 - 个人主页
     */
    public static final int FROM_SOURCE_PLATFORM_OWNER = 5;
    /**
     * 左下角个人中心 - 优车内容
     */
    public static final int FROM_SOURCE_PLATFORM_OWNER_VCR = 6;
    /**
     * 左下角个人中心 - 收藏、历史等
     */
    public static final int FROM_SOURCE_PLATFORM_DATA = 7;
    /**
     * H5话题列表
     */
    public static final int FROM_SOURCE_PLATFORM_TOPIC_LIST = 8;




}

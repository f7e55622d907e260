/*
 * Keys and codes for starting the unified publish screen. The string keys name the extras for
 * source, title, group id, answer id and from type, while TypePage codes the entry point and
 * TypeArticle codes the kind of content to publish.
 */
package com.calbedor.plugin.uchuang.constant;

public class PublishArticleType {
    /**
     * 统一发布的TAG
     */
    public static String PUBLISH_ARTICLE_FROM_SOURCE = "publish_article_from_source";
    /**
     * 统一发布的TAG
     */
    public static String PUBLISH_ARTICLE_TITLE = "publish_article_title";

    /**
     * 统一发布的TAG
     */
    public static String PUBLISH_ARTICLE_GROUP_ID = "publish_article_group_id";

    public static  String PUBLISH_ARTICLE_ANSWER_ID = "publish_article_answer_id";
    /**
     * 统一发布的TAG
     */
    public static String PUBLISH_ARTICLE_FROM_TYPE = "fromtype";
    /**
     * Entry codes run from 0 to 2 and TypeArticle codes from 1 to 4, so 0 is valid here but not as
     * an article type.
     */
    public static class TypePage {
        /**
         * 统一发布群广场入口
         */
        public static int RiceGroup = 0;
        /**
         * 统一发布话题入口
         */
        public static int Theme = 1;
        /**
         * 统一发布米稻群入口
         */
        public static int RiceSquare = 2;
    }

    public static class TypeArticle {
        /**
         * 群广场跳转统一发布落地页
         */
        public static int pubishArticle = 1;
        // 群广场跳转统一发布图文页
        public static int publishPicture = 2;
        /**
         * 群广场跳转统一发布问题页
         */
        public static int question = 3;
        /**
         * 群广场跳转回答页
         */
        public static int answer = 4;
    }
}

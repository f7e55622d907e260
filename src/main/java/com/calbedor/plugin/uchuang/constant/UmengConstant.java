/*
 * Holds only public static final String constants and no logic. Three are short ASCII identifiers
 * in underscore form: V400_OTHER_LOGIN_REGISTER_KEY, V400_ARTICLE_ARTICLEPAGE_ID and
 * V430_ARTICLE_LOBBYIST. The rest are labels written almost entirely as Unicode escapes and split
 * into segments by ASCII hyphens. Labels that share leading segments form groups, and the group
 * follows the value rather than the name: V400_OTHER_SHARE_ARTICLE_PAGE_SHARE begins with the same
 * segment as V400_ARTICLE_ARTICLEPAGE_BACK, not with the first segment of the
 * V400_OTHER_LOGIN_REGISTER_FROM labels.
 */
package com.calbedor.plugin.uchuang.constant;

/**
 * Each Unicode escape becomes one UTF-16 character before the source is parsed, so a value equals
 * the same text typed directly and does not depend on the source file encoding. A length counts
 * escapes plus plain characters: V400_OTHER_LOGIN_REGISTER_FROM_ARTICLE_PAGE_COMMENT has 6
 * escapes, a hyphen and 7 escapes, 14 characters in all. These are compile-time constants copied
 * into the classes that use them, so an edited value reaches those classes only when they are
 * recompiled.
 */
public class UmengConstant {

	/** 友盟统计：登录注册来源-文章最终页评论*/
	public static final String V400_OTHER_LOGIN_REGISTER_FROM_ARTICLE_PAGE_COMMENT = "\u767b\u5f55\u6ce8\u518c\u6765\u6e90-\u6587\u7ae0\u6700\u7ec8\u9875\u8bc4\u8bba";

	/** 友盟统计：登录注册来源-文章最终页读图模式评论*/
	public static final String V400_OTHER_LOGIN_REGISTER_FROM_ARTICLE_PAGE_PICTURE_COMMENT = "\u767b\u5f55\u6ce8\u518c\u6765\u6e90-\u6587\u7ae0\u6700\u7ec8\u9875-\u8bfb\u56fe\u6a21\u5f0f\u8bc4\u8bba";

	/** 友盟统计：登录注册来源-说客评论点赞*/
	public static final String V400_OTHER_LOGIN_REGISTER_FROM_SPEAKER_COMMENT_UP = "\u767b\u5f55\u6ce8\u518c\u6765\u6e90-\u8bf4\u5ba2\u8bc4\u8bba\u70b9\u8d5e";

	/** 友盟统计：登录注册 */
	public static final String V400_OTHER_LOGIN_REGISTER_KEY = "v400_other_login_register";

	/** 友盟统计：文章最终页**/
	public static final String V400_ARTICLE_ARTICLEPAGE_ID = "v400_article_articlePage" ;
	/** 友盟统计**/
	public static final String V400_ARTICLE_ARTICLEPAGE_BACK ="\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u8fd4\u56de";
	/** 友盟统计**/
	public static final String V400_ARTICLE_ARTICLEPAGE_ANDROID_HARDKEY_BACK ="\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-Android\u7269\u7406\u786c\u952e\u8fd4\u56de";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_COMMENT ="\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u8bc4\u8bba";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_COMMENT_SEND ="\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u8bc4\u8bba\u53d1\u9001";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_SPMODE_OPEN = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u5c0f\u56fe\u6a21\u5f0f\u5f00";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_SPMODE_CLOSE = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u5c0f\u56fe\u6a21\u5f0f\u5173";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_NIGHTMODE_OPEN = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u591c\u95f4\u6a21\u5f0f\u5f00";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_NIGHTMODE_CLOSE = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u591c\u95f4\u6a21\u5f0f\u5173";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_READPICMODE = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u8bfb\u56fe\u6a21\u5f0f";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_READPICMODE_COMMENT = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u8bfb\u56fe\u6a21\u5f0f-\u8bc4\u8bba";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_READPICMODE_COMMENT_SEND = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u8bfb\u56fe\u6a21\u5f0f-\u8bc4\u8bba\u53d1\u9001";
	/** 友盟统计***/
	public static final String V400_ARTICLE_ARTICLEPAGE_READPICMODE_DOWNLOAD = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u8bfb\u56fe\u6a21\u5f0f-\u4e0b\u8f7d";


	/** 友盟统计 */
	public static final String V400_ARTICLE_COMMENTLIST_REPLY_FLOOR_SEND = "\u6587\u7ae0-\u6587\u7ae0\u8bc4\u8bba\u5217\u8868-\u56de\u590d\u67d0\u697c\u53d1\u9001";


	/** 友盟统计***/
	public static final String V400_OTHER_SHARE_ARTICLE_PAGE_SHARE = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u603b\u5206\u4eab";
	/** 友盟统计***/
	public static final String V400_OTHER_SHARE_ARTICLE_PAGE_PICTURE_SHARE = "\u6587\u7ae0-\u6587\u7ae0\u6700\u7ec8\u9875-\u8bfb\u56fe\u6a21\u5f0f-\u603b\u5206\u4eab";

	/** 友盟统计***/
	public static final String V400_OTHER_SHARE_BULLETIN_PAGE_SHARE = "\u6587\u7ae0-\u6574\u7bc7\u5feb\u62a5-\u603b\u5206\u4eab";

	/** 友盟统计***/
	public static final String V400_OTHER_SHARE_BULLETIN_MESSAGE_PAGE_SHARE = "\u6587\u7ae0-\u5355\u6761\u5feb\u62a5-\u603b\u5206\u4eab";

	/** 友盟统计***/
	public static final String V400_OTHER_SHARE_SPEAKER_PAGE_SHARE = "\u6587\u7ae0-\u8bf4\u5ba2\u6700\u7ec8\u9875-\u603b\u5206\u4eab";

	/** 友盟统计**/
	public static final String V400_ARTICLE_COMMENTLIST_COMMENT = "\u6587\u7ae0-\u6587\u7ae0\u8bc4\u8bba\u5217\u8868-\u8bc4\u8bba";

	/** 友盟统计***/
	public static final String V400_OTHER_SHARE_RADIO_PLAY_PAGE_SHARE = "\u7535\u53f0-\u7535\u53f0\u64ad\u653e\u9875-\u603b\u5206\u4eab";

	/** 友盟统计**/
	public static final String V400_OTHER_SHARE_CAR_SPEC_OVERVIEW_PICTURE_SHARE = "\u627e\u8f66-\u8f66\u578b\u7efc\u8ff0-\u56fe\u7247-\u8bfb\u56fe\u6a21\u5f0f-\u603b\u5206\u4eab";

	/** 友盟统计**/
	public static final String V400_OTHER_SHARE_VIDEO_PAGE_SHARE = "\u6587\u7ae0-\u89c6\u9891\u6700\u7ec8\u9875-\u603b\u5206\u4eab";

	/** 友盟统计**/
	public static final String V400_OTHER_SHARE_TOPIC_PAGE_SHARE = "\u8bba\u575b-\u5e16\u5b50\u6700\u7ec8\u9875-\u603b\u5206\u4eab";

	/** 友盟统计**/
	public static final String V430_ARTICLE_COMMENTLIST_REPLYHOTSEND = "\u6587\u7ae0-\u6587\u7ae0\u8bc4\u8bba\u5217\u8868-\u56de\u590d\u70ed\u95e8\u53d1\u9001";

	/** 友盟统计**/
	public static final String V400_OTHER_SHARE_TOPIC_PAGE_PICTURE_SHARE = "\u8bba\u575b-\u5e16\u5b50\u6700\u7ec8\u9875-\u8bfb\u56fe\u6a21\u5f0f-\u603b\u5206\u4eab";

	/** 友盟统计**/
	public static final String V400_OTHER_SHARE_CAR_SERIES_OVERVIEW_PICTURE_SHARE = "\u627e\u8f66-\u8f66\u7cfb\u7efc\u8ff0-\u56fe\u7247-\u8bfb\u56fe\u6a21\u5f0f-\u603b\u5206\u4eab";

	/** 友盟统计**/
	public static final String V400_OTHER_SHARE_CAR_KOUBEI_DETAILS_PICTURE_SHARE = "\u627e\u8f66-\u53e3\u7891-\u53e3\u7891\u8be6\u60c5-\u8bfb\u56fe\u6a21\u5f0f-\u603b\u5206\u4eab";

	/** 文章帖子回复说客/帖子回复某楼，登录注册来源**/
	public static final String V400_OTHER_LOGIN_REGISTER_FROM_ARTICLE_COMMENT_LIST_REPLY_USER = "\u767b\u5f55\u6ce8\u518c\u6765\u6e90-\u6587\u7ae0-\u8bc4\u8bba\u5217\u8868\u56de\u590d\u67d0\u697c";

    /** 说客最终页来源 **/
    public static final String V430_ARTICLE_LOBBYISTPAGE_FROM_LATEST_FOCUSPIC = "\u6587\u7ae0-\u8bf4\u5ba2-\u6765\u6e90-\u9996\u9875\u7126\u70b9\u56fe";
    /**
     * This constant, the one above and the two below share their first three hyphen-separated
     * segments and differ only in the last, so splitting any of the four on hyphens gives four
     * parts, and a prefix test on the first three segments matches all four sources.
     */
    public static final String V430_ARTICLE_LOBBYISTPAGE_FROM_LATEST_LIST = "\u6587\u7ae0-\u8bf4\u5ba2-\u6765\u6e90-\u9996\u9875\u5217\u8868";
    /**
     * Its last segment ends with the same two escaped characters as the last segment of the
     * constant above, so a test on the final two characters would not tell these two sources
     * apart.
     */
    public static final String V430_ARTICLE_LOBBYISTPAGE_FROM_LOBBYIST_LIST = "\u6587\u7ae0-\u8bf4\u5ba2-\u6765\u6e90-\u8bf4\u5ba2\u5217\u8868";
    /**
     * A new source for this page falls into the same prefix group only if it keeps the three
     * leading segments; this one changes just the last segment.
     */
    public static final String V430_ARTICLE_LOBBYISTPAGE_FROM_SUBJECT_LIST = "\u6587\u7ae0-\u8bf4\u5ba2-\u6765\u6e90-\u4e13\u9898";
    /** 说客最终页 **/
    public static final String V430_ARTICLE_LOBBYIST = "v430_article_lobbyist";
    /** 说客最终页评论按钮 **/
    public static final String V430_ARTICLE_LOBBYIST_COMMENT = "\u6587\u7ae0-\u8bf4\u5ba2-\u8bc4\u8bba";

    /**说客最终页评论发送 **/
    public static final String V430_ARTICLE_LOBBYIST_COMMENT_SEND = "\u6587\u7ae0-\u8bf4\u5ba2-\u8bc4\u8bba\u53d1\u9001";
    /** 说客最终页面 **/
    public static final String V430_ARTICLE_LOBBYIST_LOBBYISTPAGE = "\u6587\u7ae0-\u8bf4\u5ba2-\u8bf4\u5ba2\u6700\u7ec8\u9875";

    /** 说客评论列表：评论按钮 **/
    public static final String V430_ARTICLE_LOBBYIST_COMMENTLIST_COMMENT = "\u6587\u7ae0-\u8bf4\u5ba2-\u8bc4\u8bba\u5217\u8868-\u8bc4\u8bba";
    /** 说客评论列表：点赞 **/
    public static final String V430_ARTICLE_LOBBYIST_COMMENTLIST_LIKE = "\u6587\u7ae0-\u8bf4\u5ba2-\u8bc4\u8bba\u5217\u8868-\u8d5e";
    /** 说客评论列表：回复某楼 **/
    public static final String V430_ARTICLE_LOBBYIST_COMMENTLIST_REPLYFLOOR= "\u6587\u7ae0-\u8bf4\u5ba2-\u8bc4\u8bba\u5217\u8868-\u56de\u590d\u67d0\u697c";
    /** 说客评论列表：回复某楼发送 **/
    public static final String V430_ARTICLE_LOBBYIST_COMMENTLIST_REPLYFLOORSEND = "\u6587\u7ae0-\u8bf4\u5ba2-\u8bc4\u8bba\u5217\u8868-\u56de\u590d\u67d0\u697c\u53d1\u9001";
    /** 说客评论列表：评论发送 **/
    public static final String V430_ARTICLE_LOBBYIST_COMMENTLIST_COMMENTSEND = "\u6587\u7ae0-\u8bf4\u5ba2-\u8bc4\u8bba\u5217\u8868-\u8bc4\u8bba\u53d1\u9001";

    /** 说客最终页点赞点击次数 */
    public static final String  V475_ARTICLE_LOBBYIST_LOBBYISTPAGE_PRAISE="\u6587\u7ae0-\u8bf4\u5ba2-\u8bf4\u5ba2\u6700\u7ec8\u9875-\u8d5e";

    /** 说客最终页分享按钮 */
    public static final String  V475_ARTICLE_LOBBYIST_LOBBYISTPAGE_SHARE="\u6587\u7ae0-\u8bf4\u5ba2-\u8bf4\u5ba2\u6700\u7ec8\u9875-\u5206\u4eab";

    /** 登录注册：来源-说客点赞 */
    public static final String  V475_OTHER_LOGIN_REGISTER_FROM_LOBBYIST_PRAISE="\u767b\u5f55\u6ce8\u518c\u6765\u6e90-\u8bf4\u5ba2\u70b9\u8d5e";

     /** 说客收藏  */

  public static final String V495_ARTICLE_SHUOKEPAGE_COLLECTED="\u6587\u7ae0-\u8bf4\u5ba2-\u8bf4\u5ba2\u6700\u7ec8\u9875-\u6536\u85cf";
   /**
    * Its last segment ends with the whole last segment of V495_ARTICLE_SHUOKEPAGE_COLLECTED, with
    * two escaped characters before it, so an endsWith or contains test on the collected label also
    * matches this cancel label; only an equality test on the full value tells them apart.
    */
   public static final String V495_ARTICLE_SHUOKEPAGE_COLLECTED_CANCEL="\u6587\u7ae0-\u8bf4\u5ba2-\u8bf4\u5ba2\u6700\u7ec8\u9875-\u53d6\u6d88\u6536\u85cf";

   /** 专题汇总分享统计*/
   public static final String V510_OTHER_SHARE_SPECIALGATHER_SHARE="\u6587\u7ae0-\u4e13\u9898\u6c47\u603b-\u603b\u5206\u4eab";

   /** 说客页分享QQ 统计*/
   public static final String V510_ARTICLE_ARTICLEPAGE_LOBBYISTS_QQ="\u6587\u7ae0-\u8bf4\u5ba2-\u8bf4\u5ba2\u6700\u7ec8\u9875-\u5206\u4eab-QQ";

   /** 说客页分享微信 统计*/
   public static final String V510_ARTICLE_ARTICLEPAGE_LOBBYISTS_SHARE_WECHART="\u6587\u7ae0-\u8bf4\u5ba2-\u8bf4\u5ba2\u6700\u7ec8\u9875-\u5206\u4eab-\u5fae\u4fe1";

   /** 说客页分享朋友圈 统计*/
   public static final String V510_ARTICLE_ARTICLEPAGE_LOBBYISTS_SHARE_WCCHATFRIENDS="\u6587\u7ae0-\u8bf4\u5ba2-\u8bf4\u5ba2\u6700\u7ec8\u9875-\u5206\u4eab-\u670b\u53cb\u5708";
}

package com.calbedor.plugin.uchuang.constant;

/**
 * Each page type is identified by its numeric value, not its ordinal, and callers compare value().
 * Entries can be reordered, but each value must keep its number.
 */
public enum CommonPageType {
        HomeList(1),
        TagList(3),
        VUserMainPage(4),
        VUserGuestPage(5),
        BigVList(7),
        MyFollowList(8),
        PictruePage(9),//图集页
        SecondChannelPage(10),//二级关注页
        ImmersiveVideoList(11),//沉沉视频
        HistoryChatList(12),//浏览历史聊天界面
        CommentList(13),//评论列表页
        LongDetail(14), // 长文详情
        ShortDetail(15), // 短文详情
        VideoDetail(16), // 视频详情
        AudioDetail(17), // 音频详情


        PanoramicVideo(22),

        AuthorSearch(26), //推荐作者&全部作者列表页（搜索）
        SmallVideoList(27), //小视屏列表入口

        RankPage(28),//排行榜列表

        WonderfulSmallVideoList(39),//留存的精彩小视屏


        /**
         * ActivityListMin and ActivityListMax are bounds, 100 to 10000, that enclose the activity
         * pages listed up to CommonWebView(150).
         */
        ActivityListMin(100),    //活动话题列表     开始
        ActivityListMax(10000),
        ActivityMyPrizePage(101), // 我的奖品领取
        ActivityMyPrizeList(102), // 我的奖品列表
        ActivityMyContactAdd(103), // 我的地址添加
        ActivityLuckDraw(120),    // 抽奖界面
        CommonWebView(150),    //活动话题列表     结束
        SpecialTopic (29),//热门专题
        CarList(30),//车单页
        SearchRiceGroup(31),//搜索群
        SearchTheme(32),//搜索热门话题
        SearchRiceGroupList(33),//搜索群列表
        SearchThemeList(34),//搜索热门话题列表
        SmartTopic(35),//热门专题


        SpecialChedan(36),// 专业车单

        /**
         * 新增的作者荣誉页，为作者个人信息的荣誉卡片所呼起的弹窗
         */
        AuthorHonor(37),

        /**
         * 新增的评论列表，有此个概念主要是与以前的评论列表作区别
         */
        RiceGroupCommentList(38),

        /**
         * 米稻群
         */
        RiceGroupSquareList(60001),// 群广场
        RiceGroup(60002), // 米稻群
        RiceGroupGuest(60003), // 米稻群 嘉宾页
        RiceGroupManagerMyPage(60004), //米稻群 群管个人中心
        RiceGroupReportPage(60005),    // 米稻群 群管举报页
        RiceGroupRecommendList(60006), //米稻群-更多推荐群列表
        RiceGroupSmallVideoList(60007),//米稻群-关联小视频列表页
        RiceGroupAllThemeSearch(60008),//全部话题列表
        RiceGroupUserCenter(60030),   // 米稻群 个人中心
        RiceGroupArticle(80002), // 米稻文章

        RiceGroupPictureDetail(60050), //米稻群 图文详情
        RiceGroupAnswerDetail(60051), //米稻群 回答详情
        RiceGroupQuestionAnswerDetail(60052), //米稻群 问答详情
        RiceGroupDistributionArticle(60053), // 米稻文章分发页

        DriverGuideList(70000),// 驾驶训练营-沉沉视频列表页
        DriverGuideImmersiveVideo(70001), // 驾驶训练营-沉浸式视频详情，以前的短视频

        CarCheeseHomePage(80000),          // 以前的精彩车社首页，现在的汽大学
        CarCheeseClassDetail(80001),      //以前精彩车社课程详情页
        CarCheeseChapterDetail(80002),      // 以前精彩车社章节详情页

        ThemeListPage(81000),      // 指定了列表page_type的时候用的page_type

        // 一般导航界面，用于打点
        GeneralNavMin(50000),
        /**
         * Together with GeneralNavMin, this bounds the general navigation range from 50000 to
         * 59999.
         */
        GeneralNavMax(59999),
        ;


        private int value;

        CommonPageType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
}

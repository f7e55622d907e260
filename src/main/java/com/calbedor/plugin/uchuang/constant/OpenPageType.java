/*
 * Links web detail paths to the page types that show them natively, and offers checks on URLs and
 * page types. isCheckedUrl matches by substring, so any URL that contains one of the paths counts,
 * wherever the path appears. The page-type checks compare ints against sets of CommonPageType
 * values.
 */
package com.calbedor.plugin.uchuang.constant;

import android.text.TextUtils;

public enum  OpenPageType {

    // 注:接口返回只有链接只有“/newsdetail/npaudiofinalpage? 后面的参数已经去掉自己加上
    // 以下页面node_id为内容id，对应内容的类型需要服务器返回（门户用的是mediaType）用于客户端判断精彩文详情页
    SHORT_ARTICLE("/newsdetail/npshortarticle",CommonPageType.ShortDetail),     // 短文
    LONG_ARTICLE("/newsdetail/nplongarticle",CommonPageType.LongDetail),      // 长文
    VIDEO_PAGE("/newsdetail/npvideofinalpage",CommonPageType.VideoDetail) ,     // 视频(点播、直播、二直播等)
    /**
     * Shares VIDEO_PAGE's path, so a URL alone cannot tell VR from ordinary video; only the page
     * type separates them.
     */
    VR_PAGE("/newsdetail/npvideofinalpage",CommonPageType.PanoramicVideo) ,       // VR
    AUDIO_PAGE("/newsdetail/npaudiofinalpage",CommonPageType.AudioDetail) ,     // 音频
    MONAD_PAGE("/newsdetail/monad",CommonPageType.CarList) ,        // 车单
   ;

    private String value;
    private CommonPageType pageType;
    private OpenPageType(String value,CommonPageType pagetype){
        this.value = value;
        this.pageType = pagetype;
    }
    public String value(){
        return value;
    }


    /**
     * Null or empty input returns false before any contains call, so null never reaches
     * String.contains.
     */
    public static boolean  isCheckedUrl(String h5_url){
        return !TextUtils.isEmpty(h5_url)
                && (h5_url.contains(SHORT_ARTICLE.value) || h5_url.contains(LONG_ARTICLE.value)
                || h5_url.contains(VIDEO_PAGE.value) || h5_url.contains(AUDIO_PAGE.value) || h5_url.contains(MONAD_PAGE.value)
                || h5_url.contains(VR_PAGE.value));
    }

    /**
     * True for 15, 14, 16, 17, 30 and 22, the page types of the six constants.
     */
    public static boolean  isCheckedPageType(int pageType){
        return SHORT_ARTICLE.pageType.value() == pageType
                || LONG_ARTICLE.pageType.value() == pageType
                || VIDEO_PAGE.pageType.value() == pageType
                || AUDIO_PAGE.pageType.value() == pageType
                || MONAD_PAGE.pageType.value() == pageType
                || VR_PAGE.pageType.value() == pageType;
    }


    public static boolean isArticlePageType(int pageType) {
        return SHORT_ARTICLE.pageType.value() == pageType || LONG_ARTICLE.pageType.value() == pageType;

    }

    public static boolean  isArticleAndVideoPageType(int pageType){
        return SHORT_ARTICLE.pageType.value() == pageType
                || LONG_ARTICLE.pageType.value() == pageType
                || VIDEO_PAGE.pageType.value() == pageType;
    }

    /**
     * Lists the values directly: 14, 15, 16, 30, 11, 60051, 60050 and 60052. Audio (17) and VR
     * (22) are not included, so isCheckedPageType can be true where this returns false.
     */
    public static boolean isDetailPageType(int pageType) {

    return CommonPageType.LongDetail.value() == pageType || CommonPageType.ShortDetail.value() == pageType
            || CommonPageType.VideoDetail.value() == pageType || CommonPageType.CarList.value() == pageType || CommonPageType.ImmersiveVideoList.value() == pageType || CommonPageType.RiceGroupAnswerDetail.value() == pageType || CommonPageType.RiceGroupPictureDetail.value() == pageType || CommonPageType.RiceGroupQuestionAnswerDetail.value() ==pageType;

    }
    //米稻群索引
    public static boolean isRiceGroupPageType(int pageType) {
        // True only for the three rice group detail types, 60050 to 60052, which are a subset of
        // isDetailPageType.
        return (CommonPageType.RiceGroupAnswerDetail.value() == pageType) || (CommonPageType.RiceGroupPictureDetail.value() == pageType)
                || (CommonPageType.RiceGroupQuestionAnswerDetail.value() == pageType);
    }


}

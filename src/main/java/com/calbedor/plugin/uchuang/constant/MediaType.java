/*
 * Integer media type codes for content, plus two conversions between them and CommonPageType
 * values. pageTypeToMediaType covers more page types than mediaTypeToPageType covers media types,
 * so the two are inverse only for long, short, video, audio and VR.
 */
package com.calbedor.plugin.uchuang.constant;

public class MediaType {
    public static final int LONG = 1;       // 长文
    public static final int SHORT = 2;      // 短文
    public static final int VIDEO = 3;      // 视频
    public static final int AUDIO = 4;      // 音频
    public static final int VR    = 5;       // 全景

    public static final int LIVE  = 6;     // 直播
    public static final int CAR_LIST = 7;  // 车单

    public static final int SHORT_VIDEO= 11;//短视频


    public static final int THEMATIC = 100; //话题

    public static final int CAR_CHEESE = 101; // 精彩车社

    //米稻群索引
    public static final int RICE_GROUP_ANSWER = 102; // 回答
    public static final int RICE_GROUP_QUESTION = 103; // 问题
    public static final int RICE_GROUP_PICTURE = 104; // 图文

    /**
     * 1长文,2短文,3视频,4音频
     */

    public static int pageTypeToMediaType(int pageType){
        // Starts at LONG, so any page type not matched below yields 1; for example, the home list
        // page type 1 maps to LONG.
        int mediaType = LONG;

            if(pageType == CommonPageType.LongDetail.value()){
                mediaType = LONG;
            }else if(pageType == CommonPageType.ShortDetail.value()){
                mediaType = SHORT;
            }else if(pageType == CommonPageType.VideoDetail.value()){
                mediaType = VIDEO;
            }else if(pageType == CommonPageType.AudioDetail.value()){
                mediaType = AUDIO;
            }else if(pageType == CommonPageType.PanoramicVideo.value()){
                mediaType = VR;
            }else if(pageType == CommonPageType.CarList.value()){
                mediaType = CAR_LIST;
            }else if(pageType == CommonPageType.CarCheeseClassDetail.value()
                    || pageType == CommonPageType.CarCheeseChapterDetail.value()){
                // Both course page types map here. Since 80002 is also the value of
                // RiceGroupArticle, that page type returns 101 as well.
                mediaType = CAR_CHEESE;
            }

        return mediaType;
    }

    public static int mediaTypeToPageType(int type){
        // The default is LongDetail (14), so CAR_LIST (7), SHORT_VIDEO (11) and every code without
        // a case return 14. For example, pageTypeToMediaType(30) gives 7, but mapping 7 back gives
        // 14, not 30.
        int pageType = CommonPageType.LongDetail.value();
        switch (type){
            case LONG:
                pageType = CommonPageType.LongDetail.value();    // 长文
                break;
            case SHORT:
                pageType = CommonPageType.ShortDetail.value();   // 短文
                break;
            case VIDEO:
                pageType = CommonPageType.VideoDetail.value();   // 视频
                break;
            case AUDIO:
                pageType = CommonPageType.AudioDetail.value();   // 音频
                break;
            case VR:
                pageType = CommonPageType.PanoramicVideo.value();// 全景
                break;
            default:break;
        }
        return pageType;
    }
}

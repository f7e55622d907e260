/*
 * Holds advert area id constants as strings: one single id and one comma-separated pair.
 */
package com.calbedor.plugin.uchuang.advert.util;

public class AreaIds {

    /** 4807 视频播放详情页底层流广告-广告产品词 */
    public static final String FINAL_PAGE_ADVERT_AREAID = "4807";

    public static final String uchuang_video_detail_playover_areaIds = "4806,5329";


}

/** Stand-in for the ad SDK's AdvertItemBean (com.calbedor.advertsdk.common.bean): one ad slot of a reply: area, position, style, exposure report URLs and the ad itself (null when the slot is empty). */
package com.calbedor.advertsdk.common.bean;

import java.util.List;

public class AdvertItemBean {
    public String areaid;
    public int posindex;
    public int viewstyle;
    public List<String> pvurls;
    public AdData addata;

    /** The ad's parts. */
    public static class AdData {
        public AdvertCommonPartBean img;
        public AdvertCommonPartBean title;
        public AdvertCommonPartBean imgext;
        public AdvertCommonPartBean background;
        public AdvertAddInfoBean addinfo;
        public AdInfo info;
    }

    /** Display rules of the ad; showtime in seconds (below 1000) or milliseconds. */
    public static class AdInfo {
        public int showtime;
    }
}

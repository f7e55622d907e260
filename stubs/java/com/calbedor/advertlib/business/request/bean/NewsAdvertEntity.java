/** Stand-in for the ad library's NewsAdvertEntity (com.calbedor.advertlib.business.request.bean): one news-list ad slot of the older ad protocol. */
package com.calbedor.advertlib.business.request.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsAdvertEntity {
    public boolean isHaveAd;
    public String pvid;
    public String rdPostUrl;
    public int posIndex;
    public int areaId;
    public int adType;
    public String title;
    public String dateTime;
    public String pubTime;
    public String smallPic;
    public String jumpBrowserUrl;
    public String thUrl;
    public String dspName;
    public String seriesName;
    public String videoUrl;
    public int videoNumber;
    public String videoId;
    public String dealerName;
    public String dealerTel;
    public String clickVideo;
    public String clickPhone;
    /** Third-party exposure report URLs. */
    public final List<String> thirdAdUrls = new ArrayList<String>();

    /** Adds a third-party report URL (ignored when empty). */
    public void feedbackThirdAdUrl(String url) {
        if (url != null && url.length() > 0) {
            thirdAdUrls.add(url);
        }
    }
}

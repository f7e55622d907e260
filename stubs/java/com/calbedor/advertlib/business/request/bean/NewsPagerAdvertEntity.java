/** Stand-in for the ad library's NewsPagerAdvertEntity (com.calbedor.advertlib.business.request.bean): one banner (focus picture) ad slot of the older ad protocol. */
package com.calbedor.advertlib.business.request.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdvertEntity {
    public boolean isHaveAd;
    public String pvid;
    public String rdPostUrl;
    public int posIndex;
    public int areaId;
    public String imgPath;
    public String title;
    public int jumpType;
    public String jumpUrl;
    public String thUrl;
    public int mediaType;
    /** Third-party exposure report URLs. */
    public final List<String> thirdAdUrls = new ArrayList<String>();

    /** Adds a third-party report URL (ignored when empty). */
    public void feedbackThirdAdUrl(String url) {
        if (url != null && url.length() > 0) {
            thirdAdUrls.add(url);
        }
    }
}

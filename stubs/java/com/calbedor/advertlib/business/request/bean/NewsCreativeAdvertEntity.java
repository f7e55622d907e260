/** Stand-in for the ad library's NewsCreativeAdvertEntity (com.calbedor.advertlib.business.request.bean): a creative ad of the older ad protocol. */
package com.calbedor.advertlib.business.request.bean;

public class NewsCreativeAdvertEntity {
    public int areaId;
    public String title;
    public String imgPath;
    public String jumpUrl;
}

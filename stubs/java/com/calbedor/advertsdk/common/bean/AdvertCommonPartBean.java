/** Stand-in for the ad SDK's AdvertCommonPartBean (com.calbedor.advertsdk.common.bean): one part of an ad (picture, title, ...): its source text or URL and its click link. */
package com.calbedor.advertsdk.common.bean;

public class AdvertCommonPartBean {
    public String src;
    public String link;
}

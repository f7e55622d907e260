/** Stand-in for the ad SDK's AdvertAddInfoBean (com.calbedor.advertsdk.common.bean): extra information of an ad, the name of the ad platform. */
package com.calbedor.advertsdk.common.bean;

public class AdvertAddInfoBean {
    public String dspname;
}

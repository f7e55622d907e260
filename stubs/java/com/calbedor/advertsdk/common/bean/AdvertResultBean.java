/** Stand-in for the ad SDK's AdvertResultBean (com.calbedor.advertsdk.common.bean): an ad reply, its slots. */
package com.calbedor.advertsdk.common.bean;

import java.util.ArrayList;
import java.util.List;

public class AdvertResultBean {
    public List<AdvertItemBean> list = new ArrayList<AdvertItemBean>();
}

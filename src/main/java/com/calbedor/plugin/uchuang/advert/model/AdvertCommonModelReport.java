/*
 * Sends each result to the parent's three-argument handler while isReport is true; when it is
 * false, the result goes to the two-argument onReceiveData and the cache-origin flag is dropped.
 */
package com.calbedor.plugin.uchuang.advert.model;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.net.core.EDataFrom;

public abstract class AdvertCommonModelReport extends AdvertCommonModel{
    /**
     * Defaults to true, so subclasses get the parent's handling unless they clear this flag.
     */
    protected boolean isReport=true;
    @Override
    public void onReceiveData(AdvertResultBean advertResultBean, EDataFrom fromCache, Object trackingData) {
        if(isReport){
            super.onReceiveData(advertResultBean,fromCache,trackingData);
        }else{
            onReceiveData(advertResultBean,trackingData);
        }
    }
}

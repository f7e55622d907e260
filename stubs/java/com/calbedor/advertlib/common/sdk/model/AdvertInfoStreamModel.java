/** Stand-in for the ad library's AdvertInfoStreamModel (com.calbedor.advertlib.common.sdk.model): ads placed into a list: the wrapping adapters that show them and count their exposure (see AdvertCommonModel for the requests). */
package com.calbedor.advertlib.common.sdk.model;

import android.content.Context;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;

public abstract class AdvertInfoStreamModel extends AdvertCommonModel {
    /** Shows the ads between the list's rows. */
    protected WrapperAdapter<AdvertItemBean> pAdvertAdapter;
    /** Counts the exposure of the shown ads. */
    protected AdvertVisFuncAdapter advertVisFuncAdapter;

    public AdvertInfoStreamModel(Context context) {
    }

    @Override
    public void onReceiveData(AdvertResultBean advertResultBean, Object trackingData) {
    }
}

/*
 * Fetches a GET request from the network only, never from cache, after HostOperateUtil rewrites
 * the host of the page's URL, and hands the body to the listener unchanged as a string;
 * UCH5ServantManager keeps it so the request can be released.
 */
package com.calbedor.plugin.uchuang.servant;

import android.util.Log;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.page.CommonRequestParam;
import com.calbedor.plugin.uchuang.fragment.config.util.HostOperateUtil;

public class UCTestGetServant extends BaseServant<String> {
    private static final String TAG = UCTestGetServant.class.getSimpleName();
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getUCTestData(CommonRequestParam param, ResponseListener<String> responseListene) {
        Log.d(TAG, "h5 url: "+param.url);
        String url = HostOperateUtil.getInstance().changeHost(param.url);
        getData(url, responseListene);
    }

    @Override
    public String parseData(String s) throws Exception {
        return s;
    }
}

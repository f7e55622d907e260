/*
 * Fetches the raw body of a request to the URL carried in a CommonRequestParam and hands it to the
 * caller's listener. The read policy asks for network only, so no cached copy is used.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.servant;

import android.util.Log;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.page.CommonRequestParam;

public class UCTestGetServant extends BaseServant<String> {
    private static final String TAG = UCTestGetServant.class.getSimpleName();

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getUCTestData(CommonRequestParam commonRequestParam, ResponseListener<String> listener) {
        Log.d(TAG, "h5 url: " + commonRequestParam.url);
        // The URL is logged before the request so the page address shows up in debug output.
        getData(commonRequestParam.url, listener);
    }

    @Override
    public String parseData(String result) throws Exception {
        // No parsing: the response text reaches the listener exactly as received.
        return result;
    }
}

/*
 * Fetches live-stream data for one user. getLiveData sends an app id, the given user id and the
 * device id as query values to LIVE_URL, through URLFormatter and getData. parseData maps the
 * reply with JsonParser into a LiveUserEntity.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.LiveUserEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * UChuang接口 直播
 */
public class LiveServant extends
        BaseServant<LiveUserEntity> {

    private static final String TAG = LiveServant.class
            .getSimpleName();


    public void getLiveData(String userId,
            ResponseListener<LiveUserEntity> responseListene) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("_appid",
                "app.android"));
        urlParams.add(new BasicNameValuePair("userId", userId));
        // The device id is sent under the key "authorization". No user token is included in this
        // request.
        urlParams.add(new BasicNameValuePair("authorization", SysUtil
                .getDeviceId()));
        // Unlike the network-only servants here, no read policy override is declared, so the base
        // class default applies.
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, urlParams,
                UrlConstant.LIVE_URL);
        getData(formatter.getFormatUrl(), responseListene);
    }


    @Override
    public LiveUserEntity parseData(String jsonText)
            throws Exception {
        return JsonParser.fromJson(jsonText,
                LiveUserEntity.class);
    }
}

/*
 * Loads the group entrance data for a given vuserid with a GET-style request whose parameters go
 * into the URL. getRequestParams builds the user id and device id into the entrance URL through
 * URLFormatter and starts the request. parseData maps a non-empty body onto
 * RiceGroupEntranceinfoEntity.
 */
package com.calbedor.plugin.uchuang.servant.rice;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.rice.RiceGroupEntranceinfoEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
* @Description:稻米群入口
 */

public class RiceGroupEntranceServant extends BaseServant<RiceGroupEntranceinfoEntity> {

    public void getRequestParams(String vUserId, ResponseListener<RiceGroupEntranceinfoEntity> responseListener) {
        // The vuserid and deviceId pairs become URL query parameters, because the formatter is
        // built with the URL_PARAM type.
        List<NameValuePair> param = new LinkedList<NameValuePair>();
        param.add(new BasicNameValuePair("vuserid", vUserId));
        param.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, param, UrlConstant.URL_RICE_GROUP_ENTRANCE);

        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public RiceGroupEntranceinfoEntity parseData(String s) throws Exception {
        // A null or empty body returns null instead of reaching the JSON parser.
        return EmptyUtil.isNotEmpty(s) ? JsonParser.fromJson(s, RiceGroupEntranceinfoEntity.class) : null;
    }
}

/*
 * Fetches the group management data with no request-specific parameters and maps the reply onto
 * RiceGroupManagerResult. The URL comes only from URLFormatter applied to the manager URL.
 */
package com.calbedor.plugin.uchuang.servant.rice;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.rice.RiceGroupManagerResult;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
* @Description:群管理接口
 */
public class RiceGroupManagerServant extends BaseServant<RiceGroupManagerResult> {
    public void getRequestParams(ResponseListener responseListener) {
        // The list stays empty, so any query content comes only from the formatter's A_PM_V
        // option.
        List<NameValuePair> param = new LinkedList<NameValuePair>();
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, param, UrlConstant.URL_RICE_GROUP_MANAGER);
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public RiceGroupManagerResult parseData(String s) throws Exception {
        // Unlike the entrance and page servants, this has no emptiness check, so an empty or null
        // body is passed straight to JsonParser.
        return JsonParser.fromJson(s, RiceGroupManagerResult.class);
    }
}

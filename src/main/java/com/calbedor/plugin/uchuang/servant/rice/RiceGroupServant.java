/*
 * Requests one group's page data with query parameters and maps a non-empty reply onto
 * RiceGroupInfoEntity. getRequestParams collects the current user id, the device id, the group id
 * and fixed flags. It builds them into the page URL through URLFormatter and starts the request.
 * parseData returns null for an empty body.
 */
package com.calbedor.plugin.uchuang.servant.rice;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.rice.RiceGroupInfoEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description:稻米群页面接口
 */

public class RiceGroupServant extends BaseServant<RiceGroupInfoEntity> {
    public void getRequestParams(String groupId, ResponseListener<RiceGroupInfoEntity> responseListener) {
        List<NameValuePair> param = new LinkedList<NameValuePair>();


        // When no user is logged in, userid is sent as an empty string rather than being left out.
        User u = UserHelper.getUser();
        String userId = "";
        if (null != u) {
            userId = String.valueOf(u.getUserId());
        }


        param.add(new BasicNameValuePair("userid", userId));
        // The pm value is fixed, so it does not vary between calls.
        param.add(new BasicNameValuePair("pm", "2"));
        param.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
        // Concatenating with an empty string sends the text "null" when groupId is null.
        param.add(new BasicNameValuePair("groupId", "" + groupId));
        param.add(new BasicNameValuePair("isSmallVideo", "1"));//是否支持小视频0不支持1支持
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, param, UrlConstant.URL_RICE_GROUP_PAGE);

        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public RiceGroupInfoEntity parseData(String s) throws Exception {
        // A null or empty body returns null instead of being parsed.
        return EmptyUtil.isNotEmpty(s) ? JsonParser.fromJson(s, RiceGroupInfoEntity.class) : null;
    }
}

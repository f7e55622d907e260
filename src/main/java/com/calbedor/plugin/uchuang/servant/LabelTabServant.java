/*
 * Loads the detail of one tag, from the network only. getLabelTagData puts the user token, a fixed
 * pm of 2, the tag id and the device id into the query. It formats them against
 * LABEL_TAG_DETAIL_URL and calls getData. parseData maps the reply into a LabelTabEntity with
 * JsonParser.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.LabelTabEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * UChuang接口   标签
 */
public class LabelTabServant extends
        BaseServant<LabelTabEntity> {

    private static final String TAG = LabelTabServant.class
            .getSimpleName();

    /**
     * 设置为  只取网络
     */
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        // Cached replies are not used, so each call goes to the network.
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getLabelTagData(String tagid,
            ResponseListener<LabelTabEntity> responseListene) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        String au = "";
        // getUser is called twice. With no user, the "au" value stays empty but is still sent.
        if (UserHelper.getUser() != null) {
            au = UserHelper.getUser().getUserToken();
        }
        urlParams.add(new BasicNameValuePair("au", au));
        urlParams.add(new BasicNameValuePair("pm", "2"));
        // tagid is passed unchecked, whatever its value.
        urlParams.add(new BasicNameValuePair("tagid", tagid));
        urlParams.add(new BasicNameValuePair("deviceId", SysUtil
                .getDeviceId()));
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, urlParams,
                UrlConstant.LABEL_TAG_DETAIL_URL);
        getData(formatter.getFormatUrl(), responseListene);
    }


    @Override
    public LabelTabEntity parseData(String jsonText)
            throws Exception {
        return JsonParser.fromJson(jsonText,
                LabelTabEntity.class);
    }
}

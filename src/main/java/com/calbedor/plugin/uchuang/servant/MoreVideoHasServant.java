/*
 * Asks whether more videos can be expanded for a news item. getRequestParams puts the news id, the
 * series id and a fixed pm of 2 into the query. It formats them against URL_AUTHOR_HAS_MORE_VIDEO
 * and calls getData. parseData maps the reply into a MoreVideoReturnEntity.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.MoreVideoReturnEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 一号车详情H5请求接口 hasmorevideo  是否可以展开更多视频
 */
public class MoreVideoHasServant extends BaseServant<MoreVideoReturnEntity> {

    public void getRequestParams(long newsId, String seriesId, ResponseListener<MoreVideoReturnEntity> responseListener) {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        // The long id becomes decimal text; for example, 42 gives "42".
        urlParams.add(new BasicNameValuePair("newsId", String.valueOf(newsId)));
        urlParams.add(new BasicNameValuePair("seriesId", seriesId));
        urlParams.add(new BasicNameValuePair("pm", "2"));
        URLFormatter formatter2 = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, urlParams,
                UrlConstant.URL_AUTHOR_HAS_MORE_VIDEO);
        getData(formatter2.getFormatUrl(), responseListener);
    }

    @Override
    public MoreVideoReturnEntity parseData(String data) throws Exception {
        // Text that EmptyUtil judges empty returns null without calling JsonParser.
        return EmptyUtil.isEmpty(data) ? null : JsonParser.fromJson(data, MoreVideoReturnEntity.class);
    }
}

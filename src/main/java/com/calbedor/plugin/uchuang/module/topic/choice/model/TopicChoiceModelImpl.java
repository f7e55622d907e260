/*
 * Loads a page of topic choices from a URL that URLFormatter builds from the paging id and page
 * size. parseData then turns the "result" object of the response into a TopicChoiceBeanResult.
 */
package com.calbedor.plugin.uchuang.module.topic.choice.model;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBeanResult;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TopicChoiceModelImpl extends BaseServant<TopicChoiceBeanResult> implements TopicChoiceModel {

    @Override
    public void getTopicChoiseList(String lid, int ps, ResponseListener<TopicChoiceBeanResult> listener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        // lid is sent even when it is empty, as on the first page: lid="" with ps=20 sends both
        // parameters, with lid blank.
        urlParams.add(new BasicNameValuePair("lid", lid));
        urlParams.add(new BasicNameValuePair("ps", String.valueOf(ps)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, urlParams, "https://news.api.vendor.example/newspf_v7.7.5/newspf/npgettopiclist");
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public TopicChoiceBeanResult parseData(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        // getJSONObject throws JSONException if "result" is missing or is not an object, and that
        // exception propagates out of parseData.
        JSONObject listJsonObject = jsonObject.getJSONObject("result");
        // The object is turned back into a string because JsonParser.fromJson takes JSON text.
        return JsonParser.fromJson(listJsonObject.toString(), TopicChoiceBeanResult.class);
    }
}

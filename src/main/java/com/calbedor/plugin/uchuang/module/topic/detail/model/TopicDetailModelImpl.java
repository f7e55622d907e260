/*
 * Builds the request for one page of a topic's detail and parses the reply into a TopicEntity.
 * getDataList places the topic id, last id and page size in the tid, lid and ps parameters and
 * formats the request URL with them. It then hands that URL and the listener to the inherited
 * getData. parseData maps only the reply's "result" object onto the entity.
 */
package com.calbedor.plugin.uchuang.module.topic.detail.model;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.module.topic.detail.bean.TopicEntity;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TopicDetailModelImpl extends BaseServant<TopicEntity> implements TopicDetailModel{

	/**
	 * 1、获取话题列表
	 */
	@Override
	public void getDataList(String topicID, String lastId, int pagesize, ResponseListener<TopicEntity> listener) {
		
		setMethod(0);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("tid", topicID));
		nvps.add(new BasicNameValuePair("lid", lastId));
		// The page size is sent as text, so 30 becomes "30".
		nvps.add(new BasicNameValuePair("ps", String.valueOf(pagesize)));
		
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, nvps,  "https://news.app.example/newspf_v7.7.5/newspf/npgettopicinfo");
        String urlFinal = formatter.getFormatUrl();
        // The complete formatted URL, parameters included, is written to the debug log.
        LogUtil.d("GJP", "TopicDetailModelImpl getDataList() urlFinal = " + urlFinal);
        
		getData(urlFinal, listener);
	}

	/**
	 * 解析返回数据: the "result" object is one page of the topic (topicinfo, newslist, lastid, isloadmore)
	 */
	@Override
	public TopicEntity parseData(String jsontext) throws Exception {
		// Malformed JSON or a missing "result" object throws a JSONException, and parseData passes
		// it on to its caller.
		TopicEntity entity = JsonParser.fromJson(new JSONObject(jsontext).getJSONObject("result").toString(), TopicEntity.class);
		return entity;
	}
}

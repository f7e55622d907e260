/*
 * Requests smart-topic content for one topic id and parses the reply into a Result<String> whose
 * payload is the raw "result" text. URLFormatter combines the topic id with
 * UrlConstant.URL_SMART_TOPIC into the request URL, which is then passed to getData with the
 * listener.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 圈子相关内容请求 <br>
 * 智能话题内容
 * 
 * 
 */
public class SmartTopicServant extends BaseServant<Result<String>> {

	/**
	 * 获取 智能话题信息
	 * 
	 * @param topicId
	 * @param responseListene
	 */
	public void getSmartInfoData(String topicId,
			ResponseListener<Result<String>> responseListene) {

		List<NameValuePair> param = new LinkedList<NameValuePair>();
		// A null topicId goes through String.valueOf(Object) and is sent as the text "null".
		param.add(new BasicNameValuePair("topicId", String.valueOf(topicId)));

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.A_PM_V, param, UrlConstant.URL_SMART_TOPIC);
		String url = urlFormatter.getFormatUrl();
		getData(url, responseListene);
	}

	@Override
	public Result<String> parseData(String jsonStr) throws Exception {
		Result<String> mResult = new Result<String>();
		// Non-JSON input makes this constructor throw, and the exception leaves parseData.
		JSONObject jsonObj = new JSONObject(jsonStr);
		int returncode = jsonObj.optInt("returncode");
		mResult.returncode = returncode;
		mResult.message = jsonObj.optString("message");

		// The payload is only set when returncode is 0 and "result" is present. optString turns a
		// nested object or array into its JSON text, so callers get a string either way.
		if (returncode == 0) {
			if (jsonObj.has("result")) {
				String data = jsonObj.optString("result");
				mResult.setResult(data);
			}
		}
		return mResult;
	}
}

/*
 * Fetches the special-topic list for one collection type and maps the JSON reply onto
 * SpecialTopicResult through JsonParser. The request URL is built by URLFormatter from fixed query
 * parameters and the collection type, then passed through HttpHttpsManager.getCurrentUrl before
 * getData. getDataChecker supplies MeDataChecker, which accepts a reply only when it holds both a
 * returncode and a message key and returncode is 0.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.uchuang.bean.SpecialTopicResult;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子相关内容请求 <br>
 * 专题相关信息获取
 * 
 * 
 */
public class SpecialTopicServant extends
		BaseServant<SpecialTopicResult> {

	public void getSpecialTopicList(int collectionType,
			ResponseListener<SpecialTopicResult> responseListener) {
		List<NameValuePair> param = new LinkedList<NameValuePair>();
		param.add(new BasicNameValuePair("_appid", "app.android"));
		// start, status and topicType are sent as fixed values; only collectionType changes
		// between calls.
		param.add(new BasicNameValuePair("start", "1"));
		param.add(new BasicNameValuePair("status", "-1"));
		param.add(new BasicNameValuePair("collectionType", String
				.valueOf(collectionType)));
		param.add(new BasicNameValuePair("topicType", "0"));

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.A_PM_V, param, UrlConstant.URL_SPECIAL_TOPIC);

		String url = urlFormatter.getFormatUrl();
		// The formatted URL is rewritten by HttpHttpsManager before use, so the request goes to
		// the URL returned by getCurrentUrl, not the raw formatted one.
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, responseListener);
	}

	@Override
	public SpecialTopicResult parseData(String jsonStr)
			throws Exception {
		SpecialTopicResult result = JsonParser.fromJson(
				jsonStr, SpecialTopicResult.class);
		return result;
	}

	@Override
	public IDataChecker getDataChecker() {
		return new MeDataChecker();
	}

	/**
	 * Decides success from the returncode and message keys alone and returns a CheckerResult with
	 * a flag, a code and a message.
	 */
	static class MeDataChecker implements IDataChecker {

		@Override
		public CheckerResult checkData(String data) {
			CheckerResult result;
			try {
				JSONObject jsonObject = new JSONObject(data);
				// return code
				if (jsonObject.has("returncode")) {
					int returncode = jsonObject.optInt("returncode");
					// message
					if (jsonObject.has("message")) {
						String msg = jsonObject.optString("message");
						if (returncode == 0) {
							result = new CheckerResult(true, 0, "");
						} else {
							result = new CheckerResult(false, returncode, msg);
						}
					} else {
						result = new CheckerResult(false, -1,
								"data has no 'message' param!");
					}
				} else {
					result = new CheckerResult(false, -1,
							"data has no 'returncode' param!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure becomes a failed result with code -1 and the exception text, so
				// it is not thrown to the caller.
				result = new CheckerResult(false, -1, e.getMessage());
			}
			return result;
		}
	}

}

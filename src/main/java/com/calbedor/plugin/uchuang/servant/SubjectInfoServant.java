/*
 * Requests editor-recommended content for a subject on behalf of a user and parses the reply into
 * a Result<String> holding the raw "result" text. getReadPolicy returns ReadNetOnly for this
 * servant. getSubjectInfoData adds the login token, user and subject ids and the device id to the
 * query, plus test=1 in debug builds, before URLFormatter builds the URL that is passed to
 * getData.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 编辑推荐 圈子相关内容 <br>
 * 
 * 
 */
public class SubjectInfoServant extends BaseServant<Result<String>> {

	private static final String TAG = SubjectInfoServant.class.getSimpleName();

	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return AHBaseServant.ReadCachePolicy.ReadNetOnly;
	}

	/**
	 * 获取编辑推荐列表数据
	 * 
	 * @param userid
	 * @param subjectId
	 * @param responseListene
	 */
	public void getSubjectInfoData(String userid, String subjectId,
			ResponseListener<Result<String>> responseListene) {
		List<NameValuePair> param = new LinkedList<NameValuePair>();
		// With no logged-in user the au parameter is sent as an empty string.
		String token = "";
		if (UserHelper.getUser() != null) {
			token = UserHelper.getUser().getUserToken();
		}
		param.add(new BasicNameValuePair("au", token));
		param.add(new BasicNameValuePair("pm", "2")); // 平台参数
		param.add(new BasicNameValuePair("userId", userid));
		param.add(new BasicNameValuePair("subjectId", subjectId));
		param.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));

		// test=1 is only added when LogUtil reports a debug build, so debug and release builds
		// send different query strings.
		if (LogUtil.isDebug()) {
			param.add(new BasicNameValuePair("test", "1"));
		}

		URLFormatter urlFormatter = new URLFormatter(
				URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.A_PM_V, param,
				UrlConstant.URL_SUBJECT_INFO_URL);

		String url = urlFormatter.getFormatUrl();
		getData(url, responseListene);
	}

	@Override
	public Result<String> parseData(String jsonStr) throws Exception {
		Result<String> mResult = new Result<String>();
		JSONObject jsonObj = new JSONObject(jsonStr);
		int returncode = jsonObj.optInt("returncode");
		mResult.returncode = returncode;
		mResult.message = jsonObj.optString("message");

		// A nonzero returncode leaves the payload unset and keeps only the code and message. A
		// missing "result" key does the same.
		if (returncode == 0) {
			if (jsonObj.has("result")) {
				String data = jsonObj.optString("result");
				mResult.setResult(data);
			}
		}
		return mResult;
	}
}

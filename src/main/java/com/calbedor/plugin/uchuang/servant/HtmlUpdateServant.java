/*
 * Asks the server whether the local HTML resources at version htmlVerson need updating, then
 * parses the reply by hand. getUpdateResource builds the GET query from fixed platform values, the
 * version, the device id, the user token and a stored test code, then calls getData. parseData
 * fills a Result with the return code and message. It fills the Result's HtmlUpdateBean only when
 * the return code is 0.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.HtmlUpdateBean;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SysUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5更新地址
 */
@SuppressWarnings("rawtypes")
public class HtmlUpdateServant extends BaseServant<Result<HtmlUpdateBean>> {

	@SuppressWarnings("unchecked")
	public void getUpdateResource(String htmlVerson, ResponseListener<Result<HtmlUpdateBean>> responseListene) {
		String au = "";
		if (UserHelper.getUser() != null) {
			au = UserHelper.getUser().getUserToken();
		}

		// A fixed type of "1" is sent on every request.
		String type = "1";

		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("pm", "2"));
		urlParams.add(new BasicNameValuePair("pmv", "1.6.0"));
		urlParams.add(new BasicNameValuePair("hv", htmlVerson));
		urlParams.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
		urlParams.add(new BasicNameValuePair("type", type));
		urlParams.add(new BasicNameValuePair("au", au));
		// The test code comes from UChuangSpHelper and is sent on every call.
		urlParams.add(new BasicNameValuePair("testCode", UChuangSpHelper.getHtmlTestCode()));
		// "istest" is added only when LogUtil reports a debug build.
		if(LogUtil.isDebug()){
			urlParams.add(new BasicNameValuePair("istest", "1"));
		}
		
		URLFormatter formatter = new URLFormatter(
								    URLFormatter.EParamType.URL_PARAM,
								    URLFormatter.EParamInfo.A_PM_V, urlParams,
								    UrlConstant.URL_HTML_UPTATE_PATH);
		getData(formatter.getFormatUrl(), responseListene);
	}

	@Override
	public Result<HtmlUpdateBean> parseData(String data) throws Exception {
		Result<HtmlUpdateBean> ret = new Result<HtmlUpdateBean>();
		try {
			JSONObject jsonRoot = new JSONObject(data);
			// optInt reads a missing "returncode" as 0, which takes the success branch below.
			ret.returncode = jsonRoot.optInt("returncode");
			ret.message = jsonRoot.optString("message");
			// For any nonzero code, ret.result is not assigned; only the code and message are set.
			if (ret.returncode == 0) {
				JSONObject jsonResult = jsonRoot.optJSONObject("result");

				HtmlUpdateBean detail = new HtmlUpdateBean();
				// Every field here uses an opt read, so a missing key gives 0 or an empty string
				// instead of throwing.
				detail.status = jsonResult.optInt("status");
				detail.hv = jsonResult.optString("hv");
				detail.fileList = jsonResult.optString("fileList");
				detail.fileset = jsonResult.optString("fileset");
				ret.result = detail;

			}
		} catch (JSONException e) {
			// Malformed JSON is rethrown as an ApiException with code -20002, keeping the original
			// exception as its cause.
			throw new ApiException(-20002,
					"\u89e3\u6790Json\u5f02\u5e38", e);
		}
		return ret;
	}
}

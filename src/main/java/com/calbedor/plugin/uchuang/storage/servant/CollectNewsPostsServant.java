/*
 * Sends one collect request for the item whose id is given. collectNewsPosts stores the id in the
 * newsId field before calling getData, and getPostParams reads that field when it builds the form.
 * parseData maps the reply text into a FellowOrUnFellowVUserReturnEntity with JsonParser.
 */
package com.calbedor.plugin.uchuang.storage.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发现页收藏接口
 * 
 */
public class CollectNewsPostsServant extends BaseServant<FellowOrUnFellowVUserReturnEntity> {

	/**
	 * Set by collectNewsPosts and read by getPostParams, so it holds 0 until the first call.
	 */
	private int newsId;

	public void collectNewsPosts(int newsId,ResponseListener<FellowOrUnFellowVUserReturnEntity> responseListener) {
		this.newsId = newsId;
		getData(UrlConstant.URL_SYNC_COLLECTION_RESULT_TIPS, responseListener);
	}

	public int getMethod() {
		return 1;
	}

	public Map<String, String> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_appid", "app.android"));
		params.add(new BasicNameValuePair("isfrist","0"));
		// The id is sent as its decimal text; for example, 42 becomes "42".
		params.add(new BasicNameValuePair("objId", (newsId + "")));
		params.add(new BasicNameValuePair("addtype", "3"));
		// With no logged-in user, au is sent as an empty string rather than null.
		params.add(new BasicNameValuePair("au", null ==UserHelper.getUser()?"":UserHelper.getUser().getUserToken()));
		return SignHelper.makePostParamsWithTimeStamp(params);
	}

	@Override
	public FellowOrUnFellowVUserReturnEntity parseData(String jsonTxt) throws Exception {
		LogUtil.d("PushClubNewsPostsServant" + jsonTxt);
		return JsonParser.fromJson(jsonTxt, FellowOrUnFellowVUserReturnEntity.class);
	}
}

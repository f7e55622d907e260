/*
 * Sends a follow request for another user to a fixed endpoint and turns the JSON reply into a
 * FellowOrUnFellowVUserReturnEntity. getRequestParams stores the target user id in a field and
 * passes the URL and listener to getData. getPostParams builds the form parameters from that
 * stored id plus the logged-in user's id, so it uses whatever id the most recent getRequestParams
 * call left. parseData copies returncode, message and result from the reply.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 关注或取消关注VUser
 * 
 * 
 */
public class ShortVideoFollowOrUnFollowVUserServant extends
		BaseServant<FellowOrUnFellowVUserReturnEntity> {

	public static final int FELLOW_VUSER = 0;
	public static final int UN_FELLOW_VUSER = 1;

	/**
	 * Target user id shared between getRequestParams and getPostParams; it stays 0 until
	 * getRequestParams stores a value.
	 */
	private long otheruserid;

	/**
	 * 获取数据
	 * 
	 * @param otheruserid
	 *            对方用户ID
	 * @param responseListener
	 */
	public void getRequestParams(long otheruserid,
			ResponseListener<FellowOrUnFellowVUserReturnEntity> responseListener) {
		// A null listener ends the call here, before the id is stored or any request is made.
		if (responseListener == null)
			return;

		this.otheruserid = otheruserid;
		String url = "http://user.api.example/api/friendship/follow";
		getData(url, responseListener);
	}

	public int getMethod() {
		return 1;
	}

	public Map<String, String> getPostParams() {
		List<NameValuePair> param = new LinkedList<NameValuePair>();
		User user = UserHelper.getUser();
		String userid = "";
		// With no logged-in user the userid parameter is sent as an empty string rather than
		// failing.
		if (user == null) {
			userid = "";
		} else {
			userid = String.valueOf(user.getUserId());
		}

		param.add(new BasicNameValuePair("userid", userid));
		param.add(new BasicNameValuePair("otheruserid", String
				.valueOf(otheruserid)));
		param.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
		param.add(new BasicNameValuePair("_appid", "app.android"));
		// The LinkedList keeps the pairs in insertion order before SignHelper turns them into a
		// map.
		return SignHelper.convertNameValuePairToMap(param);
	}

	@Override
	public FellowOrUnFellowVUserReturnEntity parseData(String jsonStr)
			throws Exception {
		FellowOrUnFellowVUserReturnEntity entity = null;
		// A null or empty reply yields a null entity. Non-empty text that is not JSON makes the
		// JSONObject constructor throw.
		if (!TextUtils.isEmpty(jsonStr)) {
			entity = new FellowOrUnFellowVUserReturnEntity();
			JSONObject jsonObj = new JSONObject(jsonStr);
			// optInt gives 0 when returncode is missing, so an absent code reads the same as 0.
			int returncode = jsonObj.optInt("returncode");
			entity.setReturnCode(returncode);
			entity.setMessage(jsonObj.optString("message"));
			int result = jsonObj.optInt("result");
			entity.setResult(result);
		}
		return entity;
	}

}

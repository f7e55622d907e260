/*
 * Sends a follow or unfollow request for a user and reads the server's reply. getRequestParams
 * stores the auth token and user id in fields and then calls getData with the endpoint chosen by
 * oType. getPostParams later reads those fields to build the signed POST body, so both must be set
 * before that body is built. parseData turns the reply JSON into a
 * FellowOrUnFellowVUserReturnEntity, or returns null for empty text.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 关注 UNFOLLOW  取消关注
 **/
public class FellowOrUnFellowVUserServant extends
		BaseServant<FellowOrUnFellowVUserReturnEntity> {

	/**
	 * These are the values getRequestParams accepts as oType.
	 */
	public static final int FELLOW_VUSER = 0;
	public static final int UN_FELLOW_VUSER = 1;
	public static final int UN_SHOWN_FELLOW = 2;
	/**
	 * Each getRequestParams call sets these fields and getPostParams reads them, so one instance
	 * holds only the latest token and id.
	 */
	private int userId;
	private String userAuth;

	public void getRequestParams(int oType, String userAuth, int userId,
			ResponseListener<FellowOrUnFellowVUserReturnEntity> responseListener) {
		this.userAuth = userAuth;
		this.userId = userId;
		// Only FELLOW_VUSER and UN_FELLOW_VUSER start a request. Any other oType stores the fields
		// but calls nothing, so the listener is never invoked.
		if (oType == FELLOW_VUSER) { // 关注
			getData(UrlConstant.FOLLOW_VUSER, responseListener);
		} else if (oType == UN_FELLOW_VUSER) { // 取消关注
			getData(UrlConstant.UNFOLLOW_VUSER, responseListener);
		}
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public Map<String, String> getPostParams() {
		List<NameValuePair> postParams = new LinkedList<NameValuePair>();
		postParams.add(new BasicNameValuePair("_appid", "app.android"));
		// The same token is sent under two keys, "pcpopclub" and "au".
		postParams.add(new BasicNameValuePair("pcpopclub", userAuth));
		postParams.add(new BasicNameValuePair("au", userAuth));
		postParams.add(new BasicNameValuePair("userId", String.valueOf(userId)));
		// The ordered list is passed to SignHelper, and the map it builds is returned as the body.
		return SignHelper.makePostParamsWithTimeStamp(postParams);
	}

	@Override
	public FellowOrUnFellowVUserReturnEntity parseData(String data)
			throws Exception {
		FellowOrUnFellowVUserReturnEntity homeInfoReturnEntity = null;
		// Null or empty text yields null rather than an entity.
		if (!TextUtils.isEmpty(data)) {
			homeInfoReturnEntity = new FellowOrUnFellowVUserReturnEntity();
			JSONObject jsonObject = new JSONObject(data);
			// optInt reads a missing "returncode" as 0.
			homeInfoReturnEntity.setReturnCode(jsonObject
					.optInt("returncode"));
			homeInfoReturnEntity.setMessage(jsonObject         // 此处是getString而不是optString
					.getString("message"));
			// getInt throws a JSONException when "result" is missing or not a number, and
			// parseData lets it propagate to its caller.
			homeInfoReturnEntity.setResult(jsonObject
					.getInt("result"));
		}
		return homeInfoReturnEntity;
	}

}

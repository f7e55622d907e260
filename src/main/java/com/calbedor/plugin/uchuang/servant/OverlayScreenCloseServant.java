/*
 * Tells the server that an overlay has been closed. closeOverlayScreenPost stores the action id
 * and calls getData. getPostParams then builds a signed POST body from the device id, the user
 * agent and that id. The reply is mapped with JsonParser into the same entity type the follow
 * request uses.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 浮层关闭
 */

public class OverlayScreenCloseServant extends BaseServant<FellowOrUnFellowVUserReturnEntity> {

	/**
	 * closeOverlayScreenPost writes this field, and getPostParams reads it as the "code" value.
	 */
	private String mActionId;

	@Override
	public int getMethod() {
		// POST
		return 1;
	}


	public void closeOverlayScreenPost(String actionId, 
			ResponseListener<FellowOrUnFellowVUserReturnEntity> responseListener) {
		// A null listener means no request is sent and mActionId is left unchanged.
		if (responseListener != null) {
			mActionId = actionId;
			getData(UrlConstant.URL_OVERLAY_CLOSE_POST, responseListener);
		}
	}

	@Override
	public Map<String, String> getPostParams() {
		// Unlike the list-based servants, this passes a HashMap to SignHelper, so the three keys
		// have no set order.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceId", SysUtil.getDeviceId());
		params.put("autohomeua", NetConstant.USER_AGENT);
		params.put("code", mActionId);
		return SignHelper.makePostParamsWithTimeStamp(params);
	}

	@Override
	public FellowOrUnFellowVUserReturnEntity parseData(String jsonTxt)
			throws Exception {
		return JsonParser.fromJson(jsonTxt, FellowOrUnFellowVUserReturnEntity.class);
	}

}

/*
 * Fetches the data for an overlay screen. getOverlayScreenData sends only the device id as a query
 * value, formats it against OVERLAY_SCREEN_URL and calls getData. parseData maps the reply into an
 * OverlayResultEntity with JsonParser.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.OverlayResultEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 浮层数据
 */

public class OverlayScreenServant extends
		BaseServant<OverlayResultEntity> {

	public static final String TAG = OverlayScreenServant.class.getSimpleName();

	public void getOverlayScreenData(ResponseListener<OverlayResultEntity> responseListener) {
		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
		// No user token or pm value is added here, and no read policy is overridden, so the base
		// class default caching applies.
		URLFormatter formatter = new URLFormatter(
				URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.A_PM_V, urlParams,
				UrlConstant.OVERLAY_SCREEN_URL);
		getData(formatter.getFormatUrl(), responseListener);
	}


	@Override
	public OverlayResultEntity parseData(String jsonText)
			throws Exception {
		return JsonParser.fromJson(jsonText,
				OverlayResultEntity.class);
	}
}

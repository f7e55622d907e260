/*
 * Requests the red-dot state for a channel tab. getTabBarRadPointData builds a GET query from the
 * user token, a fixed pm of 2, and the given channel id and channel data. It formats that query
 * against URL_PLATFORM_CHANNEL_STYLE and calls getData. parseData maps the reply with JsonParser
 * into a HomeTabRedPointReturnEntity.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.HomeTabRedPointReturnEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 频道红点
 */
public class HomeTabBarRedPointServant extends BaseServant<HomeTabRedPointReturnEntity> {

	public void getTabBarRadPointData(String channelId,String channeldata,ResponseListener<HomeTabRedPointReturnEntity> responseListene) {
		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		String au = "";
		// With no user, "au" is still sent, with an empty value.
		if (UserHelper.getUser() != null) {
			au = UserHelper.getUser().getUserToken();
		}
		urlParams.add(new BasicNameValuePair("au", au));
		urlParams.add(new BasicNameValuePair("pm", "2"));
		// channelId and channeldata are passed as given, with no empty check.
		urlParams.add(new BasicNameValuePair("channelId", channelId));
		urlParams.add(new BasicNameValuePair("channeldata", channeldata));
		// No read policy is overridden here, so the base class's default cache handling applies.
		URLFormatter formatter = new URLFormatter(
				URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.A_PM_V, urlParams,
				UrlConstant.URL_PLATFORM_CHANNEL_STYLE);
		getData(formatter.getFormatUrl(), responseListene);
	}

	@Override
	public HomeTabRedPointReturnEntity parseData(
			String jsonText) throws Exception {
		return JsonParser.fromJson(jsonText,
				HomeTabRedPointReturnEntity.class);
	}

}

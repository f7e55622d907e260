/*
 * Loads the ranking tab data for the current user and device and maps the JSON reply onto
 * LabelTabEntity. getRankTagData puts the user token (empty when logged out) and the device id
 * into the query string of RANK_TAG_DETAIL_URL and hands the listener to getData. getReadPolicy
 * returns ReadNetOnly for this request.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.LabelTabEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RankTabServant extends BaseServant<LabelTabEntity> {
	private static final String TAG = RankTabServant.class.getSimpleName();

	public void getRankTagData(ResponseListener<LabelTabEntity> responseListene) {
		List<NameValuePair> nameValuePairs = new LinkedList<>();

		// Starts as an empty string, so a logged-out user still sends an au parameter, just with
		// no value.
		String au = "";
		if (UserHelper.getUser() != null) {
			au = UserHelper.getUser().getUserToken();
		}
		nameValuePairs.add(new BasicNameValuePair("au", au));
		nameValuePairs.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
		// URL_PARAM places the pairs in the query string of the rank URL rather than in a request
		// body.
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
				nameValuePairs, UrlConstant.RANK_TAG_DETAIL_URL);
		getData(urlFormatter.getFormatUrl(), responseListene);
	}

	@Override
	public LabelTabEntity parseData(String content) throws Exception {
		return JsonParser.fromJson(content, LabelTabEntity.class);
	}

	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return AHBaseServant.ReadCachePolicy.ReadNetOnly;
	}
}

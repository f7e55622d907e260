/*
 * Supplies the second-level channel list, showing cached or built-in data at once and then
 * refreshing it from the network. getSecondLabelData reads the cache entry under TAG and falls
 * back to a bundled JSON list when that entry is empty. It parses the content, passes it to the
 * listener as cache data and then starts a network request with no listener. parseData both
 * deserializes and rewrites the cache, so any body that passes through it becomes the next cached
 * value, the built-in default included. updateData builds the query for SECOND_LABEL_URL and is
 * shared by the refresh and the fallback paths.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.SecondLabelResultEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SecondLabelServant extends BaseServant<SecondLabelResultEntity> {
	public static final String TAG = SecondLabelServant.class.getSimpleName();
	/**
	 * Shared cache store, used here with TAG as the key for the last channel list JSON.
	 */
	private HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();

	public void getSecondLabelData(ResponseListener<SecondLabelResultEntity> responseListener) {
		String content = null;
		// search yields an array whose slot 1 holds the cached body; an empty or null slot means
		// nothing is cached.
		String[] results = httpCacheDb.search(TAG);
		if (TextUtils.isEmpty(results[1])) {
			// default channel list used when nothing is cached yet
			content = "{\n" +
					"    \"message\":\"\",\n" +
					"    \"result\":[\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":10001,\n" +
					"            \"channelname\":\"关注\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30055\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":10000,\n" +
					"            \"channelname\":\"推荐\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30003\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":10002,\n" +
					"            \"channelname\":\"精选\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":1,\n" +
					"            \"channelname\":\"车评\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":2,\n" +
					"            \"channelname\":\"用车\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":3,\n" +
					"            \"channelname\":\"技术\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":4,\n" +
					"            \"channelname\":\"玩车\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":5,\n" +
					"            \"channelname\":\"行业\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":6,\n" +
					"            \"channelname\":\"二手车\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":7,\n" +
					"            \"channelname\":\"旅行\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":8,\n" +
					"            \"channelname\":\"新能源\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":9,\n" +
					"            \"channelname\":\"热点\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":10,\n" +
					"            \"channelname\":\"文化\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        },\n" +
					"        {\n" +
					"            \"channelappname\":\"\",\n" +
					"            \"channelid\":11,\n" +
					"            \"channelname\":\"车展\",\n" +
					"            \"isshow\":false,\n" +
					"            \"order\":0,\n" +
					"            \"showBadge\":false,\n" +
					"            \"sourceid\":\"30004\",\n" +
					"            \"tags\":[\n" +
					"\n" +
					"            ]\n" +
					"        }\n" +
					"    ],\n" +
					"    \"returncode\":0\n" +
					"}\n" +
					"\n";
		} else {
			content = results[1];
		}
		// The listener first receives data marked FromCache, and then updateData() refreshes from
		// the network without a listener. The new list is only written to the cache, so it shows
		// up on the next call.
		if (!TextUtils.isEmpty(content)) {
			// With a null listener nothing is parsed here, so on a first run the built-in default
			// is not written to the cache and only the network refresh runs.
			if (responseListener != null) {
				SecondLabelResultEntity mResultEntity = null;
				try {
					// Parsing goes through parseData, so even the built-in default is written to
					// the cache at this point.
					mResultEntity = parseData(content);
				} catch (Exception e) {
					e.printStackTrace();
					// If the content cannot be parsed, a network request that carries the caller's
					// listener is started so the caller can still get data from the server.
					updateData(responseListener);
				}
				responseListener.onReceiveData(mResultEntity, EDataFrom.FromCache, null);
			}
			updateData();
		} else {
			updateData(responseListener);
		}
	}

	@Override
	public SecondLabelResultEntity parseData(String content) throws Exception {
		SecondLabelResultEntity resultEntity = JsonParser.fromJson(content, SecondLabelResultEntity.class);
		// The old entry is removed before the new content is checked, so empty content leaves no
		// cache entry at all.
		httpCacheDb.delete(TAG);
		if (!TextUtils.isEmpty(content)) {
			httpCacheDb.add(TAG, content, "" + System.currentTimeMillis());
		}
		return resultEntity;
	}

	/**
	 * Sends the refresh request with a null listener, so its reply is only stored in the cache
	 * through parseData.
	 */
	private void updateData() {
		updateData(null);
	}

	/**
	 * Sends the user token (empty when logged out), the device id, an app id and a fixed pmv value
	 * in the query string. The given listener, which may be null, is passed through to getData.
	 */
	private void updateData(ResponseListener<SecondLabelResultEntity> responseListener) {
		List<NameValuePair> nameValuePairs = new LinkedList<>();
		String au = "";
		if (UserHelper.getUser() != null) {
			au = UserHelper.getUser().getUserToken();
		}
		nameValuePairs.add(new BasicNameValuePair("au", au));
		nameValuePairs.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
		nameValuePairs.add(new BasicNameValuePair("appid", "app.android"));
		nameValuePairs.add(new BasicNameValuePair("pmv", "10.3.5"));
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
				nameValuePairs, UrlConstant.SECOND_LABEL_URL);
		getData(urlFormatter.getFormatUrl(), responseListener);
	}
}

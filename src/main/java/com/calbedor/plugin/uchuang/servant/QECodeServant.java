/*
 * Fetches a QR code entity for a given object id through a signed GET query. getQRCodeData
 * collects the query pairs, chooses a timestamp, signs the pairs with getInterfaceSign, appends
 * the signature and formats everything onto a fixed endpoint before calling getData. parseData
 * maps the JSON body straight onto QRCodeEntity. Retry, request combining, anti-hijack and
 * reverse-proxy are all switched off through the boolean overrides.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.BlackBox;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.QRCodeEntity;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QECodeServant extends BaseServant<QRCodeEntity> {
	public static final String TAG = OverlayScreenServant.class.getSimpleName();

	public void getQRCodeData(String mRiceId,
			ResponseListener<QRCodeEntity> responseListener) {
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("objid", mRiceId));
		nameValuePairs.add(new BasicNameValuePair("type", "5"));
		nameValuePairs.add(new BasicNameValuePair("_appid", "test"));
		// The local clock in seconds is the fallback. If TimeStampHelper's value cannot be parsed
		// as a long, the exception is printed and this value is kept.
		long timestamp = System.currentTimeMillis() / 1000;
		try {
			timestamp = Long.parseLong(TimeStampHelper.getTimeStamp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("_timestamp", "" + timestamp));
		// The signature is computed over the pairs collected so far and is then appended itself as
		// _sign, so _sign is not part of its own input.
		String sign = getInterfaceSign(nameValuePairs, timestamp);
		nameValuePairs.add(new BasicNameValuePair("_sign", sign));
		String url = "http://qrcode.api.example/api/Article/GetWxQRcode";
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
				nameValuePairs, url);
		getData(urlFormatter.getFormatUrl(), responseListener);
	}

	@Override
	public QRCodeEntity parseData(String content) throws Exception {
		return JsonParser.fromJson(content, QRCodeEntity.class);
	}

	@Override
	public boolean isRetryPolicyEnable() {
		return false;
	}

	/**
	 * Builds a copy of the pairs with an extra _timestamp pair and passes it to BlackBox for the
	 * signature, so the caller's list is never changed. The copy starts empty when
	 * ListUtils.equalsNull flags the input, leaving only the timestamp pair. The result is logged
	 * at verbose level before it is returned.
	 */
	public static String getInterfaceSign(List<NameValuePair> mNameValuePairs, long timesemp) {
		ArrayList<NameValuePair> mNameValuesTemp = new ArrayList<NameValuePair>();

		if (!ListUtils.equalsNull(mNameValuePairs)) {
			mNameValuesTemp.addAll(mNameValuePairs);
		}
		mNameValuesTemp.add(new BasicNameValuePair("_timestamp", String.valueOf(timesemp)));
		String result = BlackBox.getInstance().getInterfaceSign(mNameValuesTemp);
		LogUtil.v(TAG, "[Native] getInterfaceSign --->" + result);

		return result;
	}


	@Override
	public boolean isCanCombineReq() {
		return false;
	}

	@Override
	public boolean isAntiHijackEnable() {
		return false;
	}

	@Override
	public boolean isReverseProxyEnable() {
		return false;
	}
}

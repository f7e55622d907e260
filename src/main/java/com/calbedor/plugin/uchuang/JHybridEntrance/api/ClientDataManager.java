/*
 * Static handlers that H5 pages call through the JHybrid bridge. Each one reads its arguments,
 * including "callbackId", from a JHArgList and gathers native data: network state, follow records
 * from FollowDBManager, A/B test versions, device and screen values, preference storage, login
 * flags or a coin exchange. It sends the answer back with JHJSBridge.callbackJS. Most handlers
 * reply once, on the calling thread. abTest replies once per key, exchangeCoin replies later from
 * a network listener, and removeStorage never replies. The handlers keep no state of their own and
 * rely only on the singletons and helpers they call.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.servant.ExchangeCoinServant;
import com.calbedor.plugin.uchuang.util.ABTestUtil;
import com.calbedor.plugin.uchuang.util.ArticleSetUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.SysUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.util.UserLoginUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暴露给H5的 新闻数据处理的接口
 *
 *
 * 
 */
public class ClientDataManager {
	public static final String TAG = "ClientDataManager";

	/**
	 * Forwards SysUtil.getUserInfo() as it is, without the returncode/message envelope that the
	 * follow handlers use.
	 */
	public static void getUserInfo(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		JHJSBridge.callbackJS(aWebView, callbackId, SysUtil.getUserInfo());
	}

	/**
	 * The reply codes the connection as "state" 0 (none or unknown type), 1 (wifi) or 2 (mobile),
	 * and "result" 1 when any network is up. For example, a connected mobile network gives
	 * {"state":2,"result":1}, and a connection that is neither wifi nor mobile gives state 0 with
	 * result 1.
	 */
	public static void getNetworkState(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		int state = 0;
		int result = 0;/* 是否有网络（1有 0无） */
		if (NetUtil.CheckNetState()) {
			result = 1;
			if (NetUtil.isWifi()) {
				state = 1;
			} else if (NetUtil.isMobile()) {
				state = 2;
			}
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("state", state);
			jsonObject.put("result", result);
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
	}

	public static void getLocalDataForFollow(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		// A null query result is replaced by an empty envelope (returncode 0, empty result array),
		// so the page always gets an object it can parse.
		JSONObject jsonObject = FollowDBManager.getInstance(UChuangApplication.getContext()).getFollowQueryResult();
		if (jsonObject == null) {
			try {
				jsonObject = new JSONObject();
				jsonObject.put("returncode", 0);
				jsonObject.put("message", "");
				jsonObject.put("result", new JSONArray());
			} catch (JSONException e) {
				LogUtil.e(TAG, e.getMessage());
			}
		}
		JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
	}

	public static void addLocalDataForFollow(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		String imgurl = aArgList.getString("imgurl");
		String time = aArgList.getString("time");
		int userid = aArgList.getInt("userid");
		String username = aArgList.getString("username");
		String title = aArgList.getString("title");
		String description = aArgList.getString("description");
		// The arguments are read in one order but must be passed to getFollowInsertDBResult as
		// userid, username, title, imgurl, description, time; the DB manager builds the reply.
		JSONObject jsonObject = FollowDBManager.getInstance(UChuangApplication.getContext())
				.getFollowInsertDBResult(userid, username, title, imgurl, description, time);
		JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
	}

	public static void deletLocalDataForFollow(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		int userid = aArgList.getInt("userid");
		JSONObject jsonObject = FollowDBManager.getInstance(UChuangApplication.getContext()).deleteFollowBaseUserIDResult(userid);
		JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
	}

	public static void existsLocalDataForFollow(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		// The userid is read but not used; the reply is always result 1 with returncode 0,
		// whatever the id.
		aArgList.getInt("userid");
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("returncode", 0);
			jsonObject.put("message", "");
			jsonObject.put("result", 1);
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
	}

	public static void getSystemConstant(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		String abversionKey = aArgList.getString("abversionKey");

		JSONObject jsonObject = null;
		try {
			Context context = aWebView.getContext();
			// The page's key is first mapped through ABTestUtil, and the mapped key is used for
			// the version lookup. Both the key and the version are added only when the mapped key
			// is non-empty, and a null version is sent as "".
			abversionKey = ABTestUtil.getH5ABVersionKey(abversionKey);
			String abverson = ABTestUtil.getH5TestVersionWithVariable(abversionKey);
			int screenWidth = ScreenUtils.getScreenWidth(context);
			float screenDensity = ScreenUtils.screenDensity(context);
			// Turns the bar height from pixels into dp for the page. For example, 150 px at
			// density 3.0 gives 50.
			int bottomBarHeight = (int) (context.getResources().getDimension(R.dimen.common_bottom_bar_height) / screenDensity);
			jsonObject = new JSONObject();
			jsonObject.put("uniqueDeviceIMEI", SysUtil.getDeviceId());
			jsonObject.put("topNavTop", 44);
			jsonObject.put("topNavHeight", 44);
			jsonObject.put("detailPicMode", ArticleSetUtil.getPicMode());
			jsonObject.put("detailFontSize", ArticleSetUtil.getFontSize());
			jsonObject.put("networkType", NetUtil.getNetworkType(context));
			jsonObject.put("screenWidth", screenWidth);
			if (!TextUtils.isEmpty(abversionKey)) {
				jsonObject.put("abversionKey", abversionKey);
				if(abverson == null ){
					abverson = "";
				}
				jsonObject.put("abversion", abverson);
			}
			jsonObject.put("ipAddress", DeviceHelper.getIpAdress());
			jsonObject.put("cityId", LocationHelper.getInstance().getCurrentCityId());
			// "userInfo" is left out entirely when SysUtil has no user info.
			JSONObject newsJson = SysUtil.getUserInfo();
			if (newsJson != null) {
				jsonObject.put("userInfo", newsJson);
			}
			jsonObject.put("bottomBarHeight", bottomBarHeight);
			// The boolean is sent as 1/0 for the JS side.
			jsonObject.put("autoPlay", ContinuedPlayUtils.isAutoPlay(context) ? 1 : 0);
			jsonObject.put("v", AHClientConfig.getInstance().getAhClientVersion());
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		} catch(Exception e){
			LogUtil.e(TAG, e.getMessage());
		}
		JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
	}

	/**
	 * Splits "abversionKeys" on commas and calls back once per key with the same callbackId. For
	 * example, "a,b" gives two callbacks. Each has state 1 and, when the mapped key is non-empty,
	 * the page's own key as "abversionKey", the mapped key as "testKey", and its version.
	 */
	public static void abTest(final JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		String abversionKeys = aArgList.getString("abversionKeys");
		String[] versionArr = abversionKeys.split(",");
		if (versionArr != null && versionArr.length > 0) {
			for (int i = 0; i < versionArr.length; i++) {
				JSONObject jsonObject = null;
				try {
					String abversionKey = versionArr[i];
					abversionKey = ABTestUtil.getH5ABVersionKey(abversionKey);
					String abverson = ABTestUtil.getH5TestVersionWithVariable(abversionKey);
					jsonObject = new JSONObject();
					jsonObject.put("state", 1);
					if (!TextUtils.isEmpty(abversionKey)) {
						jsonObject.put("abversionKey", versionArr[i]);
						jsonObject.put("testKey", abversionKey);
						if(abverson == null ){
							abverson = "";
						}
						jsonObject.put("abversion", abverson);
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage());
				} catch(Exception e){
					LogUtil.e(TAG, e.getMessage());
				}
				JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
			}
		}
	}


	/**
	 * Commits the value to preferences before replying. The reply carries the device id, not the
	 * stored value.
	 */
	public static void setStorage(final JHWebView aWebView, JHArgList aArgList) {
		String key = aArgList.getString("key");
		String value = aArgList.getString("value");
		UChuangSpHelper.commitString(key,value);
		String callbackId = aArgList.getString("callbackId");
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("uniqueDeviceIMEI",SysUtil.getDeviceId());
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		JHJSBridge.callbackJS(aWebView, callbackId, json);
	}

	public static void getStorage(final JHWebView aWebView, JHArgList aArgList) {
		String key = aArgList.getString("key");
		String getValue = UChuangSpHelper.getString(key);
		String callbackId = aArgList.getString("callbackId");
		JSONObject json = null;
		try {
			json = new JSONObject();
			// If the stored value is null, org.json removes the key on put, so the page receives
			// {}.
			json.put("value",getValue);
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		JHJSBridge.callbackJS(aWebView, callbackId,json);
	}

	/**
	 * Fire-and-forget: no callbackId is read and no callback is sent.
	 */
	public static void removeStorage(final JHWebView aWebView, JHArgList aArgList) {
		String key = aArgList.getString("key");
		UChuangSpHelper.remove(key);
	}

	public static void getLoginMessage(JHWebView aWebView, JHArgList aArgList) {
		final String callbackId = aArgList.getString("callbackId");
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("isUserLogin",UserLoginUtil.isLogin());
			// This flag is taken from UserLoginUtil.isTodayFirstLogin().
			json.put("isUserHasAuthJoinActivity", UserLoginUtil.isTodayFirstLogin());
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		JHJSBridge.callbackJS(aWebView, callbackId,json);
	}

	public static void exchangeCoin(final JHWebView aWebView, JHArgList aArgList) {
		// An empty argument list returns with no callback at all.
		if(EmptyUtil.isEmpty(aArgList)){
			return;
		}
		final String callbackId = aArgList.getString("callbackId");
		int coinCount = aArgList.getInt("coinCount");
		int activityId = aArgList.getInt("activityId");
		String  sourceType = aArgList.getString("sourceType");
		ExchangeCoinServant exchangeCoinServant = new ExchangeCoinServant();
		exchangeCoinServant.getRequestParams(coinCount, activityId, sourceType, new ResponseListener<String>() {
			@Override
			public void onReceiveData(String string, EDataFrom eDataFrom, Object o) {
				if (!TextUtils.isEmpty(string)) {
					JHJSBridge.callbackJS(aWebView, callbackId, string);
				}
			}

			@Override
			public void onFailure(AHError ahError, Object o) {
				super.onFailure(ahError, o);
				try {
					JSONObject json = new JSONObject();
					json.put("returncode", "1");
					JHJSBridge.callbackJS(aWebView, callbackId, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}

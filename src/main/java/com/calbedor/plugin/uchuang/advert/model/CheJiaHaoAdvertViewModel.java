/*
 * Loads adverts for one area on a newstype 14 page and passes each returned item of that area that
 * has addata to a view callback. loadSDKCarAdvert stores the area id before building the
 * parameters, because getRequestParams reads mAdvertId for the areaid key. The map is then sent
 * through the inherited loadSDKAdvert. Results go through onReceiveData to processData, and the
 * last item handed to the view is kept for getAdvertItemBean.
 */
package com.calbedor.plugin.uchuang.advert.model;

import android.text.TextUtils;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertlib.common.storage.AdvertSPHelper;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * @功能描述 : 加载车家号的广告位，自定义view
 */
public class CheJiaHaoAdvertViewModel extends AdvertCommonModel {
	protected AdvertSDKView<AdvertItemBean> pAdvertSDKView;
	private AdvertItemBean mAdvertItemBean;
	/**
	 * Set by each load call and used both in the request and to filter the results.
	 */
	private String mAdvertId;

	public static interface AdvertSDKView<T> {
		void fillSDKBottomAdUI(T bean);
	}

	public CheJiaHaoAdvertViewModel(AdvertSDKView<AdvertItemBean> advertView) {
		this.pAdvertSDKView = advertView;
	}

	public void loadSDKCarAdvert(String cheplus,String areaId) {
		// Must be assigned before getRequestParams runs, or the areaid key would carry the
		// previous value or null.
		this.mAdvertId = areaId;
		HashMap<String, String> params = getRequestParams(cheplus);
		loadSDKAdvert(params);
	}

	protected HashMap<String, String> getRequestParams(String cheplus) {
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("appid", "2");
		mRequestParams.put("platform", "2");
		mRequestParams.put("version",
				AHClientConfig.getInstance().getAhClientVersion());
		mRequestParams.put("networkid", AdvertDevice.getNetProvider());
		mRequestParams.put("idfa", "0");
		mRequestParams.put(
				"deviceid",
				SysUtil.getDeviceId());
		mRequestParams.put("mac", AdvertSPHelper.getMAC());
		mRequestParams.put("size", AdvertSPHelper.getScreenSize());
		mRequestParams.put("devicebrand", AdvertSPHelper.getDeviceBrand());
		mRequestParams.put("devicemodel", AdvertSPHelper.getDeviceModel());
		mRequestParams.put("newstype", "14");// 车家号
		mRequestParams.put("pageindex", String.valueOf(1));
		mRequestParams.put("conn", AdvertDevice.getNetWorkMode());
		mRequestParams.put("osver", AdvertSPHelper.getOS_VER());
		mRequestParams.put("scden", AdvertSPHelper.getDensity());
		mRequestParams.put("aaid", AdvertSPHelper.getAAID());
		mRequestParams.put("aid", AdvertSPHelper.getAndroid_ID());
		mRequestParams.put("cityid", "0");
		mRequestParams.put("lon", LocationHelper.getInstance().getCurrentLongitude());
		mRequestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
		mRequestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
		mRequestParams.put("pageid", UUID.randomUUID().toString());
		mRequestParams.put("isretry", "0");
		mRequestParams.put("src", "3");
		// When cheplus is null its key is omitted.
		if (cheplus != null) {
			mRequestParams.put("cheplus", cheplus);
		}
		mRequestParams.put("areaid", mAdvertId);
		return mRequestParams;
	}

	@Override
	public void onReceiveData(AdvertResultBean advertResultBean, Object trackData) {
		// trackData is cast to String, so any other tracking object throws a ClassCastException
		// here.
		processData(advertResultBean,(String)trackData);
	}

	/**
	 * Failures are ignored; the view keeps what it last showed.
	 */
	@Override
	public void onFailure(AHError errorInfo, Object trackData) {

	}

	protected void processData(AdvertResultBean advertResultBean,String advertId) {
		if (advertResultBean != null) {
			List<AdvertItemBean> list = advertResultBean.list;
			// Returns early when there are no items or no view to fill.
			if (list == null || list.size() <= 0|| pAdvertSDKView==null) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				AdvertItemBean mAdvertItem = list.get(i);
				// Only items of the area from the most recent load call are accepted.
				if (mAdvertItem != null
						&& !TextUtils.isEmpty(mAdvertItem.areaid)&&mAdvertItem.areaid.equals(mAdvertId)) {
					// Each accepted item with addata is passed to the view in list order, so with
					// several matches the view is filled once per item and the last one is kept.
					if(!EmptyUtil.isEmpty(mAdvertItem.addata)){
						pAdvertSDKView.fillSDKBottomAdUI(mAdvertItem);
						mAdvertItemBean=mAdvertItem;
					}
				}
			}
		}
	}
	/**
	 * Null until an item of the requested area with addata has arrived.
	 */
	public AdvertItemBean getAdvertItemBean(){
		return mAdvertItemBean;
	}
}

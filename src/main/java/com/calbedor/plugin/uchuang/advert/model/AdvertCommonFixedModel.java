/*
 * Requests adverts for one area, sending query parameters built from the client version, the
 * device id and the current location, and passes the items that carry addata to a callback given
 * at construction. The two-argument load sets isFilter to false. Both loads end in the inherited
 * map-based loadSDKAdvert. Results arrive in the two-argument onReceiveData, which the report base
 * class calls directly when isReport is false.
 */
package com.calbedor.plugin.uchuang.advert.model;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvertCommonFixedModel extends AdvertCommonModelReport {
	
	public static interface ReceiveDataCall{
		void dataCall(List<AdvertItemBean> list);
	}
	
	private ReceiveDataCall mReceiveDataCall;
	public AdvertCommonFixedModel(ReceiveDataCall receiveDataCall){
		this.mReceiveDataCall=receiveDataCall;
	}
	
	public void loadSDKAdvert(String areaId, int newsid) {
		loadSDKAdvert(areaId, false, newsid);
	}
	public void loadSDKAdvert(String areaId, boolean isFilter, int newsid) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("areaid", areaId);
		params.put("v", AHClientConfig.getInstance().getAhClientVersion());
		params.put("deviceid", SysUtil.getDeviceId());
		params.put("city", LocationHelper.getInstance().getChoseCityId());
		params.put("lng", LocationHelper.getInstance().getCurrentLongitude());
		params.put("lat", LocationHelper.getInstance().getCurrentLatitude());
		params.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
		// newsid is sent under the cheplus key as a decimal string.
		params.put("cheplus", "" + newsid);
		params.put("src", "3");
		// setfilter is added only on request; otherwise the key is absent from the map.
		if(isFilter){
			params.put("setfilter", "5");
		}
		loadSDKAdvert(params);
	}
	
	@Override
	public void onReceiveData(final AdvertResultBean advertResultBean, final Object trackingData) {
		// A null or empty result never reaches the callback. A result in which no item has addata
		// still reaches it, as an empty list.
		if(advertResultBean!=null&&advertResultBean.list!=null&&advertResultBean.list.size()>0){
			List<AdvertItemBean> data=new ArrayList<AdvertItemBean>();
			for (AdvertItemBean bean : advertResultBean.list) {
				if(bean!=null&&bean.addata!=null){
				    data.add(bean);
				}
			}
			if(mReceiveDataCall!=null){
				mReceiveDataCall.dataCall(data);
			}
		}
	}
}

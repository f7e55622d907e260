/*
 * Requests focus and news-list ads for a series page and turns the JSON reply into a list of
 * NewsAdvertEntity, one per ad slot. getAdvertData fills a parameter map from its arguments and
 * from device details read through AdvertDevice and AdvertSPHelper. It then builds the URL with
 * URLParamFormater and sends it through BaseServant.getData. parseData keeps every slot in server
 * order and fills ad details only for slots marked as having an ad. The public constants are
 * string codes for content categories.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.net.ADRetryInterceptor;
import com.calbedor.advertlib.common.net.URLParamFormater;
import com.calbedor.advertlib.common.storage.AdvertSPHelper;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.advertlib.common.util.L;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.antihijack.interceptor.RetryInterceptor;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class UChuangCommonAdvertServant extends BaseServant<List<NewsAdvertEntity>> {

    /**
     * 资讯
     */
    public static final String ADVERT_TYPE_NEWS = "1";

    /**
     * 视频
     */
    public static final String ADVERT_TYPE_VIDEOS = "2";

    /**
     * 活圈
     */
    public static final String ADVERT_TYPE_HQ = "3";

    /**
     * 车评
     */
    public static final String ADVERT_TYPE_CP = "4";

    /**
     * 导购
     */
    public static final String ADVERT_TYPE_DG = "5";

    /**
     * 用车
     */
    public static final String ADVERT_TYPE_YC = "6";

    /**
     * 技术
     */
    public static final String ADVERT_TYPE_JS = "7";

    /**
     * 文化
     */
    public static final String ADVERT_TYPE_WH = "8";

    /**
     * 故障
     */
    public static final String ADVERT_TYPE_GZ = "9";

    /**
     * 口碑
     */
    public static final String ADVERT_TYPE_KB = "10";

    /**
     * 汽车头条
     */
    public static final String ADVERT_TYPE_CAR_NEWS = "11";

    /**
     * 汽车视频
     */
    public static final String ADVERT_TYPE_CAR_VIDEO = "12";


    /**
     * Arguments go into the map as given, one entry per key, so a later put under the same key
     * would replace an earlier one; a null argument is stored as null.
     */
    public void getAdvertData(int pageIndex, String newsType, String seriesId, String seriesName, String ahClientVersion, String deviceId, String userChooseCityId, String longitude, String latitude, String gpsCity, String screenOri, ResponseListener<List<NewsAdvertEntity>> responseListener) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("appid", "2");
        params.put("platform", "2");// android
        params.put("version", ahClientVersion);
        params.put("networkid", AdvertDevice.getNetProvider());

        params.put("idfa", "0");
        params.put("deviceid", deviceId);
        params.put("mac", AdvertSPHelper.getMAC());
        params.put("size", AdvertSPHelper.getScreenSize());

        params.put("devicebrand", AdvertSPHelper.getDeviceBrand());
        params.put("devicemodel", AdvertSPHelper.getDeviceModel());
        params.put("newstype", "14");
        params.put("seriesid", seriesId);
        params.put("seriesname", seriesName);
        // Page numbers below 1 are sent as 1, e.g. 0 or -2 give "1" while 3 stays "3".
        params.put("pageindex", String.valueOf(pageIndex <= 0 ? 1 : pageIndex));

        params.put("conn", AdvertDevice.getNetWorkMode());//网络接入方式
        params.put("scori", screenOri);
        params.put("osver", AdvertSPHelper.getOS_VER());//系统版本
        params.put("scden", AdvertSPHelper.getDensity());//屏幕密度

        params.put("aaid", AdvertSPHelper.getAAID());//Android 设备广告标识符
        params.put("aid", AdvertSPHelper.getAndroid_ID());
        params.put("cityid", userChooseCityId);
        params.put("lon", longitude);
        params.put("lat", latitude);
        params.put("gps_city", gpsCity);
        // A new random UUID on every call, so each request carries a distinct pageid.
        params.put("pageid", UUID.randomUUID().toString());
        params.put("isretry", "0");
        URLParamFormater formater = new URLParamFormater("http://media.example/media_ad_v_1_0_0/ad/focusadandnewslistad.json", params);
        getData(formater.toString(), responseListener);
    }

    /**
     * Returns a new ADRetryInterceptor from the ad library on each call.
     */
    public RetryInterceptor getRetryInterceptor() {
        return new ADRetryInterceptor();
    }

    @Override
    public List<NewsAdvertEntity> parseData(String result) throws Exception {
        L.d("ADDATA", "news:" + result);
        ArrayList<NewsAdvertEntity> list = new ArrayList<NewsAdvertEntity>();
        JSONObject jobj = new JSONObject(result);
        // result must be present, or getJSONObject throws and the exception leaves parseData; a
        // missing adlist yields an empty list.
        JSONObject jresult = jobj.getJSONObject("result");
        if (jresult.has("adlist")) {
            JSONArray jadList = jresult.getJSONArray("adlist");
            for (int i = 0; i < jadList.length(); i++) {
                NewsAdvertEntity newsEntity = new NewsAdvertEntity();
                JSONObject adObject = jadList.getJSONObject(i);


                // ishavead, pvid, rdposturl and posindex are read with get methods, so any one
                // missing throws and aborts the whole parse, not just this entry.
                newsEntity.isHaveAd = adObject.getInt("ishavead") == 1;
                newsEntity.pvid = adObject.getString("pvid");
                newsEntity.rdPostUrl = adObject.getString("rdposturl");
                newsEntity.posIndex = adObject.getInt("posindex");

                // Detail fields are read only for slots that have an ad; other slots are still
                // added, with those fields left unset by this method.
                if (newsEntity.isHaveAd) {
                    newsEntity.areaId = adObject.getInt("areaid");
                    newsEntity.title = adObject.getString("title");
                    newsEntity.dateTime = adObject.getString("datetime");
                    newsEntity.pubTime = adObject.getString("pubtime");
                    newsEntity.smallPic = adObject.getString("imgpath");
                    newsEntity.jumpBrowserUrl = adObject.getString("url");
                    newsEntity.feedbackThirdAdUrl(adObject.getString("thirdadurl"));
                    // dspname, adtype and seriesname are optional: when absent they give an empty
                    // string or 0 instead of failing.
                    newsEntity.dspName = adObject.optString("dspname");
                    newsEntity.adType = adObject.optInt("adtype");
                    newsEntity.seriesName = adObject.optString("seriesname");
                }

                list.add(newsEntity);
            }
        }

        return list;
    }

}

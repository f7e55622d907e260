/*
 * Requests the home-page focus-image ads and news-list ads from one endpoint and parses both lists
 * into a NewsAdvertResult. It also supports preloading. perGetAdvertData clears isPreLoading,
 * sends a real request through getAdvertData, then sets isPreLoading once the call returns. The
 * next getAdvertData call either receives the parked result at once or registers its listener to
 * get the result when it arrives. All preload state is static, so every instance shares one
 * pending preload. Only the first getAdvertData call after a preload consumes it.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsAdvertResult;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertlib.common.net.ADRetryInterceptor;
import com.calbedor.advertlib.common.net.URLParamFormater;
import com.calbedor.advertlib.common.storage.AdvertSPHelper;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.advertlib.common.util.L;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.antihijack.interceptor.RetryInterceptor;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页广告请求
 */
public class UChuangMainAdvertServant extends BaseServant<NewsAdvertResult> {

    //预加载数据
    private volatile static NewsAdvertResult preLoadData;
    //当前预加载状态
    private static boolean isPreLoading;
    //预加载监听器
    private static volatile ResponseListener<NewsAdvertResult> innerResponseListener;
    private static int sPageIndex;

    //以预加载方式获取数据
    public void perGetAdvertData(int pageIndex, String ahClientVersion,
                                    String androidId, String userChooseCityId,
                                    String longitude, String latutidue,
                                    String gpsCity, String screenOri) {
        //第一步去取数据 这个时候需要用内循环的方式进行处理 首先把结果存到定义的常量中 然后在内部回调中调用外部的回调接口
        ResponseListener<NewsAdvertResult> responseListener = new ResponseListener<NewsAdvertResult>() {
            // Stores the result first. If a consumer already registered through getAdvertData, it
            // forwards the result and clears both slots, so the same data is not delivered twice.
            // Otherwise the result stays in preLoadData for the next getAdvertData call.
            @Override
            public void onReceiveData(NewsAdvertResult newsAdvertResult, EDataFrom eDataFrom, Object o) {
                //将预加载的数据存在外部作用域中
                preLoadData = newsAdvertResult;
                if (innerResponseListener != null) {
                    innerResponseListener.onReceiveData(newsAdvertResult, eDataFrom, o);
                    preLoadData = null;
                    innerResponseListener = null;
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                // Clearing isPreLoading here makes the next getAdvertData call send a real request
                // instead of waiting for data that will not come. A consumer that is already
                // waiting gets the error once and is then dropped.
                isPreLoading = false;
                if (innerResponseListener != null) {
                    innerResponseListener.onFailure(ahError, o);
                    innerResponseListener = null;
                }
                // The base listener's own failure handling runs only after the local preload state
                // has been reset.
                super.onFailure(ahError, o);
            }
        };
        //第二步将预加载状态置为false 这样getAdvertData会走正常的请求逻辑
        isPreLoading = false;
        //第三步开始数据请求
        getAdvertData(pageIndex, ahClientVersion, androidId, userChooseCityId, longitude, latutidue, gpsCity, screenOri, responseListener);
        //请求是异步的 请求发出后将状态置为预加载中
        isPreLoading = true;
    }
//如果需要获取最新的数据，则需要请求这个方法,如果是预加载，则先判断预加载数据中是否有数据，如果没数据，则需要将回调传入进行等待
    public void getAdvertData(int pageIndex, String ahClientVersion,
                              String androidId, String userChooseCityId,
                              String longitude, String latutidue,
                              String gpsCity, String screenOri,
                              ResponseListener<NewsAdvertResult> responseListener) {
        // Preload branch: the request from perGetAdvertData is in flight or already answered. If
        // the data is present, the caller is served synchronously, tagged FromCache. Otherwise its
        // listener is parked and the preload callback delivers later. Either way isPreLoading ends
        // false, so later calls go to the network. In this branch every argument except the
        // listener is ignored.
        if (isPreLoading) {
            //代码运行到这里 说明处于预加载状态 直接给到缓存数据即可
            if (preLoadData != null) {
                //预加载数据有返回结果直接回调出去
                responseListener.onReceiveData(preLoadData, EDataFrom.FromCache, null);
                //预加载数据置空
                preLoadData = null;
            } else {
                //说明预加载的数据还没到 先保存回调等待预加载返回
                innerResponseListener = responseListener;
            }
            //代码运行到这里说明取数状态已经做完，预加载状态已经需要修改为false了
            isPreLoading = false;
        } else {
            //正常的请求逻辑
            HashMap<String, String> params = new HashMap<>();
            // Every request sends the same fixed values for appid, platform, idfa, newstype and
            // isretry. The other values come from the arguments, AdvertDevice and AdvertSPHelper.
            params.put("appid", "2");

            params.put("platform", "2");

            params.put("version", ahClientVersion);

            params.put("networkid", AdvertDevice.getNetProvider());

            params.put("idfa", "0");


            params.put("deviceid",androidId);

            params.put("mac", AdvertSPHelper.getMAC());

            params.put("size", AdvertSPHelper.getScreenSize());

            params.put("devicebrand", AdvertSPHelper.getDeviceBrand());

            params.put("devicemodel", AdvertSPHelper.getDeviceModel());

            params.put("newstype", String.valueOf(14));

            // Paging is driven only by the caller's pageIndex; newstype stays constant.
            params.put("pageindex", String.valueOf(pageIndex));

            params.put("conn", AdvertDevice.getNetWorkMode());

            params.put("scori", screenOri);

            params.put("osver", AdvertSPHelper.getOS_VER());

            params.put("scden", AdvertSPHelper.getDensity());

            params.put("aaid", AdvertSPHelper.getAAID());

            params.put("aid", AdvertSPHelper.getAndroid_ID());

            params.put("cityid", userChooseCityId);

            params.put("lon", longitude);

            params.put("lat", latutidue);

            params.put("gps_city", gpsCity);

            // A new random UUID per request gives each page load its own pageid, even when
            // pageIndex repeats.
            params.put("pageid", UUID.randomUUID().toString());

            params.put("isretry", "0");

            // URLParamFormater joins the endpoint with the params map into the final request URL.
            String url = new URLParamFormater("https://api.app.example/ad_v_1_0_0/ad/focusadandnewslistad.json", params).toString();


            // The result or the error goes to responseListener. When called from perGetAdvertData,
            // that is the preload listener, which parks or forwards the data.
            getData(url, responseListener);
        }
    }


    /**
     * Returns a new ADRetryInterceptor on each call.
     */
    public RetryInterceptor getRetryInterceptor() {
        return new ADRetryInterceptor();
    }

    @Override
    public NewsAdvertResult parseData(String s) throws Exception {
        // Logs the whole raw response under the ADDATA tag before parsing.
        L.d("ADDATA", "focus_info:" + s);


        NewsAdvertResult ret = new NewsAdvertResult();
        // The body must be a JSON object holding a "result" object; otherwise JSONException
        // propagates out of parseData.
        JSONObject jresult = new JSONObject(s).getJSONObject("result");
        // Every focus entry yields an entity whether or not it carries an ad, so the list keeps
        // one element per server slot. ishavead, pvid and rdposturl are required, because getInt
        // and getString throw if they are missing. posindex defaults to 0.
        if (jresult.has("focusimglist")) {
            JSONArray jfocusimgList = jresult.getJSONArray("focusimglist");
            for (int i = 0; i < jfocusimgList.length(); i++) {
                JSONObject jfocusimg = jfocusimgList.getJSONObject(i);
                NewsPagerAdvertEntity focusimg = new NewsPagerAdvertEntity();
                focusimg.isHaveAd = (jfocusimg.getInt("ishavead") == 1);
                focusimg.pvid = jfocusimg.getString("pvid");
                focusimg.rdPostUrl =jfocusimg.getString("rdposturl");
                focusimg.posIndex = jfocusimg.optInt("posindex");
                // Ad fields are read only when ishavead is 1. Then thirdadurl and areaid are
                // mandatory, and the rest fall back to 0 or an empty string. Example: {ishavead:0,
                // pvid:"p", rdposturl:"r"} gives isHaveAd false with only pvid, rdPostUrl and
                // posIndex 0 set.
                if (focusimg.isHaveAd) {
                    focusimg.feedbackThirdAdUrl(jfocusimg.getString("thirdadurl"));
                    focusimg.areaId = jfocusimg.getInt("areaid");
                    focusimg.imgPath = jfocusimg.optString("imgpath");
                    focusimg.title = jfocusimg.optString("title");
                    focusimg.jumpType = jfocusimg.optInt("jumptype");
                    focusimg.jumpUrl = jfocusimg.optString("url");
                    focusimg.thUrl = jfocusimg.optString("thurl");
                    focusimg.mediaType = jfocusimg.optInt("mediatype");
                }
                ret.focusimgList.add(focusimg);
            }
        }

        // adlist is parsed the same way into NewsAdvertEntity items. If the key is missing,
        // informationList is left as NewsAdvertResult created it.
        if (jresult.has("adlist")) {
            JSONArray adListArray = jresult.getJSONArray("adlist");
            for (int i = 0; i < adListArray.length(); i++) {
                NewsAdvertEntity information = new NewsAdvertEntity();
                JSONObject jInfoAD = adListArray.getJSONObject(i);
                information.isHaveAd = (jInfoAD.getInt("ishavead") == 1);
                information.pvid = jInfoAD.getString("pvid");
                information.rdPostUrl = jInfoAD.getString("rdposturl");
                information.posIndex = jInfoAD.optInt("posindex");

                // In these entries imgpath fills smallPic and url fills jumpBrowserUrl, unlike the
                // focus entries, which fill imgPath and jumpUrl.
                if (information.isHaveAd) {
                    information.feedbackThirdAdUrl(jInfoAD.getString("thirdadurl"));
                    information.dspName = jInfoAD.optString("dspname");
                    information.areaId = jInfoAD.getInt("areaid");
                    information.title =  jInfoAD.optString("title");
                    information.dateTime = jInfoAD.optString("datetime");
                    information.pubTime = jInfoAD.optString("pubtime");
                    information.smallPic = jInfoAD.optString("imgpath");
                    information.jumpBrowserUrl = jInfoAD.optString("url");
                    information.thUrl = jInfoAD.optString("thurl");
                    information.adType = jInfoAD.optInt("adtype");
                    information.videoUrl = jInfoAD.optString("videourl");
                    information.videoNumber = jInfoAD.optInt("videonumber");
                    information.seriesName = jInfoAD.optString("seriesname");
                    information.dealerName = jInfoAD.optString("dealername");
                    information.dealerTel = jInfoAD.optString("dealertel");
                    information.clickVideo = jInfoAD.optString("clickvideo");
                    information.clickPhone = jInfoAD.optString("clickphone");
                    information.videoId = jInfoAD.optString("videoid");

                }
                ret.informationList.add(information);
            }
        }
        return ret;
    }

}

/*
 * Answers one XMLHttpRequest from an H5 page in a JHWebView by fetching the data natively and
 * writing the reply back into the page. setRequestParam must be called before sendData, because
 * every path reads mParam; sendData then picks the GET or POST path from its method. GET requests
 * for the long and short article pages first try data the web view already requested, either
 * replying from it, waiting for it through a delegate, or falling back to UCTestGetServant; POST
 * requests go through UCTestPostServant with the page's arguments. Each reply is a JSON object
 * tagged with mId and passed to XMLHttpRequest.setProperties, then this object is freed and the
 * elapsed time is reported to the hosting activity.
 */
package com.calbedor.plugin.uchuang.servant;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHJSExecutor;
import com.calbedor.plugin.uchuang.JHybrid.bridge.xhr.JHXMLHttpRequestManager;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.CacheEntity;
import com.calbedor.plugin.uchuang.bean.page.CommonRequestParam;
import com.calbedor.plugin.uchuang.constant.OpenPageType;
import com.calbedor.plugin.uchuang.manager.SmallVideoManager;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.PageTypeModeNameUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves a single request id; it holds the parameters and the servants it started
 * until release is called.
 */
public class UCH5ServantManager {
    private final static String GET = "GET";
    private final static String POST = "POST";

    /**
     * Request id copied into every reply as "id" and used to free this object from
     * JHXMLHttpRequestManager after replying.
     */
    private int mId;

    private CommonRequestParam mParam;
    /**
     * Kept only so release() can cancel the request in flight; each GET or POST call replaces the
     * previous servant.
     */
    private UCTestGetServant mGetServant;
    private UCTestPostServant mPostServant;

    public UCH5ServantManager(int id) {
        mId = id;
    }

    public void setRequestParam(CommonRequestParam param) {
        mParam = param;
    }

    /**
     * The method is compared ignoring case, so "get" and "GET" both take the GET path; any other
     * value, or null, sends nothing and the page gets no reply.
     */
    public void sendData(final JHWebView webView, final JHArgList args) {
        String method = mParam.method;
        if (GET.equalsIgnoreCase(method)) {
            getGetTestData(webView);
        } else if (POST.equalsIgnoreCase(method)) {
            getPostTestData(webView, args);
        }
    }



    public void getGetTestData(final JHWebView webView) {
        LogUtil.d("devuser", "getGetTestData getDataStart url："+mParam.url);
        final long loadDataTime = System.currentTimeMillis();

        /**
         * 长文和短文页面优先使用webview中预先请求的数据
         */
        String url = webView.getUrl();
        // Data the web view already requested is used only when the page URL is non-empty and the
        // request targets the long or short article detail endpoint; every other request goes
        // straight to the network below.
        if (!TextUtils.isEmpty(url)) {//浏览页   短文和长文
            if (mParam.url.contains("/newsdetail/nplongarticle-pm2") || mParam.url.contains("/newsdetail/npshortarticle-pm2")) {
                CacheEntity cacheEntity = webView.getCacheData();
                if (EmptyUtil.isNotEmpty(cacheEntity)) {
                    // The earlier request is still in flight, so the delegate forwards its result
                    // later, and returning here avoids sending the same request twice.
                    if (!cacheEntity.isGetCacheData()) {//预请求尚未返回，等待其回调
                        webView.setOnDataDelegate(new JHWebView.OnDateDelegate() {
                            @Override
                            public void onReceiveData(String s, EDataFrom eDataFrom, Object object, long l) {
                                // The delegate's fourth argument, not loadDataTime, is passed as
                                // the start time for the timing report.
                                sendDataToH5(webView, s, l, false);
                            }

                            @Override
                            public void onFailure(AHError ahError, Object object) {
                                sendFailureH5(webView, ahError, object, loadDataTime);
                            }
                        });
                        return;
                    } else {
                        // A non-empty cached body is replied at once and flagged as cache data for
                        // the timing report.
                        if (!TextUtils.isEmpty(cacheEntity.getCacheData())) {//请求缓存数据成功
                            sendDataToH5(webView, cacheEntity.getCacheData(), loadDataTime, true);
                            return;
                        } else {
                            // A failed earlier request is replayed to the page only when both its
                            // error and its tag were recorded; otherwise the web view's failure
                            // flag and cached result are reset and a fresh network request
                            // follows.
                            if (cacheEntity.isFirstGetDataFailure() && EmptyUtil.isNotEmpty(cacheEntity.getError()) && EmptyUtil.isNotEmpty(cacheEntity.getTag())) {//预请求失败，返回失败信息
                                sendFailureH5(webView, cacheEntity.getError(), cacheEntity.getTag(), loadDataTime);
                                return;
                            } else {
                                webView.setFirstDataFailure(false);
                                webView.setCacheDataResult(true, "");
                            }
                        }
                    }
                }
            }
        }

        // Network path, reached when there is no usable cached data or when the URL is not an
        // article page.
        mGetServant = new UCTestGetServant();
        mGetServant.getUCTestData(mParam, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String s, EDataFrom eDataFrom, Object object) {
                LogUtil.d("devuser", "getGetTestData onReceiveData loadTime："+(System.currentTimeMillis()-loadDataTime) + "  onReceiveData url:"+mParam.url);
                sendDataToH5(webView, s, loadDataTime, false);
            }

            @Override
            public void onFailure(AHError ahError, Object object) {
                LogUtil.d("devuser", "getGetTestData onFailure loadTime："+(System.currentTimeMillis()-loadDataTime) + "  onReceiveData url:"+mParam.url);
                sendFailureH5(webView, ahError, object, loadDataTime);
            }
        });
    }


    /**
     * Builds the success reply with readyState 4 and status 200; the timing is reported before the
     * JSON is built, so it is recorded even if building the reply fails.
     */
    private void sendDataToH5(JHWebView webView, String data, long longDataTime, boolean isCacheData) {
        JSONObject jsonObject = new JSONObject();
        try {
            totalMainInterfaceTime(webView, true, longDataTime, isCacheData, null);
            jsonObject.put("id", mId);
            jsonObject.put("readyState", 4);
            jsonObject.put("status", 200);
            jsonObject.put("statusText", "success");

            // With isSmallVideo=1 in the request URL, storageSmallVideoData may replace
            // responseText. Otherwise responseText keeps the raw data.
            String isSmallVideo = FileUtil.getQueryParams(mParam.url, "isSmallVideo");

            if (!TextUtils.isEmpty(isSmallVideo) && "1".equals(isSmallVideo)) {//存小视频的数据
                jsonObject.put("responseText", data);
                // responseText already holds the raw data, so if parsing fails inside
                // storageSmallVideoData the exception is caught here and the page still gets the
                // unmodified body.
                try {
                    storageSmallVideoData(webView, data, jsonObject);
                } catch (Exception e) {
                    LogUtil.d("UCTestGetServant", e.getMessage());
                }
            } else {//不包含小视频

                jsonObject.put("responseText", data);
            }
            // The object is freed only after the reply is queued; an exception before this line
            // skips both the reply and the free.
            JHJSExecutor.callJSFunctionOnMainThread(webView, "XMLHttpRequest.setProperties", jsonObject);
            // 释放
            JHXMLHttpRequestManager.freeUCH5ServantObject(webView, mId);
        } catch (JSONException e) {
            LogUtil.d("UCTestGetServant", e.getMessage());
        } catch (Exception e) {
            LogUtil.d("UCTestGetServant", e.getMessage());
        }
    }

    /**
     * Failure reply: status carries the error code and responseText is a nested object, e.g.
     * errorcode 500 with message "m" gives status 500 and responseText
     * {"message":"m","returncode":500}.
     */
    private void sendFailureH5(JHWebView webView, AHError ahError, Object object, long loadDataTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            totalMainInterfaceTime(webView,false,loadDataTime, false, ahError);
            jsonObject.put("id", mId);
            jsonObject.put("readyState", 4);
            jsonObject.put("status", ahError.errorcode);
            jsonObject.put("statusText", "success");
            JSONObject dataJson = new JSONObject();
            dataJson.put("message", ahError.errorMsg);
            dataJson.put("returncode", ahError.errorcode);
            jsonObject.put("responseText", dataJson);
            JHJSExecutor.callJSFunctionOnMainThread(webView, "XMLHttpRequest.setProperties", jsonObject);
            // 释放
            JHXMLHttpRequestManager.freeUCH5ServantObject(webView, mId);
        } catch (JSONException e) {
            LogUtil.d("UCTestGetServant", e.getMessage());
        } catch (Exception e) {
            LogUtil.d("UCTestGetServant", e.getMessage());
        }
    }

    /**
     * 请求成功存储小视频数据
     * @param webView
     * @param data
     * @param jsonObject
     * @throws JSONException
     */
    private void storageSmallVideoData(JHWebView webView, String data, JSONObject jsonObject) throws JSONException {
        // The tab id, page type, user id and cache key suffix are all read from the page URL, so
        // without one nothing is cached.
        if (webView == null || TextUtils.isEmpty(webView.getUrl())) return;
        // The tab id is "0" unless one of the four parameters below is present.
        String tabID = "0";

        String pid = FileUtil.getQueryParams(mParam.url, "pid");

        String modeName = FileUtil.getQueryParams(webView.getUrl(), "page");

        String userId = FileUtil.getQueryParams(webView.getUrl(), "userId");

        String smallVideoCacheKey = FileUtil.getQueryParams(webView.getUrl(), "smallVideoCacheKey");

        //依次取labelid、channelid、tagid、seriesId，都没有时为0
        if (!TextUtils.isEmpty(FileUtil.getQueryParams(webView.getUrl(), "labelid"))) {
            tabID = FileUtil.getQueryParams(webView.getUrl(), "labelid");
        } else if (!TextUtils.isEmpty(FileUtil.getQueryParams(webView.getUrl(), "channelid"))) {
            tabID = FileUtil.getQueryParams(webView.getUrl(), "channelid");
        } else if (!TextUtils.isEmpty(FileUtil.getQueryParams(webView.getUrl(), "tagid"))) {
            tabID = FileUtil.getQueryParams(webView.getUrl(), "tagid");
        } else if (!TextUtils.isEmpty(FileUtil.getQueryParams(mParam.url, "seriesId"))) {
            tabID = FileUtil.getQueryParams(mParam.url, "seriesId");
        }

        // Without a "page" parameter nothing is cached and responseText is left as the caller set it.
        if (!TextUtils.isEmpty(modeName)) {

            int smallVideoType = PageTypeModeNameUtils.tansModeNameToPageType(modeName, userId);

            // Example: page resolving to type 3, labelid=12 and no smallVideoCacheKey gives
            // "smallVideo_3_12_0".
            String cacheKey = "smallVideo_" + smallVideoType + "_" + tabID + "_" + (TextUtils.isEmpty(smallVideoCacheKey) ? "0" : smallVideoCacheKey);

            jsonObject.put("cachekey", cacheKey);//拼装cachekey返回h5  不包含pid参数

            if (TextUtils.isEmpty(pid)) {//无pid时先清除旧缓存
                SmallVideoManager.getInstance().clearCacheData(cacheKey);
            }

            // data must be a JSON object. Otherwise the exception is caught in sendDataToH5 and
            // the raw data is replied.
            JSONObject newslist = new JSONObject(data);

            // The key is also written inside the body, so when the list is non-empty the page sees
            // it both at the top level and inside responseText.
            newslist.put("cachekey", cacheKey);

            JSONObject jsonObject1 = newslist.optJSONObject("result");

            JSONArray jsonArray = jsonObject1 == null ? null : jsonObject1.optJSONArray("newslist");

            //拿到视频数据newslist中去判断是否为空 不为空再存入缓存
            if (jsonArray != null && jsonArray.length() > 0) {

                // Only a non-empty result.newslist array is cached; a missing result object or
                // list falls to the else branch.
                SmallVideoManager.getInstance().setSmallVideoCache(cacheKey, jsonArray, 2);

                jsonObject.put("responseText", newslist.toString());//返回给h5
            } else {

                // The raw body is replied here, so it does not carry the cachekey that was added
                // to newslist.
                jsonObject.put("responseText", data);//返回给h5
            }
        }
    }


    /**
     * POST path: the reply JSON is built inline with the same shape as sendDataToH5 and
     * sendFailureH5, without the cache or small video handling.
     */
    public void getPostTestData(final JHWebView webView, final JHArgList args) {

        final long loadDataTime = System.currentTimeMillis();

        mPostServant = new UCTestPostServant();
        mPostServant.getUCTestData(mParam, args, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String s, EDataFrom eDataFrom, Object object) {
                // Logs the whole response body.
                LogUtil.d("UCH5ServantManager", "data:" + s);
                JSONObject jsonObject = new JSONObject();
                try {
                    totalMainInterfaceTime(webView, true, loadDataTime, false, null);
                    jsonObject.put("id", mId);
                    jsonObject.put("readyState", 4);
                    jsonObject.put("status", 200);
                    jsonObject.put("statusText", "success");
                    jsonObject.put("responseText", s);
                    JHJSExecutor.callJSFunctionOnMainThread(webView, "XMLHttpRequest.setProperties", jsonObject);
                    // 释放
                    JHXMLHttpRequestManager.freeUCH5ServantObject(webView, mId);
                } catch (JSONException e) {
                    LogUtil.d("UCTestServant", e.getMessage());
                } catch (Exception e) {
                    LogUtil.d("UCTestServant", e.getMessage());
                }
            }

            @Override
            public void onFailure(AHError ahError, Object object) {
                super.onFailure(ahError, object);
                JSONObject jsonObject = new JSONObject();
                try {
                    totalMainInterfaceTime(webView,false,loadDataTime, false, ahError);
                    jsonObject.put("id", mId);
                    jsonObject.put("readyState", 4);
                    // The error code becomes status, and responseText holds message and
                    // returncode, as in sendFailureH5.
                    jsonObject.put("status", ahError.errorcode);
                    jsonObject.put("statusText", "success");
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("message", ahError.errorMsg);
                    dataJson.put("returncode", ahError.errorcode);
                    jsonObject.put("responseText", dataJson);
                    JHJSExecutor.callJSFunctionOnMainThread(webView, "XMLHttpRequest.setProperties", jsonObject);
                    // 释放
                    JHXMLHttpRequestManager.freeUCH5ServantObject(webView, mId);
                } catch (JSONException e) {
                    LogUtil.d("UCTestGetServant", e.getMessage());
                } catch (Exception e) {
                    LogUtil.d("UCTestServant", e.getMessage());
                }
            }
        });
    }

    /**
     * Cancels whichever servants were started; either field is still null if its path never ran.
     */
    public void release() {
        RequestUtil.releaseRequest(mGetServant);
        RequestUtil.releaseRequest(mPostServant);
    }

    /**
     * 统计webview页面内主接口网络请求成功及失败的耗时
     *
     * @param jhWebView
     * @param isSuccess
     * @param startTime
     * @param isCacheData
     * @param error
     */
    @TargetApi(17)
    public void totalMainInterfaceTime(JHWebView jhWebView, boolean isSuccess, long startTime, boolean isCacheData, AHError error) {
        if (jhWebView == null || jhWebView.getContext() == null || !EmptyUtil.isNotEmpty(mParam)) {//过滤数据异常
            return;
        }
        if (!OpenPageType.isCheckedUrl(mParam.url)) {//只统计需要检查的接口
            return;
        }
        try {
            if (jhWebView.getContext() instanceof CheJiaHaoH5Activity) {
                CheJiaHaoH5Activity checkActivity = (CheJiaHaoH5Activity) jhWebView.getContext();
                if (checkActivity != null && !checkActivity.isFinishing() && !checkActivity.isDestroyed()) {
                    long endtime = System.currentTimeMillis();
                    long distime = endtime - startTime;
                    checkActivity.setMainNetworkInterfaceTime(isSuccess, distime, startTime, endtime, isCacheData, error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles a favorite request coming from a web page and answers it through JHJSBridge using the
 * page's callbackId. addfavorite maps the media type, then asks DataSourceUtil on the pool thread
 * whether the item is already saved. On the main thread it either updates the existing record or
 * inserts a new one. After the local write, a logged-in user also gets a server sync through
 * CollectNewsPostsServant whose reply is forwarded to the page; otherwise, or when the server call
 * fails or returns nothing, the page gets a plain "state" of "1" or "0".
 */
package com.calbedor.plugin.uchuang.util;

import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.storage.servant.CollectNewsPostsServant;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteUtil {
    /**
     * An empty title means nothing is stored and no callback reaches the page; news itself is
     * dereferenced, so it must not be null.
     */
    public static void addfavorite(final int datatype, final News news, int mediatype, final JHWebView aWebView, final String callbackId){
        if (!TextUtils.isEmpty(news.getTitle()))
        {
            final DBTypeEnum mDBTypeEnum;
            // Media types 1, 2, 3, 4, 5, 7 and 101 map to PlatForm with tempType equal to the
            // media type. Any other value gives DBTypeEnum.NULL and leaves tempType at 1; for
            // example, media type 6 stores under NULL with news typeId 1.
            int tempType = 1;
             if (mediatype == 1) {
                 mDBTypeEnum = DBTypeEnum.PlatForm;
                 tempType = 1;
            }else if (mediatype == 2) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 2;
            } else if (mediatype == 3) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 3;
            } else if (mediatype == 4) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 4;
            } else if (mediatype == 5) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 5;
            } else if (mediatype == 7) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 7;
            } else if (mediatype == 101) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 101;
            } else {
                mDBTypeEnum = DBTypeEnum.NULL;
            }
            // These setters run before Gson serializes news, so the stored content JSON carries
            // newstype 0, the tempType and the datatype. The record's own type id comes from
            // mDBTypeEnum.value() instead.
            news.setNewstype(0);
            news.setTypeId(tempType);
            news.setDatatype(datatype);
            DataSourceUtil.isFavoriteExistAsync(mDBTypeEnum.value(), news.getId(), new DataSourceUtil.OnResponseListener() {
                @Override
                public void onResponse(final boolean isFavorites) {
                    if (isFavorites) {
                        // For an existing record only action, contentId and typeId are set; the
                        // stored content is not rewritten, and updateFavoriteInfoAsync sends
                        // action 1 to the update regardless.
                        final FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
                        favoritesDBEntity.setAction(1);
                        favoritesDBEntity.setContentId(news.getId());
                        favoritesDBEntity.setTypeId(mDBTypeEnum.value());
                        DataSourceUtil.updateFavoriteInfoAsync(favoritesDBEntity, new DataSourceUtil.OnResponseListener() {
                            @Override
                            public void onResponse(boolean result) {
                                // Login is checked when the local write finishes, not when
                                // addfavorite starts.
                                if(UserHelper.isLogin()) {
                                    FavouriteUtil.getCollectNewsTips(news.getId(), result, aWebView, callbackId);
                                } else {
                                    pushCollectResultToH5(result,aWebView, callbackId);
                                }

                            }
                        });
                    } else {
                        // A new record starts with action 0 and isHistory and isSync both 0,
                        // holding the whole news object as JSON content.
                        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                        fadbEntity.setTypeId(mDBTypeEnum.value());
                        fadbEntity.setAction(0);
                        fadbEntity.setContentId(news.getId());
                        fadbEntity.setIsHistory(0);
                        fadbEntity.setIsSync(0);
                        fadbEntity.setContent(new Gson().toJson(news));
                        DataSourceUtil.insertFavoriteInfoAsync(fadbEntity, new DataSourceUtil.OnResponseListener() {
                            @Override
                            public void onResponse(boolean result) {
                                if(UserHelper.isLogin()) {
                                    FavouriteUtil.getCollectNewsTips(news.getId(), result, aWebView, callbackId);
                                } else {
                                    pushCollectResultToH5(result, aWebView, callbackId);
                                }

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps the local write outcome to the string states "1" and "0" that callbackToJs sends.
     */
    private static void pushCollectResultToH5(boolean result,final JHWebView aWebView,final String callbackId){
        if(result) {
            callbackToJs(aWebView,callbackId,"1") ; //1表示收藏成功
        } else {
            callbackToJs(aWebView,callbackId,"0") ; //0表示收藏失败
        }
    }

    /**
     * Here result is the local database outcome, not the server's; it alone decides "state", while
     * the server's returncode, message and result are attached alongside, and "state" is an int
     * here rather than the string sent by callbackToJs.
     */
    private static void getCollectNewsTips(int newsId,final boolean result,final JHWebView aWebView,final String callbackId){
        CollectNewsPostsServant postsServant=new CollectNewsPostsServant();
        postsServant.collectNewsPosts(newsId, new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
            @Override
            public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity, EDataFrom eDataFrom, Object o) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // With a null server entity the page gets the local result in the plain
                    // "state" form. If put throws, the page gets no callback at all.
                    if (fellowOrUnFellowVUserReturnEntity!=null){
                        if(result) {
                            jsonObject.put("state",1);
                        } else {
                            jsonObject.put("state",0);
                        }
                        jsonObject.put("action", 0);
                        jsonObject.put("returncode",fellowOrUnFellowVUserReturnEntity.getReturnCode());
                        jsonObject.put("message",fellowOrUnFellowVUserReturnEntity.getMessage());
                        jsonObject.put("result",fellowOrUnFellowVUserReturnEntity.getResult());
                        JHJSBridge.callbackJS(aWebView,callbackId,jsonObject);
                    } else {
                        pushCollectResultToH5(result, aWebView, callbackId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(AHError ahError, Object o) {
                // A failed server call falls back to reporting only the local outcome, so the page
                // still receives a callback.
                super.onFailure(ahError, o);
                pushCollectResultToH5(result, aWebView, callbackId);
            }
        });

    }

    /**
     * Sends {"state": state} to the page's callback. If put fails, the error is logged and the
     * object, already created, is still passed on without a state.
     */
    public static void callbackToJs(JHWebView aWebView,String callbackid,String state)
    {
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("state", state);
        } catch (JSONException e) {
            LogUtil.e("ClientFavouriteManager", e.getMessage());
        }
        JHJSBridge.callbackJS(aWebView, callbackid, jsonObject);


    }
}

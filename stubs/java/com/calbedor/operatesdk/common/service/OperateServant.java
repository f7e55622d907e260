/**
 * Stand-in for the operation SDK's OperateServant (com.calbedor.operatesdk.common.service): requests a page of the
 * operation protocol through the network replacement (BaseServant) and parses it into an OperateResponseBean; a
 * non-empty cache key writes the body to the cache under that key.
 */
package com.calbedor.operatesdk.common.service;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.operatesdk.common.bean.OperateResponseBean;

import org.json.JSONObject;

import java.util.Map;

public abstract class OperateServant<H, E> extends BaseServant<OperateResponseBean<H, E>> {
    private AHBaseServant.ReadCachePolicy mPolicy;
    private String mCacheKey;
    private Map<String, String> mPostParams;
    private int mRequestType;
    private String mExposeField;

    /**
     * Requests url (a POST of postParams when they are given) for listener. requestType and exposeField (the card field
     * holding exposure data) are kept for the page; extra is unused by the stand-in.
     */
    protected void getOperateInfo(String url, Map<String, String> postParams, ResponseListener<OperateResponseBean<H, E>> listener,
                                  int requestType, String exposeField, String extra,
                                  AHBaseServant.ReadCachePolicy policy, String cacheKey) {
        mPostParams = postParams;
        mRequestType = requestType;
        mExposeField = exposeField;
        mPolicy = policy;
        mCacheKey = cacheKey;
        setMethod(postParams != null ? METHOD_POST : METHOD_GET);
        getData(url, listener);
    }

    public int getRequestType() {
        return mRequestType;
    }

    public String getExposeField() {
        return mExposeField;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mPolicy != null ? mPolicy : super.getReadPolicy();
    }

    @Override
    public String getCacheKey() {
        return TextUtils.isEmpty(mCacheKey) ? super.getCacheKey() : mCacheKey;
    }

    @Override
    public Map<String, String> getPostParams() {
        return mPostParams != null ? mPostParams : super.getPostParams();
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String text) throws Exception {
        return new AHBaseServant.ParseResult(this, parseData(text), !TextUtils.isEmpty(mCacheKey));
    }

    /** A reply with a return code other than 0 fails with that code and message. */
    @Override
    public OperateResponseBean<H, E> parseData(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        OperateResponseBean<H, E> bean = new OperateResponseBean<H, E>();
        bean.returncode = json.optInt("returncode", 0);
        bean.message = json.optString("message", "");
        bean.json = text;
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            bean.result = result;
        }
        if (bean.returncode != 0) {
            throw new ApiException(bean.returncode, bean.message);
        }
        return bean;
    }
}

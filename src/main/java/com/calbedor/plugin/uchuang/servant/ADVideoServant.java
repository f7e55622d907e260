/*
 * Fetches playback addresses for ad videos. getADVideo builds a request URL from media ids and
 * type, and the response text flows through parseData into parseResult, which maps it to a Result
 * holding a list of RealAddressVideo items, each with its list of quality copies. parseResult is
 * static, so it can parse any text in the same format without a request.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.RealAddressVideo;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADVideoServant extends BaseServant<Result<List<RealAddressVideo>>> {
    public final static String TAG = "ADVideoServant";

    /**
     * Returns null for empty text or when the top-level object lacks "result"; otherwise a Result
     * whose returncode and message read as 0 and empty string when missing.
     */
    public static Result<List<RealAddressVideo>> parseResult(String text) {
        Result<List<RealAddressVideo>> guanzhu = null;
        if (TextUtils.isEmpty(text))
            return null;

        JSONArray jsonArr = null;
        guanzhu = new Result<List<RealAddressVideo>>();
        try {
            JSONObject obj = new JSONObject(text);
            guanzhu.returncode = obj.optInt("returncode");
            guanzhu.message = obj.optString("message");

            // has() checks only that the key exists, so a "result" that is not an array gives null
            // from optJSONArray and the loop then produces an empty list.
            if (obj.has("result")) {
                jsonArr = obj.optJSONArray("result");
            } else {
                guanzhu = null;
                return guanzhu;
            }

            List<RealAddressVideo> realAddressVideoes = new ArrayList<RealAddressVideo>();
            for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
                RealAddressVideo item = new RealAddressVideo();
                // obj is reused for each item and then for each of its copies, so every item field
                // must be read before the copies loop overwrites obj.
                obj = jsonArr.getJSONObject(i);
                item.setImg(obj.optString("img"));
                item.setStatus(obj.optInt("status"));
                item.setMediaid(obj.optString("mid"));
                item.setMediatype(obj.optInt("mt"));
                item.setVtag(obj.optInt("vtag"));
                // An item without "copieslist" gets an empty copies list rather than null.
                JSONArray copiesArr = obj.optJSONArray("copieslist");
                List<RealAddressVideo.Copies> mLists = new ArrayList<RealAddressVideo.Copies>();
                for (int j = 0; copiesArr != null && j < copiesArr.length(); j++) {
                    obj = copiesArr.getJSONObject(j);
                    RealAddressVideo.Copies m = new RealAddressVideo.Copies();
                    m.setDesp(obj.optString("desp"));
                    m.setPlayurl(obj.optString("playurl"));
                    m.setQuality(obj.optString("quality"));
                    mLists.add(m);
                }
                item.setmLists(mLists);
                realAddressVideoes.add(item);
            }
            guanzhu.setResult(realAddressVideoes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return guanzhu;
    }

    /**
     * 获取广告视频真实地址
     *
     * @param mids             视频id
     * @param mt               类型
     * @param responseListener
     */
    public void getADVideo(String mids, int mt, ResponseListener<Result<List<RealAddressVideo>>> responseListener) {
        List<NameValuePair> requestParams = new LinkedList<NameValuePair>();
        // pm is fixed at 2 and network at "wifi", and dw and dh are sent as empty values.
        requestParams.add(new BasicNameValuePair("pm", "2"));
        requestParams.add(new BasicNameValuePair("network", "wifi"));
        requestParams.add(new BasicNameValuePair("mids", mids));
        requestParams.add(new BasicNameValuePair("mt", String.valueOf(mt)));
        requestParams.add(new BasicNameValuePair("dw", ""));
        requestParams.add(new BasicNameValuePair("dh", ""));
        try {
            // The user agent is URL-encoded before URLFormatter builds the query; if encoding
            // failed, the ua pair would simply be left out.
            requestParams.add(new BasicNameValuePair("ua", URLEncoder.encode(NetConstant.USER_AGENT, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String requestUrl = URLFormatter.getEqualsListsReqURL(UrlConstant.URL_UGC_VIDEO, requestParams);
        LogUtil.d("CHEN", requestUrl);
        // Method 0 is set before every getData call on this servant.
        setMethod(0);
        getData(requestUrl, responseListener);
    }

    @Override
    public Result<List<RealAddressVideo>> parseData(String text) throws Exception {
        LogUtil.d(TAG, text);
        return parseResult(text);
    }
}

/*
 * Fetches the playable sources for a media item and parses them into a Result holding
 * RealAddressVideo entries, each with its list of quality copies. getADVideo builds a GET URL from
 * a fixed endpoint and fixed client parameters plus the media id and type, then hands it to
 * getData with the caller's listener. parseData logs the body and delegates to the static
 * parseResult, which other code can also call directly on a raw response string.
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoServant extends BaseServant<Result<List<RealAddressVideo>>> {
    public static final String TAG = "ADVideoServant";

    /**
     * Returns null for empty input or for a body without a "result" key. Otherwise it returns a
     * Result whose list has one RealAddressVideo per array element.
     */
    public static Result<List<RealAddressVideo>> parseResult(String data) {
        Result<List<RealAddressVideo>> realAddressVideos = null;
        // Null or empty input returns null before any JSON parsing.
        if (TextUtils.isEmpty(data))
            return realAddressVideos;
        try {
            // The Result is created before parsing. If the JSONObject constructor throws on
            // malformed text, the catch below therefore returns this empty Result rather than
            // null.
            realAddressVideos = new Result<>();
            JSONObject result = new JSONObject(data);
            // returncode and message default to 0 and "" when they are missing.
            realAddressVideos.returncode = result.optInt("returncode");
            realAddressVideos.message = result.optString("message");
            if (result.has("result")) {
                // If "result" exists but is not an array, optJSONArray gives null, the loop is
                // skipped and an empty list is stored.
                JSONArray jsonArr = result.optJSONArray("result");
                List<RealAddressVideo> realAddressVideoes = new ArrayList<RealAddressVideo>();
                for (int x = 0; jsonArr != null && x < jsonArr.length(); x ++) {
                    RealAddressVideo realVideo = new RealAddressVideo();
                    JSONObject obj = jsonArr.getJSONObject(x);
                    realVideo.setImg(obj.optString("img"));
                    realVideo.setStatus(obj.optInt("status"));
                    realVideo.setMediaid(obj.optString("mid"));
                    realVideo.setMediatype(obj.optInt("mt"));
                    realVideo.setVtag(obj.optInt("vtag"));
                    // copieslist is optional. Each copy carries a description, a play URL and a
                    // quality, and a missing list leaves the video with an empty copies list.
                    JSONArray subArr = obj.optJSONArray("copieslist");
                    List<RealAddressVideo.Copies> copiesList = new ArrayList<RealAddressVideo.Copies>();
                    for (int y = 0; subArr != null && y < subArr.length(); y ++) {
                        JSONObject copyJson = subArr.getJSONObject(y);
                        RealAddressVideo.Copies copy = new RealAddressVideo.Copies();
                        copy.setDesp(copyJson.optString("desp"));
                        copy.setPlayurl(copyJson.optString("playurl"));
                        copy.setQuality(copyJson.optString("quality"));
                        copiesList.add(copy);
                    }
                    realVideo.setmLists(copiesList);
                    realAddressVideoes.add(realVideo);
                }
                realAddressVideos.setResult(realAddressVideoes);
            } else {
                // A body without "result" yields null even though returncode and message were
                // already read.
                realAddressVideos = null;
            }
        } catch (JSONException e) {
            // A JSONException, for example from an array element that is not an object, is only
            // printed. setResult is then never reached for this Result.
            e.printStackTrace();
        }
        return realAddressVideos;
    }

    public void getADVideo(String mediaId, int mediaType, ResponseListener<Result<List<RealAddressVideo>>> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("pm","2"));
        urlParams.add(new BasicNameValuePair("network","wifi"));
        urlParams.add(new BasicNameValuePair("mids", mediaId));
        urlParams.add(new BasicNameValuePair("mt", String.valueOf(mediaType)));
        urlParams.add(new BasicNameValuePair("dw", ""));
        urlParams.add(new BasicNameValuePair("dh", ""));
        // Only the user agent is URL-encoded here; mids and the other values are added as given.
        urlParams.add(new BasicNameValuePair("ua", URLEncoder.encode(NetConstant.USER_AGENT)));
        // URLFormatter builds the request URL from the endpoint and the ordered pair list.
        String mURL = URLFormatter.getEqualsListsReqURL("https://api.app.example/v1.0.0/newspf/npgetvideoaudiosource.json", urlParams);
        LogUtil.d("DEV",mURL);
        setMethod(0);
        getData(mURL, responseListener);
    }

    @Override
    public Result<List<RealAddressVideo>> parseData(String data) throws Exception {
        LogUtil.d(TAG, data);
        Result<List<RealAddressVideo>> result = parseResult(data);
        return result;
    }
}

/*
 * Submits a text-and-image article to the server and turns the reply into a Result holding an
 * integer, and keeps the last successful reply in the shared HTTP cache under TAG. publishArticle
 * stores the payload in a field and then starts the request, and getPostParams reads that field
 * back, so the field has to be set before getData runs. parseData clears the cache entry on every
 * reply and rewrites it only when returncode is 0. getCacheDb reads that entry back through the
 * same static parseResult.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishArticleServant extends BaseServant<Result<Integer>> {

    public static final String TAG = "PublishArticleServant";
    private HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
    /**
     * Set by publishArticle and read by getPostParams while the request is built, so it holds the
     * payload of the most recent call on this instance.
     */
    private String textImageInfo;

    public void publishArticle(String textImageInfo, ResponseListener<Result<Integer>> responseListener) {
        this.textImageInfo = textImageInfo;
        getData(UrlConstant.PICTURE_PUBLISH_URL, responseListener);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("autohomeua", NetConstant.USER_AGENT);
        treeMap.put("_appid", "app.android");
        // A logged-out user sends an empty string rather than null, so the map never holds a null
        // token.
        treeMap.put("pcpopclub", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken());
        treeMap.put("textImageInfo", textImageInfo);
        // The TreeMap keeps keys sorted (_appid, autohomeua, pcpopclub, textImageInfo), and that
        // sorted map is handed to SignHelper, which adds the timestamp.
        return SignHelper.makePostParamsWithTimeStamp(treeMap);
    }

    /**
     * Returns null when nothing is cached: search yields an array whose index 1 holds the stored
     * body, and an empty or null slot means no entry. A stored body that is not valid JSON throws
     * JSONException.
     */
    public Result<Integer> getCacheDb() throws JSONException {
        String[] result = httpCacheDb.search(TAG);
        if (TextUtils.isEmpty(result[1])) {
            return null;
        }
        return parseResult(result[1]);
    }

    @Override
    public Result<Integer> parseData(String content) throws Exception {
        LogUtil.d(TAG, content);
        Result<Integer> result = parseResult(content);
        // The entry is deleted before the success check, so a failed reply also drops the earlier
        // cached success.
        httpCacheDb.delete(TAG);
        if (result != null && result.returncode == 0) {//只缓存正确json
            httpCacheDb.add(TAG, content, "" + System.currentTimeMillis());
        }
        return result;
    }

    public static Result<Integer> parseResult(String content) throws JSONException {
        Result<Integer> result = new Result<Integer>();
        JSONObject json = new JSONObject(content);
        // optInt gives 0 when returncode is missing or not numeric, so such a reply is treated as
        // success.
        int returncode = json.optInt("returncode");
        result.returncode = returncode;
        result.message = json.optString("message");
        // The result is set only on success with the key present; optInt turns a non-numeric value
        // into 0, so a reply of "abc" yields a result of 0.
        if (returncode == 0 && json.has("result")) {
            result.setResult(json.optInt("result"));
        }
        return result;
    }
}

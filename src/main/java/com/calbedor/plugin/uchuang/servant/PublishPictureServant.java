/*
 * Sends a picture post built from a title, an image list, a group id and an optional theme id, and
 * parses the integer result from the JSON reply. publishArticle copies all four values into fields
 * before starting the request, and getPostParams reads them back to build the signed form body.
 * The JSON Accept header and UTF-8 form encoding are supplied through the header and encoding
 * overrides.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PublishPictureServant extends BaseServant<Result<Integer>> {
    private String imgs;
    private String title;
    private String groupId;
    private String themeId;

    /**
     * Every field must be assigned before getData, because getPostParams reads them when the body
     * is built.
     */
    public void publishArticle(String title, String imgs, String groupId, String themeId, ResponseListener<Result<Integer>> responseListener) {
        this.title = title;
        this.imgs = imgs;
        this.groupId = groupId;
        this.themeId = themeId;
        getData(UrlConstant.CREATE_TEXT_URL, responseListener);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("Accept", "application/json");
        return mHeaders;
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public Result<Integer> parseData(String content) throws Exception {
        Result<Integer> result = new Result<Integer>();
        JSONObject json = new JSONObject(content);
        // optInt gives 0 when returncode is missing or not numeric, so such a reply counts as
        // success, and result is then filled only if the key exists.
        int returncode = json.optInt("returncode");
        result.returncode = returncode;
        result.message = json.optString("message");
        if (returncode == 0 && json.has("result")) {
            result.setResult(json.optInt("result"));
        }
        return result;
    }

    @Override
    public Map<String, String> getPostParams() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // A logged-out user sends an empty auth value rather than null.
        treeMap.put("auth", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken());
        treeMap.put("_appid", "app.android");
        treeMap.put("groupId", groupId);
        // The title is sent under the key "content".
        treeMap.put("content", title);
        // subjectId is left out entirely when themeId is null or empty, so a missing theme sends
        // no key at all rather than an empty one.
        if(!TextUtils.isEmpty(themeId)){
            treeMap.put("subjectId", themeId);
        }
        treeMap.put("imgs", imgs);
        // Sorted keys (_appid, auth, content, groupId, imgs, subjectId) go to SignHelper, which
        // adds the timestamp.
        return SignHelper.makePostParamsWithTimeStamp(treeMap);
    }
}

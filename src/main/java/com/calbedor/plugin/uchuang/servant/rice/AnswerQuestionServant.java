/*
 * Sends a user's answer to a topic as a POST request and turns the JSON reply into an integer
 * Result. answerQuestion stores the content, images and topic id in fields and then calls getData.
 * getPostParams reads those fields, so they must be set before the request is made. parseData
 * copies returncode and message, and fills the integer result only for a zero code.
 */
package com.calbedor.plugin.uchuang.servant.rice;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
* @Description:回答问题接口
 */

public class AnswerQuestionServant extends BaseServant<Result<Integer>> {
    private String content;
    private String imgs;
    private String topicId;

    /**
     * 请求方式（POST）
     */
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> postHeaders = new HashMap<String, String>();
        postHeaders.put("Accept", "application/json");
        return postHeaders;
    }

    /**
     * 获取POST参数
     */
    @Override
    public Map<String, String> getPostParams() {
        // A TreeMap keeps the keys sorted by name, so the map passed to the signing helper always
        // has the same key order, whatever order the puts happen in.
        TreeMap<String, String> data = new TreeMap<String, String>();

        // With no logged-in user the auth value is an empty string rather than null.
        data.put("auth", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken());
        data.put("_appid", "app.android");
        // The string concatenation turns a null topicId into the text "null" rather than leaving
        // the key out.
        data.put("topicId", "" + topicId);
        // Empty content or images are left out of the map, so an image-only answer sends no
        // content key and a text-only answer sends no imgs key.
        if (!EmptyUtil.isEmpty(content)) {
            data.put("content", content);
        }
        if (!EmptyUtil.isEmpty(imgs)) {
            data.put("imgs", imgs);
        }

        return SignHelper.makePostParamsWithTimeStamp(data);
    }

    public void answerQuestion(String content, String imgs, String topicId, ResponseListener<Result<Integer>> responseListener) {
        this.content = content;
        this.imgs = imgs;
        this.topicId = topicId;
        getData(UrlConstant.ANSWER_QUESTION_URL, responseListener);
    }

    @Override
    public Result<Integer> parseData(String data) throws Exception {
        Result<Integer> result = new Result<>();
        JSONObject json = new JSONObject(data);
        // optInt gives 0 when returncode is absent, so such a reply takes the same path as a zero
        // code.
        int returncode = json.optInt("returncode");
        result.returncode = returncode;
        result.message = json.optString("message");
        // For a nonzero code, or a reply with no "result" key, the result keeps whatever default
        // Result holds.
        if (returncode == 0) {
            if (json.has("result")) {
                result.setResult(json.optInt("result"));
            }
        }
        return result;
    }
}

/*
 * Submits a new question. createQuestion stores title, content, images and group id in fields and
 * then calls getData, and getPostParams reads those fields back to build the signed body, so the
 * fields must be set before getData. A later call on the same instance replaces them. The reply
 * becomes a Result holding an integer.
 */
package com.calbedor.plugin.uchuang.servant;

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

/**
 * @Title: CreateQuestionServant
 * @Package com.calbedor.plugin.uchuang.servant
 */
public class CreateQuestionServant extends BaseServant<Result<Integer>> {
    private String title;
    private String content;
    private String imgs;
    private String groupId;

    @Override
    public int getMethod() {
        // Method 1 is returned for every request of this servant.
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map holding only the Accept header is built on each call.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public Map<String, String> getPostParams() {
        // A TreeMap keeps keys sorted, so the parameters reach SignHelper in key order, not in the
        // order they are put.
        TreeMap<String, String> postParams = new TreeMap<String, String>();

        // auth stays empty when no user is logged in.
        String auth = "";
        if (UserHelper.getUser() != null) {
            auth = UserHelper.getUser().getUserToken();
        }
        postParams.put("auth", auth);
        postParams.put("_appid", "app.android");
        postParams.put("groupId", groupId);
        postParams.put("title", title);
        postParams.put("content", content);
        postParams.put("imgs", imgs);
        return SignHelper.makePostParamsWithTimeStamp(postParams);
    }

    /**
     * 提交问题
     *
     * @param title            问题标题
     * @param content          问题描述
     * @param imgs             问题图片
     * @param groupId          专题IDs
     * @param responseListener
     */
    public void createQuestion(String title, String content, String imgs, String groupId, ResponseListener<Result<Integer>> responseListener) {
        this.title = title;
        this.content = content;
        this.imgs = imgs;
        this.groupId = groupId;
        getData(UrlConstant.CREATE_QUESTION_URL, responseListener);
    }

    @Override
    public Result<Integer> parseData(String data) throws Exception {
        Result<Integer> integerResult = new Result<>();
        // Text that is not a JSON object throws JSONException out of parseData.
        JSONObject object = new JSONObject(data);
        integerResult.returncode = object.optInt("returncode");
        integerResult.message = object.optString("message");
        // The value is set only when returncode is 0 and "result" exists; for example
        // {"returncode":0,"result":42} gives 42, while a non-zero code leaves the value unset.
        if (integerResult.returncode == 0 && object.has("result")) {
            integerResult.setResult(object.optInt("result"));
        }
        return integerResult;
    }

}

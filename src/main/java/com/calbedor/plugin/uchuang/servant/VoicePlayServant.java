/*
 * Fetches the text for one article as a static JSON file named after the article id, and wraps its
 * result field as a string in a Result.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;

import org.json.JSONObject;

public class VoicePlayServant extends BaseServant<Result<String>> {

    public void getVoiceData(int newsId, final ResponseListener<Result<String>> responseListener){

        // The id is formatted into the file name, so newsId 123 requests
        // .../longarticletxt/123.json.
        String url = String.format("https://static.example/ckystatic/longarticletxt/%s.json",newsId);
        getData(url,responseListener);
    }

    @Override
    public Result<String> parseData(String jsonText) throws Exception {

        Result<String> result = new Result<>();
        JSONObject root = new JSONObject(jsonText);
        // optInt gives 0 when returncode is absent, so a body with only a result field counts as
        // success. Invalid JSON throws out of parseData.
        int returncode = root.optInt("returncode");
        result.returncode = returncode;
        result.message = root.optString("message");

        if (returncode == 0 && root.has("result")) {
            result.setResult(root.optString("result"));
        }

        return result;
    }

    public boolean isAntiHijackEnable() {
        return false;
    }

    public boolean isRetryPolicyEnable() {
        return false;
    }

    public boolean isReverseProxyEnable() {
        return false;
    }

    public boolean isCanCombineReq() {
        return false;
    }
}

/*
 * Joins or leaves a group with one signed POST and parses the integer reply the same way the
 * answer servant does. getRequestParams stores the group id in a field and picks the join or quit
 * URL from the type. getPostParams then reads that field, together with the current user's token.
 * A type other than the two constants stores the id but sends nothing.
 */
package com.calbedor.plugin.uchuang.servant.rice;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
* @Description:稻米群加入退出接口
 */

public class JoinOrQuitRiceGroupServant extends BaseServant<Result<Integer>> {
    /**
     * These are the only type values getRequestParams acts on; any other value makes that call a
     * no-op apart from storing the id.
     */
    public final static int JOIN_GROUP = 0;
    public final static int QUIT_GROUP = 1;


    /**
     * This is set by getRequestParams and read by getPostParams, so a request depends on
     * getRequestParams having run first.
     */
    private String groupId;


    /**
     * @param type        0加入；1退出
     * @param gorupId     稻米群id
     * @param responseListener
     */
    public void getRequestParams(int type, String gorupId, ResponseListener<Result<Integer>> responseListener) {
        groupId = gorupId;
        if (type == JOIN_GROUP) {
            getData(UrlConstant.JOIN_RICE_GROUP, responseListener);
        } else if (type == QUIT_GROUP) {
            getData(UrlConstant.QUIT_RICE_GROUP, responseListener);
        }
    }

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
        // The parameters go to the signing helper as an ordered list in insertion order (auth,
        // groupId, _appid), unlike the sorted map in the answer servant.
        List<NameValuePair> data = new LinkedList<NameValuePair>();
        // 添加登录相关信息
        data.add(new BasicNameValuePair("auth", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken()));
        data.add(new BasicNameValuePair("groupId", groupId));
        data.add(new BasicNameValuePair("_appid", "app.android"));

        return SignHelper.makePostParamsWithTimeStamp(data);
    }


    @Override
    public String getPostParamEncoding() {
        // This names UTF-8 as the encoding for the POST parameters, so non-ASCII values are sent
        // as UTF-8.
        return "utf-8";
    }

    @Override
    public Result<Integer> parseData(String data) throws Exception {
        Result<Integer> result = new Result<>();
        JSONObject json = new JSONObject(data);
        // A missing returncode reads as 0, and result is filled only when the code is 0 and a
        // "result" key exists.
        int returncode = json.optInt("returncode");
        result.returncode = returncode;
        result.message = json.optString("message");
        if (returncode == 0) {
            if (json.has("result")) {
                result.setResult(json.optInt("result"));
            }
        }
        return result;
    }
}

/*
 * Posts a like for a comment. getRequestParams stores the app and reply IDs and at once requests
 * the endpoint with no listener. getPostParams builds the body from those fields plus the device
 * IMEI and user agent, and SignHelper signs it with a timestamp. parseData turns the reply into a
 * return code, plus a message when the code is nonzero.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论点赞
 */
public class CommentApprovalPostServant extends BaseServant<CommonResultEntity> {
    private int appId;
    private int replyId;

    public String getCachekey() {
        return null;
    }

    /**
     * @param appId    1 文章；3 视频；5 赛事；7 直播
     * @param replyId  评论ID
     */
    public void getRequestParams(int appId, int replyId) {
        // The fields are set before getData so they are in place whenever getPostParams builds the
        // body.
        this.appId = appId;
        this.replyId = replyId;
        this.getData("https://reply.example//2/api/comments/upcommentapp.json",
                null);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * POST请求参数，带时间戳签名
     */
    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("_appid", "app"));
        nvps.add(new BasicNameValuePair("appid", Integer.toString(appId)));
        nvps.add(new BasicNameValuePair("replyid", Integer.toString(replyId)));
        String sessionId = DeviceHelper.getIMEI();
        nvps.add(new BasicNameValuePair("sessionid", sessionId));
        nvps.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
        return SignHelper.makePostParamsWithTimeStamp(nvps);
    }

    @Override
    public CommonResultEntity parseData(String jsonTxt)
            throws JSONException {
        CommonResultEntity dataEntity = new CommonResultEntity();

        // A null reply becomes the text null and fails as a JSONException, and a non-numeric
        // returncode throws NumberFormatException. Neither is caught here, so both reach the
        // caller.
        JSONObject dataObject = new JSONObject("" + jsonTxt);
        int returnCode = Integer.parseInt(dataObject.getString("returncode"));
        dataEntity.setReturnCode(returnCode);
        if (returnCode != 0) {
            dataEntity.setMessage(dataObject.getString("message"));
        }
        return dataEntity;
    }
}

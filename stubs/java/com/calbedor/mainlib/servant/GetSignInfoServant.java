/**
 * Stand-in for the host app's GetSignInfoServant (com.calbedor.mainlib.servant): asks the content server whether a page
 * shows the sign-in/activity prompt. GET {@value #URL} with sourceid, type, comefrom, au (user token) and deviceId; the
 * reply is {"returncode":0,"result":{"isshow":0|1,"title","content","imgurl","linkurl"}}.
 */
package com.calbedor.mainlib.servant;

import android.net.Uri;

import com.calbedor.mainlib.common.bean.SignInfo;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONObject;

public class GetSignInfoServant extends BaseServant<SignInfo> {
    public static final String URL = "https://content.app.example/activity/getsigninfo.json";

    public void getSignInfo(int sourceId, int type, String comeFrom, ResponseListener<SignInfo> listener) {
        User user = UserHelper.getUser();
        String url = Uri.parse(URL).buildUpon()
                .appendQueryParameter("sourceid", String.valueOf(sourceId))
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("comefrom", comeFrom == null ? "" : comeFrom)
                .appendQueryParameter("au", user == null ? "" : user.getUserToken())
                .appendQueryParameter("deviceId", DeviceHelper.getIMEI())
                .build().toString();
        getData(url, listener);
    }

    @Override
    public SignInfo parseData(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        if (root.optInt("returncode", -1) != 0) throw new Exception("sign info: " + root.optString("message"));
        JSONObject r = root.optJSONObject("result");
        SignInfo info = new SignInfo();
        if (r != null) {
            info.setIsShow(r.optInt("isshow"));
            info.setTitle(r.optString("title"));
            info.setContent(r.optString("content"));
            info.setImgUrl(r.optString("imgurl"));
            info.setLinkUrl(r.optString("linkurl"));
        }
        return info;
    }
}

/*
 * Reports an experience-earning action for the current user. addUserExpbyType sends the action
 * type, first-time flag and object id as URL parameters, and parseData reads the reply's
 * returncode, result and message into an AddUserExpbyEntity.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.AddUserExpbyEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddUserExpbyTypeServant extends BaseServant<AddUserExpbyEntity> {

    private static final String TAG  = "AddUserExpbyTypeServant";

    public void addUserExpbyType(int addtype,boolean isfrist,String objid, ResponseListener<AddUserExpbyEntity> responseListener) {
        List<NameValuePair> pairList = new LinkedList<NameValuePair>();// 新建参数列表
        pairList.add(new BasicNameValuePair("_appid", "app.android"));
        // The token is sent as an empty string when no user is logged in.
        pairList.add(new BasicNameValuePair("au", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken()));
        pairList.add(new BasicNameValuePair("addtype", String.valueOf(addtype)));
        // The flag is sent as the text "true" or "false", under the key spelled "isfrist".
        pairList.add(new BasicNameValuePair("isfrist", String.valueOf(isfrist)));
        pairList.add(new BasicNameValuePair("objId", objid));
        setTag(null);


        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, pairList, UrlConstant.ADD_USER_EXPBY_TYPE);
        String formatumrl = formatter.getFormatUrl();
        // The formatted URL passes through HttpHttpsManager.getCurrentUrl, and the address used is
        // whatever that call returns.
        formatumrl = HttpHttpsManager.getInstance().getCurrentUrl(formatumrl);
        getData(formatumrl, responseListener);
    }


    @Override
    public AddUserExpbyEntity parseData(String data) throws Exception {
        LogUtil.d(TAG, data);
        AddUserExpbyEntity videoInfo = new AddUserExpbyEntity();
        // Text that is not a JSON object throws JSONException out of parseData; missing fields
        // read as 0 or empty string.
        JSONObject object = new JSONObject(data);
        videoInfo.setReturncode(object.optInt("returncode"));
        videoInfo.setResult(object.optInt("result"));
        videoInfo.setMessage(object.optString("message"));
        return videoInfo;
    }

}

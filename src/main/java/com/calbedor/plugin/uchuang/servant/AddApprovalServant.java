/*
 * Sends a like for an object. The constructor stores the app ID, like type, object ID and
 * secondary object. addFavorite puts these into the query of the like endpoint together with a
 * timestamp, the device IMEI, the user token and the user agent. The request body holds only a
 * placeholder entry, and parseData reduces the reply to a return code plus a message when the code
 * is nonzero.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.IApiDataListener;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.util.PhoneHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 用于点赞接口的Servant
 *
 */
public class AddApprovalServant extends BaseServant<CommonResultEntity> {

    /**
     * Set once by the constructor and read by addFavorite when the URL is built.
     */
    int appid;
    int liketype;
    String objid;
    String secobj;

    public AddApprovalServant(IApiDataListener mListener, int appid, int liketype, String objid, String secobj) {
        this.appid=appid;
        this.liketype=liketype;
        this.objid=objid;
        this.secobj=secobj;
    }

    @Override
    public int getMethod() {
        return 1;
    }
    /**
     * 给apiurl拼参数，然后发起请求
     *
     * @param responseListener 网络请求回调
     */
    public void addFavorite(ResponseListener<CommonResultEntity> responseListener) {

        // With a null listener nothing is sent.
        if (responseListener != null) {

            List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
            String timestamp = TimeStampHelper.getTimeStamp();
            // 构建链接
            User user = UserHelper.getUser();
            // Signed-out users still send an authorization parameter, with an empty value.
            String auth = user == null ? "" : user.getUserToken();
            urlParams.add( new BasicNameValuePair( "_appid", "app.android" ));
            urlParams.add( new BasicNameValuePair( "_timestamp", timestamp ));
            urlParams.add( new BasicNameValuePair( "appid", Integer.toString(appid) ));
            urlParams.add( new BasicNameValuePair( "liketype", Integer.toString(liketype) ));
            urlParams.add( new BasicNameValuePair( "objid", objid ));
            urlParams.add( new BasicNameValuePair( "secobj", secobj ));
            urlParams.add( new BasicNameValuePair( "sessionid", PhoneHelper.getIMEI() ));
            urlParams.add( new BasicNameValuePair( "authorization", auth));
            urlParams.add( new BasicNameValuePair( "autohomeua", NetConstant.USER_AGENT ));
            // All parameters travel in the URL query, not in the body.
            URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, urlParams,  "https://reply.example/api/like/set.json");

            String formatUrl = urlFormatter.getFormatUrl();

            getData(formatUrl, responseListener);
        }
    }

    /**
     * 注释：处理网络库okhttp底层中对于post方式的请求参数做了非空处理，如果请求参数为空，就不会发起http https请求。
     * 但是在我们这里，根据我们的接口要求，post方式的参数，可参可不参。所以这里在get post参数的时候，特意放一个 xx: xxxxx给网络库okhttp底层。
     */
    @Override
    public Map<String, String> getPostParams() {
        HashMap<String, String> paramString = new HashMap<>();
        paramString.put("cause","发送post请求时，在网络库okhttp底层中有校验post body是否为空的操作，所以必须加，让我静静的蛋疼一会儿。。。");
        return paramString;
    }

    @Override
    public CommonResultEntity parseData(String jsonTxt)
            throws Exception {
        CommonResultEntity dataEntity = new CommonResultEntity();

        try {
            // Prefixing an empty string turns a null reply into the text null, which fails to
            // parse and lands in the catch.
            JSONObject dataObject = new JSONObject("" + jsonTxt);
            // A non-numeric returncode throws here and is wrapped below.
            int returnCode = Integer.parseInt(dataObject.getString("returncode"));
            dataEntity.setReturnCode(returnCode);
            if(returnCode!=0) {
                dataEntity.setMessage(dataObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a missing message when the code is nonzero, surfaces as
            // ApiException -20002 carrying the original cause.
            throw new ApiException(-20002,"解析Json异常",e);
        }
        return dataEntity;
    }
}

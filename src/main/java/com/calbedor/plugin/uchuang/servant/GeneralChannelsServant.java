/*
 * Loads a general sub-channel, from the network only. getGeneralChannelsData splits the given
 * generalUrl into a path and query pairs and decodes each part. It appends the path to
 * GENERAL_SECOND_LABEL_URL and hands that base to URLFormatter, together with the user token, the
 * device id and the copied pairs, before calling getData. A null or empty generalUrl sends
 * nothing. parseData maps the reply with JsonParser into a GeneralChannelEntity.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.GeneralChannelEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * UChuang接口 普通子频道
 */
public class GeneralChannelsServant extends
        BaseServant<GeneralChannelEntity> {

    private static final String TAG = GeneralChannelsServant.class
            .getSimpleName();

    /**
     * 设置为  只取网络
     */
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        // Cached replies are bypassed, so each call reads from the network.
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getGeneralChannelsData(String generalUrl,
            ResponseListener<GeneralChannelEntity> responseListene) {
        if (!TextUtils.isEmpty(generalUrl)) {
            List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
            String au = "";
            // With no logged-in user, the "au" pair is still sent, with an empty value.
            if (UserHelper.getUser() != null) {
                au = UserHelper.getUser().getUserToken();
            }
            urlParams.add(new BasicNameValuePair("au", au));
            urlParams.add(new BasicNameValuePair("deviceId", SysUtil
                    .getDeviceId()));

            String str = "";
            String url = "";
            try {
                // The path and each name and value are decoded after splitting, so an encoded ?,
                // & or = stays inside its part.
                str = generalUrl;
                // With no "?", the whole is the path; with a leading "?", url stays "" and no query
                // params are copied.
                if (str.indexOf("?") < 0) {
                    url = URLDecoder.decode(str, "utf-8");
                } else if (str.indexOf("?")>0){
                    // The limit of 2 keeps any later "?" inside the query. For example,
                    // "a/b?x=1?y=2" gives path "a/b" and query "x=1?y=2", so x gets the value
                    // "1?y=2".
                    String[] arrUrl = str.split("\\?", 2);

                    if (!TextUtils.isEmpty(arrUrl[0])){
                        url = URLDecoder.decode(arrUrl[0], "utf-8");
                    }

                    if (arrUrl.length > 1) {
                        // Empty pieces from "&&" or a trailing "&" split to one element, so the
                        // length check below skips them.
                        String[] arrArg = arrUrl[1].split("&");
                        for (int i=0; i<arrArg.length; i++){
                            // Example: "a=1&b=&c=2=3" adds a=1 and c=2=3. b has no value and is
                            // dropped, and text after a second "=" is kept in the value.
                            String[] tmp = arrArg[i].split("=", 2);
                            if (tmp.length > 1 && tmp[1].length() > 0) {
                                urlParams.add(new BasicNameValuePair(URLDecoder.decode(tmp[0], "utf-8"),
                                        URLDecoder.decode(tmp[1], "utf-8")));
                            }
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // "utf-8" is a charset every Java platform must support, so this branch is not
                // expected to run. If it did, url would keep whatever was decoded before the
                // failure, and the request would still go out.
                e.printStackTrace();
            }

            // The copied query pairs come after "au" and "deviceId" in the list. The decoded path
            // is joined straight onto the base, with no separator added here.
            URLFormatter formatter = new URLFormatter(
                    URLFormatter.EParamType.URL_PARAM,
                    URLFormatter.EParamInfo.A_PM_V, urlParams,
                    UrlConstant.GENERAL_SECOND_LABEL_URL+ url);
            getData(formatter.getFormatUrl(), responseListene);
        }
    }


    @Override
    public GeneralChannelEntity parseData(String jsonText)
            throws Exception {
        return JsonParser.fromJson(jsonText,
                GeneralChannelEntity.class);
    }
}

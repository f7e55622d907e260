/*
 * Sends a POST to the URL in a CommonRequestParam, building the form fields from the "data" JSON
 * object in the bridge argument list, and returns the raw response text. getUCTestData stores the
 * arguments in mArgs before starting the request, and getPostParams reads them back when the
 * request parameters are built, so the two share that field. The final field list is passed
 * through SignHelper.makePostParamsWithTimeStamp to produce the map that is actually sent.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.page.CommonRequestParam;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UCTestPostServant extends BaseServant<String> {
    /**
     * Set by getUCTestData and read by getPostParams, so it must be assigned before the request
     * builds its parameters.
     */
    private KCArgList mArgs;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getUCTestData(CommonRequestParam commonRequestParam, KCArgList args, ResponseListener<String> listener) {
        mArgs = args;
        getData(commonRequestParam.url, listener);
    }

    @Override
    public String parseData(String result) throws Exception {
        return result;
    }

    // 1 = POST
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = null;
        try {
            // If getObject yields null for "data", postParams stays null and an empty list is
            // passed to SignHelper.
            JSONObject dataJson = (JSONObject) mArgs.getObject("data");
            if (dataJson != null) {
                postParams = new HashMap<>();
                Iterator keys = dataJson.keys();
                int i = 0;
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    // getString turns each JSON value into text, so {"n":1} becomes the field n
                    // with value "1".
                    String value = dataJson.getString(key);
                    postParams.put(key, value);
                    i++;
                }
            }
        } catch (JSONException e) {
            // On a JSON error the fields already put into postParams are kept and still sent.
            LogUtil.e("UCTestPostServant getApprovalPostParams", e.getMessage());
        }

        // The map is copied into NameValuePair form because makePostParamsWithTimeStamp takes a
        // list; since the source is a HashMap, field order is not fixed.
        List<NameValuePair> params = new ArrayList<>();
        if (postParams != null) {
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                params.add(pair);
            }
        }
        return SignHelper.makePostParamsWithTimeStamp(params);
    }
}

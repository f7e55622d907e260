/*
 * Builds the bubble-count request and parses its JSON reply into a BubbleReminderEntity. A
 * logged-in user is identified by their token and a guest by the ids of followed entries; lastid
 * is sent in both cases. The URL is formatted with URLFormatter and passed through
 * HttpHttpsManager before BaseServant.getData sends it.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.BubbleReminderEntity;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformBubbleReminderServant extends BaseServant<BubbleReminderEntity> {

    public void getBubbleReminderData(String lastid, List<Long> followUinfoSeriesids, ResponseListener<BubbleReminderEntity> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        // au is sent even when no user object exists, as an empty string.
        if (UserHelper.isLogin()) {
            String au = "";
            if (UserHelper.getUser() != null) {
                au = UserHelper.getUser().getUserToken();
            }
            urlParams.add(new BasicNameValuePair("au", au));
        } else {
            StringBuilder sb = new StringBuilder();
            // Joins ids with commas and no trailing comma, e.g. [12, 34, 56] gives "12,34,56"; a
            // null or empty list sends followuids as an empty string.
            if (followUinfoSeriesids != null && followUinfoSeriesids.size() > 0) {
                for (int i = 0; i < followUinfoSeriesids.size(); i++) {
                    if (i == followUinfoSeriesids.size() - 1) {
                        sb.append(followUinfoSeriesids.get(i));
                    } else {
                        sb.append(followUinfoSeriesids.get(i) + ",");
                    }
                }

            }
            urlParams.add(new BasicNameValuePair("followuids", sb.toString()));
        }

        urlParams.add(new BasicNameValuePair("lastid", lastid));

        URLFormatter mURLFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, urlParams, "https://media.example/media_v1.0.0/newspf/npbubblecount.json");
        String formUrl = mURLFormatter.getFormatUrl();
        formUrl = HttpHttpsManager.getInstance().getCurrentUrl(formUrl);
        getData(formUrl, responseListener);
    }


    @Override
    public BubbleReminderEntity parseData(String jsonTxt) throws ApiException {
        BubbleReminderEntity ret = new BubbleReminderEntity();
        try {
            JSONObject root = new JSONObject(jsonTxt);
            ret.setReturnCode(root.getInt("returncode"));
            ret.setMessage(root.getString("message"));
            // A non-zero returncode is raised as ApiException with the server's code and message;
            // since it is not a JSONException, the catch below leaves it unchanged.
            if (ret.getReturnCode() != 0)
                throw new ApiException(ret.getReturnCode(), ret.getMessage());

            JSONObject resultJson = root.getJSONObject("result");
            if (resultJson != null) {
                // The opt reads default a missing lastid to an empty string and a missing count to
                // 0. getJSONObject above throws when result is absent, and that becomes the -20002
                // ApiException.
                ret.setLastUpdateTime(resultJson.optString("lastid"));
                ret.setCount(resultJson.optInt("count"));
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return ret;
    }
}

/*
 * Runs three paged searches, by author nickname, by theme within a group and by group name, and
 * all three share one reply parser. Each search method builds its own query pairs, formats them
 * onto its own URL constant and passes the listener to getData. parseData keeps returncode and
 * message and hands back the result field as a raw string for the caller to parse further.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SearchServant extends BaseServant<Result<String>> {
    public static final String TAG = SearchServant.class.getSimpleName();

    /**
     * size is sent as takeCount and currentCount as pageId. No user id is included in this search,
     * unlike the other two.
     */
    public void getSearchData(String queryText, String size, String currentCount, ResponseListener<Result<String>> resultResponseListener) {
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        nameValuePairs.add(new BasicNameValuePair("nickName", queryText));
        nameValuePairs.add(new BasicNameValuePair("takeCount", size));
        nameValuePairs.add(new BasicNameValuePair("pageId", currentCount));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                nameValuePairs, UrlConstant.URL_AUTHOR_SEARCH);
        getData(urlFormatter.getFormatUrl(), resultResponseListener);
    }

    /**
     * riceId is sent as groupId, so theme results are limited to that group. The user id is sent
     * as an empty string when nobody is logged in.
     */
    public void getThemeSearchData(String queryText, String riceId, String size, String currentCount, ResponseListener<Result<String>> resultResponseListener) {
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        nameValuePairs.add(new BasicNameValuePair("takeCount", size));
        nameValuePairs.add(new BasicNameValuePair("subjectName", queryText));
        nameValuePairs.add(new BasicNameValuePair("pageId", currentCount));
        nameValuePairs.add(new BasicNameValuePair("groupId", riceId));
        // The user is read once into a local, so getUserId is only called after the null check on
        // the same object.
        User user = UserHelper.getUser();
        String userId = "";
        if (user != null) {
            userId = String.valueOf(user.getUserId());
        }
        nameValuePairs.add(new BasicNameValuePair("userId", userId));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                nameValuePairs, UrlConstant.URL_THEME_SEARCH);
        getData(urlFormatter.getFormatUrl(), resultResponseListener);
    }

    /**
     * Besides the paging fields and the user id, this search also sends _appid, which the other
     * two searches do not.
     */
    public void getRiceGroupSearchData(String queryText, String size, String currentCount, ResponseListener<Result<String>> resultResponseListener) {
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        nameValuePairs.add(new BasicNameValuePair("takeCount", size));
        nameValuePairs.add(new BasicNameValuePair("groupName", queryText));
        nameValuePairs.add(new BasicNameValuePair("pageId", currentCount));
        User user = UserHelper.getUser();
        String userId = "";
        if (user != null) {
            userId = String.valueOf(user.getUserId());
        }
        nameValuePairs.add(new BasicNameValuePair("userId", userId));
        nameValuePairs.add(new BasicNameValuePair("_appid", "app.android"));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                nameValuePairs, UrlConstant.URL_RICEGROUP_SEARCH);
        getData(urlFormatter.getFormatUrl(), resultResponseListener);
    }

    @Override
    public Result<String> parseData(String content) throws Exception {
        Result<String> result = new Result<String>();
        JSONObject json = new JSONObject(content);
        // optInt gives 0 for a missing or non-numeric returncode, so such a reply is treated as
        // success.
        int returncode = json.optInt("returncode");
        result.returncode = returncode;
        result.message = json.optString("message");
        // optString returns the text form of the value, so an array or object under result comes
        // back as its JSON text.
        if (returncode == 0 && json.has("result")) {
            result.setResult(json.optString("result"));
        }
        return result;
    }

}

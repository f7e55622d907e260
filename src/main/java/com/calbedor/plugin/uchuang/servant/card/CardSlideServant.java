/*
 * Loads the card page for the current user from URL_CARD_PAGE. The reply's result field is handed
 * back as a raw string inside a Result, leaving its parsing to the caller.
 */
package com.calbedor.plugin.uchuang.servant.card;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CardSlideServant extends BaseServant<Result<String>> {

    public void getCardList(final ResponseListener<Result<String>> responseListener) {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        // userID defaults to 0 when no user is logged in, so the request is still sent.
        int userId = 0;
        if (UserHelper.getUser() != null) {
            userId = UserHelper.getUser().getUserId();
        }

        urlParams.add(new BasicNameValuePair("userID", String.valueOf(userId)));
        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, urlParams,
                UrlConstant.URL_CARD_PAGE);
        String url = uf.getFormatUrl();

        getData(url, responseListener);
    }

    @Override
    public Result<String> parseData(String jsonText) throws Exception {
        Result<String> result = new Result<>();
        JSONObject root = new JSONObject(jsonText);
        // A missing returncode reads as 0, and a missing message reads as an empty string.
        int returncode = root.optInt("returncode");
        result.returncode = returncode;
        result.message = root.optString("message");

        // On a non-zero returncode the result stays unset. When result holds an object or array,
        // optString returns its JSON text.
        if (returncode == 0 && root.has("result")) {
            result.setResult(root.optString("result"));
        }

        return result;
    }
}

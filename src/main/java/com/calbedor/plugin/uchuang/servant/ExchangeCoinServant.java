/*
 * Sends a coin-exchange request. getRequestParams stores the coin count, activity id and source
 * type in fields and calls getData, after which getPostParams reads them into a signed parameter
 * set. The response body is handed back unparsed.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Title: 兑换金币
 */
public class ExchangeCoinServant extends BaseServant<String> {
    private int coinCount;
    private int activityId;
    private String sourceType;

    /**
     * @param coinCount 兑换的金币
     * @param activityId 活动id
     * @param sourceType 活动类型
     */
    public void getRequestParams(int coinCount,int activityId,String sourceType, ResponseListener<String> responseListener) {
        // The fields must be set before getData, since getPostParams reads them; a later call on
        // the same instance replaces them.
        this.coinCount = coinCount;
        this.activityId = activityId;
        this.sourceType = sourceType;
        getData(UrlConstant.FOLLOW_VUSER, responseListener);

    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        // The pairs go in a list that keeps insertion order, unlike the sorted TreeMap in
        // CreateQuestionServant, and are signed by makePostParamsWithTimeStamp.
        List<NameValuePair> params = new LinkedList<>();
        // The user agent is sent as is here, whereas ADVideoServant URL-encodes it.
        params.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
        String au = "";
        if (UserHelper.getUser() != null) {
            au = UserHelper.getUser().getUserToken();
        }
        params.add(new BasicNameValuePair("au", au));
        // The ints are sent as text, so 100 becomes "100".
        params.add(new BasicNameValuePair("coinCount", "" + coinCount));
        params.add(new BasicNameValuePair("activityId", "" + activityId));
        params.add(new BasicNameValuePair("sourceType", sourceType));
        return SignHelper.makePostParamsWithTimeStamp(params);
    }


    @Override
    public String parseData(String data) throws Exception {
        // Callers receive the raw response text and must parse it themselves.
        return data;
    }
}

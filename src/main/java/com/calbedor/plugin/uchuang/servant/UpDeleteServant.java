/*
 * Sends a POST that deletes one card. deleteCard stores the news id and calls getData, and the
 * POST body comes from getPostParams, which reads that stored id. parseData turns the reply into a
 * CardDeleteEntity with returncode, message and result.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.CardDeleteEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Deletes one of the signed-in user's own cards (a published item) by news id, by POST to the open
 * info service. The reply's result: 1 deleted, -1 illegal user, -2 no such item, -3 no permission.
 */
public class UpDeleteServant extends BaseServant<CardDeleteEntity> {
    private static final String URL_DELETE_INFO = UrlConstant.Host.HTTPS_UCHUANG_OPEN + "OpenInfoService.svc/DeleteInfo";
    /**
     * Set by deleteCard and read when getPostParams builds the body.
     */
    private String mNewsId;

    public void deleteCard(String newsId, ResponseListener<CardDeleteEntity> responseListener) {
        // getPostParams reads the id from the field.
        mNewsId = newsId;
        getData(URL_DELETE_INFO, responseListener);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        // The same token goes into both pcpopclub and au, and an empty value is sent when no user
        // is signed in.
        String userAuth = UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken();
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        postParams.add(new BasicNameValuePair("_appid", "app.android"));
        postParams.add(new BasicNameValuePair("pcpopclub", userAuth));
        postParams.add(new BasicNameValuePair("au", userAuth));
        postParams.add(new BasicNameValuePair("newsid", mNewsId));
        // The pairs are handed to SignHelper.makePostParamsWithTimeStamp, and the map it returns
        // is the POST body.
        return SignHelper.makePostParamsWithTimeStamp(postParams);
    }

    @Override
    public CardDeleteEntity parseData(String data) throws Exception {
        CardDeleteEntity entity = new CardDeleteEntity();
        JSONObject root = new JSONObject(data);
        entity.setReturncode(root.optInt("returncode"));
        entity.setMessage(root.optString("message"));
        // result is kept as a number, and a missing result reads as 0, which is none of the listed
        // codes.
        entity.setResult(root.optInt("result"));
        return entity;
    }
}

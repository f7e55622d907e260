/*
 * Requests a fans group's card collection for the current user from URL_RICEGROUP_COLLECTION_CARD
 * and maps the JSON reply onto CardCollectionEntity.
 */
package com.calbedor.plugin.uchuang.servant.activity;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.CardCollectionEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardCollectionServant extends BaseServant<CardCollectionEntity> {
    /**
     * Builds the query URL and then starts the request itself through getData, passing the
     * listener on.
     */
    public void getRequestParams(String fansGroupID, ResponseListener<CardCollectionEntity> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        // A logged-out user is sent as userID 0 rather than omitted.
        int userid = 0;
        if (UserHelper.getUser() != null) {
            userid = UserHelper.getUser().getUserId();
        }
        urlParams.add(new BasicNameValuePair("userID", String.valueOf(userid)));
        urlParams.add(new BasicNameValuePair("fansGroupID", fansGroupID));
        // URLFormatter adds userID and fansGroupID as URL parameters of the collection-card
        // endpoint.
        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, urlParams,
                UrlConstant.URL_RICEGROUP_COLLECTION_CARD);
        String url = uf.getFormatUrl();

        getData(url, responseListener);
    }

    @Override
    public CardCollectionEntity parseData(String data) throws Exception {
        // Mapping is delegated entirely to JsonParser, and no returncode check is made here.
        CardCollectionEntity result = JsonParser.fromJson(data, CardCollectionEntity.class);
        return result;
    }
}

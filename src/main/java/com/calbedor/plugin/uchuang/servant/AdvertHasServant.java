/*
 * Asks the server whether an author has an advert, sending only the author id as a URL parameter,
 * and parses the reply with JsonParser into FellowOrUnFellowVUserReturnEntity.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdvertHasServant extends BaseServant<FellowOrUnFellowVUserReturnEntity>{
    public static final String TAG = "AdvertHasServant";

    public void getRequestParams(long userId, ResponseListener<FellowOrUnFellowVUserReturnEntity> responseListener){
        final List<NameValuePair> pairList = new ArrayList<NameValuePair>();// 新建参数列表

        // The long id becomes text through string concatenation, so 12345 is sent as "12345".
        pairList.add(new BasicNameValuePair("authorid", "" + userId));
        // The single pair is merged with URL_AUTHOR_HAS_ADVERT by URLFormatter in URL_PARAM mode
        // with A_PM_V.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                pairList, UrlConstant.URL_AUTHOR_HAS_ADVERT);

        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public FellowOrUnFellowVUserReturnEntity parseData(String jsonText) throws Exception {
        // Null or empty text returns null without calling JsonParser.
        if(!TextUtils.isEmpty(jsonText))
            return JsonParser.fromJson(jsonText, FellowOrUnFellowVUserReturnEntity.class);
        else
            return null;
    }
}

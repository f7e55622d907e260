/*
 * Builds the network-only request for one page of a label's cards and parses the reply with
 * PlatformUserDataListServant.parseCardPage, so both servants share one result shape.
 */
package com.calbedor.plugin.uchuang.servant;

import android.content.Context;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.mainlib.common.user.UserHelper;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One page of the cards of a label for the older native label list. The reply has the form
 * PlatformUserDataListServant reads (result with isloadmore, lastid and newslist).
 */
public class PlatformLabelListServant extends BaseServant<NewsPlatformDataResult> {
    private static final String URL_LABEL_NEWS_LIST = UrlConstant.Host.HTTPS_CHEJIAHAO_NEWS + UrlConstant.Path.CHEJIAHAO + "/newspf/getLabelNewsList.json";

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadNetOnly;
    }

    public void getPlatformLabelList(Context context, int labelId, String lastid, int pageSize,
                                     ResponseListener<NewsPlatformDataResult> responseListener) {
        List<NameValuePair> pairList = new LinkedList<NameValuePair>();
        // au carries the signed-in user's token, or an empty value when nobody is signed in;
        // UserHelper.getUser is called once for the check and once for the token.
        pairList.add(new BasicNameValuePair("au", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken()));
        pairList.add(new BasicNameValuePair("labelid", String.valueOf(labelId)));
        // A null lastid is sent as empty, which asks for the first page.
        pairList.add(new BasicNameValuePair("lastid", lastid == null ? "" : lastid));
        pairList.add(new BasicNameValuePair("size", String.valueOf(pageSize)));
        // The pairs become URL parameters of URL_LABEL_NEWS_LIST under URLFormatter's A_PM_V
        // setting, and getData fetches the formatted URL.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                pairList, URL_LABEL_NEWS_LIST);
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public NewsPlatformDataResult parseData(String data) throws Exception {
        // The shared parser fills in an empty PlatUserInfo when the reply has no userinfo, so
        // label pages also get a non-null user.
        return PlatformUserDataListServant.parseCardPage(data);
    }
}

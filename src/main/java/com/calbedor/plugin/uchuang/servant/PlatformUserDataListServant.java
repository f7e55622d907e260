/*
 * Requests one page of a user's cards, 20 per page and from the network only, and turns the JSON
 * reply into a NewsPlatformDataResult. getPlatformUserDataList builds the query, getData fetches
 * it, and parseData hands the body to parseCardPage, which PlatformLabelListServant also uses. The
 * caller drives paging by feeding the lastid read from one page into the next request.
 */
package com.calbedor.plugin.uchuang.servant;

import android.content.Context;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.PlatUserInfo;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SysUtil;
import com.calbedor.mainlib.common.user.UserHelper;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a platform user's cards for the older native user page, with the user's header
 * (userinfo) on every page. userType: 1 the signed-in user's own page, 2 another user's page,
 * 3 the signed-in user's news data.
 */
public class PlatformUserDataListServant extends BaseServant<NewsPlatformDataResult> {
    private static final String URL_USER_NEWS_LIST = UrlConstant.Host.HTTPS_CHEJIAHAO_NEWS + UrlConstant.Path.CHEJIAHAO + "/newspf/getUserNewsList.json";
    /**
     * Sent as size on every request, and callers have no way to change it.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadNetOnly;
    }

    public void getPlatformUserDataList(Context context, int userType, int userId, String lastid,
                                        ResponseListener<NewsPlatformDataResult> responseListener) {
        List<NameValuePair> pairList = new LinkedList<NameValuePair>();
        // A signed-out user sends an empty au.
        pairList.add(new BasicNameValuePair("au", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken()));
        pairList.add(new BasicNameValuePair("userid", String.valueOf(userId)));
        // userType is passed through unchecked as usertype.
        pairList.add(new BasicNameValuePair("usertype", String.valueOf(userType)));
        // An empty lastid asks for the first page; later pages pass the lastid set by
        // parseCardPage.
        pairList.add(new BasicNameValuePair("lastid", lastid == null ? "" : lastid));
        pairList.add(new BasicNameValuePair("size", String.valueOf(PAGE_SIZE)));
        // The device id is sent alongside the user token.
        pairList.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                pairList, URL_USER_NEWS_LIST);
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public NewsPlatformDataResult parseData(String data) throws Exception {
        return parseCardPage(data);
    }

    /**
     * Reads a card page reply: returncode, message and result with isloadmore, lastid, newslist
     * (cards in the feed's JSON form) and userinfo (the user in the feed's userinfo form). userInfo
     * is never null (empty when absent).
     */
    static NewsPlatformDataResult parseCardPage(String data) throws Exception {
        NewsPlatformDataResult ret = new NewsPlatformDataResult();
        JSONObject root = new JSONObject(data);
        // optInt gives 0 and optString gives an empty string for missing keys, so a reply without
        // returncode reads as code 0.
        ret.setReturnCode(root.optInt("returncode"));
        ret.setMessage(root.optString("message"));
        PlatUserInfo userInfo = null;
        JSONObject result = root.optJSONObject("result");
        // Only a zero returncode with a result object fills the page. Otherwise isloadmore, lastid
        // and newslist keep their defaults, and only the code and message are set.
        if (ret.getReturnCode() == 0 && result != null) {
            ret.setIsloadmore(result.optBoolean("isloadmore"));
            ret.setLastid(result.optString("lastid"));
            JSONArray newslist = result.optJSONArray("newslist");
            if (newslist != null) {
                // The array is turned back into a string and parsed by JsonParser into
                // PlatformCardEntity objects, and null entries are skipped.
                for (PlatformCardEntity card : JsonParser.parserJsonToList(newslist.toString(), PlatformCardEntity.class)) {
                    if (card != null) {
                        ret.newslist.add(card);
                    }
                }
            }
            // userinfo is read from the result of every page, not only the first.
            JSONObject user = result.optJSONObject("userinfo");
            if (user != null) {
                userInfo = JsonParser.fromJson(user.toString(), PlatUserInfo.class);
            }
        }
        // Falls back to an empty PlatUserInfo on error codes, a missing result or a missing
        // userinfo, so callers need no null check.
        ret.setUserInfo(userInfo != null ? userInfo : new PlatUserInfo());
        return ret;
    }
}

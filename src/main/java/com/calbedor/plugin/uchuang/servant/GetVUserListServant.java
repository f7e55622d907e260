package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of V users (authors): all of them (LIST_ALL, sorted by newest, works or fans) or the
 * ones the signed-in user follows (LIST_FOLLOWED). The reply's result holds isloadmore, lastid and
 * list, each item with userid, username, userpic, fansnum and isattention (1 = followed).
 */
public class GetVUserListServant extends BaseServant<ListDataResult<VUserInfoEntity>> {
    public static final int LIST_ALL = 0;
    public static final int LIST_FOLLOWED = 1;

    private static final String URL_ALL = UrlConstant.Host.HTTPS_CHEJIAHAO_NEWS + UrlConstant.Path.CHEJIAHAO + "/newspf/getVUserList.json";
    private static final String URL_FOLLOWED = UrlConstant.Host.HTTPS_CHEJIAHAO_NEWS + UrlConstant.Path.CHEJIAHAO + "/user/getFollowVUserList.json";

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadNetOnly;
    }

    /**
     * @param listType LIST_ALL or LIST_FOLLOWED
     * @param userAuth the signed-in user's token, "" when signed out
     * @param lastid   "" for the first page, else the lastid of the previous page
     * @param pageSize items per page
     * @param sort     order of LIST_ALL: 0 newest, 1 most works, 2 most fans
     */
    public void getRequestParams(int listType, String userAuth, String lastid, int pageSize, int sort,
                                 ResponseListener<ListDataResult<VUserInfoEntity>> responseListener) {
        List<NameValuePair> pairList = new LinkedList<NameValuePair>();
        pairList.add(new BasicNameValuePair("au", userAuth == null ? "" : userAuth));
        pairList.add(new BasicNameValuePair("lastid", lastid == null ? "" : lastid));
        pairList.add(new BasicNameValuePair("size", String.valueOf(pageSize)));
        pairList.add(new BasicNameValuePair("sort", String.valueOf(sort)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                pairList, listType == LIST_FOLLOWED ? URL_FOLLOWED : URL_ALL);
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public ListDataResult<VUserInfoEntity> parseData(String data) throws Exception {
        ListDataResult<VUserInfoEntity> ret = new ListDataResult<VUserInfoEntity>();
        JSONObject root = new JSONObject(data);
        ret.success = root.optInt("returncode");
        ret.message = root.optString("message");
        JSONObject result = root.optJSONObject("result");
        if (ret.success == 0 && result != null) {
            ret.isLoadMore = result.optBoolean("isloadmore");
            ret.setLastid(result.optString("lastid"));
            JSONArray list = result.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                VUserInfoEntity user = new VUserInfoEntity();
                user.setUserId(item.optInt("userid"));
                user.setUserName(item.optString("username"));
                user.setUserPic(item.optString("userpic"));
                user.setFansCount(item.optString("fansnum", "0"));
                user.setAttention(item.optInt("isattention") == 1);
                ret.resourceList.add(user);
            }
        }
        return ret;
    }
}

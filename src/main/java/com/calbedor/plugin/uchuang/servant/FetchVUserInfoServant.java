/*
 * Returns the current user's V-user profile (id, picture, name). It prefers the JSON cached in
 * HttpCacheDb under the key "FetchVUserInfoServant" and falls back to a network request. getVUser
 * reads the cache and calls fetchFromNet when the cache is empty or fails to parse. The isAddCache
 * flag, set before each path reaches parseData, decides whether parseData rewrites the cache.
 * clearVUserData removes that entry, so the next getVUser goes to the network.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FetchVUserInfoServant extends BaseServant<VUserInfoEntity>
{
    private static final String TAG = "FetchVUserInfoServant";
    /**
     * Set false before parsing cached JSON and true before a network request, so only network
     * responses are written back to the cache.
     */
    private boolean isAddCache = false;

    /**
     * Assigned only in getVUser, and fetchFromNet is reached only from there, so it is set before
     * parseData can run with isAddCache true.
     */
    private HttpCacheDb httpCacheDb = null;
    
    /*
     * 清空缓存中的V用户数据
     */
    public static void clearVUserData()
    {
        HttpCacheDb.getInstance().delete("FetchVUserInfoServant");
    }

    public void getVUser(ResponseListener<VUserInfoEntity> listener)
    {
        httpCacheDb = HttpCacheDb.getInstance();
        String[] cacheData = httpCacheDb.search("FetchVUserInfoServant");
        // Index 1 of the search result holds the stored JSON; null or empty means nothing is
        // cached, so the network path is taken.
        if (TextUtils.isEmpty(cacheData[1]))
        {
            fetchFromNet(listener);

            return;
        }

        String cacheJson = cacheData[1];

        try
        {
            // 数据来自缓存,parseData中不再重复写入缓存
            isAddCache = false;
            VUserInfoEntity data = parseData(cacheJson);

            listener.onReceiveData(data, EDataFrom.FromCache, null);
        }
        catch (Exception e)
        {
            // A cached string that no longer parses (missing result, userid, userpic or username)
            // is treated as if there were no cache.
            e.printStackTrace();
            fetchFromNet(listener);
        }
    }

    /**
     * 从网络获取V用户信息,结果在parseData中写入缓存
     */
    private void fetchFromNet(ResponseListener<VUserInfoEntity> listener)
    {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        User user = UserHelper.getUser();
        // A logged-out user sends uid as an empty string.
        String userid = user == null ? "" : String.valueOf(user.getUserId());
        params.add(new BasicNameValuePair("uid", userid));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM,
                URLFormatter.EParamInfo.PM, params, "https://news-api.example/newspf_v7.7.5/newspf/news/getvauthorinfo");
        isAddCache = true;
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public VUserInfoEntity parseData(String jsonTxt) throws Exception
    {
        LogUtil.d(TAG, jsonTxt);
        VUserInfoEntity v = new VUserInfoEntity();
        JSONObject jresult= new JSONObject(jsonTxt).getJSONObject("result");
        v.setUserId(jresult.getInt("userid"));
        v.setUserPic(jresult.getString("userpic"));
        v.setUserName(jresult.getString("username"));
        if (isAddCache)
        {
            httpCacheDb.delete("FetchVUserInfoServant");
            if (!TextUtils.isEmpty(jsonTxt))
            {
                // The entry is replaced rather than added to: the old one is deleted first, then
                // the raw JSON is stored with the current epoch milliseconds as text.
                httpCacheDb.add("FetchVUserInfoServant", jsonTxt, "" + System.currentTimeMillis());
            }
        }
        
        return v;
    }
}

/*
 * Loads a user's profile page data from the GetUserInfo endpoint and parses it into one UserInfo.
 * getUserInfo builds the query from the user id, auth string, page index, page size and tid.
 * parseData fills the basic profile fields, the medal image URLs, a page of forum topics with its
 * total and page counts, a koubei list and unread message counts. Required fields are read with
 * getInt or getString and make parsing throw if absent; optional ones are guarded by has checks or
 * read with opt defaults.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UnReadMsgEntity;
import com.calbedor.mainlib.common.user.UnReadMsgListEntity;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.owner.KoubeiResultEntity;
import com.calbedor.plugin.uchuang.bean.owner.TopicEntity;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyInfoServant extends BaseServant<UserInfo>
{
    public void getUserInfo(int userId, int tId, String userAuth, int pageindex, int pagesize, ResponseListener<UserInfo> listener)
    {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Every value is sent as text through string concatenation; a null userAuth therefore
        // becomes the text "null".
        params.add(new BasicNameValuePair("u", "" + userId));
        params.add(new BasicNameValuePair("au", "" + userAuth));
        params.add(new BasicNameValuePair("p", "" + pageindex));
        params.add(new BasicNameValuePair("s", "" + pagesize));
        params.add(new BasicNameValuePair("tid", "" + tId));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, params, "https://news-api.example/news_v8.1.5/User/GetUserInfo.ashx");
        getData(formatter.getFormatUrl(), listener);
    }

    /**
     * A constant key that does not vary with userId or the page parameters.
     */
    public String getCacheKey()
    {
        return "MyInfoRequest";
    }

    @Override
    public UserInfo parseData(String jsonTxt) throws Exception
    {
        LogUtil.d("ROBIN", "用户信息接口返回  ： " + jsonTxt);
        UserInfo entity = new UserInfo();
        JSONObject root = new JSONObject(jsonTxt);

        // Always false here: every entity built by this method is marked as not coming from the
        // cache.
        entity.isFromCache = false;

        JSONObject obj = root.getJSONObject("result");
        entity.userid = obj.getInt("userid");
        entity.name = obj.getString("name");
        // sex, isphoneauth, isbusinessauth, allowpost and stampcount may be absent, in which case
        // the entity keeps its field defaults.
        if (obj.has("sex"))
        {
            entity.sex = obj.getString("sex");
        }
        entity.areaname = obj.getString("areaname");
        entity.iscarowner = obj.getInt("iscarowner");
        if(obj.has("isphoneauth"))
        {
            entity.isphoneauth = obj.getInt("isphoneauth");
        }
        if (obj.has("isbusinessauth"))
        {
            entity.isbusinessauth = obj.getInt("isbusinessauth");
        }
        if(obj.has("allowpost"))
        {
            entity.allowpost = obj.getInt("allowpost");
        }
        entity.minpic = obj.getString("minpic");
        entity.maxpic = obj.getString("maxpic");
        entity.regtime = obj.getString("regtime");
        // integral falls back to 0 and isnewspfvuser to false when missing, whereas authority,
        // mycarname, flag and medalsnum are required.
        entity.integral = obj.optInt("integral");
        entity.authority = obj.getInt("authority");
        entity.mycarname = obj.getString("mycarname");
        entity.isnewspfvuser = obj.optBoolean("isnewspfvuser", false);
        // The reply's flag field is stored as friendFlag.
        entity.friendFlag = obj.getInt("flag");
        if(obj.has("stampcount"))
        {
            entity.stampcount = obj.getInt("stampcount");
        }
        entity.medalsnum=obj.getInt("medalsnum");
        if(obj.has("medalslist")){
            // Reads the same result object again through root and appends one imgurl per medal to
            // the entity's existing medalslist.
            JSONArray xunzhangArray = root.getJSONObject("result").getJSONArray("medalslist");
            for (int i = 0; i < xunzhangArray.length(); i++)
            {
                JSONObject objxz = xunzhangArray.getJSONObject(i);
                String url = objxz.getString("imgurl");
                entity.medalslist.add(url);
            }
        }
        if (obj.has("topiclist"))
        {
            // rowcount and pagecount give the topic total and page count; each list item becomes a
            // TopicEntity appended to topiclist.resourceList.
            entity.topiclist.total = obj.getJSONObject("topiclist").getInt("rowcount");
            entity.topiclist.pageCount = obj.getJSONObject("topiclist").getInt("pagecount");
            JSONArray topicArray = obj.getJSONObject("topiclist").getJSONArray("list");
            for (int i = 0; i < topicArray.length(); i++)
            {
                JSONObject object = topicArray.getJSONObject(i);
                TopicEntity topicEntity = new TopicEntity();
                // ispic and istopictype are kept as ints, not converted to booleans.
                topicEntity.isHavePic = object.getInt("ispic");
                topicEntity.isJingHuaTopic = object.getInt("istopictype");
                topicEntity.setTitle(object.getString("title"));
                topicEntity.setTopicId(object.getInt("topicid"));
                topicEntity.setBbsName(object.getString("bbsname"));
                topicEntity.setBbsId(object.getInt("bbsid"));
                topicEntity.setBbsType(object.getString("bbstype"));
                topicEntity.setReplyCounts(object.getInt("replynum"));
                topicEntity.setPostTopicDate(object.getString("posttime"));
                entity.topiclist.resourceList.add(topicEntity);
            }
        }
        if (obj.has("koubei_list"))
        {
            // optJSONArray returns null when koubei_list is present but not an array (for example,
            // JSON null), so the loop is skipped instead of throwing.
            JSONArray koubeiArray = obj.optJSONArray("koubei_list");
            if(koubeiArray != null){
                for (int i = 0; i < koubeiArray.length(); i++)
                {
                    JSONObject object = koubeiArray.getJSONObject(i);
                    KoubeiResultEntity.KoubeiEntity topicEntity = new KoubeiResultEntity.KoubeiEntity();
                    topicEntity.setId(object.getInt("koubei_id"));
                    topicEntity.setTitle(object.getString("koubei_title"));
                    topicEntity.setPosttime(object.getString("time"));
                    // zan_num and join_num are stored as strings, while koubei_id, seriesid and
                    // specid are parsed as ints.
                    topicEntity.setZan_num(object.getString("zan_num"));
                    topicEntity.setJoin_num(object.getString("join_num"));
                    topicEntity.setSeriesid(object.getInt("seriesid"));
                    topicEntity.setSeriesname(object.getString("seriesname"));
                    topicEntity.setSpecId(object.getInt("specid"));
                    topicEntity.setSpecname(object.getString("specname"));
                    entity.koubeilist.resourceList.add(topicEntity);
                }
            }
        }
        if (obj.has("unreadnum"))
        {
            JSONObject numObj = obj.getJSONObject("unreadnum");
            UnReadMsgListEntity mUnReadMsgListEntity = new UnReadMsgListEntity();
            // total and list are each optional inside unreadnum.
            if (numObj.has("total"))
            {
                mUnReadMsgListEntity.setTotal(numObj.getInt("total"));
            }
            if (numObj.has("list"))
            {
                ArrayList<UnReadMsgEntity> unReadList = new ArrayList<UnReadMsgEntity>();
                JSONArray numArray = numObj.getJSONArray("list");
                for (int i = 0; i < numArray.length(); i++)
                {
                    JSONObject unreadObj = numArray.getJSONObject(i);
                    UnReadMsgEntity item = new UnReadMsgEntity();
                    // typeid and count are kept as strings as they come from the reply.
                    item.setTypeId(unreadObj.getString("typeid"));
                    item.setCount(unreadObj.getString("count"));
                    unReadList.add(item);
                }
                mUnReadMsgListEntity.setMsgList(unReadList);
                entity.unreadnum = mUnReadMsgListEntity;
            }
        }
        return entity;
    }
}

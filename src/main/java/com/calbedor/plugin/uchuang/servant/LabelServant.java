/*
 * Supplies the news label (tag) list. getLabelList first reports a cached list to the listener,
 * then always starts a network refresh. The cache lives in HttpCacheDb under the key
 * "LabelServant"; when it is empty, a built-in JSON of 31 default tags stands in. parseData both
 * builds the list and overwrites the cache with the JSON it was given, so a parsed network
 * response becomes the cache read by the next getLabelList call.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.NewsLabelEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LabelServant extends BaseServant<List<NewsLabelEntity>>
{
    private final static String TAG = "LabelServant";
    
    /**
     * Obtained at construction, so parseData can write the cache on every path, including when it
     * parses cached or default JSON.
     */
    private HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
    
    /*
     * 先回调缓存(无缓存时使用内置默认标签),再从网络更新缓存
     */
    public void getLabelList(ResponseListener<List<NewsLabelEntity>> listener)
    {
        String[] cacheData = httpCacheDb.search("LabelServant");
        String cacheJson = null;
        // No cached entry (index 1 null or empty) means first use or a cleared cache, and the
        // default list below is used. Because parseData rewrites the cache from its input, this
        // default JSON itself gets stored on this path.
        if (TextUtils.isEmpty(cacheData[1]))
        {
            // parseData reads only tagid and tagname; the order field is ignored, and the list
            // keeps the array's order, 1 to 31 here.
            cacheJson = "{\"returncode\":0,\"message\":\"\",\"result\":[{\"tagid\":4,\"tagname\":\"最新车讯\",\"order\":1},{\"tagid\":5,\"tagname\":\"评测体验\",\"order\":2},{\"tagid\":6,\"tagname\":\"热点聚焦\",\"order\":3},{\"tagid\":7,\"tagname\":\"选车指南\",\"order\":4},{\"tagid\":8,\"tagname\":\"爆料\",\"order\":5},{\"tagid\":9,\"tagname\":\"汽车旅行\",\"order\":6},{\"tagid\":11,\"tagname\":\"文化历史\",\"order\":7},{\"tagid\":12,\"tagname\":\"黑科技\",\"order\":8},{\"tagid\":13,\"tagname\":\"技术详解\",\"order\":9},{\"tagid\":14,\"tagname\":\"越野\",\"order\":10},{\"tagid\":15,\"tagname\":\"探险\",\"order\":11},{\"tagid\":16,\"tagname\":\"车事杂谈\",\"order\":12},{\"tagid\":18,\"tagname\":\"海外车坛\",\"order\":13},{\"tagid\":19,\"tagname\":\"行业分析\",\"order\":14},{\"tagid\":20,\"tagname\":\"新鲜趣闻\",\"order\":15},{\"tagid\":21,\"tagname\":\"真人秀\",\"order\":16},{\"tagid\":23,\"tagname\":\"用车攻略\",\"order\":17},{\"tagid\":24,\"tagname\":\"改装车\",\"order\":18},{\"tagid\":25,\"tagname\":\"对比\",\"order\":19},{\"tagid\":26,\"tagname\":\"汽车用品\",\"order\":20},{\"tagid\":27,\"tagname\":\"概念车\",\"order\":21},{\"tagid\":28,\"tagname\":\"二手车\",\"order\":22},{\"tagid\":29,\"tagname\":\"汽车人物\",\"order\":23},{\"tagid\":30,\"tagname\":\"脱口秀\",\"order\":24},{\"tagid\":31,\"tagname\":\"新能源车\",\"order\":25},{\"tagid\":33,\"tagname\":\"工厂揭秘\",\"order\":26},{\"tagid\":34,\"tagname\":\"中国品牌\",\"order\":27},{\"tagid\":35,\"tagname\":\"车展\",\"order\":28},{\"tagid\":36,\"tagname\":\"赛事风云\",\"order\":29},{\"tagid\":37,\"tagname\":\"模型玩具\",\"order\":30},{\"tagid\":38,\"tagname\":\"动画短片\",\"order\":31}]}";
        }
        else
        {
            cacheJson = cacheData[1];
        }

        // A null listener skips the cache callback but still triggers the refresh below.
        if (!TextUtils.isEmpty(cacheJson) && listener != null)
        {
            List<NewsLabelEntity> listData = null;
            
            try{
                listData = parseData(cacheJson);
            }catch(Exception e){
                e.printStackTrace();
                updateFromNet();
            }
            
            listener.onReceiveData(listData, EDataFrom.FromCache, null);
        }
        
        // Runs whether or not the cache was delivered, so the stored list is requested again on
        // each call.
        updateFromNet();
        
    }

    /**
     * 从网络获取标签列表,结果在parseData中写入缓存
     */
    private void updateFromNet()
    {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, params, "https://news-api.example/newspf_v7.7.5/newspf/npgetnptags.ashx");
        // No listener is passed, so the fresh list is not handed to a caller here; per the method
        // comment it only updates the cache.
        getData(formatter.getFormatUrl(), null);
    }

    @Override
    public List<NewsLabelEntity> parseData(String jsonTxt) throws Exception
    {
        LogUtil.d(TAG, jsonTxt);
        JSONObject jsonObject = new JSONObject(jsonTxt);
        JSONArray jresult = jsonObject.getJSONArray("result");
        List<NewsLabelEntity> result = new ArrayList<NewsLabelEntity>();
        for (int x = 0; x < jresult.length(); x++)
        {
            JSONObject obj = jresult.getJSONObject(x);
            NewsLabelEntity label = new NewsLabelEntity();
            label.id = obj.getInt("tagid");
            label.name = obj.getString("tagname");
            result.add(label);
        }
        
        // The cache is touched only after the loop, so JSON missing result, tagid or tagname
        // throws before the old entry is deleted and leaves it in place.
        httpCacheDb.delete("LabelServant");
        if (!TextUtils.isEmpty(jsonTxt))
        {
            httpCacheDb.add("LabelServant", jsonTxt, "" + System.currentTimeMillis());
        }
        return result;
    }
}

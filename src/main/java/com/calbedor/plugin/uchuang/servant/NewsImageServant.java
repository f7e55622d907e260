/*
 * Requests the image list of a news article and turns the JSON reply into a NewsImageDataResult.
 * getNewsImages builds the URL from the news id and href, lets HttpHttpsManager adjust it, and
 * hands it to BaseServant.getData with the listener; parseData is the override that converts the
 * reply text. A reply with a nonzero returncode keeps only the code and message.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.NewsImageDataResult;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻图片Servant
 */
public class NewsImageServant extends BaseServant<NewsImageDataResult> {

    /**
     * 获取图片列表
     */
    public void getNewsImages(int urlNewsId, String urlH,
                                          ResponseListener<NewsImageDataResult> l){
        // Sent as parameters n (news id) and h (href); URLFormatter decides how they are placed in
        // the address.
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("n", String.valueOf(urlNewsId)));
        htmlParams.add(new BasicNameValuePair("h", urlH));

        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
                htmlParams,
                "https://news.app.example/" +
                        "news_v7.3.0/" +
                        "content/news/newsimgall");
        String url = formatter.getFormatUrl();
        // The formatted URL goes through HttpHttpsManager, which may change it, before the request
        // is made.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, l);

    }
    @Override
    public NewsImageDataResult parseData(String s) throws ApiException {
        // Fields stay at their defaults (0, null, empty entity) for anything not filled below.
        NewsImageDataResult ret = new NewsImageDataResult();
        try {
            JSONObject root = new JSONObject(s);
            // toString before parsing accepts returncode as a JSON number or string, e.g. 0 or
            // "0"; a non-numeric value throws NumberFormatException, which is not wrapped below.
            ret.success=  Integer.parseInt(root.get("returncode").toString());
            // get throws JSONException when message is missing, which becomes an ApiException.
            ret.message =  root.get("message").toString();
            // Only code 0 with a result object fills the image entity; otherwise ret carries just
            // the code and message.
            if(ret.success==0&&root.has("result")){
                JSONObject rootJsonObject = root.getJSONObject("result");
                ret.newsImageEntity.index = rootJsonObject.getInt("index");
                // The server's rowcount is stored as total.
                ret.newsImageEntity.total = rootJsonObject.getInt("rowcount");
                // serializeorders is optional; when absent the entity keeps its own default.
                if(rootJsonObject.has("serializeorders")) {
                    ret.newsImageEntity.serializeOrders = rootJsonObject.getInt("serializeorders");
                }
                // list, and img and replycount in each item, are required: a missing one throws
                // and the whole parse fails; baseimg is optional per item.
                JSONArray jsonArray_imageUrl = rootJsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray_imageUrl.length(); i++) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setSmallPic(jsonArray_imageUrl.getJSONObject(i).getString("img"));
                    if(jsonArray_imageUrl.getJSONObject(i).has("baseimg"))
                    {
                        imageEntity.setBaseImageUrl(jsonArray_imageUrl.getJSONObject(i).getString("baseimg"));
                    }
                    imageEntity.setReplyCount(jsonArray_imageUrl.getJSONObject(i).getInt("replycount"));
                    ret.newsImageEntity.imageEnties.add(imageEntity);
                }
            }

        } catch (JSONException e) {
            // Any JSON error becomes ApiException with code -20002, so the caller sees a failure
            // rather than a partial result.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return ret;
    }

}

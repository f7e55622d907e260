/*
 * Requests one page of the user's favorites and turns the JSON reply into list entities.
 * pullFavoritesList records the requested type in the type field, builds the type, au, p and s
 * query parameters with URLFormatter, and starts the request. parseData later reads that same
 * field to decide which keys of the result object to parse, so the field must still hold the
 * requested type when the reply arrives. Type 0 fills all four lists into a FavoriteAllTypeEntity,
 * while 5, 12, 10 and 14 each return a single list entity.
 */
package com.calbedor.plugin.uchuang.storage.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.storage.bean.FaNewsListEntity;
import com.calbedor.plugin.uchuang.storage.bean.FaVUserInfoListEntity;
import com.calbedor.plugin.uchuang.storage.bean.FavoriteAllTypeEntity;
import com.calbedor.plugin.uchuang.storage.bean.YouChuangEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullFavoritesListServant extends BaseServant<Object> {
	/**
	 * These are the values sent as the type parameter. parseData handles only ALL, NEWS, VIDEO,
	 * SHUOKE and YOUCHUANG, and returns null for the rest.
	 */
	public static final int ALL_DATATYPE = 0;
	public static final int POSTS_DATATYPE = 1;
	public static final int CLUB_DATATYPE = 2;
	public static final int SERIES_DATATYPE = 3;
	public static final int SPEC_DATATYPE = 4;
	public static final int NEWS_DATATYPE = 5;
	public static final int SHUOKE_DATATYPE = 10;
	public static final int KOUBEI_DATATYPE = 11;
	public static final int VIDEO_DATATYPE = 12;
	public static final int YOUCHUANG_DATATYPE = 14;
	
	/**
	 * Set in pullFavoritesList and read in parseData. It defaults to 0, which selects
	 * ALL_DATATYPE.
	 */
	private int type;

    public void pullFavoritesList(int type, String auth, int pageindex,int pagesize,
            ResponseListener<Object> responseListener) {
    	this.type = type;
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("type",""+type));
        urlParams.add(new BasicNameValuePair("au",""+auth));
        // p and s are sent exactly as passed; no range check is made on the page index or the page
        // size.
        urlParams.add(new BasicNameValuePair("p",""+pageindex));
        urlParams.add(new BasicNameValuePair("s",""+pagesize));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,URLFormatter.EParamInfo.A_PM_V,urlParams,UrlConstant.URL_COLLECT_LIST);
        // The reply text comes back through parseData, which parses it according to the type
        // stored above.
        getData(formatter.getFormatUrl(), responseListener);
    }
    
    @Override
    public Object parseData(String jsonTxt) throws ApiException {
    	Object ret = null;
        try {
            JSONObject root = new JSONObject(jsonTxt);
            // optInt returns 0 when returncode is missing, so a reply without it is treated as
            // success.
            int returncode = root.optInt("returncode");
            JSONObject result = root.optJSONObject("result");
            // Any nonzero code becomes an ApiException with the server's code and message. If
            // message is missing, getString throws a JSONException, which the catch below turns
            // into the -20002 parse error.
            if (returncode != 0) {
            	FavoriteAllTypeEntity resultEntity = new FavoriteAllTypeEntity();
            	resultEntity.setReturnCode(root.getInt("returncode"));
                throw new ApiException(root.getInt("returncode"), root.getString("message"), null);
            } else {
            	// The branch comes from the stored field, not from the reply. For example, type 12
            	// reads only result.videolist and ignores any other lists present.
            	switch (type) {
				case ALL_DATATYPE:
					// Each parser returns null when its key is absent, so an ALL reply can carry
					// some null lists next to filled ones.
					FavoriteAllTypeEntity alltypeList = new FavoriteAllTypeEntity();
					alltypeList.setFaNewsList(parserJsonNews(result));
					alltypeList.setFaVideoList(parserJsonVideo(result));
					alltypeList.setFaShuokeList(parserJsonShuoke(result));
					alltypeList.setYouChuangList(parserJsonVUserInfo(result));
					ret = alltypeList;
					break;
				case NEWS_DATATYPE:
					ret = parserJsonNews(result);
					break;
				case VIDEO_DATATYPE:
					ret = parserJsonVideo(result);
					break;
				case SHUOKE_DATATYPE:
					ret = parserJsonShuoke(result);
					break;
				case YOUCHUANG_DATATYPE:
					ret = parserJsonVUserInfo(result);
					break;
				// Types 1 to 4 and 11 end up here, and parseData returns null without raising an
				// error.
				default:
					break;
				}
            }
        } catch (JSONException e) {
            // Any JSON error in this method, including one from the returncode branch, is reported
            // with the fixed code -20002.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        
        return ret;
    }
    
    private FaNewsListEntity parserJsonNews(JSONObject result) throws ApiException {
    	// Reads result.articlelist into one news page. An absent key returns null. When the key is
    	// present, the page fields and every item field read with getInt or getString are
    	// required, and a single missing field fails the whole page with -20002. updatetime,
    	// notallowcomment and duration are optional.
    	FaNewsListEntity faNewsList = null;
    	try {
    		if (result.has("articlelist")) {
    			JSONObject newslistRoot = result.getJSONObject("articlelist");
    			if (newslistRoot != null) {
    				faNewsList = new FaNewsListEntity();
    				faNewsList.setPageIndex(newslistRoot.getInt("pageindex"));
    				faNewsList.setRowCount(newslistRoot.getInt("rowcount"));
    				faNewsList.setPageCount(newslistRoot.getInt("pagecount"));

    				JSONArray newsArray = newslistRoot.getJSONArray("list");
    				if (newsArray != null) {
    					ArrayList<News> newsList = new ArrayList<News>();
    					for (int i = 0; i < newsArray.length(); i++) {
    						News news = new News();
    						JSONObject newsObject = newsArray.getJSONObject(i);
    						news.setId(newsObject.getInt("id"));
    						news.setTitle(newsObject.getString("title"));
    						news.setImgURL(newsObject.getString("pic"));
    						news.setPublishtime(newsObject.getString("publishtime"));
    						news.setTime(newsObject.getString("time"));
    						// The raw isvideo value is kept as newstype and also decides typeId: 3
    						// gives 2, and every other value gives 0.
    						int isVideo = newsObject.getInt("isvideo");
    						news.setNewstype(isVideo);
    						news.setReplyCount(newsObject.getString("replycount"));
    						news.setUpdateTime(newsObject.optString("updatetime"));
    						news.setNotallowcomment(newsObject.optInt("notallowcomment"));
    						news.setDuration(newsObject.optString("duration"));
    						//取消收藏使用
    						if (isVideo == 3) {
    							news.setTypeId(2);
    						} else {
    							news.setTypeId(0);
    						}
    						newsList.add(news);
    					}
    					faNewsList.setNewsList(newsList);
    				}
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		throw new ApiException(-20002, "解析Json异常", e);
    	}
    	return faNewsList;
    }
    
    private FaNewsListEntity parserJsonVideo(JSONObject result) throws ApiException {
    	// Follows the same steps as parserJsonNews for result.videolist, but the image comes from
    	// smallimg, playcount is stored in the reply-count field, and duration is required.
    	FaNewsListEntity faNewsList = null;
    	try {
    		if (result.has("videolist")) {
    			JSONObject newslistRoot = result.getJSONObject("videolist");
    			if (newslistRoot != null) {
    				faNewsList = new FaNewsListEntity();
    				faNewsList.setPageIndex(newslistRoot.getInt("pageindex"));
    				faNewsList.setRowCount(newslistRoot.getInt("rowcount"));
    				faNewsList.setPageCount(newslistRoot.getInt("pagecount"));

    				JSONArray newsArray = newslistRoot.getJSONArray("list");
    				if (newsArray != null) {
    					ArrayList<News> newsList = new ArrayList<News>();
    					for (int i = 0; i < newsArray.length(); i++) {
    						News news = new News();
    						JSONObject newsObject = newsArray.getJSONObject(i);
    						news.setId(newsObject.getInt("id"));
    						news.setTitle(newsObject.getString("title"));
    						news.setTime(newsObject.getString("time"));
    						news.setPublishtime(newsObject.getString("publishtime"));
    						news.setImgURL(newsObject.getString("smallimg"));
    						news.setReplyCount(newsObject.getString("playcount"));
    						news.setDuration(newsObject.getString("duration"));
    						//取消收藏使用
    						news.setTypeId(3);
    						newsList.add(news);
    					}
    					faNewsList.setNewsList(newsList);
    				}
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		throw new ApiException(-20002, "解析Json异常", e);
    	}
    	return faNewsList;
    }
    
    private FaNewsListEntity parserJsonShuoke(JSONObject result) throws ApiException {
    	// Follows the same steps for result.shuokelist, reading the image from pic and the count
    	// from replycount.
    	FaNewsListEntity faNewsList = null;
    	try {
    		if (result.has("shuokelist")) {
    			JSONObject newslistRoot = result.getJSONObject("shuokelist");
    			if (newslistRoot != null) {
    				faNewsList = new FaNewsListEntity();
    				faNewsList.setPageIndex(newslistRoot.getInt("pageindex"));
    				faNewsList.setRowCount(newslistRoot.getInt("rowcount"));
    				faNewsList.setPageCount(newslistRoot.getInt("pagecount"));

    				JSONArray newsArray = newslistRoot.getJSONArray("list");
    				if (newsArray != null) {
    					ArrayList<News> newsList = new ArrayList<News>();
    					for (int i = 0; i < newsArray.length(); i++) {
    						News news = new News();
    						JSONObject newsObject = newsArray.getJSONObject(i);
    						news.setId(newsObject.getInt("id"));
    						news.setTitle(newsObject.getString("title"));
    						news.setTime(newsObject.getString("time"));
    						news.setPublishtime(newsObject.getString("publishtime"));
    						news.setImgURL(newsObject.getString("pic"));
    						news.setReplyCount(newsObject.getString("replycount"));
    						//取消收藏使用
    						news.setTypeId(1);
    						newsList.add(news);
    					}
    					faNewsList.setNewsList(newsList);
    				}
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		throw new ApiException(-20002, "解析Json异常", e);
    	}
    	return faNewsList;
    }
    
    private FaVUserInfoListEntity parserJsonVUserInfo(JSONObject result) throws ApiException {
    	// Reads result.newslist using only opt calls, so missing fields become 0 or an empty
    	// string and no JSONException is thrown. When list is absent, the page entity is still
    	// returned, with its paging fields set but no item list.
    	FaVUserInfoListEntity vUserInfoList = null;
    	if (result.has("newslist")) {
    		JSONObject newslistRoot = result.optJSONObject("newslist");
    		if (newslistRoot != null) {
    			vUserInfoList = new FaVUserInfoListEntity();
    			vUserInfoList.setPageIndex(newslistRoot.optInt("pageindex"));
				vUserInfoList.setRowCount(newslistRoot.optInt("rowcount"));
				vUserInfoList.setPageCount(newslistRoot.optInt("pagecount"));

    			JSONArray newsArray = newslistRoot.optJSONArray("list");
    			if (newsArray != null) {
    				ArrayList<YouChuangEntity> infoList = new ArrayList<YouChuangEntity>();
    				for (int i = 0; i < newsArray.length(); i++) {
    					YouChuangEntity info = new YouChuangEntity();
    					JSONObject newsObject = newsArray.optJSONObject(i);
    					// The id is read from newsid, not from id as the other parsers do.
    					info.setId(newsObject.optInt("newsid"));
    					info.setType(newsObject.optInt("mediatype"));
    					info.setTitle(newsObject.optString("title"));
    					info.setContent(newsObject.optString("content"));
    					info.setImg(newsObject.optString("coverimg"));
    					info.setPublishTime(newsObject.optString("publishtime"));
    					info.setTime(newsObject.optString("time"));
    					info.setIsvr(newsObject.optInt("isvr"));
    					// An isvr of 1 overrides the mediatype read above; for example, mediatype
    					// 2 with isvr 1 is stored as type 5.
    					if (info.getIsvr() == 1) {
    						info.setType(5);
    					}
    					infoList.add(info);
    				}
    				vUserInfoList.setvUserInfoList(infoList);
    			}
    		}
    	}
    	return vUserInfoList;
    }
}

/*
 * Requests one page of the platform home news list and parses the JSON reply into a
 * NewsPlatformDataResult. getArticlePlatformHomeList records the news type, which also forms the
 * cache key, builds query parameters from the user token, type, paging cursors and page size, and
 * hands the formatted URL to getData. getDataChecker accepts a reply only if it has a returncode
 * and a message and the returncode is 0. parseDataMakeCache fills the paging fields, the banner
 * list, the news cards, and recommended-user cards keyed by the position where they are to be
 * inserted into the news list. Reads default to network only, and the parsed result is marked for
 * caching only after setAddCache(true).
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardData;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.UChuangBannerEntity;
import com.calbedor.plugin.uchuang.bean.UserHeadCardEntityWithIndex;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePlatformHomeServant extends BaseServant<NewsPlatformDataResult> {

    public static final String TAG = "YouChuangRequest";
    public static final int TYPE_PREFERENCE = 3;
    /**
     * When left null, getReadPolicy falls back to ReadNetOnly.
     */
    private AHBaseServant.ReadCachePolicy mCachePolicy;
    /**
     * Passed as the add-cache flag of every ParseResult this servant builds.
     */
    private boolean mIsAddCache = false;

    public void setAddCache(boolean isAddCache) {
        this.mIsAddCache = isAddCache;
    }

    public void setCachePolicy(AHBaseServant.ReadCachePolicy cachePolicy) {
        this.mCachePolicy = cachePolicy;
    }
    /**
     * Set by each request and appended to TAG for the cache key; newstype 3 gives
     * "YouChuangRequest3". All pages of one type share that key.
     */
    private int type = 0;
    @Override
    public String getCacheKey() {
        return TAG+type;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mCachePolicy != null?mCachePolicy:AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getArticlePlatformHomeList(int newstype,String lastid,long lastvuid, int pagesize,ResponseListener<NewsPlatformDataResult> responseListener) {
        this.type = newstype;
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        // Stays empty when no user is logged in, so the request goes out with an empty "au" value.
        String au = "";
        if (UserHelper.getUser()!=null) {
            au = UserHelper.getUser().getUserToken();
        }
       urlParams.add(new BasicNameValuePair("au", au));
        urlParams.add(new BasicNameValuePair("type", String.valueOf(newstype)));

       urlParams.add(new BasicNameValuePair("lastid", lastid));
       // The user cursor is sent under the name "lastuid".
       urlParams.add(new BasicNameValuePair("lastuid", String.valueOf(lastvuid)));

       urlParams.add(new BasicNameValuePair("size", String.valueOf(pagesize)));
       URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, urlParams, "https://news.app.example/newspf_v7.7.5/newspf/NPNewsList.ashx");
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String data) throws Exception {
        NewsPlatformDataResult ret = new NewsPlatformDataResult();
        try {
            JSONObject root = new JSONObject(data);
            // getInt throws when returncode is missing or not numeric; the catch below turns that
            // into an ApiException.
            int returnCode = root.getInt("returncode");
            ret.setReturnCode(returnCode);
            ret.setMessage(root.getString("message"));
            // A nonzero code or a missing "result" returns a result that carries only the code and
            // message, with empty lists.
            if (returnCode == 0 && root.has("result")) {
                root = root.getJSONObject("result");

                ret.setIsloadmore(root.optBoolean("isloadmore"));
                ret.setLastid(root.optString("lastid"));
                // The server's "firstpageid" is stored as the publish tip time.
                ret.setPublishtiptime(root.optString("firstpageid"));

                JSONArray focusimg = root.optJSONArray("focusimgs");
                if (focusimg != null && focusimg.length() > 0) {
                    for (int i = 0; i < focusimg.length(); i++) {
                        JSONObject focus = focusimg.getJSONObject(i);
                        UChuangBannerEntity bannerEntity = new UChuangBannerEntity();
                        bannerEntity.setId(focus.optInt("newsid"));
                        // mediatype and imgurl are read strictly, so one banner without them fails
                        // the whole parse; the other fields fall back to the opt defaults.
                        bannerEntity.setMediatype(focus.getInt("mediatype"));
                        bannerEntity.setMediaid(focus.optInt("mediaid"));
                        bannerEntity.setBannerImgUrl(focus.getString("imgurl"));
                        bannerEntity.setTitle(focus.optString("title"));
                        bannerEntity.setUserid(focus.optInt("userid"));
                        bannerEntity.setUrl(focus.optString("url"));
                        bannerEntity.setType(focus.optInt("type"));
                        ret.focusimg.add(bannerEntity);
                    }
                }

                JSONArray newslist = root.optJSONArray("newslist");
                if (newslist != null) {
                    int newslistSize = newslist.length();
                    for (int i = 0; i < newslistSize; i++) {
                        JSONObject news = newslist.getJSONObject(i);
                        PlatformCardEntity entity = new PlatformCardEntity();// 资讯列表
                        entity.setUserid(news.optLong("userid"));
                        // username, isattention, identifiertype and mediatype are required; if any
                        // card lacks one, the parse fails. The other fields default through opt.
                        entity.setUsername(news.getString("username"));
                        entity.setSmallpic(news.optString("userpic"));
                        entity.setAttention(news.getInt("isattention"));
                        entity.setNewsid(news.optLong("newsid"));
                        entity.setIdentifiertype(news.getString("identifiertype"));
                        entity.setMediatype(news.getInt("mediatype"));
                        entity.setIdent(news.optInt("ident"));
                        entity.setUpdatetime(news.optString("updatetime"));
                        entity.setTitle(news.optString("title"));
                        entity.setContent(news.optString("description"));
                        entity.setMediaurl(news.optString("mediaurl"));
                        entity.setVideoid(news.optString("videoid"));
                        entity.setPlaytime(news.optString("playtime"));
                        entity.setPublishtime(news.optString("publishtime"));
                        entity.setPraisenum(news.optInt("praisenum"));
                        // A missing or empty reply count is stored as "0".
                        entity.setReplycount(TextUtils.isEmpty(news.optString("replycount")) ? "0" : news.optString("replycount"));
                        entity.setSeriesid(news.optString("seriesids"));
                        entity.setSessionid(news.optString("session_id"));
                        entity.setImageWidth(news.optInt("imagewidth"));
                        entity.setImageHeight(news.optInt("imageheight"));
                        JSONArray thumbnails = news.optJSONArray("thumbnailpics");
                        // 9 is only the starting capacity; longer arrays are still copied in full.
                        ArrayList<String> thumbnaillist = new ArrayList<>(9);
                        for (int j = 0; thumbnails != null && j < thumbnails.length(); j++) {
                            thumbnaillist.add(String.valueOf(thumbnails.opt(j)));
                        }
                        entity.setThumbnailList(thumbnaillist);
                        JSONArray pics = news.optJSONArray("indexdetail");
                        ArrayList<ImageEntity> imageList = new ArrayList<>(9);
                        for (int j = 0; pics != null && j < pics.length(); j++) {
                            String picurl = String.valueOf(pics.opt(j));
                            ImageEntity imgEntity = new ImageEntity();
                            imgEntity.setSmallPic(picurl);
                            // Each image takes the id and description of the news item it belongs
                            // to.
                            imgEntity.setId(news.optInt("newsid"));
                            imgEntity.setImgTitle(news.optString("description"));
                            imageList.add(imgEntity);
                        }
                        entity.setPicList(imageList);

                        ret.newslist.add(entity);
                    }
                    // 解析推荐用户，按位置插入列表
                    JSONArray hotvusers = root.optJSONArray("hotvuser");
                    // Recommended users are parsed only inside the newslist branch, so a reply
                    // without a news list carries no recommendation cards.
                    if (hotvusers!=null && hotvusers.length()>0) {
                        SparseArray<UserHeadCardEntity> map = new SparseArray<>();
                        for (int i = 0; i < hotvusers.length(); i++) {
                            // Every group gets the same fixed title and "more" label; only its
                            // user list differs.
                            UserHeadCardEntity userHeadCardEntity = new UserHeadCardEntityWithIndex();
                            userHeadCardEntity.setTitle("优创家推荐");
                            userHeadCardEntity.setExtend("全部");
                            JSONObject hotObject = hotvusers.getJSONObject(i);
                            JSONArray hots = hotObject.optJSONArray("list");
                            for (int j = 0; hots != null && j < hots.length(); j++) {
                                // Assumes each element is a JSON object; any other element throws
                                // ClassCastException, which the outer catch turns into a parse
                                // failure.
                                JSONObject item = (JSONObject) hots.get(j);
                                UserHeadCardData userData = new UserHeadCardData();
                                userData.setUserId(String.valueOf(item.optLong("userid")));
                                userData.setUser_name(item.getString("username"));
                                userData.setUser_img(item.getString("userpic"));
                                userData.setUser_fans(item.getString("fansnum")+"粉丝");
                                userHeadCardEntity.getUserHeadCardDatas().add(userData);
                            }
                            // "index" is a 1-based position in the news list and defaults to 6.
                            // With 30 news items the default gives slot 5; with 4 items the first
                            // group goes to slot 4, the end of the list.
                            int position = getHotVPosition(i,newslistSize,hotObject.optInt("index", 6));
                            // Groups with no valid position are dropped. Groups that share a
                            // position overwrite each other in the SparseArray, so the later group
                            // wins.
                            if (position!=-1)
                                map.put(position, userHeadCardEntity);
                        }
                        ret.setUserEntitys(map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing required field or a bad cast, is rethrown as
            // ApiException -20002 with the original exception as its cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // ret is never null at this point, so the flag depends only on mIsAddCache.
        boolean addCache = ret != null && mIsAddCache;
        return new AHBaseServant.ParseResult(this, ret, addCache);
    }

    /**
     * Maps a 1-based index to a 0-based slot. Only the first group (i == 0) falls back to the end
     * of a list that is too short. Later groups get -1 when listsize is below position; for
     * example, listsize 4 and position 6 give 4 for i 0 and -1 for i 1. A position of 0 yields -1
     * for the first group when listsize is 0 or more.
     */
    private int getHotVPosition(int i,int listsize,int position){
        int index = -1;
        if(i == 0){
            if(listsize < position){//如果列表小于推荐位置，则取列表尾部
                index = listsize;
            }else{
                index = position -1;
            }
        }else if(listsize >= position){
            index = position - 1;
        }
        return index;
    }

    @Override
    public IDataChecker getDataChecker() {

        IDataChecker checker = new IDataChecker() {
            @Override
            public CheckerResult checkData(String content) {
                CheckerResult result;
                try {
                    JSONObject root = new JSONObject(content);
                    // A missing returncode or message fails with code -1. A nonzero returncode
                    // fails with the server's own code and message, and unparsable JSON fails with
                    // -1 and the exception message.
                    if (!root.has("returncode")) {
                        result = new CheckerResult(false, -1, "data has no 'returncode' param!");
                    } else {
                        int returncode = root.getInt("returncode");
                        if (!root.has("message")) {
                            result = new CheckerResult(false, -1, "data has no 'message' param!");
                        } else {
                            String message = root.getString("message");
                            if (returncode == 0) {
                                result = new CheckerResult(true, 0, "");
                            } else {
                                result = new CheckerResult(false, returncode, message);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = new CheckerResult(false, -1, e.getMessage());
                }

                return result;
            }
        };

        return checker;
    }
}

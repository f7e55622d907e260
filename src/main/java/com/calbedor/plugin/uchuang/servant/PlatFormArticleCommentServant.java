/*
 * Requests one page of article comments from one of two endpoints and converts the JSON reply into
 * a CommentResultBean. Each request method copies its arguments into fields and builds query
 * pairs. It expands them into a URL, passes that through HttpHttpsManager, and hands the result
 * with the caller's listener to the inherited getData. parseData overrides the BaseServant hook:
 * it always fills the return code and message. On code 0 it also reads paging data and up to two
 * titled groups, hot comments before latest ones.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.CommentResultBean;
import com.calbedor.plugin.uchuang.bean.CommentResultBean.CommentGroupBean;
import com.calbedor.plugin.uchuang.bean.CommentResultBean.CommentGroupBean.CommentBean;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatFormArticleCommentServant extends BaseServant<CommentResultBean> {
    private static final String TAG = PlatFormArticleCommentServant.class.getSimpleName();
    private int hotListCount;
    private int mVideoId;
    private int mNewsId;
    private String mLastId;
    private int mPageSize;
    private int mOrder;// 排序方式

    /**
     * 评论列表
     */
    public void getCommentList(int newsId, String lastId, int pageSize, int order,
            ResponseListener<CommentResultBean> responseListeners) {
        // The order argument is kept in mOrder but is not added to this query. Only
        // getWeChatUChuangComment sends it, as "o".
        this.mNewsId = newsId;
        mLastId = lastId;
        mPageSize = pageSize;
        this.mOrder = order;
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("a", "2"));// 参数类型
        htmlParams.add(new BasicNameValuePair("pm", "2"));// 平台
        htmlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));// app版本号
        htmlParams.add(new BasicNameValuePair("n", String.valueOf(mNewsId)));// 资讯id
        htmlParams.add(new BasicNameValuePair("lastid", mLastId));// 上一次请求返回数据的最后id
        htmlParams.add(new BasicNameValuePair("ps", String.valueOf(mPageSize)));// 每页条数
        // The query pairs are expanded into the base URL first. The string HttpHttpsManager
        // returns then replaces it and is what getData receives.
        String url = URLFormatter.getLineListsReqURL("https://news.api.example/reply_v7.9.0/news/newsplatformcomments", htmlParams);
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListeners);
    }

    /**
     * Same flow as getCommentList against the wechat comments endpoint. The parameter set differs:
     * page size goes as "s", sort order as "o", and no "a" or "v" pair is sent.
     */
    public void getWeChatUChuangComment(int newsId, String lastId, int pageSize, int order,ResponseListener<CommentResultBean> responseListeners){
        this.mNewsId = newsId;
        mLastId = lastId;
        this.mPageSize = pageSize;
        this.mOrder = order;
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        // 平台
        htmlParams.add(new BasicNameValuePair("pm", "2"));
        // 文章id
        htmlParams.add(new BasicNameValuePair("n", String.valueOf(mNewsId)));
        // 排序方式
        htmlParams.add(new BasicNameValuePair("o", String.valueOf(mOrder)));
        // 每页条数
        htmlParams.add(new BasicNameValuePair("s", String.valueOf(mPageSize)));
        htmlParams.add(new BasicNameValuePair("lastid", mLastId));
        String url = URLFormatter.getLineListsReqURL("https://news.api.example/reply_v7.9.0/news/wechatcomments", htmlParams);
        // Logs the URL before HttpHttpsManager has replaced it.
        LogUtil.d(TAG, "request wechat youchuang url:" + url);
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListeners);
    }

    public int getMethod() {
        return 0;
    }

    /**
     * Any JSONException, whether from malformed text or a required field that is missing or of the
     * wrong type, becomes ApiException -20002. One bad comment item therefore fails the whole
     * page. returncode and message are required at the top level. Example:
     * {"returncode":1,"message":"x"} yields code 1, message "x" and no groups.
     */
    @Override
    public CommentResultBean parseData(String jsonTxt) throws ApiException {
        CommentResultBean ret = new CommentResultBean();
        try {
            JSONObject root = new JSONObject(jsonTxt);
            ret.setReturncode(root.getInt("returncode"));
            ret.setMessage(root.getString("message"));
            // The result object is read only when returncode is 0, and then it is required.
            // pageid, isloadmore and totalcount are optional and fall back to the empty string,
            // false and the empty string.
            if (ret.getReturncode() == 0) {
                root = root.getJSONObject("result");
                ret.setPageid(root.optString("pageid"));
                ret.setIsloadmore(root.optBoolean("isloadmore"));
                ret.setCommentCount(root.optString("totalcount"));
                // 处理精彩评论数据
                JSONArray hotArray = root.optJSONArray("hotlist");
                if (hotArray != null) {
                    CommentGroupBean mHotGroupBean = new CommentGroupBean();
                    List<CommentBean> mCommentLists = mHotGroupBean.getmCommentLists();
                    int len = hotArray.length();
                    CommentBean mCommentBean = null;
                    JSONObject object = null;
                    // Every field read with a get method is mandatory in each item. chatcount,
                    // showchat and isbigv are optional, defaulting to 0, false and 0. isbigv marks
                    // the user only when it is exactly 1.
                    for (int i = 0; i < len; i++) {
                        mCommentBean = new CommentBean();
                        object = hotArray.getJSONObject(i);
                        mCommentBean.setId(object.getInt("id"));
                        mCommentBean.setFloor(object.getInt("floor"));
                        mCommentBean.setUsername(object.getString("name"));
                        mCommentBean.setReplytime(object.getString("time"));
                        mCommentBean.setReplycontent(object.getString("content"));
                        mCommentBean.setIsadd(object.getBoolean("isadd"));
                        mCommentBean.setSourcenameId(object.getInt("sourcenameid"));
                        mCommentBean.setSourcename(object.getString("sourcename"));
                        mCommentBean.setSourcecontent(object.getString("sourcecontent"));
                        mCommentBean.setUserId(object.getInt("nameid"));
                        mCommentBean.setUserHead(object.getString("namepic"));
                        mCommentBean.setIsSocialize(object.getInt("issocialize"));
                        mCommentBean.setIsCarAuth(object.getInt("iscarowner"));
                        mCommentBean.setIsBusinessAuth(object.getInt("isbusinessauth"));
                        mCommentBean.setCarName(object.getString("carname"));
                        mCommentBean.setSmallPicUrl(object.getString("smallimageurl"));
                        mCommentBean.setBigPicUrl(object.getString("bigimageurl"));
                        mCommentBean.setUpCount(object.getInt("upcount"));//点赞数
                        mCommentBean.setSourceUpCount(object.getInt("sourceupcount"));
                        // Only hot-list items are flagged. Items from the latest list keep
                        // whatever default CommentBean gives.
                        mCommentBean.setHotcomment(true);
                        mCommentBean.setChatCount(object.optInt("chatcount"));
                        mCommentBean.setShowChat(object.optBoolean("showchat"));
                        mCommentBean.setPlatVUser(object.optInt("isbigv", 0) == 1);
                        mCommentLists.add(mCommentBean);
                    }
                    // Groups are appended in turn, so their index varies. With no hot comments and
                    // three latest ones, the result holds a single "最新评论" group at index 0.
                    if (mCommentLists.size() > 0) {
                        mHotGroupBean.setTitle("精彩评论");
                        ret.getmGroupLists().add(mHotGroupBean);
                    }
                }
                // 处理最新评论数据
                JSONArray lastArray = root.optJSONArray("list");
                // Uses the same field rules as the hot list, with the same all-or-nothing failure
                // on a missing required field.
                if (lastArray != null) {
                    CommentGroupBean mLatestGroupBean = new CommentGroupBean();
                    List<CommentBean> mCommentLists = mLatestGroupBean.getmCommentLists();
                    CommentBean mCommentBean = null;
                    JSONObject object = null;
                    int len = lastArray.length();
                    for (int i = 0; i < len; i++) {
                        object = lastArray.getJSONObject(i);
                        mCommentBean = new CommentBean();
                        mCommentBean.setId(object.getInt("id"));
                        mCommentBean.setFloor(object.getInt("floor"));
                        mCommentBean.setUsername(object.getString("name"));
                        mCommentBean.setReplytime(object.getString("time"));
                        mCommentBean.setReplycontent(object.getString("content"));
                        mCommentBean.setIsadd(object.getBoolean("isadd"));
                        mCommentBean.setSourcenameId(object.getInt("sourcenameid"));
                        mCommentBean.setSourcename(object.getString("sourcename"));
                        mCommentBean.setSourcecontent(object.getString("sourcecontent"));
                        mCommentBean.setUserId(object.getInt("nameid"));
                        mCommentBean.setUserHead(object.getString("namepic"));
                        mCommentBean.setIsSocialize(object.getInt("issocialize"));
                        mCommentBean.setIsCarAuth(object.getInt("iscarowner"));
                        mCommentBean.setIsBusinessAuth(object.getInt("isbusinessauth"));
                        mCommentBean.setCarName(object.getString("carname"));
                        mCommentBean.setSmallPicUrl(object.getString("smallimageurl"));
                        mCommentBean.setBigPicUrl(object.getString("bigimageurl"));
                        mCommentBean.setUpCount(object.getInt("upcount"));//点赞数
                        mCommentBean.setSourceUpCount(object.getInt("sourceupcount"));
                        mCommentBean.setChatCount(object.optInt("chatcount"));
                        mCommentBean.setShowChat(object.optBoolean("showchat"));
                        mCommentBean.setPlatVUser(object.optInt("isbigv", 0) == 1);
                        mCommentLists.add(mCommentBean);
                    }
                    if (mCommentLists.size() > 0) {
                        mLatestGroupBean.setTitle("最新评论");
                        ret.getmGroupLists().add(mLatestGroupBean);
                    }
                }
            }
            // With a nonzero return code this bean has no paging data and an empty group list.
            return ret;
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}

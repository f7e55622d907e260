/*
 * Sends a reply's text, target reply id and optional image URL as a form POST to URL_REPLY_POST
 * and parses the answer into a one-element result list. getUpCommentData stores the fields and
 * starts the request; getPostParams reads those fields and passes them through
 * SignHelper.makePostParamsWithTimeStamp, so they must be stored first, which the order of calls
 * in getUpCommentData ensures. parseData maps the result object onto a Comment, including the
 * quoted reply when there is one.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论回复接口
 */
public class UpCommentServant extends BaseServant<ListDataResult<Comment>> {
    private int appid;
    private String objId;
    private String content;
    private String targetReplyId;
    /**
     * Starts as "" but is overwritten by each getUpCommentData call; null and empty both leave
     * imgurl out of the form.
     */
    private String imgUrl = "";
    public boolean isForwordMove;//为true时附带share=3

    public int getMethod() {
        return 1;
    }

    /**
     * The fields are assigned before getData, which is started last.
     */
    public void getUpCommentData(int appid, String objId, String content,
                                 String targetReplyId, String imgUrl, ResponseListener<ListDataResult<Comment>> responser) {
        this.appid = appid;
        this.objId = objId;
        this.content = content;
        this.targetReplyId = targetReplyId;
        this.imgUrl = imgUrl;
        getData(UrlConstant.URL_REPLY_POST, responser);
    }

    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("appid", "" + appid));
        params.add(new BasicNameValuePair("objid", objId));
        params.add(new BasicNameValuePair("txtcontent", content));
        // String concatenation turns a null targetReplyId into the text "null".
        params.add(new BasicNameValuePair("TargetReplyId", "" + targetReplyId));
        params.add(new BasicNameValuePair("replytype", "0"));
        params.add(new BasicNameValuePair("phonetype", NetConstant.USER_AGENT));
        // authorization is sent only when a user is logged in; the inner null check repeats the
        // outer one, so the "" branch is not reached.
        if (UserHelper.getUser() != null) {
            params.add(new BasicNameValuePair("authorization", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : ""));
        }
        params.add(new BasicNameValuePair("encoding", "utf-8"));
        params.add(new BasicNameValuePair("datatype", "json"));
        params.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
        if (isForwordMove) {
            params.add(new BasicNameValuePair("share", "3"));
        }

        // The image URL is sent only for a non-empty value.
        if (!TextUtils.isEmpty(imgUrl)) {
            params.add(new BasicNameValuePair("imgurl", imgUrl));
        }
        Map<String, String> params1 = SignHelper.makePostParamsWithTimeStamp(params);
        return params1;
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public ListDataResult<Comment> parseData(String jsonTxt) {
        // A non-zero returncode gives an empty resourceList with success and message copied.
        // returncode 0 adds exactly one Comment built from result when result is an object, and a
        // missing returncode reads as 0.
        ListDataResult<Comment> ret = new ListDataResult<Comment>();
        try {
            // Prefixing "" turns a null body into "null", which fails to parse and returns an
            // empty result.
            JSONObject root = new JSONObject("" + jsonTxt);
            int returncode = root.optInt("returncode");
            if (returncode == 0) {
                ret.success = root.optInt("returncode");
                ret.message = root.optString("message");
                Comment entity = new Comment();
                // getJSONObject throws when result is missing or not an object; the catch then
                // leaves success and message set and resourceList empty.
                JSONObject result = root.getJSONObject("result");
                entity.setFloor(result.optInt("RFloor"));
                entity.setId(result.optInt("ReplyId"));
                entity.setReplytime(result.optString("replydate"));
                entity.setReplycontent(result.optString("RContent"));
                entity.setUserId(result.optInt("RMemberId"));
                entity.setUsername(result.optString("RMemberName"));
                // A Quote that is present but not an object is ignored, and the source fields keep
                // the Comment defaults.
                if (result.has("Quote")) {
                    JSONObject quote = result.optJSONObject("Quote");
                    if (quote != null) {
                        entity.setSourcecontent(quote.optString("RContent"));
                        entity.setSourcename(quote.optString("RMemberName"));
                        entity.setSourcenameId(quote.optInt("RMemberId"));
                    }
                }

                ret.resourceList.add(entity);

            } else {
                ret.success = root.optInt("returncode");
                ret.message = root.optString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

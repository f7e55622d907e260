/*
 * Uploads a reply and its source text, which may contain emoticons, as a UTF-8 POST and hands back
 * the raw response text. getCommentUploadWithFaceData stores both texts before calling getData,
 * and getPostParams reads them back to build the signed body.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传神回复数据（带表情）to server
 */
public class LocalCommentUploadServant extends BaseServant<String> {
    /**
     * These fields hold only the last pair passed in; a second call on the same instance
     * overwrites them.
     */
    private String replycontent;
    private String sourcecontent;

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    public void getCommentUploadWithFaceData(String replycontent, String sourcecontent, ResponseListener<String> responser){
        this.replycontent = replycontent;
        this.sourcecontent = sourcecontent;
        getData(UrlConstant.URL_UPLOAD_COMMENT_WITH_FACE_POST, responser);
    }

    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        postParams.add(new BasicNameValuePair("replycontent", replycontent));
        postParams.add(new BasicNameValuePair("sourcecontent", sourcecontent));

        // The two pairs are passed to SignHelper, and the map it builds becomes the body.
        Map<String, String> params = SignHelper.makePostParamsWithTimeStamp(postParams);
        return params;
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public String parseData(String jsonTxt) {
        return jsonTxt;
    }
}

/*
 * Uploads an essay image to UPLOAD_ESSAY_IMAGE as a multipart request carrying the file and a
 * pcpopclub form field, and parses the JSON reply into UploadImage records. uploadImage records
 * both arguments in fields before calling getData. getPostParts and getPostParams read those
 * fields back, so each call replaces the previous values.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.UploadImage;
import com.calbedor.plugin.uchuang.constant.UrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadServant extends BaseServant<List<UploadImage>> {

    private String mImagePath;
    private String mPopClub;


    public int getMethod() {
        return 1;
    }

    public void uploadImage(String popClub, String path, ResponseListener<List<UploadImage>> responseListener) {
        mPopClub = popClub;
        mImagePath = path;
        getData(UrlConstant.UPLOAD_ESSAY_IMAGE, responseListener);
    }

    public Map<String, String> getHeaders() {
        Map<String, String> postHeaders = new HashMap<>();
        postHeaders.put("X-Requested-With", "XMLHttpRequest");
        return postHeaders;
    }

    public Map<String, FilePart> getPostParts() {
        Map<String, FilePart> postParts = new HashMap<>();
        String mimeType = "image/*";

        // There is no emptiness check here, so uploadImage must have set a non-null path first.
        // The name is taken after the last slash, so "/a/b/c.png" gives "c.png".
        String[] pathPart = mImagePath.split("/");
        String name = pathPart[pathPart.length - 1];

        postParts.put("file", new FilePart(name, mImagePath, mimeType));
        return postParts;
    }

    public Map<String, String> getPostParams() {
        List<NameValuePair> postParams = new LinkedList<>();
        // pcpopclub carries the popClub argument last passed to uploadImage.
        postParams.add(new BasicNameValuePair("pcpopclub", mPopClub));
        return SignHelper.makePostParamsWithTimeStamp(postParams);
    }

    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public List<UploadImage> parseData(String jsonTxt) {
        List<UploadImage> uploadImageList = null;
        try {
            // The list is created before parsing, so a JSON error returns a list rather than null.
            // getJSONObject throws on a non-object entry, and the catch then returns only the
            // entries parsed before it. For example, a result of [obj, 5, obj] yields one record.
            uploadImageList = new ArrayList<>();
            JSONObject obj = new JSONObject(jsonTxt);
            if (obj.has("returncode") && obj.optInt("returncode") == 0) {
                JSONArray arr = obj.optJSONArray("result");
                for(int x = 0; arr != null && x < arr.length();x++) {
                    JSONObject o = arr.getJSONObject(x);
                    UploadImage img = new UploadImage();
                    img.setFileName(o.optString("FileName"));
                    // This reads the capitalised key Url, and a missing key gives an empty string.
                    img.setUrl(o.optString("Url"));
                    img.setHttpsUrl(o.optString("HttpsUrl"));
                    uploadImageList.add(img);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadImageList;
    }

    /**
     * This method and the three flags below return false for this request's retry, request
     * combining, anti-hijack and reverse-proxy settings in the base class.
     */
    public boolean isRetryPolicyEnable() {
        return false;
    }

    public boolean isCanCombineReq() {
        return false;
    }

    public boolean isAntiHijackEnable() {
        return false;
    }

    public boolean isReverseProxyEnable() {
        return false;
    }
}

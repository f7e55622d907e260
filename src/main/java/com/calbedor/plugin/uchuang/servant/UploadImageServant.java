/*
 * Uploads one image file as a multipart request to the UPLOAD_IMAGE endpoint and turns the JSON
 * reply into a list of UploadImage records. uploadImage stores the path in a field and then starts
 * the request through getData. getHeaders, getPostParts and getPostParams build the request
 * pieces, and getPostParts reads the path left by the most recent uploadImage call.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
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

public class UploadImageServant extends BaseServant<List<UploadImage>> {

    private String mImagePath;
    private String mPopClub;


    public int getMethod() {
        return 1;
    }

    public void uploadImage(String popClub, String path, ResponseListener<List<UploadImage>> responseListener) {
        mPopClub = popClub;
        // The path must be stored before getData, because getPostParts builds the file part from
        // this field rather than from an argument.
        mImagePath = path;
        getData(UrlConstant.UPLOAD_IMAGE, responseListener);
    }

    public Map<String, String> getHeaders() {
        Map<String, String> postHeaders = new HashMap<>();
        postHeaders.put("Accept","application/json");
        return postHeaders;
    }

    public Map<String, FilePart> getPostParts() {
        Map<String, FilePart> postParts = new HashMap<>();
        String mimeType = "image/*";
        // An empty or null path adds no file part, and the returned map is then empty.
        if(!TextUtils.isEmpty(mImagePath)) {

            // The file name is the text after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg",
            // and a path with no slash is used whole. Because split drops trailing empty strings,
            // "/dir/" gives "dir".
            String[] pathPart = mImagePath.split("/");
            String name = pathPart[pathPart.length - 1];

            postParts.put("file", new FilePart(name, mImagePath, mimeType));
        }
        return postParts;
    }

    public Map<String, String> getPostParams() {
        List<NameValuePair> postParams = new LinkedList<>();

        String token = "";

        // With no logged-in user, auth is sent as an empty string rather than left out.
        if (UserHelper.getUser() != null) {
            token = UserHelper.getUser().getUserToken();
        }

        postParams.add(new BasicNameValuePair("auth", token));
        postParams.add(new BasicNameValuePair("_appid", "app.android"));
        return SignHelper.makePostParamsWithTimeStamp(postParams);
    }

    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public List<UploadImage> parseData(String jsonTxt) {
        List<UploadImage> uploadImageList = null;
        try {
            // The list is created before parsing, so malformed JSON, a non-zero or absent
            // returncode, or a missing result array all yield an empty list, not null.
            uploadImageList = new ArrayList<>();
            JSONObject obj = new JSONObject(jsonTxt);
            if (obj.has("returncode") && obj.optInt("returncode") == 0) {
                JSONArray arr = obj.optJSONArray("result");
                for(int x = 0; arr != null && x < arr.length();x++) {
                    JSONObject item = arr.optJSONObject(x);
                    // Entries that are not JSON objects are skipped. Missing keys become empty
                    // strings through optString, and this servant reads the lowercase key url.
                    if (item == null) {
                        continue;
                    }
                    UploadImage img = new UploadImage();
                    img.setFileName(item.optString("FileName"));
                    img.setUrl(item.optString("url"));
                    img.setHttpsUrl(item.optString("HttpsUrl"));
                    uploadImageList.add(img);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadImageList;
    }
}

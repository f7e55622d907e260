/*
 * Sends an H5 page's POST request, network only, with form fields copied from the "data" object in
 * the page's arguments, and returns the body unchanged. getPostParams reads mArgs, so it relies on
 * getUCTestData having stored them. The signType field in data chooses how the fields are signed:
 * 1 builds a locally salted MD5 signature, 2 drops signType and uses SignHelper, and any other
 * value sends every field, signType included, through SignHelper.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.commontools.java.MD5Utils;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.bean.page.CommonRequestParam;
import com.calbedor.plugin.uchuang.fragment.config.util.HostOperateUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UCTestPostServant extends BaseServant<String>  {
    //method=post时传过来的值
    private JHArgList mArgs;
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getUCTestData(CommonRequestParam param, JHArgList args, ResponseListener<String> responseListene) {
        this.mArgs = args;
        String url = HostOperateUtil.getInstance().changeHost(param.url);
        getData(url, responseListene);
    }

    /**
     * 取参数data中的键值，按signType选择签名方式
     */
    @Override
    public Map<String, String> getPostParams() {
        // map stays null when data is absent, and signType then stays 0, so SignHelper gets an
        // empty parameter list.
        JSONObject obj = null;
        Map<String, String> map = null;
        int signType = 0;
        try {
            obj = (JSONObject) mArgs.getObject("data");
            if (obj != null) {
                map = new HashMap<>();
                Iterator iterator = obj.keys();
                int i = 0;
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = obj.getString(key);
                    map.put(key,value);
                    i++;
                }
                // getString throws when signType is missing; the catch below keeps the map already
                // filled and leaves signType at 0.
                String sign = obj.getString("signType");
                if (!TextUtils.isEmpty(sign)){
                    signType = Integer.valueOf(sign);
                }
            }
        } catch (JSONException e) {
            LogUtil.e("UCTestPostServant getApprovalPostParams", e.getMessage());
        }
        if (signType == 1){
            Map<String, String> stringSortedMap = getStringSortedMap(map);
            // getStringSortedMap always returns a map, so this null check never falls through for
            // type 1.
            if (stringSortedMap != null) return stringSortedMap;
        }else if (signType == 2){
            Map<String, String> stringSortedMap = getPrizeSortedMap(map);
            if (stringSortedMap != null) return stringSortedMap;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        Map<String, String> paramsMap=SignHelper.makePostParamsWithTimeStamp(params);
        return paramsMap;
    }

    /**
     *处理需要进行签名的参数
     * @param map
     * @return
     */
    private SortedMap<String, String> getStringSortedMap(Map<String, String> map) {
        // Example: fields {b=2, a=1, signType=1} with timestamp 1700 give the TreeMap
        // {_timestamp=1700, a=1, b=2}, the string "&_timestamp=1700&a=1&b=2", and after stripping
        // "_timestamp1700a1b2", which is wrapped by the constant on both sides, hashed with MD5
        // and upper-cased into _sign.
        SortedMap<String, String> params = null;
        StringBuilder stringBuffer = new StringBuilder();
        try {
            params = new TreeMap<String, String>();
            params.put("_timestamp", String.valueOf(System.currentTimeMillis()));
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if(entry.getKey().equals("signType")){
                    continue;
                }
                params.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry : params.entrySet()){
                stringBuffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
            // Removes every "=" and "&", so keys and values are joined with no separators before
            // hashing.
            Pattern pattern = Pattern.compile("[=]|[&]");
            Matcher matcher = pattern.matcher(stringBuffer);
            String pramType = "SIGN_SALT_PLACEHOLDER"+matcher.replaceAll("")+"SIGN_SALT_PLACEHOLDER";
            String sign_type = MD5Utils.md5(pramType).toUpperCase();
            // _sign is added after hashing, so it is not part of the signed string.
            params.put("_sign",sign_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 去掉signType后用SignHelper签名
     * @param map
     * @return
     */
    private Map<String, String> getPrizeSortedMap(Map<String, String> map) {
        // Copies the fields except signType into a key-ordered map and replaces it with
        // SignHelper's result; if an exception occurs, the last map assigned to params is
        // returned.
        Map<String, String> params = null;
        try {
            params = new TreeMap<String, String>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if(entry.getKey().equals("signType")){
                    continue;
                }
                params.put(entry.getKey(), entry.getValue());
            }
            params = SignHelper.makePostParamsWithTimeStamp(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String parseData(String s) throws Exception {
        return s;
    }
}

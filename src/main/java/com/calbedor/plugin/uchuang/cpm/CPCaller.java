package com.calbedor.plugin.uchuang.cpm;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.BlackBox;
import com.calbedor.mainlib.common.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPCaller {

    private static String videoPlatformAppKey;
    private static String videoPlatformUserId;

    /**
     * Returns true only when the provider answers for this draft id with returncode 0. An empty
     * reply or unparseable JSON gives false, and because optInt yields 0 when returncode is
     * absent, a JSON reply without that field also counts as existing.
     */
    protected static boolean isExistedInDraft(String cid) {
        boolean isExist = false;
        String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.main.me.data.roughdraft/" +
                "queryyouchuang?draftid=" +
                cid));
        LogUtil.d("CPCaller,isExistedInDraft,return:" + jsonData);
        if(!TextUtils.isEmpty(jsonData)){
            try {
                JSONObject jRoot = new JSONObject(jsonData);
                int code = jRoot.optInt("returncode");
                if(code == 0){
                    isExist = true;
                }else{
                    isExist = false;
                }
            } catch (JSONException e) {
                isExist = false;
                e.printStackTrace();
            }
        }

        return isExist;
    }

    /**
     * Saves one entity as a draft: its single file path, its text and a fixed type "2" go into a
     * JSON payload, which is URL-encoded into the content parameter next to the encoded title and
     * draft type 14.
     */
    protected static boolean addVideoContent(ContentDB.CEntity cEntity) {
        boolean isSuccess = false;
        String saveData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jPaths = new JSONArray();
            jPaths.put(cEntity.filepath);
            jsonObject.put("paths", jPaths);
            jsonObject.put("content", cEntity.content);
            jsonObject.put("type", "2");
            saveData = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the JSON failed, saveData is still null, the provider is never called and
        // the method returns false.
        if (TextUtils.isEmpty(saveData)) {
            isSuccess = false;
        } else {
            // The time parameter uses month-day hour:minute with no year, in the device's default
            // time zone.
            String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.main.me.data.roughdraft/" +
                    "addyouchuang?draftid=" +
                    cEntity.cid + "&title=" +
                    Uri.encode(cEntity.title) + "&type=14&content=" +
                    Uri.encode(saveData) + "&time=" +
                    new SimpleDateFormat("MM-dd HH:mm").format(new Date())));
            LogUtil.d("CPCaller,addVideoContent,return:" + jsonData);
            if(!TextUtils.isEmpty(jsonData)){
                try {
                    JSONObject jRoot = new JSONObject(jsonData);
                    int code = jRoot.optInt("returncode");
                    if(code == 0){
                        isSuccess = true;
                    }else{
                        isSuccess = false;
                    }
                } catch (JSONException e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }

    /**
     * Removes the draft with this id, using the same success rule as isExistedInDraft.
     */
    protected static boolean deleteContentFromDraft(String cid) {
        boolean isSucc = false;
        String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.main.me.data.roughdraft/" +
                "deletebydraftid?draftid=" +
                cid));
        LogUtil.d("CPCaller,syncVioCarToGarage,return:" + jsonData);
        if(!TextUtils.isEmpty(jsonData)){
            try {
                JSONObject jRoot = new JSONObject(jsonData);
                int code = jRoot.optInt("returncode");
                if(code == 0){
                    isSucc = true;
                }else{
                    isSucc = false;
                }
            } catch (JSONException e) {
                isSucc = false;
                e.printStackTrace();
            }
        }
        return isSucc;
    }

    /****************************************************************************/
    /**BlackBox***/
    /****************************************************************************/
    protected static String getVideoPlatformUserId() {
        // Loads the key pair lazily; if setAKey rejects the key, the field stays null and every
        // later call tries the load again.
        if (TextUtils.isEmpty(videoPlatformUserId)) {
            setAKey(getak());
        }
        return videoPlatformUserId;
    }

    protected static String getVideoPlatformAppKey() {
        if (TextUtils.isEmpty(videoPlatformAppKey)) {
            setAKey(getak());
        }
        return videoPlatformAppKey;
    }

    // key has the form "<appKey>_<userId>"
    public static void setAKey(String key) {
        LogUtil.v("api8k");
        // Only a non-empty key of exactly 49 characters is split; anything else leaves the cached
        // values unchanged. The key must contain an underscore, and only the first two parts are
        // kept.
        if (!TextUtils.isEmpty(key) && key.length() == 49) {
            String[] keys = key.split("_");
            videoPlatformAppKey = keys[0];
            videoPlatformUserId = keys[1];
        }
    }

    protected static String getak() {
        // Both branches call BlackBox.getak(), so debug and release builds read the same key.
        String data = AHClientConfig.getInstance().isDebug() ? BlackBox.getInstance().getak() : BlackBox.getInstance().getak();
        return data;
    }

    /**
     * Returns result.sk when returncode is 0. A nonzero code throws, and that exception is caught
     * here, as are a JSON error and a missing result object, so every failure yields an empty
     * string.
     */
    private static String parsek(String data) {
        try {
            JSONObject jroot = new JSONObject(data);
            int returncode = jroot.optInt("returncode");
            JSONObject jresult = jroot.optJSONObject("result");
            if (returncode == 0) {
                return jresult.optString("sk");
            } else {
                throw new RuntimeException("plugin.data.sk call error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}

/**
 * Stand-in for the host app's PluginDataHelper (com.calbedor.mainlib.common.helper): reads data that other plug-ins
 * publish. A plug-in's ContentProvider answers a {@code content://} URI through getType with a JSON string; this asks
 * the provider that the URI names through the ContentResolver. The owner-centre plug-in's
 * {@code autohome://ownercenter/getuserinfo} answers the signed-in user's account (null when signed out).
 * Other schemes and absent providers answer null.
 */
package com.calbedor.mainlib.common.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

public class PluginDataHelper {
    private static final String TAG = "PluginDataHelper";
    public static final String OWNER_USER_INFO = "autohome://ownercenter/getuserinfo";

    /** {"returncode":0,"result":{userid,nickname,usertoken,userpic,isvuser,venable,allowpost}} of the signed-in user. */
    private static String ownerUserInfo() {
        User user = UserHelper.getUser();
        if (user == null) return null;
        try {
            int v = user.getVUser() ? 1 : 0;
            JSONObject result = new JSONObject().put("userid", user.getUserId()).put("nickname", user.getUserName())
                    .put("usertoken", user.getUserToken()).put("userpic", user.getUserPicUrl()).put("isvuser", v)
                    .put("venable", v).put("allowpost", user.getAllowpost());
            return new JSONObject().put("returncode", 0).put("message", "").put("result", result).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getData(Uri uri) {
        Context ctx = AHBaseApplication.getContext();
        if (uri == null || ctx == null) return null;
        if (OWNER_USER_INFO.equals(uri.toString())) return ownerUserInfo();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            LogUtil.d(TAG, "no provider for " + uri);
            return null;
        }
        try {
            return ctx.getContentResolver().getType(uri);
        } catch (Exception e) {
            LogUtil.e(TAG, "getData " + uri + " failed: " + e);
            return null;
        }
    }
}

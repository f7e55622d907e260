/*
 * Opens other screens by building a custom-scheme URI, adding the arguments as query parameters,
 * wrapping it in an ACTION_VIEW intent and handing it to IntentHelper. IntentHelper either starts
 * the screen plainly or starts it for a result on behalf of an Activity or Fragment. One method
 * instead reads a settings JSON string through PluginDataHelper and reports whether the
 * high-definition picture flag is on. There is no shared state, so each call stands alone and
 * calls may come in any order.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.mainlib.business.view.branddrawer.bean.SpecEntity;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtil {
    /**
     * Uri.Builder.appendQueryParameter percent-encodes each value, so a url that contains its own
     * '?' or '&' still arrives as the single "url" parameter.
     */
    public static void launchCommonBrowser(Context context, String url,
                                           String shareUrl, String shareTitle) {
        Uri datUri = Uri.parse("autohome://insidebrowser").buildUpon()
                .appendQueryParameter("url", url)
                .appendQueryParameter("shareurl", shareUrl)
                .appendQueryParameter("sharetitle", shareTitle)
                .build();

        Intent innerWebIntent = new Intent(
                Intent.ACTION_VIEW, datUri);
        IntentHelper.startActivity(context, innerWebIntent);
    }

    public static void gotoSpecMain(Context mContext, String mSeriesID,
                                    String mSeriesName, String mSpecID, String mSpecName) {
        Uri dataUri = Uri.parse("autohome://specmain").buildUpon()
                .appendQueryParameter("seriesid", mSeriesID)
                .appendQueryParameter("seriesname", mSeriesName)
                .appendQueryParameter("specid", mSpecID)
                .appendQueryParameter("specname", mSpecName).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
        IntentHelper.startActivity(mContext, intent);
    }

    /**
     * Same parameters as gotoSpecMain plus "from", sent to the spec configuration target.
     */
    public static void gotoSpecConfig(Context mContext, String mSeriesID,
                                      String mSeriesName, String mSpecID, String mSpecName, String from) {
        Uri dataUri = Uri.parse("autohome://specconfig").buildUpon()
                .appendQueryParameter("seriesid", mSeriesID)
                .appendQueryParameter("seriesname", mSeriesName)
                .appendQueryParameter("specid", mSpecID)
                .appendQueryParameter("specname", mSpecName)
                .appendQueryParameter("from", from)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
        IntentHelper.startActivity(mContext, intent);
    }

    public static final int SEARCH_TYPE_CLUB = 3;

    /**
     * Turns each SpecEntity into {specid, specname, seriesname} and sends the whole list as one
     * JSON string in "speclist". For example, two entities give "[{...},{...}]" and an empty list
     * gives "[]". A null list throws a NullPointerException at the for-each loop.
     */
    public static void gotoCarsContrast(Context mContext, ArrayList<SpecEntity> speclist) {
        JSONArray jsonArray = new JSONArray();
        for (SpecEntity item : speclist) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("specid", item.getId());
                obj.put("specname", item.getName());
                obj.put("seriesname", item.getSeriesName());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        String speclistJson = jsonArray.toString();
        Uri dataUri = Uri.parse("autohome://carscontrastdetail").buildUpon()
                .appendQueryParameter("speclist", speclistJson)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
        IntentHelper.startActivity(mContext, intent);
    }

    public static void viewUserDetailInfo(Context context, String userid, String username, String mFrom) {
        Uri dataUri = Uri.parse("autohome://otheruserinfo").buildUpon()
                .appendQueryParameter("userid", userid)
                .appendQueryParameter("username", username)
                .appendQueryParameter("from", mFrom)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
        // setFlags replaces any existing flags. FLAG_ACTIVITY_NEW_TASK is what Android needs to
        // start an activity from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * All three overloads open the same login URI. This one does not wait for a result.
     */
    public static void launchLoginAndRegistPlugin(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://login/"));
        IntentHelper.startActivity(context, intent);
    }

    /**
     * requestCode is passed to IntentHelper.startActivityForResult so this Activity can match the
     * result that comes back from login.
     */
    public static void launchLoginAndRegistPlugin(Activity context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://login/"));
        IntentHelper.startActivityForResult(context, intent, requestCode);
    }

    /**
     * Same as the Activity overload, but the result is tied to the given support Fragment.
     */
    public static void launchLoginAndRegistPlugin(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://login/"));
        IntentHelper.startActivityForResult(fragment, intent, requestCode);
    }

    public static void gotoPlatformUserInfo(Context mContext, String userid) {
        // A null or empty userid does nothing at all. Otherwise userinfotype is always sent as
        // "0".
        if (!TextUtils.isEmpty(userid)) {
            Uri dataUri = Uri.parse("autohome://platformuserinfo").buildUpon()
                    .appendQueryParameter("userid", userid)
                    .appendQueryParameter("userinfotype", "0").build();
            Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
            IntentHelper.startActivity(mContext, intent);
        }
    }


    /**
     * Opens the detail screen for a result from a Fragment. requestcode is used to match that
     * result.
     */
    public static void gotoKoubeiDetail(Fragment context, String seriesId, String seriesName, String specId,
                                        String specName, String koubeiid, String from, int requestcode) {
        Uri datUri = Uri.parse("autohome://koubeidetail").buildUpon()
                .appendQueryParameter("seriesid", seriesId)
                .appendQueryParameter("seriesname", seriesName)
                .appendQueryParameter("specid", specId)
                .appendQueryParameter("specname", specName)
                .appendQueryParameter("koubeiid", koubeiid)
                .appendQueryParameter("from", from)
                .build();
        Intent koubeiIntent = new Intent(Intent.ACTION_VIEW, datUri);
        IntentHelper.startActivityForResult(context, koubeiIntent, requestcode);
    }

    /**
     * 图片浏览页面
     */
    public static void invokeNewPicture(Context context, String title, String couponsShareUrl,
                                        String seriesid, String specid, String imgid, String position) {
        // The arguments are renamed into the target's keys: seriesid becomes picssid, specid
        // becomes picspid, imgid becomes picimgid and position becomes picindex. couponsShareUrl
        // becomes shareurl.
        Intent mIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://newpicturepage").buildUpon()
                        .appendQueryParameter("title", title)
                        .appendQueryParameter("shareurl", couponsShareUrl)
                        .appendQueryParameter("picssid", seriesid)
                        .appendQueryParameter("picspid", specid)
                        .appendQueryParameter("picimgid", imgid)
                        .appendQueryParameter("picindex", position)
                        .build());

        IntentHelper.startActivity(context, mIntent);
    }

    /**
     * 用户设置是否高清发图
     */
    public static boolean getSettingHighPicture() {
        String userSettingAuth = "content://com.calbedor.plugin.setting.data.settings/getsettingsvalue";
        // buildUpon().build() with no parameters gives back the same URI as the parse alone.
        Uri uri = Uri.parse(userSettingAuth).buildUpon().build();
        String jsonStr = PluginDataHelper.getData(uri);
        // A null or empty reply means the setting is treated as off.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                // getInt throws when returncode is missing or not a number. The catch below then
                // turns that into false. A non-zero returncode or a missing "result" also falls
                // through to false.
                if (root.getInt("returncode") == 0 && root.has("result")) {
                    // optString gives "" for a missing key and turns a number into its text. So
                    // {"returncode":0,"result":{"highpic":1}} returns true, while "0" or a missing
                    // highpic returns false.
                    String value = root.getJSONObject("result").optString("highpic");
                    return "1".equals(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}

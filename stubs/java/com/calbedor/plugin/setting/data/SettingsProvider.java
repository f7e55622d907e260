/**
 * Stand-in for the host's setting plug-in provider (content://com.calbedor.plugin.setting.data.settings): answers
 * get/set of font size, skin (night) mode and picture mode through getType with the JSON the plug-ins read
 * ({"returncode":0,"message":"","result":{...}}), kept in the provider's SharedPreferences.
 */
package com.calbedor.plugin.setting.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.calbedor.plugin.setting.data.settings";
    private static final String PREFS = "setting_plugin";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** get{fontsize,skinmode,picmode} answer the stored value; set... store the query value (sizetype, skinmode, spmode). */
    @Override
    public String getType(Uri uri) {
        SharedPreferences sp = getContext().getSharedPreferences(PREFS, 0);
        String op = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        try {
            switch (op) {
                case "getfontsize":
                    return ok(new JSONObject().put("sizetype", sp.getInt("sizetype", 0)));
                case "getskinmode":
                    return ok(new JSONObject().put("skinmode", sp.getInt("skinmode", 0)));
                case "getpicmode":
                    return ok(new JSONObject().put("picmode", sp.getInt("picmode", 0)));
                case "setfontsize":
                    return set(sp, "sizetype", uri.getQueryParameter("sizetype"));
                case "setskinmode":
                    return set(sp, "skinmode", uri.getQueryParameter("skinmode"));
                case "setpicmode":
                    return set(sp, "picmode", uri.getQueryParameter("spmode"));
                default:
                    return new JSONObject().put("returncode", 404).put("message", "no such setting: " + op).toString();
            }
        } catch (JSONException e) {
            return null;
        }
    }

    private static String set(SharedPreferences sp, String key, String value) throws JSONException {
        try {
            sp.edit().putInt(key, Integer.parseInt(value)).apply();
            return ok(null);
        } catch (NumberFormatException e) {
            return new JSONObject().put("returncode", 1).put("message", "bad value for " + key + ": " + value).toString();
        }
    }

    private static String ok(JSONObject result) throws JSONException {
        JSONObject o = new JSONObject().put("returncode", 0).put("message", "");
        if (result != null) o.put("result", result);
        return o.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Every accessor reaches the one private preferences file through sp(), and every write in this
 * class is a synchronous commit, so a setter returns only after the value is on disk. Typed
 * getters supply defaults, so an absent key reads as "", false or 0 and callers never have to test
 * for it first. Migration and sync flags are keyed by a prefix plus an integer type id, which
 * gives each type its own independent flag. getFirstVisit both reads and writes, so two calls on
 * the same day return different answers.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The plug-in's own settings, kept in the SharedPreferences file "uchuang_sp": the debug
 * console's host lines and fixed-host switch, the H5 bundle's versions and unzip state, the
 * JS storage of ClientDataManager, one-time tips, data migration flags and play timers.
 */
public class UChuangSpHelper {

    /**
     * Public, so other code can open the same file by this name; changing it leaves every stored
     * value behind in the old file.
     */
    public static final String SP_NAME = "uchuang_sp";

    /**
     * These strings are the keys on disk, so renaming one makes existing installs lose the value
     * stored under it.
     */
    private static final String KEY_CHEJIAHAO_HOST = "chejiahao_host";
    private static final String KEY_FIX_HOST_OPEN = "fix_host_open";
    private static final String KEY_HTML_PLUGIN_VERSION = "chejiahao_html_plugin_version";
    private static final String KEY_HTML_VERSION = "chejiahao_html_version";
    private static final String KEY_HTML_URL = "chejiahao_html_url";
    private static final String KEY_HTML_TEST_CODE = "html_test_code";
    private static final String KEY_LOCAL_UNZIP_STATE = "local_unzip_state";
    private static final String KEY_FIRST_VISIT_DAY = "first_visit_day";
    private static final String KEY_PV_VIDEO_SHOOT_BEGIN = "pv_video_shoot_play_begin_time";
    private static final String KEY_SHOW_PUSH_DIALOG_COUNT = "show_push_dialog_count";
    private static final String KEY_ALLOW_VIDEO_PUBLISH_234G = "allow_video_publish_234g_alert";
    private static final String KEY_FIRST_PUBLIC_ARTICLE = "first_public_article_alert_shown";
    private static final String KEY_FIRST_ORIGINAL_ARTICLE = "first_original_article_alert_shown";
    /**
     * Prefixes: the int type id is appended, e.g. "migration_favorite_" + 3 gives
     * "migration_favorite_3"; because the suffix is always digits it can never equal
     * "migration_favorite_article_3", so the two families of keys do not clash.
     */
    private static final String KEY_MIGRATION_FAVORITE = "migration_favorite_";
    private static final String KEY_MIGRATION_FAVORITE_ARTICLE = "migration_favorite_article_";
    private static final String KEY_MIGRATION_HISTORY = "migration_history_";
    private static final String KEY_MIGRATION_HISTORY_ARTICLE = "migration_history_article_";
    private static final String KEY_SYNC_FAVORITE = "sync_favorite_";

    /**
     * getSharedPreferences returns the same cached instance for a name within a process, so
     * looking it up on each call stays cheap.
     */
    private static SharedPreferences sp() {
        Context context = AHBaseApplication.getContext();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- plain access

    public static void commitString(String key, String value) {
        // commit() writes synchronously, so a caller on the main thread waits for the disk write
        // before continuing.
        sp().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // An absent key yields "" rather than null, so callers test for emptiness.
        return sp().getString(key, "");
    }

    public static void commitBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        // A null or empty key returns false without opening the file.
        return !TextUtils.isEmpty(key) && sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).commit();
    }

    /** Stores an object as JSON. */
    public static void putData(String key, Object data) {
        // A null object is stored as "", which getData later reads back as null, so passing null
        // in effect clears the stored object.
        commitString(key, data == null ? "" : JsonParser.toJson(data));
    }

    /** An object stored by putData, or null. */
    public static <T> T getData(String key, Class<T> cls) {
        String json = getString(key);
        // An empty string, whether the key is absent or putData stored null, short-circuits to
        // null without calling the parser.
        return TextUtils.isEmpty(json) ? null : JsonParser.fromJson(json, cls);
    }

    // ---------------------------------------------------------------- debug console

    /** The host override lines, "ip-domain" one a line. */
    public static String getChejiahaoHost() {
        return getString(KEY_CHEJIAHAO_HOST);
    }

    public static void setChejiahaoHost(String host) {
        commitString(KEY_CHEJIAHAO_HOST, host);
    }

    public static boolean isFixHostOpen() {
        // Off by default until the console switches it on.
        return getBoolean(KEY_FIX_HOST_OPEN, false);
    }

    public static void setFixHostStatus(boolean open) {
        commitBoolean(KEY_FIX_HOST_OPEN, open);
    }

    /** The page URL the console sets in place of the local bundle. */
    public static String getChejiahaoHtmlUrl() {
        return getString(KEY_HTML_URL);
    }

    public static void setChejiahaoHtmlUrl(String url) {
        commitString(KEY_HTML_URL, url);
    }

    public static String getHtmlTestCode() {
        return getString(KEY_HTML_TEST_CODE);
    }

    public static void setHtmlTestCode(String code) {
        commitString(KEY_HTML_TEST_CODE, code);
    }

    // ---------------------------------------------------------------- H5 bundle

    /** Version of the unzipped bundle in use ("" before the first unzip). */
    public static String getChejiahaoHtmlPluginVerson() {
        return getString(KEY_HTML_PLUGIN_VERSION);
    }

    public static void setChejiahaoHtmlPluginVerson(String version) {
        commitString(KEY_HTML_PLUGIN_VERSION, version);
    }

    /** Version of a downloaded update. */
    public static String getChejiahaoHtmlVerson() {
        return getString(KEY_HTML_VERSION);
    }

    public static boolean getLocalUnzipState() {
        // False by default, so a fresh install reads as not yet unzipped.
        return getBoolean(KEY_LOCAL_UNZIP_STATE, false);
    }

    public static void setLocalUnzipState(boolean unzipped) {
        commitBoolean(KEY_LOCAL_UNZIP_STATE, unzipped);
    }

    // ---------------------------------------------------------------- visits, tips, timers

    /** 0 on the first call of a day (which records the day), 1 afterwards. */
    public static int getFirstVisit() {
        // Locale.US keeps the digits ASCII on any device locale; SimpleDateFormat uses the default
        // time zone, so the day changes at local midnight.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Same stored day: returns 1 without writing; otherwise (including the very first call,
        // when the stored value is "") it records today and returns 0.
        if (today.equals(getString(KEY_FIRST_VISIT_DAY))) {
            return 1;
        }
        commitString(KEY_FIRST_VISIT_DAY, today);
        return 0;
    }

    public static long getPvVideoShootPlayBeginTime() {
        // 0 means no start time has been recorded.
        return sp().getLong(KEY_PV_VIDEO_SHOOT_BEGIN, 0);
    }

    public static void setPvVideoShootPlayBeginTime(long time) {
        sp().edit().putLong(KEY_PV_VIDEO_SHOOT_BEGIN, time).commit();
    }

    public static int getShowPushDialogCount() {
        // Only stores the count; any incrementing is done by the caller through the setter.
        return sp().getInt(KEY_SHOW_PUSH_DIALOG_COUNT, 0);
    }

    public static void setShowPushDialogCount(int count) {
        sp().edit().putInt(KEY_SHOW_PUSH_DIALOG_COUNT, count).commit();
    }

    public static boolean isAllowVideoPublish234GAlert() {
        return getBoolean(KEY_ALLOW_VIDEO_PUBLISH_234G, false);
    }

    public static void setIsAllowVideoPublish234GAlert(boolean allow) {
        commitBoolean(KEY_ALLOW_VIDEO_PUBLISH_234G, allow);
    }

    public static boolean isFirstShowFirstPublicArticleAlert() {
        // Negated: the flag is false until setFirstPublicArticle stores true, so this returns true
        // (show the tip) only until that call.
        return !getBoolean(KEY_FIRST_PUBLIC_ARTICLE, false);
    }

    public static void setFirstPublicArticle() {
        commitBoolean(KEY_FIRST_PUBLIC_ARTICLE, true);
    }

    public static boolean isFirstShowOriginalAlert() {
        // Same pattern as the public-article tip, with its own key that
        // setFirstShowOriginalArticle sets.
        return !getBoolean(KEY_FIRST_ORIGINAL_ARTICLE, false);
    }

    public static void setFirstShowOriginalArticle() {
        commitBoolean(KEY_FIRST_ORIGINAL_ARTICLE, true);
    }

    // ---------------------------------------------------------------- favourites / history migration

    public static boolean getMigrationFavoriteData(int typeId) {
        // One flag per typeId, false until set; e.g. typeId 3 reads the key
        // "migration_favorite_3".
        return getBoolean(KEY_MIGRATION_FAVORITE + typeId, false);
    }

    public static boolean getMigrationFavoriteDataFromArticle(int typeId) {
        return getBoolean(KEY_MIGRATION_FAVORITE_ARTICLE + typeId, false);
    }

    public static void setMigrationFavoriteDataFromArticle(int typeId, boolean migrated) {
        commitBoolean(KEY_MIGRATION_FAVORITE_ARTICLE + typeId, migrated);
    }

    public static boolean getMigrationHistoryData(int typeId) {
        // History migration flags mirror the favourite ones, under their own prefix so they never
        // share a key with them.
        return getBoolean(KEY_MIGRATION_HISTORY + typeId, false);
    }

    public static void setMigrationHistoryData(int typeId, boolean migrated) {
        commitBoolean(KEY_MIGRATION_HISTORY + typeId, migrated);
    }

    public static boolean getMigrationHistoryDataFromArticle(int typeId) {
        return getBoolean(KEY_MIGRATION_HISTORY_ARTICLE + typeId, false);
    }

    public static void setMigrationHistoryDataFromArticle(int typeId, boolean migrated) {
        commitBoolean(KEY_MIGRATION_HISTORY_ARTICLE + typeId, migrated);
    }

    public static boolean getSyncFavoriteData(int typeId) {
        // Sync flags are separate from the migration flags, so a type can be migrated without
        // being synced and the other way round.
        return getBoolean(KEY_SYNC_FAVORITE + typeId, false);
    }

    public static void setSyncFavoriteData(int typeId, boolean synced) {
        commitBoolean(KEY_SYNC_FAVORITE + typeId, synced);
    }
}

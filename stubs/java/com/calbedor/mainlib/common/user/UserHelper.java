/**
 * Stand-in for the host app's UserHelper (com.calbedor.mainlib.common.user): sign-in state. There is no account system;
 * a setting names the signed-in user, and without one the user is signed out (getUser() null, isLogin() false).
 * Where the user comes from, first match wins:
 * 1. {@link #setUser(User)} (launcher/tests; setUser(null) signs out and overrides the settings below),
 * 2. Java system properties {@code ahuser.id} (int, required), {@code ahuser.name}, {@code ahuser.token},
 *    optional {@code ahuser.pic}, {@code ahuser.vuser} (true/false), {@code ahuser.allowpost} (1/0),
 *    {@code ahuser.phoneauth} (true/false, default true),
 * 3. SharedPreferences file "ahuser" with the same keys without the "ahuser." prefix ({@code id} (int), {@code name},
 *    {@code token}, {@code pic}, {@code vuser}, {@code allowpost}, {@code phoneauth}).
 * Login, re-login and phone binding start the host's schemes (autohome://login/login, autohome://login/bindphone).
 */
package com.calbedor.mainlib.common.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.ActivityStack;

public class UserHelper {
    public static final String SP_NAME = "ahuser";
    public static final String PROP_PREFIX = "ahuser.";
    public static final String URI_LOGIN = "autohome://login/login";
    public static final String URI_BIND_PHONE = "autohome://login/bindphone";

    private static boolean sOverridden;
    private static User sUser;

    /** Signs {@code user} in (null signs out), overriding the system-property and SharedPreferences settings. */
    public static synchronized void setUser(User user) {
        sOverridden = true;
        sUser = user;
    }

    /** Drops a {@link #setUser} override, so the settings decide again. */
    public static synchronized void clearOverride() {
        sOverridden = false;
        sUser = null;
    }

    public static synchronized User getUser() {
        if (sOverridden) return sUser;
        User u = fromProperties();
        return u != null ? u : fromPreferences();
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    /** True when the signed-in user has a bound phone; false when signed out. */
    public static boolean getPhoneAuth() {
        User u = getUser();
        return u != null && u.getPhoneAuth();
    }

    /** The activity in front (last resumed), or null. */
    public static Activity getCurrentActivity() {
        return ActivityStack.getCurrentActivity();
    }

    /** The session is no longer accepted: asks the host to sign in again. */
    public static void showRelogin() {
        startScheme(URI_LOGIN);
    }

    public static void invokeBindPhone() {
        startScheme(URI_BIND_PHONE);
    }

    public static void invokeLogin(Context context) {
        startScheme(context, URI_LOGIN);
    }

    private static void startScheme(String uri) {
        Activity a = getCurrentActivity();
        startScheme(a != null ? a : AHBaseApplication.getContext(), uri);
    }

    private static void startScheme(Context context, String uri) {
        if (context == null) return;
        IntentHelper.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private static User fromProperties() {
        String id = System.getProperty(PROP_PREFIX + "id");
        if (id == null || id.trim().isEmpty()) return null;
        try {
            User u = new User(Integer.parseInt(id.trim()), System.getProperty(PROP_PREFIX + "name"),
                    System.getProperty(PROP_PREFIX + "token"));
            u.setUserPicUrl(System.getProperty(PROP_PREFIX + "pic"));
            u.setVUser(Boolean.parseBoolean(System.getProperty(PROP_PREFIX + "vuser", "false")));
            u.setAllowpost(Integer.parseInt(System.getProperty(PROP_PREFIX + "allowpost", "1").trim()));
            u.setPhoneAuth(Boolean.parseBoolean(System.getProperty(PROP_PREFIX + "phoneauth", "true")));
            return u;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static User fromPreferences() {
        Context ctx = AHBaseApplication.getContext();
        if (ctx == null) return null;
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!sp.contains("id")) return null;
        User u = new User(sp.getInt("id", 0), sp.getString("name", ""), sp.getString("token", ""));
        u.setUserPicUrl(sp.getString("pic", ""));
        u.setVUser(sp.getBoolean("vuser", false));
        u.setAllowpost(sp.getInt("allowpost", 1));
        u.setPhoneAuth(sp.getBoolean("phoneauth", true));
        return u;
    }
}

/**
 * Stand-in for the host app's BlackBox (com.calbedor.mainlib.common.util), the native signer: signs request parameters
 * with an MD5 digest of the sorted name/value pairs wrapped in the app key.
 * Setting (Java system property): {@code ahblackbox.ak} = the key "&lt;appKey&gt;_&lt;userId&gt;" (49 characters); when unset the
 * key is derived from the package name (MD5 of it, "_", first 16 hex digits of MD5 of "user:" + it).
 */
package com.calbedor.mainlib.common.util;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

import org.apache.http.NameValuePair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlackBox {
    public static final String KEY_AK = "ahblackbox.ak";
    private static final BlackBox sInstance = new BlackBox();

    public static BlackBox getInstance() {
        return sInstance;
    }

    public String getak() {
        String ak = System.getProperty(KEY_AK);
        if (ak != null && !ak.isEmpty()) return ak;
        Context ctx = AHBaseApplication.getContext();
        String pkg = ctx == null ? "" : ctx.getPackageName();
        return md5(pkg) + "_" + md5("user:" + pkg).substring(0, 16);
    }

    /** MD5 (upper-case hex) of key + name1value1name2value2... (pairs sorted by name, then value) + key. */
    public String getInterfaceSign(List<? extends NameValuePair> pairs) {
        List<String> items = new ArrayList<>();
        if (pairs != null) {
            for (NameValuePair p : pairs) {
                if (p != null) items.add(p.getName() + "\u0000" + (p.getValue() == null ? "" : p.getValue()));
            }
        }
        Collections.sort(items);
        String key = getak().split("_")[0];
        StringBuilder sb = new StringBuilder(key);
        for (String s : items) sb.append(s.replace("\u0000", ""));
        sb.append(key);
        return md5(sb.toString()).toUpperCase();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

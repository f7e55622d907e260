/**
 * Stand-in part of the host app's network library (com.calbedor.net): the hosts setting, like a hosts file, that sends
 * the program's requests to a stand-in server on this machine.
 *
 * Setting {@code ahnet.hosts}: a list of {@code pattern=target} entries separated by commas (or semicolons/spaces).
 * <ul>
 *   <li>pattern: a host name ({@code content.app.example}), {@code *.suffix} (every host ending in {@code .suffix}),
 *       or {@code *} (every host). An exact name wins over a suffix, the longest suffix over a shorter one, both over {@code *}.</li>
 *   <li>target: {@code 127.0.0.1:PORT}, {@code localhost:PORT}, {@code [::1]:PORT}, or just {@code PORT}. Only this
 *       machine's loopback addresses are accepted; other targets are logged and ignored.</li>
 * </ul>
 * Example: {@code -Dahnet.hosts=*=127.0.0.1:8080} or {@code ahnet.hosts=content.app.example=127.0.0.1:8080,*.example=8081}.
 * Where it is read, first found wins, on every request: {@link #set(String)} (in-process, for a launcher or test;
 * {@code set(null)} falls back), the Java system property {@code ahnet.hosts}, the environment variable {@code AHNET_HOSTS}.
 * A request to a matching host goes to {@code http://127.0.0.1:PORT} (plain http, also for https URLs) with the original
 * path and query; the original host travels in the header {@code X-Original-Host} (and {@code Host}, which the JDK's
 * HttpURLConnection drops unless sun.net.http.allowRestrictedHeaders is true). Hosts that match nothing are asked directly.
 */
package com.calbedor.net;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HostsSetting {
    public static final String KEY = "ahnet.hosts";
    public static final String ENV_KEY = "AHNET_HOSTS";
    public static final String HEADER_ORIGINAL_HOST = "X-Original-Host";
    private static final String TAG = "HostsSetting";
    private static volatile String sValue;
    private static String sParsedSpec;
    private static Map<String, String> sRules = new LinkedHashMap<>();

    /** Sets the hosts list in-process; null clears it, so the system property / environment apply again. */
    public static void set(String spec) {
        sValue = spec;
    }

    /** The hosts list in force now (possibly null). */
    public static String get() {
        if (sValue != null) return sValue;
        String p = System.getProperty(KEY);
        return p != null ? p : System.getenv(ENV_KEY);
    }

    /** "127.0.0.1:port" (the loopback target) for a host that the setting maps, else null. */
    public static String resolve(String host) {
        if (host == null) return null;
        Map<String, String> rules = rules();
        if (rules.isEmpty()) return null;
        String h = host.toLowerCase(Locale.ROOT);
        String hit = rules.get(h);
        int best = -1;
        if (hit == null) {
            for (Map.Entry<String, String> e : rules.entrySet()) {
                String k = e.getKey();
                if (k.startsWith("*.") && h.endsWith(k.substring(1)) && k.length() > best) {
                    best = k.length();
                    hit = e.getValue();
                }
            }
        }
        return hit != null ? hit : rules.get("*");
    }

    /** The URL that a request for {@code url} really goes to (itself when its host is not mapped). */
    public static String mapUrl(String url) {
        try {
            URL u = new URL(url);
            String target = resolve(u.getHost());
            return target == null ? url : "http://" + target + (u.getFile().isEmpty() ? "/" : u.getFile());
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /** Opens a connection for {@code url}, sent to the stand-in when the host is mapped. */
    public static HttpURLConnection open(String url) throws IOException {
        URL u = new URL(url);
        if (resolve(u.getHost()) == null) return (HttpURLConnection) u.openConnection();
        HttpURLConnection c = (HttpURLConnection) new URL(mapUrl(url)).openConnection(Proxy.NO_PROXY);
        c.setRequestProperty("Host", u.getPort() > 0 ? u.getHost() + ":" + u.getPort() : u.getHost());
        c.setRequestProperty(HEADER_ORIGINAL_HOST, u.getHost());
        return c;
    }

    private static synchronized Map<String, String> rules() {
        String spec = get();
        if (spec == null) spec = "";
        if (!spec.equals(sParsedSpec)) {
            Map<String, String> rules = new LinkedHashMap<>();
            for (String entry : spec.split("[,;\\s]+")) {
                int eq = entry.indexOf('=');
                if (eq <= 0) continue;
                String pattern = entry.substring(0, eq).trim().toLowerCase(Locale.ROOT);
                String target = entry.substring(eq + 1).trim();
                if (target.matches("\\d+")) target = "127.0.0.1:" + target;
                if (isLoopback(target)) {
                    rules.put(pattern, target);
                } else {
                    Log.w(TAG, "ignored (not a loopback target): " + entry);
                }
            }
            sRules = rules;
            sParsedSpec = spec;
        }
        return sRules;
    }

    private static boolean isLoopback(String target) {
        return target.matches("(127(\\.\\d{1,3}){3}|localhost|\\[::1\\]):\\d{1,5}");
    }
}

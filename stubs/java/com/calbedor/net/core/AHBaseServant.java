/**
 * Stand-in for the host app's AHBaseServant (com.calbedor.net.core): one servant = one kind of request. getData sends
 * a GET, or a POST when getMethod() is 1 (form fields from getPostParams(), multipart when getPostParts() has files),
 * over java.net on a background thread (HostsSetting maps hosts to a stand-in server); the body goes through
 * getDataChecker() and parseDataMakeCache()/parseData(), and the result or an AHError reaches the listener on the main
 * thread. getReadPolicy() chooses how the cache (AHCache, key getCacheKey()) is read; bodies are written to it when
 * parseDataMakeCache says so (by default: whenever the policy reads the cache).
 */
package com.calbedor.net.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.HostsSetting;
import com.calbedor.net.antihijack.interceptor.RetryInterceptor;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AHBaseServant<T> {
    private static final String TAG = "AHBaseServant";
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "ahnet-request");
        t.setDaemon(true);
        return t;
    });

    /** How a request uses the cache. */
    public enum ReadCachePolicy {
        /** Network only; the cache is neither read nor, by default, written. */
        ReadNetOnly,
        /** Cache only: the cached body, or a failure when there is none. */
        ReadCacheOnly,
        /** The cached body when there is one, else the network. */
        ReadCacheFirst,
        /** The cached body first (when there is one), then the network's. */
        ReadCacheAndNet,
        /** The network; the cached body when the network fails. */
        ReadNetFirst
    }

    /** What parseDataMakeCache returns: the parsed entity and whether the raw body is written to the cache. */
    public static class ParseResult {
        public final Object data;
        public final boolean addCache;

        public ParseResult(AHBaseServant<?> servant, Object data, boolean addCache) {
            this.data = data;
            this.addCache = addCache;
        }
    }

    /** One request in flight. */
    private class Call {
        String url;
        ResponseListener<T> listener;
        Object tag;
        ReadCachePolicy policy;
        String cacheKey;
        boolean post;
        Map<String, String> params;
        Map<String, FilePart> parts;
        Map<String, String> headers;
        String encoding;
        IDataChecker checker;
        RetryInterceptor retry;
        volatile boolean canceled;
    }

    protected String mUrl;
    private int mMethod = METHOD_GET;
    private Object mTag;
    private boolean mRetryPolicyEnable = true;
    private final List<Call> mCalls = new ArrayList<>();

    public void getData(String url, ResponseListener<T> listener) {
        getData(url, listener, null);
    }

    /** Sends the request on {@code queue} (see AHReqQueueFactory), or on the shared pool when it is null. */
    public void getData(String url, ResponseListener<T> listener, ExecutorService queue) {
        mUrl = url;
        final Call c = new Call();
        c.url = url;
        c.listener = listener;
        c.tag = mTag;
        c.policy = getReadPolicy() == null ? ReadCachePolicy.ReadNetOnly : getReadPolicy();
        c.cacheKey = getCacheKey();
        c.post = getMethod() == METHOD_POST;
        if (c.post) {
            c.params = getPostParams();
            c.parts = getPostParts();
            c.encoding = getPostParamEncoding();
        }
        c.headers = getHeaders();
        c.checker = getDataChecker();
        c.retry = isRetryPolicyEnable() ? getRetryInterceptor() : null;
        synchronized (mCalls) {
            mCalls.add(c);
        }
        if (listener != null) listener.onStart(c.tag);
        (queue != null ? queue : sExecutor).execute(() -> {
            try {
                run(c);
            } finally {
                synchronized (mCalls) {
                    mCalls.remove(c);
                }
            }
        });
    }

    /** Drops every request in flight: their listeners get onCancel and no result. */
    public void cancel() {
        List<Call> calls;
        synchronized (mCalls) {
            calls = new ArrayList<>(mCalls);
            mCalls.clear();
        }
        for (final Call c : calls) {
            c.canceled = true;
            if (c.listener != null) new Handler(Looper.getMainLooper()).post(() -> c.listener.onCancel(c.tag));
        }
    }

    public T parseData(String text) throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither parseData nor parseDataMakeCache");
    }

    public ParseResult parseDataMakeCache(String text) throws Exception {
        ReadCachePolicy p = getReadPolicy();
        return new ParseResult(this, parseData(text), p != null && p != ReadCachePolicy.ReadNetOnly);
    }

    public ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadNetOnly;
    }

    /** The cache key; by default the request URL. */
    public String getCacheKey() {
        return mUrl;
    }

    /** 0 = GET, 1 = POST. */
    public int getMethod() {
        return mMethod;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    /** The tag handed back to the listener with each callback. */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    /** Files of a multipart POST, by form field name. */
    public Map<String, FilePart> getPostParts() {
        return null;
    }

    public String getPostParamEncoding() {
        return "utf-8";
    }

    public IDataChecker getDataChecker() {
        return null;
    }

    /** Whether a failed request may be sent again (see getRetryInterceptor). */
    public boolean isRetryPolicyEnable() {
        return mRetryPolicyEnable;
    }

    public void setRetryPolicyEnable(boolean enable) {
        mRetryPolicyEnable = enable;
    }

    public RetryInterceptor getRetryInterceptor() {
        return new RetryInterceptor();
    }

    /** Declared for the servants' overrides; this replacement has no anti-hijack, combining or reverse proxy. */
    public boolean isAntiHijackEnable() {
        return false;
    }

    public boolean isCanCombineReq() {
        return false;
    }

    public boolean isReverseProxyEnable() {
        return false;
    }

    /** The error for an exception thrown by parseData / parseDataMakeCache. */
    protected AHError makeParseError(Exception e) {
        return new AHError(EErrorType.NET_PARSE_ERROR, -1, String.valueOf(e));
    }

    private void run(Call c) {
        ReadCachePolicy p = c.policy;
        String cached = p != ReadCachePolicy.ReadNetOnly && c.cacheKey != null ? AHCache.readCache(c.cacheKey) : null;
        boolean fromCache = cached != null && p != ReadCachePolicy.ReadNetFirst && deliver(c, cached, EDataFrom.FromCache);
        if (p == ReadCachePolicy.ReadCacheOnly) {
            if (!fromCache) fail(c, new AHError(EErrorType.NET_UNKNOWN_ERROR, -1, "no usable cached data"));
            return;
        }
        if (fromCache && p == ReadCachePolicy.ReadCacheFirst) return;
        String url = c.url;
        for (int attempt = 0; ; attempt++) {
            try {
                String body = execute(c, url);
                if (AHNetConfigs.getInstance().isLogEnabled()) Log.d(TAG, "<- " + url + " : " + body.length() + " chars");
                deliver(c, body, EDataFrom.FromNet);
                return;
            } catch (Exception e) {
                AHError err = networkError(e);
                if (c.canceled) return;
                if (c.retry != null && c.retry.shouldRetry(attempt, c.post, err)) {
                    url = c.retry.retryUrl(c.url, attempt + 1);
                    continue;
                }
                if (p == ReadCachePolicy.ReadNetFirst && cached != null && deliver(c, cached, EDataFrom.FromCache)) return;
                fail(c, err);
                return;
            }
        }
    }

    /** Checks and parses a body and posts the result; false (after posting the failure, for a network body) when it is refused. */
    @SuppressWarnings("unchecked")
    private boolean deliver(final Call c, String body, final EDataFrom from) {
        boolean net = from == EDataFrom.FromNet;
        if (c.checker != null) {
            CheckerResult r = c.checker.checkData(body);
            if (r != null && !r.isValid) {
                if (net) {
                    fail(c, new AHError(r.code == -1 ? EErrorType.NET_PARSE_ERROR : EErrorType.NET_BUSINESS_ERROR, r.code, r.msg));
                }
                return false;
            }
        }
        final ParseResult pr;
        try {
            pr = parseDataMakeCache(body);
        } catch (Exception e) {
            Log.w(TAG, "parse " + c.url + ": " + e);
            if (net) fail(c, makeParseError(e));
            return false;
        }
        if (net && pr != null && pr.addCache && c.cacheKey != null) AHCache.writeForeverCache(c.cacheKey, body);
        post(c, () -> c.listener.onReceiveData(pr == null ? null : (T) pr.data, from, c.tag));
        return true;
    }

    private void fail(final Call c, final AHError error) {
        error.errorFrom = c.url;
        if (AHNetConfigs.getInstance().isLogEnabled()) Log.d(TAG, "x " + c.url + " : " + error);
        post(c, () -> c.listener.onFailure(error, c.tag));
    }

    private void post(final Call c, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!c.canceled && c.listener != null) r.run();
        });
    }

    private static AHError networkError(Exception e) {
        if (e instanceof HttpStatusException) {
            return new AHError(EErrorType.NET_SERVER_ERROR, ((HttpStatusException) e).code, e.getMessage());
        }
        if (e instanceof SocketTimeoutException) return new AHError(EErrorType.NET_NATIVE_TIMEOUT_ERROR, -1, String.valueOf(e));
        if (e instanceof IOException) return new AHError(EErrorType.NET_NATIVE_NETWORK_ERROR, -1, String.valueOf(e));
        return new AHError(EErrorType.NET_UNKNOWN_ERROR, -1, String.valueOf(e));
    }

    private static final class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code, String msg) {
            super("HTTP " + code + (msg == null || msg.isEmpty() ? "" : ": " + msg));
            this.code = code;
        }
    }

    private String execute(Call c, String url) throws IOException {
        if (AHNetConfigs.getInstance().isLogEnabled()) Log.d(TAG, (c.post ? "POST " : "GET ") + url);
        HttpURLConnection conn = HostsSetting.open(url);
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setUseCaches(false);
            if (c.headers != null) {
                for (Map.Entry<String, String> h : c.headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (c.post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                String enc = c.encoding == null ? "utf-8" : c.encoding;
                if (c.parts != null && !c.parts.isEmpty()) {
                    writeMultipart(conn, c.params, c.parts, enc);
                } else {
                    StringBuilder sb = new StringBuilder();
                    if (c.params != null) {
                        for (Map.Entry<String, String> e : c.params.entrySet()) {
                            if (sb.length() > 0) sb.append('&');
                            sb.append(URLEncoder.encode(e.getKey(), enc)).append('=')
                                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), enc));
                        }
                    }
                    byte[] bytes = sb.toString().getBytes(StandardCharsets.US_ASCII);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + enc);
                    conn.setFixedLengthStreamingMode(bytes.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(bytes);
                    }
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : read(in, conn.getContentType());
            if (code >= 400) throw new HttpStatusException(code, body);
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, String> params, Map<String, FilePart> parts,
                                       String enc) throws IOException {
        String boundary = "----ahnet" + Long.toHexString(System.nanoTime());
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(0);
        try (OutputStream out = conn.getOutputStream()) {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                            + "Content-Type: text/plain; charset=" + enc + "\r\n\r\n").getBytes(enc));
                    out.write((e.getValue() == null ? "" : e.getValue()).getBytes(enc));
                    out.write("\r\n".getBytes(enc));
                }
            }
            for (Map.Entry<String, FilePart> e : parts.entrySet()) {
                FilePart f = e.getValue();
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + f.fileName + "\"\r\nContent-Type: " + (f.mimeType == null ? "application/octet-stream" : f.mimeType)
                        + "\r\n\r\n").getBytes(enc));
                try (InputStream in = new FileInputStream(f.filePath)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                out.write("\r\n".getBytes(enc));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(enc));
        }
    }

    private static String read(InputStream in, String contentType) throws IOException {
        String charset = "UTF-8";
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) charset = part.substring(8).replace("\"", "");
            }
        }
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) bos.write(buf, 0, n);
            return bos.toString(charset);
        }
    }
}

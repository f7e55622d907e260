/**
 * Stand-in for the host app's AHPictureHelper (com.calbedor.commonlib.view.imageview): loads pictures from a URL
 * (HttpURLConnection on a background thread, through the network stand-in's hosts setting) or a file path, decodes them with BitmapFactory, keeps a small memory
 * cache, and calls back on the main thread. The image views of the stand-in library load through it.
 */
package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.calbedor.net.HostsSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AHPictureHelper {
    private static final String TAG = "AHPictureHelper";
    private static final int TIMEOUT_MS = 15000;
    private static volatile AHPictureHelper sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static AHPictureHelper getInstance() {
        if (sInstance == null) {
            synchronized (AHPictureHelper.class) {
                if (sInstance == null) {
                    sInstance = new AHPictureHelper();
                }
            }
        }
        return sInstance;
    }

    /** Loads the picture at uri; the listener hears onStart at once and onSuccess or onFailure later, on the main thread. */
    public void loadBitmap(final String uri, final BitmapLoadListener listener) {
        if (listener != null) {
            listener.onStart(uri);
        }
        if (TextUtils.isEmpty(uri)) {
            deliver(uri, null, new IOException("empty uri"), listener);
            return;
        }
        Bitmap cached = mCache.get(uri);
        if (cached != null) {
            deliver(uri, cached, null, listener);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = loadSync(uri);
                    mCache.put(uri, bitmap);
                    deliver(uri, bitmap, null, listener);
                } catch (Throwable e) {
                    Log.w(TAG, "load failed: " + uri + " " + e);
                    deliver(uri, null, e, listener);
                }
            }
        });
    }

    private void deliver(final String uri, final Bitmap bitmap, final Throwable error, final BitmapLoadListener listener) {
        if (listener == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    listener.onSuccess(uri, bitmap);
                } else {
                    listener.onFailure(uri, error);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mMainHandler.post(call);
        }
    }

    /** Reads and decodes the picture on the calling thread: http(s) URLs, file:// URLs and plain file paths. */
    public Bitmap loadSync(String uri) throws IOException {
        byte[] data;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            File cached = getInstance().getFromCache(uri);
            if (cached != null) {
                try (InputStream in = new FileInputStream(cached)) {
                    data = readAll(in);
                }
            } else {
                data = download(uri);
            }
        } else {
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            File file = new File(path);
            if (!file.isFile()) {
                throw new IOException("no such file: " + path);
            }
            try (InputStream in = new FileInputStream(file)) {
                data = readAll(in);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        if ((uri.startsWith("http://") || uri.startsWith("https://")) && getInstance().getFromCache(uri) == null) {
            saveToCache(uri, data);
        }
        return bitmap;
    }

    /** The downloaded file of a picture URL loaded before, or null. */
    public File getFromCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = cacheFile(url);
        return file.isFile() ? file : null;
    }

    private static File cacheFile(String url) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "ahpicture");
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(dir, Integer.toHexString(url.hashCode()));
        }
    }

    private static void saveToCache(String url, byte[] data) {
        File file = cacheFile(url);
        File dir = file.getParentFile();
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.w(TAG, "cache write failed: " + e);
        }
    }

    private static byte[] download(String url) throws IOException {
        // the network stand-in's hosts setting may send the request to a server on this machine
        HttpURLConnection conn = HostsSetting.open(url);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setInstanceFollowRedirects(true);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

package com.calbedor.plugin.uchuang;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.net.HostsSetting;
import com.calbedor.plugin.setting.data.SettingsProvider;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.stubserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the launcher and the job tests: starts the content stand-in server with its data file, points
 * every host at it (com.calbedor.net.HostsSetting), resolves an intent through the manifest, drives the Activity to
 * resumed, and lets the network answer on the main looper.
 */
public final class Start {
    public static final String DATA_FILE = "stubs/data/content.json";
    private static ContentServer sServer;

    private Start() {
    }

    /** Starts the stand-in server once per class loader and sends every host to it. */
    public static synchronized ContentServer server() throws IOException {
        if (sServer == null) {
            sServer = ContentServer.start(0, new File(DATA_FILE));
        }
        HostsSetting.set("*=127.0.0.1:" + sServer.getPort());
        return sServer;
    }

    /** Opens the Activity that the manifest resolves for {@code intent}, resumed, and lets the network answer. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        server();
        // A new app process: its tap guard remembers no tap (statics outlive Robolectric's per-test clock).
        for (String name : new String[]{"sLastDoubleClickTime", "sLastClickTime"}) {
            Field last = ClickUtil.class.getDeclaredField(name);
            last.setAccessible(true);
            last.setLong(null, 0L);
        }
        // The host's setting plug-in, whose provider the reading settings use.
        Robolectric.setupContentProvider(SettingsProvider.class, SettingsProvider.AUTHORITY);
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalArgumentException("no Activity in the manifest handles " + intent);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller;
    }

    public static <T extends Activity> ActivityController<T> open(String uri) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** Runs the main looper until it has been idle, with no request or reply under way, for half a second (10 s at most). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            } else if (working()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /** Whether a worker thread of the app, the network or the stand-in server is running (not waiting for work). */
    private static boolean working() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if (t.getState() == Thread.State.RUNNABLE && (name.startsWith("ahnet-") || name.startsWith("pool-")
                    || name.startsWith("AHThreadPool-") || name.startsWith("AsyncTask") || name.equals("ContentServer"))) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the visible TextViews, one a line, in screen order. */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) sb.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    /** Draws the window into a PNG file (real pixels under GraphicsMode NATIVE). */
    public static void shot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

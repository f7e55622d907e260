/*
 * Robolectric tests that check what the plug-in process sets up at start, how the bundled H5 pages
 * are installed and hot-updated, and how page errors reach the log system. Each test drives the
 * plug-in through Start and the stub ContentServer, then reads back preferences, files on disk,
 * received broadcasts and the rows kept by TemplateReport. The J03 test switches the report A/B
 * variable on, and tearDown switches it off after every test. The hot-update test edits the
 * server's htmlUpdate entry and puts the saved fields back in its finally block.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.baidu.mapapi.SDKInitializer;
import com.calbedor.abtest.AHABTesting;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebPath;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.util.UnzipUtil;
import com.calbedor.stubserver.ContentServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Group 0: what the plug-in process sets up before any screen (J01), the local H5 bundle and its hot update (J02), and
 * error reports to the log system (J03).
 */
@RunWith(RobolectricTestRunner.class)
public class PlumbingJobsTest {
    /**
     * A/B variable that gates error reports; setting its test version to its own name turns
     * reporting on, as the J03 test does.
     */
    private static final String REPORT_VARIABLE = "Android_cjh_error_reporter";

    /**
     * Runs after every test so that the report switch from J03 never leaks into tests JUnit
     * happens to run later.
     */
    @After
    public void tearDown() {
        AHABTesting.get().setTestVersion(REPORT_VARIABLE, null);
    }

    // ---- J01 ----

    @Test
    public void theManifestsApplicationPreparesNetworkLogsAndStorage() {
        // The application Robolectric built from the manifest must be the plug-in's own class, so
        // its startup code has already run by now.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UChuangApplication);
        assertTrue(SDKInitializer.isInitialized());
        // The network layer must hold this same application as its context, not some other
        // Context.
        assertEquals(app, AHNetConfigs.getInstance().getContext());
        // a release build (ahclient.debug unset) starts the new log system under the plug-in's name
        assertEquals("chejiahao_main_process", TemplateReport.getInstance().getReportName());
        // The cache folder must exist on disk, not only be named.
        assertTrue(DiskUtil.SaveDir.getSDCARDVcloudCache().isDirectory());
    }

    // ---- J02 ----

    @Test
    public void firstStartInstallsTheBundledH5PagesAndPagesLoadThem() throws Exception {
        // Opening a detail page triggers the first-start install; get() yields the opened
        // activity.
        CheJiaHaoH5Activity page = Start.<CheJiaHaoH5Activity>open("autohome://articleplatform/detail/long?newsid=5001").get();
        String root = new JHWebPath(page).getResRootPath();
        File config = new File(root, "1.6.0/html/config/config.json");
        assertTrue(config.isFile());
        // The installed copy must match the bundled source file exactly, compared as UTF-8 text.
        assertEquals(new String(Files.readAllBytes(new File("src/main/h5/html/config/config.json").toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        // The stored plug-in version matches the 1.6.0 folder the files went into.
        assertEquals("1.6.0", UChuangSpHelper.getChejiahaoHtmlPluginVerson());
        // the article page runs from the installed file
        JHWebView web = page.mJHBaseBrowser.getJHWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The WebView must load a file URL under the versioned root with the long-article query;
        // the URL is the assertion message, so a failure shows it.
        assertTrue(url, url.startsWith("file://" + root + "/1.6.0/html/html/index.html?page=html-long-article"));
    }

    @Test
    public void hotUpdateInstallsTheServersNewerPackage() throws Exception {
        ContentServer server = Start.server();
        JsonObject update = server.getStore().data.getAsJsonObject("htmlUpdate");
        // A deep copy, so that the finally block can restore the server's fields after the edits
        // below change them in place.
        JsonObject saved = update.deepCopy();
        // Edited under the store's monitor so that a server thread reading the entry never sees it
        // half changed.
        synchronized (server.getStore()) {
            JsonObject files = new JsonObject();
            files.addProperty("h5", "h5-1.6.1.zip"); // stubs/data/files/h5-1.6.1/, served zipped
            update.addProperty("hv", "1.6.1");
            update.add("files", files);
            update.addProperty("fileset", "common,config,extend,html");
        }
        // Synchronized because the receiver adds while the test thread later reads the size.
        final List<Intent> broadcasts = Collections.synchronizedList(new ArrayList<Intent>());
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("ACTION_REFRESH_HTML_MODEL_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
        try {
            Start.open("autohome://articleplatform/home");
            // Polls at most 50 times, 100 ms apart (about 5 s), settling each time, and stops as
            // soon as the stored version reads 1.6.1.
            for (int i = 0; i < 50 && !"1.6.1".equals(UChuangSpHelper.getChejiahaoHtmlPluginVerson()); i++) {
                Thread.sleep(100);
                Start.settle();
            }
            assertEquals("1.6.1", UChuangSpHelper.getChejiahaoHtmlPluginVerson());
            File installed = new File(new JHWebPath(RuntimeEnvironment.getApplication()).getResRootPath(), "1.6.1/html");
            String page = new String(Files.readAllBytes(new File(installed, "extend/index.html").toPath()), StandardCharsets.UTF_8);
            assertTrue(page.contains("content=\"1.6.1\""));
            assertTrue(new File(installed, "html/index.html").isFile()); // kept from the bundle
            assertFalse(new File(installed, "config.json").exists()); // not in the fileset
            // installed is root/1.6.1/html, so two parents up is the resource root, where the old
            // 1.6.0 folder must be gone.
            assertFalse(new File(installed.getParentFile().getParentFile(), "1.6.0").exists());
            assertEquals(1, broadcasts.size());
        } finally {
            synchronized (server.getStore()) {
                // Puts each saved field back under the lock, as the edits were made.
                for (Map.Entry<String, JsonElement> e : saved.entrySet()) update.add(e.getKey(), e.getValue());
            }
        }
    }

    @Test
    public void updatePackageWithoutFolderEntriesUnzips() throws Exception {
        // The archive holds one file entry and no folder entries, so unzipping must create
        // html/extend/ itself.
        File zip = File.createTempFile("update", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("html/extend/index.html"));
            out.write("<html/>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File dir = Files.createTempDirectory("update").toFile();
        // The target path ends in a slash; a true result means the unzip succeeded.
        assertTrue(UnzipUtil.unZipFromLocal(zip.getPath(), dir.getPath() + "/"));
        assertTrue(new File(dir, "html/extend/index.html").isFile());
    }

    // ---- J03 ----

    private static WebResourceRequest request(final String url) {
        // A minimal request: a main-frame GET with a gesture and no headers, where only the URL
        // varies.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void pageErrorsReachTheLogSystemWhenTheReportTestIsOn() throws Exception {
        // The non-numeric pagetype makes the page fail with a NumberFormatException, which is what
        // gets reported.
        String broken = "autohome://articleplatform/detail/long?newsid=5001&pagetype=abc";
        // Counts existing reports so that every check below uses offsets from before and does not
        // depend on earlier tests.
        int before = TemplateReport.getReports().size();
        Start.open(broken);
        assertEquals(before, TemplateReport.getReports().size()); // the A/B test is off: nothing is sent

        // Turns reporting on; the same broken link must now add exactly one report.
        AHABTesting.get().setTestVersion(REPORT_VARIABLE, REPORT_VARIABLE);
        Start.open(broken);
        List<String[]> reports = TemplateReport.getReports();
        assertEquals(before + 1, reports.size());
        // Each report row holds two codes, a title and the message text, in that order.
        String[] scheme = reports.get(before);
        assertEquals("150000", scheme[0]);
        assertEquals("152000", scheme[1]);
        assertEquals("车家号H5Activity页面异常日志", scheme[2]);
        assertTrue(scheme[3], scheme[3].contains("pagetype:abc") && scheme[3].contains("NumberFormatException"));

        // a page that navigates to a scheme nothing handles
        CheJiaHaoH5Activity page = Start.<CheJiaHaoH5Activity>open("autohome://articleplatform/detail/long?newsid=5001").get();
        JHWebView web = page.mJHBaseBrowser.getJHWebView();
        // Calls the client as a navigation would; a scheme nothing handles adds the load-error
        // report at index before + 1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("weixin://dl/business"));
        String[] load = TemplateReport.getReports().get(before + 1);
        assertEquals("车家号H5Load错误日志", load[2]);
        assertTrue(load[3], load[3].contains("weixin://dl/business"));
    }
}

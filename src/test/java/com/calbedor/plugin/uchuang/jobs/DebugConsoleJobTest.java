/*
 * Drives the debug console activity under Robolectric: opening it by a long press on the home
 * header, the switches that show its tools, editing the unpacked H5 config file, overriding the
 * page URL and request hosts, saving a hot-update test code, opening a typed scheme and back-key
 * handling. Debug mode is the system property AHClientConfig.KEY_DEBUG, which tests set before
 * opening a screen or saving. The helpers act on views by id and settle pending work after each
 * switch or tap.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.activity.ConfigControlActivity;
import com.calbedor.plugin.uchuang.adapter.newversion.NewActionBarRecyclerViewAdapter;
import com.calbedor.plugin.uchuang.fragment.config.util.HostOperateUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Section H: the debug console (autohome://articleplatform/config/control). */
@RunWith(RobolectricTestRunner.class)
public class DebugConsoleJobTest {

    @After
    public void tearDown() {
        // Clears the debug flag and the static URL-change flag, so a failed test cannot leave
        // debug behaviour or a page URL override for later tests.
        System.clearProperty(AHClientConfig.KEY_DEBUG);
        ConfigControlActivity.isChangeUrl = false;
    }

    private static ConfigControlActivity open() throws Exception {
        ConfigControlActivity console = Start.<ConfigControlActivity>open("autohome://articleplatform/config/control").get();
        // The config tool's label confirms that the scheme opened the console screen.
        assertTrue(Start.screenText(console).contains("修改Config配置文件"));
        return console;
    }

    /** Turns a console switch on (it shows its tool). */
    private static void switchOn(Activity console, int id) throws Exception {
        ((CompoundButton) console.findViewById(id)).setChecked(true);
        Start.settle();
    }

    /**
     * Only sets the text; nothing is settled, because it takes effect when a later tap saves it.
     */
    private static void type(Activity console, int id, String text) {
        ((EditText) console.findViewById(id)).setText(text);
    }

    private static void tap(Activity console, int id) throws Exception {
        console.findViewById(id).performClick();
        Start.settle();
    }

    private static String read(File f) throws Exception {
        // A missing file reads as an empty string, so comparisons fail instead of throwing.
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The first "action entrance" icon of the home header (a long-press target in debug builds). */
    private static View firstEntrance(View view) {
        // Searches depth first for the first RecyclerView using the action bar adapter and returns
        // its position-0 item; this relies on the header having been laid out.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NewActionBarRecyclerViewAdapter) {
            return ((RecyclerView) view).findViewHolderForAdapterPosition(0).itemView;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstEntrance(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static boolean longPress(View view) {
        // Stops at the first view, this one or a descendant, whose long click is handled; returns
        // false if none handles it.
        if (view.isLongClickable() && view.performLongClick()) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (longPress(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void longPressOnTheFirstHomeEntranceOpensTheConsoleInDebugBuilds() throws Exception {
        Activity home = Start.open("autohome://articleplatform/home").get();
        // Without the debug flag the long press is not handled and nothing is started.
        assertFalse(longPress(firstEntrance(home.getWindow().getDecorView())));
        assertNull(shadowOf(home).getNextStartedActivity());

        System.setProperty(AHClientConfig.KEY_DEBUG, "true");
        // The home screen is opened again after the flag is set, so the new screen is built in
        // debug mode.
        home = Start.open("autohome://articleplatform/home").get();
        assertTrue(longPress(firstEntrance(home.getWindow().getDecorView())));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("autohome://articleplatform/config/control", String.valueOf(started.getData()));
        // The flag is cleared before the console is opened, which shows that the started intent
        // opens it even outside debug mode.
        System.clearProperty(AHClientConfig.KEY_DEBUG);
        assertTrue(Start.open(started).get() instanceof ConfigControlActivity);
    }

    @Test
    public void consoleEditsTheConfigFileAndOverridesThePageUrl() throws Exception {
        ConfigControlActivity console = open();
        // Force a hot update: the bundled pages are unpacked, so the config file is there to edit.
        switchOn(console, R.id.switch_upload_refresh);
        assertEquals("开始热更新...", ShadowToast.getTextOfLatestToast());
        // Resolves the config file inside the unpacked web directory and compares it with the
        // bundled source file.
        File config = new File(FileUtil.getWebPath(console, "html/config/config.json"));
        String bundled = read(new File("src/main/h5/html/config/config.json"));
        assertEquals(bundled, read(config));

        switchOn(console, R.id.switch_config_modify);
        assertEquals(bundled, ((EditText) console.findViewById(R.id.config_modify_et)).getText().toString());
        // The typed text has leading spaces and a trailing newline; the saved file holds it
        // trimmed.
        type(console, R.id.config_modify_et, "  {\"debug\":true}\n");
        tap(console, R.id.save_config);
        // The file is written in the background.
        for (int i = 0; i < 100 && !read(config).equals("{\"debug\":true}"); i++) Thread.sleep(20);
        assertEquals("{\"debug\":true}", read(config));

        // The URL tool: with its switch on, debug builds load the pages from the given address.
        switchOn(console, R.id.switch_url_modify);
        // Points the override at the stub server, reusing the same edit text that the config tool
        // used.
        String override = "http://127.0.0.1:" + Start.server().getPort() + "/static/dev/index.html";
        type(console, R.id.config_modify_et, override);
        tap(console, R.id.save_config);
        System.setProperty(AHClientConfig.KEY_DEBUG, "true");
        CheJiaHaoH5Activity page = Start.<CheJiaHaoH5Activity>open("autohome://articleplatform/myfollow").get();
        String loaded = shadowOf(page.mJHBaseBrowser.getJHWebView()).getLastLoadedUrl();
        // The page keeps its own ?page= query after the overridden address.
        assertTrue(loaded, loaded.startsWith(override + "?page="));
        // Not in a release build.
        System.clearProperty(AHClientConfig.KEY_DEBUG);
        page = Start.<CheJiaHaoH5Activity>open("autohome://articleplatform/myfollow").get();
        loaded = shadowOf(page.mJHBaseBrowser.getJHWebView()).getLastLoadedUrl();
        // Without the flag the saved override is ignored and the bundled file URL loads.
        assertTrue(loaded, loaded.startsWith("file://"));
    }

    @Test
    public void newTestCodeResetsTheH5VersionAndSchemesCanBeOpened() throws Exception {
        UChuangSpHelper.setChejiahaoHtmlPluginVerson("1.6.3");
        ConfigControlActivity console = open();
        switchOn(console, R.id.switch_h5_version);
        assertTrue(Start.screenText(console).contains("当前H5热更新版本号：1.6.3"));
        // Saving a test code also resets the stored H5 version from 1.6.3 to 1.6.0, as the next
        // assertions check.
        type(console, R.id.ed_update_testcode_modify, "qa-07");
        tap(console, R.id.btn_save_testcode);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("qa-07", UChuangSpHelper.getHtmlTestCode());
        assertEquals("1.6.0", UChuangSpHelper.getChejiahaoHtmlPluginVerson());
        assertEquals("当前热更新的测试账号：qa-07", ((TextView) console.findViewById(R.id.update_testcode_tv)).getText().toString());

        type(console, R.id.ed_scheme_testcode, "autohome://articleplatform/detail/long?newsid=5001");
        tap(console, R.id.btn_jump_scheme);
        // The jump button starts an activity whose data is the typed scheme, unchanged.
        Intent started = shadowOf(console).getNextStartedActivity();
        assertEquals("autohome://articleplatform/detail/long?newsid=5001", String.valueOf(started.getData()));
    }

    @Test
    public void hostOverridesApplyOnlyInDebugBuilds() throws Exception {
        String url = "https://content.app.example/newspf/npnewlistfornewversion.json";
        // An override line maps a local host and port to the original host, joined by a dash.
        String line = "127.0.0.1:" + Start.server().getPort() + "-content.app.example";
        ConfigControlActivity console = open();
        switchOn(console, R.id.switch_host_modify);
        type(console, R.id.config_modify_et, line);
        tap(console, R.id.save_config);
        // Saving without the debug flag stores nothing.
        assertEquals("", UChuangSpHelper.getChejiahaoHost());

        System.setProperty(AHClientConfig.KEY_DEBUG, "true");
        tap(console, R.id.save_config);
        assertEquals(line, UChuangSpHelper.getChejiahaoHost());
        // With the mapping stored, changeHost swaps the host for the local address and port and
        // returns an http URL with the same path.
        assertEquals("http://127.0.0.1:" + Start.server().getPort() + "/newspf/npnewlistfornewversion.json", HostOperateUtil.getInstance().changeHost(url));
        // Clearing the lines and saving again drops the override.
        tap(console, R.id.clear_config);
        // Saving after clear_config stores no lines, and changeHost hands the URL back unchanged.
        tap(console, R.id.save_config);
        assertEquals(url, HostOperateUtil.getInstance().changeHost(url));
    }

    private static void back(Activity console) {
        // Only the key-down event is sent; idling runs the handling that it posts.
        console.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backClosesTheConfigToolFirstAndAnyOtherToolWithTheConsole() throws Exception {
        ConfigControlActivity console = open();
        switchOn(console, R.id.switch_config_modify);
        back(console);
        // With the config tool open, the first back only hides its container and the console stays
        // open.
        assertEquals(View.GONE, console.findViewById(R.id.config_fragment_container).getVisibility());
        assertFalse(console.isFinishing());
        back(console);
        assertTrue(console.isFinishing());

        console = open();
        switchOn(console, R.id.switch_url_modify);
        back(console);
        // With the URL tool, a single back closes the whole console.
        assertTrue(console.isFinishing());
    }
}

/*
 * Builds browsers on a Robolectric activity that has been set up. Each test checks state through
 * the browser's public accessors after a lifecycle or paging step.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.TransitionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsers use the state their base class keeps, not a field of their own that hides it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserInheritedFieldTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void commentListHidesItsOpenInputOnPause() {
        TransitionBean bean = new TransitionBean();
        bean.title = "评论";
        CommentListBrowser browser = new CommentListBrowser(mActivity, bean);
        // The input is shown and confirmed showing first, so the false after pause can only come
        // from pause.
        browser.getSmileyInput().show();
        assertTrue(browser.getSmileyInput().isShowing());
        browser.pause();
        assertFalse(browser.getSmileyInput().isShowing());
    }

    @Test
    public void labelPageMovesTheOverlayToTheSelectedTab() {
        LabelBrowser browser = new LabelBrowser(mActivity, new TransitionBean());
        // Lets work posted to the main looper during construction run before the overlay is set
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay is set while the first tab is selected. After switching to item 1 and
        // idling, the web view reported as current must have a touch listener set.
        browser.overlayFullScreen(null, "", null);
        ViewPager pager = browser.getView().findViewById(R.id.label_view_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        JHWebView selected = browser.getCurrentJHWebView();
        assertNotNull(selected);
        assertNotNull(shadowOf(selected).getOnTouchListener());
    }
}

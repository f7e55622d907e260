/*
 * The keyboard helpers take the InputMethodManager from a view's context, and the drawer variants
 * apply them to the drawer's edit view. closeCommentDrawer hides the keyboard, then optionally
 * clears the text, then closes the drawer. openCommentDrawerDelayed posts the open to the main
 * thread. fixInputMethodManagerLeak uses reflection to clear any of three manager fields that
 * still point at a view of the given context.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calbedor.plugin.uchuang.view.ArticleEditDrawer;

import java.lang.reflect.Field;

/** Soft keyboard and comment drawer helpers. */
public class InputUtil {

    private static final String TAG = "InputUtil";
    /**
     * Milliseconds before openCommentDrawerDelayed opens the drawer.
     */
    private static final long DRAWER_DELAY = 300;

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view is made focusable and given focus first, so that showSoftInput targets the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm(view);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view);
        if (imm != null) {
            // Uses the view's window token, so the view should still be attached to a window when
            // this runs.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(ArticleEditDrawer drawer) {
        if (drawer != null) {
            showKeyboard(drawer.getEdit());
        }
    }

    public static void hideKeyboard(ArticleEditDrawer drawer) {
        if (drawer != null) {
            hideKeyboard(drawer.getEdit());
        }
    }

    public static void closeCommentDrawer(ArticleEditDrawer drawer) {
        closeCommentDrawer(drawer, false);
    }

    /** Hides the keyboard and closes the drawer; clearContent also empties its text. */
    public static void closeCommentDrawer(ArticleEditDrawer drawer, boolean clearContent) {
        if (drawer == null) {
            return;
        }
        // The keyboard is hidden through the drawer's edit view before its text is cleared and
        // before the drawer closes.
        hideKeyboard(drawer);
        if (clearContent) {
            drawer.setEditText("");
        }
        drawer.closeDrawer();
    }

    /** Opens the drawer after a short delay, once the page has settled (the drawer shows the keyboard). */
    public static void openCommentDrawerDelayed(final ArticleEditDrawer drawer) {
        if (drawer == null) {
            return;
        }
        // Posted to the main looper, so the caller may be on any thread; the runnable holds the
        // drawer for the 300 ms delay, and nothing here removes the pending open.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.openDrawer();
            }
        }, DRAWER_DELAY);
    }

    /**
     * Drops the InputMethodManager's references to views of the finishing activity, which it
     * would otherwise keep alive.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is handled on its own: a missing or inaccessible field is logged and the loop
        // moves on to the next one.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object obj = f.get(imm);
                // Only a view whose context is this exact object is cleared, so views belonging to
                // other contexts stay referenced.
                if (obj instanceof View && ((View) obj).getContext() == destContext) {
                    f.set(imm, null);
                }
            } catch (Throwable t) {
                LogUtil.d(TAG, "fixInputMethodManagerLeak " + name + ": " + t);
            }
        }
    }
}

/*
 * Both methods ignore a null view and skip the setVisibility call when the view already has the
 * wanted state.
 */
package com.calbedor.plugin.uchuang.util;

import android.view.View;

/** Null-safe visibility switches. */
public class ViewUtils {

    public static void setViewVisible(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}

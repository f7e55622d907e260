/**
 * Stand-in part of the host app's base screens (com.calbedor.mainlib.core): the open/close animation of an activity by style
 * (0 = system default, 1 = from the bottom, 17 = from the right). Animations are looked up by name among the app's
 * anim resources (ahlib_slide_in_bottom / ahlib_slide_out_bottom / ahlib_slide_in_right / ahlib_slide_out_right);
 * a missing one means no animation.
 */
package com.calbedor.mainlib.core;

import android.app.Activity;

public class ActivityAnimations {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_BOTTOM = 1;
    public static final int STYLE_RIGHT = 17;

    private static int anim(Activity a, String name) {
        return a.getResources().getIdentifier(name, "anim", a.getPackageName());
    }

    public static void onEnter(Activity a, int style) {
        if (style == STYLE_BOTTOM) a.overridePendingTransition(anim(a, "ahlib_slide_in_bottom"), 0);
        else if (style == STYLE_RIGHT) a.overridePendingTransition(anim(a, "ahlib_slide_in_right"), 0);
    }

    public static void onExit(Activity a, int style) {
        if (style == STYLE_BOTTOM) a.overridePendingTransition(0, anim(a, "ahlib_slide_out_bottom"));
        else if (style == STYLE_RIGHT) a.overridePendingTransition(0, anim(a, "ahlib_slide_out_right"));
    }
}

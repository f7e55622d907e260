/*
 * Builds the sheet's content in code: two centred 16 sp text rows, 50 dp high, separated by a
 * one-pixel divider, handed to the base dialog through setCustomeView in the constructor. The
 * entries are public final fields so the page can reach them directly.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.plugin.uchuang.R;

/**
 * Bottom sheet of the picture pages with the entries "save picture" (vCache, id tv_cache) and
 * "favourite" (vFavorite); the page sets their texts, visibility and click listener.
 */
public class SaveBottomSheetDialog extends BottomSheetDialog {

    public final TextView vCache;
    public final TextView vFavorite;

    public SaveBottomSheetDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        vCache = entry(context, "保存图片");
        vCache.setId(R.id.tv_cache);
        vFavorite = entry(context, "收藏");
        // The favourite entry's id is looked up by name at runtime; when no such resource exists
        // the lookup gives 0 and a generated id is used instead.
        int favoriteId = context.getResources().getIdentifier("tv_favorite", "id", context.getPackageName());
        vFavorite.setId(favoriteId != 0 ? favoriteId : View.generateViewId());
        // 50 dp converted to pixels for the current density, e.g. 100 px at density 2.
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics()));
        content.addView(vCache, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        content.addView(vFavorite, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setCustomeView(content);
    }

    private static TextView entry(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#111e36"));
        return tv;
    }

    /** Lays the window out again at the bottom, full width (after a rotation). */
    public void invalidateCustomWindowAttributes() {
        // The layout is only reapplied when the dialog has a window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}

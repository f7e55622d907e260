/** Stand-in for the host app's AHCustomSnackbar (com.calbedor.commonlib.view.alert): a text bar dropped under an anchor view (a top bar) for a while. */
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

public class AHCustomSnackbar {
    private final PopupWindow mWindow;
    private final TextView mTextView;

    private AHCustomSnackbar(Context context, String text) {
        float d = context.getResources().getDisplayMetrics().density;
        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(14);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundColor(0xE6FF6A5A);
        mTextView.setMinHeight((int) (36 * d));
        mWindow = new PopupWindow(mTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void dismiss() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }

    /**
     * Shows text under anchor for duration ms. With no anchor on screen the text is shown as a Toast instead.
     */
    public static AHCustomSnackbar createTextTip(Context context, String text, View anchor, int duration) {
        return createLeftIconTextTip(context, text, null, anchor, null, duration);
    }

    /** As createTextTip, with an icon left of the text; a tap on the bar calls onClick and closes it. */
    public static AHCustomSnackbar createLeftIconTextTip(Context context, String text, Drawable icon, View anchor,
                                                         final View.OnClickListener onClick, int duration) {
        if (context == null) {
            return null;
        }
        final AHCustomSnackbar bar = new AHCustomSnackbar(context, text);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            bar.mTextView.setCompoundDrawables(icon, null, null, null);
        }
        if (onClick != null) {
            bar.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bar.dismiss();
                    onClick.onClick(v);
                }
            });
        }
        if (anchor == null || anchor.getWindowToken() == null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return bar;
        }
        bar.mWindow.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        bar.mWindow.showAsDropDown(anchor);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.dismiss();
            }
        }, duration > 0 ? duration : 2000);
        return bar;
    }
}

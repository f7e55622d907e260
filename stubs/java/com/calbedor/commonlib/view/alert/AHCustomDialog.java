/**
 * Stand-in for the host app's AHCustomDialog (com.calbedor.commonlib.view.alert): an alert dialog built in code
 * with a title, a message and OK / cancel buttons, or a menu of items; a tap dismisses it and calls the listener.
 */
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHCustomDialog extends Dialog {
    public interface MenuDialogOnClickListener {
        void onMenuItemClick(String itemName, int menuPos);
    }

    private final LinearLayout mContent;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final LinearLayout mButtonBar;
    private final TextView mCancelButton;
    private final TextView mOkButton;

    public AHCustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * d);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        mContent.setBackground(bg);
        mContent.setMinimumWidth((int) (270 * d));

        mTitleView = text(context, 17, 0xFF111E36);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(pad, pad, pad, 0);
        mTitleView.setVisibility(View.GONE);
        mContent.addView(mTitleView);

        mMessageView = text(context, 15, 0xFF464E5F);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(pad, pad, pad, pad);
        mMessageView.setVisibility(View.GONE);
        mContent.addView(mMessageView);

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mCancelButton = button(context, 0xFF464E5F);
        mOkButton = button(context, 0xFF3F8FFF);
        mButtonBar.addView(mCancelButton, new LinearLayout.LayoutParams(0, (int) (46 * d), 1));
        mButtonBar.addView(mOkButton, new LinearLayout.LayoutParams(0, (int) (46 * d), 1));
        mButtonBar.setVisibility(View.GONE);
        mContent.addView(mButtonBar);

        setContentView(mContent);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private static TextView button(Context context, int color) {
        TextView tv = text(context, 16, color);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        return tv;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitle(title == null ? null : title.toString());
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setOkBtnOnClickListener(String text, View.OnClickListener listener) {
        bind(mOkButton, text, listener);
    }

    public void setCancelBtnOnClickListener(String text, View.OnClickListener listener) {
        bind(mCancelButton, text, listener);
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        mButtonBar.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static AHCustomDialog showOKAndCancelDialog(Context context, String title, String message, String okText,
                                                       View.OnClickListener okListener, String cancelText,
                                                       View.OnClickListener cancelListener) {
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelBtnOnClickListener(cancelText, cancelListener);
        dialog.setOkBtnOnClickListener(okText, okListener);
        dialog.show();
        return dialog;
    }

    public static AHCustomDialog showOKDialog(Context context, String title, String message, String okText,
                                              View.OnClickListener okListener) {
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkBtnOnClickListener(okText, okListener);
        dialog.show();
        return dialog;
    }

    public static AHCustomDialog showMenuDialog(Context context, final String[] items, final MenuDialogOnClickListener listener) {
        final AHCustomDialog dialog = new AHCustomDialog(context);
        float d = context.getResources().getDisplayMetrics().density;
        for (int i = 0; items != null && i < items.length; i++) {
            final int pos = i;
            TextView item = text(context, 16, 0xFF111E36);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding((int) (20 * d), 0, (int) (20 * d), 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(items[pos], pos);
                    }
                }
            });
            dialog.mContent.addView(item, dialog.mContent.getChildCount() - 1,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        }
        dialog.show();
        return dialog;
    }
}

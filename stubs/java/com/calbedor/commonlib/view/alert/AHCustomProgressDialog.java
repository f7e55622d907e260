/** Stand-in for the host app's AHCustomProgressDialog (com.calbedor.commonlib.view.alert): a small dialog with a spinner and a message. */
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AHCustomProgressDialog extends Dialog {
    private final TextView mMessageView;

    public AHCustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (16 * d);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * d);
        content.setBackground(bg);
        content.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(0, (int) (8 * d), 0, 0);
        content.addView(mMessageView);
        setContentView(content);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    /** Creates, shows and returns a progress dialog with the message. */
    public static AHCustomProgressDialog show(Context context, String message) {
        AHCustomProgressDialog dialog = new AHCustomProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }
}

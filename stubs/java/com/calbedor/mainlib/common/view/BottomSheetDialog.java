/** Stand-in for the host app's BottomSheetDialog (com.calbedor.mainlib.common.view): a dialog at the bottom of the screen that holds a view of the caller's above a cancel button. */
package com.calbedor.mainlib.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomSheetDialog extends Dialog {
    private final LinearLayout mRoot;
    private final LinearLayout mCustomContainer;
    private final TextView mCancelButton;

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mCustomContainer = new LinearLayout(context);
        mCustomContainer.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(mCustomContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCancelButton = new TextView(context);
        mCancelButton.setText("取消");
        mCancelButton.setTextSize(16);
        mCancelButton.setTextColor(0xFF111E36);
        mCancelButton.setGravity(Gravity.CENTER);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        int h = (int) (48 * context.getResources().getDisplayMetrics().density);
        mRoot.addView(mCancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        setContentView(mRoot);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The caller's content, above the cancel button. */
    public void setCustomeView(View view) {
        mCustomContainer.removeAllViews();
        if (view != null) {
            mCustomContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void disableCancelButton() {
        mCancelButton.setVisibility(View.GONE);
    }
}

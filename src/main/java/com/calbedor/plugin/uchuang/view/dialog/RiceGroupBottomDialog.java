/*
 * Shows a fixed-size floating panel in the bottom-right corner with a join image and a close
 * image. The constructor inflates the layout and sets the window size and position straight away,
 * so it is ready before show. Close only dismisses the panel. Join dismisses it and then calls the
 * listener's join if one is set.
 */
package com.calbedor.plugin.uchuang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

/**
 * Describe:配置米粒浮层bottom样式
 */
public class RiceGroupBottomDialog extends Dialog {

    private Context mContext;
    private ImageView mFloatJoin;
    private ImageView mFloatClose;
    protected RiceGroupBottomDialog.OnClickListener mOnClickListener;


    public RiceGroupBottomDialog(@NonNull Context context) {
        this(context, R.style.Transparent);
    }

    public RiceGroupBottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
        invalidateCustomWindowAttributes();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rice_group_bottom_frame, null);
        setContentView(view);

        // The dialog's findViewById works here because setContentView has already run.
        mFloatJoin = findViewById(R.id.rice_group_float_join);
        mFloatClose = findViewById(R.id.rice_group_float_close);

        mFloatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mFloatJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is dismissed before join runs, so the callback can open other UI
                // without this panel on top.
                dismiss();
                if (null != mOnClickListener) {
                    mOnClickListener.join();
                }
            }
        });
    }

    private void invalidateCustomWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With BOTTOM gravity, y lifts the panel 108dp above the bottom edge. The 180×160dp size
        // is fixed whatever the content.
        attributes.y = ScreenUtils.dpToPxInt(mContext, 108);
        attributes.width = ScreenUtils.dpToPxInt(mContext, 180);
        attributes.height = ScreenUtils.dpToPxInt(mContext, 160);
        attributes.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        window.setAttributes(attributes);
        // A touch outside dismisses the panel without calling join.
        setCanceledOnTouchOutside(true);
    }

    public interface OnClickListener {
        void join();
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }
}

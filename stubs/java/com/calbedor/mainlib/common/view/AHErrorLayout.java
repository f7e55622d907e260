/**
 * Stand-in for the host app's AHErrorLayout (com.calbedor.mainlib.common.view): the full-page state layer of a
 * screen: loading (spinner and text), network error (text; a tap retries), no data (text, with an optional action
 * button). Error types: 1 network error, 2 dismissed, 3 no data, 4 loading, 6 no data with an action.
 */
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AHErrorLayout extends FrameLayout {
    public interface LoadActionListener {
        default void onFailStatusAction(View view) {
        }

        default void onNoDataStatusAction(View view) {
        }
    }

    public static final int TYPE_NETWORK_ERROR = 1;
    public static final int TYPE_DISMISS = 2;
    public static final int TYPE_NODATA = 3;
    public static final int TYPE_LOADING = 4;
    public static final int TYPE_NODATA_ACTION = 6;

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_ERROR = "网络不给力，点击屏幕重试";
    private static final String TEXT_NODATA = "暂无数据";

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private final TextView mActionButton;
    private int mErrorType = TYPE_LOADING;
    private String mNoDataContent;
    private String mErrorMessage;
    private String mNoDataActionContent;
    private boolean mBlackMode;
    private LoadActionListener mActionListener;
    private OnClickListener mLayoutClickListener;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        box.addView(mProgress);
        mMessage = new TextView(context);
        mMessage.setTextSize(15);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding((int) (24 * d), (int) (12 * d), (int) (24 * d), 0);
        box.addView(mMessage);
        mActionButton = new TextView(context);
        mActionButton.setTextSize(14);
        mActionButton.setTextColor(0xFF3F8FFF);
        mActionButton.setGravity(Gravity.CENTER);
        int ph = (int) (20 * d), pv = (int) (8 * d);
        mActionButton.setPadding(ph, pv, ph, pv);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.max(1, (int) d), 0xFF3F8FFF);
        frame.setCornerRadius(4 * d);
        mActionButton.setBackground(frame);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blp.topMargin = (int) (16 * d);
        box.addView(mActionButton, blp);
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onNoDataStatusAction(v);
                }
            }
        });
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutClick(v);
            }
        });
        applyState();
    }

    private void onLayoutClick(View v) {
        if (mLayoutClickListener != null) {
            mLayoutClickListener.onClick(v);
        }
        if (mActionListener == null) {
            return;
        }
        if (mErrorType == TYPE_NETWORK_ERROR) {
            mActionListener.onFailStatusAction(v);
        } else if (mErrorType == TYPE_NODATA) {
            mActionListener.onNoDataStatusAction(v);
        }
    }

    public void setErrorType(int type) {
        mErrorType = type;
        if (type == TYPE_DISMISS) {
            setVisibility(GONE);
        }
        applyState();
    }

    public int getErrorState() {
        return mErrorType;
    }

    public boolean isLoading() {
        return mErrorType == TYPE_LOADING;
    }

    public boolean isLoadError() {
        return mErrorType == TYPE_NETWORK_ERROR;
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void setNoDataContent(String text) {
        mNoDataContent = text;
        applyState();
    }

    public void setErrorMessage(String text) {
        mErrorMessage = text;
        applyState();
    }

    public void setNoDataActionContent(String text) {
        mNoDataActionContent = text;
        applyState();
    }

    public void setActionListener(LoadActionListener listener) {
        mActionListener = listener;
    }

    /** Listener for any tap on the layer (in every state). */
    public void setOnLayoutClickListener(OnClickListener listener) {
        mLayoutClickListener = listener;
    }

    public void setBlackMode(boolean blackMode) {
        mBlackMode = blackMode;
        applyState();
    }

    private void applyState() {
        setBackgroundColor(mBlackMode ? Color.BLACK : 0xFFF5F6FA);
        mMessage.setTextColor(mBlackMode ? 0xFFCCCCCC : 0xFF828CA0);
        mProgress.setVisibility(mErrorType == TYPE_LOADING ? VISIBLE : GONE);
        mActionButton.setVisibility(GONE);
        switch (mErrorType) {
            case TYPE_LOADING:
                mMessage.setText(TEXT_LOADING);
                break;
            case TYPE_NETWORK_ERROR:
                mMessage.setText(TEXT_ERROR);
                break;
            case TYPE_NODATA:
                mMessage.setText(TextUtils.isEmpty(mNoDataContent) ? TEXT_NODATA : mNoDataContent);
                break;
            case TYPE_NODATA_ACTION:
                mMessage.setText(!TextUtils.isEmpty(mErrorMessage) ? mErrorMessage
                        : TextUtils.isEmpty(mNoDataContent) ? TEXT_NODATA : mNoDataContent);
                if (!TextUtils.isEmpty(mNoDataActionContent)) {
                    mActionButton.setText(mNoDataActionContent);
                    mActionButton.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}

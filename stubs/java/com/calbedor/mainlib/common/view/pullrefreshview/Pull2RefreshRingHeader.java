/** Stand-in for the host app's Pull2RefreshRingHeader (com.calbedor.mainlib.common.view.pullrefreshview): the pull header with a ring that fills as the pull goes on and spins while refreshing. */
package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHRingAnimView;

public class Pull2RefreshRingHeader extends LinearLayout implements Pull2RefreshUIHandler {
    private final AHRingAnimView mRing;
    private final TextView mText;
    private int mStyle;

    public Pull2RefreshRingHeader(Context context) {
        this(context, null);
    }

    public Pull2RefreshRingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float d = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (56 * d));
        mRing = new AHRingAnimView(context);
        addView(mRing, new LayoutParams((int) (22 * d), (int) (22 * d)));
        mText = new TextView(context);
        mText.setTextSize(13);
        mText.setTextColor(0xFF828CA0);
        mText.setPadding((int) (8 * d), 0, 0, 0);
        addView(mText);
        onReset();
    }

    /** 0 default, 1 the home page's style (no text, ring only). */
    public void setStyle(int style) {
        mStyle = style;
        mText.setVisibility(style == 1 ? GONE : VISIBLE);
    }

    @Override
    public void onPull(float progress) {
        mRing.setProgress(progress);
        mText.setText(progress >= 1 ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshBegin() {
        mRing.startAnim();
        mText.setText("正在刷新...");
    }

    @Override
    public void onReset() {
        mRing.stopAnim();
        mRing.setProgress(0);
        mText.setText("下拉刷新");
    }
}

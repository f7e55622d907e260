/** Stand-in for the host app's AHLabelView (com.calbedor.mainlib.common.view): a small framed text label; the style picks its colour. */
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AHLabelView extends TextView {
    private static final int[] COLORS = {0xFF3F8FFF, 0xFFFF6A5A, 0xFFFF9B00, 0xFF22B573, 0xFF828CA0};
    private final GradientDrawable mFrame = new GradientDrawable();
    private int mStyle;

    public AHLabelView(Context context) {
        this(context, null);
    }

    public AHLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setPadding((int) (3 * d), 0, (int) (3 * d), 0);
        mFrame.setCornerRadius(2 * d);
        setBackground(mFrame);
        setStyle(0);
    }

    public void setStyle(int style) {
        mStyle = style;
        int color = COLORS[Math.abs(style) % COLORS.length];
        setTextColor(color);
        mFrame.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
    }
}

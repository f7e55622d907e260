/** Stand-in for the host app's AHTipView (com.calbedor.commonlib.view.refreshableview.tipview): a tip bar that shows a text for a while (see TipViewController). */
package com.calbedor.commonlib.view.refreshableview.tipview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AHTipView extends TextView {
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public AHTipView(Context context) {
        this(context, null);
    }

    public AHTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(14);
        setBackgroundColor(0xE63F8FFF);
        setMinHeight((int) (36 * context.getResources().getDisplayMetrics().density));
        setVisibility(GONE);
    }

    /** Shows text, then hides after duration ms (0 or less: stays). */
    public void show(String text, long duration) {
        removeCallbacks(mHide);
        setText(text);
        setVisibility(VISIBLE);
        bringToFront();
        if (duration > 0) {
            postDelayed(mHide, duration);
        }
    }
}

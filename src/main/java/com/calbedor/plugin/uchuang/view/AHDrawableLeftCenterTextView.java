package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose left compound drawable stays next to the text with both centred together
 * (e.g. a back arrow with "返回"), instead of the drawable sitting at the left edge.
 */
public class AHDrawableLeftCenterTextView extends TextView {

    public AHDrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public AHDrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHDrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            if (contentWidth < available) {
                canvas.save();
                canvas.translate((available - contentWidth) / 2f, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}

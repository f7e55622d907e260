/*
 * Draws the base circular picture first, then strokes a faint ring over it, centred in the view,
 * with a stroke of one pixel per unit of density set up once in the constructor.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;

/**
 * Round avatar of the navigation bars and share cards: the host's circular picture view with a
 * thin light ring around it.
 */
public class NewAHCircularImageView extends AHCircularImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewAHCircularImageView(Context context) {
        this(context, null);
    }

    public NewAHCircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewAHCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#1a000000"));
        mBorderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is inset by half the stroke so the whole ring stays inside the view; a 48 px
        // view at density 2 gives 24 - 1 = 23. Nothing is drawn when this comes out zero or less.
        float r = Math.min(getWidth(), getHeight()) / 2f - mBorderPaint.getStrokeWidth() / 2f;
        if (r > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mBorderPaint);
        }
    }
}

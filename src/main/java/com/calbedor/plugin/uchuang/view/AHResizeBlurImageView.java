package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.util.GaussianBlurUtil;

/**
 * Picture view that shows its picture blurred (the background of the audio thumbnail): every
 * bitmap it is given, loaded or set, is drawn through GaussianBlurUtil.
 */
public class AHResizeBlurImageView extends AHPictureView {

    private static final float BLUR_RADIUS = 60f;

    public AHResizeBlurImageView(Context context) {
        super(context);
    }

    public AHResizeBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHResizeBlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm == null ? null : GaussianBlurUtil.applyBlur(bm, BLUR_RADIUS, 0f));
    }
}

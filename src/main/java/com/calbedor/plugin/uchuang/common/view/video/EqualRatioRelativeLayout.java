/*
 * Forces its height to width × heightWeight ÷ widthWeight during measuring, so the content keeps
 * its shape at any width; the weights are read once, from the XML attributes, in the constructor.
 */
package com.calbedor.plugin.uchuang.common.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose height follows its width in a fixed ratio (widthWeight : heightWeight,
 * 16:9 unless the layout sets the attributes), as the video and audio thumbnails need.
 */
public class EqualRatioRelativeLayout extends RelativeLayout {

    private float mWidthWeight = 16;
    private float mHeightWeight = 9;

    public EqualRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public EqualRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Attributes are matched by their name alone; when a weight is not given, its 16:9
            // default stays.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("widthWeight".equals(name)) {
                    mWidthWeight = attrs.getAttributeFloatValue(i, mWidthWeight);
                } else if ("heightWeight".equals(name)) {
                    mHeightWeight = attrs.getAttributeFloatValue(i, mHeightWeight);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Skipped when no width was offered or the width weight is not positive, which also avoids
        // dividing by zero; the parent's height spec is then passed on unchanged.
        if (width > 0 && mWidthWeight > 0) {
            // Example: width 1080 at 16:9 gives 1080 × 9 ÷ 16 = 607.5, which rounds to 608.
            int height = Math.round(width * mHeightWeight / mWidthWeight);
            // EXACTLY makes RelativeLayout take this height whatever the parent offered.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

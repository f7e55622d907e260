/*
 * Shows a horizontal row of circular pictures, one for each string in a list. The callers first
 * store a picture size with setSize and gaps with setMargin. Then addData rebuilds every child
 * from those stored values. It loads each non-empty string through AHPictureUtil as a circle
 * image, and uses a default drawable for each empty string.
 */
package com.calbedor.plugin.uchuang.view.linearlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.picture.AHPictureUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureLayout extends LinearLayout {
    /**
     * Both stay 0 until setSize is called, so setSize must come before addData or the pictures get
     * zero width and height.
     */
    private int mWidth, mHeight;
    private Context context;
    List<String> mImageList = new ArrayList<>();
    /**
     * These are read only inside addData, so changing them later leaves the existing children
     * unchanged.
     */
    private int mMarginLeft = 0, mMarginRight = 0, mMarginTop = 0, mMarginBottom = 0;

    /**
     * Every constructor forces a horizontal orientation, whatever the XML attributes request.
     */
    public PictureLayout(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public PictureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public PictureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 初始化条目时页面Margin
     *
     * @param marginLeft
     * @param marginTop
     * @param marginRight
     * @param marginBottom
     */
    public void setMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        mMarginLeft = marginLeft;
        mMarginTop = marginTop;
        mMarginRight = marginRight;
        mMarginBottom = marginBottom;
    }

    /**
     * 初始化条目时头像规格
     *
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
    }

    /**
     * Replaces the row rather than appending to it: the old children are removed first, then one
     * AHPictureView is added for each list entry in list order. For example, three strings with
     * size 40x40 and a left margin of 8 give a first picture at 0 and two more pictures, each 8 to
     * the right of the one before. A list that EmptyUtil reports as empty leaves the layout with
     * no children.
     */
    public void addData(List<String> list) {
        mImageList = list;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (EmptyUtil.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                AHPictureView mImageView = new AHPictureView(context);
                // Every image gets the set size. Only images after the first get the margins.
                LinearLayout.LayoutParams rocketLayoutParams = new LayoutParams(mWidth, mHeight);
                if (i > 0) {
                    //设置margin
                    rocketLayoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
                }
                mImageView.setLayoutParams(rocketLayoutParams);
                // An empty string still takes a slot; it shows the default user picture instead of
                // loading anything.
                if (!TextUtils.isEmpty(list.get(i))) {
                    AHPictureUtil.getInstance().loadCircleImage(context, list.get(i), mImageView);
                } else {
                    mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.userpic_man_default));
                }
                addView(mImageView);
            }
        }
    }
}

/**
 * Stand-in for the host app's AHCommonNavigationBar (com.calbedor.commonlib.view.navigationbar): a top bar built in
 * code with left icons, a centred title (or a custom middle view) and right icons and text, each with its listener.
 */
package com.calbedor.commonlib.view.navigationbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AHCommonNavigationBar extends RelativeLayout {
    private final float mDensity;
    private final LinearLayout mLeftContainer;
    private final LinearLayout mRightContainer;
    private final FrameLayout mMiddleContainer;
    private final ImageView mLeftIcon;
    private final ImageView mLeftIcon2;
    private final ImageView mRightIcon1;
    private final ImageView mRightIcon2;
    private final TextView mRightText;
    private final TextView mTitle;
    private View mMiddleView;

    public AHCommonNavigationBar(Context context) {
        this(context, null);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));

        mLeftContainer = row(context);
        mLeftIcon = icon(context);
        mLeftIcon2 = icon(context);
        mLeftContainer.addView(mLeftIcon, new LinearLayout.LayoutParams(dp(44), dp(48)));
        mLeftContainer.addView(mLeftIcon2, new LinearLayout.LayoutParams(dp(44), dp(48)));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftContainer, lp);

        mRightContainer = row(context);
        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setTextColor(0xFF111E36);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(dp(12), 0, dp(12), 0);
        mRightText.setVisibility(GONE);
        mRightIcon2 = icon(context);
        mRightIcon1 = icon(context);
        mRightContainer.addView(mRightText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        mRightContainer.addView(mRightIcon2, new LinearLayout.LayoutParams(dp(44), dp(48)));
        mRightContainer.addView(mRightIcon1, new LinearLayout.LayoutParams(dp(44), dp(48)));
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRightContainer, lp);

        mMiddleContainer = new FrameLayout(context);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(0xFF111E36);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        mMiddleContainer.addView(mTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(CENTER_IN_PARENT);
        lp.leftMargin = dp(88);
        lp.rightMargin = dp(88);
        addView(mMiddleContainer, lp);
    }

    private int dp(float v) {
        return (int) (v * mDensity + 0.5f);
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private static ImageView icon(Context context) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setVisibility(GONE);
        return iv;
    }

    private static void setIcon(ImageView iv, Drawable drawable) {
        iv.setImageDrawable(drawable);
        iv.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setTitleTextSize(float sp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setLeftIcon(Drawable drawable) {
        setIcon(mLeftIcon, drawable);
    }

    public void setLeftIcon2(Drawable drawable) {
        setIcon(mLeftIcon2, drawable);
    }

    public Drawable getLeftIconDrawable() {
        return mLeftIcon.getDrawable();
    }

    public ImageView getLeftIconView() {
        return mLeftIcon;
    }

    public ImageView getLeftIconView2() {
        return mLeftIcon2;
    }

    public void setRightIcon1(Drawable drawable) {
        setIcon(mRightIcon1, drawable);
    }

    public void setRightIcon2(Drawable drawable) {
        setIcon(mRightIcon2, drawable);
    }

    public ImageView getRightIconView1() {
        return mRightIcon1;
    }

    public ImageView getRightIconView2() {
        return mRightIcon2;
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public TextView getRightTextView() {
        return mRightText;
    }

    public TextView getRightTextView1() {
        return mRightText;
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setRightTextSize(float sp) {
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Space in px between the right items. */
    public void setRightItemMargin(int margin) {
        for (int i = 1; i < mRightContainer.getChildCount(); i++) {
            ((LinearLayout.LayoutParams) mRightContainer.getChildAt(i).getLayoutParams()).leftMargin = margin / 2;
        }
        mRightContainer.requestLayout();
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        mLeftIcon.setOnClickListener(listener);
    }

    public void setLeftOnClickListener2(OnClickListener listener) {
        mLeftIcon2.setOnClickListener(listener);
    }

    public void setRightOnClickListener1(OnClickListener listener) {
        mRightIcon1.setOnClickListener(listener);
    }

    public void setRightOnClickListener2(OnClickListener listener) {
        mRightIcon2.setOnClickListener(listener);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    /** Puts a view of the caller's in place of the left icons. */
    public void setLeftNavigationView(View view) {
        mLeftContainer.removeAllViews();
        if (view != null) {
            mLeftContainer.addView(view);
        }
    }

    public View getLeftNavigationView() {
        return mLeftContainer;
    }

    /** Puts a view of the caller's in the middle, over the title, which stays and shows what is set on it. */
    public void setMiddleNavigationView(View view) {
        if (mMiddleView != null) {
            mMiddleContainer.removeView(mMiddleView);
        }
        mMiddleView = view;
        if (view != null) {
            mMiddleContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public View getMiddleNavigationView() {
        return mMiddleView;
    }
}

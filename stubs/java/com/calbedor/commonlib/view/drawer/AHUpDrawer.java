/**
 * Stand-in for the host app's AHUpDrawer (com.calbedor.commonlib.view.drawer): a panel that slides up from the
 * bottom over a dimmed screen; subclasses add their content with addDrawerChildView. Hidden until opened; a tap on
 * the dimmed area or the cancel button closes it.
 */
package com.calbedor.commonlib.view.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHUpDrawer extends FrameLayout implements View.OnClickListener {
    private static final int ANIM_MS = 250;
    protected Context context;
    protected View mMaskView;
    protected LinearLayout mDrawerContainer;
    /** Holds the drawer's content, above the cancel button. */
    protected LinearLayout content;
    protected TextView mCancelButton;
    private boolean mIsOpen;

    public AHUpDrawer(Context context) {
        this(context, null);
    }

    public AHUpDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mMaskView = new View(context);
        mMaskView.setBackgroundColor(0x80000000);
        mMaskView.setOnClickListener(this);
        addView(mMaskView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mDrawerContainer = new LinearLayout(context);
        mDrawerContainer.setOrientation(LinearLayout.VERTICAL);
        mDrawerContainer.setBackgroundColor(Color.WHITE);
        mDrawerContainer.setClickable(true);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mDrawerContainer.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCancelButton = new TextView(context);
        mCancelButton.setText("取消");
        mCancelButton.setTextSize(16);
        mCancelButton.setTextColor(0xFF111E36);
        mCancelButton.setGravity(Gravity.CENTER);
        mCancelButton.setOnClickListener(this);
        int h = (int) (48 * context.getResources().getDisplayMetrics().density);
        mDrawerContainer.addView(mCancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        addView(mDrawerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        super.setVisibility(GONE);
    }

    /** Adds content above the cancel button. */
    public void addDrawerChildView(View child) {
        content.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCancelButtonEnable(boolean enable) {
        mCancelButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void openDrawer() {
        open(true);
    }

    public void openDrawerNoAnim() {
        open(false);
    }

    private void open(boolean animate) {
        mIsOpen = true;
        bringToFront();
        super.setVisibility(VISIBLE);
        if (animate) {
            TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            in.setDuration(ANIM_MS);
            mDrawerContainer.startAnimation(in);
        }
    }

    public void closeDrawer() {
        if (!mIsOpen) {
            return;
        }
        mIsOpen = false;
        mDrawerContainer.clearAnimation();
        super.setVisibility(GONE);
    }

    public boolean isOpenDrawer() {
        return mIsOpen;
    }

    @Override
    public void onClick(View v) {
        if (v == mMaskView || v == mCancelButton) {
            closeDrawer();
        }
    }
}

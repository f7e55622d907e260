/**
 * Stand-in for the host app's AHBaseSlidingTabBar (com.calbedor.commonlib.view.tabbar): a horizontally scrolling
 * row of text tabs; the selected tab is coloured and underlined, tabs can carry a red badge dot, and a tap selects
 * the tab and calls the item-click listeners.
 */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AHBaseSlidingTabBar extends HorizontalScrollView {
    public interface OnItemClickListener {
        void onItemClick(int position, View v, ViewGroup rootView);
    }

    protected final LinearLayout mTabsContainer;
    protected final float mDensity;
    protected int mSelected = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemOutClickListener;
    private boolean mShouldExpand;
    private boolean mIndicatorVisible = true;
    private boolean mUnderlineVisible = true;
    private int mIndicatorColor = 0xFF3F8FFF;
    private int mIndicatorHeight;
    private int mTextSizeSp = 15;
    private int mZoomTextSizeSp;
    private int mTabColor = 0xFF464E5F;
    private ColorStateList mTabColors;
    private int mTabColorFocus = 0xFF3F8FFF;
    private int mTabPadding;
    private int mStyle;
    private boolean mCenterMode;
    private final View mUnderline;

    public AHBaseSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = dp(2);
        mTabPadding = dp(12);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mTabsContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        mUnderline = new View(context);
        mUnderline.setBackgroundColor(0xFFE6E6E6);
        root.addView(mUnderline, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected int dp(float v) {
        return (int) (v * mDensity + 0.5f);
    }

    /** Replaces the tabs with these titles. */
    protected void setTabs(List<String> titles) {
        mTabsContainer.removeAllViews();
        for (int i = 0; titles != null && i < titles.size(); i++) {
            mTabsContainer.addView(createTab(i, titles.get(i)));
        }
        int sel = mSelected;
        mSelected = -1;
        selectTab(Math.max(0, Math.min(sel, getTabCount() - 1)));
        applyLayout();
    }

    private View createTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setSingleLine(true);
        text.setGravity(Gravity.CENTER);
        tab.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View indicator = new View(getContext());
        tab.addView(indicator, new FrameLayout.LayoutParams(dp(20), mIndicatorHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        View badge = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF4A3C);
        badge.setBackground(dot);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT);
        blp.topMargin = dp(8);
        tab.addView(badge, blp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position, v);
            }
        });
        return tab;
    }

    /** A tab was tapped: selects it and tells the listeners. */
    protected void onTabClick(int position, View v) {
        selectTab(position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, v, mTabsContainer);
        }
        if (mOnItemOutClickListener != null) {
            mOnItemOutClickListener.onItemClick(position, v, mTabsContainer);
        }
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public void selectTab(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        mSelected = position;
        refreshTabs();
        final View tab = mTabsContainer.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
    }

    protected void refreshTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            ViewGroup tab = (ViewGroup) mTabsContainer.getChildAt(i);
            boolean selected = i == mSelected;
            TextView text = (TextView) tab.getChildAt(0);
            int normal = mTabColors != null ? mTabColors.getDefaultColor() : mTabColor;
            text.setTextColor(selected ? mTabColorFocus : normal);
            int size = selected && mZoomTextSizeSp > 0 ? mZoomTextSizeSp : mTextSizeSp;
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            View indicator = tab.getChildAt(1);
            indicator.setBackgroundColor(mIndicatorColor);
            indicator.getLayoutParams().height = mIndicatorHeight;
            indicator.setVisibility(selected && mIndicatorVisible ? VISIBLE : INVISIBLE);
        }
        mUnderline.setVisibility(mUnderlineVisible ? VISIBLE : GONE);
    }

    private void applyLayout() {
        for (int i = 0; i < getTabCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            LinearLayout.LayoutParams lp = mShouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // style 2 (the home's channel bar) keeps its tabs 18dp apart whatever their padding
            lp.leftMargin = lp.rightMargin = mStyle == 2 ? dp(9) : 0;
            tab.setLayoutParams(lp);
        }
        mTabsContainer.setGravity(mCenterMode ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
        refreshTabs();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** A second item-click listener, for the page that hosts the bar. */
    public void setOnItemOutClickListener(OnItemClickListener listener) {
        mOnItemOutClickListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        applyLayout();
    }

    public void setIsCenterMode(boolean centerMode) {
        mCenterMode = centerMode;
        applyLayout();
    }

    public void setTabHorizontalPadding(int px) {
        mTabPadding = px;
        applyLayout();
    }

    public void setUnderlineVisible(boolean visible) {
        mUnderlineVisible = visible;
        refreshTabs();
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorVisible = visible;
        refreshTabs();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        refreshTabs();
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        refreshTabs();
    }

    public void setTextSize(int sp) {
        mTextSizeSp = sp;
        refreshTabs();
    }

    /** The selected tab's text grows to sp. */
    public void enableTextSizeZoom(int sp) {
        mZoomTextSizeSp = sp;
        refreshTabs();
    }

    public void setTabTextColor(int color) {
        mTabColor = color;
        mTabColors = null;
        refreshTabs();
    }

    public void setTabTextColor(ColorStateList colors) {
        mTabColors = colors;
        refreshTabs();
    }

    public void setTabTextColorFocus(int color) {
        mTabColorFocus = color;
        refreshTabs();
    }

    public void setStyle(int style) {
        mStyle = style;
        applyLayout();
    }

    public void showBadge(int position) {
        setBadge(position, VISIBLE);
    }

    public void hideBadge(int position) {
        setBadge(position, GONE);
    }

    private void setBadge(int position, int visibility) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            ((ViewGroup) tab).getChildAt(2).setVisibility(visibility);
        }
    }
}

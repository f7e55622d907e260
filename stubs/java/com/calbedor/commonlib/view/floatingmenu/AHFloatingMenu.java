/**
 * Stand-in for the host app's AHFloatingMenu (com.calbedor.commonlib.view.floatingmenu): a round "+" button that
 * expands a column of AHFloatingButtons above it; tells its listener when it expands, collapses, or an item is tapped.
 */
package com.calbedor.commonlib.view.floatingmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHFloatingMenu extends LinearLayout {
    public interface OnFloatingMenuListener {
        void onMenuExpanded();

        void onMenuCollapsed();

        default void onItemClick(int flag) {
        }
    }

    private final TextView mAddButton;
    private final GradientDrawable mAddBackground = new GradientDrawable();
    private final float mDensity;
    private boolean mExpanded;
    private OnFloatingMenuListener mListener;

    public AHFloatingMenu(Context context) {
        this(context, null);
    }

    public AHFloatingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        mDensity = context.getResources().getDisplayMetrics().density;
        mAddButton = new TextView(context);
        mAddButton.setText("+");
        mAddButton.setTextSize(28);
        mAddButton.setTextColor(Color.WHITE);
        mAddButton.setGravity(Gravity.CENTER);
        mAddBackground.setShape(GradientDrawable.OVAL);
        mAddBackground.setColor(0xFF3F8FFF);
        mAddButton.setBackground(mAddBackground);
        mAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        setAddButtonSize(0);
        addView(mAddButton);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        removeView(mAddButton);
        addView(mAddButton);
        resetView();
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingMenuListener listener) {
        mListener = listener;
    }

    /** 0 normal, 1 mini, 2 large. */
    public void setAddButtonSize(int size) {
        int dp = size == 1 ? 40 : size == 2 ? 64 : 56;
        LayoutParams lp = new LayoutParams((int) (dp * mDensity), (int) (dp * mDensity));
        lp.gravity = Gravity.RIGHT;
        mAddButton.setLayoutParams(lp);
    }

    public void setAddButtonColorNormal(int color) {
        mAddBackground.setColor(color);
    }

    public void setAddButtonColorPressed(int color) {
        // pressed state is not drawn separately
    }

    public void setAddButtonPlusIconColor(int color) {
        mAddButton.setTextColor(color);
    }

    public void setLabelsStyle(int styleResId) {
    }

    public void setLabelsPosition(int position) {
    }

    public void showItemShadow(boolean show) {
    }

    /** Adds a button above the "+" button; a tap on it reports its flag to the listener. */
    public void addSingleButton(final AHFloatingButton button) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(button.getFlag());
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        addView(button, indexOfChild(mAddButton), lp);
        button.setVisibility(mExpanded ? VISIBLE : GONE);
    }

    /** Shows the buttons as the current state (collapsed or expanded) says. */
    public void resetView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mAddButton) {
                child.setVisibility(mExpanded ? VISIBLE : GONE);
            }
        }
        mAddButton.setRotation(mExpanded ? 45 : 0);
    }

    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (mExpanded) {
            return;
        }
        mExpanded = true;
        resetView();
        if (mListener != null) {
            mListener.onMenuExpanded();
        }
    }

    public void collapse() {
        if (!mExpanded) {
            return;
        }
        mExpanded = false;
        resetView();
        if (mListener != null) {
            mListener.onMenuCollapsed();
        }
    }
}

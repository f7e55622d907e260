/** Stand-in for the host app's AHFloatingButton (com.calbedor.commonlib.view.floatingmenu): a labelled round action button of AHFloatingMenu. */
package com.calbedor.commonlib.view.floatingmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHFloatingButton extends LinearLayout {
    private final TextView mLabel;
    private final ImageView mIcon;
    private final GradientDrawable mCircle = new GradientDrawable();
    private int mFlag;

    public AHFloatingButton(Context context) {
        this(context, null);
    }

    public AHFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        float d = context.getResources().getDisplayMetrics().density;
        mLabel = new TextView(context);
        mLabel.setTextSize(14);
        mLabel.setTextColor(0xFF111E36);
        mLabel.setPadding((int) (8 * d), 0, (int) (8 * d), 0);
        addView(mLabel);
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.CENTER);
        mCircle.setShape(GradientDrawable.OVAL);
        mCircle.setColor(0xFF3F8FFF);
        mIcon.setBackground(mCircle);
        int size = (int) (44 * d);
        addView(mIcon, new LayoutParams(size, size));
        setPadding(0, (int) (6 * d), 0, (int) (6 * d));
    }

    public void setTitle(String title) {
        mLabel.setText(title);
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setImageSelector(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[0], normal);
        mIcon.setBackground(null);
        mIcon.setImageDrawable(states);
    }

    public void setColorNormal(int color) {
        mCircle.setColor(color);
    }

    public void setColorPressed(int color) {
        // pressed state is not drawn separately
    }
}

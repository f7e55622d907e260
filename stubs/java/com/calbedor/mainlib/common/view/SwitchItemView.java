/** Stand-in for the host app's SwitchItemView (com.calbedor.mainlib.common.view): a titled row with an on/off switch that tells its listener when flipped. */
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class SwitchItemView extends LinearLayout {
    public interface OnSwitchChangeListener {
        void onSwitch(CompoundButton compoundButton, boolean isChecked);
    }

    private final TextView mTitle;
    private final Switch mSwitch;
    private OnSwitchChangeListener mListener;
    private boolean mSilent;

    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        mTitle = new TextView(context);
        mTitle.setTextSize(15);
        mTitle.setTextColor(0xFF111E36);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mSilent && mListener != null) {
                    mListener.onSwitch(buttonView, isChecked);
                }
            }
        });
        addView(mSwitch);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        mSilent = true;
        mSwitch.setChecked(checked);
        mSilent = false;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListener = listener;
    }
}

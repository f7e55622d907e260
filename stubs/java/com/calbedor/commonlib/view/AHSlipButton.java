/** Stand-in for the host app's AHSlipButton (com.calbedor.commonlib.view): an on/off switch that tells its listener when it is flipped. */
package com.calbedor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class AHSlipButton extends Switch {
    public interface OnChangedListener {
        void OnChanged(String strName, boolean checkState);
    }

    private String mName = "";
    private OnChangedListener mListener;

    public AHSlipButton(Context context) {
        this(context, null);
    }

    public AHSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    mListener.OnChanged(mName, isChecked);
                }
            }
        });
    }

    public void setOnChangedListener(String name, OnChangedListener listener) {
        mName = name;
        mListener = listener;
    }
}

/** Stand-in for the host app's FontSizeItemView (com.calbedor.mainlib.common.view): a "字号" row of font-size choices; picking one tells the listener its type. */
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FontSizeItemView extends LinearLayout {
    public interface OnChangeListener {
        void onChanged(int currentType);
    }

    /** Labels of the sizes, by type 0..3. */
    private static final String[] LABELS = {"小", "中", "大", "特大"};
    private final TextView[] mOptions = new TextView[LABELS.length];
    private int mType = 1;
    private OnChangeListener mListener;

    public FontSizeItemView(Context context) {
        this(context, null);
    }

    public FontSizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = new TextView(context);
        title.setText("字号");
        title.setTextSize(15);
        title.setTextColor(0xFF111E36);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        for (int i = 0; i < LABELS.length; i++) {
            final int type = i;
            TextView option = new TextView(context);
            option.setText(LABELS[i]);
            option.setTextSize(14);
            option.setPadding(pad / 2, pad / 4, pad / 2, pad / 4);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type != mType) {
                        setFontSizeType(type);
                        if (mListener != null) {
                            mListener.onChanged(type);
                        }
                    }
                }
            });
            mOptions[i] = option;
            addView(option);
        }
        setFontSizeType(mType);
    }

    public void setFontSizeType(int type) {
        mType = Math.max(0, Math.min(LABELS.length - 1, type));
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i].setTextColor(i == mType ? 0xFF3F8FFF : 0xFF828CA0);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }
}

/** Stand-in for the host app's SmileyInputHeaderView (com.calbedor.emoj.input): the row above the comment box: a "sync" check box and picture buttons, reported to its listener. */
package com.calbedor.emoj.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileyInputHeaderView extends LinearLayout {
    public interface InputHeaderListener {
        void onSyncChecked(boolean isChecked);

        void onDeleteImageClick();

        void onSelectImageClick();
    }

    private final CheckBox mCheckBox;
    private final TextView mSelectImage;
    private InputHeaderListener mListener;

    public SmileyInputHeaderView(Context context) {
        this(context, null);
    }

    public SmileyInputHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        mCheckBox = new CheckBox(context);
        mCheckBox.setText("同时转发");
        mCheckBox.setTextSize(13);
        mCheckBox.setVisibility(GONE);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    mListener.onSyncChecked(isChecked);
                }
            }
        });
        addView(mCheckBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSelectImage = new TextView(context);
        mSelectImage.setText("图片");
        mSelectImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectImageClick();
                }
            }
        });
        addView(mSelectImage);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public void setHeaderListener(InputHeaderListener listener) {
        mListener = listener;
    }
}

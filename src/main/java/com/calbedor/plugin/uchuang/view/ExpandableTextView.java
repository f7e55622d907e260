/*
 * setText sets mRelayout; the next onMeasure lays out the whole text with the toggle hidden and,
 * when it runs past three lines, clamps it and shows the toggle before measuring again. A click
 * flips mCollapsed and the line limit. Because mRelayout is cleared after that first count, later
 * measures keep what the user chose and do not collapse the text again.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in at most a few lines with a "展开" toggle under it when it is longer; tapping
 * the toggle (or the text) shows it all and offers "收起".
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private final TextView mTextView;
    private final TextView mToggleView;
    /**
     * Reset to true by every setText, so new text always starts collapsed.
     */
    private boolean mCollapsed = true;
    private boolean mRelayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.parseColor("#666666"));
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (attrs != null) {
            // android:textSize and android:textColor of the layout apply to the text
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textSize, android.R.attr.textColor});
            // With a default of 0, a missing size keeps the 14sp set above.
            int size = a.getDimensionPixelSize(0, 0);
            if (size > 0) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            if (a.hasValue(1)) {
                mTextView.setTextColor(a.getColor(1, Color.GRAY));
            }
            a.recycle();
        }
        mTextView.setOnClickListener(this);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mToggleView.setTextColor(Color.parseColor("#3b84e9"));
        mToggleView.setGravity(Gravity.END);
        mToggleView.setOnClickListener(this);
        mToggleView.setVisibility(GONE);
        addView(mToggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        mCollapsed = true;
        mTextView.setText(text);
        // Null or empty text hides the whole view; mRelayout then stays set until a measure while
        // the view is visible.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        requestLayout();
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    @Override
    public void onClick(View v) {
        // Taps on the text do nothing while the toggle is hidden, i.e. when the text fits.
        if (mToggleView.getVisibility() != VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggleView.setText(mCollapsed ? "展开" : "收起");
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without this guard every measure would re-count and collapse the text, undoing an
        // expand.
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measure the whole text once to know whether it needs the toggle.
        mToggleView.setVisibility(GONE);
        // Lifts the limit so getLineCount reports every line: 5 lines are clamped to 3 with the
        // toggle shown, while 3 lines stay whole with no toggle.
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        mToggleView.setText("展开");
        mToggleView.setVisibility(VISIBLE);
        // Measured again because the first pass used the full height and a hidden toggle.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

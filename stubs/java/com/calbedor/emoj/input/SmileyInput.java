/**
 * Stand-in for the host app's SmileyInput (com.calbedor.emoj.input): a comment box added at the bottom of a page's
 * FrameLayout: header row, edit box, a face row and a send button. show() opens it with the keyboard; send hands
 * the text to the listener's input(); hideInput() closes it.
 */
package com.calbedor.emoj.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.emoj.utils.EmojStringUtil;

import java.util.Map;

public class SmileyInput {
    public interface EmotionTextInputListener {
        /** Send was tapped with this text. */
        void input(Editable currentText);

        /** The box was opened (true) or closed (false). */
        void show(boolean isShow);
    }

    private final Context mContext;
    private final View mMask;
    private final LinearLayout mPanel;
    private final SmileyInputHeaderView mHeaderView;
    private final EditText mEditText;
    private final TextView mSendButton;
    private EmotionTextInputListener mListener;

    public SmileyInput(Context context, FrameLayout rootView) {
        mContext = context;
        float d = context.getResources().getDisplayMetrics().density;
        mMask = new View(context);
        mMask.setBackgroundColor(0x66000000);
        mMask.setVisibility(View.GONE);
        mMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(false);
            }
        });
        rootView.addView(mMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);
        mPanel.setClickable(true);
        mPanel.setVisibility(View.GONE);
        mHeaderView = new SmileyInputHeaderView(context);
        mPanel.addView(mHeaderView);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * d);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        mEditText = new EditText(context);
        mEditText.setMinLines(2);
        mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        row.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new TextView(context);
        mSendButton.setText("发送");
        mSendButton.setTextSize(15);
        mSendButton.setTextColor(0xFF3F8FFF);
        mSendButton.setPadding(pad, pad / 2, 0, pad / 2);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        row.addView(mSendButton);
        mPanel.addView(row);

        HorizontalScrollView facesScroll = new HorizontalScrollView(context);
        LinearLayout faces = new LinearLayout(context);
        for (final Map.Entry<String, String> face : EmojStringUtil.getFaceTable().entrySet()) {
            TextView cell = new TextView(context);
            cell.setText(face.getValue());
            cell.setTextSize(22);
            cell.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = Math.max(0, mEditText.getSelectionStart());
                    mEditText.getText().insert(at, face.getKey());
                }
            });
            faces.addView(cell);
        }
        facesScroll.addView(faces);
        mPanel.addView(facesScroll);
        rootView.addView(mPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setInputListener(EmotionTextInputListener listener) {
        mListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public SmileyInputHeaderView getHeaderView() {
        return mHeaderView;
    }

    public boolean isShowing() {
        return mPanel.getVisibility() == View.VISIBLE;
    }

    /** Opens the box over the page and asks for the keyboard. */
    public void show() {
        mMask.setVisibility(View.VISIBLE);
        mPanel.setVisibility(View.VISIBLE);
        mMask.bringToFront();
        mPanel.bringToFront();
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (mListener != null) {
            mListener.show(true);
        }
    }

    /** Closes the box; clearText also empties it. */
    public void hideInput(boolean clearText) {
        boolean wasShowing = isShowing();
        if (clearText) {
            mEditText.setText("");
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        mMask.setVisibility(View.GONE);
        mPanel.setVisibility(View.GONE);
        if (wasShowing && mListener != null) {
            mListener.show(false);
        }
    }

    private void send() {
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            return;
        }
        if (mListener != null) {
            mListener.input(mEditText.getText());
        }
    }
}

/*
 * Only ACTION_UP events reach the listener, and only before the input method handles them;
 * returning true consumes the event. Any other case falls through to the normal handling,
 * including the input method's own use of BACK.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText that reports key events before the input method sees them (so BACK can close the
 * comment drawer while the keyboard is up).
 */
public class EditTextPreIme extends EditText {

    public interface OnKeyPreImeListener {
        boolean onKey(View v, KeyEvent event);
    }

    private OnKeyPreImeListener mOnKeyPreImeListener;

    public EditTextPreIme(Context context) {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        mOnKeyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // ACTION_DOWN always goes to super, so the listener sees one event per key press.
        if (mOnKeyPreImeListener != null && event.getAction() == KeyEvent.ACTION_UP
                && mOnKeyPreImeListener.onKey(this, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}

/** Stand-in for the host app's AHCustomToast (com.calbedor.commonlib.view.alert): shows a short text as a Toast; type 1 marks success and 2 failure. */
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

public class AHCustomToast {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;

    private final Context mContext;
    private String mText = "";
    private int mDuration = Toast.LENGTH_SHORT;
    private int mType = TYPE_NORMAL;
    private Toast mToast;

    public AHCustomToast(Context context) {
        mContext = context;
    }

    public static AHCustomToast makeText(Context context, String text, int duration) {
        AHCustomToast toast = new AHCustomToast(context);
        toast.mText = text == null ? "" : text;
        toast.mDuration = duration;
        return toast;
    }

    public static void makeTextShow(Context context, int type, String title) {
        makeTextShow(context, type, title, Toast.LENGTH_SHORT);
    }

    public static void makeTextShow(Context context, int type, String title, int duration) {
        if (context == null) {
            return;
        }
        AHCustomToast toast = makeText(context, title, duration);
        toast.mType = type;
        toast.show();
    }

    public void show() {
        if (mContext == null) {
            return;
        }
        mToast = Toast.makeText(mContext, mText, mDuration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.show();
    }
}

/** Stand-in for the host app's AHNightModeDialog (com.calbedor.commonlib.view.alert): the base Dialog of the host's themed dialogs, with no title bar. */
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class AHNightModeDialog extends Dialog {
    public AHNightModeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public AHNightModeDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}

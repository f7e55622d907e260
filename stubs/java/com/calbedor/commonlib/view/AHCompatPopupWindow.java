/** Stand-in for the host app's AHCompatPopupWindow (com.calbedor.commonlib.view): a PopupWindow that dismisses on an outside touch. */
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class AHCompatPopupWindow extends PopupWindow {
    public AHCompatPopupWindow() {
        super();
        init();
    }

    public AHCompatPopupWindow(Context context) {
        super(context);
        init();
    }

    public AHCompatPopupWindow(int width, int height) {
        super(width, height);
        init();
    }

    public AHCompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        init();
    }

    private void init() {
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}

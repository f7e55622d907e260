/** Stand-in for the host app's ImagesGridView (com.calbedor.mainlib.business.ui.selectimg.view): the grid of the picture/video picker, three columns. */
package com.calbedor.mainlib.business.ui.selectimg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ImagesGridView extends GridView {
    public ImagesGridView(Context context) {
        this(context, null);
    }

    public ImagesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            setNumColumns(3);
        }
    }
}

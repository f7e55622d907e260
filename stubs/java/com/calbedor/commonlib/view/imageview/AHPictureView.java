/**
 * Stand-in for the host app's AHPictureView (com.calbedor.commonlib.view.imageview): the picture view of the
 * host library; loads from a URL or a file with a plain placeholder and calls its LoadCallback (see AHImageView).
 */
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

public class AHPictureView extends AHImageView {
    public AHPictureView(Context context) {
        super(context);
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

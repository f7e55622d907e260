/** Stand-in for the host app's AHCircularImageView (com.calbedor.commonlib.view.imageview): an AHImageView that shows its picture as a circle. */
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

public class AHCircularImageView extends AHImageView {
    public AHCircularImageView(Context context) {
        this(context, null);
    }

    public AHCircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        setRoundingParams(AHRoundingParams.asCircle());
    }
}

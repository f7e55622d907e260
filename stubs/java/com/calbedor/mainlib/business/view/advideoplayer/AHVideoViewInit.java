/** Stand-in for the host app's AHVideoViewInit (com.calbedor.mainlib.business.view.advideoplayer): the common set-up of an older AHVideoView: dark background, 16:9. */
package com.calbedor.mainlib.business.view.advideoplayer;

import android.graphics.Color;

import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;

public class AHVideoViewInit {
    public static void commonInit(AHVideoView view) {
        if (view != null) {
            view.setBackgroundColor(Color.BLACK);
            view.setRatio(9, 16);
        }
    }
}

/** Stand-in for the host app's AHVideoBizViewUtils (com.calbedor.mainlib...videoplayer.utils): the common set-up of a player, here its picture loader. */
package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class AHVideoBizViewUtils {
    public static void commonInit(AHVideoBizView view) {
        if (view != null) {
            view.setImageCallBack(new ImageCallBackImpl());
        }
    }
}

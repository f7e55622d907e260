/** Stand-in for the host app's IVideoStateView (com.calbedor.mainlib...videostateview): a view AHVideoBizView shows for one of its states. */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview;

import android.view.View;

public interface IVideoStateView {
    View getView();
}

/** Stand-in for the host app's IVideoErrorView (com.calbedor.mainlib...videostateview.error): the view of the error state; its replay view restarts playing. */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error;

import android.view.View;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoErrorView extends IVideoStateView {
    View getReplayView();
}

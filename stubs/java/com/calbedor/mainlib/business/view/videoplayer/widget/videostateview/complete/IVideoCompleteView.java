/** Stand-in for the host app's IVideoCompleteView (com.calbedor.mainlib...videostateview.complete): the view of the completed state; its play button replays. */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete;

import android.view.View;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoCompleteView extends IVideoStateView {
    View getPlayButtonView();
}

/** Stand-in for the host app's IVideoPlayView (com.calbedor.mainlib...videostateview.play): a view laid over the playing and paused player. */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoPlayView extends IVideoStateView {
}

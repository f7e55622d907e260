/** Stand-in for the host app's IVideoLoadingView (com.calbedor.mainlib...videostateview.loading): the view of the loading state. */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoLoadingView extends IVideoStateView {
}

/** Stand-in for the host app's IVideoInitialView (com.calbedor.mainlib...videostateview.initial): the view before playing, with the cover and the start button. */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial;

import android.view.View;
import android.widget.ImageView;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoInitialView extends IVideoStateView {
    ImageView getThumbImageView();

    View getPlayButtonView();
}

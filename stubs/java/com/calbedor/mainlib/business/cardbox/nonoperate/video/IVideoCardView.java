/** Stand-in for the host app's IVideoCardView (com.calbedor.mainlib.business.cardbox.nonoperate.video): a card that holds a player which can be swapped for another. */
package com.calbedor.mainlib.business.cardbox.nonoperate.video;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public interface IVideoCardView {
    AHVideoBizView getVideoView();

    /** The card now holds newVideoView (already put where the old one was). */
    void replaceVideoView(AHVideoBizView newVideoView);
}

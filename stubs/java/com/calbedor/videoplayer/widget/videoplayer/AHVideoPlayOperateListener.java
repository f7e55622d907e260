/** Stand-in for the host app's AHVideoPlayOperateListener (com.calbedor.videoplayer.widget.videoplayer): user operations on the older AHVideoView. */
package com.calbedor.videoplayer.widget.videoplayer;

public interface AHVideoPlayOperateListener {
    /** @return true when the listener handled the first start click itself. */
    boolean onFirstClickStartButton();

    void showDurationLabelView(boolean isShow);

    void onChangeTopBottomLayoutVisibility(int visibility);

    /** The start button was clicked on a mobile network. */
    void clickStartInMobile();
}

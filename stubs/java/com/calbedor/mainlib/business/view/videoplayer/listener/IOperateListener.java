/** Stand-in for the host app's IOperateListener (com.calbedor.mainlib...videoplayer.listener): user operations on AHVideoBizView; a true answer means the listener handled it and the player does nothing more. */
package com.calbedor.mainlib.business.view.videoplayer.listener;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

public interface IOperateListener {
    boolean onFirstClickStartButton();

    boolean onClickBack();

    boolean onKeyDownBack();

    boolean onClickFullScreen();

    void onChangeTopBottomLayoutVisibility(boolean isVisibility);

    boolean onChangeBottomContainerDisplay(boolean isDisplay);

    boolean onChangeTopContainerDisplay(boolean isDisplay);

    boolean onClickPlay();

    void onClickClaritySwitch(VideoInfo videoInfo);

    void onVideoVolumeChange(int volume);
}

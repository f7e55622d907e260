/** Stand-in for the host app's AbstractOperateListener (com.calbedor.mainlib...videoplayer.listener): IOperateListener that handles nothing, so the player does its default. */
package com.calbedor.mainlib.business.view.videoplayer.listener;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

public abstract class AbstractOperateListener implements IOperateListener {
    @Override
    public boolean onFirstClickStartButton() {
        return false;
    }

    @Override
    public boolean onClickBack() {
        return false;
    }

    @Override
    public boolean onKeyDownBack() {
        return false;
    }

    @Override
    public boolean onClickFullScreen() {
        return false;
    }

    @Override
    public void onChangeTopBottomLayoutVisibility(boolean isVisibility) {
    }

    @Override
    public boolean onChangeBottomContainerDisplay(boolean isDisplay) {
        return false;
    }

    @Override
    public boolean onChangeTopContainerDisplay(boolean isDisplay) {
        return false;
    }

    @Override
    public boolean onClickPlay() {
        return false;
    }

    @Override
    public void onClickClaritySwitch(VideoInfo videoInfo) {
    }

    @Override
    public void onVideoVolumeChange(int volume) {
    }
}

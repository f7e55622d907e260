/** Stand-in for the host app's AHVideoViewSetting (com.calbedor.mainlib...videoplayer.model): which controls AHVideoBizView shows and how it reacts, one setting for the inline and one for the full-screen player. */
package com.calbedor.mainlib.business.view.videoplayer.model;

public class AHVideoViewSetting {
    private boolean isShowAlongProgressBar = true;
    private boolean isSupportDoubleTouch = false;
    private boolean isFastForwardAndRewind = false;
    private boolean isShowBottomPlayButton = true;
    private boolean isShowBottomContainer = true;
    private boolean isResetBrightness = true;
    private boolean isGravityInduction = false;
    private boolean isLockScreen = false;
    private boolean isShowCenterStartButton = true;
    private boolean isShowTitleText = true;

    /** Settings of the full-screen player: gestures on, gravity rotation on. */
    public static AHVideoViewSetting createFullScreenSetting() {
        return new AHVideoViewSetting().setIsShowAlongProgressBar(false).setIsSupportDoubleTouch(true)
                .setIsFastForwardAndRewind(true).setIsGravityInduction(true);
    }

    /** The host's "play on Wi-Fi only" switch; the stand-in host has none, so it is off. */
    public static boolean isOnlyWifiPlay() {
        return false;
    }

    public AHVideoViewSetting setIsShowAlongProgressBar(boolean b) {
        isShowAlongProgressBar = b;
        return this;
    }

    public AHVideoViewSetting setIsSupportDoubleTouch(boolean b) {
        isSupportDoubleTouch = b;
        return this;
    }

    public AHVideoViewSetting setIsFastForwardAndRewind(boolean b) {
        isFastForwardAndRewind = b;
        return this;
    }

    public AHVideoViewSetting setIsShowBottomPlayButton(boolean b) {
        isShowBottomPlayButton = b;
        return this;
    }

    public AHVideoViewSetting setIsShowBottomContainer(boolean b) {
        isShowBottomContainer = b;
        return this;
    }

    public AHVideoViewSetting setIsResetBrightness(boolean b) {
        isResetBrightness = b;
        return this;
    }

    public AHVideoViewSetting setIsGravityInduction(boolean b) {
        isGravityInduction = b;
        return this;
    }

    public AHVideoViewSetting setIsLockScreen(boolean b) {
        isLockScreen = b;
        return this;
    }

    public AHVideoViewSetting setIsShowCenterStartButton(boolean b) {
        isShowCenterStartButton = b;
        return this;
    }

    public AHVideoViewSetting setIsShowTitleText(boolean b) {
        isShowTitleText = b;
        return this;
    }

    public boolean isShowAlongProgressBar() {
        return isShowAlongProgressBar;
    }

    public boolean isShowBottomPlayButton() {
        return isShowBottomPlayButton;
    }

    public boolean isShowBottomContainer() {
        return isShowBottomContainer;
    }

    public boolean isGravityInduction() {
        return isGravityInduction;
    }

    public boolean isShowCenterStartButton() {
        return isShowCenterStartButton;
    }

    public boolean isShowTitleText() {
        return isShowTitleText;
    }
}

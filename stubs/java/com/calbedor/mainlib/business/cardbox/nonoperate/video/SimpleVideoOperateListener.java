/**
 * Stand-in for the host app's SimpleVideoOperateListener (com.calbedor.mainlib.business.cardbox.nonoperate.video):
 * what the user does with a VideoCardView. A tap on play first calls onFirstClickStartButton; then a listener that
 * consumes the play event gets clickStartInMobile (and starts the play itself), otherwise the card plays.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate.video;

public class SimpleVideoOperateListener {
    public boolean isConsumePlayEvent() {
        return false;
    }

    public void onFirstClickStartButton() {
    }

    public void clickStartInMobile() {
    }

    public void onOpenLargeScreen() {
    }
}

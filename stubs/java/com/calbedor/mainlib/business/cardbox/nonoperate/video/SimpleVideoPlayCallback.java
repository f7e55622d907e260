/** Stand-in for the host app's SimpleVideoPlayCallback (com.calbedor.mainlib.business.cardbox.nonoperate.video): the play states of a VideoCardView; override the ones wanted. */
package com.calbedor.mainlib.business.cardbox.nonoperate.video;

public class SimpleVideoPlayCallback {
    public void onPreparingPlay() {
    }

    public void onPreparedPlay() {
    }

    public void onStartPlay() {
    }

    public void onPausePlay() {
    }

    public void onStopPlay() {
    }
}

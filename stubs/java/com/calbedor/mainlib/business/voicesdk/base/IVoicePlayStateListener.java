/** Stand-in for the host app's IVoicePlayStateListener (com.calbedor.mainlib.business.voicesdk.base): clicks on the voice player's floating panel. */
package com.calbedor.mainlib.business.voicesdk.base;

public interface IVoicePlayStateListener {
    void onClickPlay();

    void onClickPause();

    void onClickStopHidden();

    void onClickNext();

    void onClickNarrow();

    void onClickExpand();
}

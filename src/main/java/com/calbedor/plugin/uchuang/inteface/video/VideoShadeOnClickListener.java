/*
 * Click callbacks from a video overlay; only onItemClick carries data, a position with a video id
 * and URL.
 */
package com.calbedor.plugin.uchuang.inteface.video;

public interface VideoShadeOnClickListener {

    void replayClick();

    void playNow();


    void replayVideoClick();

    void back();

    void onFinish();

    void onDown();

    void onItemClick(int position, String videoId, String videoUrl);

    void pageBack();


}

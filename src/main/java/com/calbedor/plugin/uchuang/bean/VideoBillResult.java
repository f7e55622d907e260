/*
 * Holds a play list of PlayItem entries. The list is stored and returned exactly as given, and it
 * is null until set.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.plugin.uchuang.bean.video.PlayItem;

import java.util.List;

public class VideoBillResult {
    private List<PlayItem> playList;

    public List<PlayItem> getPlayList() {
        return playList;
    }

    public void setPlayList(List<PlayItem> playList) {
        this.playList = playList;
    }
}

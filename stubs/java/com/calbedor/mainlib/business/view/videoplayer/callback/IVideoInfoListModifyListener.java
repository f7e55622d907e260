/** Stand-in for the host app's IVideoInfoListModifyListener (com.calbedor.mainlib...videoplayer.callback): picks which copy (clarity) of a video the player plays. */
package com.calbedor.mainlib.business.view.videoplayer.callback;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

import java.util.List;

public interface IVideoInfoListModifyListener {
    /** @return the index in videoInfoList of the copy to play. */
    int getVideoIndex(List<VideoInfo> videoInfoList);
}

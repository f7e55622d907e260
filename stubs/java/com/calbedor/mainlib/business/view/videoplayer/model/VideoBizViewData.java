/** Stand-in for the host app's VideoBizViewData (com.calbedor.mainlib...videoplayer.model): the copies (clarities) known for a video. */
package com.calbedor.mainlib.business.view.videoplayer.model;

import java.util.ArrayList;
import java.util.List;

public class VideoBizViewData {
    private List<VideoInfo> mCopieslist = new ArrayList<VideoInfo>();

    public void setCopieslist(List<VideoInfo> copieslist) {
        mCopieslist = copieslist == null ? new ArrayList<VideoInfo>() : copieslist;
    }

    public List<VideoInfo> getCopieslist() {
        return mCopieslist;
    }
}

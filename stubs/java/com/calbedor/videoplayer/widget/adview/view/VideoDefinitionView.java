/** Stand-in for the host app's VideoDefinitionView (com.calbedor.videoplayer.widget.adview.view): the clarity picker of the older player; here only its switch callback. */
package com.calbedor.videoplayer.widget.adview.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.calbedor.videoplayer.widget.adview.model.VideoInfo;

public class VideoDefinitionView extends LinearLayout {
    /** Told which copy the user switched to. */
    public interface SwitchVideoDefinitionPV {
        void onSwitchPv(VideoInfo videoInfo);
    }

    public VideoDefinitionView(Context context) {
        super(context);
    }
}

/*
 * Supplies the error-state view of a video player by inflating an immersive failure layout into
 * this FrameLayout. Both getView and getReplayView return the container itself, so anything the
 * player binds to the replay view covers the whole error area.
 */
package com.calbedor.plugin.uchuang.video.immersive.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.plugin.uchuang.R;

public class ImmersiveVideoErrorView extends FrameLayout implements IVideoErrorView {

    public ImmersiveVideoErrorView(@NonNull Context context) {
        this(context, null);
    }

    public ImmersiveVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached straight to this view and no child is looked up, so no child
        // references are kept.
        View.inflate(getContext(), R.layout.video_player_view_immersive_fail, this);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    public View getReplayView() {
        return this;
    }
    
}

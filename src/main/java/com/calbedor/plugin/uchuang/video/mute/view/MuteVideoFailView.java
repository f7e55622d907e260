/*
 * Serves as both the initial-state and the error-state view of a muted video player, reusing the
 * mute initial layout with its thumbnail and start button. Construction inflates the layout, binds
 * the two children, then colours the thumbnail background from a resource. The start button is
 * returned both as the play button and as the replay view, so the same control appears before
 * playback and after a failure.
 */
package com.calbedor.plugin.uchuang.video.mute.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.mainlib.business.view.videoplayer.callback.IImageCallBack;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.plugin.uchuang.R;

public class MuteVideoFailView extends FrameLayout implements IVideoInitialView, IVideoErrorView {

    private ImageView vThumb;
    private ImageView vStart;

    public MuteVideoFailView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoFailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoFailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.video_player_view_mute_init, this);

        // Has to come before the background call below, which would throw a NullPointerException
        // on an unbound vThumb.
        initView();

        // This class alone sets a thumbnail background; otherwise its layout is the same one
        // MuteVideoInitialView inflates.
        vThumb.setBackgroundColor(context.getResources().getColor(R.color.red_icon_color));
    }

    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public ImageView getThumbImageView() {
        return vThumb;
    }

    public View getPlayButtonView() {
        return vStart;
    }

    public void setThumbImage(String imgUrl) {
        // Clears the current drawable, then has a new ImageCallBackImpl load the URL into the
        // thumbnail.
        vThumb.setImageDrawable(null);

        IImageCallBack imageCallBack = new ImageCallBackImpl();
        imageCallBack.setImageUrl(imgUrl, vThumb);
    }

    @NonNull
    public View getReplayView() {
        return vStart;
    }
}

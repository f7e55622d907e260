/*
 * Serves as the initial-state and error-state view of a muted video player by inflating the mute
 * initial layout with a thumbnail and a start button. After construction binds both children, the
 * player uses getThumbImageView or setThumbImage for the picture and getPlayButtonView to start.
 * getReplayView returns the same start button, so retrying after an error goes through that
 * control. Unlike MuteVideoFailView, it leaves the thumbnail background as the layout defines it.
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

public class MuteVideoInitialView extends FrameLayout implements IVideoInitialView, IVideoErrorView {

    private ImageView vThumb;
    private ImageView vStart;

    public MuteVideoInitialView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.video_player_view_mute_init, this);

        initView();
    }

    /**
     * Public, so calling it again only repeats the lookups against the children already inflated.
     */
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

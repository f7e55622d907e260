/*
 * Supplies a completion-state view for a video player that looks like the initial state, because
 * it inflates the mute initial layout with its thumbnail and start button. Construction inflates
 * and then binds both children. The player reads getView for the container, getPlayButtonView for
 * the start button, and getThumbImageView or setThumbImage for the picture.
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
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.plugin.uchuang.R;

public class VideoInitialCompleteView extends FrameLayout implements IVideoCompleteView {

    private ImageView vThumb;
    private ImageView vStart;

    public VideoInitialCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public VideoInitialCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoInitialCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.video_player_view_mute_init, this);
        // Runs after inflate so findViewById can see the thumb and start children; the getters
        // return null if read before this.
        initView();
    }

    private void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public ImageView getThumbImageView() {
        return vThumb;
    }

    public View getPlayButtonView() {
        return vStart;
    }

    public void setThumbImage(String imgUrl) {
        // Clears the old drawable, then a new ImageCallBackImpl loads the URL into the thumbnail.
        vThumb.setImageDrawable(null);
        IImageCallBack imageCallBack = new ImageCallBackImpl();
        imageCallBack.setImageUrl(imgUrl, vThumb);
    }
}

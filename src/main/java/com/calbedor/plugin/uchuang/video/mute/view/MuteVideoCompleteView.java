/*
 * Provides the completion-state view of a muted video player: a layout with a thumbnail and a
 * repeat button, inflated into this FrameLayout. The constructor inflates and then binds both
 * children, so getThumbImageView, getPlayButtonView and setThumbImage rely on construction having
 * finished. getView returns the container itself for the player to add.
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

public class MuteVideoCompleteView extends FrameLayout implements IVideoCompleteView {

    private ImageView vThumb;
    private ImageView vRepeat;

    public MuteVideoCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.video_player_view_mute_complete, this);

        // Must run after inflate, since the lookups search the children just added; until then
        // both fields are null.
        initView();
    }

    private void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vRepeat = (ImageView) findViewById(R.id.repeat);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public ImageView getThumbImageView() {
        return vThumb;
    }

    /**
     * The repeat image is what the player receives as the play button view.
     */
    public View getPlayButtonView() {
        return vRepeat;
    }

    public void setThumbImage(String imgUrl) {
        // Clears the old drawable first, then passes the URL and the thumbnail view to a new
        // ImageCallBackImpl, so the previous picture is not left on the thumbnail.
        vThumb.setImageDrawable(null);
        IImageCallBack imageCallBack = new ImageCallBackImpl();
        imageCallBack.setImageUrl(imgUrl, vThumb);
    }

}

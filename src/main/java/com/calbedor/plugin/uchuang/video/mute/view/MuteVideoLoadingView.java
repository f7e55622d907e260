/*
 * Provides the loading-state view of a muted video player: a loading layout whose only bound child
 * is a thumbnail. The player switches between two looks, with initialLoadingStyle showing the
 * thumbnail and bufferLoadingStyle hiding it. setThumbImage fills that thumbnail from a URL.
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
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.plugin.uchuang.R;

public class MuteVideoLoadingView extends FrameLayout implements IVideoLoadingView {


    private ImageView vThumb;

    public MuteVideoLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.video_player_view_mute_loading, this);

        // Binds vThumb after inflation, so both style methods and setThumbImage need construction
        // to be complete.
        initView();
    }

    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void initialLoadingStyle() {
        vThumb.setVisibility(View.VISIBLE);
    }

    public void bufferLoadingStyle() {
        // GONE removes the thumbnail from layout as well as from sight; initialLoadingStyle brings
        // it back.
        vThumb.setVisibility(View.GONE);
    }

    public void setThumbImage(String imgUrl) {
        // Clears the old drawable before handing the URL to a new ImageCallBackImpl, so a previous
        // picture is not kept on the thumbnail.
        vThumb.setImageDrawable(null);

        IImageCallBack imageCallBack = new ImageCallBackImpl();
        imageCallBack.setImageUrl(imgUrl, vThumb);
    }

}

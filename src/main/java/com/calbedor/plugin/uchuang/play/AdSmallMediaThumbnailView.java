/*
 * Shows a thumbnail image for a small ad video inside a media slot. initView must run first: it
 * inflates the layout into the parent and keeps the image view, which initUI fills from the
 * entity's image URL or local path and clearBitmap blanks. The playback-state callbacks do nothing
 * here.
 */
package com.calbedor.plugin.uchuang.play;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.view.EqualRatioImageView;

/**
 * 广告小视频
 */
public class AdSmallMediaThumbnailView implements MediaThumbnailView {
    private Context mContext;
	private EqualRatioImageView mAd_video_thumbnail_ig;
    public AdSmallMediaThumbnailView(Context context ) {
        this.mContext = context;
    }

    @Override
    public View initView(ViewGroup parent) {
        // With attachToRoot true, inflate returns the parent itself, so the lookup below searches
        // the whole parent for the image view.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_thumbnail, parent, true);
        mAd_video_thumbnail_ig = (EqualRatioImageView)convertView.findViewById(R.id.ad_video_thumbnail_ig);
        return convertView;
    }

    @Override
    public void initUI(VideoPlayerEntity videoData,boolean autoPlay) {

        String thumbnailPic = videoData.getImgUrl();
    	// The old image is cleared first so a reused view does not keep the previous thumbnail;
    	// with an empty URL it stays cleared.
    	mAd_video_thumbnail_ig.setImageDrawable(null);
        if (!TextUtils.isEmpty(thumbnailPic)) {
            // Local videos are fitted on black with FIT_CENTER; remote ones are stretched with
            // FIT_XY, with the default logo set before the URL is loaded.
            if (videoData.isLocalVideo()) {
                mAd_video_thumbnail_ig.setBackgroundColor(Color.parseColor("#000000"));
                mAd_video_thumbnail_ig.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mAd_video_thumbnail_ig.setLocalImagePath(thumbnailPic);
            } else {
                mAd_video_thumbnail_ig.setScaleType(ImageView.ScaleType.FIT_XY);
                mAd_video_thumbnail_ig.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
                mAd_video_thumbnail_ig.setImageUrl(thumbnailPic);
            }
        }
        
    }

    public void clearBitmap() {
        // Guards calls made before initView has created the image view.
        if (mAd_video_thumbnail_ig != null) {
        	mAd_video_thumbnail_ig.setBackgroundColor(0xff000000);
        	mAd_video_thumbnail_ig.setImageBitmap(null);
        }
    }

    @Override
    public void startPlayState() {
        
    }

    @Override
    public void pauseState() {
        
    }

    @Override
    public void endPlayState() {
        
    }

    @Override
    public void seekTo() {
        
    }

	@Override
	public void openLargeScreen() {
		
	}

	@Override
	public void onSeekComplete() {
		
	}
}

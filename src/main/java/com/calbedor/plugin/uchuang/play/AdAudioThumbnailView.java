/*
 * Shows the thumbnail for audio playback: a blurred background and a circular picture inside an
 * inflated layout, with a cover overlay on top. The cover's drawable changes as playback starts,
 * pauses or ends. initView must run before any other method, because it finds the views and builds
 * the rotation animation the others use. The circular picture spins while playing, and a paused
 * flag inside the animation is shared by the start, pause, seek and end calls.
 */
package com.calbedor.plugin.uchuang.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.common.view.video.EqualRatioRelativeLayout;
import com.calbedor.plugin.uchuang.view.AHResizeBlurImageView;

public class AdAudioThumbnailView implements MediaThumbnailView{
	private ImageView ahCircularImageViewCover;
	private AHResizeBlurImageView mBlurImageView;
	private AHPictureView ahCircularImageView;
	private Context mContext;
	private PausableRotateAnimation operatingAnim = null; // 旋转


	public AdAudioThumbnailView(Context context) {
		mContext = context;
	}

	@Override
	public View initView(ViewGroup parent) {// 返回一个根布局
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_audio_thumbnail, parent,true);
		EqualRatioRelativeLayout thumbnailEqualRatioLayout = rootView.findViewById(R.id.ad_audio_thumbnail);
		mBlurImageView = thumbnailEqualRatioLayout.findViewById(R.id.iv_blur_bg);
		ahCircularImageView = thumbnailEqualRatioLayout.findViewById(R.id.iv_audio_thumbnail);
		ahCircularImageViewCover = thumbnailEqualRatioLayout.findViewById(R.id.iv_audio_thumbnail_cover);
		// One full turn takes 25000 ms. It repeats with no limit, and the linear interpolator
		// keeps the spin speed constant.
		operatingAnim = new PausableRotateAnimation();
		operatingAnim.setDuration(25000);
		operatingAnim.setRepeatCount(RotateAnimation.INFINITE);
		operatingAnim.setInterpolator(new LinearInterpolator());
		return rootView;
	}

	@Override
	public void initUI(VideoPlayerEntity mEntity, boolean isAudioPlay) {
		String thumbnailPic = mEntity.getImgUrl();
		if (isAudioPlay) {
			mBlurImageView.setImageDrawable(null);
			ahCircularImageView.setImageDrawable(null);
			// Bundled default images are set first, so something shows if the URL is empty or has
			// not loaded yet. When isAudioPlay is false, none of the views change.
			mBlurImageView.setImageBitmap(AHBitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_audio_default));
			ahCircularImageView.setImageBitmap(AHBitmapFactory.decodeResource(mContext.getResources(),R.drawable.pic_fm));
			if (!TextUtils.isEmpty(thumbnailPic)){
				mBlurImageView.setPictureGifUrl(thumbnailPic,true);
				ahCircularImageView.setPictureGifUrl(thumbnailPic,true);
			}

		}
	}

	@Override
	public void clearBitmap() {
		if (mBlurImageView != null) {
			// Black backgrounds fill the views once their bitmaps are dropped.
			mBlurImageView.setBackgroundColor(0xFF000000);
			mBlurImageView.setImageBitmap(null);
		}
		if (ahCircularImageView != null) {
			ahCircularImageView.setBackgroundColor(0xFF000000);
			ahCircularImageView.setImageBitmap(null);
		}
	}

	@Override
	public void startPlayState() {
		ahCircularImageViewCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_audio_cover_60));
		startAnimation();
	}

	private void startAnimation() {
		// A paused animation that is still attached resumes from its frozen angle. Otherwise it is
		// started fresh: on first play, or after endPlayState cleared it. The flag is cleared
		// first so the fresh start does not stay frozen.
		if(operatingAnim.isPaused() && ahCircularImageView.getAnimation() == operatingAnim) {
			operatingAnim.resume();
		} else {
			operatingAnim.resume();
			ahCircularImageView.startAnimation(operatingAnim);
		}
	}

	@Override
	public void pauseState() {
		operatingAnim.pause();
		ahCircularImageViewCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_audio_cover_40));
	}

	@Override
	public void endPlayState() {
		ahCircularImageView.clearAnimation();
		ahCircularImageViewCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_audio_cover_40));
	}

	@Override
	public void openLargeScreen() {

	}

	@Override
	public void seekTo() {
		// Freezes the spin during a seek; onSeekComplete restarts it through startAnimation.
		operatingAnim.pause();
	}

	@Override
	public void onSeekComplete() {
		startAnimation();
	}

	public class PausableRotateAnimation extends RotateAnimation {

		private long mElapsedAtPause = 0;
		private boolean mPaused = false;

		public PausableRotateAnimation() {
			// Rotates from 0 to 359 degrees about the view's centre.
			super(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		}

		// While paused, keep shifting the start time so the elapsed progress stays fixed
		@Override
		public boolean getTransformation(long currentTime, Transformation outTransformation) {
			// A zero value marks the first frame after pause(), which records how far the
			// animation had run. Example: started at 1000, first paused frame at 6000, so 5000 is
			// kept. At 9000 the start becomes 4000, still 5000 ms in, about 72 degrees.
			if (mPaused && mElapsedAtPause == 0) {
				mElapsedAtPause = currentTime - getStartTime();
			}
			if (mPaused)
				setStartTime(currentTime - mElapsedAtPause);
			return super.getTransformation(currentTime, outTransformation);
		}

		public void pause() {
			// Resetting to zero makes the next frame record the progress again.
			mElapsedAtPause = 0;
			mPaused = true;
		}

		public void resume() {
			mPaused = false;
		}

		public boolean isPaused() {
			return mPaused;
		}
	};
}

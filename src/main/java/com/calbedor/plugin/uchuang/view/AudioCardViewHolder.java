/*
 * Binds a platform card that plays an audio clip from a circular thumbnail button and shows
 * playback progress on a round progress bar. All cards share one AudioPlayerController singleton
 * and its audioTags map from media id to the play button showing that clip, so one card's listener
 * can change another card's button. A click installs a fresh player listener on the controller,
 * then pauses or starts playback. Playback callbacks toggle the button, send play and stop
 * statistics, and start or stop a one-second handler loop that copies the player position into the
 * progress bar.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.play.AudioPlayerController;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.VideoPlayHelper;
import com.calbedor.plugin.uchuang.view.cardview.PlatformCardViewHolder;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

import java.util.Map;

public class AudioCardViewHolder extends PlatformCardViewHolder implements AudioPlayerController.IAudioStartPlayListener {

	private static final String TAG = "AudioCardViewHolder";

	/**
	 * What code for the progress tick; the loop keeps going until removeCallbacksAndMessages(null)
	 * empties the queue.
	 */
	private static final int MESSAGE_AUDIO_PROGRESS = 11;

	private AudioPlayerController audioController;
	private RoundProgressBar mAudioRoundProgressBar;
	/**
	 * Same map object as the controller's audioTags, not a copy, so puts and removes made here are
	 * seen by every card.
	 */
	private Map<String, View> mAudioTags;
	/**
	 * Media id this card last started in onPlay; the tick updates the bar only while this id is
	 * still in the shared map.
	 */
	private String mMediaId;
	private AHCircularImageView imgContent;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the holder, and ticks run there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_AUDIO_PROGRESS:
					// reschedules itself every second, even when nothing is playing
					Message msg1 = mHandler.obtainMessage();
					msg1.what = MESSAGE_AUDIO_PROGRESS;
					mHandler.sendMessageDelayed(msg1, 1000);
					// Progress is copied only while this card's clip is still registered; once its
					// entry is removed, ticks continue but leave the bar unchanged.
					if (mAudioTags.containsKey(mMediaId) && audioController != null) {
						long position = audioController.getCurrentPosition();
						setAudioCurrentProgressPos((int) position);
						break;
					}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Takes the shared controller and its tag map, and registers this holder as the controller's
	 * start-play listener.
	 */
	public AudioCardViewHolder(Context context) {
		super(context);
		audioController = AudioPlayerController.getInstance();
		mAudioTags = audioController.audioTags;
		audioController.setmIAudioStartPlayListener(this);
	}

	@Override
	public Integer getLayoutID() {
		return super.getLayoutID();
	}

	@Override
	protected void setCustomView() {
		super.setCustomView();
		// Replaces whatever the base card put into the content container, so the content area
		// holds only the audio layout.
		mContentView.removeAllViews();
		View contentView = View.inflate(mContext, R.layout.platform_card_audio_content_layout, null);
		mContentView.addView(contentView);
	}


	@Override
	public void bindData(Object... obj) {
		super.bindData(obj);
		// Views are looked up again on each bind because a holder can be rebound to another item;
		// the item is expected as the first argument.
		mAudioRoundProgressBar = (RoundProgressBar) findView(R.id.radio_round_progressbar);
		final TextView tvTitle = (TextView) findView(R.id.platform_card_title_tv);
		RelativeLayout audioPlayIVLL = (RelativeLayout) findView(R.id.audio_play_iv_rl);
		imgContent = (AHCircularImageView)findView(R.id.big_v_user_img);
		final View imgPlay = findView(R.id.audio_play_iv);
		final PlatformCardEntity item = (PlatformCardEntity) obj[0];


		if (!TextUtils.isEmpty(item.getTitle())) {
			tvTitle.setText(item.getTitle());
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		imgContent.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
		// Only the first thumbnail is shown; the bitmap is cleared first so the previous item's
		// image is dropped before the new URL is set.
		if(item.getThumbnailpics().size() > 0){
			imgContent.setImageBitmap(null);
			imgContent.setImageUrl(item.getThumbnailpics().get(0));
		}
		if (imgPlay != null) {
			imgPlay.setSelected(false);// 默认状态
		}

		if (mAudioRoundProgressBar != null) {
			// updateProgressBar later replaces this maximum with the controller's duration
			// whenever that duration is positive.
			mAudioRoundProgressBar.setMax(64833);
		}

		if (audioController != null) {
			// A rebound holder keeps the playing look only when the player is running and this
			// item's video id is in the shared map. In every other case the shared player is
			// released and the bar reset, so binding a card that is not the playing one also ends
			// any playback in progress.
			if (audioController.isPlaying() && mAudioTags.containsKey(item.getVideoid())) {
				imgPlay.setSelected(true);// 正在播放
			} else {
				audioController.release();
				mHandler.removeCallbacksAndMessages(null); // 停止进度条转动
				mAudioRoundProgressBar.setProgress(0);
				imgPlay.setSelected(false);
			}
		}
		audioPlayIVLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new listener is installed on each click, so the controller reports to the card
				// clicked last; the callbacks capture this bind's item and imgPlay.
				audioController.setAudioPlayerListener(new AudioPlayerController.AudioPlayerListener() {
					@Override
					public void onPrepared(String mediaId) {

					}

					@Override
					public void onCompletion(String mediaId) {

						imgPlay.setSelected(false);
						// After completion the map holds exactly one entry: this media id mapped
						// to the now deselected button.
						mAudioTags.clear();
						mAudioTags.put(mediaId, imgPlay);
						mHandler.removeCallbacksAndMessages(null); // 停止进度条转动
						setAudioCurrentProgressPos(0);
						PVPlatformUtil.pvAudioStopSpecial(String.valueOf(item.getNewsid()), 1, item.getSession_id());
						LogUtil.d(TAG, "onCompletion");

					}

					@Override
					public boolean onError(String mediaId, String errorStr) {
						LogUtil.d(TAG, "onError---" + errorStr);
						// Only the map entry is dropped; the button and the tick loop are left as
						// they are, and false is returned to the controller.
						if (mAudioTags.containsKey(mediaId)) {
							mAudioTags.remove(mediaId);
							LogUtil.d(TAG, "onError");
						}
						return false;
					}

					@Override
					public void onBufferingUpdate(String mediaId, int progress) {

					}

					@Override
					public void onPause(String mediaId) {
						// Deselects the button stored in the map for this id, which may belong to
						// a card other than the one whose listener runs. The entry is then
						// dropped, so later ticks and rebinds no longer treat the clip as playing.
						if (mAudioTags.containsKey(mediaId)) {
							if (mAudioTags.get(mediaId).isSelected()) {
								mAudioTags.get(mediaId).setSelected(false);
							}
							mAudioTags.remove(mediaId);
							PVPlatformUtil.pvAudioStopSpecial(String.valueOf(item.getNewsid()), 1, item.getSession_id());
							LogUtil.d(TAG, "onPause");
						}
						mHandler.removeCallbacksAndMessages(null); // 停止进度条转动
					}

					@Override
					public void onResume(String mediaId) {
						LogUtil.d(TAG, "onResume");
						// Resume restarts the bar only when the id is still registered; pending
						// ticks are removed first so two loops do not run at once.
						if (mAudioTags.containsKey(mediaId)) {
							if (!mAudioTags.get(mediaId).isSelected()) {
								mAudioTags.get(mediaId).setSelected(true);
							}
							mAudioTags.put(mediaId, imgPlay);
							PVPlatformUtil.pvAudioPlayClick(String.valueOf(item.getNewsid()), 1, item.getSeriesids(), item.getSession_id());
							mHandler.removeCallbacksAndMessages(null);
							updateProgressBar();// 启动进度条转动

						}
					}

					@Override
					public void onPlay(String mediaId) {
						// Records the clip as this card's own, zeroes the bar and starts the loop;
						// updateProgressBar sends the first tick at once, and each tick schedules
						// the next one a second later.
						imgPlay.setSelected(true);
						mAudioTags.put(mediaId, imgPlay);
						PVPlatformUtil.pvAudioPlayClick(String.valueOf(item.getNewsid()), 1, item.getSeriesids(), item.getSession_id());
						LogUtil.d(TAG, "onPlay");
						mMediaId = mediaId;
						mAudioRoundProgressBar.setProgress(0);
						updateProgressBar();// 启动进度条转动

					}

					@Override
					public void onStop(String mediaId) {
						LogUtil.d(TAG, "onStop(mediaId)" + mediaId);
						// If the id is not registered, this card's own button is deselected
						// instead, so it still ends up deselected after a stop.
						if (mAudioTags.containsKey(mediaId)) {
							if (mAudioTags.get(mediaId).isSelected()) {
								mAudioTags.get(mediaId).setSelected(false);
							}
							mAudioTags.remove(mediaId);
							PVPlatformUtil.pvAudioStopSpecial(String.valueOf(item.getNewsid()), 1, item.getSession_id());
							LogUtil.d(TAG, "onStop");
						} else {
							if (imgPlay != null) {
								imgPlay.setSelected(false);
							}
						}
						if (mAudioRoundProgressBar != null) {
							mAudioRoundProgressBar.setProgress(0);
						}
						mHandler.removeCallbacksAndMessages(null); // 停止进度条转动

					}

					@Override
					public void onCancel(String mediaId) {
						LogUtil.d(TAG, "onCancel(mediaId)--------" + mediaId);
						// The stop statistic below is sent whether or not the id was registered.
						if (mAudioTags.containsKey(mediaId)) {
							if (mAudioTags.get(mediaId).isSelected()) {
								mAudioTags.get(mediaId).setSelected(false);
							}
							mAudioTags.remove(mediaId);
							LogUtil.d(TAG, "onCancel");
						} else {
							if (imgPlay != null) {
								imgPlay.setSelected(false);
							}

						}
						PVPlatformUtil.pvAudioStopSpecial(String.valueOf(item.getNewsid()), 1, item.getSession_id());

					}

				});
				String videoId = item.getVideoid();
				// The button's selected state is the card's own play flag. A selected button means
				// a click pauses. Otherwise playback starts, the video ad player is stopped and
				// stopRadio is called.
				if (imgPlay.isSelected()) {
					imgPlay.setSelected(false);
					audioController.pause();
				} else {
					startPlayAudio(imgPlay, mContext, videoId);
					VideoADUtil.stopPlayer();//停止播放视频广告
					stopRadio();
				}
			}
		});

	}

	private void startPlayAudio(View imgPlay, Context context, String videoId) {

		// When the helper returns true, playback is left to the listener passed in, which also
		// calls setVideo234GAlert(true); when it returns false, playback starts here. Both paths
		// register the button under the video id before playById, so controller callbacks can find
		// it.
		boolean isShowMobileNetDialog = VideoPlayHelper.onHandleAudioClickStartPlay(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonConstants.setVideo234GAlert(true);
				imgPlay.setSelected(true);
				mAudioTags.put(videoId, imgPlay);
				audioController.playById(videoId);
			}
		});
		if (!isShowMobileNetDialog) {
			imgPlay.setSelected(true);
			mAudioTags.put(videoId, imgPlay);
			audioController.playById(videoId);
		}
	}
	private void stopRadio(){
		// Asks the content resolver for the type of a fixed content URI, which calls into the
		// provider that owns that authority; the returned type is not used.
		String uriStartAuth = "content://com.calbedor.main.radio.data.messages/pausemessage";
		Uri uri = Uri.parse(uriStartAuth).buildUpon().build();
		mContext.getContentResolver().getType(uri);
	}


	/**
	 * Start-play notifications from the controller reach this card but do nothing here.
	 */
	@Override
	public void audioStart() {

	}

	/**
	 * Syncs the bar before the first tick: a positive duration becomes the maximum and a
	 * non-negative position becomes the progress. For example, duration 180000 and position 45000
	 * leave the bar a quarter full. The message sent at once then rereads the position and
	 * schedules the next tick.
	 */
	private void updateProgressBar() {
		if (audioController != null) {
			long position = audioController.getAudioDuration();
			if (position > 0) {
				setAudioDuration((int) position);
			}
			position = audioController.getCurrentPosition();
			if (position >= 0) {
				setAudioCurrentProgressPos((int) position);
			}

			Log.d(TAG, "audioStart()");
		}
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MESSAGE_AUDIO_PROGRESS;
			mHandler.sendMessage(msg);
		}
	}

	private void setAudioCurrentProgressPos(int pos) {
		if (mAudioRoundProgressBar != null) {
			mAudioRoundProgressBar.setProgress(pos);
		}
	}

	private void setAudioDuration(int duration) {
		// A zero duration is ignored, so the bar keeps its previous maximum.
		if (mAudioRoundProgressBar != null && 0 != duration) {
			mAudioRoundProgressBar.setMax(duration);
		}
	}
}

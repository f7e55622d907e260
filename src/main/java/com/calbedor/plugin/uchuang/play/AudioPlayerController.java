/*
 * Plays one audio item at a time from a media id through a single process-wide MediaPlayer.
 * playById resolves the id to a playable URL over the network, then play prepares it
 * asynchronously and starts it once prepared. mStatus and mPausedWhilePending carry pause, cancel
 * and stop requests made while this is in flight, so the async callbacks can act on them later. A
 * repeated playById on the same id toggles between cancel, pause and resume. Listeners are told of
 * state changes, tagged with the current media id, and audio focus changes are mapped to resume,
 * stop or pause.
 */
package com.calbedor.plugin.uchuang.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.bean.RealAddressVideo;
import com.calbedor.plugin.uchuang.bean.RealAddressVideo.Copies;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.servant.VideoServant;
import com.calbedor.plugin.uchuang.util.RequestUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AudioPlayerController audio
 */
public class AudioPlayerController {
	private static final String TAG = "AudioPlayerController";

	/**
	 * PENDING covers both URL lookup and preparation; cancel sets CANCELED, which play and
	 * onPrepared turn into COMPLETION.
	 */
	private int mStatus = STATUS_PENDING;
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_PLAYING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_STOP = 3;
	public static final int STATUS_COMPLETION = 4;
	public static final int STATUS_ERRO = 5;
	public static final int STATUS_CANCELED = 6;

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile AudioPlayerController mController;
	private AudioManager mAudioManager;
	private MediaPlayer mMediaPlayer;
	private AudioPlayerListener mAudioPlayerListener;
	private String mCurrentPlayUrl;
	private String mCurrentMediaId = "";
	/**
	 * True when pause arrived before the player was prepared; the player is then left alone, and
	 * resume only sets the status back to PENDING so that onPrepared starts it.
	 */
	private boolean mPausedWhilePending = false;
	public Map<String, View> audioTags = new HashMap<String, View>();

	private VideoServant mVideoServant;

	private IAudioStartPlayListener mIAudioStartPlayListener;

	public interface AudioPlayerListener {
		boolean onError(String mediaId, String errMsg);

		void onPrepared(String mediaId);

		void onStop(String mediaId);

		void onPlay(String mediaId);

		void onPause(String mediaId);

		void onResume(String mediaId);

		void onCompletion(String mediaId);

		void onBufferingUpdate(String mediaId, int percent);

		void onCancel(String mediaId);
	}

	private AudioPlayerController() {
		init();
	}

	public static AudioPlayerController getInstance() {
		if (mController == null) {
			synchronized (AudioPlayerController.class) {
				if (mController == null) {
					mController = new AudioPlayerController();
				}
			}
		}
		return mController;
	}

	private void init() {
		initMediaPlayer();
		// Without an application instance no AudioManager is kept, and requesting or abandoning
		// focus does nothing.
		if (UChuangApplication.getInstance() != null)
			mAudioManager = (AudioManager) UChuangApplication.getInstance()
					.getSystemService(Context.AUDIO_SERVICE);
	}

	private void initMediaPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setLooping(false);
	}

	public void setAudioPlayerListener(AudioPlayerListener l) {
		mAudioPlayerListener = l;
	}

	public long getAudioDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public String getCurrentPlayUrl() {
		return mCurrentPlayUrl;
	}

	public String getCurrentMediaId() {
		return mCurrentMediaId;
	}

	public int getCurrentPlayStatus() {
		return mStatus;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	/**
	 * do/while(false) lets each early exit break to the end; an empty url only logs and leaves the
	 * status as it was.
	 */
	private void play(final String url) {
		do {
			if (TextUtils.isEmpty(url)) {
				LogUtil.d(TAG, "invalid play url:" + url);
				break;
			}

			// A cancel made while the URL was being resolved ends here as COMPLETION, with the
			// current id and URL cleared.
			if (mStatus == STATUS_CANCELED) {
				LogUtil.d(TAG, "play has been canceled, no need to play");
				mStatus = STATUS_COMPLETION;
				if (mAudioPlayerListener != null) {
					mAudioPlayerListener.onCompletion(mCurrentMediaId);
				}
				resetPlayParams();
				break;
			}

			LogUtil.d(TAG, "be ready to play url:" + url);
			// After release() the player is null, so the next play creates a new one.
			if (mMediaPlayer == null) {
				initMediaPlayer();
			}
			requestAudioFocus();
			mCurrentPlayUrl = url;
			try {
				// reset puts the shared player back to idle so a new data source can be set
				// whatever it was doing before.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(url);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer
						.setOnPreparedListener(new OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								LogUtil.d(TAG, "audio play prepared");
								if (mAudioPlayerListener != null) {
									mAudioPlayerListener
											.onPrepared(mCurrentMediaId);
								}
								// Pause or cancel requested during preparation is applied here,
								// because the player could not act on it earlier.
								if (mStatus == STATUS_CANCELED) {
									LogUtil.d(TAG,
											"although has prepared, but play has been canceled, no need to play");
									mStatus = STATUS_COMPLETION;
									if (mAudioPlayerListener != null) {
										mAudioPlayerListener
												.onCompletion(mCurrentMediaId);
									}
									resetPlayParams();
								} else if (mStatus == STATUS_PAUSED) {
									// Paused before start: stay prepared, resume starts it.
									mPausedWhilePending = false;
								} else {
									mMediaPlayer.start();
									mStatus = STATUS_PLAYING;
									LogUtil.d(TAG, "audio play start");
									if (mAudioPlayerListener != null) {
										mAudioPlayerListener
												.onPlay(mCurrentMediaId);
									}
								}
							}
						});

				mMediaPlayer
						.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								LogUtil.d(TAG, "audio play completion");
								mStatus = STATUS_COMPLETION;
								if (mAudioPlayerListener != null) {
									mAudioPlayerListener
											.onCompletion(mCurrentMediaId);
								}
							}
						});

				mMediaPlayer.setOnErrorListener(new OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						LogUtil.d(TAG, "audio play error, onError");

						// 忽略 what 为 -38 且 extra 为 0 的错误，其余的才作为真正的错误处理
						if (-38 != what
								|| 0 != extra) {
							mStatus = STATUS_ERRO;
							if (mAudioPlayerListener != null) {
								mAudioPlayerListener.onError(mCurrentMediaId,
										"mediaplayer load error");
							}
						}
						// Returning false makes MediaPlayer also call the completion listener, so
						// listeners may get onError followed by onCompletion, and the status ends
						// as COMPLETION.
						return false;
					}
				});

				mMediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						if (mAudioPlayerListener != null) {
							mAudioPlayerListener.onBufferingUpdate(mCurrentMediaId, percent);
						}
					}
				});
				// prepareAsync returns at once, so audioStart fires before the audio is actually
				// prepared.
				mMediaPlayer.prepareAsync();
				if (mIAudioStartPlayListener != null) {
					mIAudioStartPlayListener.audioStart();
				}

			} catch (IOException e) {
				// setDataSource failures land here and are reported as ERRO.
				e.printStackTrace();
				LogUtil.d(TAG, "audio play exception");
				mStatus = STATUS_ERRO;
				if (mAudioPlayerListener != null) {
					mAudioPlayerListener.onError(mCurrentMediaId,
							"mediaplayer play error");
				}
			}
		} while (false);
	}

	public void playById(String mediaId) {
		if (TextUtils.isEmpty(mediaId)) {
			if (mAudioPlayerListener != null) {
				mAudioPlayerListener.onError(mCurrentMediaId, "null mediaId");
			}
			return;
		}

		LogUtil.d(TAG, "-----------------playById--mStatus----------->"+mStatus);
		// Same id acts as a toggle: tapping item A while its URL resolves cancels it, while it
		// plays pauses it, while paused resumes it; in STOP, COMPLETION or ERRO it falls through
		// and restarts A.
		if (!TextUtils.isEmpty(mCurrentMediaId)
				&& mCurrentMediaId.equals(mediaId)) {
			if (mStatus == STATUS_PENDING) {
				cancel();
				return;
			} else if (mStatus == STATUS_PLAYING) {
				pause();
				return;
			} else if (mStatus == STATUS_PAUSED) {
				resume();
				return;
			}
		}

		synchronized (mCurrentMediaId) { // 对mediaid进行数据同步(里面有对mediaid的赋值操作)

			/**
			 * 准备play新的mediaid相关内容
			 */
			stop(); // 先停止当前的播放
			// Status and id are set before the request goes out, so the resolver callback can
			// compare the returned mediaid with this id and drop stale responses.
			mStatus = STATUS_PENDING;
			mCurrentMediaId = mediaId;

			/** 获取真实地址. */
			getVideoRealAddress(mediaId);
		}
	}

	public void pause() {
		if (mMediaPlayer == null)
			return;

		// Only PENDING or PLAYING can pause; in PENDING nothing has started on the player, so only
		// the flag is recorded.
		if ((mStatus == STATUS_PENDING || mStatus == STATUS_PLAYING)) {
			LogUtil.d(TAG, "pause executePlay:" + mCurrentMediaId);
			mPausedWhilePending = mStatus == STATUS_PENDING;
			if (!mPausedWhilePending)
				mMediaPlayer.pause();
			mStatus = STATUS_PAUSED;
			if (mAudioPlayerListener != null) {
				mAudioPlayerListener.onPause(mCurrentMediaId);
			}
		}
	}

	public void resume() {
		// Returns early while the player is playing, so a focus gain during playback does nothing.
		if (mMediaPlayer == null || mMediaPlayer.isPlaying())
			return;

		if (mStatus == STATUS_PAUSED) {
			LogUtil.d(TAG, "resume executePlay:" + mCurrentMediaId);
			if (mPausedWhilePending) {
				mPausedWhilePending = false;
				mStatus = STATUS_PENDING;
			} else {
				mMediaPlayer.start();
				mStatus = STATUS_PLAYING;
			}
			if (mAudioPlayerListener != null) {
				mAudioPlayerListener.onResume(mCurrentMediaId);
			}
		}
	}

	public void stop() {
		if (TextUtils.isEmpty(mCurrentMediaId))
			return;

		// An unprepared item is cancelled rather than stopped, and the id is kept so the pending
		// callbacks still see it.
		if (mStatus == STATUS_PENDING
				|| (mStatus == STATUS_PAUSED && mPausedWhilePending)) {
			cancel();
		} else {
			if (mMediaPlayer != null) {
				LogUtil.d(TAG, "stop executePlay:" + mCurrentMediaId);
				mMediaPlayer.stop();
				mStatus = STATUS_STOP;
				if (!TextUtils.isEmpty(mCurrentMediaId)
						&& mAudioPlayerListener != null) {
					mAudioPlayerListener.onStop(mCurrentMediaId);
				}
			}
		}
	}

	/**
	 * Only records the request and notifies; the async resolver or prepare callback acts on it
	 * later.
	 */
	public void cancel() {
		LogUtil.d(TAG, "cancel play:" + mCurrentMediaId);
		mStatus = STATUS_CANCELED;
		if (mAudioPlayerListener != null)
			mAudioPlayerListener.onCancel(mCurrentMediaId);
	}

	public void release() {
		LogUtil.d(TAG, "release audio controller");
		abandonAudioFocus();
		// The singleton stays usable after release: play creates a new player, while pause, resume
		// and the position getters see null until then.
		if (null != mMediaPlayer) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			resetPlayParams();
			mStatus = STATUS_PENDING;
			audioTags.clear();
		}
		RequestUtil.releaseRequest(mVideoServant);
	}

	private void resetPlayParams() {
		mCurrentPlayUrl = null;
		mCurrentMediaId = "";
	}

	private void getVideoRealAddress(final String vid) {
		// A new servant is made on each call; only the latest is kept for release.
		mVideoServant = new VideoServant();
		mVideoServant.setRetryPolicyEnable(false);
		mVideoServant.getADVideo(vid, 2,
				new ResponseListener<Result<List<RealAddressVideo>>>() {
					@Override
					public void onReceiveData(
							Result<List<RealAddressVideo>> data,
							EDataFrom dataFrom, Object tag) {
						if (data != null) {
							List<RealAddressVideo> lists = data.getResult();
							if (lists != null && !lists.isEmpty()) {
								// Only the first video and its first copy are used; if any level
								// is null or empty, nothing is played and no callback is sent.
								RealAddressVideo video = lists.get(0);
								if (video != null) {
									List<Copies> copys = video.getmLists();
									if (copys != null && !copys.isEmpty()) {
										Copies item = copys.get(0);
										if (item != null
												&& !TextUtils.isEmpty(item
														.getPlayurl()))// 没有地址将无法进行播放
										{
											LogUtil.d(TAG,
													"have got real url:"
															+ item.getPlayurl());
											if (!TextUtils.isEmpty(video
													.getMediaid())
													&& video.getMediaid()
															.equals(mCurrentMediaId))// 检查返回的mediaid是否是当前需要的mediaid，不一致时不播放
											{
												play(item.getPlayurl());
											} else {
												LogUtil.d(TAG,
														"mediaid has changed, no need play:"
																+ video.getMediaid());
											}
										}
									}
								}
							}
						}
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						LogUtil.d(TAG, "get real url fail");
						// The error is reported under the current id, which may differ from vid if
						// another item was requested since.
						mStatus = STATUS_ERRO;
						if (mAudioPlayerListener != null) {
							mAudioPlayerListener.onError(mCurrentMediaId,
									"get real url fail");
						}
					}
				});
	}

	private void requestAudioFocus() {
		if (mAudioManager != null) {

			// The grant result is only logged; playback goes on even when focus is denied.
			int result = mAudioManager.requestAudioFocus(
					audioFocusChangeListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);

			LogUtil.d(TAG, "get focus result:"
					+ (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED));
		}
	}

	private void abandonAudioFocus() {
		if (mAudioManager != null)
			mAudioManager.abandonAudioFocus(audioFocusChangeListener);
	}

	private OnAudioFocusChangeListener audioFocusChangeListener = new OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			// Full loss stops, transient loss pauses, and gain resumes, which only acts on a
			// PAUSED item.
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				LogUtil.d(TAG, "gain audio focus");
				resume();
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				LogUtil.d(TAG, "loss audio focus");
				stop();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				LogUtil.d(TAG, "loss audio focus transient");
				pause();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:// 有短暂音频需要播放,
																	// 不暂停当前播放
				LogUtil.d(TAG, "loss audio focus transient_can_duck");
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * Single slot; setting replaces any earlier listener.
	 */
	public void setmIAudioStartPlayListener(IAudioStartPlayListener mIAudioStartPlayListener) {
		this.mIAudioStartPlayListener = mIAudioStartPlayListener;
	}

	/**
	* 音频开始播放监听
	*/
	public static interface IAudioStartPlayListener {
		public void audioStart();
	}

}

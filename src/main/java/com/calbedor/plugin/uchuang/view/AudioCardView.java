/*
 * Shows a round audio card whose progress ring and play button follow the AudioPlayerController
 * obtained in initView. setAudioData loads the cover and, when allowed, attaches the player
 * callbacks and the card click. A click runs startPlayAudio, which selects the button, records it
 * in the controller's audioTags map under the media id and asks the controller to play. Player
 * callbacks then flip the button's selected state through that map and report play or stop events
 * to PVPlatformUtil. A Handler polls position and duration once a second to redraw the ring, and
 * the loop ends only through releaseHandle or a completed playback.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.play.AudioPlayerController;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.NetUtil;
import com.calbedor.plugin.uchuang.util.VideoPlayHelper;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

import java.util.List;
import java.util.Map;

public class AudioCardView extends RelativeLayout implements AudioPlayerController.IAudioStartPlayListener {

	private static final String TAG = AudioCardView.class.getSimpleName();

	private Context mContext;

	private View mAudioPlayRL;
	
	private RoundProgressBar mAudioRoundProgressBar;
	
	private AHCircularImageView mAhCircularImageView;

	private ImageView mAudioPlayIV;
	
	/**
	 * Comes from the controller's audioTags field, so it is shared through the controller rather
	 * than owned by this view; each entry maps a media id to the button view that shows its play
	 * state.
	 */
	private Map<String, View> mAudioTags;

	private boolean mIsShowAudioImg = true;
	
	/***音频播放控制--start*/
	private static final int MESSAGE_AUDIO_PROGRESS = 0x000b;

	private static final int MESSAGE_AUDIO_TIME = 0x000c;

	private AudioPlayerController audioController;

	/**
	 * A Handler built without a Looper runs on the thread that created this view. The progress
	 * case reposts itself after 1000 ms, so one message keeps the ring updating until
	 * removeCallbacksAndMessages empties the queue.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MESSAGE_AUDIO_PROGRESS:
					if (audioController != null) {
						// Position and duration are cast from long to int. For example, position
						// 45000 with duration 180000 draws a quarter-filled ring, and a duration
						// of 0 leaves the previous max in place.
						long currentPosition = audioController.getCurrentPosition();
						setAudioCurrentProgressPos((int) (currentPosition));
						long totalPosition = audioController.getAudioDuration();
						setAudioDuration((int) totalPosition);
					}
					if (mHandler != null) {
						Message msgaudio = mHandler.obtainMessage();
						msgaudio.what = MESSAGE_AUDIO_PROGRESS;
						mHandler.sendMessageDelayed(msgaudio, 1000);
					}

					break;
				case MESSAGE_AUDIO_TIME:
					// This is the check posted 5000 ms after startPlayAudio. If the player is
					// still not playing by then, it is released and the button is shown as
					// stopped.
					if (audioController != null && !audioController.isPlaying()) {
						releaseAudio();
						if (mAudioPlayIV != null)
							mAudioPlayIV.setSelected(false);
					}
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	public AudioCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public AudioCardView(Context context) {
		this(context, null);
	}

	public AudioCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		mContext = context;
		// The layout is inflated into this view, so the lookups below find its children.
		// Registering this view as the start listener lets audioStart begin the progress loop.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_round_audio, this);
		
		mAudioPlayRL = view.findViewById(R.id.audio_pla_rl);
		mAudioRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.radio_round_progressbar);
		mAhCircularImageView = (AHCircularImageView) view.findViewById(R.id.big_v_user_img);
		mAudioPlayIV =  (ImageView) view.findViewById(R.id.audio_play_iv);
		audioController = AudioPlayerController.getInstance();
		mAudioTags = audioController.audioTags;
		audioController.setmIAudioStartPlayListener(this);
	}

	public void setAudioData(final String mediaId ,final long newsid,
			final String sessionId,List<String> thumbnailpics,int status,final String seriesid, final int from) {
		// The old bitmap is cleared and a solid colour set before the first thumbnail loads, so a
		// reused card never shows a previous cover. An empty list leaves only the colour, and a
		// null list throws.
		mAhCircularImageView.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
		mAhCircularImageView.setImageBitmap(null);
		if(thumbnailpics.size() > 0){
			mAhCircularImageView.setImageUrl(thumbnailpics.get(0));
		}
		// This is a placeholder maximum until setAudioDuration receives a real duration.
		mAudioRoundProgressBar.setMax(23437);
		setAudioCurrentProgressPos(0);
		//from 为 7 时，仅在 status 为 1 时才设置播放
		if(from != 7 || status == 1) {
			boolean isMobile = NetUtil.isMobile(mContext);
			if(mAudioPlayIV != null) {
				// The selected state doubles as the playing flag read by the click handler, so on
				// a mobile network the button starts unselected.
				if (isMobile) {
					mAudioPlayIV.setSelected(false);
				} else {
					mAudioPlayIV.setSelected(true);
				}
			}
			setAudioPlayerListener(from, sessionId, seriesid, newsid);
			setAudioListener(mediaId, newsid, sessionId, seriesid, from);
		}
	}
	private void setAudioListener(final String mediaId,final long newsid,final String sessionId,final String seriesid, final int from) {
		mAudioPlayRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A selected button means playing, so a tap pauses. Otherwise the tap starts this
				// media, stops the video ad player and calls stopRadio.
				if (mAudioPlayIV.isSelected()) {
					mAudioPlayIV.setSelected(false);
					audioController.pause();
				} else {
					startPlayAudio(mContext,mediaId);
					VideoADUtil.stopPlayer();
					stopRadio();
				}
			}
		});
	}
	private void setAudioPlayerListener(final int from,final String sessionId,final String seriesid,final long newsid){
		audioController.setAudioPlayerListener(new AudioPlayerController.AudioPlayerListener() {
			@Override
			public void onPrepared(String mp) {

			}

			@Override
			public void onCompletion(String mediaId) {
				LogUtil.d(TAG,"onCompletion");
				// The callback is ignored unless both duration and position are above 0. When it
				// passes, the whole map is cleared and only this media is mapped to this button,
				// so later callbacks for it still find this view.
				if(audioController != null && audioController.getAudioDuration() > 0 && audioController.getCurrentPosition() > 0) {//时长和进度都大于 0 时才按播放完成处理
					mAudioPlayIV.setSelected(false);
					mHandler.removeCallbacksAndMessages(null);
					setAudioCurrentProgressPos(0);
					mAudioTags.clear();
					mAudioTags.put(mediaId, mAudioPlayIV);
					PVPlatformUtil.pvAudioStopSpecial(String.valueOf(newsid), from, sessionId);
				}
			}
			@Override
			public boolean onError(String mediaId,String what) {
					LogUtil.d(TAG,"onError---"+what);
					// The entry is dropped so later pause or resume callbacks for this media do
					// nothing.
					if(mAudioTags.containsKey(mediaId))
					{
						mAudioTags.remove(mediaId);
						LogUtil.d(TAG,"onError");
					}
				return false;
			}
			@Override
			public void onBufferingUpdate(String mp, int percent) {

				}

			@Override
			public void onPause(String mediaId) {
				// The mapped view may be whichever button last registered this media id, not
				// necessarily this card's button.
				if (mAudioTags.containsKey(mediaId)) {
					View mView = mAudioTags.get(mediaId);
					mView.setSelected(false);
					mAudioTags.remove(mediaId);
					PVPlatformUtil.pvAudioStopSpecial(String.valueOf(newsid), from, sessionId);
							LogUtil.d(TAG, "onPause");
				}
			}

			@Override
			public void onResume(String mediaId) {
				LogUtil.d(TAG,"onResume");

				if(mAudioTags.containsKey(mediaId))
				{
					View mView = mAudioTags.get(mediaId);
					mView.setSelected(true);
					// The mapping is replaced with this card's button after reselecting the old
					// view.
					mAudioTags.put(mediaId, mAudioPlayIV);
					PVPlatformUtil.pvAudioPlayClick(String.valueOf(newsid), from, seriesid, sessionId);
				}
			}

			@Override
			public void onPlay(String mediaId) {
				// sendMessage without delay starts the progress loop at once; audioStart instead
				// waits 1000 ms before its first tick.
				mAudioPlayIV.setSelected(true);
				mAudioTags.put(mediaId, mAudioPlayIV);
				PVPlatformUtil.pvAudioPlayClick(String.valueOf(newsid), from, seriesid, sessionId);
				LogUtil.d(TAG,"onPlay");
				setAudioProgress();
				if(mHandler !=  null) {
					Message msg = mHandler.obtainMessage();
					msg.what = MESSAGE_AUDIO_PROGRESS;
					mHandler.sendMessage(msg);
				}

			}

			@Override
			public void onStop(String mediaId) {
				LogUtil.d(TAG,"onStop(mediaId)"+mediaId);
				// On a connected non-mobile network, a tracked media only loses its entry and
				// reports a stop, while an untracked one just deselects the button. Otherwise a
				// selected button is deselected and the player released, and the stop is reported
				// either way.
				if (!NetUtil.isMobile(mContext) && NetUtil.checkNetState(mContext)) {
					if (mAudioTags.containsKey(mediaId)) {
						mAudioTags.remove(mediaId);
						PVPlatformUtil.pvAudioStopSpecial(String.valueOf(newsid), from, sessionId);
					LogUtil.d(TAG,"onStop");
					}else {
						mAudioPlayIV.setSelected(false);
					}
				}else{
					if(mAudioPlayIV.isSelected()){
						mAudioPlayIV.setSelected(false);
						releaseAudio();
					}
					PVPlatformUtil.pvAudioStopSpecial(String.valueOf(newsid), from, sessionId);
					LogUtil.d(TAG,"onStop");
				}
			}
			@Override
			public void onCancel(String mediaId) {
				LogUtil.d(TAG,"onCancel(mediaId)--------"+mediaId);
				// A tracked media deselects the view it maps to. An untracked one deselects this
				// card's button, and the stop is reported in both cases.
				if(mAudioTags.containsKey(mediaId))
				{
					View mView = mAudioTags.get(mediaId);
					mView.setSelected(false);
					mAudioTags.remove(mediaId);
					LogUtil.d(TAG,"onCancel");
				}else{
					mAudioPlayIV.setSelected(false);
				}
				PVPlatformUtil.pvAudioStopSpecial(String.valueOf(newsid), from, sessionId);
			}
		});
	}
	/**
	 * 音频播放进度条
	 */
	private void setAudioProgress() {
		// A duration of 0 from a player that is not yet prepared is skipped here.
		if (audioController != null) {
			long audioDuration = audioController.getAudioDuration();
			if (audioDuration > 0) {
				setAudioDuration((int) audioDuration);
			}
			Log.d(TAG, "audioStart()");
		}
	}

	private void setAudioCurrentProgressPos(int currentPosition) {
		if (mAudioRoundProgressBar != null) {
			mAudioRoundProgressBar.setProgress(currentPosition);
		}
	}

	private void setAudioDuration(int audioDuration) {
		// Non-positive durations are ignored so the ring's max never drops to zero.
		if (mAudioRoundProgressBar != null && audioDuration > 0) {
			mAudioRoundProgressBar.setMax(audioDuration);
		}
	}
	/***音频播放控制--end*/


	/**
	 * 开始播放音频
	 */
	public void startPlayAudio(Context context,final String videoId) {
		if (mAudioPlayIV != null) {
			// When this returns true, playback waits for the listener's onClick, which also calls
			// setVideo234GAlert(true). When it returns false, playback starts right away. The 5000
			// ms check is posted in both cases, even while a dialog is still open.
			boolean isShowMobileNetDialog = VideoPlayHelper.onHandleAudioClickStartPlay(context, new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonConstants.setVideo234GAlert(true);
					mAudioPlayIV.setSelected(true);
					mAudioTags.put(videoId, mAudioPlayIV);
					audioController.playById(videoId);
				}
			});
			if (!isShowMobileNetDialog) {
				mAudioPlayIV.setSelected(true);
				mAudioTags.put(videoId, mAudioPlayIV);
				audioController.playById(videoId);
			}
			mHandler.sendEmptyMessageDelayed(MESSAGE_AUDIO_TIME, 5000);
		}
	}
	
	public void stopRadio(){
		// The type of this content URI is looked up and the result discarded, so any effect comes
		// from the provider's getType handling.
		String uriStartAuth = "content://com.calbedor.main.radio.data.messages/pausemessage";
		Uri uri = Uri.parse(uriStartAuth).buildUpon().build();
		mContext.getContentResolver().getType(uri);
	}
	
	public void releaseAudio() {
		if(audioController != null) {
			audioController.release();
		}
	}
	
	@Override
	public void audioStart() {
		if (audioController != null){
			long audioDuration = audioController.getAudioDuration();
			if (audioDuration > 0) {
				setAudioDuration((int) audioDuration);
			}
			Log.d(TAG, "audioStart()");
		}
		
		if(mHandler !=  null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MESSAGE_AUDIO_PROGRESS;
			mHandler.sendMessageDelayed(msg, 1000);
		}
	}
	
	public void releaseHandle(){
		if(mHandler != null){
			// This clears both the repeating progress message and any pending 5000 ms check.
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	public void setIsShowAudioImg(boolean isShowAudioImg){
		mIsShowAudioImg = isShowAudioImg;
	}
}

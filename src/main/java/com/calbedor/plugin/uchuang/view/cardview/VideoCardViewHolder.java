/*
 * Specializes the platform card for video by placing a 16:9 player and a title into the parent's
 * content frame. It binds either a local file still being published or an online video id, and
 * reports play, pause, stop and quality-switch events to page-view statistics. playStatus is
 * shared between bindData and the play callback so that only the first start of a video is sent as
 * a begin event, and bindData clears it when the player holds different media. isSmallScreen, set
 * by the full-screen callback, is sent with each play event.
 */
package com.calbedor.plugin.uchuang.view.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoOperateListener;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoPlayCallback;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.play.AudioPlayerController;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.FetchVUserInfoServant;
import com.calbedor.plugin.uchuang.util.DensityUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.mainlib.utils.SysUtil;
import com.calbedor.plugin.uchuang.util.VideoPlayHelper;
import com.calbedor.videoplayer.widget.adview.model.VideoInfo;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.calbedor.videoplayer.widget.adview.view.VideoDefinitionView;
import com.calbedor.videoplayer.widget.videoplayer.AbsAHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

public class VideoCardViewHolder extends PlatformCardViewHolder{
	
	public VideoCardView videoPlayCardView;
	private TextView    tvTitle;
	// 列表中的位置
	private int         mListPosition  = -1;
	private static final String TAG = VideoCardViewHolder.class.getSimpleName();
	/**
	 * True once a begin event has been sent for the current video; later starts report a play
	 * click instead.
	 */
	private boolean     playStatus;
	private boolean  isSmallScreen = true;
	/**
	 * Source code sent with the statistics; bindData sets it to 1.
	 */
	private int      from;
	public VideoCardViewHolder(Context context) {
		super(context);
	}

	@Override
	public Integer getLayoutID() {
		return super.getLayoutID();
	}
	
	@Override
	protected void setCustomView() {
		super.setCustomView();
		// Empties the parent's content frame before the video layout is added, so it holds only
		// this content.
		mContentView.removeAllViews();
		View content = View.inflate(mContext, R.layout.platform_card_video_content_layout, null);
		tvTitle = (TextView) content.findViewById(R.id.platform_card_title_tv);
		videoPlayCardView = (VideoCardView) content.findViewById(R.id.cardview_video);
		int screenWidth = ScreenUtils.getScreenWidth(mContext);
		// Integer division keeps a 16:9 ratio; for example, 1080 px wide gives 607. The negative 7
		// dp bottom margin pulls the following content 7 dp up.
		int videoPlayCardViewHeight = screenWidth * 9 / 16;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoPlayCardViewHeight);
		int bottom = DensityUtil.dip2px(mContext, -7.0F);
		params.setMargins(0, 0, 0, bottom);
		videoPlayCardView.setLayoutParams(params);
		mContentView.addView(content);
	}

	@Override
	public void bindData(Object... data) {
		// The parent binds the header, counters and status first, and this method adds only the
		// title and the player.
		super.bindData(data);
		final PlatformCardEntity item = (PlatformCardEntity) data[0];
		from = 1;// 视频来源
		// mListPosition stays -1 when no position is given, which skips the list stop step in
		// setVideoView.
		if (data.length >= 3) {
			mListPosition = (Integer) data[2];
		}
		// 视频标题
		if (!TextUtils.isEmpty(item.getTitle())) {
			tvTitle.setText(item.getTitle().trim());
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		
		// If the player already holds this video, playStatus is kept so a rebind does not send a
		// second begin event; otherwise it is reset.
		boolean isEqual = isEqualData(item, videoPlayCardView.getViewHolder().getVideoView().primaryMediaInfo);
		if(!isEqual) {
			playStatus = false;
		}
		
		setVideoView(item);
	}
	
	/**
	 * Matches if either the non-empty video id or the non-empty file path equals the media's
	 * value. A null on either side gives false.
	 */
	private boolean isEqualData(PlatformCardEntity entity, MediaInfo mediaInfo) {
		boolean result = false;
		if(entity != null && mediaInfo != null) {
			
			String currentVid = entity.getVideoid();
			String cardVid = mediaInfo.mVId;
			
			String currentVideoUrl = entity.getPublishFilePath();
			String cardVideoUrl = mediaInfo.getUrl();
			
			boolean isEqualVideoId = (!TextUtils.isEmpty(currentVid) && currentVid.equals(cardVid));
			
			boolean isEqualVideoUrl = (!TextUtils.isEmpty(currentVideoUrl) && currentVideoUrl.equals(cardVideoUrl));
			
			if(isEqualVideoId || isEqualVideoUrl) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * @Title: setVideoView
	 * @Description: 设置视频播放view，设置播放视频、视频封面图、视频参数以及播放统计回调等
	 * @param item    播放视频实体对象
	 */
	private void setVideoView(final PlatformCardEntity item) {
		VideoCardView.VideoCardViewHolder videoHolder = videoPlayCardView.getViewHolder();
		
        // 不显示头部
        videoHolder.showHeader(false);
        // 不显示底部
        videoHolder.showFooter(false);
        
		// 本地发布中的视频
    	if(!TextUtils.isEmpty(item.getPublishId())){
    		setVUserIcon();
    		String loaclFilePath = item.getPublishFilePath();
    		// A null path becomes empty, so MediaInfo and the thumbnail receive a string.
    		if(loaclFilePath == null){
    			loaclFilePath = "";
    		}
    		videoPlayCardView.setVideoData(new MediaInfo(loaclFilePath, "", false, 1, false, null));
    		videoPlayCardView.setThumbPic(true, loaclFilePath);
    		videoHolder.getDurationLabelView().setText(item.getPlaytime());
			videoPlayCardView.setShowVideoDuration(true);
    	}else{
    		// 关闭片头广告
	    	videoPlayCardView.setADEnabled(false);
	
			if (from == 7) {
				if (item.getStatus() == 1) {
				} else {
					item.setIsPlayNow(false);
					videoPlayCardView.setShowVideoDuration(false);
				}
			}

	    	// 播放视频地址
	    	videoPlayCardView.setVideoData(new MediaInfo("", item.getVideoid(), true, 1, false, null));
			videoPlayCardView.getViewHolder().getVideoView().setVideoTitle(item.getTitle());
	    	//视频时长
	    	videoHolder.getDurationLabelView().setText(item.getPlaytime());
	    	videoPlayCardView.setShowVideoDuration(true);
			// The first thumbnail is the cover, and an empty list gives an empty cover path.
			if(item.getThumbnailpics().size() > 0){
				videoPlayCardView.setThumbPic(false, item.getThumbnailpics().get(0));
			}else{
				videoPlayCardView.setThumbPic(false, "");
			}
    	}
		
		// Runs only with a known row position, which is also stored on the card view.
		if(-1 != mListPosition) {
			VideoADUtil.stopVideoPlayByListView(mListPosition, videoPlayCardView.getViewHolder().getVideoView());
			videoPlayCardView.setListPosition(mListPosition);
		}
		
    	videoPlayCardView.setPlayCallBack(new SimpleVideoPlayCallback() {
    		
    		public void onPreparingPlay() {}
    		
    		public void onPreparedPlay() {}
    		
    		// A stop sends both end and stop events and clears playStatus, so the next start
    		// counts as a new begin.
    		public void onStopPlay() {
    			LogUtil.d(TAG, "onStopPlay()");
    			PVPlatformUtil.pvVideoEndSpecial(String.valueOf(item.getNewsid()), from, item.getSession_id(), getScreenState());
    			PVPlatformUtil.pvVideoStopSpecial(String.valueOf(item.getNewsid()), from, item.getSession_id(), getScreenState());
    			playStatus = false;
    		}
    		
    		public void onStartPlay() {
    			LogUtil.d(TAG, "onStartPlay()");
    			
    			if(!playStatus) { 
    				playStatus = true;
    				// A null seriesids is sent as an empty string.
    				String s = item.getSeriesids() == null ? "" : item.getSeriesids();
    				PVPlatformUtil.pvVideoBeginSpecial(String.valueOf(item.getNewsid()), from, s, item.getSession_id(), getScreenState());
    			} else {
    				PVPlatformUtil.pvVideoPlayClick(String.valueOf(item.getNewsid()), from, item.getSession_id(), getScreenState());
    			}
    		}
    		
    		// A pause sends only the stop event and keeps playStatus, so resuming sends a play
    		// click.
    		public void onPausePlay() {
    			LogUtil.d(TAG, "onPausePlay()");
    			//播放时间
    			PVPlatformUtil.pvVideoStopSpecial(String.valueOf(item.getNewsid()), from, item.getSession_id(), getScreenState());
    		}
    	});
	    
	    videoPlayCardView.setVideoBigScreenCallbackListener(new AbsAHVideoView.VideoBigScreenCallback() {
			
			public void onVideoBigScreenStart() {
				LogUtil.d(TAG, "onVideoBigScreenStart()");
				//当前状态
				isSmallScreen = false;
			}
			
			public void onVideoBigScreenEnd() {
				LogUtil.d(TAG, "onVideoBigScreenEnd()");
				//当前状态
				isSmallScreen = true;
			}
		});
    	
    	// 视频播放控制回调
    	videoPlayCardView.setVideoPlayOperateListener(new SimpleVideoOperateListener() {
			
    		// While item.isPlayNow() is false the event is always consumed; otherwise the base
    		// class decides.
    		@Override
    		public boolean isConsumePlayEvent() {
    			
    			boolean consume = true;
    			if(item.isPlayNow()) {
    				consume = super.isConsumePlayEvent();
    			}
    			
    			return consume;
    		}
    		
			// Stops the in-app audio player, radio and other apps' playback before the video
			// starts.
			public void onFirstClickStartButton() {
				LogUtil.i(TAG, "video play operate: onFirstClickStartButton");
            	AudioPlayerController.getInstance().stop();
            	AudioPlayerController.getInstance().release();
            	
            	SysUtil.stopRadio(mContext);
            	
            	SysUtil.stopThirdApp();
			}
			
			public void onOpenLargeScreen() {
				LogUtil.i(TAG, "video play operate: onOpenLargeScreen");
			}
			
			public void clickStartInMobile() {
				LogUtil.i(TAG, "video play operate: clickStartInMobile");
				
				// Does nothing when the network check fails.
				if (NetUtil.CheckNetState()) {
					videoPlayCardView.showVideoDuration(true);
					Boolean isMobileNet = VideoPlayHelper.onHandleAudioClickStartPlay(mContext, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							videoPlayCardView.showVideoDuration(false);
							videoPlayCardView.startPlay();
						}
					});
					// When the network is not mobile, playback starts at once. Otherwise the
					// helper decides, and its click listener hides the duration and plays.
					if(!isMobileNet) {
						videoPlayCardView.showVideoDuration(false);
						videoPlayCardView.startPlay();
					}
				}
			}
		});
    	
    	// 视频清晰度切换统计回调
    	videoPlayCardView.getViewHolder().getVideoView().setSwitchVideoDefinitionPVListener(
                new VideoDefinitionView.SwitchVideoDefinitionPV() {
                
            // 切换统计
            public void onSwitchPv(VideoInfo mediaInfo) {
                LogUtil.d("quality_pv", "pv Quality = " + mediaInfo.getQuality() + " , Desp = " + mediaInfo.getDesp());
				PVPlatformArticlePageUtil.pvAritlceVideoClearClick(mediaInfo.getQuality(), String.valueOf(item.getVideoid()));
            }
        });
    	
	}
	
	/**
	 * Returns 1 for inline and 0 for full screen, as sent with every play statistic.
	 */
	private int getScreenState() {
		return isSmallScreen ? 1:0;
	}
	
	//获取头像和名字
	private void setVUserIcon() {
		// 请求用户信息数据服务
		FetchVUserInfoServant fetchVUserInfoServant = new FetchVUserInfoServant();
		// The request is asynchronous; a non-null result overwrites the name and avatar set by the
		// parent's header binding, and a null result leaves them unchanged.
		fetchVUserInfoServant.getVUser(new ResponseListener<VUserInfoEntity>() {
				
			@Override
			public void onReceiveData(VUserInfoEntity result, EDataFrom eDataFrom,
					Object tag) {
				if (result != null) {
					tvName.setText(result.getUserName());
					ivheader.setImageUrl(result.getUserPic());
				}
			}
		});
	}
}

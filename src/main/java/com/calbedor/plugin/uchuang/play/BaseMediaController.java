/*
 * Wraps one Android MediaPlayer that streams a remote URL. setVideoPath stores the address,
 * initPlayer resets the player and starts asynchronous preparation, and onPrepared marks the
 * player ready and caches its duration. While it plays, a Timer task runs every second and hands
 * off to PlayerHandler, which calls the refreshPlaySeekBar hook with duration, position and buffer
 * percent; subclasses override that hook and bufferStateChanaged to draw their UI. The timer
 * starts only if the player already reports playing and prepared, so startPlayer is effective only
 * after onPrepared. stopPlayBack releases the player and the timer, and a later initPlayer creates
 * a new player.
 */
package com.calbedor.plugin.uchuang.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.plugin.uchuang.util.LogUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Timer;

/**
 * @Description:视频播放器控制类
 */
public class BaseMediaController implements OnPreparedListener,OnCompletionListener,OnErrorListener,OnBufferingUpdateListener,OnInfoListener,OnSeekCompleteListener,OnVideoSizeChangedListener{

    private static final String TAG = BaseMediaController.class.getSimpleName();
    private static final int DEFAUTL_VIDEO_POSITION = 0;
    protected Context mContext;
    	private MediaPlayer mPlayerControl;
    private boolean mIsPrepared = false;	//判断当前视频是否准备好？！
    private boolean isPaused = false;		//当前是否处于暂停状态
    /**
     * While true, startPlayer does nothing. It is volatile, so a write from another thread is seen
     * by the next read.
     */
    private volatile boolean isHide = false;				//当前的视频播放器是否隐藏
    private int mVideoSzieType = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;

    /**
     * The periodic task currently scheduled. startPlayerTimer replaces it on each start, and
     * stopPlayerTimer cancels it.
     */
    private PlayerTimer mPlayerTimer;
    private Handler mHandler;
    /**
     * Runs mPlayerTimer. stopPlayBack cancels it and sets it to null, and startPlayerTimer creates
     * a new one when needed.
     */
    private Timer mSecondTimer;

    /**
     * Duration in milliseconds, set in onPrepared. It is 0 before the first preparation, and
     * releasePlayerData does not clear it.
     */
    private int mDuration = 0;			
    /**
     * Buffer percentage (0 to 100) from the last onBufferingUpdate, passed on as the secondary
     * progress.
     */
    private int mBufferPercent = 0;
    /**
     * Empty until setVideoPath is called, and initPlayer returns early while it is empty.
     */
    private String realurl = "";
     
    /**
     * The player and its listeners are created at once, so getPlayMediaControl is non-null until
     * stopPlayBack.
     */
    public BaseMediaController(Context context) {
        this.mContext = context;
        mHandler = new PlayerHandler(this);
        mSecondTimer = new Timer();
    		mPlayerControl = new MediaPlayer();
        setPlayerListener();
    }
    
    public int getmVideoSzieType() {
        return mVideoSzieType;
    }

    public void setmVideoSzieType(int mVideoSzieType) {
        this.mVideoSzieType = mVideoSzieType;
    }
    
    /**
         * 务必保证视频播放器在执行 start prepare等方法时已经初始化啦。 
     */
    public void initPlayer(){
    		if(TextUtils.isEmpty(realurl)){
    			LogUtil.d(TAG, "invalid play url:"+realurl);
    			return;
    		}
    		// The player is null after stopPlayBack, so a new one is built here.
    		if(mPlayerControl == null ){
			mPlayerControl = new MediaPlayer();
		}
		//设置播放路径
		try {
				// reset returns the player to the idle state, so setDataSource is legal even when
				// a previous source was loaded.
				mPlayerControl.reset();
				mPlayerControl.setDataSource(realurl);
				mPlayerControl.setAudioStreamType(AudioManager.STREAM_MUSIC); 
				// prepareAsync returns at once, and readiness arrives later through onPrepared.
				mPlayerControl.prepareAsync();//准备播放,这个是网络的播放形式。
		} catch (IOException  e) {
			// On IOException preparation never starts, so mIsPrepared stays false and the timer
			// cannot start.
			e.printStackTrace();
		}

        // Listeners are set again because the player may have been newly created above.
        setPlayerListener();
    }
    
    private void setPlayerListener(){
    		mPlayerControl.setOnPreparedListener(this);            
    		mPlayerControl.setOnCompletionListener(this);
    		mPlayerControl.setOnInfoListener(this);
    		mPlayerControl.setOnBufferingUpdateListener(this);
    		mPlayerControl.setOnErrorListener(this);
    		mPlayerControl.setOnSeekCompleteListener(this);					
    		mPlayerControl.setOnVideoSizeChangedListener(this);				
    }
    
    /**
     * 设置播放的视频远程路径
     * @param path
     */
    protected void setVideoPath(String path) {
        LogUtil.i(TAG, "!!!!!!!当前播放的视频URL!!!!!!!" + path);
        realurl = path;        
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mIsPrepared = true;
        if(mPlayerControl != null){
            mDuration = mPlayerControl.getDuration();
        }     
    }

    public long getDuration() {
        return mDuration;
    }
    
    public void startPlayer(){
        // The timer only starts when the player reports playing and mIsPrepared is true (see
        // startPlayerTimer).
        if(mPlayerControl != null &&  !isHide()){
            mPlayerControl.start();
            isPaused = false;
            startPlayerTimer();            
        }
    }

    public void pausePlayer(){
        if(mPlayerControl != null && mPlayerControl.isPlaying()){
        		mPlayerControl.pause();
            stopPlayerTimer();
        }
    }
    
    public boolean isPlaying(){
        return mPlayerControl != null && mPlayerControl.isPlaying();
    }
    
    /**
     * 停止播放视频
     */
    public void stopPlayBack(){
        if(mPlayerControl != null){
        		// Ticks stop before the release. Afterwards getCurrPosition returns 0, because the
        		// player is null and mIsPrepared is cleared.
        		stopPlayerTimer();
        		if(mSecondTimer != null){
        			mSecondTimer.cancel();
        			mSecondTimer = null;
        		}
        		mPlayerControl.release();
            LogUtil.e(TAG, "!!!!!!!!!!!!!播放器资源释放!!!!!!!!!stopPlayBack!!!!!!!!!!!!!!!");
            mPlayerControl = null;
            releasePlayerData();
        }
    }

    /**
     * 清空播放器上一次播放所产生的相关对象值。主要是调用 onPrepared() 方法所执行的播放周期
     */
    public void releasePlayerData(){
    		// Only the prepared flag is reset. The duration and buffer percent keep their last
    		// values.
    		mIsPrepared = false;
    }
	public MediaPlayer getPlayMediaControl() {
		return mPlayerControl;
	}
    
    /**
     * 跳转到指定位置
     * @param pos
     */
    public void seekTo(int pos){
        if(mPlayerControl != null){
            mPlayerControl.seekTo(pos);
        }
    }

    protected void startPlayerTimer() {        
        if(mPlayerControl.isPlaying() && mIsPrepared){
            // The previous task is cancelled first, so two tasks never tick at once.
            stopPlayerTimer();
            if(mSecondTimer == null){
                mSecondTimer = new Timer();
            }
            // A new task is created each time, because a cancelled TimerTask cannot be scheduled
            // again. With a delay of 0 and a period of 1000 ms, it fires at once and then every
            // second.
            mPlayerTimer = new PlayerTimer(mHandler, 1);
            mSecondTimer.schedule(mPlayerTimer, 0, 1000);
            
        }
    }

    protected void stopPlayerTimer() {
        try {
            if(mPlayerTimer != null && mSecondTimer != null){
                mPlayerTimer.cancel();                    
                // purge drops the cancelled task from the timer's queue.
                mSecondTimer.purge();                
            }
        }catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    public int getCurrPosition() {
        // Before onPrepared, or after release, the position is reported as 0 instead of querying
        // the player.
        if(!mIsPrepared || mPlayerControl == null){
            return 0;
        }        
        return mPlayerControl.getCurrentPosition();
    }
    
    @Override
    public void onSeekComplete(MediaPlayer mp) {
		
	} 

    /**
     * 设置当前视频的缓冲百分比 
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
        
    }
    /**
     * 如果在播放过程中，出现播放异常。先注销当前的timer ,设为false
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "!!!!!!!!!!onError!!!!!!!!!!!!!视频播放出错了!!!!!!");
        // Marks the player unprepared and stops the progress ticks, so getCurrPosition returns 0
        // from here on.
        if(mIsPrepared){
        		mIsPrepared = false;
        		stopPlayerTimer();
        }
        if(mPlayerControl != null){
        }
        // Returning false lets MediaPlayer go on to call onCompletion.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only the buffering start and end events reach the subclass; all other info codes are
        // ignored.
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:  bufferStateChanaged(true);
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:    bufferStateChanaged(false);                  
            break;
        }
        return false;
    }
    /**
     * Called on each timer tick through PlayerHandler, and sends the cached duration, the live
     * position and the buffer percent to the subclass hook.
     */
    private void refreshPlaySeekBar(){               
        refreshPlaySeekBar(mDuration, getCurrPosition(), mBufferPercent);
    }
    
    /**
     * 需要子类实现
     * @param duration
     * @param currPos
     * @param secondsProgress
     */
    protected void refreshPlaySeekBar(int duration, int currPos, int secondsProgress){
        
    }
    /**
     * 需要子类实现
     * @param isBufferStart
     */
    protected void bufferStateChanaged(boolean isBufferStart){
        
    }
    
    /**
     * Holds the controller through a SoftReference, so queued messages do not keep it strongly
     * reachable. It uses the Looper of the thread that built the controller.
     */
    public static class PlayerHandler extends Handler{
    	private SoftReference<BaseMediaController> controllerRef = null;
    	public PlayerHandler(BaseMediaController controller){
    		controllerRef = new SoftReference<BaseMediaController>(controller);
    	}
    	@Override
    	public void handleMessage(Message msg) {
        // Message 1 is the refresh tick; it is dropped if the controller is gone.
        switch (msg.what) {
        case 1:    
            if (controllerRef != null) {
            	BaseMediaController controller = controllerRef.get();
                if (controller != null) {
                	controller.refreshPlaySeekBar();
                }
            }
        break;
        default:
            break;
        }
    	}
    }
    
    
    public boolean ismIsPrepared() {
        return mIsPrepared;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }
    public boolean isHide() {
        return isHide;
    }
    /**
     * 设置播放器是否隐藏
     * @param hide
     */
    public void setHide(boolean hide) {
        this.isHide = hide;
    }
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
	}    
    
    
}

/*
 * Declares what a video player controller offers its callers: play by id, stop, pause and state
 * queries, toggling the clock, top and bottom overlays, attaching play-state and layout listeners,
 * supplying entity data, handing out its View, and resume and release hooks.
 */
package com.calbedor.plugin.uchuang.util.play;

import android.view.View;

import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;

public interface PlayVideoPresenter {
      void play(String id);
      
      void stop();
      
      void pause();

      boolean isPlay();
      
      boolean isPause();
      
      // 隐藏或者显示时间
      void hideOrShowClock();
      
      // 隐藏或者显示底部信息
      void hideOrShowBottomContainer();
      
      // 隐藏或显示顶部
      void hideOrShowTopContainer();
      
      void setPlayListener(IPlayStateListener listener);
      
      void startPlayNoMatter234G();
      
      View obtain();
      
      void release();

      void setData(VideoPlayerEntity entity);

      void setOnLayoutListener(IOperateListener listener);
      
      void onResume();
}

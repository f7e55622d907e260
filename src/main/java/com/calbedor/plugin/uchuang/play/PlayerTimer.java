/*
 * A TimerTask that, on each run, sends its stored message code as an empty message to a Handler;
 * the Handler is held through a SoftReference, so once it is gone the run does nothing.
 */
package com.calbedor.plugin.uchuang.play;

import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.TimerTask;

/**
 * 播放器定时器
 * 
 * 
 */
public class PlayerTimer extends TimerTask {

    
    private SoftReference<Handler> handlerRef = null;
    
    public PlayerTimer( Handler handler, int iMsg )
    {
        m_iMsg = iMsg;
        handlerRef = new SoftReference<Handler>(handler);
    }
    
    @Override
    public void run() {
        
        if( null != handlerRef )
        {
            Handler handler = handlerRef.get();
            if( null != handler )
            {
                handler.sendEmptyMessage( m_iMsg );
            }
        }
    }
    
    /**
     * Message code sent on every run; the constructor sets it.
     */
    int m_iMsg = 0;
    
}

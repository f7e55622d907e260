/*
 * Polls the server on a dedicated background thread for a count of new content and broadcasts that
 * count when it is positive. initBubbleReminder must run first because it creates the
 * HandlerThread and Handler; until then launchReminder and cancelReminder do nothing.
 * launchReminder stores the lastid to send and queues message 1 after the interval. Each handled
 * message reads the latest follows, sends a request, and on success or failure queues the next
 * message 1, so polling keeps chaining until isLooped is cleared. onDestroy stops the thread and
 * releases the last servant.
 */
package com.calbedor.plugin.uchuang.servant;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.BubbleReminderEntity;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;

import java.util.List;

public class PlatformBubbleReminder {

    public static final String TAG = "PlatformBubbleReminder";
    /**
     * 5 minutes (300000 ms) between polls; the debug value below is 1 minute (60000 ms).
     */
    private final static int INTERVAL = 1000 * 60 * 5;// 循环获取数据时间间隔
    private final static int INTERVAL_DEBUG = 1000 * 60 * 1;// 循环获取数据时间间隔

    private PlatformBubbleReminderServant mServant;

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Looper mLooper;
    private boolean isLooped = false;
    /**
     * Sent as lastid on every poll; it only changes when launchReminder is called again.
     */
    private String lastid = "";//上一次的数据更新时间

    private PlatformBubbleReminder() {
    }

    private static class BubbleSingleton {
        public static PlatformBubbleReminder instance = new PlatformBubbleReminder();
    }

    public static PlatformBubbleReminder getInstance() {
        return BubbleSingleton.instance;
    }

    public void initBubbleReminder(final Context context) {
        mHandlerThread = new HandlerThread("NewPlatformThread");
        mHandlerThread.start();
        mLooper = mHandlerThread.getLooper();
        mHandler = new Handler(mLooper) {
            @Override
            public void handleMessage(Message msg) {
                // A request callback that finishes after cancelReminder still queues message 1; it
                // arrives here with isLooped false and ends the chain without a new request.
                if (isLooped) {
                    List<Long> followUinfoSeriesids = FollowDBManager.getInstance(context).getLatest20Follow();
                    // A new servant is made for each poll; only the latest one is kept for
                    // onDestroy to release.
                    mServant = new PlatformBubbleReminderServant();
                    mServant.getBubbleReminderData(lastid, followUinfoSeriesids, new ResponseListener<BubbleReminderEntity>() {
                        @Override
                        public void onReceiveData(BubbleReminderEntity result, EDataFrom from, Object arg2) {
                            LogUtil.d(TAG, "request platform reminder data success!");
                            // Only a positive count is broadcast, and the count travels as an int
                            // extra, e.g. a count of 3 gives extra 3.
                            if (result != null && result.getCount() > 0) {
                                Intent intent = new Intent("action_platform_bubble_reminder_new");
                                LogUtil.d(TAG, "request platform reminder data success! count: " + result.getCount() + " ,lastid：" + lastid);
                                intent.putExtra("action_platform_bubble_reminder_count", result.getCount());
                                context.sendBroadcast(intent);
                            }
                            if (result != null) {
                                LogUtil.d(TAG, result.toString());
                            }
                            // Removing before sending keeps at most one poll pending, so a
                            // launchReminder that ran during the request does not start a second,
                            // overlapping chain.
                            mHandler.removeMessages(1);
                            mHandler.sendEmptyMessageDelayed(1, getInterval());
                        }

                        @Override
                        public void onFailure(AHError error, Object arg1) {
                            super.onFailure(error, arg1);
                            LogUtil.e(TAG, "request bubble reminder data error :" + error);
                            mHandler.removeMessages(1);
                            mHandler.sendEmptyMessageDelayed(1, getInterval());
                        }
                    });
                }
            }
        };
    }

    private int getInterval() {
        return LogUtil.isDebug() ? INTERVAL_DEBUG : INTERVAL;
    }

    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        if (mHandlerThread != null && mHandlerThread.isAlive()) {
            mHandlerThread.quit();
        }
        RequestUtil.releaseRequest(mServant);
    }

    /**
     * 启动定时轮询
     */
    public void launchReminder(String lastTime) {
        if (mHandler != null) {
            lastid = lastTime;
            isLooped = true;
            // Clears any pending poll, so the first request comes one full interval after launch
            // rather than at once.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, getInterval());
        }
    }

    public void cancelReminder() {
        if (mHandler != null) {
            isLooped = false;
            mHandler.removeMessages(1);
        }
    }

    public boolean isLooped() {
        return isLooped;
    }
}

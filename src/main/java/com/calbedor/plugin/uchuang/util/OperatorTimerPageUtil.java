/*
 * Counts the whole seconds a page stays open and keeps each count in memory under a
 * caller-supplied timer key, so a page can resume its count later. start binds a page type to a
 * timer key, restores any saved count for that key, and posts a runnable that adds one and reposts
 * itself every second on the shared Handler. stop cancels the runnable and stores the count as an
 * OperatorPageEntity. getTotalTime and stopSaveData read that stored entity, and stopSaveData also
 * writes it to UChuangSpHelper under the given key. clear drops all state and removes the stored
 * keys from the preferences.
 */
package com.calbedor.plugin.uchuang.util;

import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.plugin.uchuang.bean.OperatorPageEntity;

import java.util.HashMap;

public class OperatorTimerPageUtil {
    public static OperatorTimerPageUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * The instance is built when getInstance first runs, and the no-argument Handler among the
         * fields binds to the Looper of that calling thread, so the first call must come from a
         * thread that has a Looper.
         */
        private static final OperatorTimerPageUtil instance = new OperatorTimerPageUtil();
    }

    /**
     * When this is false, start and stop return at once; nothing in this class changes it.
     */
    private boolean flag = true;
    private int mTimeCount = 0;// 时间计数器
    private long DELAY_MILLIS = 1000L;// 延时
    private boolean isRunning = false;
    /**
     * Each run adds one and reposts itself, so the count equals the ticks since start: started
     * from 0 and stopped after 3.5 s, the ticks at 1, 2 and 3 s give 3.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                mTimeCount++;
                isRunning = true;
                mHandler.postDelayed(this, DELAY_MILLIS);
            } catch (Exception e) {
            }
        }
    };
    private Handler mHandler = new Handler();
    private HashMap<String, OperatorPageEntity> mPageMap = new HashMap<>();
    /**
     * Maps a page type to its current timer key, while mPageMap holds the saved entity for each
     * timer key.
     */
    private HashMap<Integer, String> mTimerMap = new HashMap<>();


    private OperatorTimerPageUtil() {
    }

    /**
     * An empty key unbinds the page type: its old key is removed from the preferences and from
     * mPageMap, so a later stop saves nothing for it. A non-empty key replaces any earlier one.
     */
    private void setParams(int pageType, String keyTime) {
        if (mTimerMap == null) {
            mTimerMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(keyTime)) {
            if (mTimerMap.containsKey(pageType)) {
                String pageValue = mTimerMap.get(pageType);
                mTimerMap.remove(pageType);
                if(!TextUtils.isEmpty(pageValue)){
                    UChuangSpHelper.remove(pageValue);
                }
                // 清除page和时间戳之间的关联
                if (mPageMap != null && !TextUtils.isEmpty(pageValue)) {
                    mPageMap.remove(pageValue);
                }
            }
        } else {
            mTimerMap.put(pageType, keyTime);
        }
    }

    /**
     * Resumes from the total saved for this key, or from 0 when none is cached: start(1, "k"), a
     * stop after 3 ticks, then start(1, "k") again continues from 3.
     */
    private void setPageParams(String keyTimer) {
        if (mPageMap == null) {
            mPageMap = new HashMap<>();
        }
        OperatorPageEntity operatorPageEntity = mPageMap.get(keyTimer);
        if (EmptyUtil.isEmpty(operatorPageEntity)) {
            mTimeCount = 0;
        } else {
            mTimeCount = operatorPageEntity.getTotalTime();
        }
    }

    /**
     * Builds a fresh entity on each call and overwrites the earlier total for the key; if the page
     * type has no key, nothing is saved.
     */
    private void savePageParams(int pageType) {
        if (mTimerMap == null || mPageMap == null) {
            return;
        }
        String timeKey = mTimerMap.get(pageType);
        if (!TextUtils.isEmpty(timeKey)) {
            OperatorPageEntity operatorPageEntity = new OperatorPageEntity();
            operatorPageEntity.setPageType(pageType);
            operatorPageEntity.setTimerKey(timeKey);
            operatorPageEntity.setTotalTime(mTimeCount);
            mPageMap.put(timeKey, operatorPageEntity);
        }
    }

    /**
     * 外部调用
     *
     * @param pageType 页面类型
     * @param keyTimer sp保存的key
     */
    public void start(int pageType, String keyTimer) {
        if (!flag) {
            return;
        }
        // A timer that is already running is stopped under the current key of the new pageType
        // before rebinding, so its count is saved to that key.
        if (isRunning) {
            stop(pageType);
        }
        setParams(pageType, keyTimer);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        isRunning = true;
        setPageParams(keyTimer);
        mHandler.postDelayed(runnable, DELAY_MILLIS);
    }

    public void stop(int pageType) {
        if (!flag) {
            return;
        }
        if (!isRunning) {
            return;
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message on this Handler, not only
            // the tick.
            mHandler.removeCallbacksAndMessages(null);
        }
        savePageParams(pageType);
        isRunning = !isRunning;
    }

    /**
     * 停刷页面，直接存储所获得时间
     *
     * @param pageType
     * @param timerKey
     */
    public void stopSaveData(int pageType, String timerKey) {
        // Reads the total saved by the last stop, so ticks counted since then are not included.
        int totalTime = getTotalTime(pageType);
        UChuangSpHelper.commitString(timerKey, totalTime + "");
    }

    public int getTotalTime(int pageType) {
        int time = 0;
        if (EmptyUtil.isEmpty(mTimerMap)) {
            return time;
        }
        String timeKey = mTimerMap.get(pageType);
        if (EmptyUtil.isEmpty(timeKey)) {
            return time;
        }
        if (EmptyUtil.isEmpty(mPageMap)) {
            return time;
        }
        OperatorPageEntity operatorPageEntity = mPageMap.get(timeKey);
        if (!EmptyUtil.isEmpty(operatorPageEntity)) {
            time = operatorPageEntity.getTotalTime();
        }
        return time;
    }

    public void clear() {
        // Every stored key is removed from the preferences before the maps are emptied, because
        // the keys can only be found through mTimerMap.
        if (EmptyUtil.isNotEmpty(mTimerMap)) {
            for (String value : mTimerMap.values()) {
                if (!TextUtils.isEmpty(value)) {
                    UChuangSpHelper.remove(value);
                }
            }
        }
        if (mTimerMap != null) {
            mTimerMap.clear();
        }
        if (mPageMap != null) {
            mPageMap.clear();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        isRunning = false;
    }
}

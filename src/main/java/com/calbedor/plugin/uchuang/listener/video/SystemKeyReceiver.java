/*
 * Listens for the system broadcast that closes system dialogs and turns its reason extra into one
 * of the KeyListener codes. It forwards that code to the listener given through setKeyListener. A
 * null reason, an unknown reason or a missing listener produces no callback.
 */
package com.calbedor.plugin.uchuang.listener.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听Home、Recent Apps键功能
 *
 * @ClassName SystemKeyReceiver
 */
public class SystemKeyReceiver extends BroadcastReceiver {
    /**
     * These reason strings are compared to the extra with equals, so matching is case sensitive;
     * the recent-apps reason is accepted in both spellings.
     */
    protected final String SYSTEM_DIALOG_REASON_KEY = "reason";
    protected final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    protected final String SYSTEM_DIALOG_REASON_RECENT_APPS1 = "recentApps";
    protected final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    protected final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    protected final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    protected final String SYSTEM_DIALOG_REASON_GLOBAL = "globalactions";

    /**
     * Null until setKeyListener is called, and onReceiveKey drops events while it is null.
     */
    private KeyListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    onReceiveKey(KeyListener.KEY_HOME);
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS1.equals(reason)) {
                    //最近应用列表
                    onReceiveKey(KeyListener.KEY_RECENT_APPS);
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    //手动锁屏
                    onReceiveKey(KeyListener.KEY_LOCK);
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    //home长按
                    onReceiveKey(KeyListener.KEY_ASSIST);
                } else if (SYSTEM_DIALOG_REASON_GLOBAL.equals(reason)) {
                    //顶部下拉导航
                    onReceiveKey(KeyListener.KEY_GLOBAL);
                }
            }
        }
    }

    private void onReceiveKey(int key) {
        if(listener != null) {
            listener.onKeyReceive(key);
        }
    }

    public void setKeyListener(KeyListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the mapped keys. These int constants are the only values onReceiveKey passes,
     * and each recognised reason maps to exactly one of them.
     */
    public static interface KeyListener {
        int KEY_HOME = 0x0101;
        int KEY_RECENT_APPS = 0x0100;
        int KEY_LOCK = 0x0102;
        int KEY_ASSIST = 0x0103;
        int KEY_GLOBAL = 0x0104;

        void onKeyReceive(int key);
    }
}

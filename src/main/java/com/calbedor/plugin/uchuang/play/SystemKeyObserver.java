/*
 * Process-wide registry holding one SystemKeyReceiver per context, listening for
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcasts. registerListener creates and registers the receiver once
 * per context and afterwards only swaps its listener. unRegisterListener merely detaches the
 * listener, while release unregisters the receiver and drops its entry, so release is what pairs
 * with the first registerListener.
 */
package com.calbedor.plugin.uchuang.play;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import com.calbedor.plugin.uchuang.listener.video.SystemKeyReceiver;

public class SystemKeyObserver {

    private static SystemKeyObserver instance = null;
    /**
     * Keyed by Context.hashCode(), so repeated calls with one context share a single receiver.
     */
    private SparseArray<SystemKeyReceiver> keyReceivers=new SparseArray<>();


    public static SystemKeyObserver getInstance() {

        if (instance == null)
            instance = new SystemKeyObserver();

        return instance;
    }

    private SystemKeyObserver() {

    }


    public void registerListener(Context context, SystemKeyReceiver.KeyListener listener) {
        if (context != null && listener != null) {
            try {
                // If registerReceiver throws, the exception is printed and the map is left without
                // an entry for this context.
                SystemKeyReceiver receiver=keyReceivers.get(context.hashCode());
                 if(receiver==null){
                     receiver=new SystemKeyReceiver();
                     IntentFilter filter = new IntentFilter();
                     filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                     context.registerReceiver(receiver, filter);
                     keyReceivers.put(context.hashCode(),receiver);
                 }
                 // Runs on every call, so the newest listener replaces any earlier one for this
                 // context.
                 receiver.setKeyListener(listener);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }

    public void unRegisterListener(Context context) {
        //只移除监听，广播接收器保留到release
        if (context != null) {
            try {
                SystemKeyReceiver receiver = keyReceivers.get(context.hashCode());
                if (receiver != null) {
                    receiver.setKeyListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing when no receiver is stored; exceptions from unregisterReceiver reach the caller
     * here, unlike the other two methods.
     */
    public void release(Context context) {
        if (context != null ) {
            SystemKeyReceiver receiver = keyReceivers.get(context.hashCode());
            if (receiver != null) {
                receiver.setKeyListener(null);
                context.unregisterReceiver(receiver);
                keyReceivers.remove(context.hashCode());
            }

        }
    }

}

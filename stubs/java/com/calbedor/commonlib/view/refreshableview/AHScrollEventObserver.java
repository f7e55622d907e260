/** Stand-in for the host app's AHScrollEventObserver (com.calbedor.commonlib.view.refreshableview): delivers string messages between pages, to the listener registered under a code. */
package com.calbedor.commonlib.view.refreshableview;

import android.util.SparseArray;

public class AHScrollEventObserver {
    public static class AHEvent {
        public int sendCode;
        public String message;
    }

    /** A page on the host's scroll bus; the host asks it to lay its content out again when the outer page moves. */
    public interface ScrollEventListener {
        void handleEvent(AHEvent event);

        void refreshRootLayout();
    }

    private static final SparseArray<ScrollEventListener> sListeners = new SparseArray<>();

    public static synchronized void register(int code, ScrollEventListener listener) {
        sListeners.put(code, listener);
    }

    public static synchronized void unregister(int code) {
        sListeners.remove(code);
    }

    /** Hands event to the listener registered under code; false when there is none. */
    public static boolean notify(int code, AHEvent event) {
        ScrollEventListener listener;
        synchronized (AHScrollEventObserver.class) {
            listener = sListeners.get(code);
        }
        if (listener == null) {
            return false;
        }
        listener.handleEvent(event);
        return true;
    }
}

/**
 * Stand-in for the host app's ResponseListener (com.calbedor.net.core): a servant's result callback, called on the
 * main thread. Every method does nothing by default, so callers override only what they need.
 */
package com.calbedor.net.core;

import com.calbedor.net.error.AHError;

public abstract class ResponseListener<T> {
    /** The request was handed to the network layer (called on the thread that started it). */
    public void onStart(Object tag) {
    }

    public void onReceiveData(T data, EDataFrom from, Object tag) {
    }

    public void onFailure(AHError error, Object tag) {
    }

    /** The servant was cancelled while this request was in flight; no result follows. */
    public void onCancel(Object tag) {
    }
}

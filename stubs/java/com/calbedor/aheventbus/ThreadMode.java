/** Stand-in for the host library's ThreadMode (com.calbedor.aheventbus): the thread a @Subscribe method runs on. */
package com.calbedor.aheventbus;

public enum ThreadMode {
    /** The posting thread. */
    POSTING,
    /** The main thread (directly when posted from it). */
    MAIN,
    /** A background thread (directly when posted from one). */
    BACKGROUND,
    /** Always a separate pool thread. */
    ASYNC
}

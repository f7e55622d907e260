/*
 * Cancels a request of either servant type and ignores null, so callers can release a request that
 * was never created.
 */
package com.calbedor.plugin.uchuang.util;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHBaseServant;

public class RequestUtil {

    public static void releaseRequest(BaseServant servant) {
        if (servant != null) {
            servant.cancel();
        }
    }

    public static void releaseNewRequest(AHBaseServant servant) {
        if (servant != null) {
            servant.cancel();
        }
    }
}

/** Stand-in for the host app's ServantUtils (com.calbedor.mainlib.common.net): shows the common toast for a failed request. */
package com.calbedor.mainlib.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

public class ServantUtils {
    public static void commmonFailedTips(AHError error) {
        Context ctx = AHNetConfigs.getInstance().getContext();
        if (ctx == null || error == null) return;
        String msg;
        if (error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR || error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
            msg = "网络不给力，请稍后重试";
        } else {
            msg = TextUtils.isEmpty(error.errorMsg) || error.errorType != EErrorType.NET_BUSINESS_ERROR ? "请求失败，请稍后重试" : error.errorMsg;
        }
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}

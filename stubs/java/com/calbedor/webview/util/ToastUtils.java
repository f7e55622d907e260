/** Stand-in for the host app's ToastUtils (com.calbedor.webview.util): shows a short message as a Toast. */
package com.calbedor.webview.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

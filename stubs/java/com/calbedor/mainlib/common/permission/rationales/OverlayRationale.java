/** Stand-in for the host app's OverlayRationale (com.calbedor.mainlib.common.permission.rationales): a dialog explaining why "draw over other apps" is needed. */
package com.calbedor.mainlib.common.permission.rationales;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;

public class OverlayRationale implements Rationale<Void> {
    @Override
    public void showRationale(Context context, Void data, final RequestExecutor executor) {
        new AlertDialog.Builder(context)
                .setTitle("需要悬浮窗权限")
                .setMessage("语音播报的播放器需要显示在其他应用上层，请在设置中允许。")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}

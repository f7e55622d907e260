/** Stand-in for the host app's AHCustomOperateAlert (com.calbedor.mainlib.common.view): the activity/sign-in prompt dialog: title, text and a button that opens its link. */
package com.calbedor.mainlib.common.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.bean.SignInfo;

public class AHCustomOperateAlert {
    private static final String TAG = "AHCustomOperateAlert";
    private final Activity mActivity;
    private AHCustomDialog mDialog;

    public AHCustomOperateAlert(Activity activity) {
        mActivity = activity;
    }

    /** Shows the prompt of info (nothing for a null info or a finishing activity). */
    public void show(final SignInfo info, int sourceId, int typeId, String comeFrom) {
        if (info == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialog = new AHCustomDialog(mActivity);
        mDialog.setTitle(info.getTitle());
        mDialog.setMessage(info.getContent());
        mDialog.setCancelBtnOnClickListener("关闭", null);
        if (!TextUtils.isEmpty(info.getLinkUrl())) {
            mDialog.setOkBtnOnClickListener("去看看", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getLinkUrl())));
                    } catch (RuntimeException e) {
                        Log.w(TAG, "cannot open " + info.getLinkUrl() + ": " + e);
                    }
                }
            });
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

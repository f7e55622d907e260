/*
 * Shows custom toasts, switching any title of five or more characters to the normal toast type.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.plugin.uchuang.constant.CommonToastType;

public class CheJiaHaoCustomToast extends AHCustomToast {
    public CheJiaHaoCustomToast(Context context) {
        super(context);
    }

    /**
     * Shows the toast at once and returns null.
     */
    public AHCustomToast makeText(Context mContext, int type, String title) {
        makeTextShow(mContext,type,title);
        return null;
    }

    /*
    标题长度不少于5个字符时，改用normal类型的Toast
    */
    public static void makeTextShow(Context context, int type, String title) {
        // A null context shows nothing; title must not be null. For example, "abcde" has length 5,
        // so it becomes the normal type.
        if (context != null) {
            if (title.length() >= 5) {
                type = CommonToastType.TypeNormal.value();
            }
            AHCustomToast.makeTextShow(context, type, title);
        }
    }
}

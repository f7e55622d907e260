/** Stand-in for the host app's IF (com.calbedor.mainlib.business.third.login): the listener interfaces of the third-party (UMeng) services. */
package com.calbedor.mainlib.business.third.login;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface IF {
    /** Result of a share to a third-party platform. */
    interface UMengListener {
        void onError(int requestCode, int status, SHARE_MEDIA media);

        void onComplete(Bundle bundle, SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);
    }
}

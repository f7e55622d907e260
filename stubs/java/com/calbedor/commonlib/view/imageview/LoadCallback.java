/** Stand-in for the host app's LoadCallback (com.calbedor.commonlib.view.imageview): result of an AHPictureView load, called on the main thread. */
package com.calbedor.commonlib.view.imageview;

import android.net.Uri;
import android.view.View;

public interface LoadCallback<INFO, ANIM> {
    void onSuccess(Uri uri, View view, INFO imageInfo, ANIM animatable);

    void onFailure(Uri uri, View view, Throwable throwable);
}

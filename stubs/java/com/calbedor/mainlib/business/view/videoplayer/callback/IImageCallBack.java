/** Stand-in for the host app's IImageCallBack (com.calbedor.mainlib...videoplayer.callback): how the player and its state views load a picture into an ImageView. */
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.widget.ImageView;

public interface IImageCallBack {
    void setImageUrl(String url, ImageView imageView);
}

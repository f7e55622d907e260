/** Stand-in for the host app's ImageCallBackImpl (com.calbedor.mainlib...videoplayer.callback): loads a picture URL or file into an ImageView through AHPictureHelper. */
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageCallBackImpl implements IImageCallBack {
    /** The URL each view asked for last, so a late answer for an older URL is dropped. */
    private static final Map<ImageView, String> sRequested = new WeakHashMap<ImageView, String>();

    @Override
    public void setImageUrl(final String url, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        sRequested.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String imageUri, Bitmap loadedImage) {
                if (TextUtils.equals(url, sRequested.get(imageView))) {
                    imageView.setImageBitmap(loadedImage);
                }
            }
        });
    }
}

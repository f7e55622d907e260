/** Stand-in for the host app's BitmapLoadListener (com.calbedor.commonlib.view.imageview): callbacks of AHPictureHelper.loadBitmap, called on the main thread. */
package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;

public abstract class BitmapLoadListener {
    public void onStart(String imageUri) {
    }

    public void onSuccess(String imageUri, Bitmap loadedImage) {
    }

    public void onFailure(String imageUri, Throwable cause) {
    }
}

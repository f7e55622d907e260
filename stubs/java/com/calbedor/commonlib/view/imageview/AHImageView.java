/**
 * Stand-in for the host app's AHImageView (com.calbedor.commonlib.view.imageview): an ImageView that loads its
 * picture from a URL or a file path through AHPictureHelper, shows a plain placeholder while loading or on
 * failure, and reports the result to its callbacks on the main thread.
 */
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.miravex.autohome.common.view.image.core.DisplayImageOptions;

public class AHImageView extends ImageView {
    private String mUrl;
    private boolean mApplying;
    private float mAspectRatio;
    private Drawable mDefaultDrawable;
    private AHDisplayOptions mDisplayOptions;
    private AHRoundingParams mRoundingParams;
    private LoadCallback<ImageInfo, Animatable> mLoadCallback;
    private BitmapLoadListener mBitmapLoadListener;

    public AHImageView(Context context) {
        super(context);
    }

    public AHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        load(url);
    }

    /** Animated pictures are shown by their first frame. */
    public void setPictureGifUrl(String url, boolean autoPlay) {
        load(url);
    }

    public void setLocalImagePath(String path) {
        load(path);
    }

    public void setLocalImagePath(String path, DisplayImageOptions options) {
        load(path);
    }

    public void setDisplayOptions(AHDisplayOptions options) {
        mDisplayOptions = options;
        if (options != null) {
            if (options.getScaleType() != null) {
                setScaleType(options.getScaleType());
            }
            mRoundingParams = options.getRoundingParams();
        }
    }

    public void setRoundingParams(AHRoundingParams params) {
        mRoundingParams = params;
    }

    public void setDefaultImage(Drawable drawable) {
        mDefaultDrawable = drawable;
    }

    public void setLoadCallback(LoadCallback<ImageInfo, Animatable> callback) {
        mLoadCallback = callback;
    }

    public void setBitmapLoadListener(BitmapLoadListener listener) {
        mBitmapLoadListener = listener;
    }

    /** Width divided by height; the view measures its height from its width. */
    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (!mApplying) {
            mUrl = null; // a picture set from outside replaces any load still running
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        if (!mApplying) {
            mUrl = null;
        }
        super.setImageResource(resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() / mAspectRatio));
        }
    }

    private void load(final String url) {
        show(placeholder());
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            failed(url, new IllegalArgumentException("empty url"));
            return;
        }
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String imageUri, Bitmap loadedImage) {
                if (url.equals(mUrl)) {
                    show(mRoundingParams != null ? mRoundingParams.apply(getResources(), loadedImage) : null, loadedImage);
                    if (mBitmapLoadListener != null) {
                        mBitmapLoadListener.onSuccess(imageUri, loadedImage);
                    }
                    if (mLoadCallback != null) {
                        mLoadCallback.onSuccess(Uri.parse(url), AHImageView.this,
                                new ImageInfo(loadedImage.getWidth(), loadedImage.getHeight()), null);
                    }
                }
            }

            @Override
            public void onFailure(String imageUri, Throwable cause) {
                if (url.equals(mUrl)) {
                    failed(url, cause);
                }
            }
        });
    }

    private void failed(String url, Throwable cause) {
        show(mDisplayOptions != null ? mDisplayOptions.getFailureDrawable() : placeholder());
        if (mBitmapLoadListener != null) {
            mBitmapLoadListener.onFailure(url, cause);
        }
        if (mLoadCallback != null) {
            mLoadCallback.onFailure(url == null ? null : Uri.parse(url), this, cause);
        }
    }

    private Drawable placeholder() {
        if (mDefaultDrawable != null) {
            return mDefaultDrawable;
        }
        return mDisplayOptions != null ? mDisplayOptions.getPlaceholderDrawable()
                : new ColorDrawable(AHDisplayOptions.PLACEHOLDER_COLOR);
    }

    private void show(Drawable drawable) {
        show(drawable, null);
    }

    private void show(Drawable drawable, Bitmap bitmap) {
        String url = mUrl;
        mApplying = true;
        try {
            if (drawable != null) {
                super.setImageDrawable(drawable);
            } else {
                setImageBitmap(bitmap);
            }
        } finally {
            mApplying = false;
            mUrl = url;
        }
    }
}

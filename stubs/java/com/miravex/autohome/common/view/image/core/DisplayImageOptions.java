/** Stand-in for the host app's DisplayImageOptions (com.miravex.autohome.common.view.image.core): decode options for a local picture, built with Builder. */
package com.miravex.autohome.common.view.image.core;

import com.miravex.autohome.common.view.image.core.assist.ImageScaleType;
import com.miravex.autohome.common.view.image.core.assist.ImageSize;

public final class DisplayImageOptions {
    private final ImageScaleType mScaleType;
    private final ImageSize mImageSize;
    private final boolean mCacheInMemory;

    private DisplayImageOptions(Builder builder) {
        mScaleType = builder.mScaleType;
        mImageSize = builder.mImageSize;
        mCacheInMemory = builder.mCacheInMemory;
    }

    public ImageScaleType getImageScaleType() {
        return mScaleType;
    }

    public ImageSize getImageSize() {
        return mImageSize;
    }

    public boolean isCacheInMemory() {
        return mCacheInMemory;
    }

    public static class Builder {
        private ImageScaleType mScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private ImageSize mImageSize;
        private boolean mCacheInMemory;

        public Builder imageScaleType(ImageScaleType scaleType) {
            mScaleType = scaleType;
            return this;
        }

        public Builder imageSize(ImageSize size) {
            mImageSize = size;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            mCacheInMemory = cacheInMemory;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}

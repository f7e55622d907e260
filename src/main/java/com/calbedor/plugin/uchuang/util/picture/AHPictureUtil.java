/*
 * Loads image URLs into AHPictureView instances, either as they are or with center-crop display
 * options that round the corners, crop to a circle with an optional border, or add placeholder and
 * failure images. Each loader does nothing when the view is null or the URL is empty, and the
 * loaders that build options also do nothing when the context is null. Otherwise each one sets the
 * display options before it passes the URL to setPictureGifUrl with true. The instance methods are
 * reached through the getInstance singleton, which is created on first use; the placeholder
 * variant is static.
 */
package com.calbedor.plugin.uchuang.util.picture;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;

public class AHPictureUtil {
    static AHPictureUtil pictureUtil;

    /**
     * Checks the field before and after taking the class lock, and creates the instance only if it
     * is still null inside the lock.
     */
    public static AHPictureUtil getInstance() {
        if (pictureUtil == null) {
            synchronized (AHPictureUtil.class) {
                if (pictureUtil == null) {
                    pictureUtil = new AHPictureUtil();
                }
            }
        }
        return pictureUtil;
    }

    /**
     * Sets only the URL, builds no display options and needs no context.
     */
    public void loadPicture(String url, AHPictureView mPicture){
        if (mPicture!=null&&!TextUtils.isEmpty(url))
            mPicture.setPictureGifUrl(url, true);
    }

    /**
     * 加载图片并设置圆角和默认图
     * @param placeholder 加载图片时的默认图
     * @param failure  加载失败图
     * @param cornersRadius 圆角角度
     */
    public static void loadRoundAndPlaceHolderImage(Context context, String url, AHPictureView mPicture, int placeholder, int failure, float cornersRadius) {
        if (mPicture != null && !TextUtils.isEmpty(url) && null != context) {
            // The options come from the context's resources with CENTER_CROP, and the placeholder
            // and failure values go to the options unchanged.
            AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources(), ImageView.ScaleType.CENTER_CROP);
            options.setPlaceholderImage(placeholder);
            options.setFailureImage(failure);
            AHRoundingParams roundP = AHRoundingParams.fromCornersRadius(cornersRadius);
            options.setRoundingParams(roundP);
            mPicture.setDisplayOptions(options);
            mPicture.setPictureGifUrl(url, true);
        }
    }

    /**
     * Works like loadRoundAndPlaceHolderImage but without placeholder or failure images;
     * cornersRadius goes to AHRoundingParams.fromCornersRadius.
     */
    public void loadRoundImage(Context context, String url, AHPictureView mPicture, float cornersRadius) {
        if (mPicture!=null&&!TextUtils.isEmpty(url) && null != context) {
            AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources(), ImageView.ScaleType.CENTER_CROP);
            AHRoundingParams roundP = AHRoundingParams.fromCornersRadius(cornersRadius);
            options.setRoundingParams(roundP);
            mPicture.setDisplayOptions(options);
            mPicture.setPictureGifUrl(url, true);
        }
    }

    public void loadCircleImage(Context context, String url, AHPictureView mPicture){
        if (mPicture!=null&&!TextUtils.isEmpty(url) && null != context) {
            // Passes -1f and -1 as border width and color, which loadCircleBorderImage reads as no
            // border.
            loadCircleBorderImage(context, url, mPicture,-1f, -1);
        }
    }

    /**
     * 加载圆形图片，边框宽度和颜色都不为-1时才设置边框
     */
    public void loadCircleBorderImage(Context context, String url, AHPictureView mPicture, float borderwidth, int bordercolor) {
        if (mPicture!=null&&!TextUtils.isEmpty(url) && null != context) {
            AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources(), ImageView.ScaleType.CENTER_CROP);
            AHRoundingParams roundP = AHRoundingParams.asCircle();
            // Both values must differ from -1 for any border to be set; for example, width 2f with
            // color -1 gives a plain circle.
            if(borderwidth!=-1f&&bordercolor!=-1){
                roundP.setBorderWidth(borderwidth);
                roundP.setBorderColor(bordercolor);
            }
            options.setRoundingParams(roundP);
            mPicture.setDisplayOptions(options);
            mPicture.setPictureGifUrl(url,true);
        }
    }



}

/*
 * Loads a local image named by the "localUrl" intent extra into a crop layout. The crop frame
 * spans the screen width at a 16:9 ratio, and the image is rotated first when EXIF reports 90, 180
 * or 270 degrees. Confirming closes the album picker activities found on ActivityStack, finishes
 * this screen, crops, saves the result to the gallery and posts the saved path as a
 * VideoAlbumStatus event. Either close view logs a back click and finishes.
 */
package com.calbedor.plugin.uchuang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.busevent.VideoAlbumStatus;
import com.calbedor.plugin.uchuang.enjoycrop.EnjoyCropLayout;
import com.calbedor.plugin.uchuang.enjoycrop.core.clippath.ClipPathLayerView;
import com.calbedor.plugin.uchuang.enjoycrop.core.clippath.ClipPathSquare;
import com.calbedor.plugin.uchuang.enjoycrop.core.mask.ColorMask;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.io.FileNotFoundException;
import java.util.Stack;

/**
 * 裁剪图片Activity
 */
public class CropImageActivity extends ActivityCollector implements View.OnClickListener {

    private RelativeLayout mCropImagCloseRL;
    private EnjoyCropLayout mClipZoomImageView;
    private TextView mClipImageTV;

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_corp_image);
        initView();
        defineCropParams();
        initEvent();
        // currentIntent runs last, so the layer view and restriction are already set on the crop
        // layout before an image is given to it.
        currentIntent(getIntent());
    }

    private void initView() {
        mCropImagCloseRL = (RelativeLayout) findViewById(R.id.corp_image_close_rl);
        findViewById(R.id.corp_image_close).setOnClickListener(this);
        mClipZoomImageView = (EnjoyCropLayout) findViewById(R.id.clip_zoom_image);
        mClipImageTV = (TextView) findViewById(R.id.clip_image_tv);
    }

    private void defineCropParams() {
        int widthSp = ScreenUtils.getScreenWidth(this);
        ScreenUtils.getScreenHeight(this);
        ClipPathLayerView clipPathLayerView = new ClipPathLayerView(this);
        clipPathLayerView.setMask(ColorMask.getTranslucentMask());
        // The frame height uses integer division. For example, a 1080 px wide screen gives
        // 1080*9/16 = 9720/16 = 607 (607.5 truncated).
        clipPathLayerView.setShape(new ClipPathSquare(widthSp, (widthSp * 9 / 16)));
        mClipZoomImageView.setLayerView(clipPathLayerView);
        mClipZoomImageView.setRestrict(true);
    }

    private void initEvent() {
        mCropImagCloseRL.setOnClickListener(this);
        mClipImageTV.setOnClickListener(this);
    }

    private void currentIntent(Intent intent) {
        if (intent != null) {
            String imageLocalUrl = intent.getStringExtra("localUrl");
            // A missing or empty path leaves the crop view without an image while the activity
            // stays open.
            if(!TextUtils.isEmpty(imageLocalUrl) && mClipZoomImageView !=null) {
                //获取图片旋转角度
                int degree = 0;
                try {
                    degree = ImagesUtils.getExifOrientation(imageLocalUrl);
                    // Any other value, including 0, loads the bitmap without rotation.
                    if (degree != 90 && degree != 180 && degree != 270) {
                        // Half the screen width is passed as the size argument of
                        // ImageUtils.decodeImage.
                        Bitmap bitmap = ImageUtils.decodeImage(imageLocalUrl, ScreenUtils.getScreenWidth(this) / 2, false);
                        mClipZoomImageView.setImage(bitmap);
                    } else {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        Bitmap ImgOri = ImageUtils.decodeImage(imageLocalUrl, ScreenUtils.getScreenWidth(this) / 2, false);
                        // A rotated copy is built over the full bounds of the decoded bitmap using
                        // the rotation matrix.
                        Bitmap imageResult = AHBitmap.createBitmap(ImgOri, 0, 0, ImgOri.getWidth(), ImgOri
                                .getHeight(), matrix, true);
                        mClipZoomImageView.setImage(imageResult);
                    }
                } catch (FileNotFoundException e) {
                    // Only FileNotFoundException is handled; the activity closes without showing
                    // an image.
                    e.printStackTrace();
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.corp_image_close_rl:
            case R.id.corp_image_close:
                // Both the close container and the inner close view reach this branch.
                PVPlatformUtil.generateBackClick(24, 2);
                finish();
                break;
            case R.id.clip_image_tv:
                //新建页面关闭选择图片
                Stack<Activity> activityStacks = ActivityStack.getStack();
                if (activityStacks != null && activityStacks.size() > 0) {
                    for (int i = 0; i < activityStacks.size(); i++) {
                        Activity activity = activityStacks.get(i);
                        if (activity != null && activity instanceof PhotoAlbumDetailActivity) {
                            activity.finish();
                        }
                    }
                    for (int i = 0; i < activityStacks.size(); i++) {
                        Activity activity = activityStacks.get(i);
                        if (activity != null && activity instanceof PhotoAlbumDirectoryActivity) {
                            activity.finish();
                        }
                    }
                }
                // finish only schedules the close, so the crop view is still usable for cropping
                // and saving on the following lines.
                finish();
                Bitmap cropBitmap = mClipZoomImageView.crop();
                String cropImgPath = ImagesUtils.saveImageToGallery(this, cropBitmap);
                // Subscribers to VideoAlbumStatus receive the path that saveImageToGallery
                // returned.
                EventBus.getDefault().post(new VideoAlbumStatus(cropImgPath));
                PVPlatformUtil.generateSetCurrentCoverClick(24);
                break;
        }
    }
}

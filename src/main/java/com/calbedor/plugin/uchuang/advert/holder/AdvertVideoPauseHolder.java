/*
 * Shows an advert over a paused video, with an image, a close button and a small advert tag.
 * initView must run first: it caches the image view, wires the close button and styles the tag.
 * After that, switchScreen resizes the image between its windowed and full-screen sizes, and
 * getImgView loads the image. Before initView runs, both methods do nothing to the image because
 * vAdvertImg is still null.
 */
package com.calbedor.plugin.uchuang.advert.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;
import com.calbedor.plugin.uchuang.R;

public class AdvertVideoPauseHolder extends AdvertItemLayoutBaseHolder {

    /**
     * Set only in initView. It stays null until then.
     */
    private AHPictureView vAdvertImg;
    /**
     * Read at click time, so setCloseListener can be called before or after initView. While it is
     * null, tapping close does nothing.
     */
    private View.OnClickListener mCloseListener;

    public AdvertVideoPauseHolder(Context context) {
        super(context);
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        mCloseListener = closeListener;
    }

    /**
     * The existing layout params are changed in place. The size is 200×150 dp in full screen and
     * 140×105 dp otherwise, a 4:3 ratio in both cases. The cast assumes the image sits in a
     * FrameLayout.
     */
    public void switchScreen(boolean isFullScreen) {
        if (vAdvertImg != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vAdvertImg.getLayoutParams();
            if (lp != null) {
                lp.width = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), isFullScreen?200:140);
                lp.height = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(),isFullScreen?150: 105);
            }
        }
    }

    protected Integer getLayoutID() {
        return R.layout.advert_video_pause_content_layout;
    }

    @Override
    public void initView() {
        super.initView();
        vAdvertImg = findView(R.id.aiv_video_advert);
        AHPictureView vAdvertClose = findView(R.id.aiv_video_advert_close);
        // The close button forwards clicks to whatever listener is set at that moment instead of
        // capturing one now.
        vAdvertClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
        TagView vAdvertTag = findView(R.id.tv_advert_tag);
        vAdvertTag.setBackgroundResource(R.drawable.advert_common_label);
        vAdvertTag.setTextColor(vAdvertTag.getContext().getResources().getColor(R.color.color09_alpha_50));
        // The tag is styled in code at 9sp and centred, with the background and half-alpha colour
        // overriding the TagView defaults.
        vAdvertTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
        vAdvertTag.setIncludeFontPadding(false);//禁止在行的上方和下方添加额外的空间
        vAdvertTag.setGravity(Gravity.CENTER);
        vAdvertTag.setText("广告");
    }

    protected View getImgView(AdvertCommonPartBean advertImgBean) {

        // This reuses the view cached in initView instead of looking it up again.
        if (vAdvertImg != null && advertImgBean != null) {
            vAdvertImg.setPictureGifUrl(advertImgBean.src, true);
        }
        return vAdvertImg;
    }
}

/*
 * Wraps a pause-time advert in a hidden FrameLayout, with the advert view centered inside it, and
 * shows it only once both its data and its picture are ready. Callers attach the root to a
 * container and feed data through setAdvertData, which starts a picture preload, then call
 * showAdvert. Until the preload succeeds for the current bean, showAdvert does nothing. The
 * holder's close button and hideAdvert only hide the root, which stays attached.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.plugin.uchuang.advert.holder.AdvertVideoPauseHolder;

/**
 * <p>文件描述：视频暂停广告封装类<p>
 *
 * 处理视频暂停广告UI，Holder及其他逻辑处理
 *
 */
public class VideoPauseAdvertWrapper
{
    private static final String TAG = VideoPauseAdvertWrapper.class.getSimpleName();

    private FrameLayout vRoot;
    private AdvertView vAdvertView;
    private AdvertVideoPauseHolder mVideoPauseHolder;

    private AdvertItemBean advertItemBean;
    /**
     * Set only by a successful preload whose src still matches the current bean, so a non-empty
     * value means the current picture is ready.
     */
    private String advertPicUrl;

    public VideoPauseAdvertWrapper(Context context)
    {
        vRoot = new FrameLayout(context);
        // Starts hidden so attaching to a parent shows nothing until showAdvert passes its checks.
        vRoot.setVisibility(View.GONE);

        vAdvertView = new AdvertView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        vRoot.addView(vAdvertView, params);

        mVideoPauseHolder = new AdvertVideoPauseHolder(context);
        mVideoPauseHolder.setCloseListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideAdvert();
            }
        });
        vAdvertView.setViewHolder(mVideoPauseHolder);
        vAdvertView.setForceVisibleOnAxisZ(true);
        vAdvertView.setVisibleStatisticsTag("视频暂停广告");
        vAdvertView.setContentView();
    }

    /**
     * 将广告视图添加到对应的ViewGroup上
     *
     * @param parent
     */
    public void attachToParent(ViewGroup parent)
    {
        if (vRoot == null || parent == null)
        {
            return;
        }

        // A view can have only one parent, and addView throws if it already has one, so it is
        // first removed from any previous container; calling again with the same parent just
        // re-adds it.
        if (vRoot.getParent() != null)
        {
            ViewGroup preParent = (ViewGroup) vRoot.getParent();
            preParent.removeView(vRoot);
        }

        parent.addView(vRoot);
    }

    /**
     * 将广告视图从父容器上移除
     */
    public void detachFromParent()
    {
        if (vRoot == null || vRoot.getParent() == null)
        {
            return;
        }

        ViewGroup preParent = (ViewGroup) vRoot.getParent();
        preParent.removeView(vRoot);
    }

    /**
     * 显示广告
     */
    public void showAdvert()
    {
        // Needs both the bean and a loaded picture URL, so a call made right after setAdvertData,
        // before the download finishes, returns silently and has to be repeated later.
        if(vRoot == null || vAdvertView == null || advertItemBean == null || TextUtils.isEmpty(advertPicUrl))
        {
            return;
        }

        vRoot.setVisibility(View.VISIBLE);
        vAdvertView.setPVData(advertItemBean, 0);
    }

    /**
     * 直接隐藏广告
     */
    public void hideAdvert()
    {
        if(vRoot == null)
        {
            return;
        }

        vRoot.setVisibility(View.GONE);
    }

    /**
     * 设置视频暂停广告数据
     *
     * @param advertData
     */
    public void setAdvertData(AdvertItemBean advertData)
    {
        // Invalid data clears both fields, which blocks showAdvert, but the advert view keeps the
        // data it was last given.
        if(vAdvertView == null || advertData == null || advertData.addata == null
                || advertData.addata.img == null)
        {
            advertPicUrl = null;
            advertItemBean = null;
            
            return;
        }

        this.advertItemBean = advertData;
        vAdvertView.setViewData(advertData);
        
        // Example: with picture A loaded, new data with src A keeps advertPicUrl and skips the
        // download, while src B clears it and starts a new load, so showAdvert waits until B
        // arrives.
        if(TextUtils.isEmpty(advertPicUrl) || !advertPicUrl.equals(advertData.addata.img.src))
        {
            advertPicUrl = null;
            preDownloadAdvertPic(advertData.addata.img.src);
        }
    }
    
    /**
     * 切换全屏/非全屏显示
     * @param isFullScreen
     */
    public void switchScreen(boolean isFullScreen)
    {
        if(mVideoPauseHolder != null)
        {
            mVideoPauseHolder.switchScreen(isFullScreen);
        }
    }

    private void preDownloadAdvertPic(final String src)
    {
        if(!TextUtils.isEmpty(src))
        {
            AHPictureHelper.getInstance().loadBitmap(src, new BitmapLoadListener()
            {
                @Override
                public void onSuccess(String imageUri, Bitmap loadedImage)
                {
                    // Drops stale downloads: if the data was replaced or cleared before this load
                    // finished, the src no longer matches. The stored value is the URI the loader
                    // reports.
                    if(advertItemBean != null && advertItemBean.addata != null && advertItemBean.addata.img != null
                            && src.equals(advertItemBean.addata.img.src))
                    {
                        advertPicUrl = imageUri;
                    }
                }

                @Override
                public void onFailure(String imageUri, Throwable c)
                {

                }
            });
        }
    }
}

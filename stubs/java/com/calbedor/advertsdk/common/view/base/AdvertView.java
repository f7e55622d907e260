/** Stand-in for the ad SDK's AdvertView (com.calbedor.advertsdk.common.view.base): the frame an ad is shown in, through its AdvertItemLayoutBaseHolder; the exposure report is sent when it is shown. */
package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;

public class AdvertView extends FrameLayout {
    private AdvertItemLayoutBaseHolder mHolder;
    private AdvertItemBean mPvData;
    private boolean mPvSent;
    private boolean mForceVisibleOnAxisZ;
    private String mStatisticsTag;

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHolder(AdvertItemLayoutBaseHolder holder) {
        mHolder = holder;
    }

    /** Puts the holder's layout in this frame. */
    public void setContentView() {
        if (mHolder == null) {
            return;
        }
        View root = mHolder.getRootView();
        if (root.getParent() != this) {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            removeAllViews();
            addView(root);
        }
    }

    /** Shows advert and reports its exposure. */
    public void bindData(AdvertItemBean advert) {
        setViewData(advert);
        setPVData(advert, 0);
    }

    /** Shows advert without a report. */
    public void setViewData(AdvertItemBean advert) {
        setContentView();
        if (mHolder != null) {
            mHolder.bindData(advert, 0);
        }
    }

    /** The ad whose exposure is reported once this view is on screen. */
    public void setPVData(AdvertItemBean advert, int position) {
        mPvData = advert;
        mPvSent = false;
        if (isAttachedToWindow()) {
            sendPv();
        }
    }

    public void setForceVisibleOnAxisZ(boolean force) {
        mForceVisibleOnAxisZ = force;
    }

    public void setVisibleStatisticsTag(String tag) {
        mStatisticsTag = tag;
    }

    public void removeVisibleStatistics() {
        mPvData = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sendPv();
    }

    private void sendPv() {
        if (mPvData != null && mPvData.addata != null && !mPvSent) {
            mPvSent = true;
            AdvertReporter.sendReportOnce(mPvData.pvurls);
        }
    }
}

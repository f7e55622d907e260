/**
 * Stand-in for the ad SDK's AdvertItemLayoutBaseHolder (com.calbedor.advertsdk.common.view.base): the view of one ad. A
 * subclass names its layout (getLayoutID) and fills each part (picture, title, extra picture, background, add-info);
 * bindData hands it the parts of an ad, and a click on the ad goes to onClickView.
 */
package com.calbedor.advertsdk.common.view.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public abstract class AdvertItemLayoutBaseHolder {
    private static final String TAG = "AdvertItemHolder";
    protected Context mContext;
    protected View mRootView;
    protected AdvertItemBean mAdvertItemBean;

    public AdvertItemLayoutBaseHolder(Context context) {
        mContext = context;
    }

    /** Inflates the layout (an empty frame without one). */
    public void initView() {
        Integer layoutId = getLayoutID();
        mRootView = layoutId != null ? LayoutInflater.from(mContext).inflate(layoutId, null) : new FrameLayout(mContext);
    }

    public View getRootView() {
        if (mRootView == null) {
            initView();
        }
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected Integer getLayoutID() {
        return null;
    }

    /** Fills the parts of advert; position is its place in a list. */
    public void bindData(AdvertItemBean advert, int position) {
        getRootView();
        mAdvertItemBean = advert;
        final AdvertItemBean.AdData data = advert == null ? null : advert.addata;
        if (data == null) {
            return;
        }
        getImgView(data.img);
        getTitleView(data.title);
        getImgExtView(data.imgext);
        getBackgroundView(data.background);
        setAddInfoView(data.addinfo);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView(v, data.img != null ? data.img : data.title, false);
            }
        });
    }

    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        return null;
    }

    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        return null;
    }

    protected View getImgExtView(AdvertCommonPartBean advertImgExtBean) {
        return null;
    }

    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return null;
    }

    protected void setAddInfoView(AdvertAddInfoBean addInfoBean) {
    }

    /** Opens the clicked part's link. */
    protected void onClickView(View view, AdvertCommonPartBean advert, boolean isNeedTopParam) {
        Log.d(TAG, "click ad " + (mAdvertItemBean == null ? "" : mAdvertItemBean.areaid));
        if (advert != null && !TextUtils.isEmpty(advert.link) && mContext instanceof Activity) {
            AdvertAHSchemaParser.clickAction((Activity) mContext, advert.link);
        }
    }
}

/*
 * Shows a banner advert image inside the layout returned by getLayoutID. The image view gets a
 * fixed aspect ratio of 2.0 and loads the advert's src URL. initView and onClickView only pass
 * through to the base holder.
 */
package com.calbedor.plugin.uchuang.advert.holder;

import android.content.Context;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;

public class AdvertFocusImgInnerHolder extends AdvertItemLayoutBaseHolder
{

	public AdvertFocusImgInnerHolder(Context context)
	{
		super(context);
	}
	
	@Override
	public void initView()
	{
		super.initView();
	}

	protected View getImgView(AdvertCommonPartBean advertImgBean)
	{
		// Null checks let the method return without loading when the view is not found or there is
		// no image bean.
		AHPictureView imageview = findView(R.id.chejiahao_banner_iv);
		if(imageview != null && advertImgBean != null){
			imageview.setAspectRatio(2.0f);
			imageview.setPictureGifUrl(advertImgBean.src, true);
		}
		
		return imageview;
	}
	
	protected Integer getLayoutID()
	{
		return R.layout.view_chejiahao_banner;
	}
	
	@Override
	protected void onClickView(View view, AdvertCommonPartBean advert, boolean isNeedTopParam)
	{
		super.onClickView(view, advert, isNeedTopParam);
	}

}

/*
 * Shows a picture advert in the video advert layout by loading the image bean's src into the
 * video_advert view. The view keeps the size set by its layout, because no aspect ratio or layout
 * params are applied here.
 */
package com.calbedor.plugin.uchuang.advert.holder;

import android.content.Context;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;

public class AdvertPicVideoPatchHolder extends AdvertItemLayoutBaseHolder
{
	private static final String TAG = AdvertPicVideoPatchHolder.class.getSimpleName();
	
	public AdvertPicVideoPatchHolder(Context context)
	{
		super(context);
		// Sets mContext again to the same context that was passed to super.
		this.mContext = context;
	}
	
	@Override
	public void initView()
	{
		super.initView();
	}
	
	protected Integer getLayoutID()
	{
		return R.layout.view_chejiahao_video_advert;
	}
	
	protected View getImgView(AdvertCommonPartBean advertImgBean)
	{
		AHPictureView vImageView = findView(R.id.video_advert);
		if(vImageView != null && advertImgBean != null){
			vImageView.setPictureGifUrl(advertImgBean.src, true);
		}
		
		return vImageView;
	}

}

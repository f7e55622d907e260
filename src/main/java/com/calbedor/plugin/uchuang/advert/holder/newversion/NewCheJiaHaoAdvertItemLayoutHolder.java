/*
 * Binds one advert into a fixed card layout by overriding the base holder's hooks. getTitleView
 * writes the title text but returns null. getImgExtView sizes the picture from the screen width,
 * loads it with rounded corners and returns it. setAddInfoView shows the source label only when a
 * name is present. getBackgroundView returns the card container.
 */
package com.calbedor.plugin.uchuang.advert.holder.newversion;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

/**
 * 车家号聚合页，广告补坑
 */
public class NewCheJiaHaoAdvertItemLayoutHolder extends AdvertItemLayoutBaseHolder{
	/**
	 * Used as a divisor: the picture is one third of the screen width that remains after 46dp is
	 * taken off.
	 */
	private static final int ITEM_SPACE = 3;
	public NewCheJiaHaoAdvertItemLayoutHolder(Context context){
		super(context);
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.new_platform_advert_layout;
	}
	
	@Override
	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		TextView textView=(TextView)findView(R.id.advert_content_tv);
		if(textView!=null){
			// A null bean or an empty src clears the text, so the view does not keep text set
			// earlier.
			if(advertTitleBean!=null&&!TextUtils.isEmpty(advertTitleBean.src)){
				textView.setText( advertTitleBean.src);
			}else{
				textView.setText("");
			}
		}
		// The text is written straight into the layout, so this hook returns no separate view.
		return null;
	}
	
	@Override
	protected View getImgExtView(AdvertCommonPartBean advertImgExtBean) {
		AHPictureView imgView=(AHPictureView)findView(R.id.advert_content_img);
		int screenWidth=ScreenUtils.getScreenWidth(mContext);
		int space=ScreenUtils.dip2px(mContext, 46);
		// Worked example: a 1080px screen where 46dp is 138px gives (1080 - 138) / 3 = 314px wide,
		// and 314 * 3 / 4 = 235px high after integer division.
		int width = (screenWidth - space) / ITEM_SPACE;
		int height = width * 3 / 4;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The size is applied before the null check, so the image keeps its 4:3 box even when
		// there is no picture.
		imgView.setLayoutParams(lp);
		if(advertImgExtBean!=null){
			AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources(),ImageView.ScaleType.CENTER_CROP);
			AHRoundingParams roundingParams = AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext,4));
			options.setRoundingParams(roundingParams);
			imgView.setDisplayOptions(options);
			imgView.setPictureGifUrl(advertImgExtBean.src,true);
		}else{
			// With no bean an empty URL is loaded, so a picture bound earlier does not stay on
			// screen.
			imgView.setPictureGifUrl("",true);
		}
		return imgView;
	}
	
	@Override
	protected void setAddInfoView(AdvertAddInfoBean addInfoBean) {
		TextView advertDsp=(TextView)findView(R.id.advert_dsp);
		// With a null bean the label keeps whatever visibility and text it already had.
		if(addInfoBean!=null){
			if(!TextUtils.isEmpty(addInfoBean.dspname)){
				advertDsp.setVisibility(View.VISIBLE);
				advertDsp.setText(addInfoBean.dspname);
			}else{
				advertDsp.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		View view=findView(R.id.platform_card_content);
		return view;
	}
}

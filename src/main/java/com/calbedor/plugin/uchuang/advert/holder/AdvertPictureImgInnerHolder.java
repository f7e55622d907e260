/*
 * Shows a picture advert whose image spans the screen width at a 16:9 ratio, with a text line
 * taken from the title bean. getImgView shows a default logo first and then loads the URL.
 * getTitleView fills the text view or clears it.
 */
package com.calbedor.plugin.uchuang.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

public class AdvertPictureImgInnerHolder extends AdvertItemLayoutBaseHolder
{

	public AdvertPictureImgInnerHolder(Context context)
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
		AHPictureView imageview = findView(R.id.chejiahao_picture_iv);
		if(imageview != null && advertImgBean != null){
			// The default logo fills the view until the URL load replaces it.
			imageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
			int widthPixels = ScreenUtils.getScreenWidth(mContext);
			// Height is the width scaled by 9/16 with integer division. For example, 1080 px wide
			// gives 9720 / 16 = 607 px tall.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthPixels, widthPixels*9/16);
			// The 15dp margins on each side and the centre rule assume the image's parent is a
			// RelativeLayout.
			lp.setMargins(ScreenUtils.dip2px(mContext, 15), 0, ScreenUtils.dip2px(mContext, 15), 0);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageview.setLayoutParams(lp);
			imageview.setPictureGifUrl(advertImgBean.src, true);
		}
		
		return imageview;
	}
	
	protected View getTitleView(AdvertCommonPartBean advertTitleBean)
	{
		TextView textView = findView(R.id.chejiahao_picture_tv);
		if(textView != null){
			if(advertTitleBean != null && !TextUtils.isEmpty(advertTitleBean.src)){
				textView.setText(advertTitleBean.src);
			}
			else {
				// The text is cleared when the title is missing, so a reused holder does not show
				// the previous text.
				textView.setText("");
			}
		}
		// The title text view is filled above, but null is returned.
		return null;
	}

	
	protected Integer getLayoutID()
	{
		return R.layout.view_chejiahao_picture;
	}

}

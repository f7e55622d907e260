/*
 * Binds a card's title and one lead image into a long-text layout that setCustomView swaps into
 * the inherited content container. bindData sizes the image full width at 16:9 with a 12dp top
 * margin, loads the first thumbnail, and shows the title only when it is non-empty. bindData reads
 * the content field, so setCustomView must run first.
 */
package com.calbedor.plugin.uchuang.view.cardview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.util.DensityUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

public class LongTextCardViewHolder extends PlatformCardViewHolder {

	private View content;
	
	public LongTextCardViewHolder(Context context) {
		super(context);
	}

	@Override
	public Integer getLayoutID() {
		return super.getLayoutID();
	}

	@SuppressLint("NewApi")
	@Override
	protected void setCustomView() {
		super.setCustomView();
		// The container is emptied first, so only this layout remains in it.
		mContentView.removeAllViews();
		content = View
				.inflate(mContext, R.layout.platform_card_longtext_content_layout, null);
		mContentView.addView(content);
	}

	public void bindData(Object... data) {
		super.bindData(data);
		PlatformCardEntity item = (PlatformCardEntity) data[0];
		TextView tvTitle = (TextView) content.findViewById(R.id.platform_card_title_tv);
		LinearLayout.LayoutParams params;
		AHImageView imgContent = (AHImageView) content.findViewById(R.id.platform_card_img);

		// Only the height uses this width; for example, 1020 usable pixels give a height of 573.
		int imgWidth = ScreenUtils.getScreenWidth(mContext)
				- content.getPaddingLeft() - content.getPaddingRight();
		int imgHeight = (imgWidth * 9) / 16;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
		int top = DensityUtil.dip2px(mContext, 12);
		params.setMargins(0, top, 0, 0);
		imgContent.setLayoutParams(params);
		// Clearing the bitmap stops a reused holder from showing the previous card's image while
		// the new one loads.
		imgContent.setImageBitmap(null);
		// The thumbnail list must be non-null here; an empty list sets an empty URL instead of
		// leaving the old one in place.
		if(item.getThumbnailpics().size()>0){
			imgContent.setImageUrl(item.getThumbnailpics().get(0));
		}else {
			imgContent.setImageUrl("");
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			tvTitle.setText(item.getTitle());
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
	}

}

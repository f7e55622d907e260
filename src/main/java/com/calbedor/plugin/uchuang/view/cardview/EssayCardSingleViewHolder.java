/*
 * Binds a card entity into a layout with a single image and a text block. setCustomView replaces
 * the children of the inherited content container with an inflated layout. bindData then sizes the
 * image to full width at 16:9, limits the description to five lines, and picks the picture source.
 * When there is no publish id it loads the first thumbnail as a URL. When there is one it loads
 * the first thumbnail as a local file and asks for user info, which fills the inherited name and
 * avatar views when it arrives. bindData reads the content field, so setCustomView must run first.
 */
package com.calbedor.plugin.uchuang.view.cardview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.servant.FetchVUserInfoServant;
import com.calbedor.plugin.uchuang.util.DensityUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class EssayCardSingleViewHolder  extends PlatformCardViewHolder {

	/**
	 * Holds the one local-file image entity built for items with a publish id; cleared at the
	 * start of that branch so it never carries an earlier card's picture.
	 */
	private ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>(1);// 1图的图片list
	private View content;
	private int sourceFrom;
	
	public EssayCardSingleViewHolder(Context context) {
		super(context);
	}

	@Override
	public Integer getLayoutID(){
		return super.getLayoutID();
	}

	@SuppressLint("NewApi")
	@Override
	protected void setCustomView() {
		super.setCustomView();
		mContentView.removeAllViews();
		// Children are removed first, so the container holds only this layout even if it already
		// had views or setCustomView runs again.
		content=View.inflate(mContext,R.layout.platform_card_single_content_layout , null);
		content.setBackgroundColor(mBgColor01);
		mContentView.addView(content);
	}
	
	public void bindData(Object... data) {
		super.bindData(data);
		// data[0] must be a PlatformCardEntity and data[1] an Integer; a wrong type throws
		// ClassCastException and fewer than two arguments throws ArrayIndexOutOfBoundsException.
		PlatformCardEntity item = (PlatformCardEntity) data[0];
		TextView tvContent = (TextView)content.findViewById(R.id.platform_card_content_tv);
		LinearLayout.LayoutParams params;
		AHImageView imgContent =(AHImageView)content.findViewById(R.id.platform_card_img);
		
		// The width serves only to derive the height, since the params use MATCH_PARENT. Example:
		// screen 1080 with paddings 30 and 30 gives 1020, so the height is 1020*9/16 = 573 after
		// integer division.
		int imgWidth = ScreenUtils.getScreenWidth(mContext) - content.getPaddingLeft()
				- content.getPaddingRight();
		int imgHeight = (imgWidth * 9) / 16;
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
		int top = DensityUtil.dip2px(mContext, 12);
		params.setMargins(0, top, 0, 0);
		imgContent.setLayoutParams(params);
		
		sourceFrom = (Integer) data[1];
		// 收起正文
		tvContent.setMaxLines(5);
		tvContent.setEllipsize(TextUtils.TruncateAt.END);
		
		List<String> pics = item.getThumbnailpics();
		// An empty publish id selects the remote-thumbnail path; any non-empty id selects the
		// local-file path with the user lookup.
		if (TextUtils.isEmpty(item.getPublishId())) {
			if (pics != null && pics.size() > 0) {
				imgContent.setVisibility(View.VISIBLE);// 显示image
				List<String> indexDetails = item.getIndexdetail();
				ArrayList<ImageEntity> imageEntities = new ArrayList<ImageEntity>();
				if (indexDetails != null && indexDetails.size() > 0) {
					for (int i = 0; i < indexDetails.size(); i++) {
						ImageEntity imageEntity = new ImageEntity();
						imageEntity.setSmallPic(indexDetails.get(i));
						// Each entity carries the news id cast to int and the description as its
						// title.
						imageEntity.setId((int) item.getNewsid());
						imageEntity.setImgTitle(item.getDescription());
						imageEntities.add(imageEntity);
					}
				}

				initPicView(imgContent, pics.get(0),  imageEntities,item.getSeriesids());
			} else {// 无图片
				imgContent.setVisibility(View.GONE);
			}

		} else { // 用户动态
			imageList.clear();
			// The request answers through the listener; name and avatar are written only when a
			// non-null entity comes back.
			setVUserIcon();
			if (pics != null && pics.size() > 0) {
				String picPath=pics.get(0);
				String picUrl="file://"+picPath;
				// The bitmap is cleared before the new URL, so a reused holder does not keep
				// showing the previous card's picture while the new one loads.
				imgContent.setImageBitmap(null);
				imgContent.setImageUrl(picUrl);
				imgContent.setVisibility(View.VISIBLE);// 显示image
				ImageEntity entity=new ImageEntity();
				entity.setSmallPic(picUrl);
				imageList.add(entity);
			} else {
				imgContent.setVisibility(View.GONE);
			}
		}
		// A whitespace-only description passes isEmpty, so after trim it shows as empty but
		// visible text.
		if (!TextUtils.isEmpty(item.getDescription())) {
			tvContent.setText(item.getDescription().trim());// 内容
			tvContent.setVisibility(View.VISIBLE);
		} else {// 内容为空
			tvContent.setVisibility(View.GONE);
		}
	}
	
	private void initPicView(AHImageView image, String picurl,
			 ArrayList<ImageEntity> picList,final String seriesIds) {
		// Only picurl is used to load the image; it is the first thumbnail.
		image.setImageBitmap(null);
		image.setImageUrl(picurl);
	}
	
	// 设置v车友头像和用户名
	private void setVUserIcon() {
		FetchVUserInfoServant servant = new FetchVUserInfoServant();
		servant.getVUser(new ResponseListener<VUserInfoEntity>() {

			@Override
			public void onReceiveData(VUserInfoEntity vUserInfoEntity,
					EDataFrom arg1, Object arg2) {
				if (vUserInfoEntity != null) {
					EssayCardSingleViewHolder.this.tvName
							.setText(vUserInfoEntity.getUserName());
					EssayCardSingleViewHolder.this.ivheader.setImageUrl(vUserInfoEntity.getUserPic());
				}
			}

		});
	}
}

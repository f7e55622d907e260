/*
 * Binds a card entity into a text block above a fixed grid of three picture cells. setCustomView
 * inflates the content layout once, creates three cells, each one third of the usable width at
 * 16:9, keeps them in mItemViews by index, and appends the layout to the platform_card_content
 * frame. bindData sets the collapsed description and calls generatePicsView. That method sets the
 * grid and count badge visibility and fills up to three cells: from remote URLs when the item has
 * no publish id, or from local file paths plus a user-info lookup when it has one. Click handlers
 * open a picture viewer with the cell's one-based position, sourceFrom and a picture list.
 */
package com.calbedor.plugin.uchuang.view.cardview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.servant.FetchVUserInfoServant;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.miravex.autohome.common.view.image.core.DisplayImageOptions;
import com.miravex.autohome.common.view.image.core.assist.ImageScaleType;
import com.miravex.autohome.common.view.image.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class EssayCardViewHolder extends PlatformCardViewHolder {

	/**
	 * The number of cells built in setCustomView and walked on each bind.
	 */
	private static final int COLUMN_COUNT = 3;
	/**
	 * Caps how many thumbnails are shown and is the threshold above which the total-count badge
	 * appears.
	 */
	private static final int MAX_COUNT = 3;

	private GridLayout gridImg;
	/**
	 * Maps cell index 0..2 to its view; filled once in setCustomView and reused by every bind.
	 */
	private SparseArray<ViewGroup> mItemViews;
	private TextView mImgTotalTV;
	/**
	 * Filled in cell order by initRecommendPicView and cleared at the start of each local-file
	 * bind; handlers read it at click time, so they see its contents as of the latest bind.
	 */
	private ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>(COLUMN_COUNT);// 3图的图片list
	private int sourceFrom;

	public EssayCardViewHolder(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	@Override
	protected void setCustomView() {
		super.setCustomView();
		mItemViews = new SparseArray<ViewGroup>(COLUMN_COUNT);
		// 注意存在父viewgroup------FrameLayout android:id="@+id/platform_card_content"
		ViewGroup mContentView = (FrameLayout) findView(R.id.platform_card_content);
		View content = View.inflate(mContext,
				R.layout.platform_card_content_layout, null);
		gridImg = (GridLayout) content
				.findViewById(R.id.platform_card_content_grid);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			ViewGroup viewGroup = (ViewGroup) View.inflate(mContext,
					R.layout.platform_card_pic_item, null);
			int screenWidth = ScreenUtils.getScreenWidth(mContext);
			// Example: screen 1080, grid paddings 15 and 15, and a cell left padding of 6 give
			// (1080-30+6)/3 = 352, so the height is 352*9/16 = 198.
			int width = (screenWidth - gridImg.getPaddingLeft()
					- gridImg.getPaddingRight() + viewGroup.getPaddingLeft()) / 3;
			int height = (width * 9) / 16;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width, height);
			viewGroup.setLayoutParams(layoutParams);
			gridImg.addView(viewGroup);
			mItemViews.put(i, viewGroup);
		}
		mImgTotalTV = (TextView) content.findViewById(R.id.img_total_tv);
		content.setBackgroundColor(mBgColor01);
		mContentView.addView(content);
	}

	public void bindData(Object... data) {
		super.bindData(data);
		TextView tvContent = (TextView) findView(R.id.platform_card_content_tv);
		PlatformCardEntity item = (PlatformCardEntity) data[0];
		// Kept in a field because the click handlers read it when tapped, not when registered.
		sourceFrom = (Integer) data[1];
		// 收起正文
		tvContent.setMaxLines(5);
		tvContent.setEllipsize(TextUtils.TruncateAt.END);
		// A null item leaves the description and grid as the previous bind left them, apart from
		// the line limit.
		if (item != null) {
			if (!TextUtils.isEmpty(item.getDescription())) {
				tvContent.setText(item.getDescription().trim());// 内容
				tvContent.setVisibility(View.VISIBLE);
			} else {// 内容为空
				tvContent.setVisibility(View.GONE);
			}
			generatePicsView(item);
		}
	}

	/**
	 * 生成图片列表
	 */
	private void generatePicsView(PlatformCardEntity item) {
		List<String> thumbnailList = item.getThumbnailpics();
		// A null list hides only the grid; the badge keeps its previous visibility.
		if (thumbnailList == null) {
			gridImg.setVisibility(View.GONE);// 无图
		} else {
			int size = thumbnailList.size();
			if (TextUtils.isEmpty(item.getPublishId())) {
				if (size > 0) {
					gridImg.setVisibility(View.VISIBLE);// 有图

					// Traced: a size of 1 or 2 hides both the grid and the badge; exactly 3 shows
					// the grid without the badge; 5 shows the grid, badge text "5", and the first
					// three cells.
					if (size > MAX_COUNT) {
						mImgTotalTV.setVisibility(View.VISIBLE);
						mImgTotalTV.setText(size + "");
					} else {
						if (size != MAX_COUNT) {
							gridImg.setVisibility(View.GONE);
						}
						mImgTotalTV.setVisibility(View.GONE);
					}

					// The clamp keeps the cell loop from filling more than three cells.
					if (size > MAX_COUNT) {
						size = MAX_COUNT;
					}

					int videoNum = 0;
					for (int i = 0; i < COLUMN_COUNT; i++) {
						ViewGroup itemView = mItemViews.get(i);
						AHImageView image = (AHImageView) itemView
								.findViewById(R.id.card_img);
						if (i < size) {
							itemView.setVisibility(View.VISIBLE);
							image.setImageBitmap(null);
							// The entity list is rebuilt for each shown cell, so every cell's
							// handler holds its own list with the same contents.
							List<String> indexDetails = item.getIndexdetail();
							ArrayList<ImageEntity> imageEntities = new ArrayList<ImageEntity>();
							if (indexDetails != null && indexDetails.size() > 0) {
								for (int j = 0; j < indexDetails.size(); j++) {
									ImageEntity imageEntity = new ImageEntity();
									imageEntity.setSmallPic(indexDetails.get(j));
									imageEntity.setId((int) item.getNewsid());
									imageEntity.setImgTitle(item
											.getDescription());
									imageEntities.add(imageEntity);
								}
							}
							// videoNum stays 0, so the index passed is i; the handler shows it
							// one-based.
							initPicView(itemView, image,
									thumbnailList.get(i),imageEntities,i - videoNum, item.getSeriesids());
						} else {
							itemView.setVisibility(View.GONE);
						}
					}
				} else {// 无图片
					gridImg.setVisibility(View.GONE);
					mImgTotalTV.setVisibility(View.GONE);
				}

			} else { // 用户动态
				// Cleared before the cells are filled, so the list holds only this item's
				// pictures.
				imageList.clear();
				setVUserIcon();// 设置v车友头像和用户名
				if (size > 0) {
					gridImg.setVisibility(View.VISIBLE);// 有图
					if (size > MAX_COUNT) {
						mImgTotalTV.setVisibility(View.VISIBLE);
						mImgTotalTV.setText(size + "");
					} else {
						if (size != MAX_COUNT) {
							gridImg.setVisibility(View.GONE);
						}
						mImgTotalTV.setVisibility(View.GONE);
					}

					if (size > MAX_COUNT) {
						size = MAX_COUNT;
					}

					for (int i = 0; i < COLUMN_COUNT; i++) {
						ViewGroup itemView = mItemViews.get(i);
						AHImageView image = (AHImageView) itemView
								.findViewById(R.id.card_img);
						if (i < size) {
							itemView.setVisibility(View.VISIBLE);
							initRecommendPicView(itemView, image, thumbnailList.get(i), (int) item.getNewsid(),i);
						} else {
							itemView.setVisibility(View.GONE);
						}
					}
				} else {// 无图片
					gridImg.setVisibility(View.GONE);// 无图
					mImgTotalTV.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Loads a local path, downsampled by powers of two toward the view's current size and cached
	 * in memory. It then registers a handler that opens the viewer with imageList and the given
	 * newsId, and appends the picture as a file URI.
	 */
	private void initRecommendPicView(ViewGroup itemView, AHImageView image, final String picurl, final int newsId,final int index){
		if (itemView != null) {
			image.setImageBitmap(null);
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
			builder.imageSize(new ImageSize(image.getWidth(), image.getHeight()));
			builder.cacheInMemory(true);
			image.setLocalImagePath(picurl,builder.build());
			image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	int poisition=index+1;
                	// Example: a tap on the third cell (index 2) passes "3"; this call passes 1 in
                	// the slot where initPicView passes 0.
                	SchemaInvokeUtil.gotoReadPicMode(mContext, imageList, "", String.valueOf(poisition),newsId, "",sourceFrom,1, 0);
                }
			});
			// The entity is appended per call, so imageList order matches cell order, index 0
			// first.
			ImageEntity entity=new ImageEntity();
			entity.setSmallPic("file://"+picurl);
			imageList.add(entity);
		}
	}
	
	private void initPicView(ViewGroup itemView, AHImageView image,
			final String picurl, final ArrayList<ImageEntity> picList, final int index,final String seriesIds) {
		if (itemView != null) {
			image.setImageBitmap(null);
			image.setImageUrl(picurl);
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int poisition=index+1;
					// With no index details the tap does nothing; otherwise the id comes from the
					// first entity, and every entity has the same id.
					if (picList.isEmpty()) {
						return;
					}
					SchemaInvokeUtil.gotoReadPicMode(mContext, picList, "", String.valueOf(poisition),picList.get(0).getId(), seriesIds,sourceFrom,0, 0);
				}
			});
		}
	}

	// 设置v车友头像和用户名
	private void setVUserIcon() {
		// The request answers through the listener; name and avatar are set only for a non-null
		// entity.
		FetchVUserInfoServant servant = new FetchVUserInfoServant();
		servant.getVUser(new ResponseListener<VUserInfoEntity>() {

			@Override
			public void onReceiveData(VUserInfoEntity vUserInfoEntity,
					EDataFrom arg1, Object arg2) {
				if (vUserInfoEntity != null) {
					EssayCardViewHolder.this.tvName.setText(vUserInfoEntity
							.getUserName());
					EssayCardViewHolder.this.ivheader.setImageUrl(vUserInfoEntity.getUserPic());
				}
			}
		});
	}
}

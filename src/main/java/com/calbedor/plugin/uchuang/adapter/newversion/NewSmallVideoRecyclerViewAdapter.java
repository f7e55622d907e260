/*
 * Binds a list of short videos to a RecyclerView and appends one trailing "more" tile after them.
 * setData copies the videos from a SmallVideoInfoEntity, along with the more-scheme, video type
 * and topic id. getItemCount and getItemViewType place the footer at the position just past the
 * last video, and onBindViewHolder sends each holder to the content or footer binder. Tile clicks
 * open a scheme through SchemaInvokeUtil and report through PVHomeUtil, using the type and topic
 * id stored by setData.
 */
package com.calbedor.plugin.uchuang.adapter.newversion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoContentEntitiy;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoInfoEntity;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.picture.AHPictureUtil;

import java.util.ArrayList;
import java.util.List;

/***
 *  汽车号 小视频适配器
 */
public class NewSmallVideoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Holds the videos from the last non-null setData; it is cleared and refilled rather than
	 * replaced, so the adapter always keeps the same list object.
	 */
	private List<SmallVideoContentEntitiy> mDatas = new ArrayList<>();
	private Context mContext;
	private final static int ITEM_CONTENT = 1;
	private final static int ITEM_FOOT = 2;
	/**
	 * Outer margin in pixels (20dp), with mItemCenterSpace as the gap between tiles (3dp); both
	 * stay zero until setData runs.
	 */
	private int mItemSpace;
	private int mItemCenterSpace;
	/**
	 * Number of footer tiles added after the videos; with four videos the adapter reports five
	 * items, and position 4 is the footer.
	 */
	private int mFootCount = 1;
	private String mMoreScheme;// 更多scheme
	private String mSmallVideoType;
	private String mTopicId;// 主题Id

	public NewSmallVideoRecyclerViewAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null argument is ignored, so the previous content stays; otherwise the list, the spacing
	 * and the values used for click and show reporting are all replaced before the full refresh.
	 */
	public void setData(SmallVideoInfoEntity smallVideoInfoEntity) {
		if (smallVideoInfoEntity != null) {
			mDatas.clear();
			mDatas.addAll(smallVideoInfoEntity.getSmallvideolist());
			mItemSpace = ScreenUtils.dip2px(mContext, 20);
			mItemCenterSpace = ScreenUtils.dip2px(mContext, 3);
			mMoreScheme = smallVideoInfoEntity.getScheme();
			mSmallVideoType = smallVideoInfoEntity.getSmallvideotype();
			mTopicId = smallVideoInfoEntity.getTopicid();
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// The holder is left null for any view type other than the two constants, but
		// getItemViewType only returns those two.
		RecyclerView.ViewHolder holder = null;
		View view = null;
		if (viewType == ITEM_CONTENT) {
			view = LayoutInflater.from(mContext).inflate(R.layout.new_layout_small_video_item, viewGroup, false);
			holder = new MyViewHolder(view);
		} else if (viewType == ITEM_FOOT) {
			view = LayoutInflater.from(mContext).inflate(R.layout.new_layout_small_video_foot_item, viewGroup, false);
			holder = new FooterViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Nothing is bound while the list is empty; getItemCount also returns zero then, so no
		// footer appears.
		if (EmptyUtil.isEmpty(mDatas)) {
			return;
		}
		if (holder instanceof MyViewHolder) {
			setContentViewHolder((MyViewHolder) holder, position);
		} else if (holder instanceof FooterViewHolder) {
			setFooterViewHolder(((FooterViewHolder) holder));
		}
	}

	/**
	 * 内容数据
	 */
	private void setContentViewHolder(final MyViewHolder holder, final int position) {
		final SmallVideoContentEntitiy smallVideoModule = mDatas.get(position);
		if (EmptyUtil.isEmpty(smallVideoModule)) {
			return;
		}
		// The thumbnail URL is stored as the view's tag, and the rounded image with 4dp corners is
		// loaded only when that URL is non-empty.
		holder.mIvSmallVideoBg.setTag(smallVideoModule.getThumbnailpic());
		if (EmptyUtil.isNotEmpty(smallVideoModule.getThumbnailpic()) && smallVideoModule.getThumbnailpic().equals(holder.mIvSmallVideoBg.getTag())) {
			AHPictureUtil.getInstance().loadRoundImage(mContext, smallVideoModule.getThumbnailpic(), holder.mIvSmallVideoBg, ScreenUtils.dpToPxInt(mContext, 4));
		}
		// Every tile is a fixed 140×224 dp with 20dp top and bottom margins; the first video gets
		// the 20dp outer left margin and later ones a 3dp gap, while the footer supplies the 20dp
		// right edge.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(mContext, 140), ScreenUtils.dip2px(mContext, 224));
		if (position == getItemCount() - 1) {
			lp.setMargins(mItemCenterSpace, mItemSpace, mItemSpace, mItemSpace);
		} else if (position == 0) {
			lp.setMargins(mItemSpace, mItemSpace, 0, mItemSpace);
		} else {
			lp.setMargins(mItemCenterSpace, mItemSpace, 0, mItemSpace);
		}
		holder.mRlSmallVideo.setLayoutParams(lp);
		// Falls back to the default avatar when there is no user picture, so a recycled holder
		// does not keep another user's avatar.
		if (!TextUtils.isEmpty(smallVideoModule.getUserpic())) {
			AHPictureUtil.getInstance().loadCircleImage(mContext, smallVideoModule.getUserpic(), holder.mIvSmallVideoAvatar);
		} else {
			holder.mIvSmallVideoAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
		}
		holder.mTvSmallVideoTitle.setText(smallVideoModule.getTitle());
		// The play count and its triangle icon are hidden together when the count is empty or the
		// literal "0"; both are set visible again otherwise because holders are reused.
		if (TextUtils.isEmpty(smallVideoModule.getPlaycount()) || "0".equals(smallVideoModule.getPlaycount())) {
			holder.mTvSmallVideoPlayNum.setVisibility(View.GONE);
			holder.mIvSmallVideoTriangle.setVisibility(View.GONE);
		} else {
			holder.mTvSmallVideoPlayNum.setVisibility(View.VISIBLE);
			holder.mTvSmallVideoPlayNum.setText(smallVideoModule.getPlaycount());
			holder.mIvSmallVideoTriangle.setVisibility(View.VISIBLE);
		}
		holder.mTvSmallVideoName.setText(smallVideoModule.getUsername());
		// Opens the video's own scheme and reports the click with the list type, the video id and
		// the topic id.
		holder.mRlSmallVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SchemaInvokeUtil.invokeGeneralSchema(mContext, smallVideoModule.getScheme());
				PVHomeUtil.pvCheJiaHaoSmallVideoClick(mSmallVideoType, smallVideoModule.getVideoid(), mTopicId);
			}
		});
		// The show event is reported on every bind, so a tile scrolled away and back is reported
		// again.
		PVHomeUtil.pvCheJiaHaoSmallVideoShow(mSmallVideoType, smallVideoModule.getVideoid(), mTopicId);
	}

	/**
	 * 底部更多数据
	 */
	private void setFooterViewHolder(FooterViewHolder footerHolder) {
		// The footer is the same size as a video tile, with a 3dp gap on the left and the 20dp
		// outer margin on the right that closes the row.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(mContext, 140), ScreenUtils.dip2px(mContext, 224));
		lp.setMargins(mItemCenterSpace, mItemSpace, mItemSpace, mItemSpace);
		footerHolder.mRlSmallVideo.setLayoutParams(lp);
		footerHolder.mRlSmallVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer reports the more-click with button type 3.
				jumpMore(3);
			}
		});
	}

	/**
	 * Opens the more-scheme and sends the more-click report only when the click is not a rapid
	 * repeat (per ClickUtil) and the scheme is non-empty; the caller chooses buttontype.
	 */
	public void jumpMore(int buttontype) {
		if (!ClickUtil.isFastDoubleClick() && !TextUtils.isEmpty(mMoreScheme)) {
			SchemaInvokeUtil.invokeGeneralSchema(mContext, mMoreScheme);
			PVHomeUtil.pvCheJiaHaoSmallVideoMoreClick(mSmallVideoType, buttontype, mTopicId);
		}
	}

	@Override
	public int getItemCount() {
		// The footer count is added only when at least one video is present.
		return EmptyUtil.isEmpty(mDatas) ? 0 : mDatas.size() + mFootCount;
	}

	@Override
	public int getItemViewType(int position) {
		// Any position at or past the video count is the footer; with three videos, position 3
		// gives ITEM_FOOT.
		if (mFootCount != 0 && mDatas != null && position >= mDatas.size()) {
			//脚部
			return ITEM_FOOT;
		}
		return ITEM_CONTENT;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		private RelativeLayout mRlSmallVideo;
		private AHPictureView mIvSmallVideoBg;
		private TextView mTvSmallVideoTitle;
		private AHPictureView mIvSmallVideoAvatar;
		private TextView mTvSmallVideoName;
		private TextView mTvSmallVideoPlayNum;
		private ImageView mIvSmallVideoTriangle;

		public MyViewHolder(View itemView) {
			super(itemView);
			mRlSmallVideo = (RelativeLayout) itemView.findViewById(R.id.rl_small_video);
			mIvSmallVideoBg = (AHPictureView) itemView.findViewById(R.id.iv_small_video);
			mTvSmallVideoTitle = (TextView) itemView.findViewById(R.id.tv_small_video_title);
			mIvSmallVideoAvatar = (AHPictureView) itemView.findViewById(R.id.iv_small_video_avatar);
			mTvSmallVideoName = (TextView) itemView.findViewById(R.id.tv_small_video_name);
			mTvSmallVideoPlayNum = (TextView) itemView.findViewById(R.id.tv_small_video_playnum);
			mIvSmallVideoTriangle = (ImageView) itemView.findViewById(R.id.iv_small_video_triangle);
		}
	}

	/**
	 * The footer holder only needs the container so it can be sized and given the more-click.
	 */
	class FooterViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout mRlSmallVideo;

		public FooterViewHolder(View itemView) {
			super(itemView);
			mRlSmallVideo = (RelativeLayout) itemView.findViewById(R.id.rl_small_video);
		}
	}
}

/*
 * Shows a horizontal card holding a scrolling row of small videos. getViewHolder builds one
 * SmallVideoCardViewHolder on first use, keeps it in the view's tag and returns that same holder
 * on every later call. The holder's constructor creates the adapter once, attaches it to the
 * RecyclerView and wires the header's "more" view to the adapter. setCardData then fills the
 * adapter and sets the card title.
 */
package com.calbedor.plugin.uchuang.view.cardview.newversion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.plugin.uchuang.adapter.newversion.NewSmallVideoRecyclerViewAdapter;
import com.calbedor.plugin.uchuang.bean.PlatformExpandCardEntity;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoInfoEntity;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

public class NewSmallVideoCardView extends BaseHorizontalCardView implements ICardViewHolder_V2<NewSmallVideoCardView.SmallVideoCardViewHolder> {
    public NewSmallVideoCardView(Context context) {
        super(context);
    }

    public NewSmallVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSmallVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SmallVideoCardViewHolder getViewHolder() {
        // The holder is cached in the view tag, so a reused card keeps its adapter and click
        // listener instead of building new ones. Any other object stored with setTag on this view
        // would make this cast throw ClassCastException.
        SmallVideoCardViewHolder vh = (SmallVideoCardViewHolder) getTag();
        if (vh == null) {
            vh = new SmallVideoCardViewHolder(this);
            vh.setupViewHolder();
            setTag(vh);
        }
        return vh;
    }

    public class SmallVideoCardViewHolder extends BaseHorizontalCardViewHolder {

        private NewSmallVideoRecyclerViewAdapter mSmallVideoAdapter;

        public SmallVideoCardViewHolder(View itemView) {
            super(itemView);
            mLine.setVisibility(VISIBLE);
            // The listener reads the adapter field when the click happens, not when it is
            // registered, so it always uses the adapter the holder holds at that moment.
            mNavigationCardView.getMoreView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSmallVideoAdapter != null) {
                        mSmallVideoAdapter.jumpMore(2);
                    }
                }
            });
            mSmallVideoAdapter = new NewSmallVideoRecyclerViewAdapter(mContext);
            mRecyclerView.setAdapter(mSmallVideoAdapter);
        }


        @Override
        protected void setupViewHolder() {
        }

        /**
         * When the entity, its small-video info or that info's video list is empty, nothing
         * changes, and the card keeps its previous items and title. The title is set only together
         * with new adapter data, so the two never come from different entities.
         */
        public void setCardData(PlatformExpandCardEntity platformExpandCardEntity) {
            if (mSmallVideoAdapter != null && EmptyUtil.isNotEmpty(platformExpandCardEntity)) {
                SmallVideoInfoEntity smallVideoInfoEntity = platformExpandCardEntity.getSmallVideoInfoEntity();
                if (EmptyUtil.isNotEmpty(smallVideoInfoEntity) && EmptyUtil.isNotEmpty(smallVideoInfoEntity.getSmallvideolist())) {
                    mSmallVideoAdapter.setData(smallVideoInfoEntity);
                    setCardTitle(smallVideoInfoEntity.getSmallvideoname());
                }
            }
        }
    }
}

/*
 * Shows a horizontal card holding a row of topic items. As in the small-video card, the holder is
 * created lazily, cached in the view tag and reused. setCardData passes the entity's topic info,
 * source id and pv id to setThematicData. setThematicData stores the "more" schema, fills the
 * adapter only while the list is idle, and sets the title. A click on the header's "more" view
 * opens the stored schema and records a page-view click event.
 */
package com.calbedor.plugin.uchuang.view.cardview.newversion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.plugin.uchuang.adapter.newversion.NewThematicRecyclerViewAdapter;
import com.calbedor.plugin.uchuang.bean.PlatformExpandCardEntity;
import com.calbedor.plugin.uchuang.bean.ThematicInfoEntity;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;

public class NewThematicCardView extends BaseHorizontalCardView implements ICardViewHolder_V2<NewThematicCardView.ThematicCardViewHolder> {

    public NewThematicCardView(Context context) {
        super(context);
    }

    public NewThematicCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public NewThematicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public ThematicCardViewHolder getViewHolder() {
        ThematicCardViewHolder vh = (ThematicCardViewHolder) getTag();
        if (vh == null) {
            vh = new ThematicCardViewHolder(this);
            vh.setupViewHolder();
            setTag(vh);
        }
        return vh;
    }

    public class ThematicCardViewHolder extends BaseHorizontalCardViewHolder {
        private NewThematicRecyclerViewAdapter mThematicAdapter;
        /**
         * Holds the schema from the last accepted topic data. It is null until setThematicData
         * accepts a non-empty topic list, and until then the "more" click does nothing.
         */
        private String mMoreSchema;

        public ThematicCardViewHolder(View itemView) {
            super(itemView);
            mLine.setVisibility(VISIBLE);
            mNavigationCardView.getMoreView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is ignored when ClickUtil reports a fast double click or when no
                    // schema has been stored. The PV event is logged only after the schema has
                    // been invoked.
                    if (!ClickUtil.isFastDoubleClick() && EmptyUtil.isNotEmpty(mMoreSchema)) {
                        SchemaInvokeUtil.invokeGeneralSchema(mContext, mMoreSchema);
                        PVPlatformUtil.generateThematicMoreClick(57);
                    }
                }
            });
            mThematicAdapter = new NewThematicRecyclerViewAdapter(mContext);
            mRecyclerView.setAdapter(mThematicAdapter);
        }

        @Override
        protected void setupViewHolder() {
        }

        public void setCardData(PlatformExpandCardEntity platformExpandCardEntity) {
            if (mThematicAdapter != null && EmptyUtil.isNotEmpty(platformExpandCardEntity)) {
                setThematicData(platformExpandCardEntity.getThematicInfoEntity(), platformExpandCardEntity.getSourceid(), platformExpandCardEntity.getPvid());
            }
        }

        /**
         * Nothing happens unless the adapter exists, the topic info is non-empty and its topic
         * list is non-empty. In that case the schema and the title are always updated, but the
         * list items may not be.
         */
        public void setThematicData(ThematicInfoEntity thematicInfoEntity, int sourceId, String pvId) {
            if (mThematicAdapter != null && EmptyUtil.isNotEmpty(thematicInfoEntity) && EmptyUtil.isNotEmpty(thematicInfoEntity.getTopiclist())) {
                mMoreSchema = thematicInfoEntity.getSchema();

                // 0: list is idle
                if (mRecyclerView.getScrollState() == 0 && !mRecyclerView.isComputingLayout()) {
                    // When the list is scrolling or in the middle of a layout pass, this call
                    // skips the adapter update. The title and "more" schema still switch to the
                    // new entity. The items pick up the new data only on a later call made while
                    // the list is idle.
                    mThematicAdapter.setData(thematicInfoEntity.getTopiclist(), thematicInfoEntity.getIndex(), sourceId, pvId);
                }
                setCardTitle(thematicInfoEntity.getTopicname());
            }
        }
    }

}

/*
 * Shows thematic cards, each a title and a rounded thumbnail, and opens a card's schema when it is
 * clicked. setData stores the cards together with this row's list position, source id and pv id,
 * which are passed to click reporting. onBindViewHolder reads the card at the position, sets its
 * width and margins by its place in the list, and attaches the click handler.
 */
package com.calbedor.plugin.uchuang.adapter.newversion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ThematicModule;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.picture.AHPictureUtil;

import java.util.ArrayList;
import java.util.List;

public class NewThematicRecyclerViewAdapter extends RecyclerView.Adapter<NewThematicRecyclerViewAdapter.MyViewHolder> {

    /**
     * After setData this holds the caller's list reference itself rather than a copy.
     */
    private List<ThematicModule> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * This row's position within its enclosing list, passed unchanged to the click report, as are
     * mPvId and sourceId.
     */
    private int mListPositon;
    private String mPvId;
    private int sourceId;
    public NewThematicRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list and all reporting values, then refreshes every card.
     */
    public void setData(List<ThematicModule> datas,int listPoistion,int sourceId,String pvId) {
        mDatas = datas;
        mListPositon = listPoistion;
        this.sourceId = sourceId;
        mPvId = pvId;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_layout_thematic_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        if (EmptyUtil.isEmpty(mDatas)) {
            return;
        }
        final ThematicModule thematicModule = mDatas.get(position);
        if (EmptyUtil.isEmpty(thematicModule)) {
            return;
        }
        myViewHolder.mTvThematic.setText(thematicModule.getTitle());
        // The thumbnail URL is stored as the view's tag, and the rounded image with 4dp corners is
        // loaded only when that URL is non-empty.
        myViewHolder.mAHThematic.setTag(thematicModule.getThumbnailpic());
        if (EmptyUtil.isNotEmpty(thematicModule.getThumbnailpic()) && thematicModule.getThumbnailpic().equals(myViewHolder.mAHThematic.getTag())) {
            AHPictureUtil.getInstance().loadRoundImage(mContext, thematicModule.getThumbnailpic(), myViewHolder.mAHThematic, ScreenUtils.dpToPxInt(mContext, 4));
        }
        // The outer margin is 20dp and the gap between cards 8dp; each card is 160dp wide and
        // wraps its content in height.
        int itemSpace = ScreenUtils.dip2px(mContext,20);
        int itemCenterSpace = ScreenUtils.dip2px(mContext,8);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(mContext,160), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The last-item check runs first, so a list with a single card takes the last-item
        // margins: 8dp left and 20dp right.
        if (position == mDatas.size() - 1) {
            lp.setMargins(itemCenterSpace, itemSpace, itemSpace, itemSpace);
        } else if (position == 0) {
            lp.setMargins(itemSpace, itemSpace, 0, itemSpace);
        } else {
            lp.setMargins(itemCenterSpace, itemSpace, 0, itemSpace);
        }
        myViewHolder.mRlThematic.setLayoutParams(lp);
        myViewHolder.mRlThematic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The schema opens only when the card and its schema are non-empty, but the click
                // is always reported, with media type and news id parsed from strings and the
                // fixed value 57.
                if (EmptyUtil.isNotEmpty(thematicModule)&&EmptyUtil.isNotEmpty(thematicModule.getSchema())) {
                    SchemaInvokeUtil.invokeGeneralSchema(mContext, thematicModule.getSchema());
                }
                PVHomeUtil.generateItemPVClick(Integer.parseInt(thematicModule.getMediatype()), Long.parseLong(thematicModule.getNewsid()), mListPositon, 57, sourceId, mPvId);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count equals the list size; this adapter has no footer.
        return EmptyUtil.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlThematic;
        private AHPictureView mAHThematic;
        private TextView mTvThematic;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRlThematic = (RelativeLayout) itemView.findViewById(R.id.rl_thematic);
            mAHThematic = (AHPictureView) itemView.findViewById(R.id.iv_thematic);
            mTvThematic = (TextView) itemView.findViewById(R.id.tv_thematic);

        }
    }
}

/*
 * Binds a list item whose media type is 6 to a user head card. Tapping a user opens that user's
 * info page and posts a click event, and tapping the card's title opens VUserListActivity and
 * posts a second event. The users shown come from the list passed to setHotData: each entry's
 * index is matched against the adapter position. setHotData must therefore run before convert.
 */
package com.calbedor.plugin.uchuang.adapter.delegate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.UserHeadCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardData;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.VUserListActivity;
import com.calbedor.plugin.uchuang.base.adapter.ItemViewDelegate;
import com.calbedor.plugin.uchuang.base.adapter.ViewHolder;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.UserHeadCardEntityWithIndex;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

import java.util.List;

/**
 * 功能描述： 详情V用户
 */
public class VUserDelegate implements ItemViewDelegate<PlatformCardEntity> {

    private Activity mContext;
    /**
     * Held by reference, not copied, and the whole list is scanned on every convert, so entries
     * the caller adds later are seen on the next bind.
     */
    private List<UserHeadCardEntityWithIndex> mHotEntitys;

    public VUserDelegate(Activity context) {
        mContext = context;
    }

    public void setHotData(List<UserHeadCardEntityWithIndex> hotvEntitys) {
        mHotEntitys = hotvEntitys;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.platform_card_allv_layout;
    }

    @Override
    public boolean isForViewType(PlatformCardEntity item, int position) {
        // Only media type 6 selects this delegate, and a null item is rejected before the type is
        // read.
        return item != null && item.getMediatype() == 6;
    }

    @Override
    public void convert(ViewHolder holder, PlatformCardEntity cardEntity, final int position) {
        UserHeadCardView userHeadCardView = holder.getView(R.id.platform_card_allv_item);
        UserHeadCardView.UserHeadCardViewHolder headCardViewHolder = userHeadCardView.getViewHolder();
        // Both listeners are set again on every bind, so a reused view only fires the handlers
        // from its latest bind.
        headCardViewHolder.setOnClickListener(new UserHeadCardView.HeadViewOnClickListener() {
            @Override
            public void onClick(int position, UserHeadCardData item) {
                SchemaInvokeUtil.gotoPlatformUserInfo(mContext, String.valueOf(item.getUserId()));
                // The card reports a 0-based position and the event gets it 1-based, so the first
                // user is sent as 1.
                generateBigVItemClick(position + 1, item.getUserId());
            }
        });
        headCardViewHolder.getTitleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VUserListActivity.class);
                mContext.startActivity(intent);
                generateAllBigVClick();
            }
        });

        for (UserHeadCardEntityWithIndex item : mHotEntitys) {
            // Entries with an empty user list are skipped, which leaves the card's current data
            // untouched. If several entries share an index, the last one in the list wins.
            if (position == item.getIndex() && item.getUserHeadCardDatas().size() > 0) {
                headCardViewHolder.setUsersData(item);
            }
        }
    }

    private void generateBigVItemClick(int position, String authorId) {
        UChuangUmsParam params = new UChuangUmsParam();
        params.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("position", String.valueOf(position), 2);
        params.put("userid2", authorId, 3);
        UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser_hot", params);
    }


    private void generateAllBigVClick() {
        UChuangUmsParam params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser_hotall", params);
    }
}

/*
 * Renders rows of card type 12300 with a NewRecommendAttentionCardView. It feeds the view the
 * author list held here and relays its focus clicks to an outside listener. Only the most recently
 * bound card view is kept, so hide and show act on that view and do nothing before the first bind.
 */
package com.calbedor.plugin.uchuang.adapter.delegate.newversion;

import android.view.View;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.base.adapter.ItemViewDelegate;
import com.calbedor.plugin.uchuang.base.adapter.ViewHolder;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;
import com.calbedor.plugin.uchuang.view.cardview.newversion.NewRecommendAttentionCardView;

import java.util.List;

public class NewRecommendAttentionDelegate implements ItemViewDelegate<PlatformCardEntity>, NewRecommendAttentionCardView.OnIsFocusClickListener {
    /**
     * Assigned by reference and handed to the view holder on each bind, so setAuthorsData should
     * be called before the row binds.
     */
    private List<AuthorModule> mAuthorEntitys;
    private NewRecommendAttentionCardView mRecommendAttentionCardView;
    private OnIsFocusClickListener mOnIsFocusClickListener;

    public void setAuthorsData(List<AuthorModule> authorEntitys) {
        mAuthorEntitys = authorEntitys;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.new_view_recommend_attention_delegate;
    }

    @Override
    public boolean isForViewType(PlatformCardEntity platformCardEntity, int position) {
        return platformCardEntity != null && platformCardEntity.getCardType() == 12300;
    }

    @Override
    public void convert(ViewHolder holder, PlatformCardEntity cardEntity, int position) {
        mRecommendAttentionCardView = (NewRecommendAttentionCardView) holder.getView(R.id.new_view_recommend_attention_cardview);
        NewRecommendAttentionCardView.RecommendAttentionCardViewHolder recommendAttentionCardViewHolder = mRecommendAttentionCardView.getViewHolder();
        // If the card view has no holder, neither the authors nor the click listener are set for
        // this bind.
        if (recommendAttentionCardViewHolder != null) {
            recommendAttentionCardViewHolder.setAuthorsData(mAuthorEntitys);
            recommendAttentionCardViewHolder.setOnIsFocusClickListener(this);
        }
    }

    @Override
    public void onIsFocusClick(View view, int position) {
        // Clicks are dropped when no outside listener is registered.
        if (mOnIsFocusClickListener != null) {
            mOnIsFocusClickListener.onIsFocusClick(view, position);
        }
    }

    public List<AuthorModule> getUserHeadCardEntity() {
        return mAuthorEntitys;
    }

    public void setOnIsFocusClickListener(OnIsFocusClickListener onIsFocusClickListener) {
        this.mOnIsFocusClickListener = onIsFocusClickListener;
    }

    public interface OnIsFocusClickListener {
        void onIsFocusClick(View view, int position);
    }

    /**
     * Affects only the view from the latest convert call. Other bound rows of this type, if any,
     * keep their visibility.
     */
    public void hideRecommendAttentionCardView() {
        if (mRecommendAttentionCardView != null) {
            mRecommendAttentionCardView.setVisibility(View.GONE);
        }
    }

    public void showRecommendAttentionCardView() {
        if (mRecommendAttentionCardView != null) {
            // Visibility is written only when it actually changes.
            if (mRecommendAttentionCardView.getVisibility() != View.VISIBLE) {
                mRecommendAttentionCardView.setVisibility(View.VISIBLE);
            }
        }
    }
}

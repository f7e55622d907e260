/*
 * Binds list rows whose content is a single card view, for lists that contain a horizontally
 * scrolling part. isForViewType rejects null items and passes the item's card type to the
 * subclass's justSelfType. convert creates the card view once per holder through
 * createCardViewHolder and keeps it in the holder's tag. On every bind, convert passes that card
 * and the row data to setHorizontalData.
 */
package com.calbedor.plugin.uchuang.base.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;

/**
 * 如果在ListView中含有水平滑动的部分，则实现此类即可
 * <p/>
 */
public abstract class HorizontalItemViewDelegate implements ItemViewDelegate<PlatformCardEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_cardview_root;
    }

    /**
     * 数据类型与新增类型不能一致
     *
     * @param item
     * @param position
     * @return
     */
    @Override
    public boolean isForViewType(PlatformCardEntity item, int position) {
        if (null == item) {
            return false;
        }
        int cardtype = item.getCardType();
        return justSelfType(cardtype);
    }


    protected abstract boolean justSelfType(int cardtype);


    @Override
    public void convert(ViewHolder holder, PlatformCardEntity platformCardEntity, int position) {
        if (null == holder) {
            return;
        }
        // The cast requires the holder's convert view to be a FrameLayout.
        FrameLayout rootView = (FrameLayout) holder.getConvertView();
        Object object = holder.getTag();
        BaseCardView cardView = null;
        // A reused holder already carries its card view in the tag, so no view is rebuilt on
        // rebinding.
        if (object instanceof BaseCardView) {
            cardView = (BaseCardView) object;
        } else {
            cardView = createCardViewHolder(holder.getContext());
            rootView.removeAllViews();
            // Old views are removed before the null check, so a null card leaves the row empty and
            // untagged, and the next bind tries to create it again.
            if (cardView == null) {
                return;
            }
            rootView.addView(cardView);
            holder.setTag(cardView);
        }

        setHorizontalData(cardView, platformCardEntity);
    }

    protected abstract BaseCardView createCardViewHolder(Context mContext);

    protected abstract void setHorizontalData(BaseCardView cardView, PlatformCardEntity data);
}

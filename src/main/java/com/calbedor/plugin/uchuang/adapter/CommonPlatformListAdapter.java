/*
 * Builds a list adapter for platform cards by registering one topic delegate and five card
 * delegates on the multi-type adapter. Each delegate claims a different set of items by media
 * type. The five card delegates are also kept in a list, so that source, card-action and
 * like-click settings made on the adapter reach all of them. The topic delegate is not in that
 * list and receives none of these settings.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.app.Activity;

import com.calbedor.plugin.uchuang.adapter.delegate.AudioCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.BaseCardViewItemDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.LongArticleCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.NineCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.SingleCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.TopicDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.VideoCardViewDelegate;
import com.calbedor.plugin.uchuang.base.adapter.MultiItemTypeAdapter;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.view.cardview.PlatformCardViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonPlatformListAdapter extends MultiItemTypeAdapter<PlatformCardEntity> {

    /**
     * Holds the card delegates only; each setter below loops over this list.
     */
    private List<BaseCardViewItemDelegate> mCardViewList = new ArrayList<>();

    public CommonPlatformListAdapter(Activity context) {
        super(context);
        addDelegate(context);
    }

    private void addDelegate(Activity context) {

        // Every card delegate's isForViewType rejects topic items (media type 10000), so this
        // delegate alone binds them.
        addItemViewDelegate(new TopicDelegate(context));

        BaseCardViewItemDelegate cardViewDelegate = new SingleCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);

        BaseCardViewItemDelegate cardViewDelegate1 = new NineCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate1);

        BaseCardViewItemDelegate cardViewDelegate2 = new LongArticleCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate2);

        BaseCardViewItemDelegate cardViewDelegate3 = new AudioCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate3);

        BaseCardViewItemDelegate cardViewDelegate4 = new VideoCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate4);

        // These are registered after the topic delegate, in the order added above. Each card
        // delegate matches a different internal type, so the order does not decide which one binds
        // an item.
        for (BaseCardViewItemDelegate delegate : mCardViewList) {
            addItemViewDelegate(delegate);
        }
    }

    /**
     * Takes effect on the next bind, because convert reads fromSource when it packs the bind
     * params. The value 7 changes the like animation for video and audio items whose status is not
     * 1.
     */
    public void setFromSource(int fromSource) {
        for (BaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setFromSource(fromSource);
        }
    }

    public void setCardListener(PlatformCardViewHolder.CardAction cardListener) {
        for (BaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setCardListener(cardListener);
        }
    }

    /**
     * Must be set before a logged-out user taps like, because the click handler calls this
     * listener without a null check.
     */
    public void setOnApprovalClickListener(BaseCardViewItemDelegate.OnApprovalClickListener onApprovalClickListener) {
        for (BaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setOnApprovalClickListener(onApprovalClickListener);
        }
    }
}

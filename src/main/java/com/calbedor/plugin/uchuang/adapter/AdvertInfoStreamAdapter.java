/*
 * Renders advert items inside a list wrapped around another adapter, through the WrapperAdapter
 * hooks getViewEx, getItemViewTypeEx and getViewTypeCountEx. Every item maps to the single
 * small-picture type. That view is built by a holder stored as the root view's tag so recycled
 * rows reuse it. The view then gets the list-item selector background and is bound to the entity.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.advert.holder.newversion.NewCheJiaHaoAdvertItemLayoutHolder;

public class AdvertInfoStreamAdapter extends WrapperAdapter<AdvertItemBean> {

    private Context mContext;

    public AdvertInfoStreamAdapter(BaseAdapter inner, Context context) {
        super(inner, context);
        mContext = context;
    }

    @Override
    public View getViewEx(final AdvertItemBean entity, View convertView, ViewGroup parent) {
        // Always 0 here, so the switch takes the small-picture case.
        int itemType = getItemViewTypeEx(entity);
        AdvertItemLayoutBaseHolder holder = null;
        switch (itemType) {
            case ADVERT_CARD_TYPE_SMALL_PIC:
                holder = inflateNewCommonAdvertView(convertView);
                break;
            default:
                break;
        }
        // Only when a holder was found or created is the row replaced by its root and bound;
        // otherwise the incoming convertView is returned unchanged.
        if (holder != null) {
            convertView = holder.getRootView();
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.article_list_item_selector));
            holder.bindData(entity, 0);
        }
        return convertView;
    }

    /**
     * A recycled view's tag is taken as its holder; otherwise a fresh holder is created,
     * initialised and tagged on its own root.
     */
    private AdvertItemLayoutBaseHolder inflateNewCommonAdvertView(View convertView) {
        AdvertItemLayoutBaseHolder holder;
        if (convertView != null) {
            holder = (AdvertItemLayoutBaseHolder) convertView.getTag();
        } else {
            NewCheJiaHaoAdvertItemLayoutHolder newHolder = new NewCheJiaHaoAdvertItemLayoutHolder(mContext);
            newHolder.initView();
            newHolder.getRootView().setTag(newHolder);
            holder = newHolder;
        }
        return holder;
    }

    private static final int ADVERT_CARD_TYPE_SMALL_PIC = 0;

    @Override
    public int getViewTypeCountEx() {
        return 1;
    }

    @Override
    public int getItemViewTypeEx(AdvertItemBean item) {
        int type = ADVERT_CARD_TYPE_SMALL_PIC;
        switch (item.viewstyle) {
            case 7:
                type = ADVERT_CARD_TYPE_SMALL_PIC;
                break;
            default:
                break;
        }
        return type;
    }
}

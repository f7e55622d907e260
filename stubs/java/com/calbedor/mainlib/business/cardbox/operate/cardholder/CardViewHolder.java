/**
 * Stand-in for the host app's CardViewHolder (com.calbedor.mainlib.business.cardbox.operate.cardholder): a card's
 * holder: the card view is inflated from getLayoutID() on first use, setCustomView() then finds its parts, and
 * bindData fills them.
 */
package com.calbedor.mainlib.business.cardbox.operate.cardholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

public abstract class CardViewHolder {
    protected Context mContext;
    protected View mCardView;

    public CardViewHolder(Context context) {
        mContext = context;
    }

    public abstract Integer getLayoutID();

    /** Called once, right after the card view is inflated. */
    protected void setCustomView() {
    }

    public View getCardView() {
        if (mCardView == null) {
            mCardView = LayoutInflater.from(mContext).inflate(getLayoutID(), null);
            setCustomView();
        }
        return mCardView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) getCardView().findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public abstract void bindData(Object... data);

    public abstract void bindLogicData(Object... data);
}

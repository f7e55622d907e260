/*
 * Binds a card that shows nothing but the base class's own views: after the base bind it hides
 * both the content area and the comment bar.
 */
package com.calbedor.plugin.uchuang.view.cardview.holder;

import android.content.Context;
import android.view.View;

/**
 * 类描述：错误类型卡片
 */
public class NewErrorCardViewHolder extends NewPlatformCardViewHolder {
    public NewErrorCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
    }

    @Override
    public void bindData(Object... datas) {
        super.bindData(datas);
        mContentView.setVisibility(View.GONE);
        commentBarLayout.setVisibility(View.GONE);
    }
}

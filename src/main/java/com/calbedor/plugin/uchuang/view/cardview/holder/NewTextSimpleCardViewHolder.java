/*
 * Shows a title-only card. It reuses the parent layout and bottom strip, swaps the content frame's
 * children for a TextSimpleCardView_V2 in style 1, and on each bind fills that view's title and
 * read state after the parent has bound the bottom strip.
 */
package com.calbedor.plugin.uchuang.view.cardview.holder;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

public class NewTextSimpleCardViewHolder extends NewPlatformCardViewHolder {
    private TextSimpleCardView_V2 cardView;
    public NewTextSimpleCardViewHolder(Context mContext) {
        super(mContext);
    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();

        // Relies on super.setCustomView having found mContentView, and clears whatever the layout
        // put in the frame so only the text view remains.
        mContentView.removeAllViews();
        cardView = new TextSimpleCardView_V2(mContext);
        cardView.setStyle(1);
        mContentView.addView(cardView);
    }

    @Override
    public void bindData(Object... params) {
        super.bindData(params);
        PlatformCardEntity entity = (PlatformCardEntity) params[0];

        if(entity!=null){
            TextSimpleCardView_V2.TextSimpleCardViewHolder_V2 viewHolder = cardView.getViewHolder();
            // Resetting first clears the previous bind, so an empty title leaves the reset state
            // instead of an old title.
            viewHolder.resetAllViewState();
            viewHolder.setAppentExtendContainerMargin(false);
            if(!TextUtils.isEmpty(entity.getTitle())){
                viewHolder.getTitle().setText(entity.getTitle().trim());
            }
            // The title gets 3dp of extra line spacing, at most two lines, and an ellipsis at the
            // end when cut.
            viewHolder.getTitle().setLineSpacing(ScreenUtils.dpToPx(mContext, 3), 1f);
            viewHolder.getTitle().setMaxLines(2);
            viewHolder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
            if(entity.isRead()){
                viewHolder.setReadedState(true);
            }else {
                viewHolder.setReadedState(false);
            }
            viewHolder.showBottomDivider(false);
            viewHolder.showFooter(false);

        }
    }



}

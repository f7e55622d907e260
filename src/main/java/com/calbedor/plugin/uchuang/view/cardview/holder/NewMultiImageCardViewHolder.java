/*
 * Binds a PlatformCardEntity into a three-picture card built from MultiImageCardView_V2.
 * setCustomView creates the view with a 0.75 image ratio and style 1. bindData resets the holder
 * and fills the title, three thumbnails and read state, then hides the divider and footer. A null
 * entity skips all binding.
 */
package com.calbedor.plugin.uchuang.view.cardview.holder;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.List;

/**
 * 类描述：图集卡片（三图）
 */
public class NewMultiImageCardViewHolder extends NewPlatformCardViewHolder {

    private MultiImageCardView_V2 cardView;
    public NewMultiImageCardViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        mContentView.removeAllViews();
        cardView = new MultiImageCardView_V2(mContext);
        // The 0.75 ratio is set once at creation and applies to every later bind of this card
        // view.
        cardView.setImageRatio(0.75f);
        cardView.setStyle(1);
        mContentView.addView(cardView);
    }

    @Override
    public void bindData(Object... datas) {
        super.bindData(datas);
        PlatformCardEntity item = (PlatformCardEntity)datas[0];
        if (item != null) {
            MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder =
                    cardView.getViewHolder();
            holder.resetAllViewState();

            holder.setAppentExtendContainerMargin(false);
            // An empty title is left as resetAllViewState set it. A non-empty title is trimmed
            // before display.
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.getTitle().setText(item.getTitle().trim());
            }
            holder.getTitle().setLineSpacing(ScreenUtils.dpToPx(mContext, 3), 1.0f);
            holder.getTitle().setMaxLines(2);
            holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);

            List<String> picList = item.getThumbnailpics();
            // Pictures are set only when the list has at least three URLs, and only the first
            // three are used. With fewer, the holder keeps its reset state.
            if (picList != null && picList.size() >= 3) {
                holder.setImageUrls(new String[]{picList.get(0), picList.get(1), picList.get(2)});
            }
            if (item.isRead()) {
                holder.setReadedState(true);
            } else {
                holder.setReadedState(false);
            }
            holder.showBottomDivider(false);//不显示底部分割线
            holder.showFooter(false);
        }
    }
}

/*
 * Binds topic items (media type 10000) into an article card view. It resets the card and loads the
 * first thumbnail if there is one. It then sets the title, topic tags, author, comment count and
 * publish time before redrawing.
 */
package com.calbedor.plugin.uchuang.adapter.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.base.adapter.ItemViewDelegate;
import com.calbedor.plugin.uchuang.base.adapter.ViewHolder;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;

import java.util.List;

/**
 * Des:话题卡片
 */

public class TopicDelegate implements ItemViewDelegate<PlatformCardEntity> {
    /**
     * Checked both here and in BaseCardViewItemDelegate.isForViewType, so topic items never reach
     * a card delegate.
     */
    public static final int P_TOPIC_TYPE = 10000;
    private Activity mContext;

    public TopicDelegate(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.common_cardview_article_item;
    }

    @Override
    public boolean isForViewType(PlatformCardEntity item, int position) {
        return item != null && item.getMediatype() == P_TOPIC_TYPE;
    }

    @Override
    public void convert(ViewHolder holder, PlatformCardEntity entity, int position) {

        ArticleCardView cardView = (ArticleCardView) holder.getView(R.id.article_item_container);
        final ArticleCardView.ArticleCardViewHolder articleHolder = cardView.getViewHolder();

        // Resetting and clearing the bitmap first keeps a recycled card from showing the previous
        // item's image when this item has no thumbnail URL.
        articleHolder.resetAllViewState();
        articleHolder.getThumbPic().setImageBitmap(null);

        List<String> list = entity.getThumbnailpics();
        if (null != list && list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
            articleHolder.getThumbPic().setImageUrl(list.get(0));
        }

        // A null or empty title becomes the empty string; any other title has its surrounding
        // whitespace trimmed.
        String title = TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle().trim();
        articleHolder.setArticleTitle(title);

        articleHolder.setBottomTag1("话题", 2);
        articleHolder.setLeftFooterTag("话题", 2);
        articleHolder.setSource(entity.getUsername());

        // The comment suffix is added only when missing, e.g. "12" becomes "12评论" while "12评论" is
        // kept. An empty count leaves setComment uncalled.
        String comment = entity.getReplycount();
        if (!TextUtils.isEmpty(comment)) {
            if (!comment.endsWith("评论")) {
                comment += "评论";
            }
            articleHolder.setComment(comment);
        }

        articleHolder.setMore(entity.getPublishtime());
        // Called after all the setters so the card redraws with the new values.
        articleHolder.invalidateCardView();
    }
}

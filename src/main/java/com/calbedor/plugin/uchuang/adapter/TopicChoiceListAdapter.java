/*
 * ListView adapter that renders each TopicChoiceBean through a TopicChoiceCardView and reuses
 * recycled rows.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView;
import com.calbedor.plugin.uchuang.base.adapter.UCBaseAdapter;
import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBean;
import com.calbedor.plugin.uchuang.module.topic.choice.view.TopicChoiceCardView;

public class TopicChoiceListAdapter extends UCBaseAdapter<TopicChoiceBean> {
    public TopicChoiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicChoiceCardView.TopicChoiseViewHolder topicChoiseViewHolder = null;
        // A new card view builds the row and its holder. A recycled row must already carry that
        // holder as its tag, as the cast in the else branch expects.
        if (convertView == null) {
            TopicChoiceCardView mTopicChoiceCardView = new TopicChoiceCardView(mContext);
            convertView = mTopicChoiceCardView.getvRootView();
            topicChoiseViewHolder = mTopicChoiceCardView.getmTopicChoiseViewHolder();
        } else {
            topicChoiseViewHolder = (TopicChoiceCardView.TopicChoiseViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, so every row shows the item at its current
        // position.
        topicChoiseViewHolder.bindData(getItem(position));
        return convertView;
    }

    private final class ViewHolder {
        private ArticleCardView mCardView;
    }
}

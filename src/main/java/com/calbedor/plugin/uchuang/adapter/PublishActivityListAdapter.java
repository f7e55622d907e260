/*
 * Lists the activities a post can join, showing each title with a check mark and a colour that
 * follow the item's checked flag. Items come from the list held by the ArrayListAdapter
 * superclass, so selection changes are made on the entities and appear when the list is refreshed.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.SpecialTopicEntiy;

/**
 * 参与的活动
 */
public class PublishActivityListAdapter extends ArrayListAdapter<SpecialTopicEntiy> {
    /**
     * The same Activity passed to the superclass, kept here for inflation and colour lookup.
     */
    private Context mContext;

    public PublishActivityListAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each element of mList is cast, so the list must hold only SpecialTopicEntiy objects.
        SpecialTopicEntiy item = (SpecialTopicEntiy) mList.get(position);

        final ViewHodler holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.publish_activity_item, null);
            holder = new ViewHodler();
            holder.title = (TextView) convertView.findViewById(R.id.activity_item_title);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.activity_item_check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        holder.title.setText(item.getTitle());
        // Both branches set visibility and colour, so a recycled row never keeps another item's
        // checked look; INVISIBLE keeps the title's position stable.
        if (item.isChecked()) {
            holder.checkImg.setVisibility(View.VISIBLE);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.new_c_a1));
        } else {
            holder.checkImg.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.new_c_b4));
        }
        return convertView;
    }

    static class ViewHodler {
        TextView title;
        ImageView checkImg;
    }
}

/*
 * Shows photo option strings as rows of one TextView, inflated once per row and cached in a holder
 * tag. The text colour comes from setColorId when it is set, and from a named library colour
 * otherwise. The row background is always a named library colour.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.uchuang.R;

/**
 * 论坛图片相册弹出选项的适配器
 */
public class ClubPhotoOptionAdapter extends BaseListDataAdapter<String> {

    private Context context;
    /**
     * Colour resource id; 0, the default, selects the fallback colour.
     */
    private int colorId;

    public ClubPhotoOptionAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            // The context must be an Activity, because the inflater is taken through this cast.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            row = inflater.inflate(R.layout.club_photo_option_item, parent, false);
            holder = new ViewHolder();
            holder.itemView = (TextView)row.findViewById(R.id.tv_club_photo_option_item);
            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }
        holder.itemView.setText((CharSequence) getList().get(position));
        if (colorId != 0) {
            holder.itemView.setTextColor(context.getResources().getColor(colorId));
        } else {
            holder.itemView.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
        }
        row.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor01"));
        return row;
    }

    class ViewHolder {

        TextView itemView;

    }

}

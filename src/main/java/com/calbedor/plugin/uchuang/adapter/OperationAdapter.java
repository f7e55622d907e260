/*
 * Binds the OperationEntity items held by the superclass to rows, each with a picture, a title and
 * a divider line. The divider is inset on both sides for every row except the last, which spans
 * the full width.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.OperationEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

public class OperationAdapter extends BaseListDataAdapter<OperationEntity> {

    public OperationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null) {
            // The inherited context must be an Activity, because its layout inflater is used; any
            // other Context causes a ClassCastException.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.view_operation_item, parent, false);
            holder = new ViewHolder();
            holder.itemImage = (AHPictureView)convertView.findViewById(R.id.operation_img);
            holder.itemText = (TextView)convertView.findViewById(R.id.operation_text);
            holder.itemLine = convertView.findViewById(R.id.operation_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        OperationEntity operationEntity = (OperationEntity)getItem(position);
        holder.itemImage.setPictureGifUrl(operationEntity.getImgUrl(),true);
        holder.itemText.setText(operationEntity.getTitle());
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)holder.itemLine.getLayoutParams();
        // Both branches set the margins because a recycled row may last have been bound at another
        // position. For example, with 4 items, positions 0 to 2 get 15dp side insets and position
        // 3 gets none.
        if (position != getCount() - 1) {
            int margin = ScreenUtils.dip2px(mContext, 15);
            p.setMargins(margin, 0, margin, 0);
        } else {
            p.setMargins(0, 0, 0, 0);
        }
        holder.itemLine.setLayoutParams(p);
        return convertView;
    }


    /**
     * Holds the looked-up row views as the row's tag, so a recycled row is bound without
     * findViewById.
     */
    class ViewHolder{
        AHPictureView itemImage;
        TextView itemText;
        View itemLine;
    }
}

/** Stand-in for the host app's FaceGridViewAdapter (com.calbedor.mainlib.business.ui.picture.adapter): the cells of the face picker grid, one emoji each. */
package com.calbedor.mainlib.business.ui.picture.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.emoj.utils.EmojStringUtil;
import com.calbedor.mainlib.business.ui.picture.bean.FaceEntity;

import java.util.Map;

public class FaceGridViewAdapter extends BaseAdapter {
    public final FaceEntity[] faces;
    private final Activity mActivity;

    public FaceGridViewAdapter(Activity activity) {
        mActivity = activity;
        Map<String, String> table = EmojStringUtil.getFaceTable();
        faces = new FaceEntity[table.size()];
        int i = 0;
        for (Map.Entry<String, String> e : table.entrySet()) {
            faces[i++] = new FaceEntity(e.getKey(), e.getValue());
        }
    }

    @Override
    public int getCount() {
        return faces.length;
    }

    @Override
    public Object getItem(int position) {
        return faces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
        int size = (int) (44 * mActivity.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(24);
        cell.setText(faces[position].faceText);
        return cell;
    }
}

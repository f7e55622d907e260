/**
 * Stand-in for the host app's AHDropDownSelectorGroupView (com.calbedor.mainlib.common.view.dropdownselector): a row
 * of drop-down selectors, one per option group; each shows its checked option, opens a list on a tap, and tells the
 * listener which option of which group was picked.
 */
package com.calbedor.mainlib.common.view.dropdownselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

public class AHDropDownSelectorGroupView extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterParent, View view, int parentPosition, int childPosition, long childId);
    }

    private List<List<ChooseEntity>> mDataList = new ArrayList<>();
    private OnItemClickListener mListener;
    private boolean mEdged;

    public AHDropDownSelectorGroupView(Context context) {
        this(context, null);
    }

    public AHDropDownSelectorGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setDataList(List<List<ChooseEntity>> dataList) {
        mDataList = dataList == null ? new ArrayList<List<ChooseEntity>>() : dataList;
    }

    /** true: the selectors sit at the row's edges rather than sharing it evenly. */
    public void setEdgedType(boolean edged) {
        mEdged = edged;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Rebuilds the selectors from the data list. */
    public void notifyDataSetChanged() {
        removeAllViews();
        setGravity(mEdged ? Gravity.LEFT : Gravity.CENTER);
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mDataList.size(); i++) {
            final int group = i;
            final TextView label = new TextView(getContext());
            label.setTextSize(14);
            label.setTextColor(0xFF111E36);
            label.setGravity(Gravity.CENTER);
            label.setPadding((int) (16 * d), (int) (10 * d), (int) (16 * d), (int) (10 * d));
            label.setText(checkedName(group) + " ▾");
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(group, label);
                }
            });
            addView(label, mEdged ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private String checkedName(int group) {
        List<ChooseEntity> options = mDataList.get(group);
        for (ChooseEntity e : options) {
            if (e.isChecked()) {
                return e.getName();
            }
        }
        return options.isEmpty() ? "" : options.get(0).getName();
    }

    private void open(final int group, final TextView label) {
        final List<ChooseEntity> options = mDataList.get(group);
        List<String> names = new ArrayList<>();
        for (ChooseEntity e : options) {
            names.add(e.getName());
        }
        ListView list = new ListView(getContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x80000000));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < options.size(); i++) {
                    options.get(i).setChecked(i == position);
                }
                label.setText(checkedName(group) + " ▾");
                popup.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(parent, view, group, position, id);
                }
            }
        });
        popup.showAsDropDown(this);
    }
}

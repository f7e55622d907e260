/*
 * Shows a bottom sheet that lists the special topics given to setData and lets the user pick one.
 * Tapping an unchecked row unchecks every row, checks the tapped one, reports its title and topic
 * id to the registered listener and then dismisses. Tapping the checked row, or the right-hand
 * button, only dismisses. The adapter is created in the constructor, so setData can be called any
 * time after construction.
 */
package com.calbedor.plugin.uchuang.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.PublishActivityListAdapter;
import com.calbedor.plugin.uchuang.bean.SpecialTopicEntiy;

import java.util.ArrayList;

public class ActivityBottomSheetDialog extends BottomSheetDialog{
    private Activity mContext;
    private View vRightBtn;
    private ListView vActivityList;
    /**
     * Holds the positions recorded on selection. It is emptied on every clearCheckStatus, so after
     * a tap it holds only that row's position.
     */
    private ArrayList<Integer> mCheckedList = new ArrayList<Integer>();
    private ArrayList<SpecialTopicEntiy> mSpecialTopicList;
    private PublishActivityListAdapter mAdapter;
    private OnActivityItemClickListener mItemClickListner = null;

    public void setData(ArrayList<SpecialTopicEntiy> specialTopics){
        mSpecialTopicList = specialTopics;
        mAdapter.setList(mSpecialTopicList);
    }

    @Override
    public void show(){
        super.show();
    }
    public ActivityBottomSheetDialog(Activity context){
        super(context);
        this.mContext = context;
        init();
    }
    private void init() {
        @SuppressLint("InflateParams") View productBuyForm = View.inflate(getContext(), R.layout.publish_page_activity_dialog, null);
        productBuyForm.setBackgroundColor(getContext().getResources().getColor(R.color.bgcolor01));
        setCustomeView(productBuyForm);
        disableCancelButton();
        vRightBtn = productBuyForm.findViewById(R.id.publish_dialog_right_btn);
        vActivityList = (ListView) productBuyForm.findViewById(R.id.publish_dialog_activity_list);

        // adapter
        mAdapter = new PublishActivityListAdapter(mContext);
        vActivityList.setAdapter(mAdapter);
        vActivityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecialTopicEntiy entiy = mAdapter.mList.get(position);
                // Tapping the row that is already checked closes the sheet without calling the
                // listener, so re-selecting the current topic reports nothing.
                if(entiy.isChecked()) {
                    dismiss();
                }else {
                    // Clearing first keeps at most one row checked: with row 0 checked, tapping
                    // row 2 unchecks 0, checks 2 and leaves the recorded positions as [2].
                    clearCheckStatus();
                    final String title = entiy.getTitle();
                    entiy.setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    mCheckedList.add(position);
                    // Without a listener the sheet stays open, now showing the new row as checked.
                    if (mItemClickListner != null) {
                        mItemClickListner.onItemClick(title,entiy.getTopicid());
                        dismiss();
                    }
                }
            }
        });
        // The right-hand button closes the sheet without changing any check state.
        vRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Every entry in the adapter's current list is unchecked, including entries that were already
     * checked when passed to setData. Recorded positions are removed on each call.
     */
    public void clearCheckStatus() {
        if (mAdapter != null && mAdapter.mList != null) {
            for (int i = 0; i < mAdapter.mList.size(); i++) {
                mAdapter.mList.get(i).setChecked(false);
            }
        }
        mCheckedList.clear();
    }
    public void setOnActivityItemClickListener(OnActivityItemClickListener itemClickListener){
         this.mItemClickListner = itemClickListener;
    }
    public interface OnActivityItemClickListener{
        public void onItemClick(String activityTitle, int topicId);
    }
}

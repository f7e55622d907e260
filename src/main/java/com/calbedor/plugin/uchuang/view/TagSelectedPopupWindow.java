/*
 * Bottom popup where the user picks up to six news labels from a flow layout. Labels are fetched
 * through a LabelServant into the inner LabelAdapter. mSelectList holds the chosen entities and is
 * mapped back to adapter positions by id whenever the popup is shown or data arrives.
 * showAtWindowBottom dims the activity and seeds the selection, tag clicks add or remove entities,
 * and confirm hands mSelectList to the listener and dismisses. Dismissal restores the activity's
 * alpha and releases the label request.
 */
package com.calbedor.plugin.uchuang.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.TagAdapter;
import com.calbedor.plugin.uchuang.bean.NewsLabelEntity;
import com.calbedor.plugin.uchuang.servant.LabelServant;
import com.calbedor.plugin.uchuang.util.RequestUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 多选标签-popwindow
 */
public class TagSelectedPopupWindow extends AHCompatPopupWindow
        implements View.OnClickListener, TagFlowLayout.OnTagClickListener {
    /**
     * The limit is enforced twice: the flow layout gets it as its max select count, and onTagClick
     * refuses to grow mSelectList past it.
     */
    private final int MAX_CHOICE_ITEM = 6;
    private View bgRootView;//整体的根view
    private TextView titleTV;
    private TextView confirmTV;
    private View line1, line2;
    private TagFlowLayout tagFlowlayout;//多选标签的view
    private LabelAdapter labelAdapter;
    private OnChoiceConfirmListener onChoiceConfirmListener;//点击了确定按钮
    /**
     * Holds entities rather than positions, so the selection is kept when the label list is
     * reloaded; setCheckedLabels matches it to positions by id.
     */
    private List<NewsLabelEntity> mSelectList = new ArrayList<NewsLabelEntity>();//选中的标签列表
    private LabelServant mLabelServant;
    private Activity mActivity;//上下文对象

    public TagSelectedPopupWindow(Activity activity) {
        mActivity = activity;
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.platform_choose_tags_popwindow, null);
        bgRootView = view.findViewById(R.id.platform_choose_tags_popwindow_root);
        line1 = view.findViewById(R.id.platform_choose_tags_popwindow_line1);
        line2 = view.findViewById(R.id.platform_choose_tags_popwindow_line2);
        confirmTV = (TextView) view.findViewById(R.id.platform_choose_tags_top_conform);
        titleTV = (TextView) view.findViewById(R.id.platform_choose_tags_top_title);
        confirmTV.setOnClickListener(this);
        tagFlowlayout = (TagFlowLayout) view.findViewById(R.id.platform_choose_tags_popwindow_flow_layout);
        tagFlowlayout.setMaxSelectCount(MAX_CHOICE_ITEM);
        tagFlowlayout.setOnTagClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AntiPopupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));        //设置PopupWindow弹出窗体的背景
        // Dismissal by any path undoes the dimming from showAtWindowBottom and releases the label
        // request.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {               // 当PopupWindow消失时的监听
                setBackgroundAlpha(1f);
                release();
            }
        });
        labelAdapter = new LabelAdapter(mActivity);//多选标签的adapter
        tagFlowlayout.setAdapter(labelAdapter);
        // The fetch starts before any preselection is passed in; the response applies whatever
        // mSelectList holds when it arrives.
        fetchTagDataFromCache();//填入标签列表数据
        setNightMode();
    }

    /**
     * 设置夜间模式
     */
    private void setNightMode() {
        bgRootView.setBackgroundColor(ResUtil.getColor(mActivity,"ahlib_bgcolor01"));
        titleTV.setTextColor(mActivity.getResources().getColor(R.color.textcolor002));
        confirmTV.setTextColor(mActivity.getResources().getColor(R.color.textcolor010));
        line1.setBackgroundColor(ResUtil.getColor(mActivity,"ahlib_bgcolor33"));
        line2.setBackgroundColor(ResUtil.getColor(mActivity,"ahlib_bgcolor33"));
    }

    private void fetchTagDataFromCache() {
        mLabelServant = new LabelServant();
        mLabelServant.getLabelList(new ResponseListener<List<NewsLabelEntity>>() {
            @Override
            public void onReceiveData(List<NewsLabelEntity> newsLabelEntities, EDataFrom eDataFrom, Object o) {
                // Each response replaces the tags (empty lists are ignored in setData) and
                // reapplies the current selection.
                labelAdapter.setData(newsLabelEntities);
                labelAdapter.setCheckedLabels(mSelectList);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // On failure the adapter keeps its previous tags, and showAtWindowBottom fetches
                // again if the list is still empty.
                super.onFailure(error, tag);
            }
        });
    }


    /**
     * 显示popupWindow
     */
    public void showAtWindowBottom(List<NewsLabelEntity> preShowList) {
        // Hides the soft keyboard first so it does not stay over the bottom-anchored popup.
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = mActivity.getCurrentFocus();
        if (focusView != null) {
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        // Dimming and showing happen only once; calling again while visible just reseeds the
        // selection.
        if (!isShowing()) {
            setBackgroundAlpha(0.7f);
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // The selection is replaced, not merged; entries are copied into this popup's own list, so
        // later clicks do not change the caller's list.
        mSelectList.clear();//先清空上一次选中的数据
        if (preShowList != null) {//将上一次选中列表的数据填入选中 data列表
            mSelectList.addAll(preShowList);
        }
        List<NewsLabelEntity> sourceList = labelAdapter.getTagDatas();
        // With no tags loaded, positions cannot be matched, so the fetch is repeated and its
        // response applies the new selection.
        if (sourceList != null && !sourceList.isEmpty()) {
            //根据最原始的标签列表和选中的标签列表，定位哪些位置本次过来需要显示选中
            labelAdapter.setCheckedLabels(mSelectList);
        } else {
            fetchTagDataFromCache();
        }

    }


    /**
     * 关闭窗口
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }


    private void release() {
        RequestUtil.releaseRequest(mLabelServant);
    }

    /**
     * 设置背景灰色
     *
     * @param bgAlpha 屏幕透明度0-1.0 ，1表示不透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.7 while the popup is shown, and 1
        // after dismissal.
        if (mActivity != null) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            mActivity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener receives the live mSelectList, which is cleared and refilled on the
            // next show.
            case R.id.platform_choose_tags_top_conform:
                if (onChoiceConfirmListener != null) {
                    onChoiceConfirmListener.onChoice(mSelectList);
                }
                close();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTagClick(TagView view, int position, FlowLayout parent) {
        List<NewsLabelEntity> sourceList = labelAdapter.getTagDatas();
        int selectedEntityId = sourceList.get(position).id;
        if (!view.isChecked()) {
            if (mSelectList.size() == MAX_CHOICE_ITEM) {
                AHCustomToast.makeText(mActivity, "一次只能选6个，不要贪心哦", Toast.LENGTH_SHORT).show();
            } else {
                removeSelectedById(selectedEntityId);
                mSelectList.add(sourceList.get(position));
            }
        } else {//本次取消选中
            removeSelectedById(selectedEntityId);
        }
        return false;
    }

    /**
     * 按id从选中的标签列表中移除
     */
    private void removeSelectedById(int selectedEntityId) {
        // Removes only the first entry with the id and stops at the match, so the loop never steps
        // past an element shifted by the removal.
        for (int i = 0; i < mSelectList.size(); i++) {
            if (selectedEntityId == mSelectList.get(i).id) {
                mSelectList.remove(i);
                break;
            }
        }
    }

    class LabelAdapter extends TagAdapter<NewsLabelEntity> {
        private Context context;
        private LayoutInflater inflater;

        public LabelAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<NewsLabelEntity> list) {
            // A null or empty list is ignored, leaving earlier tags in place.
            if (list == null || list.isEmpty()) return;
            this.setTags(list);
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position, NewsLabelEntity label) {
            // Each call inflates a new TextView whose text colour and background come from
            // selector resources, so their look follows the view's state.
            TextView tv = (TextView) inflater.inflate(
                    R.layout.platform_label_item, parent, false);
            tv.setText(label.name);
            tv.setTextColor(mActivity.getResources().getColorStateList(
                    R.color.platform_label_txt_selector));
            tv.setBackgroundDrawable(mActivity.getResources().getDrawable(
                    R.drawable.platform_label_selector));
            return tv;
        }

        /**
         * 根据最原始的标签列表和选中的标签列表，定位哪些位置本次过来需要显示选中
         *
         * @param selectedList 选中的标签列表
         */
        private void setCheckedLabels(List<NewsLabelEntity> selectedList) {
            // Clears the previously checked positions, then for every selected entity scans all
            // tags and records each position whose id matches. For example, tag ids [3, 7, 9] and
            // selected ids [9, 3] give positions [2, 0]. An id with no tag adds nothing, and a
            // null or empty selection gives an empty list, which clears all checks.
            HashSet<Integer> checkedList = labelAdapter.getPreCheckedList();//当前选中的位置
            if (checkedList != null) checkedList.clear();
            List<NewsLabelEntity> sourceList = labelAdapter.getTagDatas();//原始的标签列表
            List<Integer> selectedMatchList = new ArrayList<Integer>();//本次要匹配成为选中的列表
            if (selectedList != null && !selectedList.isEmpty()) {
                for (NewsLabelEntity sLabel : selectedList) {//遍历选中的标签
                    for (int x = 0; x < sourceList.size(); x++) {//原始标签和选中的标签做id的匹配
                        NewsLabelEntity label = sourceList.get(x);
                        if (sLabel.id == label.id) {
                            selectedMatchList.add(x);
                        }
                    }
                }
            }
            labelAdapter.setSelectedList(selectedMatchList);
        }
    }

    /**
     * Called on confirm with the selected entities in the order they were picked.
     */
    public interface OnChoiceConfirmListener {
        public void onChoice(List<NewsLabelEntity> selectedList);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops confirm
     * notifications.
     */
    public void setOnChoiceConfirmListener(OnChoiceConfirmListener onChoiceConfirmListener) {
        this.onChoiceConfirmListener = onChoiceConfirmListener;
    }
}

/*
 * Binds a list of feedback elements to two row layouts for a RecyclerView and turns row taps into
 * listener calls. getItemViewType picks the row type from the page level and each element's type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills that layout and tags
 * its root view with the element. The adapter itself is the click listener for every row root, and
 * it reports the tapped element together with 1 or 2, depending on which kind of root was tapped.
 */
package com.calbedor.plugin.uchuang.view.feedback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.feedback.NewFeedbackNegativeElement;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 负反馈界面的adapter
 */

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<NewFeedbackNegativeElement> mList = new ArrayList<>();
    private Context mContext;
    private int mPageLevel;
    private OnFeedBackClickListener mOnFeedBackClickListener;
    /**
     * Code passed to the listener for the back action; it lies outside the 1 and 2 used for row
     * taps.
     */
    public static final int BACK_CLASS_PAGE = 101;
    public static final int NORMAL_FIRST_VIEW_TYPE = 1;
    public static final int NORMAL_SECOND_VIEW_TYPE = 2;

    public FeedbackAdapter(Context context) {
        mContext = context;
    }

    public void setPageLevel(int pageLevel) {
        mPageLevel = pageLevel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder baseHolder = null;
        // Any view type other than NORMAL_FIRST_VIEW_TYPE, including -1, gets the second layout.
        if (viewType == NORMAL_FIRST_VIEW_TYPE) {
            View view = getView(R.layout.feedback_item_first, parent);
            NormalFirstViewHolder normalFirstViewHolder = new NormalFirstViewHolder(view);
            baseHolder = normalFirstViewHolder;
        } else {
            View view = getView(R.layout.feedback_item_second, parent);
            NormalSecondViewHolder normalSecondViewHolder = new NormalSecondViewHolder(view);
            baseHolder = normalSecondViewHolder;
        }
        return baseHolder;
    }

    private View getView(int resId, ViewGroup parent) {
        // Uses the parent for layout params without attaching, since RecyclerView attaches item
        // views itself.
        return LayoutInflater.from(mContext).inflate(resId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so each holder is filled only by the binder written for its
        // layout.
        if (holder instanceof NormalFirstViewHolder) {
            setFirstType((NormalFirstViewHolder) holder, position);
        } else if (holder instanceof NormalSecondViewHolder) {
            setSecondType((NormalSecondViewHolder) holder, position);
        }
    }

    /**
     * Shows the arrow only when the element has a non-empty child list and the summary only when
     * it is non-empty, and always hides the divider; tagging the root with the element lets
     * onClick recover it without a position lookup.
     */
    private void setFirstType(NormalFirstViewHolder normalFirstViewHolder, int position) {
        normalFirstViewHolder.mTitle.setText(mList.get(position).title);
        normalFirstViewHolder.mArrow.setVisibility(EmptyUtil.isEmpty(mList.get(position).list) ? View.GONE : View.VISIBLE);
        normalFirstViewHolder.mIcon.setPictureGifUrl(mList.get(position).iconurl, true);
        if (!TextUtils.isEmpty(mList.get(position).summary)) {
            normalFirstViewHolder.mDes.setText(mList.get(position).summary);
            normalFirstViewHolder.mDes.setVisibility(View.VISIBLE);
        } else {
            normalFirstViewHolder.mDes.setVisibility(View.GONE);
        }
        normalFirstViewHolder.mLine.setVisibility(View.GONE);
        normalFirstViewHolder.mRootView.setTag(mList.get(position));
        normalFirstViewHolder.mRootView.setOnClickListener(this);
    }

    /**
     * Follows the same arrow, divider and tag rules as the first row, but has no icon or summary.
     */
    private void setSecondType(NormalSecondViewHolder normalSecondViewHolder, int position) {
        normalSecondViewHolder.mTitle.setText(mList.get(position).title);
        normalSecondViewHolder.mArrow.setVisibility(EmptyUtil.isEmpty(mList.get(position).list) ? View.GONE : View.VISIBLE);
        normalSecondViewHolder.mLine.setVisibility(View.GONE);
        normalSecondViewHolder.mRootView.setTag(mList.get(position));
        normalSecondViewHolder.mRootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        return EmptyUtil.isNotEmpty(mList) ? mList.size() : 0;
    }

    /**
     * @param position 反馈item是分层级，如果是一级页面理论上讲一级和二级都是待箭头的，所以一级用normalfirstviewholder
     *                 如果是二级页面，如果有箭头也是当做normalsecondviewholder来处理，没有箭头的二级和三级是对齐的
     *                 只有一种viewholder来处理
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Resolves to NORMAL_FIRST_VIEW_TYPE only when mPageLevel is 1 and the element's type is
        // not 1; every other case gives NORMAL_SECOND_VIEW_TYPE, and -1 comes only from an empty
        // list. Page level 1 with type 0 gives 1, page level 1 with type 1 gives 2 with or without
        // children, and page level 2 gives 2.
        return EmptyUtil.isEmpty(mList) ? -1 : mPageLevel == 1 ? mList.get(position).type != 1 ? NORMAL_FIRST_VIEW_TYPE :
                EmptyUtil.isEmpty(mList.get(position).list) ?
                        mList.get(position).type != 1 ? NORMAL_SECOND_VIEW_TYPE : NORMAL_SECOND_VIEW_TYPE : NORMAL_SECOND_VIEW_TYPE : NORMAL_SECOND_VIEW_TYPE;
    }

    public void setOnclickListener(OnFeedBackClickListener onFeedBackClickListener) {
        mOnFeedBackClickListener = onFeedBackClickListener;
    }

    /**
     * A null list is ignored and the previous one is kept; otherwise the given list is held by
     * reference and every row is rebound.
     */
    public void setData(List<NewFeedbackNegativeElement> list) {
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    class NormalFirstViewHolder extends RecyclerView.ViewHolder {
        AHPictureView mIcon;
        TextView mTitle;
        TextView mDes;
        ImageView mArrow;
        View mLine;
        View mRootView;

        public NormalFirstViewHolder(View itemView) {
            super(itemView);
            mIcon = (AHPictureView) itemView.findViewById(R.id.feedback_back_first_icon);
            // This root's id is what onClick switches on to report 1.
            mRootView = itemView.findViewById(R.id.feedback_item_first_rootview);
            mTitle = (TextView) itemView.findViewById(R.id.feedback_first_title);
            mDes = (TextView) itemView.findViewById(R.id.feedback_first_des);
            mArrow = (ImageView) itemView.findViewById(R.id.feedback_back_first_arrow);
            mLine = itemView.findViewById(R.id.feedback_first_line);
        }
    }

    class NormalSecondViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        ImageView mArrow;
        View mLine;
        View mRootView;

        public NormalSecondViewHolder(View itemView) {
            super(itemView);
            // This root's id is what onClick switches on to report 2.
            mRootView = itemView.findViewById(R.id.feedback_item_second_rootview);
            mTitle = (TextView) itemView.findViewById(R.id.feedback_second_title);
            mArrow = (ImageView) itemView.findViewById(R.id.feedback_back_second_arrow);
            mLine = itemView.findViewById(R.id.feedback_second_line);
        }
    }

    /**
     * Receives the tapped element and a code: 1 or 2 from rows, or BACK_CLASS_PAGE with a null
     * element from the window's back icon.
     */
    public interface OnFeedBackClickListener {
        void onClickListener(NewFeedbackNegativeElement articleEntity, int type);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is registered only on row roots that the bind
        // methods have tagged with an element; other ids fall through with no call.
        switch (v.getId()) {
            case R.id.feedback_item_first_rootview:
                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onClickListener((NewFeedbackNegativeElement) v.getTag(), 1);
                }
                break;
            case R.id.feedback_item_second_rootview:
                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onClickListener((NewFeedbackNegativeElement) v.getTag(), 2);
                }
                break;
        }
    }
}

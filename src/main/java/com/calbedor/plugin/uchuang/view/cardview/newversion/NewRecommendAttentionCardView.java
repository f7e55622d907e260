/*
 * Recommended-follow horizontal card. getViewHolder builds one RecommendAttentionCardViewHolder
 * per view and caches it in the view tag. The holder sends the "more" link to an H5 page, logs the
 * click, and installs an author adapter whose follow taps pass a fast-double-click filter before
 * reaching the listener set by setOnIsFocusClickListener. Author data enters through
 * setAuthorsData.
 */
package com.calbedor.plugin.uchuang.view.cardview.newversion;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.plugin.uchuang.adapter.newversion.NewAuthorRecyclerViewAdapter;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.H5InvokeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐关注 横向卡片
 *
 */

public class NewRecommendAttentionCardView extends BaseHorizontalCardView implements ICardViewHolder_V2<NewRecommendAttentionCardView.RecommendAttentionCardViewHolder>,
        View.OnClickListener {

    public NewRecommendAttentionCardView(@NonNull Context context) {
        super(context);
    }

    public NewRecommendAttentionCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRecommendAttentionCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RecommendAttentionCardViewHolder getViewHolder() {
        // The view tag serves as the holder cache. The cast assumes nothing else stores a
        // different type in this tag, otherwise it throws ClassCastException.
        RecommendAttentionCardViewHolder viewHolder = (RecommendAttentionCardViewHolder) getTag();
        if (viewHolder == null) {
            viewHolder = new RecommendAttentionCardViewHolder(this);
            // setupViewHolder runs only once, when the holder is first created.
            viewHolder.setupViewHolder();
            setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
    }

    public class RecommendAttentionCardViewHolder extends BaseHorizontalCardViewHolder {

        private NewAuthorRecyclerViewAdapter mAuthorRecyclerViewAdapter;
        private NewRecommendAttentionCardView.OnIsFocusClickListener mOnIsFocusClickListener;

        public RecommendAttentionCardViewHolder(View holderView) {
            super(holderView);
            // mLine is used without a check, so it assumes the base constructor found the line
            // view.
            mLine.setVisibility(View.VISIBLE);
            // The link handler, the adapter and the title are set up only when the "more" view
            // exists. setAuthorsData needs this branch to have run, because the adapter is created
            // here.
            if (null != mNavigationCardView.getMoreView()) {
                mNavigationCardView.getMoreView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the transition for the follow-more page with navigation type 1,
                        // the module name, the BigVList page type and a sourceid parameter of
                        // 30002.
                        TransitionBean followMoreBean = new TransitionBean();
                        followMoreBean.navigationType = 1;
                        followMoreBean.modeName = "extend-follow-more-tab";
                        followMoreBean.pageType = CommonPageType.BigVList.value();
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("sourceid", "30002");
                        followMoreBean.param = paramsMap;
                        H5InvokeUtil.invokeH5Activity(mContext, followMoreBean);
                        // 埋点
                        PVPlatformUtil.generateFindBigvuserMoreClick(2);
                    }
                });
                mAuthorRecyclerViewAdapter = new NewAuthorRecyclerViewAdapter(mContext);
                mAuthorRecyclerViewAdapter.setOnIsFocusClickListener(new NewAuthorRecyclerViewAdapter.OnIsFocusClickListener() {
                    @Override
                    public void onIsFocusClick(final View view, final int position) {
                        // Fast repeated taps are dropped. The listener must be set through
                        // setOnIsFocusClickListener before the first tap that gets through, since
                        // it is called without a null check.
                        if (!ClickUtil.isFastDoubleClick()) {
                            mOnIsFocusClickListener.onIsFocusClick(view, position);
                        }
                    }
                });
                mRecyclerView.setAdapter(mAuthorRecyclerViewAdapter);
                // The fixed title is written after the base setup, and it shows even though no
                // card title is bound.
                mNavigationCardView.setTitle("推荐关注");
            }

        }

        @Override
        @CallSuper
        protected void setupViewHolder() {

        }

        public void setAuthorsData(List<AuthorModule> authorEntitys) {
            // Hands the list to the adapter created in the constructor.
            mAuthorRecyclerViewAdapter.setBigVData(authorEntitys);
        }

        public void setOnIsFocusClickListener(final OnIsFocusClickListener onIsFocusClickListener) {
            mOnIsFocusClickListener = onIsFocusClickListener;
        }
    }

    public interface OnIsFocusClickListener {
        void onIsFocusClick(final View view, final int position);
    }
}

/*
 * Base for horizontally scrolling cards. The body inflates a layout that holds a
 * NewNavigationCardView header, a RecyclerView and a line, and the header and footer stay empty.
 * The inner holder finds those three views, shows the "more" link, indents the title by
 * new_view_spacing and makes the list scroll horizontally. Subclasses supply the adapter, the
 * title and the click handling.
 */
package com.calbedor.plugin.uchuang.view.cardview.newversion;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

/**
 * 横向卡片基类
 *
 */

public class BaseHorizontalCardView extends BaseCardView {

    public BaseHorizontalCardView(@NonNull Context context) {
        super(context);
    }

    public BaseHorizontalCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHorizontalCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @CallSuper
    public void initHeaderView(ViewGroup headerView) {

    }

    @Override
    @CallSuper
    public void initBodyView(ViewGroup bodyView) {
        // Passing bodyView as the root attaches the inflated views directly to it.
        LayoutInflater.from(getContext()).inflate(R.layout.new_view_thematic_cardview, bodyView);

    }

    @Override
    @CallSuper
    public void initFooterView(ViewGroup footerView) {

    }

    /**
     * This is an inner, non-static class, so its constructor can call the outer class's
     * setRecycleViewManager.
     */
    public class BaseHorizontalCardViewHolder extends BaseCardViewHolder_V2 {
        protected Context mContext;
        protected NewNavigationCardView mNavigationCardView;
        protected RecyclerView mRecyclerView;
        protected View mLine;

        public BaseHorizontalCardViewHolder(View holderView) {
            super(holderView);
            if (null != holderView) {
                mContext = holderView.getContext();
                mNavigationCardView = holderView.findViewById(R.id.navigationCardView);
                mRecyclerView = holderView.findViewById(R.id.recyclerview);
                mLine = holderView.findViewById(R.id.line);
                // Setup runs only when all three views and the context were found. Otherwise the
                // fields may stay null and the list gets no layout manager.
                if (null != mNavigationCardView
                        && null != mRecyclerView
                        && null != mLine
                        && null != mContext) {
                    mNavigationCardView.setTvMoreVisibility(View.VISIBLE);
                    int spacing = (int) mContext.getResources().getDimension(R.dimen.new_view_spacing);
                    // The title gets left and top margins of new_view_spacing, with none on the
                    // right or bottom.
                    mNavigationCardView.setTitleMargin(spacing, spacing, 0, 0);
                    setRecycleViewManager(mRecyclerView);
                }
            }
        }

        /**
         * An empty hook that subclasses run once, after construction.
         */
        @CallSuper
        protected void setupViewHolder() {
        }

        // 设置卡片名
        protected void setCardTitle(final String title) {
            if (EmptyUtil.isNotEmpty(mNavigationCardView)) {
                if (!TextUtils.isEmpty(title)) {
                    mNavigationCardView.setTitle(title);
                } else {
                    // 标题为空时隐藏标题
                    mNavigationCardView.setTitleVisibility(View.INVISIBLE);
                }

            }
        }
    }


    /**
     * 设置RecyclerView 横向管理
     *
     * @param recyclerView
     */
    private void setRecycleViewManager(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置RecyclerView 布局
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setOnScrollListener replaces any listener set earlier on this RecyclerView.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll state change this asks the parent not to intercept touches, so
                // an enclosing scrolling container does not take over the horizontal drag.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}

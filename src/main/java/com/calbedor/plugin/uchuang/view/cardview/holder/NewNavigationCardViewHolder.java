/*
 * Binds a section-title card that wraps a NewNavigationCardView. setCustomView creates that view
 * inside mContentView. bindData hides the base comment bar and divider, then sets the title and
 * hides the "more" control. bindData also adjusts the view's margins by list position, where
 * position 0, or a missing BindDataBean, gets header margins and other positions get zero margins.
 */
package com.calbedor.plugin.uchuang.view.cardview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.uchuang.bean.BindDataBean;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.cardview.newversion.NewNavigationCardView;

/**
 * 二级页 标题类型卡片
 */
public class NewNavigationCardViewHolder extends NewPlatformCardViewHolder {

    private NewNavigationCardView mNavigationCardView;
    public NewNavigationCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        mContentView.removeAllViews();
        mNavigationCardView = new NewNavigationCardView(mContext);

        mContentView.addView(mNavigationCardView);

    }

    @Override
    public void bindData(Object... datas) {
        super.bindData(datas);
        final PlatformCardEntity entity = (PlatformCardEntity) datas[0];
        BindDataBean bean = (BindDataBean) datas[1];
        // Without a BindDataBean the card is treated as position 0 and gets the header margins.
        int position = 0;

        if (bean != null) {
            position = bean.position;
        }
        commentBarLayout.setVisibility(View.GONE);
        cardLine.setVisibility(View.GONE);
        // Title and margins are applied only when EmptyUtil does not report the entity as empty.
        // The comment bar and divider are hidden in either case.
        if(!EmptyUtil.isEmpty(entity)){
            // For the first card the margins are 2 dp on top and -9 dp at the bottom. The negative
            // bottom margin pulls whatever follows up by 9 dp. When the current params are not
            // MarginLayoutParams, a MarginLayoutParams is built from them so the margins can be
            // set.
            if (position == 0){
                ViewGroup.LayoutParams layoutParams = mNavigationCardView.getLayoutParams();
                ViewGroup.MarginLayoutParams paramsForHeader = null;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    paramsForHeader = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    paramsForHeader = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                paramsForHeader.setMargins(0,(int)ScreenUtils.dpToPx(mContext,2f),0,(int)ScreenUtils.dpToPx(mContext,-9f));
                mNavigationCardView.setLayoutParams(paramsForHeader);
            } else if (mNavigationCardView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mNavigationCardView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                mNavigationCardView.setLayoutParams(params);
            }

            mNavigationCardView.setTitle(entity.getTitle());
            mNavigationCardView.setTvMoreVisibility(View.GONE);
        }
    }
}

/*
 * A RelativeLayout header row that inflates a title and a "more" link into itself. The setters
 * null-check both views, so ids missing from the layout are tolerated.
 */
package com.calbedor.plugin.uchuang.view.cardview.newversion;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;

public class NewNavigationCardView extends RelativeLayout {

    private TextView mTvRecommend;
    private TextView mTvMoreRecommend;

    public NewNavigationCardView(Context context) {
        // Delegates with null attributes, so both constructors share the same inflation.
        this(context, null);
    }

    public NewNavigationCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Using this as the root attaches the inflated layout as children of this view.
        LayoutInflater.from(context).inflate(R.layout.new_platform_card_navigation_layout, this);
        mTvRecommend = findViewById(R.id.recommend_attention_tv);
        mTvMoreRecommend = findViewById(R.id.more_recommend_attention_tv);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(final String title) {
        if (null != mTvRecommend) {
            mTvRecommend.setText(title);
        }
    }

    /**
     * 设置标题可见性
     */
    public void setTitleVisibility(final int visibility) {
        if (null != mTvRecommend) {
            mTvRecommend.setVisibility(visibility);
        }
    }

    /**
     * 设置标题边距
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTitleMargin(int left, int top, int right, int bottom) {
        if (null != mTvRecommend) {
            // New WRAP_CONTENT params replace the title's existing ones. Any positioning rules set
            // in the XML layout are therefore lost, and only these margins remain.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(left, top, right, bottom);
            mTvRecommend.setLayoutParams(layoutParams);
        }
    }

    /**
     * 查看更多显示
     *
     * @param visibility
     */
    public void setTvMoreVisibility(final int visibility) {
        if (null != mTvMoreRecommend) {
            mTvMoreRecommend.setVisibility(visibility);
        }
    }

    /**
     * 查看更多View
     *
     * @return
     */
    public View getMoreView() {
        // Returns null when the "more" id was not found in the layout, which is why callers check
        // it before use.
        return mTvMoreRecommend;
    }

}

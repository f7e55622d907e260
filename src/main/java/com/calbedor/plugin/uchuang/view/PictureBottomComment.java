/*
 * Builds the bottom area of a large-picture screen: a top container holding a title, a content
 * line and a car-series row, with a unified comment bar below it. Callers fill the top part
 * through setCarSeriesDesc and configure the bar through initComment and the visibility setters,
 * which mostly forward to the AHCommonUnifiedComment child. Clicks on the series row, the arrow
 * and the bar's buttons all arrive at this view's onClick. That method forwards them by view id to
 * the one registered onPictureBottomListener, and drops them when no listener is set.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

/**
 * 大图界面底部区–汽车车系+评论栏自定义view
 */
public class PictureBottomComment extends RelativeLayout implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private RelativeLayout mRlCarSeries;
    private AHCommonUnifiedComment vUnifiedComment;
    private RelativeLayout mArrowRL;
    private ImageView mArrowIV;
    private View mRlTopContainer;
    private onPictureBottomListener mBottomListener;

    public PictureBottomComment(Context context) {
        this(context, null);
    }

    public PictureBottomComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout directly and returns this view, so
        // viewBottom is the bar itself and the empty click listener below covers the whole bar.
        View viewBottom = LayoutInflater.from(context).inflate(R.layout.article_picture_bottom_comment, this);
        mTvTitle = (TextView) viewBottom.findViewById(R.id.picture_bottom_title);
        mTvContent = (TextView) viewBottom.findViewById(R.id.picture_bottom_content);
        mRlCarSeries = (RelativeLayout) viewBottom.findViewById(R.id.rl_car_series);
        mRlTopContainer = viewBottom.findViewById(R.id.rl_top_container);
        mRlCarSeries.setOnClickListener(this);

        vUnifiedComment = (AHCommonUnifiedComment) viewBottom.findViewById(R.id.picture_bottom_bar);
        mArrowRL = (RelativeLayout) viewBottom.findViewById(R.id.picture_arrow_rl);
        mArrowIV = (ImageView) viewBottom.findViewById(R.id.picture_arrow_iv);
        mArrowRL.setOnClickListener(this);
        // 拦截点击，避免事件透传到下层
        viewBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 设置文章来源车系信息
     *
     * @param title
     * @param content
     * @param schame
     */
    public void setCarSeriesDesc(String title, String content, String schame) {
        // The top container is shown first. Then the series row is shown only when schame is
        // non-empty and the title or content has text. For example, title "A", empty content and a
        // non-empty schame give a visible row, while an empty schame hides the row whatever the
        // text. setTitle and setContent must run before setCarSeries because it reads their text
        // back.
        mRlTopContainer.setVisibility(VISIBLE);
        setTitle(title);
        setContent(content);
        if (EmptyUtil.isEmpty(schame)) {
            mRlCarSeries.setVisibility(GONE);
        } else {
            setCarSeries();
        }
    }

    /**
     * 设置顶部栏的显隐
     *
     * @param visivible
     */
    public void setTopContainer(int visivible) {
        if(null != mRlTopContainer){
            // The value goes straight to setVisibility, so it should be VISIBLE, INVISIBLE or
            // GONE.
            mRlTopContainer.setVisibility(visivible);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(VISIBLE);
        } else {
            // Empty text clears and hides the view, so setCarSeries sees it as empty.
            mTvTitle.setText("");
            mTvTitle.setVisibility(GONE);
        }
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
            mTvContent.setVisibility(VISIBLE);
        } else {
            mTvContent.setText("");
            mTvContent.setVisibility(GONE);
        }
    }

    /**
     * 设置车系信息是否可见
     */
    public void setCarSeries() {
        // The decision comes from the text views rather than from arguments, and relies on
        // setTitle and setContent clearing them when their input is empty. The row is hidden only
        // when both texts are empty.
        if (TextUtils.isEmpty(mTvContent.getText().toString()) && TextUtils.isEmpty(mTvTitle.getText().toString())) {
            mRlCarSeries.setVisibility(GONE);
        } else {
            mRlCarSeries.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置底部评论栏的一些初始化
     */
    public void initComment(int sourceId) {
        vUnifiedComment.initView(3);// 取值范围：AHCommonUnifiedComment的类型常量
        vUnifiedComment.setCommentText("发表评论...");
        // All four bar views report to this view's onClick; ids without a case there fall to
        // default and are ignored.
        vUnifiedComment.vDownload.setOnClickListener(this);
        vUnifiedComment.vShare.setOnClickListener(this);
        vUnifiedComment.vComment.setOnClickListener(this);
        vUnifiedComment.vCommentLabel.setOnClickListener(this);

        // For source id 30025 the download button is hidden and then this whole bottom view is set
        // GONE, so the comment bar and the top container disappear too.
        if (sourceId == 30025) {    //隐藏下载按钮
            if (vUnifiedComment != null && vUnifiedComment.vDownload != null) {
                vUnifiedComment.vDownload.setVisibility(GONE);
            }
            setVisibility(GONE);    //隐藏整个底部栏
        }
    }

    /**
     * 设置评论按钮的显隐性
     *
     * @param visibility
     */
    public void setCommentVisibility(int visibility) {
        vUnifiedComment.setCommentVisibility(visibility);
    }

    /**
     * 设置评论人数
     *
     * @param readerCount
     */
    public void setReplyCount(String readerCount) {
        vUnifiedComment.setReplyCount(readerCount);
    }

    /**
     * 设置分享按钮的显隐性
     *
     * @param visibility
     */
    public void setShareVisibility(int visibility) {
        vUnifiedComment.vShare.setVisibility(visibility);
    }

    public void hideUnifiedCommentRL() {
        if (vUnifiedComment != null) {
            vUnifiedComment.hideUnifiedCommentRL();
        }
    }

    public void setCommentRLBackground(int resId) {
        if (vUnifiedComment != null) {
            vUnifiedComment.setCommentRLBackground(resId);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored, including those on the series row and the
        // arrow.
        if (mBottomListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_car_series:
                mBottomListener.onCarSeries();
                break;
            case R.id.iv_download:
                mBottomListener.onDownLoadPicture();
                break;
            case R.id.iv_share:
                mBottomListener.onShareInfoToPlatform();
                break;
            case R.id.picture_arrow_rl:
                mBottomListener.onArrowClick();
                break;
            default:
                break;
        }
    }

    public void setOnBottomListener(onPictureBottomListener onBottomListener) {
        mBottomListener = onBottomListener;
    }

    /**
     * Each callback takes no arguments and is called from onClick on the UI thread, so handlers
     * must look up any picture or article state themselves.
     */
    public interface onPictureBottomListener {
        public void onShareInfoToPlatform();

        public void onDownLoadPicture();

        public void onCarSeries();

        public void onArrowClick();
    }


    /**
     * The arrow views are exposed so callers can change their image or state directly.
     */
    public ImageView getArrowIV() {
        return mArrowIV;
    }


    public RelativeLayout getArrowRL() {
        return mArrowRL;
    }


    public View getRlTopContainer() {
        return mRlTopContainer;
    }
}

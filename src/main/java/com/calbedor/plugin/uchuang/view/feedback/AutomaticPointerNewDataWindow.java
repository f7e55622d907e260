/*
 * Shows a fixed-width popup holding a feedback list, with a pointer arrow aimed at an anchor view,
 * placed below the anchor or above it when there is too little room. The public constructor stores
 * the list, title, page level and flags. setContentView wraps the caller's layout between a top
 * and a bottom arrow image and fills in its header. showAsPointer then builds a FeedbackAdapter
 * over the stored list, works out a horizontal offset and a vertical position, shows only the
 * arrow on the popup's near side and opens the window. setContentView must be called before
 * showAsPointer, because the list view is looked up inside the current content view, and both row
 * taps and the header's back icon reach the listener given to setFeedBackClickListener.
 */
package com.calbedor.plugin.uchuang.view.feedback;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.feedback.NewFeedbackNegativeElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 带指针的PopupWindow：支持对齐方式（AlignMode）
 *
 */
public class AutomaticPointerNewDataWindow extends AHCompatPopupWindow {

    //view
    private LinearLayout mContainer;
    private FrameLayout mContent;
    private ImageView mAnchorImage;
    private ImageView mBottomAnchorImage;

    private View mContentView;
    private View mAnchor;
    private int mWidth;
    private int mPageLevel;
    private ImageView mBackIcon;
    private TextView mHeadTitle;
    private RelativeLayout mHeaderView;
    private String mTitle;//为首出的title
    private RecyclerView mRecyclerView;
    private SafeLinearLayoutManager mSafeLinearLayoutManager;

    /**
     * When false, showAsPointer neither sets an animation style nor recomputes mNeedShowUp.
     */
    private boolean mIsAnim;//是否有动画
    private FeedbackAdapter mAdapter;
    //anchor
    private AlignMode mAlignMode = AlignMode.AUTO_OFFSET;
    /**
     * Chooses placement above (true) or below (false) the anchor; showAsPointer recomputes it only
     * when mIsAnim is set, otherwise it keeps the value given to setmNeedShowUp, which is false by
     * default.
     */
    private boolean mNeedShowUp;

    private Context mContext;
    // 指针图片的左边距
    private int mPaddingLeft;
    // 距离屏幕的间隔;默认为0
    private int mMarginScreen;

    private FeedbackAdapter.OnFeedBackClickListener mOnFeedBackClickListener;
    private List<NewFeedbackNegativeElement> mList = new ArrayList<>();
    private int mType = 0;
    /**
     * Rejects any negative width, so the placement math in showAsPointer always works from an
     * explicit popup width, and builds the container views before the public constructor stores
     * its arguments.
     */
    private AutomaticPointerNewDataWindow(Context context, int width, int height) {
        super(width, height);
        if (width < 0) {
            throw new RuntimeException("必须指定一个宽度(不能使用WRAP_CONTENT MATCH_PARENT)!!!");
        }
        initData(context);
    }

    /**
     * @param context     上下文
     * @param width       宽度
     * @param list        数据
     * @param title       标题
     * @param pageLevel   页面层级
     */

    public AutomaticPointerNewDataWindow(Context context, int width, List<NewFeedbackNegativeElement> list, String title, int type, boolean isAnim, int pageLevel) {
        // The fields are assigned only after this chained call, so initData runs before mContext
        // is set and must use its own context parameter.
        this(context, width, -2);
        mContext = context;
        mList = list;
        mWidth = width;
        mTitle = title;
        mType = type;
        mIsAnim = isAnim;
        mPageLevel = pageLevel;
    }

    /**
     * Passes style 4 for a popup below the anchor and 3 for one above; with mIsAnim false the
     * style is left as it was.
     */
    private void setAnimation(boolean showBelow) {
        if (mIsAnim) {
            if (showBelow) {
                setAnimationStyle(4);
            } else {

                setAnimationStyle(3);
            }
        }
    }
    private void initData(Context context) {
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);

        mAnchorImage = new ImageView(context);
        mBottomAnchorImage = new ImageView(context);

        mContent = new FrameLayout(context);

        // mContent must already exist here, because the overridden setBackgroundDrawable puts the
        // drawable on mContent and gives the window itself a plain ColorDrawable.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(true);
    }

    // 设置距离屏幕的间隔
    public void setMarginScreen(int marginScreen) {
        mMarginScreen = marginScreen;
    }


    public void setPointerImageRes() {
        mAnchorImage.setImageResource(R.drawable.icon_feedback_top_arrow);
        mBottomAnchorImage.setImageResource(R.drawable.icon_feedback_bottom_arrow);
    }

    /**
     * Ignores null; each call clears both layouts and rebuilds the vertical stack of top arrow,
     * padded content and bottom arrow, so repeated calls do not add duplicates, and the caller's
     * layout must contain feedback_title, feedback_header and feedback_back, which are cast
     * unchecked.
     */
    @Override
    public void setContentView(View contentView) {
        if (contentView != null) {
            mContentView = contentView;
            mContainer.removeAllViews();
            mContent.removeAllViews();
            mContainer.addView(mAnchorImage, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mContainer.addView(mContent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mContainer.addView(mBottomAnchorImage, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mContent.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            mHeadTitle = (TextView) contentView.findViewById(R.id.feedback_title);
            mHeaderView = (RelativeLayout) contentView.findViewById(R.id.feedback_header);
            mBackIcon = (ImageView) contentView.findViewById(R.id.feedback_back);

            // The header is shown only for a non-empty title.
            if (!TextUtils.isEmpty(mTitle)) {
                mHeaderView.setVisibility(View.VISIBLE);
                mHeadTitle.setText(mTitle);
            } else {
                mHeaderView.setVisibility(View.GONE);
            }
            mBackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFeedBackClickListener != null) {
                        // The back icon reports BACK_CLASS_PAGE with no element.
                        mOnFeedBackClickListener.onClickListener(null, FeedbackAdapter.BACK_CLASS_PAGE);
                    }
                }
            });
            int padding = (int) ScreenUtils.dpToPx(mContext, 14);//内容左右边距
            mContent.setPadding(padding, 0, padding, 0);
            super.setContentView(mContainer);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Only the content area is drawn with the background, so the arrow images above and below
        // it stay outside it.
        mContent.setBackgroundDrawable(background);
        super.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Records the anchor and starts with zero offsets; the AUTO_OFFSET and CENTER_FIX modes
     * replace xoff anyway.
     */
    public void showAsPointer(View anchor) {
        mAnchor = anchor;
        showAsPointer(anchor, 0);
    }

    private void showAsPointer(View anchor, int yoff) {
        showAsPointer(anchor, 0, yoff);
    }

    private void showAsPointer(View anchor, int xoff, int yoff) {

        // Binds a fresh layout manager and adapter over mList on every show.
        fillData();
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        int displayFrameWidth = displayFrame.right - displayFrame.left;//可见屏幕宽度

        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);//获取当前位置的可视位置
        int anchorwidht = anchor.getWidth() - anchor.getPaddingLeft() - anchor.getPaddingRight();
        if (mAlignMode == AlignMode.AUTO_OFFSET) {
            // With a visible frame spanning 0 to 1080, an anchor at x 900 that is 60 wide, and a
            // 600 wide popup, the rate is (540 - 900) / 1080 = -0.33 and xoff = (60 - 600) / 2 +
            // (-0.33 * 300) = -370, so the further right the anchor sits, the further left the
            // popup shifts.
            float offCenterRate = ((float) (displayFrame.centerX() - loc[0]) / displayFrameWidth);    // 偏离中心的比例
            xoff = (int) ((anchorwidht - getWidth()) / 2 + (offCenterRate * getWidth() / 2f));
        } else if (mAlignMode == AlignMode.CENTER_FIX) {
            xoff = (anchorwidht - getWidth()) / 2;
        }
        int left = loc[0] + xoff;
        int right = left + getWidth();

        // Clamps to the right edge minus mMarginScreen; in the example, left 530 and right 1130
        // exceed 1080, so xoff becomes 1080 - 600 - 900 = -420.
        if (right > displayFrameWidth - mMarginScreen) {
            xoff = displayFrameWidth - mMarginScreen - getWidth() - loc[0];
        }

        // Clamps to the left edge plus mMarginScreen; because it runs after the right clamp, it
        // wins when the popup cannot satisfy both.
        if (left < displayFrame.left + mMarginScreen) {
            xoff = displayFrame.left + mMarginScreen - loc[0];
        }

        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        // Measures the container without limits so its height can decide placement and the upward
        // y position.
        mContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //向上弹出PopupWindow
        RectF anchorRect = calculateRectInWindow(anchor);

        if (mIsAnim) {
            // Room below is the screen height minus the anchor's bottom edge and 10dp, plus its
            // bottom padding: with a 1920 screen, an anchor at y 1500 that is 100 high, 10dp = 30
            // and no padding, 290 is left, so a 400 high container opens upward.
            mNeedShowUp = (screenHeight - loc[1] - anchor.getHeight() - ScreenUtils.dpToPx(mContext, 10) + anchor.getPaddingBottom()) < mContainer.getMeasuredHeight();
        }

        int tempX, tempY;
        if (mNeedShowUp) {
            setAnimation(false);
            int measureHeight = mContainer.getMeasuredHeight();
            // Places the popup's top its measured height above the anchor's top, moved down by the
            // anchor's top padding.
            tempY = (int) (anchorRect.top - measureHeight + anchor.getPaddingTop());
            mAnchorImage.setVisibility(View.INVISIBLE);
            mBottomAnchorImage.setVisibility(View.VISIBLE);
            // Indents the visible arrow toward the anchor's centre in popup coordinates;
            // continuing the example with a 30 wide arrow and 10dp = 30, the padding is (60 - 30)
            // / 2 + 420 - 30 = 405.
            mPaddingLeft = (anchorwidht - mBottomAnchorImage.getDrawable().getIntrinsicWidth()) / 2 - xoff - (int) ScreenUtils.dpToPx(mContext, 10) + anchor.getPaddingLeft();
            mBottomAnchorImage.setPadding(mPaddingLeft, 0, 0, 0);
        } else {
            setAnimation(true);
            // Below the anchor, the popup starts at the anchor's bottom edge, pulled up by its
            // bottom padding.
            tempY = loc[1] + anchor.getHeight() - anchor.getPaddingBottom();
            mBottomAnchorImage.setVisibility(View.INVISIBLE);
            mAnchorImage.setVisibility(View.VISIBLE);
            mPaddingLeft = (anchorwidht - mAnchorImage.getDrawable().getIntrinsicWidth()) / 2 - xoff - (int) ScreenUtils.dpToPx(mContext, 10) + anchor.getPaddingLeft();
            mAnchorImage.setPadding(mPaddingLeft, 0, 0, 0);
        }
        // The computed xoff is passed directly as the x position, with gravity 0.
        tempX = xoff;
        super.showAtLocation(anchor, 0, tempX, tempY);
    }

    public boolean getNeedShowUp() {
        return mNeedShowUp;
    }

    public void setmNeedShowUp(boolean mNeedShowUp) {
        this.mNeedShowUp = mNeedShowUp;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.mPaddingLeft = paddingLeft;
    }

    public void setFeedBackClickListener(FeedbackAdapter.OnFeedBackClickListener onFeedBackClickListener) {
        mOnFeedBackClickListener = onFeedBackClickListener;
    }

    private enum AlignMode {
        DEFAULT,
        CENTER_FIX,
        AUTO_OFFSET
    }

    /**
     * Requires feedback_recyclerview inside the current content view; row clicks are forwarded
     * with the adapter's type code to mOnFeedBackClickListener when one is set.
     */
    private void fillData() {
        mRecyclerView = (RecyclerView) getContentView().findViewById(R.id.feedback_recyclerview);
        mSafeLinearLayoutManager = new SafeLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mSafeLinearLayoutManager);
        mAdapter = new FeedbackAdapter(mContext);
        mAdapter.setPageLevel(mPageLevel);
        mAdapter.setData(mList);
        mAdapter.setOnclickListener(new FeedbackAdapter.OnFeedBackClickListener() {
            @Override
            public void onClickListener(NewFeedbackNegativeElement articleEntity, int type) {
                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onClickListener(articleEntity, type);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public int getType() {
        return this.mType;
    }

    /**
     * Uses the measured rather than the laid-out size; only the top of the rect is read, for
     * upward placement.
     */
    private static RectF calculateRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0],
                location[1],
                location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }

    @Override
    public void setClippingEnabled(boolean enabled) {
        super.setClippingEnabled(enabled);
    }
}

/*
 * Pages through screen-sized views held in a LinearLayout, which must be this scroll view's first
 * child. Paging is done by hand. When the finger lifts, the scroll offset is compared with
 * mBaseScrollX, the current page's left edge, and the view snaps to the next page, the previous
 * page or back. When prePicTag is set, a preview mode keeps the parent from intercepting and
 * intercepts only mostly horizontal moves. mPageCount counts only pages added or removed through
 * this class.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

public class HorizontalPageView extends HorizontalScrollView {

	private Context mContext;
	private LinearLayout mContainer;
	private int mPageCount;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * The scroll X of the current page's left edge. Swipe distance is measured from it, and it
	 * moves by one screen width per page turn.
	 */
	private int mBaseScrollX;
	private int mCurrentPagePosition = 0;
	private OnContainerClickListener mOnContainerClickListener;// 点击事件监听器

	private OnScrollPageChange mOnScrollPageChange;

	private int mInterceptLastX;
	private int mInterceptLastY;
	private int mLastX;
	private int mLastY;
    private boolean containerInitialized;
	public HorizontalPageView(Context context) {
		this(context, null);
	}

	public HorizontalPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScreenWidth = ScreenUtils.getScreenWidth(context);
		mScreenHeight = ScreenUtils.getScreenHeight(context);
	}

	public void refreshPageViewLayout() {
		mScreenWidth = ScreenUtils.getScreenWidth(mContext);
		mScreenHeight = ScreenUtils.getScreenHeight(mContext);
		if (mContainer != null) {
			int count = mContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = mContainer.getChildAt(i);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight);
				child.setLayoutParams(layoutParams);
			}
		}
	}

	public void addPage(View view) {
		addPage(view, -1);
	}

	public void addPage(View view, int id) {
        // The container is read from child 0 once, on the first call. If there is no child then,
        // mContainer stays null and no later call adds a page.
        if (!containerInitialized) {
            mContainer = (LinearLayout) getChildAt(0);
            containerInitialized = true;
        }
		if (!EmptyUtil.isNull(view) && !EmptyUtil.isNull(mContainer)) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight);
			// An id of -1 appends the page; any other id is the insertion index in the container.
			if (id == -1) {
				mContainer.addView(view, layoutParams);
			} else {
				mContainer.addView(view, id, layoutParams);
			}
            if (mContainer != null) {
                // The click listener is replaced on every add, but it always forwards to
                // mOnContainerClickListener.
                mContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnContainerClickListener != null) {
                        	mOnContainerClickListener.onContainerClickListener();
                        }
                    }
                });
            }
			mPageCount++;
		}
	}

	public View getPageViewContainer() {
		return mContainer;
	}

	public View getCurrentPageView(int index) {
		if (index < mPageCount && mContainer != null) {
			return mContainer.getChildAt(index);
		}
		return null;
	}

	public void removePage(int id) {
		// Only indexes from 0 to mPageCount - 1 remove a page; anything else does nothing.
		if (mPageCount >= 1 && id >= 0 && id <= mPageCount - 1 && mContainer != null) {
			mContainer.removeViewAt(id);
			mPageCount--;
		}
	}

	public void removeAllPages() {
		if (mPageCount > 0 && mContainer != null) {
			mContainer.removeAllViews();
			mPageCount = 0;
		}
	}

	public int getPageCount() {
		return mPageCount;
	}

	private int getBaseScrollX() {
		return getScrollX() - mBaseScrollX;
	}

	private void baseSmoothScrollTo(int offset) {
		smoothScrollTo(mBaseScrollX + offset, 0);
		if (mOnScrollPageChange != null) {
			// The page index comes from the target offset. With width 1080, base 1080 and offset
			// 1080, the target is 2160, giving page 2. mCurrentPagePosition changes only when a
			// page-change listener is set.
			int idx = Math.abs((mBaseScrollX + offset) / mScreenWidth);
			mCurrentPagePosition = idx;
			mOnScrollPageChange.onScrollPageChange(idx);
		}
	}

	public void basePageScrollTo() {
		if (mCurrentPagePosition >= 0) {
			// Posted so the jump runs on a later pass of the UI thread's queue. It snaps without
			// animation to the page in mCurrentPagePosition.
			post(new Runnable() {

				@Override
				public void run() {
					mBaseScrollX = mScreenWidth * mCurrentPagePosition;
					scrollTo(mBaseScrollX, 0);
				}
			});
		}
	}

	private boolean prePicTag;

	public void setPrePicTag(boolean flag) {
		prePicTag = flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pixels the finger must travel past the page edge before the page turns.
		int minDistance = 200;
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (prePicTag) {
				mLastY = (int) ev.getY();// 记录按下点坐标
				mLastX = (int) ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (prePicTag) {
				float xMoveDistance = ev.getX() - mLastX;
				float yMoveDistance = ev.getY() - mLastY;
				// A mostly vertical move is consumed here and is not passed to the scroll view.
				if (Math.abs(yMoveDistance) > Math.abs(xMoveDistance)) {
					return true;
				} else {
					// On the first page, a rightward drag hands the gesture back to the parent.
					if (mCurrentPagePosition == 0) {// 判断当前页是否为第一页，并且向右滑动
						if (xMoveDistance > 0) {
							// 让父容器拦截触摸事件
							getParent().requestDisallowInterceptTouchEvent(false);
							return false;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The offset is measured from the current page. With width 1080, a drag of 300 turns
			// to the next page, 150 or -150 snaps back, and -250 goes to the previous page. The
			// base moves only after the scroll, and returning true keeps the superclass from
			// seeing the up event.
			int scroll = getBaseScrollX();
			if (scroll > minDistance) {
				baseSmoothScrollTo(mScreenWidth);
				mBaseScrollX += mScreenWidth;
			} else if (scroll > 0) {
				baseSmoothScrollTo(0);
			} else if (scroll > -minDistance) {
				baseSmoothScrollTo(0);
			} else {
				baseSmoothScrollTo(-mScreenWidth);
				mBaseScrollX -= mScreenWidth;
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (prePicTag) {
			// 大图预览
			return setPreviewBigPicInterceptTouchEvent(ev);
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (prePicTag) {
			// Every event in preview mode blocks the parent again; onTouchEvent can release it on
			// a first-page right swipe.
			getParent().requestDisallowInterceptTouchEvent(true);// 横向滑动，不让父容器拦截触摸事件
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean setPreviewBigPicInterceptTouchEvent(MotionEvent event) {
		// The superclass still sees the event so its own drag tracking stays current, but its
		// result is ignored.
		super.onInterceptTouchEvent(event);
		boolean intercepted = false;
		int x = (int) event.getX(); // the X coord.
		int y = (int) event.getY(); // the Y coord.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			intercepted = false;
			mInterceptLastX = x;
			mInterceptLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int xowMoveDistance = x - mInterceptLastX;
			int yowMoveDistance = y - mInterceptLastY;
			// Deltas are taken from the previous event. A move of 5,5 is not intercepted because
			// ties go to the children, and a move of 8,0 is not intercepted because one delta is
			// zero.
			if (Math.abs(yowMoveDistance) >= Math.abs(xowMoveDistance)) {
				intercepted = false;
			} else if (xowMoveDistance == 0 || yowMoveDistance == 0) {
				intercepted = false;
			} else {
				intercepted = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			intercepted = false;
			break;
		}
		mInterceptLastX = x;
		mInterceptLastY = y;
		// Syncing the touch origin lets onTouchEvent measure its moves from the point where
		// interception began.
		mLastX = x;
		mLastY = y;
		return intercepted;
	}

	public void setOnScrollPageChange(OnScrollPageChange onScrollPageChange) {
		this.mOnScrollPageChange = onScrollPageChange;
	}

	public interface OnScrollPageChange {
		void onScrollPageChange(int position);
	}

	public void setOnContainerClickListener(OnContainerClickListener onContainerClickListener) {
		this.mOnContainerClickListener = onContainerClickListener;
	}

	public interface OnContainerClickListener {
		void onContainerClickListener();
	}
}

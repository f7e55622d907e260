/*
 * A ListView that adds two extras: a footer that loads further pages, and a header image that
 * stretches when pulled down and starts a refresh. Load-more starts from three places: a footer
 * click, reaching the bottom in onScroll, or an edge overscroll in onOverScrolled. Each path sets
 * mIsLoading and runs LoadMoreDataTask, whose callbacks go to IRefreshListDataForImageUI and end
 * in loadMoreComplate, which advances page. Pulling grows mImageView in overScrollBy and records
 * mProgress; releasing above 70 runs LoadDataTask, then refreshComplete and resetUI shrink the
 * image back. setLoadActionFootView, setParallaxImageView, setParallaxProgressView and
 * setViewsBounds must run before the footer or header members are used.
 */
package com.calbedor.plugin.uchuang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHRingAnimView;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class AHExListView extends ListView implements AbsListView.OnScrollListener, ISkinUIObserver {

	/**
	 * Flag passed to LoadMoreDataTask by startAddData for footer-click loads; ONSCROLLED_LOAD_DATA
	 * marks loads started by startAddDataForOnScroll.
	 */
	private static final int LOAD_MORE_DATA = 1;
	private static final int ONSCROLLED_LOAD_DATA = 2;
	private static final String LOG_TAG = "AHExListView";
	/**
	 * Zoom factors for setViewsBounds, where any maxZoomFactor of 1 or less is treated as 1.
	 */
	public static final double NO_ZOOM = 1.0;
	public static final double ZOOM_X2 = 2.0;
	/**
	 * Candidate values for PAGE_SIZE, which onScroll halves to get the minimum item count for
	 * auto-loading.
	 */
	public static final int PAGE_SIZE_20 = 20;
	public static final int PAGE_SIZE_30 = 30;
	public static final int PAGE_SIZE_50 = 50;
	/**
	 * Set together with the data listener in setRefeshListListener.
	 */
	public int TAG;

	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	/**
	 * Read by onOverScrolled, which loads only when it is above 0; the onScroll parameter with the
	 * same name is a separate local, so this class never assigns the field itself.
	 */
	public int firstVisibleItem;

	private ILoadTimerListData iLoadTimeListData;
	private IRefreshListDataForImageUI ionLoadMoreListData;
	private SimpleOnScrollListener mSimpleOnScrollListener;
	/**
	 * 设置下拉刷新接口
	 */
	private IPullToRefresh iPullToRefresh;
	/**
	 * 界面刷新接口
	 */
	private RefreshImageUIListener mRefreshImageUIListener;
	/**
	 * Starts at 1; loadMoreComplate adds one only when ionLoadMoreListData and temp are both
	 * non-null.
	 */
	public int page = 1; // 开始页码
	public int PAGE_SIZE = 20;// 分页条数，默认20条
	public int totalNum;// 返回的总记录数
	public int totalPage;// 返回总页数
	/**
	 * The page-advance condition in loadMoreComplate needs this non-null, so a listener that never
	 * sets it keeps page fixed and mIsLoading true.
	 */
	public List temp = null;// 存储返回结果数据对象
	/**数据未更新标记 */
	boolean isEnd = false;
	boolean isFirstRun = true;
	/**首次刷新标记*/
	private boolean isRefresh = true;

	private LayoutInflater mInflater;
	/** 页脚部局*/
	private RelativeLayout footView;

	/**
	 * Mirrors the divider height through the setDividerHeight override so changeListViewBg can
	 * apply it again with a new divider colour.
	 */
	private int mHeight = 1;

	/**是否显示底部加载更多视图，true显示 false隐藏 */
	private boolean mShowFooterView = true;
	/**
	 * 页面没有数据时显示的文字
	 */
	private String noDataWords = "未找到符合条件的信息";
	/**
	 * 显示记录总数文字的前半部分
	 */
	private String bottomDataWords0 = " 共  ";
	/**
	 * 显示记录总数文字的后半部分
	 */
	private String bottomDataWords1 = " 条结果";
	/**
	 * 底部页脚尚未点击前的字显示 
	 */
	private String footerText = "加载中...";
	/**
	 * 滑动到底自动加载标示，true自动加载，false需要点击后加载
	 */
	private boolean mIsAutoLoadData = false;
	/**
	 * 是否正在加载数据标示，true正在加载
	 */
	private boolean mIsLoading = false;
	/** 是否已经加载到最后一页标示，true表示已经加载到最后一页, false表示没有*/
	private boolean mIsEnd = false;
	/**
	 * 是否显示底部页脚加载视图中的进度条样式视图
	 */
	private boolean mIsShowProgressBar = true;
	/** 滚动到底部时自动加载数据标示，true表示滚动到底部自动加载，false为不自动加载(效果同mIsAutoLoadData)*/
	private boolean autoLoadMore = true;
	/** 口碑加载更多标示，true为点击了底部页脚*/
	private boolean mIsKoubeiClickMore = false;
	/**
	 * 当前是否在第一个位置的标记。如果在则<code>true</code>否则<code>false</code>.
	 */
	private boolean mIsScrollTop = false;
	/**页面是否显示底部页脚视图，true为显示 false为隐藏*/
	private boolean mIsShowFooter = true;
	/** 是否开启线程标示，true开启线程，false为不开启*/
	private boolean mIsOpenThread = true;
	/**
	 * 摇一摇是否调用存储缓存标示
	 */
	private boolean mIsCache = false;

	/** 最后刷新时间标识，如 05-20 09:30 */
	private String mLastRefreshTime;
	/**  最后刷新时间的文字标识 */
	private String mLastChineseRefreshTime;

	/**
	 * Leaves mHeight at 1 because no attributes are given, so init draws 1-pixel dividers.
	 */
	public AHExListView(Context context) {
		super(context);
		this.ctx = context;
		init();
	}

	/**
	 * Field initializers run after super(), so a divider height recorded by the overridden
	 * setDividerHeight during super construction is reset to 1; it is read again here before init.
	 */
	public AHExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		mHeight = getDividerHeight();
		init();
	}

	public AHExListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx = context;
		mHeight = getDividerHeight();
		init();
	}
	/**
	 * 设置是否开启线程标示，true开启线程，false为不开启
	 * 
	 * @param isOpenThread
	 *            是否开启线程标示
	 */
	public void setIsOpenThread(boolean isOpenThread) {
		this.mIsOpenThread = isOpenThread;
	}
	/**
	 * 是否显示页脚视图，true显示，false为隐藏
	 * 
	 * @param isShow
	 *            是否显示页脚视图
	 */
	public void setShowFooter(boolean isShow) {
		this.mIsShowFooter = isShow;
	}
	/**
	 * 当前是否在第一个位置的标记。如果在则<code>true</code>否则<code>false</code>
	 * 
	 * @return true 第一个位置
	 */
	public boolean getScrollTop() {
		return mIsScrollTop;
	}
	/**
	 * 当前是否在第一个位置的标记。如果在则<code>true</code>否则<code>false</code>
	 * 
	 * @param isScrollTop
	 *            当前是否在第一个位置的标记
	 */
	public void setScrollTop(boolean isScrollTop) {
		this.mIsScrollTop = isScrollTop;
	}
	/**
	 * 口碑加载更多标示，true为点击了底部页脚
	 * 
	 * @param isKoubeiClickMore
	 *             true为点击了底部页脚
	 */
	public void setKoubeiFlag(boolean isKoubeiClickMore) {
		mIsKoubeiClickMore = isKoubeiClickMore;
	}
	/**
	 * 获取口碑加载更多标示，true为点击了底部页脚
	 * 
	 * @return true为点击了底部页脚
	 */
	public boolean getkoubeiFlag() {
		return mIsKoubeiClickMore;
	}
	/**
	 * 滚动到底部时自动加载数据标示，true表示滚动到底部自动加载，false为不自动加载(效果同mIsAutoLoadData)
	 * 
	 * @param autoLoadMore
	 *            滚动到底部时自动加载数据标示，true表示滚动到底部自动加载，false为不自动加载(效果同mIsAutoLoadData)
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}
	/**
	 * 设置下拉刷新接口
	 * @param ionLoadMoreListData
	 */
	public void setOnPullRefreshListener(IPullToRefresh ionLoadMoreListData) {
		iPullToRefresh = ionLoadMoreListData;
	}

	public void setRefreshListener(RefreshImageUIListener l) {
		this.mRefreshImageUIListener = l;
	}
	/**
	 * 设置图片加载接口
	 * @param l
	 */
	public void setLoadTimerListDataListener(ILoadTimerListData l) {
		this.iLoadTimeListData = l;
	}
	/** 设置私信标识 */
	private boolean isPrivateLetterSessionFlag = false;

	/**
	 * @return 是否是私信流标识
	 */
	public boolean isPrivateLetterSessionListFlag() {
		return isPrivateLetterSessionFlag;
	}

	/**
	 * @param isPrivateLetterSessionFlag 是不是私信流的标识，true 是，false 不是
	 * 
	 */
	public void setPrivateLetterSessionFlag(boolean isPrivateLetterSessionFlag) {
		this.isPrivateLetterSessionFlag = isPrivateLetterSessionFlag;
	}

	/**
	 * 设置页面没有数据记录时显示的文字
	 * 
	 * @param noDataWords
	 *            页面没有数据记录时显示的文字
	 */
	public void setNoDataWords(String noDataWords) {
		this.noDataWords = noDataWords;
		// Needs mFooterText, so setLoadActionFootView must have run first.
		mFooterText.setText(noDataWords);
	}

	/**
	 * 设置底部页脚尚未点击前的文字
	 * 
	 * @param txt
	 *            底部页脚尚未点击前的文字
	 *
	 */
	public void setFootText(String txt) {
		mFooterText.setText(txt);
	}

	/**
	 * 设置底部页脚点击后显示的文字
	 * 
	 * @param text
	 *            底部页脚点击后显示的文字
	 *
	 */
	public void setAfterReloadFooterText(String text) {
		this.footerText = text;
	}

	/**
	 * 是否使底部页脚加载视图可用
	 * 
	 * @param isEnable
	 *            是否使底部页脚加载视图可用
	 */
	public void setFootEnable(boolean isEnable) {
		footView.setEnabled(isEnable);
		mFooterText.setEnabled(isEnable);
	}

	/**
	 * 设置底部数据记录显示的文字
	 * 
	 * @param bottomDataWords0
	 *            显示记录总数文字的前半部分
	 * @param bottomDataWords1
	 *            显示记录总数文字的后半部分
	 */
	public void setBottomDataWords(String bottomDataWords0,
			String bottomDataWords1) {
		this.bottomDataWords0 = bottomDataWords0;
		this.bottomDataWords1 = bottomDataWords1;
	}

	/**
	 * 设置滚动到底部时是否自动加载数据
	 * 
	 * @param mAutoLoadDate true滚动到底部时自动加载数据，false滚动到底时不自动加载数据
	 *
	 */
	public void setAutoLoadData(boolean mAutoLoadDate) {
		this.mIsAutoLoadData = mAutoLoadDate;
	}

	/**
	 * 数据是否结束标示，true结束  false未结束
	 */
	public synchronized void setIsEnd(boolean isEnd) {
		// Synchronized on the view, yet it changes views, so callers still need to be on the UI
		// thread.
		this.isEnd = isEnd;
		if (isEnd) {
			footView.setEnabled(false);
			mFooterText.setEnabled(false);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setBackgroundDrawable(null);
			// mIsEnd is set only when there is a total. With totalNum 0, the empty-state text and
			// style are shown and mIsEnd is left as it was; the false branch clears it. For
			// example, a totalNum of 35 shows " 共  35 条结果".
			if (totalNum > 0) {
				mFooterText.setText(bottomDataWords0 + totalNum
						+ bottomDataWords1);
				mIsEnd = true;
			} else {
				mFooterText.setText(noDataWords);
				mFooterText
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								getContext().getResources().getDimension(
										com.calbedor.plugin.uchuang.R.dimen.textsize06));
				mFooterText.setPadding(0, 20, 0, 20);
				mFooterText.setTextColor(getContext().getResources()
						.getColor(com.calbedor.plugin.uchuang.R.color.color06));
			}
			// Both end states hide the footer spinner; the false branch below leaves the spinner's
			// visibility untouched.
			mFooterProgress.setVisibility(View.GONE);

		} else {
			mIsEnd = false;
			footView.setEnabled(true);
			mFooterText.setEnabled(true);
			mFooterText.setText(footerText);
			mFooterText
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getContext().getResources().getDimension(
									com.calbedor.plugin.uchuang.R.dimen.textsize07));
			mFooterText.setPadding(0, 0, 0, 0);
			mFooterText.setTextColor(getContext().getResources().getColor(
					com.calbedor.plugin.uchuang.R.color.color04));
		}
	}

	/**
	 * 设置是否显示页脚加载更多视图，true显示 false隐藏
	 * 
	 * @param showFooterView 是否显示加载更多视图
	 *
	 */
	public void showLoadActionFooterView(boolean showFooterView) {
		// Showing adds footView only when the list has no footers, then restores 44 dp; with
		// density 2.0 that is 88 px. Hiding removes it only when more than one footer is
		// registered and also needs an adapter.
		mShowFooterView = showFooterView;

		if (mShowFooterView) {
			if (footView != null) {
				if (getFooterViewsCount() == 0) {
					addFooterView(footView);
				}
				RelativeLayout content = (RelativeLayout) footView
						.findViewById(com.calbedor.plugin.uchuang.R.id.f_item_list_footer_content_container);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
				lp.height = (int) (44 * getContext().getResources().getDisplayMetrics().density);
				content.setLayoutParams(lp);
				footView.invalidate();
			}
		} else {
			if (footView != null && adapter != null) {
				if (getFooterViewsCount() > 1) {
					removeFooterView(footView);
					RelativeLayout content = (RelativeLayout) footView
							.findViewById(com.calbedor.plugin.uchuang.R.id.f_item_list_footer_content_container);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
					lp.height = 0;
					content.setLayoutParams(lp);
					footView.invalidate();
				}
			}
		}
	}

	/**
	 * 设置显示或者隐藏页脚加载更多视图，true为显示，false为隐藏
	 * 
	 * @param showFooterView 是否显示页脚加载更多视图，true为显示，false为隐藏
	 *
	 */
	public void showFooterView(boolean showFooterView) {
		// Unlike showLoadActionFooterView, hiding here keeps footView attached and only collapses
		// its content to 0 height, and only when it is the sole footer.
		mShowFooterView = showFooterView;
		if (mShowFooterView) {
			// 显示
			if (footView != null && getFooterViewsCount() == 0) {
				addFooterView(footView);
			}
			RelativeLayout content = (RelativeLayout) footView
					.findViewById(com.calbedor.plugin.uchuang.R.id.f_item_list_footer_content_container);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
			lp.height = (int) (44 * getContext().getResources().getDisplayMetrics().density);
			content.setLayoutParams(lp);
			footView.invalidate();

		} else {

			if (footView != null && adapter != null) {
				if (getFooterViewsCount() == 1) {
					RelativeLayout content = (RelativeLayout) footView
							.findViewById(com.calbedor.plugin.uchuang.R.id.f_item_list_footer_content_container);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
					lp.height = 0;
					content.setLayoutParams(lp);
					footView.invalidate();
				}
			}
		}
	}

	/**
	 * 摇一摇页面是否使用缓存标示，true使用
	 * 
	 * @return true 使用缓存
	 */
	public boolean getmIsCache() {
		return mIsCache;
	}

	/**
	 * 摇一摇页面是否使用缓存标示，true使用
	 * 
	 * @param bLisCache 是否使用缓存标示
	 */

	public void setmIsCache(boolean bLisCache) {
		mIsCache = bLisCache;
	}

	public boolean getRefresh() {
		return this.isRefresh;
	}

	private Context ctx;

	/**
	 * Reads the fallback header height that setViewsBounds uses when the image has not been
	 * measured yet.
	 */
	private void init() {
		mDefaultImageViewHeight = ctx.getResources().getDimensionPixelSize(
				R.dimen.size_default_height);
		changeListViewBg(ctx);
	}


	private int mDefaultImageViewHeight = 0;

	/**
	 * 设置表头图片的默认高度
	 * 
	 * @param defaultImageId
	 *            图片ID
	 */
	public void setDefaultImageViewHeight(int defaultImageId) {
		// Takes a dimension resource id, not a pixel value, and converts it to pixels.
		mDefaultImageViewHeight = ctx.getResources().getDimensionPixelSize(defaultImageId);
	}

	/**
	 * 设置表头图片的默认高度
	 * 
	 * @param height 高度
	 */
	public void setDefaultImageViewHeightValue(int height) {
		mDefaultImageViewHeight = height;
	}

	/**
	 * 设置底部页脚加载更多视图
	 */
	public void setLoadActionFootView() {
		// Must run before setAdapter, setIsEnd, setNoDataWords and the other footer setters, since
		// they use footView and mFooterText. It also makes this view its own scroll listener,
		// which is what drives onScroll auto-loading.
		mInflater = LayoutInflater.from(ctx);
		footView = (RelativeLayout) mInflater.inflate(
				com.calbedor.plugin.uchuang.R.layout.f_item_list, null);
		mFooterProgress = (ProgressBar) footView.findViewById(R.id.floading);
		mFooterText = (TextView) footView.findViewById(R.id.loadstate);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setVisibility(View.VISIBLE);
		this.setOnScrollListener(this);
		this.addFooterView(footView);
		mLastRefreshTime = "";
		mLastChineseRefreshTime = "";
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAddData();
			}
		});
		mFooterText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAddData();
			}
		});
	}

	/**
	 * 改变列表背景颜色
	 * 
	 * @param context
	 */
	public void changeListViewBg(Context context) {
		this.setDivider(new ColorDrawable(ResUtil.getColor(context,
				"ahlib_bgcolor04")));
		this.setDividerHeight(mHeight);
	}
	
	public BaseAdapter adapter;

	/**
	 * Registration here pairs with unregistration in onDetachedFromWindow, so onSkinChanged only
	 * fires while the view is in a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AHBaseApplication.getInstance().getAtSkinObserable().registered(this);

	}

	/**
	 * The adapter must be a BaseAdapter or null because of the cast. An adapter with items enables
	 * the footer with footerText; an empty or null one disables it and shows noDataWords.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (BaseAdapter) adapter;
		if (!mShowFooterView && footView != null && adapter != null) {
		}
		if (this.adapter != null && this.adapter.getCount() > 0) {
			footView.setEnabled(true);
			mFooterText.setEnabled(true);
			mFooterText.setText(footerText);
		} else {
			footView.setEnabled(false);
			mFooterText.setEnabled(false);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setBackgroundDrawable(null);
			mFooterText.setText(noDataWords);
		}
	}

	/**
	 * Layout exceptions from the superclass are printed and dropped rather than thrown.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		try {
			super.onLayout(changed, left, top, right, bottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 设置头部是否在加载状态时显示进度条
	 * 
	 * @param mShow
	 *            true显示进度条 false隐藏进度条
	 */
	public void setHeaderShowProgressBar(boolean mShow) {
		this.mIsShowProgressBar = mShow;
	}

	/**
	 * 设置底部页脚在晚上模式时的样式
	 * 
	 * @param isNightStyle
	 *            底部页脚是否晚间模式标记
	 */
	public void setFooterViewNightStyle(boolean isNightStyle) {

		footView.setBackgroundResource(R.drawable.ah_listview_bg_list_item);
		mFooterText.setTextColor(getResources().getColor(
				R.color.textcolor06));
	}

	/**
	 * 设置页脚显示的文字
	 * 
	 * @param mInfo
	 *            页脚显示的文字
	 */

	public void setFooterText(String mInfo) {
		mFooterText.setText(mInfo);
	}

	/**
	 * The external listener is called first, before any auto-load check.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mSimpleOnScrollListener != null) {
			mSimpleOnScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		if (mIsAutoLoadData) {
			// True when the last item, footers included, is on screen.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				// Requires at least half a page of rows; with PAGE_SIZE 20 that is 10.
				// totalItemCount counts header and footer rows too.
				if (totalItemCount >= PAGE_SIZE / 2 && !mIsLoading && !mIsEnd) {
					startAddDataForOnScroll();
				}
			}
		}
	}

	/**
	 * 设置滚动监听接口
	 * 
	 * @param simpleOnScrollListener
	 *            滚动监听接口
	 */
	public void setSimpleOnScrollListener(
			SimpleOnScrollListener simpleOnScrollListener) {
		this.mSimpleOnScrollListener = simpleOnScrollListener;
	}

	/**
	 * Sets the listener that both async tasks call, and stores the tag next to it.
	 */
	public void setRefeshListListener(IRefreshListDataForImageUI i, int tag) {
		this.ionLoadMoreListData = i;
		TAG = tag;
	}

	private void resetUI() {
		// 抬起后直接弹动
		if ((this.mImageViewHeight - 1) < this.mImageView.getHeight()) {
			// The condition holds when the image is at or above its resting height, so even an
			// unstretched image gets a 300 ms animation.
			ResetAnimimation mResetAnim = new ResetAnimimation(this.mImageView,
					this.mImageViewHeight);
			mResetAnim.setDuration(300);
			this.mImageView.startAnimation(mResetAnim);
		}
	}

	/**
	 * 动画，从当前高度恢复到目标高度的弹动动画
	 */
	public class ResetAnimimation extends Animation {

		/**
		 * Animates mImageView's layout height from its current height to targetHeight, and updates
		 * the outer view's pull progress on each frame.
		 */
		View mView;
		int targetHeight;
		int originalHeight;
		int extraHeight;

		protected ResetAnimimation(View v, int targetHeight) {
			this.mView = v;
			this.targetHeight = targetHeight;
			originalHeight = v.getHeight();
			// Negative when shrinking; for example, a target of 400 from 600 gives -200.
			extraHeight = this.targetHeight - originalHeight;

		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// With target 400 and extra -200, time 0.25 gives 400 + 200 × 0.75 = 550; time 1 gives
			// exactly 400.
			int newHeight = (int) ((targetHeight) - extraHeight * (1 - interpolatedTime));
			mView.getLayoutParams().height = newHeight;
			// On reaching the resting height, the header returns to its initial state: listener
			// told, pull status reset, spinner hidden, progress cleared.
			if (mView.getLayoutParams().height == AHExListView.this.mImageViewHeight) {
				if (AHExListView.this.mRefreshImageUIListener != null) {
					AHExListView.this.mRefreshImageUIListener
							.unRefreshImageUI();
				}
				AHExListView.this.pullStatus = INIT_PULL_STATUS;
				AHExListView.this.pullOilAndTxtGone();
				AHExListView.this.mProgress = 0;
			} else {
				// Progress is a percentage of maxPullHeight; for example, height 550, rest 400 and
				// maxPullHeight 200 give 75.
				float progress = (float) (newHeight - AHExListView.this.mImageViewHeight)
						/ (float) AHExListView.this.maxPullHeight * 100;
				AHExListView.this.mProgress = progress;
			}
			mView.requestLayout();
		}

	}

	private float mDownY = 0;
	private float mMoveY = 0;
	private float mProgress = 0;

	/**
	 * Handles release and drag for the pull header, using mProgress that overScrollBy has already
	 * updated.
	 */
	private OnTouchEventListener touchListener = new OnTouchEventListener() {

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				LogUtil.d("LIUHP", "mProgress:" + mProgress);
				// A release above 70 percent of the pull range starts a refresh; otherwise a
				// stretched image just springs back.
				if (AHExListView.this.mProgress > 70) {
					new LoadDataTask().execute("");
				} else {
					if (AHExListView.this.mImageView.getHeight() > AHExListView.this.mImageViewHeight) {
						AHExListView.this.isVisibleUI = false;
						pullEndTxt();
						AHExListView.this.resetUI();
					}
				}
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// A smaller y than the last move means the finger is moving up. At resting height,
				// the first such move tells the listener and hides the spinner once, and
				// isVisibleUI stops it repeating.
				if (event.getY() < mMoveY) {
					LogUtil.d(LOG_TAG, "ev.getY()  < mMoveY");
					if (mImageViewHeight == mImageView.getHeight()
							&& !isVisibleUI) {
						isVisibleUI = true;
						if (AHExListView.this.mRefreshImageUIListener != null) {
							AHExListView.this.mRefreshImageUIListener
									.unRefreshImageUI();
							pullOilAndTxtGone();
						}
					} else {
						isVisibleUI = false;
					}
				}
				// Stored on every move so the next move can tell its direction.
				mMoveY = event.getY();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pull logic runs before ListView handles the event, so a release is judged on the
		// progress from the last overscroll.
		touchListener.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	private interface OnTouchEventListener {
		public void onTouchEvent(MotionEvent ev);
	}

	private RemoteImageView mImageView;
	private AHRingAnimView vRingView;
	private ProgressBar vHeaderProgress;

	/**
	 * Sets a placeholder drawable; setViewsBounds later reads its intrinsic size and this view's
	 * width.
	 */
	public void setParallaxImageView(RemoteImageView iv) {
		this.mImageView = iv;
		this.mImageView.setImageDrawable(ResUtil.getDrawable(ctx, "ahlib_bg_640_480"));
		this.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public void setParallaxRingView(AHRingAnimView iv) {
		this.vRingView = iv;
	}

	public void setParallaxProgressView(ProgressBar iv) {
		this.vHeaderProgress = iv;
	}

	private int pullStatus = 0;
	private int maxPullHeight = 0;

	/**
	 * These header helpers need vHeaderProgress from setParallaxProgressView.
	 */
	private void pullStartTxt() {
		this.vHeaderProgress.setVisibility(View.VISIBLE);

	}

	private void pullingTxt() {
		this.vHeaderProgress.setVisibility(View.VISIBLE);
	}

	private void pullEndTxt() {
		this.vHeaderProgress.setVisibility(View.VISIBLE);
	}

	private void pullOilAndTxtGone() {
		this.vHeaderProgress.setVisibility(View.INVISIBLE);
	}

	private boolean isVisibleUI = false;

	/**
	 * Turns vertical overscroll into stretching or shrinking of the header image; returning true
	 * consumes the scroll.
	 */
	private OnOverScrollByListener scrollByListener = new OnOverScrollByListener() {
		@Override
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			LogUtil.d(LOG_TAG, "overScrollBy....");
			// Ignores cases with no header image, an image already past the maximum, and non-touch
			// overscroll such as flings.
			if (mImageView == null
					|| mImageView.getHeight() > mDrawableMaxHeight
					|| isTouchEvent == false) {
				return false;
			}
			// 顶部滑动的情况,表现下拉的效果
			if (deltaY < 0) {
				// deltaY below 0 is a pull past the top. The start hook and spinner run only when
				// a RefreshImageUIListener is set.
				if (mRefreshImageUIListener != null) {
					mRefreshImageUIListener.refreshImageUI();
					pullStartTxt();
				}
				// The image grows by half the finger distance, capped at mDrawableMaxHeight. For
				// example, height 400 with deltaY -30 gives 415; with maxPullHeight 200, that is
				// progress 7.5.
				if (mImageView.getHeight() - deltaY / 2 >= mImageViewHeight) {// 限制图片下拉的极限
					int imageHeight = mImageView.getHeight() - deltaY / 2 < mDrawableMaxHeight ? mImageView.getHeight()
							- deltaY / 2
							: mDrawableMaxHeight;
					mImageView.getLayoutParams().height = imageHeight;
					// 设置进度
					float progress = (float) (imageHeight - mImageViewHeight)
							/ (float) maxPullHeight * 100;
					LogUtil.d(LOG_TAG, "172   progress:" + progress);
					mProgress = progress;
					mImageView.requestLayout();
				}
			} else {
				// Pushing up shrinks a stretched image first, down to the resting height, and
				// consumes the scroll so the list stays put. For example, 450 with deltaY 80 gives
				// max(370, 400) = 400.
				if (mImageView.getHeight() > mImageViewHeight) {
					mImageView.getLayoutParams().height = mImageView.getHeight()
							- deltaY > mImageViewHeight ? mImageView
							.getHeight() - deltaY : mImageViewHeight;
					mImageView.requestLayout();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * When the header's parent scrolls above the top padding while the image is stretched, the
	 * image shrinks by that overlap (never below resting height) and the parent is laid out at top
	 * 0.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.mImageView != null) {
			View firstView = (View) this.mImageView.getParent();

			if (firstView.getTop() < this.getPaddingTop()
					&& this.mImageView.getHeight() > this.mImageViewHeight) {
				this.mImageView.getLayoutParams().height = Math.max(
						this.mImageView.getHeight()
								- (this.getPaddingTop() - firstView.getTop()),
						this.mImageViewHeight);
				firstView.layout(firstView.getLeft(), 0, firstView.getRight(),
						firstView.getHeight());
				this.mImageView.requestLayout();
			}
		}
	}

	/**
	 * This edge-triggered load runs only when autoLoadMore is on and onScroll auto-loading is off;
	 * clampedY means the list hit a scroll limit, and firstVisibleItem above 0 excludes the top
	 * edge.
	 */
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if (autoLoadMore) {
			LogUtil.d("TEST", "scrollX:" + scrollX + " scrollY:" + scrollY);

			if (AHExListView.this.mIsAutoLoadData == false
					&& clampedY
					&& isEnd == false
					&& mIsLoading == false
					&& AHExListView.this.firstVisibleItem > 0) {
				LogUtil.d(LOG_TAG,"autoLoadMore  startAddData....");
				AHExListView.this.startAddData();
			}
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	/**
	 * Load-more work runs in three steps: the begin hook on the UI thread, onLoadMoreListData on a
	 * background thread, then bookkeeping and the completion hook back on the UI thread.
	 */
	private class LoadMoreDataTask extends AsyncTask<String, Void, String> {
		private int mFlag = 0;
		private String m;

		public LoadMoreDataTask(int flag) {
			mFlag = flag;
		}

		@Override
		public void onPreExecute() {
			LogUtil.d(LOG_TAG, "startAddData....");
			if (AHExListView.this.ionLoadMoreListData != null) {
				AHExListView.this.ionLoadMoreListData
						.beginLoadMoreListData(AHExListView.this);
			}
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			m = params[0];
			if (AHExListView.this.ionLoadMoreListData == null) {
				return "";
			}
			LogUtil.d("-----doInBackground--------", "onLoadMoreListData");
			// Runs on a worker thread, so an implementation must not touch views here.
			AHExListView.this.ionLoadMoreListData
					.onLoadMoreListData(AHExListView.this);
			return m;
		}

		@Override
		public void onPostExecute(String dtype) {
			super.onPostExecute(dtype);
			// loadMoreComplate runs before the listener's completion hook, so page has already
			// advanced when the hook sees it.
			AHExListView.this.loadMoreComplate();
			if (AHExListView.this.ionLoadMoreListData != null) {
				AHExListView.this.ionLoadMoreListData
						.onLoadMoreListDataComplete(AHExListView.this);
			}
		}

	}

	/**
	 * Refresh counterpart of LoadMoreDataTask, started by a release past 70 percent or by reload.
	 */
	private class LoadDataTask extends AsyncTask<String, Void, String> {

		private String m;

		@Override
		public void onPreExecute() {
			pullingTxt();
			if (AHExListView.this.ionLoadMoreListData != null) {
				AHExListView.this.ionLoadMoreListData
						.beginRefreshListData(AHExListView.this);
			}
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			m = params[0];
			if (AHExListView.this.ionLoadMoreListData == null) {
				return "";
			}
			LogUtil.d(LOG_TAG, "onRefreshListData");
			// Runs on a worker thread like onLoadMoreListData.
			AHExListView.this.ionLoadMoreListData
					.onRefreshListData(AHExListView.this);
			return m;
		}

		@Override
		public void onPostExecute(String dtype) {
			super.onPostExecute(dtype);
			// refreshComplete fires the listener's completion hook, then the header springs back
			// if stretched.
			AHExListView.this.refreshComplete();
			if ((AHExListView.this.mImageViewHeight - 1) < AHExListView.this.mImageView
					.getHeight()) {
				pullEndTxt();
				AHExListView.this.resetUI();
			}
		}

	}

	private int mDrawableMaxHeight = -1;

	private int mImageViewHeight = -1;
	public static final int INIT_PULL_STATUS = 0;
	public static final int START_PULL = 1;
	public static final int STOP_PULL = 2;

	public void setViewsBounds(double maxZoomFactor) {
		LogUtil.d(LOG_TAG, "setViewsBounds......");
		// -1 marks unset, so only the first call computes bounds; later calls do nothing.
		if (mImageViewHeight == -1) {
			mImageViewHeight = mImageView.getHeight();

			// An image not yet measured reports 0, so the default height from init or the setters
			// is used.
			if (mImageViewHeight <= 0) {
				mImageViewHeight = mDefaultImageViewHeight;
			}

			double WHRate = (double)mImageView.getDrawable().getIntrinsicWidth()/(double)mImageView.getWidth();
			mDrawableMaxHeight = (int)((double) mImageView
					.getDrawable().getIntrinsicHeight()/WHRate * (maxZoomFactor > 1 ? maxZoomFactor : 1));

			WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// The maximum stretch is three quarters of the display width; for example, 1080 px
			// gives 810, and with rest 400, maxPullHeight is 410.
			mDrawableMaxHeight = (int)(width*0.75F);// 图片上拉与下拉的最大高度

			maxPullHeight = mDrawableMaxHeight - mImageViewHeight;
		}
	}

	public void setViewsBounds(double maxZoomFactor, float maxImageRatio) {
		LogUtil.d(LOG_TAG, "setViewsBounds......");
		if (mImageViewHeight == -1) {
			mImageViewHeight = mImageView.getHeight();

			if (mImageViewHeight <= 0) {
				mImageViewHeight = mDefaultImageViewHeight;
			}

			double WHRate = (double)mImageView.getDrawable().getIntrinsicWidth()/(double)mImageView.getWidth();
			mDrawableMaxHeight = (int)((double) mImageView
					.getDrawable().getIntrinsicHeight()/WHRate * (maxZoomFactor > 1 ? maxZoomFactor : 1));

			WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Same as the other overload except that the caller's ratio replaces 0.75; for
			// example, 0.5 on 1080 px gives 540.
			mDrawableMaxHeight = (int)(width*maxImageRatio);// 图片上拉与下拉的最大高度

			maxPullHeight = mDrawableMaxHeight - mImageViewHeight;
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// When the header listener consumes the overscroll, the superclass is skipped, so
		// stretching replaces the platform overscroll.
		boolean result = false || scrollByListener.overScrollBy(deltaX,
				deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
		return result
				|| super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
						scrollRangeX, scrollRangeY, maxOverScrollX,
						maxOverScrollY, isTouchEvent);
	}

	private interface OnOverScrollByListener {
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
	}

	public void reload() {
		if (this.mRefreshImageUIListener != null) {
			this.mRefreshImageUIListener.refreshImageUI();
		}
		// Jumps the header to full stretch with no animation; LoadDataTask's completion animates
		// it back.
		mImageView.getLayoutParams().height = mDrawableMaxHeight;
		mImageView.requestLayout();
		pullStartTxt();
		new LoadDataTask().execute("");
	}

	/*
	 * 列表底部点击加载更多时的处理方法
	 */
	private void startAddData() {
		// Shows the pressed, loading footer state; mIsLoading then blocks both scroll paths until
		// loadMoreComplate clears it.
		mFooterText.setPressed(true);
		mFooterText.setText(footerText);
		mFooterText.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mIsLoading = true;

		// 开始加载更多数据，调用一个接口告诉外面的状态
		if (iPullToRefresh != null) {
			iPullToRefresh.onBeginLoadMoreListData(this);
		}
		if (mIsOpenThread) {
			new LoadMoreDataTask(LOAD_MORE_DATA).execute("");
		}
	}

	/**
	 * 列表底部在滚动加载是的处理办法
	 */
	private void startAddDataForOnScroll() {
		// 开始加载更多数据，调用一个接口告诉外面的状态
		if (iPullToRefresh != null) {
			// Unlike startAddData, this notifies before the footer changes and does not set the
			// pressed state.
			iPullToRefresh.onBeginLoadMoreListData(this);
		}
		mFooterText.setText(footerText);
		mFooterText.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mIsLoading = true;
		if (mIsOpenThread) {
			new LoadMoreDataTask(ONSCROLLED_LOAD_DATA).execute("");
		}
	}

	public void isShowFooterView(Boolean areShow) {
		if (footView != null) {
			if (areShow) {
				footView.setVisibility(View.VISIBLE);
				footView.setPadding(0, 0, 0, 0);
			} else {
				footView.setVisibility(View.GONE);
				// Negative top padding equal to the measured height also hides the footer's space;
				// before layout, the height is 0.
				footView.setPadding(0, -footView.getHeight(), 0, 0);
			}
		}
	}

	/**
	 * 刷新页面
	 */
	public void refreshComplete() {
		// Stores the time as "MM-dd HH:mm". It needs the adapter; any exception here, including a
		// null adapter, is logged and dropped, which also skips setSelection(0).
		try {
			SimpleDateFormat nowDate = new SimpleDateFormat(
					"MM-dd HH:mm");
			Date d = new Date();
			mLastRefreshTime = nowDate.format(d);
			if (adapter.getCount() > 0) {
				footView.setEnabled(true);
				mFooterText.setEnabled(true);
			} else {
				footView.setEnabled(false);
				mFooterText.setEnabled(false);
				mFooterText.setVisibility(View.VISIBLE);
				mFooterText.setBackgroundDrawable(null);
				mFooterText.setText(noDataWords);
			}

			if (ionLoadMoreListData != null && mIsOpenThread) {
				ionLoadMoreListData.onRefreshListDataComplete(this);
			}
			this.setSelection(0);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.e(LOG_TAG, "ex:" + ex.toString());
		}
	}

	/**
	 * 加载更多
	 */
	public void loadMoreComplate() {
		// The footer text is reset unless auto-loading is on and the network check passes.
		if (!(mIsAutoLoadData && NetUtil.CheckNetState())) {
			mFooterText.setText(footerText);
			mFooterText.invalidate();
		}
		// For example, page 1 becomes 2 here once temp has been filled.
		if (ionLoadMoreListData != null && temp != null) {
			page++;
			isRefresh = true;
			mIsLoading = false;
		}
	}

	@Override
	public void onSkinChanged() {
		LogUtil.d("oyLog", "onSkinChanged");
		this.setDivider(new ColorDrawable(ResUtil.getColor(this.getContext(),
				"ahlib_bgcolor04")));
		// Through the override, this also stores 0 in mHeight, so a later changeListViewBg keeps
		// the dividers hidden.
		this.setDividerHeight(0);

		if(adapter!=null)adapter.notifyDataSetChanged();
	}

	@Override
	public void setDividerHeight(int height) {
		super.setDividerHeight(height);
		// Keeps mHeight in step with every divider height change, including ones made by ListView
		// itself.
		this.mHeight = height;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration in onAttachedToWindow.
		AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
	}

	public interface SimpleOnScrollListener {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);

	}

	/**
	 * 需要实现下拉刷新实现的接口
	 */
	public interface IPullToRefresh {
		/**
		 * 开始下拉刷新数据
		 * @param view
		 */
		void onBeginPullRefreshListData(AHExListView view);
		/**
		 * 开始加载更多数据
		 * @param view
		 */
		void onBeginLoadMoreListData(AHExListView view);
	}

	/**
	 * 需要实现图片加载实现的接口
	 */
	public interface ILoadTimerListData {

		public void onLoadTimerListData(boolean isAdd);
	}

	/**
	 * For a refresh, calls go beginRefreshListData, then onRefreshListData, then
	 * onRefreshListDataComplete. For load-more they go beginLoadMoreListData, onLoadMoreListData,
	 * onLoadMoreListDataComplete. The middle call of each runs off the UI thread.
	 */
	public interface IRefreshListDataForImageUI {

		/**
		 * 业务逻辑实现的接口，需要实现刷新列表数据的开始 在界面动画完毕之后！！！这里业务与界面脱离
		 * @param view 下拉刷新界面
		 */
		public void beginRefreshListData(AHExListView view);

		/**
		 * 业务逻辑实现的接口，需要实现刷新列表数据的业务
		 * 
		 * @param view
		 */
		public void onRefreshListData(AHExListView view);

		/**
		 * 业务逻辑实现的接口，需要实现刷新列表数据完成 在界面动画完毕之后！！！这里业务与界面脱离
		 * 
		 * @param view
		 */
		public void onRefreshListDataComplete(AHExListView view);

		/**
		 * 业务逻辑实现的接口，需要实现刷新列表数据的开始 在界面动画完毕之后！！！这里业务与界面脱离
		 * @param view 刷新数据对象
		 */
		public void beginLoadMoreListData(AHExListView view);

		/**
		 * 加载更多数据
		 * 
		 * @param view
		 */
		public void onLoadMoreListData(AHExListView view);

		/**
		 * 业务逻辑实现的接口，需要实现加载更多数据完成 在界面动画完毕之后！！！这里业务与界面脱离
		 * 
		 * @param view
		 */
		public void onLoadMoreListDataComplete(AHExListView view);

	}

	/***
	 * 界面刷新接口
	 */
	public interface RefreshImageUIListener {
		/**
		 * Called when a pull-down begins and from reload; unRefreshImageUI is called when the
		 * header returns to resting height or an upward drag starts at rest.
		 */
		public void refreshImageUI();

		public void unRefreshImageUI();
	}
}

/*
 * Abstract banner that pages through a list with a ViewPager, loops endlessly and advances on a
 * timer. The constructor builds a full-width pager whose height is the width times getPageScale,
 * then overlays a same-sized layer with a bottom bar holding the indicator container. setSource
 * copies the data and installs an adapter with two extra pages: page 0 shows the last item and
 * page count + 1 shows the first. When scrolling settles on either of these, the page listener
 * jumps without animation to its real twin. ScrollEngine posts a delayed message every interval to
 * move one page, and touches and window visibility stop and restart it.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E> extends RelativeLayout {

    protected Context context;
    protected ScrollableViewPager vp;
    protected LinearLayout ll_indicator_container;
    protected int count;
    protected List<E> list = new ArrayList<E>();
    protected boolean isAutoScrollEnable = true;
    /**
     * Created at the end of the constructor with the interval read once there, so a later change
     * in getInterval's result has no effect.
     */
    private ScrollEngine<E> mScrollEngine = null;

    private ViewPager.OnPageChangeListener onPageChangeListener;


    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The constructor calls getScrollDuration, getPageScale, the bar paddings,
        // getIsIndicatorShow and getInterval before a subclass's own fields are initialized, so
        // overrides must not rely on those fields.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // ========== 构建ViewPager Start ====================
        // 设置ScrollerSpeed
        vp = new ScrollableViewPager(context);
        setScrollSpeed(context, vp, getScrollDuration());
        int itemWidth = dm.widthPixels;
        float scale = getPageScale();
        // A scale outside 0..1 falls back to 1: on a 1080 px wide screen 0.5 gives a 540 px high
        // pager, while 1.5 gives 1080 px.
        if (scale < 0 || scale > 1) {
            scale = 1;
        }
        int itemHeight = (int) (itemWidth * scale);
        RelativeLayout.LayoutParams lp_vp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        addView(vp, lp_vp);// 把vp添加到RelativeLayout 的容器中
        // ========== 构建ViewPager End ====================

        // ========== 构建ItemLayout Start ====================
        RelativeLayout rl_bottom_bar_parent = new RelativeLayout(context);
        // 在viewpage上加入一个伪layout 控制子view的布局
        addView(rl_bottom_bar_parent, lp_vp);
        // 创建底部导航条布局
        LinearLayout ll_bottom_bar = new LinearLayout(context);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the full-width bar is pinned to the bottom of the overlay.
        // The overlay shares the pager's layout params and therefore covers the pager exactly.
        lp2.addRule(ALIGN_PARENT_BOTTOM, -1);
        rl_bottom_bar_parent.addView(ll_bottom_bar, lp2);// 添加导航布局到rl_bottom_bar_parent
        ll_bottom_bar.setBackgroundColor(0x00000000);
        ll_bottom_bar.setPadding(getBarPaddingLeft(),getBarPaddingTop(),getBarPaddingRight(),getBarPaddingBottom());
        // Clipping is off on the bar and on the indicator container, so indicator views may draw
        // past their bounds and padding.
        ll_bottom_bar.setClipChildren(false);
        ll_bottom_bar.setClipToPadding(false);

        // 创建指示标布局
        ll_indicator_container = new LinearLayout(context);
        ll_indicator_container.setGravity(Gravity.CENTER);
        ll_indicator_container.setVisibility(getIsIndicatorShow()?VISIBLE:INVISIBLE);
        ll_indicator_container.setClipChildren(false);
        ll_indicator_container.setClipToPadding(false);
        ll_bottom_bar.setGravity(Gravity.CENTER);
        ll_bottom_bar.addView(ll_indicator_container);// 把指示标放入导航布局
        // ====================构建ItemLayout End ====================
        mScrollEngine = new ScrollEngine<>(this, getInterval());
    }

    protected int getScrollDuration() {
        // Zero keeps the ViewPager's own scroller; a positive value makes every page scroll take
        // that many milliseconds.
        return 0;
    };
    // 添加设置 导航布局的padding
    public int getBarPaddingLeft(){
        return 0;
    }
    public int getBarPaddingTop(){
        return 0;
    }
    public int getBarPaddingRight(){
        return 0;
    }
    public int getBarPaddingBottom(){
        return 0;
    }

    public boolean getIsIndicatorShow(){
        return true;
    }

    public long getInterval() {
        // Auto-scroll period in milliseconds.
        return 5000;
    };

    public abstract float getPageScale();

    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    public abstract View onCreateItemView(int position);

    public void setSource(List<E> list) {
        // A null or empty list is ignored, and the previous pages and timer state stay as they
        // were.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Auto-scroll is stopped and not restarted here. It resumes on the next startScroll, touch
        // release or the window becoming visible.
        stopScroll();
        this.list.clear();
        this.list.addAll(list);
        count = this.list.size();
        InnerBannerAdapter innerAdapter = new InnerBannerAdapter();
        vp.setAdapter(innerAdapter);
        // The limit equals the page count, so every page stays instantiated, mirrors included.
        vp.setOffscreenPageLimit(innerAdapter.getCount());
        // Page 1 is the first real item; page 0 is the mirror of the last.
        vp.setCurrentItem(1);
        // A new listener is created on each call, which resets its tracked position to 1 to match
        // the page set just above.
        vp.setOnPageChangeListener(new InnerOnPageChangeListener());
        innerAdapter.notifyDataSetChanged();

        // Called after list and count are updated, so the subclass sees the new data.
        View indicatorViews = onCreateIndicator();
        if (indicatorViews != null) {
            ll_indicator_container.removeAllViews();
            ll_indicator_container.addView(indicatorViews);
        }

    }

    /**
     * 设置滚动速度
     *
     * @param context
     * @param vp
     * @param scrollDurtion
     */
    private void setScrollSpeed(Context context, ViewPager vp, int scrollDurtion){
        // Replaces ViewPager's private mScroller field through reflection. If the field is missing
        // or inaccessible, the stack trace is printed and the default scroller stays.
        if (scrollDurtion != 0) {
            try {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);

                Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
                FixedSpeedScroller myScroller = new FixedSpeedScroller(context, sInterpolator, scrollDurtion);
                mScroller.set(vp, myScroller);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAutoScrollEnable(boolean isAutoScrollEnable) {
        // Only gates future startScroll calls; a cycle already running keeps going until
        // stopScroll.
        this.isAutoScrollEnable = isAutoScrollEnable;
    }

    public void setScrollable(boolean scrollable){
        vp.setScrollable(scrollable);
    }

    public void setIndicatorShow(boolean isIndicatorShow){
        ll_indicator_container.setVisibility(isIndicatorShow?VISIBLE:INVISIBLE);
    }

    private void scrollToNextItem() {
        // From the last real item (page count), this moves onto mirror page count + 1, which the
        // page listener then swaps for page 1.
        vp.setCurrentItem(vp.getCurrentItem() + 1, true);
    }

    public void startScroll() {
        // Starts only when there is data, scrolling is not already running and auto-scroll is
        // enabled.
        if (isValid() && !mScrollEngine.isAutoScrolling && isAutoScrollEnable) {
            mScrollEngine.stop();
            mScrollEngine.start();
        }
    }

    public void stopScroll() {
        mScrollEngine.stop();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();
                mDisallow = false;
                break;
            case MotionEvent.ACTION_UP:
                mTouchDownX = mTouchDownY = 0;
                mDisallow = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = Math.abs(ev.getY() - mTouchDownY);
                float moveX = Math.abs(ev.getX() - mTouchDownX);
                // The direction is decided once per gesture, at the first move of more than 1 px
                // on both axes. A mostly vertical move lets the parent intercept: dy 30 and dx 10
                // give 3, above SLOPE_K. Otherwise the parent is told not to intercept, so the
                // pager keeps the horizontal swipe.
                if (moveY > 1 && moveX > 1 && mDisallow == false) {
                    mDisallow = true;
                    if (moveY / moveX > SLOPE_K) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;
            default:
                break;
        }

        // Any touch pauses auto-scroll, and release or cancel resumes it, subject to startScroll's
        // own checks.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is hidden the timer stops, so no ticks run while the banner is off
        // screen.
        if (visibility != View.VISIBLE) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    private float mTouchDownY = 0;
    private float mTouchDownX = 0;
    private boolean mDisallow = false;
    private final float SLOPE_K = 1;

    /**
     * Maps adapter pages to list indices: with count 3, pages 0..4 map to 2, 0, 1, 2, 0.
     */
    protected int getRealPosition(int position) {
        return position == 0 ? count - 1 : position == count + 1 ? 0 : position - 1;
    }

    protected int getRealCurrentItem() {
        return getRealPosition(vp.getCurrentItem());
    }

    protected int dp2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    private float sp2px(float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    protected boolean isValid() {
        return vp != null && count > 0;
    }

    private class InnerBannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return count + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The real index is captured once, so a mirror page is built and clicked as its twin;
            // page 0, for example, reports the last item.
            final int p = getRealPosition(position);
            View view = onCreateItemView(p);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(list.get(p), p);
                    }

                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    private class InnerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private int internalPosition = 1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                // Scroll callbacks receive the real position, while onPageSelected below forwards
                // the raw adapter position.
                onPageChangeListener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            internalPosition = position;
            setCurrentIndicator(getRealPosition(position));
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // With count 3, settling on page 4 jumps to page 1 and settling on page 0 jumps to
                // page 3, both without animation, so the loop shows no visible jump.
                if (internalPosition == count + 1) {
                    vp.setCurrentItem(1, false);
                } else if (internalPosition == 0) {
                    vp.setCurrentItem(count, false);
                }
            }
        }

    };

    private OnItemClickL onItemClickL;

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    public static interface OnItemClickL {
        /**
         * Receives the list element at the real position, together with that position.
         */
        void onItemClick(Object tag, int position);
    }

    /***
     * 设置自动播放的定时器
     */
    private static class ScrollEngine<E> extends Handler {

        private static final int HANDLE_SCROLL = 0x00000064;

        /* 滚动间隔时间 */
        private long interval = 5000;
        /* 是否开始自动滚动 */
        private boolean isAutoScrolling;

        /**
         * Held weakly so pending delayed messages do not keep a detached banner alive; a cleared
         * reference just drops the tick.
         */
        private final WeakReference<BaseBanner<E>> autoPager;

        public ScrollEngine(BaseBanner<E> autoPager, long interval) {
            super();
            this.interval = interval;
            this.autoPager = new WeakReference<>(autoPager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_SCROLL) {
                BaseBanner<E> pager = autoPager.get();
                if (pager == null) {
                    return;
                }
                // Each tick scrolls once and schedules the next, so ticks chain until stop clears
                // the flag and removes the pending message.
                if (isAutoScrolling) {
                    pager.scrollToNextItem();
                    loop();
                } else {
                    stop();
                }
            }
        }

        /**
         * 开始滚动
         */
        public void start() {
            // A second start while running does nothing, so only one chain of ticks is ever
            // queued.
            if (!isAutoScrolling) {
                isAutoScrolling = true;
                loop();
            }
        }

        private void loop() {
            sendEmptyMessageDelayed(HANDLE_SCROLL, interval);
        }

        /**
         * 停止滚动
         */
        public void stop() {
            if (isAutoScrolling) {
                isAutoScrolling = false;
                // Removing the pending message ends the chain, and a tick already being handled
                // sees the cleared flag and does not reschedule.
                removeMessages(HANDLE_SCROLL);
            }
        }
    }
    private static class ScrollableViewPager extends ViewPager {

        private boolean scrollable = true;

        public ScrollableViewPager(Context context) {
            super(context);
        }

        public ScrollableViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // When not scrollable, touches are consumed without paging and never intercepted, so
            // child views still receive them.
            return !scrollable ? true : super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return !scrollable ? false : super.onInterceptTouchEvent(ev);
        }

        public boolean isScrollable() {
            return scrollable;
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }
    }

    private static class FixedSpeedScroller extends Scroller {
        protected int duration = 0;
        public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A positive fixed duration replaces the requested one for every scroll; otherwise the
            // caller's duration is used.
            if (this.duration > 0) {
                super.startScroll(startX, startY, dx, dy, this.duration);
            } else {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        }
    }
}

/**
 * Stand-in for the host ad library's BaseBanner (com.calbedor.advertlib.business.view.common.viewpager): a looping
 * ViewPager banner that pages the items given to setSource, turns to the next page on a timer, keeps an indicator
 * row in step and reports taps. Subclasses build the pages and the indicator.
 */
package com.calbedor.advertlib.business.view.common.viewpager;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E> extends RelativeLayout {
    public interface OnItemClickL {
        void onItemClick(Object item, int position);
    }

    protected Context context;
    protected ViewPager vp;
    protected LinearLayout ll_indicator_container;
    protected List<E> list = new ArrayList<>();
    protected int count;
    protected boolean isAutoScrollEnable = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScrolling;
    private OnItemClickL mOnItemClickL;
    private ViewPager.OnPageChangeListener mOuterPageListener;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mAutoScrolling && isValid()) {
                vp.setCurrentItem(vp.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, getInterval());
            }
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        vp = new ViewPager(context);
        RelativeLayout.LayoutParams vpParams = getBannerLayoutParams();
        addView(vp, vpParams);

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setPadding(getBarPaddingLeft(), getBarPaddingTop(), getBarPaddingRight(), getBarPaddingBottom());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(vpParams.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_BOTTOM, vp.getId() == View.NO_ID ? assignId(vp) : vp.getId());
        barParams.addRule(CENTER_HORIZONTAL);
        ll_indicator_container = new LinearLayout(context);
        ll_indicator_container.setGravity(Gravity.CENTER);
        bottomBar.addView(ll_indicator_container);
        addView(bottomBar, barParams);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int mPosition;

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                onIndicatorScroll(getRealPosition(position), offset);
                if (mOuterPageListener != null) {
                    mOuterPageListener.onPageScrolled(getRealPosition(position), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                setCurrentIndicator(getRealPosition(position));
                if (mOuterPageListener != null) {
                    mOuterPageListener.onPageSelected(position); // pager page: item index + 1 when looping
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOuterPageListener != null) {
                    mOuterPageListener.onPageScrollStateChanged(state);
                }
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
                    if (mPosition == count + 1) {
                        vp.setCurrentItem(1, false);
                    } else if (mPosition == 0) {
                        vp.setCurrentItem(count, false);
                    }
                }
            }
        });
    }

    private static int assignId(View v) {
        int id = View.generateViewId();
        v.setId(id);
        return id;
    }

    public abstract float getPageScale();

    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    public abstract View onCreateItemView(Object data, int realPosition);

    public void onIndicatorScroll(int position, float positionOffset) {
    }

    /** Screen-wide page, height = width * getPageScale(). */
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        float scale = getPageScale();
        if (scale <= 0 || scale > 1) {
            scale = 1;
        }
        return new RelativeLayout.LayoutParams(width, (int) (width * scale));
    }

    public long getInterval() {
        return 5000;
    }

    public int getBarPaddingLeft() {
        return 0;
    }

    public int getBarPaddingTop() {
        return 0;
    }

    public int getBarPaddingRight() {
        return 0;
    }

    public int getBarPaddingBottom() {
        return 0;
    }

    /** Shows the items, one page each, from the first; the previous auto-turn stops. */
    public void setSource(List<E> items) {
        stopScroll();
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        count = list.size();
        vp.setAdapter(new InnerAdapter());
        vp.setCurrentItem(count > 1 ? 1 : 0, false);
        View indicator = onCreateIndicator();
        ll_indicator_container.removeAllViews();
        if (indicator != null) {
            if (indicator.getParent() instanceof ViewGroup) {
                ((ViewGroup) indicator.getParent()).removeView(indicator);
            }
            ll_indicator_container.addView(indicator);
        }
        setCurrentIndicator(0);
    }

    public void setOnItemClickL(OnItemClickL listener) {
        mOnItemClickL = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOuterPageListener = listener;
    }

    /** Clips the pages to rounded corners. */
    public void setEnableRoundCorner(boolean enable) {
        final float radius = dp2px(4);
        if (enable) {
            vp.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }
        vp.setClipToOutline(enable);
    }

    public void startScroll() {
        if (!isAutoScrollEnable || !isValid() || count < 2 || mAutoScrolling) {
            return;
        }
        mAutoScrolling = true;
        mHandler.postDelayed(mTurn, getInterval());
    }

    public void stopScroll() {
        mAutoScrolling = false;
        mHandler.removeCallbacks(mTurn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    /** Page (count + 2 pages when looping) to item index. */
    protected int getRealPosition(int position) {
        if (count < 2) {
            return position;
        }
        return position == 0 ? count - 1 : position == count + 1 ? 0 : position - 1;
    }

    protected int getRealCurrentItem() {
        return getRealPosition(vp.getCurrentItem());
    }

    protected boolean isValid() {
        return vp != null && count > 0;
    }

    protected int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class InnerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count < 2 ? count : count + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = getRealPosition(position);
            final E item = list.get(real);
            View view = onCreateItemView(item, real);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(item, real);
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
}

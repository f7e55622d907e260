/**
 * Stand-in for the host app's AHPictureViewPage (com.calbedor.mainlib.common.view): a ViewPager of full-screen
 * pictures, one page per item (a PictureEntity or an address), plus any extra pages added after them; tells its
 * listeners about taps, long presses and page changes.
 */
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;

import java.util.ArrayList;
import java.util.List;

public class AHPictureViewPage<T> extends ViewPager {
    public interface onSingleTapListener {
        void onSingleTap();
    }

    public interface OnAHPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int status);
    }

    /** Asked whether videos may play by themselves on a mobile network. */
    public interface MobileNetAutoPlayController {
        boolean isAutoPlay();

        boolean setAutoPlay(boolean isAutoPlay);
    }

    /** Told the position of a picture that was long-pressed. */
    public interface OnPictureLongClickListener {
        void onLongClick(int position);
    }

    private List<T> mData = new ArrayList<>();
    private final List<View> mExtraViews = new ArrayList<>();
    private onSingleTapListener mSingleTapListener;
    private OnPictureLongClickListener mLongClickListener;
    private MobileNetAutoPlayController mAutoPlayController;
    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mData.size() + mExtraViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page;
            if (position < mData.size()) {
                AHPictureView picture = new AHPictureView(getContext());
                picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                picture.setPictureGifUrl(urlOf(mData.get(position)), true);
                picture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSingleTapListener != null) {
                            mSingleTapListener.onSingleTap();
                        }
                    }
                });
                picture.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mLongClickListener != null) {
                            mLongClickListener.onLongClick(position);
                            return true;
                        }
                        return false;
                    }
                });
                page = picture;
            } else {
                page = mExtraViews.get(position - mData.size());
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
            }
            container.addView(page, new LayoutParams());
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public AHPictureViewPage(Context context) {
        this(context, null);
    }

    public AHPictureViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setAdapter(mAdapter);
    }

    /** The address shown for an item: a PictureEntity's best address, or the item itself as text. */
    protected static String urlOf(Object item) {
        if (item instanceof PictureEntity) {
            return ((PictureEntity) item).getDisplayUrl();
        }
        return item == null ? null : item.toString();
    }

    public void setData(List<T> data, boolean notify) {
        mData = data == null ? new ArrayList<T>() : data;
        if (notify) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mData;
    }

    /** Adds a page of the caller's after the pictures. */
    public void addItemView(View view) {
        mExtraViews.add(view);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnSingleTapListener(onSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    public void setOnPictureLongClickListener(OnPictureLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setMobileNetAutoPlayController(MobileNetAutoPlayController controller) {
        mAutoPlayController = controller;
    }

    public void setOnAHPageChangeListener(final OnAHPageChangeListener listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                listener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /** Pictures need nothing when the page pauses or resumes; the calls are kept for the pages' life cycle. */
    public void onResume() {
    }

    public void onPause() {
    }
}

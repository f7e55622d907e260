/**
 * Stand-in for the host app's PictureWatcher (com.calbedor.picutrewatcher.view): shows pictures full screen on
 * black and pages between them (plus pages of the caller's after them); a tap on a picture closes the watcher and
 * its screen.
 */
package com.calbedor.picutrewatcher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.mainlib.common.view.AHPictureViewPage;
import com.calbedor.picutrewatcher.listener.PictureEventListener;
import com.calbedor.picutrewatcher.listener.onLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class PictureWatcher extends FrameLayout {
    /** The pictures were put on screen. */
    public static final int ACTION_SHOW = 1;
    /** The watcher closed. */
    public static final int ACTION_CLOSE = 2;

    /** Asked whether videos may play by themselves on a mobile network. */
    public interface MobileNetAutoPlayController {
        boolean isAutoPlay();

        boolean setAutoPlay(boolean open);
    }

    private final AHPictureViewPage<Object> mPager;
    private PictureEventListener mEventListener;
    private MobileNetAutoPlayController mAutoPlayController;

    public PictureWatcher(Context context) {
        this(context, null);
    }

    public PictureWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPager = new AHPictureViewPage<>(context);
        mPager.setOnSingleTapListener(new AHPictureViewPage.onSingleTapListener() {
            @Override
            public void onSingleTap() {
                onSingleTapConfirmed();
            }
        });
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the pictures (PictureEntity items or addresses) from position. */
    @SuppressWarnings("unchecked")
    public void show(List pictures, int position) {
        mPager.setData(pictures == null ? new ArrayList<Object>() : new ArrayList<Object>(pictures), true);
        if (position >= 0 && position < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(position, false);
        }
        setVisibility(VISIBLE);
        fire(ACTION_SHOW);
    }

    /** Adds a page of the caller's after the pictures. */
    public void addItemView(View view) {
        mPager.addItemView(view);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPager.addOnPageChangeListener(listener);
    }

    public void setPictureEventListener(PictureEventListener listener) {
        mEventListener = listener;
    }

    public void setLongClickListener(final onLongClickListener listener) {
        mPager.setOnPictureLongClickListener(listener == null ? null : new AHPictureViewPage.OnPictureLongClickListener() {
            @Override
            public void onLongClick(int position) {
                listener.onLongClick(position);
            }
        });
    }

    public void setMobileNetAutoPlayController(MobileNetAutoPlayController controller) {
        mAutoPlayController = controller;
    }

    /** Closes the watcher and the screen it fills. */
    public void onSingleTapConfirmed() {
        fire(ACTION_CLOSE);
        setVisibility(GONE);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void onResume() {
        mPager.onResume();
    }

    public void onPause() {
        mPager.onPause();
    }

    private void fire(int action) {
        if (mEventListener != null) {
            mEventListener.onEvent(action, mPager.getCurrentItem());
        }
    }
}

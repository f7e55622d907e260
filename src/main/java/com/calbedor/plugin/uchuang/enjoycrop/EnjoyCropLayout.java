/*
 * Keeps one Matrix that maps the bitmap into view coordinates. The child ImageLayer draws with
 * this matrix, and fitting, drags, flings and pinches all change only it. The crop area is the
 * layer's ILayer bounds, or the whole view when there is no layer or it has no size yet.
 * fitIfReady sets the first cover-and-centre transform once a bitmap and a laid-out size both
 * exist. applyBounds then clamps the matrix after each change while restrict is on. crop() maps
 * the crop area back through the inverted matrix to choose bitmap pixels.
 */
package com.calbedor.plugin.uchuang.enjoycrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.calbedor.plugin.uchuang.enjoycrop.core.ILayer;
import com.calbedor.plugin.uchuang.enjoycrop.core.clippath.ClipPathLayerView;
import com.calbedor.plugin.uchuang.enjoycrop.core.image.ITouch;

/**
 * The crop view: the picture under a layer (crop shape plus mask). The picture is moved with one finger,
 * flung and scaled with two; crop() cuts the part under the crop area from the picture at its own
 * resolution. With restrict on, the picture always covers the crop area.
 */
public class EnjoyCropLayout extends FrameLayout implements ITouch {

    /**
     * Largest zoom, as a multiple of the cover scale from minScale.
     */
    private static final float MAX_SCALE_FACTOR = 4f;

    private final ImageLayer mImageView;
    private ClipPathLayerView mLayerView;
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private boolean mRestrict;
    /**
     * Set when the bitmap, the layer or the view size changes, and cleared by fitIfReady. Later
     * layout passes therefore keep the user's pan and zoom.
     */
    private boolean mNeedsFit = true;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private final OverScroller mScroller;
    /**
     * Scroller position at the previous fling frame, so each frame moves the picture only by the
     * difference.
     */
    private int mLastFlingX, mLastFlingY;

    public EnjoyCropLayout(Context aContext) {
        this(aContext, null);
    }

    public EnjoyCropLayout(Context aContext, AttributeSet aAttrs) {
        this(aContext, aAttrs, 0);
    }

    public EnjoyCropLayout(Context aContext, AttributeSet aAttrs, int aDefStyle) {
        super(aContext, aAttrs, aDefStyle);
        mImageView = new ImageLayer(aContext);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScroller = new OverScroller(aContext);
        mScaleDetector = new ScaleGestureDetector(aContext, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the picture does not keep sliding under
                // the finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports distance as old minus new position, so it is negated to
                // move with the finger.
                drag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityX, velocityY);
                return true;
            }
        });
    }

    public void setLayerView(ClipPathLayerView aLayerView) {
        if (mLayerView != null) {
            removeView(mLayerView);
        }
        mLayerView = aLayerView;
        if (aLayerView != null) {
            addView(aLayerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The crop area depends on the layer, so the picture is fitted again after the next
        // layout.
        mNeedsFit = true;
        requestLayout();
    }

    /** Whether the picture must always cover the crop area. */
    public void setRestrict(boolean aRestrict) {
        mRestrict = aRestrict;
        applyBounds();
    }

    public void setImage(Bitmap aBitmap) {
        mBitmap = aBitmap;
        mNeedsFit = true;
        fitIfReady();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a layout that changed the size forces a new fit.
        if (changed) {
            mNeedsFit = true;
        }
        fitIfReady();
    }

    /** Scales the picture to cover the crop area and centres it on it. */
    private void fitIfReady() {
        if (!mNeedsFit || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mNeedsFit = false;
        RectF area = cropArea();
        // Cover scale is the larger ratio, so both sides fill the area. For example, a 1000x500
        // bitmap and a 400x400 area give max(0.4, 0.8) = 0.8, which draws the picture at 800x400.
        float scale = Math.max(area.width() / mBitmap.getWidth(), area.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Shifts the scaled picture so its centre lands on the area's centre; in the example it
        // overhangs 200 px on each side.
        mMatrix.postTranslate(area.centerX() - mBitmap.getWidth() * scale / 2, area.centerY() - mBitmap.getHeight() * scale / 2);
        mImageView.invalidate();
    }

    private RectF cropArea() {
        ILayer layer = mLayerView;
        if (layer == null || layer.width() <= 0 || layer.height() <= 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        return new RectF(layer.left(), layer.top(), layer.right(), layer.bottom());
    }

    private RectF imageBounds() {
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(r);
        return r;
    }

    private float minScale() {
        RectF area = cropArea();
        return Math.max(area.width() / mBitmap.getWidth(), area.height() / mBitmap.getHeight());
    }

    private float currentScale() {
        float[] v = new float[9];
        mMatrix.getValues(v);
        // Only the x scale is read. This matrix only ever receives equal x/y scales and
        // translations, so it stands for both axes.
        return v[Matrix.MSCALE_X];
    }

    private void scale(float aFactor, float aFocusX, float aFocusY) {
        if (mBitmap == null) {
            return;
        }
        float min = minScale();
        // Clamps the new scale between min (or min/4 without restrict) and 4×min. For example,
        // with min 0.8, current 3.0 and factor 1.2, the result 3.6 is cut to 3.2, so f = 3.2/3.0.
        float target = Math.max(mRestrict ? min : min / 4, Math.min(min * MAX_SCALE_FACTOR, currentScale() * aFactor));
        float f = target / currentScale();
        // Scaling about the gesture focus keeps the point under the fingers in place.
        mMatrix.postScale(f, f, aFocusX, aFocusY);
        applyBounds();
    }

    /** With restrict on, moves the picture back so that it covers the crop area. */
    private void applyBounds() {
        if (mBitmap == null) {
            return;
        }
        if (mRestrict) {
            RectF area = cropArea();
            float min = minScale();
            // Zooms back up about the area centre when the picture is smaller than the cover
            // scale, for example when restrict is turned on after a zoom-out.
            if (currentScale() < min) {
                float f = min / currentScale();
                mMatrix.postScale(f, f, area.centerX(), area.centerY());
            }
            RectF b = imageBounds();
            // Moves an edge that has come inside the area back onto the area edge. After the
            // rescale above, the picture is at least as big as the area, so only one side per axis
            // can be inside. For example, left at 30 with area.left 20 gives dx = -10.
            float dx = b.left > area.left ? area.left - b.left : (b.right < area.right ? area.right - b.right : 0);
            float dy = b.top > area.top ? area.top - b.top : (b.bottom < area.bottom ? area.bottom - b.bottom : 0);
            mMatrix.postTranslate(dx, dy);
        }
        mImageView.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is taken from the children, so the layer on top never gets touches and all
        // of them reach touch().
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch(event);
    }

    @Override
    public boolean touch(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // Scroll and fling detection is skipped during a pinch, so two fingers do not also pan.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void fling(float velocityX, float velocityY) {
        mLastFlingX = 0;
        mLastFlingY = 0;
        // The scroller starts at 0,0 with wide limits and only supplies a slowing offset. The real
        // limits come from applyBounds on each drag.
        mScroller.fling(0, 0, (int) velocityX, (int) velocityY, -100000, 100000, -100000, 100000);
        postOnAnimation(mFlingStep);
    }

    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            // Each animation frame applies the movement since the last frame and posts itself
            // again until the scroller ends or onDown stops it.
            if (mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX(), y = mScroller.getCurrY();
                drag(x - mLastFlingX, y - mLastFlingY);
                mLastFlingX = x;
                mLastFlingY = y;
                postOnAnimation(this);
            }
        }
    };

    @Override
    public void drag(float dx, float dy) {
        if (mBitmap == null) {
            return;
        }
        mMatrix.postTranslate(dx, dy);
        applyBounds();
    }

    /** The part of the picture under the crop area, at the picture's resolution; null without a picture. */
    public Bitmap crop() {
        if (mBitmap == null) {
            return null;
        }
        // A fit that is still pending is applied first, so cropping right after setImage uses the
        // fitted matrix.
        fitIfReady();
        Matrix inverse = new Matrix();
        // A matrix with scale 0 cannot be inverted and gives no crop.
        if (!mMatrix.invert(inverse)) {
            return null;
        }
        RectF src = cropArea();
        inverse.mapRect(src);
        // Rounds to whole pixels and clips to the bitmap, since without restrict the area can
        // reach past the picture. For example, a left edge of -12.4 becomes 0.
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int right = Math.min(mBitmap.getWidth(), Math.round(src.right));
        int bottom = Math.min(mBitmap.getHeight(), Math.round(src.bottom));
        // When the area does not overlap the picture at all, there is nothing to cut.
        if (right - left <= 0 || bottom - top <= 0) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    /** Draws the picture with the current matrix. */
    private class ImageLayer extends View {
        private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        ImageLayer(Context aContext) {
            super(aContext);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A recycled bitmap cannot be drawn, so nothing is drawn until a new one is set.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            }
        }
    }
}

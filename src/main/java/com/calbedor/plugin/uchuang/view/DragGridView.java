/*
 * A long press calls startDrag, which copies the cell into a bitmap, records where the finger
 * grabbed it, has the adapter hide that cell and stops the parent from intercepting. While
 * mDragPosition is valid, onTouchEvent moves the copy and asks the adapter to reorder each time
 * the finger enters another cell; up or cancel clears the drag. dispatchDraw paints the copy above
 * the children. When mDragPosition is INVALID_POSITION, touches behave as in a plain grid.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calbedor.plugin.uchuang.adapter.DragAdapter;
import com.calbedor.plugin.uchuang.adapter.DragGridBaseAdapter;

/**
 * Grid whose cells can be reordered: a long press lifts the cell (a copy follows the finger),
 * passing over another cell moves it there, releasing drops it. The adapter does the moves
 * (DragGridBaseAdapter); DragAdapter's "+" cell cannot be lifted.
 */
public class DragGridView extends GridView {

    /**
     * Null when the adapter is not a DragGridBaseAdapter, and then startDrag refuses to lift
     * anything.
     */
    private DragGridBaseAdapter mDragAdapter;
    private int mDragPosition = AdapterView.INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mDragX;
    private float mDragY;
    /**
     * The finger's offset inside the lifted cell, so the copy stays under the finger at the point
     * where it was grabbed.
     */
    private float mOffsetX;
    private float mOffsetY;
    private float mLastX;
    private float mLastY;
    /**
     * Alpha 200 of 255 draws the lifted copy slightly see-through.
     */
    private final Paint mDragPaint = new Paint();

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Falls back to three columns when the layout gives no column count or AUTO_FIT.
        if (getNumColumns() <= 0 || getNumColumns() == AUTO_FIT) {
            setNumColumns(3);
        }
        mDragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mDragAdapter = adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
    }

    /** Shows every row (the grid sits in the publish page's scroll view). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits hold; with AT_MOST
        // the grid takes the height of all its rows, so the enclosing scroll view does the
        // scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The long-click callback carries no touch point, so the down position is kept here for
        // startDrag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mLastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean startDrag(View view, int position) {
        if (mDragAdapter == null || view == null
                || (getAdapter() instanceof DragAdapter && ((DragAdapter) getAdapter()).isAddCell(position))) {
            return false;
        }
        // The cache is freed when it is disabled again, so createBitmap copies it first; with no
        // cache the drag still proceeds, only without the floating copy.
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        mDragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        mDragPosition = position;
        // Example: down at (250, 400) on a cell with left 200 and top 360 gives an offset of (50,
        // 40).
        mOffsetX = mLastX - view.getLeft();
        mOffsetY = mLastY - view.getTop();
        mDragX = mLastX;
        mDragY = mLastY;
        mDragAdapter.setHideItem(position);
        // Keeps the scroll view from taking the move events while a drag is in progress.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mDragX = ev.getX();
                mDragY = ev.getY();
                int target = pointToPosition((int) mDragX, (int) mDragY);
                // Skipped when the finger is outside every cell, still over the same cell, or over
                // the "+" cell; after a move the hidden cell and the tracked position follow the
                // dragged item to its new index.
                if (target != AdapterView.INVALID_POSITION && target != mDragPosition
                        && !(getAdapter() instanceof DragAdapter && ((DragAdapter) getAdapter()).isAddCell(target))) {
                    mDragAdapter.reorderItems(mDragPosition, target);
                    mDragAdapter.setHideItem(target);
                    mDragPosition = target;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // setHideItem with INVALID_POSITION shows every cell again.
                mDragPosition = AdapterView.INVALID_POSITION;
                mDragBitmap = null;
                mDragAdapter.setHideItem(AdapterView.INVALID_POSITION);
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                // While dragging, every other action is consumed too, so the grid does not scroll.
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the copy stays above the cells.
        if (mDragPosition != AdapterView.INVALID_POSITION && mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, mDragX - mOffsetX, mDragY - mOffsetY, mDragPaint);
        }
    }
}

/*
 * Draws a circular record button with an outer filled circle, an inner rounded square, and a
 * progress ring built from a list of clip segments, and turns touches into start and pause
 * actions. Touches go through a GestureDetector, and its callbacks check the camera flag, the
 * listener's onRecordBegin veto and, for taps, a fast-click filter before toggling between
 * animSingleTapStartRecord and animSingleTapPauseRecord. Starting adds a clip and shrinks the
 * square, while pausing grows it back. The host pushes progress through setProgress into the
 * current clip, and onDraw sweeps every clip clockwise from the top of the ring.
 */
package com.calbedor.plugin.uchuang.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.ArrayList;

public class RecordButton extends View {
    private Context mContext;
    /**
     * Degrees of gap drawn after each clip segment whenever isDrawLastSpace is true; at 0 the gap
     * arcs have no sweep and segments touch. It is static and not final, so it is shared by every
     * instance.
     */
    private static int SPACE_ANGLE_DEFAULT = 0;
    private static final String TAG = RecordButton.class.getSimpleName();
    private OnRecordButtonStateChangedListener mOnRecordButtonStateChangedListener;

    private long mDuration;
    /**
     * Placeholder only; initView replaces it with the dimension resource before the paints are
     * built.
     */
    private int mProgressStrokeWidth = 5;
    /**
     * Current animated geometry that onDraw reads. innerCorner is the square's corner radius, so
     * half of innerRoundSquareWidth draws a circle.
     */
    private int outCircleRadius;
    private int innerRoundSquareWidth;
    private int innerCorner;

    private Paint mProgressPaint;
    private Paint mProgressSpacePaint;
    private Paint mInnerRoundSquarePaint;
    private Paint mOutCirclePaint;

    private RecordState mRecordState = RecordState.RECORD_INIT;
    private GestureDetector mGestureDetector;
    /**
     * Baseline subtracted from incoming progress in setProgress; deleteLast and
     * resetRecordProgress set it back to 0.
     */
    private float mRecordProgress;
    private ArrayList<ClipInfo> mClipInfoList = new ArrayList<>();
    /**
     * Clip that setProgress writes into. Before the first start it is a placeholder outside
     * mClipInfoList, so progress sent then is stored but not drawn.
     */
    private ClipInfo mCurClipInfo = new ClipInfo();
    private RecordState mTargetRecordState;
    /**
     * True once mDuration times progress reaches 3000, worked out in setProgress and deleteLast.
     */
    private boolean mIsEnough;
    /**
     * Decides whether a tap pauses or starts. startRecord, pauseRecord, deleteLast, reset and
     * setRecording change it.
     */
    private boolean isRecording;

    private int mOutCircleLongPressRadius;
    private int mOutCirclePausedRadius;
    private int mOutCircleInitRadius;
    private int mInnerRoundSquareSmallWidth;
    private int mInnerRoundSquareInitWidth;
    // 录制相关Permission是否开启
    private boolean isCarmeraGranted = true;

    public RecordButton(Context context) {
        super(context);
        initView(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // getDimensionPixelOffset truncates to whole pixels, so all geometry below is integer.
        mProgressStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.littleav_recording_btn_circle_progress_width);
        mOutCircleInitRadius = getResources().getDimensionPixelOffset(R.dimen.littleav_recording_btn_out_circle_init_radius);
        mOutCircleLongPressRadius = getResources().getDimensionPixelOffset(R.dimen.littleav_recording_btn_out_circle_long_press_radius);
        mOutCirclePausedRadius = getResources().getDimensionPixelOffset(R.dimen.littleav_recording_btn_out_circle_paused_radius);
        mInnerRoundSquareInitWidth = getResources().getDimensionPixelOffset(R.dimen.littleav_recording_btn_inner_square_init_width);
        mInnerRoundSquareSmallWidth = getResources().getDimensionPixelOffset(R.dimen.littleav_recording_btn_inner_square_small_width);

        // When the detector returns false for ACTION_DOWN (SimpleOnGestureListener.onDown returns
        // false), the View's own onTouchEvent claims the gesture because the view is
        // long-clickable. The later MOVE and UP events then still reach this listener, which the
        // detector needs to see taps and long presses.
        setLongClickable(true);
        mGestureDetector = new GestureDetector(getContext(), new RecordGestureDetector());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = mGestureDetector.onTouchEvent(event);
                if (!ret) {
                    ret = false;
                }
                return ret;
            }
        });

        mInnerRoundSquarePaint = new Paint();
        mInnerRoundSquarePaint.setAntiAlias(true);
        mInnerRoundSquarePaint.setColor(getResources().getColor(R.color.new_color06));
        mInnerRoundSquarePaint.setStyle(Paint.Style.FILL);

        mOutCirclePaint = new Paint();
        mOutCirclePaint.setAntiAlias(true);
        mOutCirclePaint.setColor(getResources().getColor(R.color.bgcolor01));
        mOutCirclePaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(getResources().getColor(R.color.new_color06));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressStrokeWidth);

        // Transparent stroke of the same width as the progress paint, so the gaps between clips
        // show whatever lies behind the ring.
        mProgressSpacePaint = new Paint();
        mProgressSpacePaint.setAntiAlias(true);
        mProgressSpacePaint.setColor(getResources().getColor(R.color.transparent));
        mProgressSpacePaint.setStyle(Paint.Style.STROKE);
        mProgressSpacePaint.setStrokeWidth(mProgressStrokeWidth);

        // Starting geometry: the outer circle at its initial radius and the inner shape a full
        // circle, since the corner is half the width.
        outCircleRadius = mOutCircleInitRadius;
        innerRoundSquareWidth = mInnerRoundSquareInitWidth;
        innerCorner = innerRoundSquareWidth / 2;

        // Makes sure onDraw runs for this view.
        setWillNotDraw(false);
    }

    /**
     * Only animSingleTapStartRecord reads the state, to decide whether the outer circle also
     * animates.
     */
    private enum RecordState {
        RECORD_INIT,
        RECORD_LONG_PRESS,
        RECORD_TAP_START,
        RECORD_PAUSED,
    }

    /**
     * One ring segment. progress is a fraction of the full circle, with 1.0 meaning 360 degrees,
     * and a CLIP_TYPE_SPACE clip draws nothing.
     */
    private class ClipInfo {
        static final int CLIP_TYPE_PROGRESS = 1;
        static final int CLIP_TYPE_PENDING = 2;
        static final int CLIP_TYPE_SPACE = 3;

        public int clipType;
        public float progress;
    }

    /**
     * Replacing mCurClipInfo sends later setProgress calls to the new clip, while earlier clips
     * keep the last progress they were given.
     */
    private void addClip() {
        mCurClipInfo = new ClipInfo();
        mCurClipInfo.clipType = ClipInfo.CLIP_TYPE_PROGRESS;
        mClipInfoList.add(mCurClipInfo);
    }

    /**
     * Used only with progress to work out mIsEnough against the 3000 threshold.
     */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画大外圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outCircleRadius, mOutCirclePaint);

        // 画小圆角矩形
        float left = (getWidth() - innerRoundSquareWidth) / 2;
        // The subtraction and halving are integer division before conversion to float, e.g. height
        // 101 and width 40 give top 30, not 30.5.
        float top = (getHeight() - innerRoundSquareWidth) / 2;
        float right = left + innerRoundSquareWidth;
        float bottom = top + innerRoundSquareWidth;
        RectF rectF = new RectF(left, top, right, bottom);
        // A zero corner radius falls back to half the width, drawing a circle.
        if (innerCorner == 0) {
            innerCorner = innerRoundSquareWidth / 2;
        }
        canvas.drawRoundRect(rectF, (float) innerCorner, (float) innerCorner, mInnerRoundSquarePaint);

        // The arc rectangle is inset by half the stroke so the stroke's outer edge meets the outer
        // circle, e.g. radius 50 and stroke 6 put the arc path at radius 47, covering 44 to 50.
        float arcLeft = getWidth() / 2 - outCircleRadius + mProgressStrokeWidth / 2;
        float arcTop = getHeight() / 2 - outCircleRadius + mProgressStrokeWidth / 2;
        float arcRight = getWidth() / 2 + outCircleRadius - mProgressStrokeWidth / 2;
        float arcBottom = getHeight() / 2 + outCircleRadius - mProgressStrokeWidth / 2;
        RectF arcRectF = new RectF(arcLeft, arcTop, arcRight, arcBottom);

        if (mClipInfoList.size() > 0) {
            // drawArc measures angles clockwise from three o'clock, so -90 starts the ring at
            // twelve o'clock.
            float startAngle = -90;
            float progressSweepAngle;
            float spaceSweepAngle;
            // Segments are laid end to end, each advancing startAngle, e.g. clips of 0.25 and 0.5
            // (no gap) sweep -90 to 0 and then 0 to 180.
            for (ClipInfo clipInfo : mClipInfoList) {
                if (clipInfo.clipType == ClipInfo.CLIP_TYPE_PROGRESS) {
                    mProgressPaint.setColor(mIsEnough ? getResources().getColor(R.color.new_color06) : getResources().getColor(R.color.new_color06));
                    // False only for one clip with mRecordProgress at exactly 1.0; otherwise each
                    // segment loses SPACE_ANGLE_DEFAULT degrees, clamped at 0, and a gap arc fills
                    // them.
                    if (isDrawLastSpace()) {
                        progressSweepAngle = clipInfo.progress * 360 - SPACE_ANGLE_DEFAULT < 0 ? 0 : clipInfo.progress * 360 - SPACE_ANGLE_DEFAULT;
                        spaceSweepAngle = SPACE_ANGLE_DEFAULT;
                        canvas.drawArc(arcRectF, startAngle, progressSweepAngle, false, mProgressPaint);
                        startAngle += progressSweepAngle;
                        canvas.drawArc(arcRectF, startAngle, spaceSweepAngle, false, mProgressSpacePaint);
                        startAngle += spaceSweepAngle;
                    } else {
                        progressSweepAngle = clipInfo.progress * 360;
                        canvas.drawArc(arcRectF, startAngle, progressSweepAngle, false, mProgressPaint);
                        startAngle += progressSweepAngle;
                    }
                } else if (clipInfo.clipType == ClipInfo.CLIP_TYPE_PENDING) {
                    mProgressPaint.setColor(getResources().getColor(R.color.new_color06));
                    if (isDrawLastSpace()) {
                        progressSweepAngle = clipInfo.progress * 360 - SPACE_ANGLE_DEFAULT < 0 ? 0 : clipInfo.progress * 360 - SPACE_ANGLE_DEFAULT;
                        spaceSweepAngle = SPACE_ANGLE_DEFAULT;
                        canvas.drawArc(arcRectF, startAngle, progressSweepAngle, false, mProgressPaint);
                        startAngle += progressSweepAngle;
                        canvas.drawArc(arcRectF, startAngle, spaceSweepAngle, false, mProgressSpacePaint);
                        startAngle += spaceSweepAngle;
                    } else {
                        progressSweepAngle = clipInfo.progress * 360;
                        canvas.drawArc(arcRectF, startAngle, progressSweepAngle, false, mProgressPaint);
                        startAngle += progressSweepAngle;
                    }
                } else if (clipInfo.clipType == ClipInfo.CLIP_TYPE_SPACE) {
                }
            }
        }
    }

    private void changeRecordState(RecordState targetRecordState) {
        mRecordState = targetRecordState;
    }

    /**
     * 单击停止录制逻辑
     */
    private void animSingleTapPauseRecord(boolean all) {
        LogUtil.d(TAG, "animSingleTapPauseRecord");
        pauseRecord(all);
        final int oldWidth = innerRoundSquareWidth;
        final int newWidth = mInnerRoundSquareInitWidth;
        final int diff = newWidth - oldWidth;
        ObjectAnimator roundSquareAnimator = ObjectAnimator.ofInt(RecordButton.this, "innerRoundSquareWidth", innerRoundSquareWidth, newWidth);
        roundSquareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The update listener writes the field directly and redraws on every frame.
                innerRoundSquareWidth = (Integer) valueAnimator.getAnimatedValue();
                // 计算当前动画的百分比
                float pent = ((float) (newWidth - innerRoundSquareWidth) * 1f / diff);
                pent = 1 - pent;
                if (pent < 0.5f) {
                    pent = 0.5f;
                }
                int corner = (int) (innerRoundSquareWidth * pent / 2);
                if (corner != 0) {
                    innerCorner = corner;
                }
                invalidate();
            }
        });
        roundSquareAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                invalidate();
            }
        });
        roundSquareAnimator.setDuration(200);
        roundSquareAnimator.start();
    }

    /**
     * 单击开始录制逻辑
     */
    private void animSingleTapStartRecord(boolean all) {
        LogUtil.d(TAG, "animSingleTapStartRecord");
        ObjectAnimator circleAnimator = null;
        if (mRecordState == RecordState.RECORD_INIT) {
            circleAnimator = ObjectAnimator.ofInt(this, "outCircleRadius", outCircleRadius, mOutCirclePausedRadius);
            circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    outCircleRadius = (Integer) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // startRecord runs before the state change and is what adds the new clip.
        startRecord(all);
        changeRecordState(RecordState.RECORD_TAP_START);

        AnimatorSet animatorSet = new AnimatorSet();

        final int oldWidth = innerRoundSquareWidth;
        final int newWidth = mInnerRoundSquareSmallWidth;
        final int diff = oldWidth - newWidth;
        ObjectAnimator roundSquareAnimator = ObjectAnimator.ofInt(RecordButton.this, "innerRoundSquareWidth", innerRoundSquareWidth, newWidth);
        roundSquareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                innerRoundSquareWidth = (Integer) valueAnimator.getAnimatedValue();
                // 计算当前动画的百分比
                float pent = (float) (innerRoundSquareWidth - newWidth) * 1f / diff;
                if (pent < 0.5f) {
                    pent = 0.5f;
                }
                int corner = (int) (innerRoundSquareWidth * pent / 2);
                if (corner != 0) {
                    innerCorner = corner;
                }
                invalidate();
            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                invalidate();
            }
        });
        // The set's duration overrides each child animator, so both run for 200 ms.
        animatorSet.setDuration(200);
        if (circleAnimator != null) {
            animatorSet.playTogether(roundSquareAnimator, circleAnimator);
        } else {
            animatorSet.play(roundSquareAnimator);
        }
        animatorSet.start();
    }

    public void onPauseRecord() {
        if (!isRecording) {
            return;
        }
    }

    public void onStartRecord() {
        if (isRecording) {
            return;
        }
    }

    class RecordGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.d(TAG, "onSingleTapConfirmed");
            if (!isCarmeraGranted) {
                CheJiaHaoCustomToast.makeText(mContext, getResources().getString(R.string.permission_carmera_audio_msg), Toast.LENGTH_SHORT).show();
            } else {
                // Before a start only, the listener can veto by returning true from onRecordBegin,
                // and no state or animation changes.
                if (!isRecording && mOnRecordButtonStateChangedListener != null) {
                    if (mOnRecordButtonStateChangedListener.onRecordBegin()) {
                        return true;
                    }
                }

                // Taps that ClickUtil reports as too fast are consumed without toggling.
                if (ClickUtil.isFastClick()) {
                    return true;
                }

                if (isRecording) {
                    animSingleTapPauseRecord(true);
                } else {
                    animSingleTapStartRecord(true);
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtil.d(TAG, "onDoubleTap");
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            LogUtil.d(TAG, "onDoubleTapEvent：" + e.getAction());
            // 1 is MotionEvent.ACTION_UP, which is consumed here; other actions fall back to the
            // default.
            if (1 == e.getAction()) {
                return true;
            }
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtil.d(TAG, "onSingleTapUp");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            LogUtil.d(TAG, "onLongPress");
            if (!isRecording) {
                if (!isCarmeraGranted) {
                    CheJiaHaoCustomToast.makeText(mContext, getResources().getString(R.string.permission_carmera_audio_msg), Toast.LENGTH_SHORT).show();
                } else {
                    if (!isRecording && mOnRecordButtonStateChangedListener != null) {
                        if (mOnRecordButtonStateChangedListener.onRecordBegin()) {
                            return;
                        }
                    }
                    if (isRecording) {
                        animSingleTapPauseRecord(true);
                    } else {
                        animSingleTapStartRecord(true);
                    }
                }
            }

        }
    }

    /**
     * Ignored when already recording. Otherwise it sets the flag, adds a clip, marks every clip as
     * progress and, if all is true, tells the listener.
     */
    private void startRecord(boolean all) {
        if (isRecording) {
            LogUtil.d(TAG, "startRecord isRecording");
            return;
        } else {
            LogUtil.d(TAG, "startRecord");
        }
        isRecording = true;
        addClip();
        if (mClipInfoList != null && mClipInfoList.size() > 0) {
            for (ClipInfo clipInfo : mClipInfoList) {
                clipInfo.clipType = ClipInfo.CLIP_TYPE_PROGRESS;
            }
        }
        if (all) {
            if (null != mOnRecordButtonStateChangedListener) {
                mOnRecordButtonStateChangedListener.onRecordStart();
            }
        }
    }


    /**
     * Ignored when not recording. Otherwise it clears the flag, enters RECORD_PAUSED and, if all
     * is true, notifies the listener.
     */
    private void pauseRecord(boolean all) {
        if (!isRecording) {
            return;
        } else {
            LogUtil.d(TAG, "pauseRecord");
        }
        isRecording = false;
        changeRecordState(RecordState.RECORD_PAUSED);
        if (all) {
            if (null != mOnRecordButtonStateChangedListener) {
                mOnRecordButtonStateChangedListener.onRecordPaused();
            }
        }
    }

    /**
     * Changes only the flag, with no clip, animation or redraw, but the next tap or long press
     * acts on the new value.
     */
    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setOnRecordButtonStateChangedListener(
            OnRecordButtonStateChangedListener onRecordButtonStateChangedListener) {
        mOnRecordButtonStateChangedListener = onRecordButtonStateChangedListener;
    }

    /**
     * onRecordBegin is asked before a start, and returning true cancels it.
     */
    public interface OnRecordButtonStateChangedListener {
        void onRecordStart();

        void onRecordPaused();

        boolean onRecordBegin();
    }

    /**
     * 删除上一个
     */
    public void deleteLast() {
        if (mClipInfoList.size() >= 1) {
            mClipInfoList.clear();
            mRecordProgress = 0f;
        }
        isRecording = false;
        changeRecordState(RecordState.RECORD_PAUSED);
        mIsEnough = !(mRecordProgress * mDuration < 3000.0F);
        invalidate();
    }

    private boolean isDrawLastSpace() {
        if (mRecordProgress == 1.0f && getProgressClipCount() == 1) {
            return false;
        }
        return true;
    }

    /**
     * Counts every entry in the list, whatever its type.
     */
    public int getProgressClipCount() {
        return mClipInfoList.size();
    }

    /**
     * Restores the state and geometry set in initView and drops all clips without notifying the
     * listener or animating.
     */
    public void reset() {
        mClipInfoList.clear();
        resetRecordProgress();
        outCircleRadius = mOutCircleInitRadius;
        innerRoundSquareWidth = mInnerRoundSquareInitWidth;
        innerCorner = innerRoundSquareWidth / 2;
        isRecording = false;
        mIsEnough = false;
        changeRecordState(RecordState.RECORD_INIT);
        invalidate();
    }

    /**
     * mIsEnough uses the value before clamping, e.g. duration 15000 and progress 0.25 gives 3750,
     * so true. The current clip then stores progress minus the baseline, held at most 1.0 before
     * subtracting.
     */
    public void setProgress(float progress) {
        mIsEnough = mDuration * progress >= 3000.0F;
        LogUtil.d(TAG, "setProgress: " + progress);
        if (progress > 1.0f) {
            progress = 1.0f;
        }
        mCurClipInfo.clipType = ClipInfo.CLIP_TYPE_PROGRESS;
        mCurClipInfo.progress = progress - mRecordProgress;
        invalidate();
    }

    public void resetRecordProgress() {
        mRecordProgress = 0.0f;
    }

    public void setCarmeraGranted(boolean carmeraGranted) {
        isCarmeraGranted = carmeraGranted;
    }
}

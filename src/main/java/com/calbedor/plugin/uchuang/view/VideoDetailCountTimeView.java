/*
 * Text view that counts down in whole seconds. It shows a prefix, the remaining seconds with the
 * number coloured, and a suffix, then a finish text. startTimer creates a java.util.Timer whose
 * task posts a message each step. The Handler runs on the thread that created the view: it formats
 * and sets the text, reduces the remaining time and, once that drops below zero, stops the timer
 * and calls onFinish. Pausing and continuing only flip a flag that makes the task skip posting, so
 * the timer thread keeps running while paused.
 */
package com.calbedor.plugin.uchuang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailCountTimeView extends TextView {

    /**
     * Defaults in milliseconds: a 60 s countdown that steps once per second.
     */
    private static final int          TOTALTIME          = 60000;
    private static final int          ONETIME            = 1000;
    private static final String       INITTEXT           = "倒计时开始";
    public static final String        FINISHTEXT         = "倒计时结束";
    private static final String       PREFIXRUNTEXT      = "";
    private static final String       SUFFIXRUNTEXT      = "秒后播放";

    /**
     * -1 marks a value as unset so initData swaps in the default. Totaltime is the working
     * remaining time; initTimer and cancelTimer reload it from mTotaltime.
     */
    private int  mTotaltime   = -1;
    private int  mOnetime     = -1;
    private int  Totaltime;

    private static final int COUNTTIME = 1;
    private Timer mTimer;

    private String mInittext;
    private String mPrefixRuntext;
    private String mSuffixRuntext;
    private String mFinishtext;

    private static final int COLOR = Color.RED;

    private int mColor = -1;
    private int mAllColor = -1;
    /**
     * When true, the whole text takes mAllColor through setTextColor and mColor is not applied.
     */
    private boolean mAllColorSet = false;
    private TimerTask mTimerTask;
    private boolean isRun;

    public VideoDetailCountTimeView(Context context) {
        super(context);
        init();
    }

    public VideoDetailCountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoDetailCountTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isPause() {
        return pause;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTTIME:
                    DecimalFormat df;
                    // Integer division drops the fraction, so 1500 ms remaining shows 1. With the
                    // defaults the ticks show 60, 59 and so on down to 0. On the tick that shows 0
                    // the remaining time becomes -1000, so the finish text replaces the 0 within
                    // the same message: 61 ticks, about 60 s after start.
                    if (Totaltime > 10000) {
                        df = new DecimalFormat("#00");
                    } else {
                        df = new DecimalFormat("#0");
                    }
                    String strTotaltime = df.format(Totaltime / 1000);
                    String runtimeText = mPrefixRuntext + strTotaltime + mSuffixRuntext;
                    Spannable spannable = new SpannableString(runtimeText);
                    // Without a whole-text colour only the number span is coloured.
                    if(!mAllColorSet){
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(mColor);
                        // The span covers only the digits, from the end of the prefix to the end
                        // of the number. For example, a two-character prefix with "60" colours
                        // index 2 to 4.
                        spannable.setSpan(redSpan, mPrefixRuntext.length(),mPrefixRuntext.length() + strTotaltime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        setTextColor(mAllColor);
                    }
                    setText(spannable);
                    Totaltime = Totaltime - mOnetime;
                    if (Totaltime < 0) {
                        setText(mFinishtext);
                        isRun = false;
                        clearTimer();
                        // onFinish is called before the last onDown, and that onDown receives the
                        // finish text instead of the number.
                        mDownTime.onFinish();
                        spannable = new SpannableString(mFinishtext);
                    }
                    mDownTime.onDown(spannable);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * No-op default, so the handler can call it without a null check until a caller installs a
     * listener through onDownTime(...).
     */
    private onDownTime mDownTime = new onDownTime() {
        @Override
        public void onFinish() {

        }

        @Override
        public void onDown(Spannable time) {

        }
    };

    private void init() {
        initData();
    }

    private void initData() {
        // initData runs only from the constructors, before any setter can be called. Every field
        // here is therefore still unset and receives its default; later setter calls override
        // these values.
        if (TextUtils.isEmpty(mInittext)) {
            mInittext = INITTEXT;
        }
        if (TextUtils.isEmpty(mPrefixRuntext)) {
            mPrefixRuntext = PREFIXRUNTEXT;
        }
        if (TextUtils.isEmpty(mSuffixRuntext)) {
            mSuffixRuntext = SUFFIXRUNTEXT;
        }
        if (TextUtils.isEmpty(mFinishtext)) {
            mFinishtext = FINISHTEXT;
        }
        if (mTotaltime < 0) {
            mTotaltime = TOTALTIME;
        }
        if (mOnetime < 0) {
            mOnetime = ONETIME;
        }
        if (mColor < 0) {
            mColor = COLOR;
        }
        setText(mInittext);
    }

    private void initTimer() {
        Totaltime = mTotaltime;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // While paused the tick is dropped, not queued. Totaltime stays where it was, and
                // continueTimer resumes from the same second.
                if(!pause){
                    mHandler.sendEmptyMessage(COUNTTIME);
                }
            }
        };
    }

    public void startTimer() {
        // The isRun guard keeps repeated calls from stacking timers. Because pauseTimer clears
        // isRun, calling startTimer while paused discards the old timer and restarts from the full
        // total.
        if(!isRun){
            clearTimer();
            pause = false;
            initTimer();
            // The first tick fires at once (delay 0), then every mOnetime ms.
            mTimer.schedule(mTimerTask,0,mOnetime);
            isRun = true;
        }
    }

    public void cancelTimer(){
        pause = false;
        isRun = false;
        clearTimer();
        // Restores the full total and the initial text, so the next startTimer begins afresh.
        Totaltime = mTotaltime;
        setText(mInittext);
    }

    public boolean isRun() {
        return isRun;
    }

    private boolean pause = false;

    public void pauseTimer(){
        pause = true;
        isRun = false;
    }

    public void continueTimer(){
        pause = false;
        isRun = true;
    }

    /**
     * Cancelling the Timer ends its background thread. Nulling both fields lets clearTimer be
     * called any number of times.
     */
    private void clearTimer(){
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    //设置初始文字
    public VideoDetailCountTimeView setInittext(String mInittext) {
        this.mInittext = mInittext;
        // Unlike the other setters, this one updates the display at once. The rest take effect at
        // the next tick or the next startTimer.
        setText(mInittext);
        return this;
    }

    //设置倒计时正在开始时的前缀文字
    public VideoDetailCountTimeView setPrefixRuntext(String mPrefixRuntext) {
        this.mPrefixRuntext = mPrefixRuntext;
        return this;
    }

    //设置倒计时正在开始时的后缀文字
    public VideoDetailCountTimeView setSuffixRuntext(String mSuffixRuntext) {
        this.mSuffixRuntext = mSuffixRuntext;
        return this;
    }

    //设置倒计时结束时的文字
    public VideoDetailCountTimeView setFinishtext(String mFinishtext) {
        this.mFinishtext = mFinishtext;
        return this;
    }

    //设置倒计时总时间
    public VideoDetailCountTimeView setTotaltime(int mTotaltime) {
        // initTimer reads this value, so a new total takes effect at the next startTimer.
        this.mTotaltime = mTotaltime;
        return this;
    }

    //设置倒计时每次跳转时间
    public VideoDetailCountTimeView setOnetime(int mOnetime) {
        this.mOnetime = mOnetime;
        return this;
    }

    //设置时间颜色
    public VideoDetailCountTimeView setTimeColor(int mColor) {
        this.mColor = mColor;
        return this;
    }

    //设置全部文字颜色
    public VideoDetailCountTimeView setColor(int mColor) {
        this.mAllColor = mColor;
        this.mAllColorSet = true;
        return this;
    }

    public void onDownTime(onDownTime onDownTime) {
        this.mDownTime = onDownTime;
    }

    public interface onDownTime {
        void onDown(Spannable time);

        void onFinish();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer thread from posting updates to a detached view. isRun is cleared so a
        // later startTimer starts a new countdown.
        clearTimer();
        isRun = false;
    }

}

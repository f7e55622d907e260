/**
 * Stand-in for the host app's VoicePlayViewHolder (com.calbedor.mainlib.business.voicesdk): the voice player that reads
 * texts aloud with a floating panel. It synthesises no sound: it reads the given items at a fixed pace on a clock and
 * reports begin, progress, pause, resume and completion to its SynthesizerListener as the speech SDK would; the panel
 * is kept as a visibility flag.
 */
package com.calbedor.mainlib.business.voicesdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calbedor.mainlib.business.voicesdk.base.IVoicePlayStateListener;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

public class VoicePlayViewHolder {
    private static final String TAG = "VoicePlayViewHolder";
    /** Reading pace of the stand-in, characters per second. */
    public static final int CHARS_PER_SECOND = 5;
    private static final int TICK_MS = 1000;
    private static volatile VoicePlayViewHolder sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<VoiceResourceManager.VoiceBean> mVoiceBeans = new ArrayList<VoiceResourceManager.VoiceBean>();
    private int mIndex;
    private int mCharPos;
    private int mDataType;
    private boolean mSpeaking;
    private boolean mUiVisible;
    private boolean mFloatTitleEnable;
    private IVoicePlayStateListener mVoicePlayStateListener;
    private SynthesizerListener mExDataListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mSpeaking) {
                return;
            }
            String text = currentText();
            int begin = mCharPos;
            mCharPos = Math.min(text.length(), mCharPos + CHARS_PER_SECOND);
            if (mExDataListener != null) {
                int percent = text.length() == 0 ? 100 : mCharPos * 100 / text.length();
                mExDataListener.onSpeakProgress(percent, begin, mCharPos);
            }
            if (mCharPos < text.length()) {
                mHandler.postDelayed(this, TICK_MS);
            } else if (mIndex + 1 < mVoiceBeans.size()) {
                mIndex++;
                mCharPos = 0;
                mHandler.postDelayed(this, TICK_MS);
            } else {
                mSpeaking = false;
                Log.d(TAG, "reading completed");
                if (mExDataListener != null) {
                    mExDataListener.onCompleted(null);
                }
            }
        }
    };

    public static VoicePlayViewHolder getSingleton() {
        if (sInstance == null) {
            synchronized (VoicePlayViewHolder.class) {
                if (sInstance == null) {
                    sInstance = new VoicePlayViewHolder();
                }
            }
        }
        return sInstance;
    }

    /** Replaces the items to read (type is the host's content type); with autoPlay reading starts at the first. */
    public void setData(List<VoiceResourceManager.VoiceBean> voiceBeans, int type, boolean autoPlay) {
        stop();
        mVoiceBeans.clear();
        if (voiceBeans != null) {
            mVoiceBeans.addAll(voiceBeans);
        }
        mDataType = type;
        mIndex = 0;
        mCharPos = 0;
        if (autoPlay && !mVoiceBeans.isEmpty()) {
            mSpeaking = true;
            mUiVisible = true;
            Log.d(TAG, "reading " + mVoiceBeans.size() + " item(s), type " + type);
            if (mExDataListener != null) {
                mExDataListener.onSpeakBegin();
            }
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    /** True while the player holds items to read. */
    public boolean isVoiceEnable() {
        return !mVoiceBeans.isEmpty();
    }

    public VoiceResourceManager.VoiceBean getCurrentVoiceBean() {
        return mIndex < mVoiceBeans.size() ? mVoiceBeans.get(mIndex) : null;
    }

    /** Hides the panel and pauses reading. */
    public void hiddenFloatAndPause() {
        mUiVisible = false;
        if (mSpeaking) {
            mSpeaking = false;
            mHandler.removeCallbacks(mTick);
            if (mExDataListener != null) {
                mExDataListener.onSpeakPaused();
            }
        }
    }

    /** Hides the panel, stops reading and drops the items. */
    public void hiddenFloatAndDestroy() {
        mUiVisible = false;
        stop();
        mVoiceBeans.clear();
    }

    public void setUiVisibility(boolean visible) {
        mUiVisible = visible && isVoiceEnable();
    }

    public boolean isUiVisible() {
        return mUiVisible;
    }

    public void setFloatTitleEnable(boolean enable) {
        mFloatTitleEnable = enable;
    }

    public void setVoicePlayStateListener(IVoicePlayStateListener listener) {
        mVoicePlayStateListener = listener;
    }

    public void setExDataListener(SynthesizerListener listener) {
        mExDataListener = listener;
    }

    private void stop() {
        mHandler.removeCallbacks(mTick);
        mSpeaking = false;
    }

    private String currentText() {
        VoiceResourceManager.VoiceBean bean = getCurrentVoiceBean();
        if (bean == null) {
            return "";
        }
        return (bean.title == null ? "" : bean.title) + (bean.content == null ? "" : bean.content);
    }
}

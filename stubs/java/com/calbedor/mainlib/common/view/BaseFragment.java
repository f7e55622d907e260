/**
 * Stand-in for the host app's BaseFragment (com.calbedor.mainlib.common.view): support Fragment with the hooks the
 * screens use: skin-change callback, the first fill (fillStaticUIData, once the view and activity are ready),
 * onNetFailed when the connection drops while resumed, the page-view record (label + mPvParams, running while
 * the fragment is resumed and its menu visible), a progress dialog, and _handler, which shows message
 * {@code what} as the state (error type) of getErrorLayout().
 */
package com.calbedor.mainlib.common.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.PagePv;

public class BaseFragment extends Fragment {
    protected UmsParams mPvParams;
    protected AHErrorLayout mErrorLayout;
    protected ProgressDialog mProgressDialog;

    /** Shows message {@code what} as the error type of getErrorLayout() and makes it visible. */
    protected final Handler _handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AHErrorLayout layout = getErrorLayout();
            if (layout != null && isAdded()) {
                layout.setErrorType(msg.what);
                layout.setVisibility(View.VISIBLE);
            }
        }
    };

    private final PagePv mPagePv = new PagePv();
    private final ISkinUIObserver mSkinObserver = new ISkinUIObserver() {
        @Override
        public void onSkinChanged() {
            onSkinChangedFragment();
        }
    };
    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetUtil.CheckNetState(context)) onNetFailed();
        }
    };
    private boolean mNetReceiverOn;
    private boolean mFilled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AHBaseApplication app = AHBaseApplication.getInstance();
        if (app != null) app.getAtSkinObserable().registered(mSkinObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mFilled && getView() != null) {
            mFilled = true;
            fillStaticUIData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context ctx = getContext();
        if (ctx != null && !mNetReceiverOn) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) ctx.registerReceiver(mNetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else ctx.registerReceiver(mNetReceiver, filter);
            mNetReceiverOn = true;
        }
        if (isMenuVisible() && !mPagePv.isRunning()) mPagePv.begin(mPvParams);
    }

    @Override
    public void onPause() {
        mPagePv.end();
        if (mNetReceiverOn && getContext() != null) {
            getContext().unregisterReceiver(mNetReceiver);
            mNetReceiverOn = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        _handler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        AHBaseApplication app = AHBaseApplication.getInstance();
        if (app != null) app.getAtSkinObserable().unregistered(mSkinObserver);
        super.onDestroy();
    }

    /** Called when the day/night skin changes; subclasses repaint here. */
    public void onSkinChangedFragment() {
    }

    /** Fills the fragment's static UI once its view is created and its activity is ready (from onActivityCreated). */
    public void fillStaticUIData() {
    }

    /** Called when the network connection drops while the fragment is resumed. */
    protected void onNetFailed() {
    }

    /** The layout that shows loading / empty / error states; null when the fragment has none. */
    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public void setPvLabel(String label) {
        mPagePv.setLabel(label);
    }

    /** Ends the running PV and begins the current label's with {@code params}. */
    public void endCurrentDataBeginPv(UmsParams params) {
        mPagePv.begin(params);
    }

    /** Begins the PV when the fragment is shown (resumed with its menu visible), ends it otherwise. */
    public void addPvForMenuVisible(UmsParams params) {
        if (isResumed() && isMenuVisible()) mPagePv.begin(params);
        else mPagePv.end();
    }

    public void showProgressDialog(String message) {
        if (getActivity() == null) return;
        if (mProgressDialog == null) mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }
}

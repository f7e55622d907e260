package com.calbedor.plugin.uchuang.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.common.view.BaseFragment;

/**
 * Base of the plug-in's fragments. The view is built in steps the subclasses fill in:
 * createView, then initData, initView, setListeners, and onUIReady once the view is attached to
 * the fragment. onUserVisible / onUserInVisible follow the fragment's visibility to the user.
 */
public abstract class UCBaseFragment extends BaseFragment {

    protected Activity mActivity;
    protected Context mContext;
    private boolean mIsFirstVisible = true;
    private boolean mViewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        if (view != null) {
            initData();
            initView(view);
            setListeners();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        onUIReady();
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && mViewCreated) {
            if (isVisibleToUser) {
                onUserVisible();
            } else {
                onUserInVisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mViewCreated) {
            if (hidden) {
                onUserInVisible();
            } else {
                onUserVisible();
            }
        }
    }

    /** The fragment's root view; null leaves the fragment without a view. */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Reads arguments and state before the views are set up. */
    protected void initData() {
    }

    /** Finds and sets up the child views of the root view. */
    protected void initView(View view) {
    }

    protected void setListeners() {
    }

    /** Runs once the view is created and attached to the fragment (getView() is set). */
    protected void onUIReady() {
    }

    protected void onUserVisible() {
    }

    protected void onUserInVisible() {
    }

    /** True until the subclass marks its first showing as done. */
    public boolean isFirstVisible() {
        return mIsFirstVisible;
    }

    public void setFirstVisible(boolean firstVisible) {
        mIsFirstVisible = firstVisible;
    }

    /** Whether this fragment's page is the one shown in its pager (menu visibility). */
    public boolean isMenuVisable() {
        return isMenuVisible();
    }
}

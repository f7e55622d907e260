package com.calbedor.plugin.uchuang.util;

import android.view.View;

/** findViewById on a root view with the cast done by the caller's type. */
public class ViewFinder {

    private final View mRootView;

    public ViewFinder(View rootView) {
        mRootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }
}

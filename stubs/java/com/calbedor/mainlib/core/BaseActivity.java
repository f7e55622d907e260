/**
 * Stand-in for the host app's BaseActivity (com.calbedor.mainlib.core): base activity with a skin-change hook, the
 * page-view record (label + mPvParams, begun on resume when isPvEnabled, ended on pause), the open/close animation
 * style and a pad-layout hook.
 */
package com.calbedor.mainlib.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;

public class BaseActivity extends FragmentActivity {
    protected UmsParams mPvParams;
    protected boolean isPvEnabled = true;
    /** See {@link ActivityAnimations}. */
    protected int activityAnimationStyle = ActivityAnimations.STYLE_DEFAULT;

    private final PagePv mPagePv = new PagePv();
    private final ISkinUIObserver mSkinObserver = new ISkinUIObserver() {
        @Override
        public void onSkinChanged() {
            onSkinChangedActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AHBaseApplication app = AHBaseApplication.getInstance();
        if (app != null) app.getAtSkinObserable().registered(mSkinObserver);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActivityAnimations.onEnter(this, activityAnimationStyle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPvEnabled && !mPagePv.isRunning()) mPagePv.begin(mPvParams);
    }

    @Override
    protected void onPause() {
        mPagePv.end();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AHBaseApplication app = AHBaseApplication.getInstance();
        if (app != null) app.getAtSkinObserable().unregistered(mSkinObserver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimations.onExit(this, activityAnimationStyle);
    }

    /** Called when the day/night skin changes; subclasses repaint here. */
    public void onSkinChangedActivity() {
    }

    /** Id of the view that a subclass lays out itself on pads and foldables; 0 for none. */
    protected int getCustomPadAdaptViewID() {
        return 0;
    }

    public void setPvLabel(String label) {
        mPagePv.setLabel(label);
    }

    public void endPv() {
        mPagePv.end();
    }

    /** Ends the running PV and begins the current label's with {@code params}. */
    public void endLastedBeginNext(UmsParams params) {
        mPagePv.begin(params);
    }
}

/*
 * Hosts a Kerkee H5 browser page described by a TransitionBean from the launching intent. For a
 * URI launch, handleSchemeJump first turns a matching author link into a bean and stores it in the
 * intent, so onCreate reads it like any other launch. onCreate builds a KCDefaultBrowser from the
 * bean, shows its view, registers bridge classes and loads the page. Lifecycle callbacks keep the
 * shared AudioPlayerController and MediaPlayUtil in step with the activity.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.kerkeeentrance.api.KCRegistMgr;
import com.calbedor.plugin.uchuang.kerkeeentrance.browser.KCDefaultBrowser;
import com.calbedor.plugin.uchuang.play.AudioPlayerController;
import com.calbedor.plugin.uchuang.util.ActivityAnimaStyleConvertUtil;
import com.calbedor.plugin.uchuang.util.MediaPlayUtil;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;

import java.util.HashMap;
import java.util.Map;

public class CheJiaHaoH5Activity extends BaseFragmentActivity {

    private static final String TAG = "CheJiaHaoH5Activity";
    public static final String KEY_HOST_PLATFORM_USERINFO = "platformuserinfo";
    public static final String ARG_OUTER_USERID = "ARG_OUTER_USERID";
    public static final String TRANSIT_PARAM = "TRANSIT_PARAM";

    public KCDefaultBrowser mBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getData() != null) {
            handleSchemeJump();
        }
        // The extra must be present here, put there either by the caller or by handleSchemeJump
        // above, since animationType is read from it right away.
        TransitionBean transitionBean = (TransitionBean) getIntent().getSerializableExtra(TRANSIT_PARAM);
        activityAnimationStyle = ActivityAnimaStyleConvertUtil.getActivityAnimationStyle(transitionBean.animationType);
        // The animation style is assigned before super.onCreate, so it is already set while the
        // base class's onCreate runs.
        super.onCreate(savedInstanceState);
        // 作者页
        if (transitionBean.pageType == 4) {
            // Scheme-launched author links always set pageType 4, so they also take this branch.
            HtmlUpdateHelper.getHtmlResources(this);
        }
        // 设置竖屏
        ScreenOrientationManager.getInstance(this).disable();
        mBrowser = new KCDefaultBrowser(this, transitionBean);

        // 加载主视图
        View mainBrowserView = mBrowser.getView();
        setContentView(mainBrowserView);
        // Bridge classes are registered before loadTestPage, so they are in place when the page
        // starts loading.
        KCRegistMgr.registClass();
        mBrowser.loadTestPage();
    }

    private void handleSchemeJump() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        LogUtil.d(TAG, TAG + "--scheme: " + uri);
        if (uri != null && uri.getHost() != null) {
            // Matches host platformuserinfo, or host article with platformuserinfo anywhere in the
            // path; e.g. host platformuserinfo with query userid=42 yields an author bean whose
            // param holds userId "42", plus ARG_OUTER_USERID set to 42.
            if (uri.getHost().equals(KEY_HOST_PLATFORM_USERINFO) ||
                    (uri.getHost().equals("article") && uri.getPath().contains(KEY_HOST_PLATFORM_USERINFO))) {
                String userid = uri.getQueryParameter("userid");
                try {
                    TransitionBean transitionBean = new TransitionBean();
                    transitionBean.navigationType = 2;
                    transitionBean.pageType = 4;
                    transitionBean.modeType = "author";
                    Map<String, String> param = new HashMap<>();
                    param.put("userId", userid);
                    transitionBean.param = param;
                    // Writing into the activity's own intent lets onCreate read the bean back
                    // through getIntent(); a missing userid still stores the bean, with a null
                    // userId entry.
                    intent.putExtra(TRANSIT_PARAM, transitionBean);
                    if (!TextUtils.isEmpty(userid)) {
                        // A userid that is not an int throws here, after the bean is stored, so
                        // only ARG_OUTER_USERID is left out.
                        intent.putExtra(ARG_OUTER_USERID, Integer.valueOf(userid));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onSkinChangedFragmentActivity() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mBrowser.onActivityResult(requestCode, resultCode, data);
        ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaPlayUtil.notifyOnResume(this);
        AudioPlayerController.getInstance().resume();
        //设置竖屏
        ScreenOrientationManager.getInstance(this).disable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayUtil.notifyOnPause(this);
        // Playing audio is only paused, so onResume can resume it; an idle player is released
        // instead.
        if (AudioPlayerController.getInstance().isPlaying()) {
            AudioPlayerController.getInstance().pause();
        } else {
            AudioPlayerController.getInstance().release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBrowser.destroy();
        // The shared audio player is stopped, cancelled and released, so nothing keeps playing
        // after the page is gone.
        AudioPlayerController.getInstance().stop();
        AudioPlayerController.getInstance().cancel();
        AudioPlayerController.getInstance().release();
        MediaPlayUtil.notifyOnDestroy(this);
    }

    public void setPvLabel(String label, UmsParams params) {
        super.setPvLabel(label);
        // The label goes to the base class, while params replace the inherited mBaseParams.
        this.mBaseParams = params;
    }

    @Override
    public void endCurrentDataBeginPv(UmsParams params) {
        super.endCurrentDataBeginPv(params);
    }
}

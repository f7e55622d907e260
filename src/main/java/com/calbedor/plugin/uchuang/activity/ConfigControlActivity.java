/*
 * Shows a developer configuration screen in which each of several switches, when checked, reveals
 * a fragment container and swaps in a matching tool fragment. Each swap goes on the back stack
 * under the fragment's simple class name. The upload-refresh switch opens no fragment and instead
 * starts HtmlUpdateHelper's resource fetch. Fragments report back through getResult, which hides
 * the container on success. The static isChangeUrl flag mirrors the latest checked state of four
 * of the switches. mCloseFragment pairs with onKeyDown so that a back press first goes to a
 * visible ConfigModifyFragment and the next back press closes the activity.
 */
package com.calbedor.plugin.uchuang.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.fragment.config.ConfigModifyFragment;
import com.calbedor.plugin.uchuang.fragment.config.H5VersionFragment;
import com.calbedor.plugin.uchuang.fragment.config.HostModifyFragment;
import com.calbedor.plugin.uchuang.fragment.config.UrlModifyFragment;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;
import com.calbedor.webview.util.ToastUtils;

public class ConfigControlActivity extends ActivityCollector implements ConfigModifyFragment.CallBack,
        UrlModifyFragment.CallBack, H5VersionFragment.CallBack, HostModifyFragment.CallBack {

    /**
     * Static, so it outlives this activity and is shared by every instance; it is written by every
     * switch listener except the config-modify one.
     */
    public static boolean isChangeUrl;
    private FrameLayout mFragmentContainer;
    private ImageView mActivityCloseIV;
    private CompoundButton mConfigModifyButton;
    private CompoundButton mUrlModifyButton;
    private CompoundButton mH5VersionButton;
    private CompoundButton mHostModifyButton;
    private CompoundButton mUploadRefreshButton;
    /**
     * Reset to false whenever a switch is checked, and set true once a back press has been
     * forwarded to ConfigModifyFragment, so the following back press finishes the activity.
     */
    private boolean mCloseFragment = false;

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_control);
        // initView must run before initEvent, because the listeners are attached to the views it
        // looks up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mFragmentContainer = (FrameLayout) findViewById(R.id.config_fragment_container);
        mActivityCloseIV =  (ImageView) findViewById(R.id.activity_close_iv);
        mConfigModifyButton = (CompoundButton) findViewById(R.id.switch_config_modify);
        mUrlModifyButton =  (CompoundButton) findViewById(R.id.switch_url_modify);
        mH5VersionButton =  (CompoundButton) findViewById(R.id.switch_h5_version);
        mHostModifyButton = (CompoundButton) findViewById(R.id.switch_host_modify);
        mUploadRefreshButton = (CompoundButton) findViewById(R.id.switch_upload_refresh);
    }

    private void initData() {

    }

    private void initEvent() {
        mActivityCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConfigModifyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking reacts; unchecking leaves the current fragment and the container's
                // visibility as they are.
                if(isChecked){
                    mFragmentContainer.setVisibility(View.VISIBLE);
                    // replace swaps out whichever tool fragment is in the container, and the
                    // fragment tag is the simple class name, which onKeyDown relies on to find
                    // ConfigModifyFragment again.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.config_fragment_container, ConfigModifyFragment.newInstance
                                    ("修改Config配置文件"), ConfigModifyFragment.class.getSimpleName())
                            .addToBackStack(ConfigModifyFragment.class.getSimpleName())
                            .commit();
                    mCloseFragment = false;
                }
            }
        });

        mUrlModifyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Assigned before the branch so that unchecking also clears the flag.
                isChangeUrl = isChecked;
                if(isChecked){
                    mFragmentContainer.setVisibility(View.VISIBLE);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.config_fragment_container, UrlModifyFragment.newInstance
                                    ("修改Url加载路径"), UrlModifyFragment.class.getSimpleName())
                            .addToBackStack(UrlModifyFragment.class.getSimpleName())
                            .commit();
                    mCloseFragment = false;
                }
            }
        });

        mH5VersionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This writes the same static flag as the URL switch, so the last toggled switch
                // wins. For example, checking URL and then unchecking H5 leaves it false.
                isChangeUrl = isChecked;
                if(isChecked){
                    mFragmentContainer.setVisibility(View.VISIBLE);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace
                                    (R.id.config_fragment_container, H5VersionFragment.newInstance
                                                    ("H5热更新工具"),
                                            H5VersionFragment.class.getSimpleName())
                            .addToBackStack(H5VersionFragment.class.getSimpleName())
                            .commit();
                    mCloseFragment = false;
                }
            }
        });
        mUploadRefreshButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // RequiresApi only informs lint; it does not stop the listener from running on older
            // API levels.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChangeUrl = isChecked;
                if(isChecked){
                    ToastUtils.showMessage(getApplicationContext(),"开始热更新...");
                    // The activity itself is passed as the context, and the fragment container is
                    // not touched on this path.
                    HtmlUpdateHelper.getInstance().getHtmlResources(ConfigControlActivity.this);
                    mCloseFragment = false;
                }
            }
        });
        mHostModifyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChangeUrl = isChecked;
                if (isChecked) {
                    mFragmentContainer.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().beginTransaction().replace
                            (R.id.config_fragment_container, HostModifyFragment.newInstance
                                            ("修改Host配置"),
                                    HostModifyFragment.class.getSimpleName())
                            .addToBackStack(HostModifyFragment.class.getSimpleName())
                            .commit();
                    mCloseFragment = false;
                }
            }
        });
    }

    /**
     * This single override serves each CallBack interface that declares getResult(boolean). A
     * false result leaves the container visible, and hiding it does not remove the fragment from
     * the manager.
     */
    @Override
    public void getResult(boolean result) {
        if(result){
            mFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass result is ignored, and the method returns false in every case.
        super.onKeyDown(keyCode, event);
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // The lookup uses the tag that the config-modify switch gave in its replace call,
                // so it is null until that switch has been checked at least once.
                ConfigModifyFragment fragment = (ConfigModifyFragment) getSupportFragmentManager()
                        .findFragmentByTag(ConfigModifyFragment.class.getSimpleName());
                // Trace: the fragment exists, the flag is false and the fragment is visible, so
                // the key is forwarded and the flag becomes true. The next back press takes the
                // else branch and finishes. If the fragment exists but is hidden while the flag is
                // false, nothing happens.
                if(fragment !=null && !mCloseFragment) {
                    if(fragment.isVisible()){
                        fragment.onKeyDown(keyCode,event);
                        mCloseFragment = true;
                    }
                } else {
                    mCloseFragment = false;
                    finish();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, handing this activity to the InputUtil helper.
        InputUtil.fixInputMethodManagerLeak(this);
    }
}

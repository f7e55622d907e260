/*
 * Test screen that shows version information and the hot-update test account. It also saves a new
 * test account and opens a typed schema URL. The hot-update version and the test account are read
 * from UChuangSpHelper when the view is created; the app, plugin, framework and server versions
 * are fixed literals. The host Activity must implement this class's CallBack, and Close or Back
 * reports getResult(true). Saving a test account also resets the stored hot-update version.
 */
package com.calbedor.plugin.uchuang.fragment.config;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.webview.util.ToastUtils;

/**
 * @title: H5VersionFragment.java
 * @package: com.calbedor.plugin.uchuang.fragment.config
 * @description: H5及各版本号信息展示、热更新测试账号设置页面
 */
public class H5VersionFragment extends UCBaseFragment implements View.OnClickListener {

    /**
     * Bundle key written by newInstance and read in onAttach for the title.
     */
    private static String ARG_PARAM = "param_key";

    private String mParam;//1参数接收

    private CallBack mCallbacks;//2回调接口

    private Activity mActivity;

    private ImageView mCloseIV;
    private TextView mTitleTV;
    private TextView mH5FreshVersion;//h5热更新版本号
    private TextView mH5Version;//h5框架版本号
    private TextView mAppVersion;//app的版本号
    private TextView mPluginVersion;//插件版本号
    private TextView mCurrentTestCode;//当前热更新测试账号
    private TextView mH5LoadUrl;//h5地址
    private TextView mServiceVersionCode;//当前服务器版本
    private EditText mTestCodeModify;// 更新当前测试账号
    private EditText mTestScheme;//测试跳转schem地址
    private Button mSaveTestCode;//保存当前热更新的测试账号
    private Button mSchemeJump;// 通过跳转地址跳转


    public H5VersionFragment() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        mParam = getArguments().getString(ARG_PARAM);//(1参数接收)
        // The cast fails with ClassCastException unless the Activity implements this class's
        // CallBack, which is a separate type from ConfigModifyFragment.CallBack.
        mCallbacks = (CallBack) mActivity;//2回调接口
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_config_h5_version, container, false);
        mCloseIV = (ImageView) root.findViewById(R.id.close_iv);
        mTitleTV = (TextView) root.findViewById(R.id.title_tv);
        mTitleTV.setText(mParam);
        mH5FreshVersion = (TextView) root.findViewById(R.id.h5_refresh_version_tv);
        mH5Version = (TextView) root.findViewById(R.id.h5_version_tv);
        mAppVersion = (TextView) root.findViewById(R.id.app_version_tv);
        mPluginVersion = (TextView) root.findViewById(R.id.plugin_version_tv);
        mCurrentTestCode = (TextView) root.findViewById(R.id.update_testcode_tv);
        mH5LoadUrl = (TextView) root.findViewById(R.id.h5_load_url_tv);
        mServiceVersionCode = (TextView) root.findViewById(R.id.service_version_tv);
        mTestCodeModify = (EditText ) root.findViewById(R.id.ed_update_testcode_modify);
        mTestScheme = (EditText ) root.findViewById(R.id.ed_scheme_testcode);
        mSchemeJump = (Button ) root.findViewById(R.id.btn_jump_scheme);
        mSaveTestCode  = (Button ) root.findViewById(R.id.btn_save_testcode);
        // The two buttons are wired here, while the close icon is wired in setListeners.
        mSaveTestCode.setOnClickListener(this);
        mSchemeJump.setOnClickListener(this);
        initFragmentData();
        //返回键监听
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts on ACTION_UP only, so each press reports once; returning false lets back
                // handling continue.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mCallbacks.getResult(true);//(3回调回传)
                }
                return false;
            }
        });
        //H5热更新版本号
        String modifyVersion = UChuangSpHelper.getChejiahaoHtmlPluginVerson();
        // Read once when the view is created, so later changes to the stored value show only after
        // the view is rebuilt.
        mH5FreshVersion.setText("当前H5热更新版本号：" +modifyVersion);
        // These version lines are literals in this method, not values read from the installed
        // package or the server.
        mAppVersion.setText("示例应用版本号：" + "10.3.5");
        String pluginVersion = "插件版本号：" + "1305" + "\n" + "插件版本名：" + "10.3.50x55";
        mPluginVersion.setText( pluginVersion);
        mH5Version.setText( "当前H5框架版本号：" + "1.6.0");
        mCurrentTestCode.setText("当前热更新的测试账号：" + UChuangSpHelper.getHtmlTestCode());
        mServiceVersionCode.setText("当前服务端版本号：" + "v2_1_8");
        return root;
    }

    public static H5VersionFragment newInstance(String param) {
        H5VersionFragment fragment = new H5VersionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    private void initFragmentData() {

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mCloseIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                // Back navigation runs first, then the host is told.
                mActivity.onBackPressed();
                mCallbacks.getResult(true);//(3回调回传)
                break;
            case R.id.btn_save_testcode://保存测试账号
                // Empty input is ignored without a toast, and the stored account stays unchanged.
                if(null != mTestCodeModify){
                    String newTestCode = mTestCodeModify.getText().toString();
                    if(!TextUtils.isEmpty(newTestCode)){
                        UChuangSpHelper.setHtmlTestCode(newTestCode);
                        //切换测试账号时重置h5html的版本号
                        UChuangSpHelper.setChejiahaoHtmlPluginVerson("1.6.0");
                        ToastUtils.showMessage(mContext, "保存成功");
                        // Only the account line is refreshed; the hot-update version line keeps
                        // the text set in createView.
                        mCurrentTestCode.setText("当前热更新的测试账号：" + UChuangSpHelper.getHtmlTestCode());
                    }
                }

                break;
            case R.id.btn_jump_scheme://跳转到指定schema
                // The URL is passed as typed, with no trimming and no empty check.
                String schemaUrl = mTestScheme.getText().toString();
                SchemaInvokeUtil.invokeGeneralSchema(mActivity, schemaUrl);
                break;

        }
    }

    /**
     * Not a Fragment callback: it runs only if the host forwards key events, and it always returns
     * false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        //back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCallbacks.getResult(true);//(3回调回传)
        }
        return false;
    }

    /**
     * Host callback; each call in this class passes true.
     */
    public interface CallBack {//(4回调接口)
        void getResult(boolean param);
    }
}

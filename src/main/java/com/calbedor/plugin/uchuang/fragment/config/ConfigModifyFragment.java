/*
 * Screen for viewing and editing the H5 config.json. When the view is created it loads the file's
 * text through FileUtil.getConfigContent into an edit box. Clear empties the box, and Save writes
 * the trimmed text on a pool thread to the path from FileUtil.getWebPath. The hosting Activity
 * must implement CallBack, since onAttach casts it, and closing or pressing Back calls
 * getResult(true). Create the fragment with newInstance so the title argument exists when onAttach
 * reads it.
 */
package com.calbedor.plugin.uchuang.fragment.config;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.util.FileUtil;

/**
 * @title: ConfigModifyFragment.java
 * @package: com.calbedor.plugin.uchuang.fragment.config
 * @description: H5页面的Config.json配置信息修改页面
 */
public class ConfigModifyFragment extends UCBaseFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance, which writes the title, and onAttach, which reads it.
     */
    private static String ARG_PARAM = "param_key";

    private String mParam;//1参数接收

    private CallBack mCallbacks;//2回调接口

    private Activity mActivity;

    private ImageView mCloseIV;
    private TextView mTitleTV;

    private Button mClearConfig;
    private Button mSaveConfig;
    private EditText mConfigEditText;


    public ConfigModifyFragment() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement CallBack, or the cast below throws ClassCastException.
        mActivity = (Activity) context;
        mParam = getArguments().getString(ARG_PARAM);//(1参数接收)
        mCallbacks = (CallBack) mActivity;//2回调接口
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_config_modify, container, false);
        mCloseIV = (ImageView) root.findViewById(R.id.close_iv);
        mTitleTV = (TextView) root.findViewById(R.id.title_tv);
        // onAttach runs before the view is created, so the argument has already been read here.
        mTitleTV.setText(mParam);
        mClearConfig = (Button) root.findViewById(R.id.clear_config);
        mSaveConfig = (Button) root.findViewById(R.id.save_config);
        mConfigEditText = (EditText ) root.findViewById(R.id.config_modify_et);
        initFragmentData();
        //返回键监听
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press reports once; returning false leaves the
                // key to normal back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mCallbacks.getResult(true);//(3回调回传)
                }
                return false;
            }
        });

        return root;
    }

    public static ConfigModifyFragment newInstance(String param) {
        ConfigModifyFragment fragment = new ConfigModifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    private void initFragmentData() {
        // Relative to the html directory; the save branch builds its write path from the same
        // string.
        String assetsPath = "html/config/config.json";//html目录下的相对路径
        mConfigEditText.setText( FileUtil.getConfigContent(mContext, assetsPath));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mCloseIV.setOnClickListener(this);
        mClearConfig.setOnClickListener(this);
        mSaveConfig.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                // Back navigation happens before the host hears the result.
                mActivity.onBackPressed();
                mCallbacks.getResult(true);//(3回调回传)
                break;
            case R.id.clear_config:
                mConfigEditText.setText("");
                break;
            case R.id.save_config:
                // The text is read on the main thread before the task starts, since widgets must
                // not be touched from the pool thread.
                final String content = mConfigEditText.getText().toString().trim();
                // The write runs on a pool thread and gives the user no feedback when it finishes.
                AHThreadPoolExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.write2SDFromString(mContext,FileUtil.getWebPath(mContext, "html/config/config.json"),content);
                    }
                });
                break;
        }
    }

    /**
     * Fragment has no key callback of this name, so this runs only if the host forwards key
     * events; it always returns false, leaving the key unconsumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        //back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCallbacks.getResult(true);//(3回调回传)
        }
        return false;
    }

    /**
     * Implemented by the host Activity; every call in this class passes true.
     */
    public interface CallBack {//(4回调接口)
        void getResult(boolean param);
    }
}

/*
 * Offers a screen for entering one URL, using the same layout and close, clear and save flow as
 * the host editor. The title shows the argument from newInstance as it is. Saving stores the text
 * through UChuangSpHelper.setChejiahaoHtmlUrl without trimming it or checking for debug mode. The
 * hosting activity must implement CallBack. The close button and the back key both report
 * getResult(true).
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

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

public class UrlModifyFragment extends UCBaseFragment implements View.OnClickListener {

  /**
   * newInstance writes the title argument under this key and onAttach reads it back.
   */
  private static String ARG_PARAM = "param_key";

  private String mParam;

  private Activity mActivity;
  private ImageView mCloseIV;
  private TextView mTitleTV;
  private Button mClearConfig;
  private Button mSaveConfig;
  private EditText mConfigEditText;

  /**
   * onAttach casts the hosting activity to this interface, so an activity that does not implement
   * it fails when the fragment is attached.
   */
  public interface CallBack {
    void getResult(boolean cancel);
  }

  private CallBack mCallbacks;



  public UrlModifyFragment() {}

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mActivity = (Activity) context;
    // Assumes the fragment came from newInstance. With no arguments set, getArguments() is null.
    mParam = getArguments().getString(ARG_PARAM);
    mCallbacks = (CallBack) mActivity;
  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_config_modify, container, false);
    mCloseIV = root.findViewById(R.id.close_iv);
    mTitleTV = root.findViewById(R.id.title_tv);
    mTitleTV.setText(mParam);
    mClearConfig = root.findViewById(R.id.clear_config);
    mSaveConfig = root.findViewById(R.id.save_config);
    mConfigEditText = root.findViewById(R.id.config_modify_et);
    initFragmentData();

    root.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key release, so one back press sends one callback. Returning false lets
        // normal back handling go on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          mCallbacks.getResult(true);
        }
        return false;
      }
    });
    return root;
  }

  public static UrlModifyFragment newInstance(String param) {
    UrlModifyFragment fragment = new UrlModifyFragment();
    Bundle bundle = new Bundle();
    bundle.putString(ARG_PARAM, param);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void initFragmentData() {

  }

  @Override protected void setListeners() {
    super.setListeners();
    mCloseIV.setOnClickListener(this);
    mClearConfig.setOnClickListener(this);
    mSaveConfig.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {

    case R.id.close_iv:
      mActivity.onBackPressed();
      mCallbacks.getResult(true);
      break;
    case R.id.clear_config:
      mConfigEditText.setText("");
      break;
    case R.id.save_config:
      // Stores the text exactly as typed, so an empty box stores an empty string.
      UChuangSpHelper.setChejiahaoHtmlUrl(mConfigEditText.getText().toString());
      break;
    }
  }

  /**
   * Sends the cancel callback and returns false, so the caller still performs its default back
   * handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      mCallbacks.getResult(true);
    }
    return false;
  }
}

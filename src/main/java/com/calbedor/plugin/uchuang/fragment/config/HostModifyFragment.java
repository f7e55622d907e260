/*
 * Lets a debug user edit a list of host overrides and switch a built-in list of test hosts on or
 * off. On start it fills the text box and toggle from UChuangSpHelper. Saving writes both back and
 * then has HostOperateUtil rebuild its redirect map from storage. The hosting activity must
 * implement CallBack. Closing the screen or pressing back sends it getResult(true). onAttach must
 * run before createView, because the title reads mParam.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.fragment.config.util.HostOperateUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

public class HostModifyFragment extends UCBaseFragment implements View.OnClickListener {

  /**
   * newInstance stores the argument under this key and onAttach reads it back, so both must use
   * the same key.
   */
  private static String ARG_PARAM = "param_key";

  private String mParam;

  private Activity mActivity;
  private ImageView mCloseIV;
  private TextView mTitleTV;
  private Button mClearConfig;
  private Button mSaveConfig;
  private EditText mConfigEditText;
  private TextView mTipText;
  private LinearLayout mConfigLayout;
  private Button mCheckFixHost;
  private TextView mFixHost;

  /**
   * Set only by setCheckFixHostStatus. It is written to storage only when the user saves, so
   * flipping the toggle without saving leaves the stored state as it was.
   */
  private boolean mIsFixHostOpen;

  /**
   * The activity that hosts this fragment must implement this interface, because onAttach casts
   * the activity to it. The close button and the back key both call getResult(true).
   */
  public interface CallBack {
    void getResult(boolean cancel);
  }

  private CallBack mCallbacks;



  public HostModifyFragment() {}

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mActivity = (Activity) context;
    // Expects the fragment to be created through newInstance. Without arguments, getArguments()
    // returns null and this line throws.
    mParam = getArguments().getString(ARG_PARAM);
    mCallbacks = (CallBack) mActivity;
  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_config_modify, container, false);
    mCloseIV = root.findViewById(R.id.close_iv);
    mTitleTV = root.findViewById(R.id.title_tv);
    mTitleTV.setText("测试环境使用：" + mParam);
    mClearConfig = root.findViewById(R.id.clear_config);
    mSaveConfig = root.findViewById(R.id.save_config);
    mConfigEditText = root.findViewById(R.id.config_modify_et);

    mCheckFixHost = root.findViewById(R.id.check_fix_host);
    mFixHost = root.findViewById(R.id.fix_host);

    mTipText = root.findViewById(R.id.tip);
    mConfigLayout = root.findViewById(R.id.config_tip_layout);
    mConfigLayout.setVisibility(View.VISIBLE);
    mTipText.setText("host填写规则：因为Android手机屏幕大小限制，同一个IP地址和域名之间需要一个-，输入第二个IP和域名需要输入换行在进行填写");
    // Runs only after every view above has been looked up, because it writes into mConfigEditText,
    // mFixHost and mCheckFixHost.
    initFragmentData();

    root.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reports only on ACTION_UP, so one back press sends one callback. Returning false leaves
        // the key for normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          mCallbacks.getResult(true);
        }
        return false;
      }
    });
    root.findViewById(R.id.config_tip_layout);
    return root;
  }

  public static HostModifyFragment newInstance(String param) {
    HostModifyFragment fragment = new HostModifyFragment();
    Bundle bundle = new Bundle();
    bundle.putString(ARG_PARAM, param);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void initFragmentData() {
    mConfigEditText.setText(UChuangSpHelper.getChejiahaoHost());
    mFixHost.setText(HostOperateUtil.getInstance().fixHostString());
    // Also sets mIsFixHostOpen, so the toggle starts from the stored value.
    setCheckFixHostStatus(UChuangSpHelper.isFixHostOpen());
  }

  @Override protected void setListeners() {
    super.setListeners();
    mCloseIV.setOnClickListener(this);
    mClearConfig.setOnClickListener(this);
    mSaveConfig.setOnClickListener(this);
    mFixHost.setOnClickListener(this);
    mCheckFixHost.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
    case R.id.close_iv:
      // Goes back first and then tells the activity the screen was cancelled.
      mActivity.onBackPressed();
      mCallbacks.getResult(true);
      break;
    case R.id.clear_config:
      mConfigEditText.setText("");
      break;
    case R.id.save_config:
      setHostConfig();
      break;
    case R.id.check_fix_host:
      // Taps that ClickUtil judges too fast are ignored, so a double tap does not flip the toggle
      // twice.
      if(ClickUtil.isFastClick()) {
        return;
      }
      setCheckFixHostStatus(!mIsFixHostOpen);
      break;
    }
  }

  /**
   * Does nothing unless LogUtil.isDebug() is true. The toggle and the text are stored before
   * setOperate runs, because setOperate reads both back from UChuangSpHelper.
   */
  protected void setHostConfig() {

    if (!LogUtil.isDebug()) {
      return;
    }

    UChuangSpHelper.setFixHostStatus(mIsFixHostOpen);

    String hostString = mConfigEditText.getText().toString();
    // Input made only of whitespace, such as "  \n", is stored as an empty string. Any other text
    // is stored untrimmed.
    if (TextUtils.isEmpty(hostString.trim())) {
      hostString = "";
    }

    UChuangSpHelper.setChejiahaoHost(hostString);

    HostOperateUtil.getInstance().setOperate();
  }

  /**
   * Keeps the flag, the button label and colour, and the visibility of the fixed host list in
   * step. The list is shown only while the toggle is on.
   */
  private void setCheckFixHostStatus(boolean isOpen) {
    mIsFixHostOpen = isOpen;
    if (mIsFixHostOpen) {
      mCheckFixHost.setText("关闭测试HOST");
      mCheckFixHost
          .setBackgroundColor(mActivity.getResources().getColor(R.color.orange_color));
      mFixHost.setVisibility(View.VISIBLE);
    } else {
      mCheckFixHost.setText("打开测试HOST");
      mCheckFixHost.setBackgroundColor(mActivity
                                           .getResources().getColor(
                                               R.color.advert_sdp_color));
      mFixHost.setVisibility(View.GONE);
    }
  }

  /**
   * Sends the cancel callback on the back key and returns false, so the caller still goes on with
   * its default back handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      mCallbacks.getResult(true);
    }
    return false;
  }
}

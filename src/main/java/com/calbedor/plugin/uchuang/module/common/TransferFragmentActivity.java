/*
 * Hosts a single fragment picked by FragmentType, taking the type and its arguments either from
 * intent extras or from a "/topiclist" link. beforeSetContentView reads the animation style first.
 * Then handleScheme or initData sets mFragmentType and calls createFragment, which asks
 * FragmentFactory for the fragment and places it in the container. Only the first createFragment
 * call builds anything, because mFragment is checked for null.
 */
package com.calbedor.plugin.uchuang.module.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.base.activity.UCBaseActivity;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;

/**
 * Transfer activity to load a specified {@link UCBaseFragment} according to {@link FragmentType}
 */
public class TransferFragmentActivity extends UCBaseActivity {

    /**
     * The key of {@link FragmentType}
     */
    public static final String KEY_DATA_FRAGMENT_TYPE = "data_fragment_type";
    /**
     * The key of {@link Bundle}
     */
    public static final String KEY_DATA_BUNDLE = "data_bundle";
    /**
     * The transition animation style of current activity
     */
    public static final String KEY_DATA_ANIM_TYPE = "data_anim_type";

    /**
     * Stays null until createFragment succeeds; once it is set, later createFragment calls do
     * nothing.
     */
    private UCBaseFragment mFragment;
    /**
     * Must be set before createFragment runs, since createFragment reads this field rather than
     * taking the type as an argument.
     */
    private int mFragmentType;// 待创建的Fragment类型

    @Override
    protected void beforeSetContentView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 1 when the extra is missing.
            activityAnimationStyle = intent.getIntExtra(KEY_DATA_ANIM_TYPE, 1);
        }
    }

    @Override
    protected void handleScheme(Intent oIntent, Uri uri) {
        String path = uri.getPath();
        // Only the path "/topiclist" with a non-empty id is handled; for example id=42 opens the
        // topic detail with "key_data_bundle_id" set to "42". Any other link leaves the fragment
        // untouched here.
        if (!TextUtils.isEmpty(path) && path.equals("/topiclist")) {
            String id = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                mFragmentType = FragmentType.TYPE_TOPIC_DETAIL;
                Bundle data = new Bundle();
                data.putString("key_data_bundle_id", id);
                createFragment(data);
            }
        }


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which FragmentFactory rejects with IllegalStateException.
            mFragmentType = intent.getIntExtra(KEY_DATA_FRAGMENT_TYPE, 0);
            Bundle data = intent.getBundleExtra(KEY_DATA_BUNDLE);
            createFragment(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to ThirdController so the third-party login controller sees them
        // too.
        ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    private void createFragment(Bundle data) {
        if (mFragment == null) {
            mFragment = FragmentFactory.createFragment(mFragmentType);
            if (data != null) {
                mFragment.setArguments(data);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.layout_fragment_container, mFragment);
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // was already saved, instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}

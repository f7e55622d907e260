/*
 * Shows an article-platform list fragment, optionally preselecting a name that arrives through a
 * link URI. When the launching intent carries data, handleSchemeJump copies a qualifying link's
 * name query parameter into the same intent's extras. onCreate then reads that extra back and
 * hands it to the fragment before placing the fragment in the content container.
 */
package com.calbedor.plugin.uchuang;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.uchuang.fragment.ArticlePlatformListFragment;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;

public class UChuangActivity extends BaseFragmentActivity {
    private static final String KEY_PATH_HOME = "home";
    private static final String KEY_HOST = "articleplatform";
    public static final String KEY_CHOOSE_NAME = "KEY_CHOOSE_NAME";

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    private void handleSchemeJump(){
        Intent intent = getIntent();
        Uri data = intent.getData();
        LogUtil.d("UChuangActivity","UChuangActivity--scheme: " + data);
        // For example, a URI with host articleplatform and path /home?name=abc stores abc, while
        // any other host leaves the intent untouched.
        if (data != null && data.getHost()!= null && data.getHost().equals(KEY_HOST) && data.getPath().contains(KEY_PATH_HOME)){
            String name = data.getQueryParameter("name");
            intent.putExtra(KEY_CHOOSE_NAME,name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uchuang);
        if (getIntent() != null && getIntent().getData() != null){
            handleSchemeJump();
        }
        ArticlePlatformListFragment articlePlatformListFragment = new ArticlePlatformListFragment();
        if (articlePlatformListFragment != null){
            Bundle bundle = new Bundle();
            // Arguments are attached only for a non-empty name, so a plain launch gives the
            // fragment no arguments at all.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_CHOOSE_NAME))){
                bundle.putString(KEY_CHOOSE_NAME,getIntent().getStringExtra(KEY_CHOOSE_NAME));
                articlePlatformListFragment.setArguments(bundle);
            }
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // at the cost of that change possibly not surviving a restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, articlePlatformListFragment).
                    commitAllowingStateLoss();
            // The returned manager is not kept; the call is made only to run getInstance with this
            // activity.
            FollowDBManager.getInstance(this);
        } else {
            finish();
        }
    }
}

/*
 * Hosts one of two fragments in a shared content area, chosen by the ARG_PAGETO int extra: a label
 * list under a titled top bar, or a user-info page with the bar and tip line hidden. When launched
 * with a data URI, handleSchemeJump first turns matching query parameters into the same extras, so
 * a link and an explicit intent reach the same switch. invoke builds the label-list intent.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.fragment.OwnerPlatformUserInfoFragment;
import com.calbedor.plugin.uchuang.fragment.PlatformLabelListFragment;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;

public class PlatformArticleSubActivity extends BaseFragmentActivity {
    //arguments
    public static final int ARG_PAGETO_PLATFORM_LABEL_LIST = 1;
    public static final int ARG_PAGETO_PLATFORM_USER_INFO = 2;
    /**
     * Page selector key; when missing it reads as -1, which matches neither case and leaves the
     * content area empty.
     */
    public static final String ARG_PAGETO = "pageTo";
    public static final String PLATFORM_ARTICLE_LABEL_ID = "PLATFORM_ARTICLE_LABEL_ID";
    public static final String PLATFORM_ARTICLE_LABEL_TITLE = "PLATFORM_ARTICLE_LABEL_TITLE";
    public static final String ARG_OUTER_TYPE_ID = "ARG_OUTER_TYPE_ID";
    public static final String ARG_OUTER_USERID = "ARG_OUTER_USERID";

    private static final String TAG = "PlatformArticleSubActivity";
    private ArticleNavigationBar vTopbarLayout;
    private View vTipLine;
    private int mPageTo;

    public static final String KEY_HOST_PLATFORM_USERINFO = "platformuserinfo";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.article_chat_history_activity);
        // Must run before the extras are read below, because it writes them into the same Intent
        // that getIntent returns.
        if(getIntent() != null && getIntent().getData() != null){
            handleSchemeJump();
        }
        vTopbarLayout = (ArticleNavigationBar) findViewById(R.id.common_topbar_layout);
        vTopbarLayout.init(1);
        vTopbarLayout.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vTipLine = findViewById(R.id.tip_line);

        Intent intent = getIntent();
        mPageTo = intent.getIntExtra(ARG_PAGETO, -1);
        switch (mPageTo) {
            case ARG_PAGETO_PLATFORM_LABEL_LIST:
                vTopbarLayout.setTitleText(intent.getStringExtra(PLATFORM_ARTICLE_LABEL_TITLE));
                BaseFragment fragment = new PlatformLabelListFragment();
                Bundle bundle2 = new Bundle();
                // A missing label id is passed to the fragment as 0.
                bundle2.putInt(PLATFORM_ARTICLE_LABEL_ID, intent.getIntExtra(PLATFORM_ARTICLE_LABEL_ID, 0));
                fragment.setArguments(bundle2);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
                break;
            case ARG_PAGETO_PLATFORM_USER_INFO:
                fragment = new OwnerPlatformUserInfoFragment();
                // Only this page hides the top bar and its tip line.
                vTopbarLayout.setVisibility(View.GONE);
                vTipLine.setVisibility(View.GONE);
                bundle2 = new Bundle();
                // Missing user id and type fall back to 0.
                bundle2.putInt(ARG_OUTER_USERID, intent.getIntExtra(ARG_OUTER_USERID, intent.getIntExtra(ARG_OUTER_USERID, 0)));
                bundle2.putInt(ARG_OUTER_TYPE_ID, intent.getIntExtra(ARG_OUTER_TYPE_ID, intent.getIntExtra(ARG_OUTER_TYPE_ID, 0)));
                fragment.setArguments(bundle2);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();

                break;
        }
    }

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * Builds the label-list intent with id, title and page selector 1.
     */
    public static void invoke(Context context, int LabelId, String LabelName) {
        Intent i = new Intent(context, PlatformArticleSubActivity.class);
        i.putExtra(PLATFORM_ARTICLE_LABEL_ID, LabelId);
        i.putExtra(PLATFORM_ARTICLE_LABEL_TITLE, LabelName);
        i.putExtra(ARG_PAGETO, ARG_PAGETO_PLATFORM_LABEL_LIST);
        context.startActivity(i);
    }

    public void showSnackBar(){
        // The snackbar uses the application context and is anchored to the top bar.
        AHCustomSnackbar.createTextTip(UChuangApplication.getContext(),
                        getResources().getString(R.string.network_error_info),
                vTopbarLayout,2000);
    }

    private void handleSchemeJump() {
        Intent intent = this.getIntent();
        Uri uri = intent.getData();
        LogUtil.d(TAG, "PlatformArticleSubActivity--scheme: " + uri);
        // Accepted hosts are "platformuserinfo", or "article" with a path containing
        // "platformuserinfo"; any other URI leaves the intent untouched. Example: host
        // platformuserinfo with userid=25&userinfotype=3 stores 25 and 3 and selects page 2.
        if (uri == null || uri.getHost() == null
                || !(uri.getHost().equals(KEY_HOST_PLATFORM_USERINFO) || (uri.getHost().equals("article")) && uri.getPath().contains("platformuserinfo"))) {
            return;
        }

        String userId = uri.getQueryParameter("userid");
        String userIntfoType = uri.getQueryParameter("userinfotype");

        // Integer.valueOf throws on non-numeric text; the catch only logs, and later puts are
        // skipped, including ARG_PAGETO, so e.g. userid=abc leaves the page selector as it was
        // sent.
        try {
            if (!TextUtils.isEmpty(userId)) {
                intent.putExtra(ARG_OUTER_USERID, Integer.valueOf(userId));
            }
            if (!TextUtils.isEmpty(userIntfoType)) {
                intent.putExtra(ARG_OUTER_TYPE_ID, Integer.valueOf(userIntfoType));
            }

            intent.putExtra(PlatformArticleSubActivity.ARG_PAGETO, PlatformArticleSubActivity.ARG_PAGETO_PLATFORM_USER_INFO);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

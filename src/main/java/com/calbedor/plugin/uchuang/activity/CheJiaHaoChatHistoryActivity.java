/*
 * Opens a reply-history conversation page. invoke packs the comment, user, target user and app
 * ids, the news id and type into intent extras, with tp fixed to "1". onCreate reads them back and
 * sets up the navigation bar. It then passes the ids to a UCChatHistoryFragment as data and the
 * news id and type as statistic parameters, and puts the fragment into fragment_content. Extras
 * that are missing read as 0, or null for strings.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.fragment.UCChatHistoryFragment;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;

/**
 * 回复历史对话页面
 */
public class CheJiaHaoChatHistoryActivity extends ActivityCollector {
    private final String TAG = "PlatformChatHistoryActivity";
    private static final String PARAM_COMMENTID = "commentid";
    private static final String PARAM_USERID = "userid";
    private static final String PARAM_TAGET_USERID = "targetuserid";
    private static final String PARAM_APPID = "appid";
    private static final String PARAM_TP = "tp";
    private static final String PARAM_NEWSID = "newsid";
    private static final String PARAM_TYPE = "type";

    private ArticleNavigationBar mTopbarLayout;

    /**
     * If the context is not an Activity, the call needs FLAG_ACTIVITY_NEW_TASK, which is not set
     * here, so startActivity would throw.
     */
    public static void invoke(
            Context context,
            int commentId,
            int userId,
            int targetUserId,
            int appId,
            String newsId,
            String type
    ) {
        Intent intent = new Intent(context, CheJiaHaoChatHistoryActivity.class);
        intent.putExtra(PARAM_COMMENTID, commentId);
        intent.putExtra(PARAM_USERID, userId);
        intent.putExtra(PARAM_TAGET_USERID, targetUserId);
        intent.putExtra(PARAM_APPID, appId);
        intent.putExtra(PARAM_NEWSID, newsId);
        intent.putExtra(PARAM_TYPE, type);
        // TP 固定为 1
        intent.putExtra(PARAM_TP, "1");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chat_history_activity);
        if (getIntent() != null) {
            mTopbarLayout = (ArticleNavigationBar) findViewById(R.id.common_topbar_layout);
            // The fragment is created only when the navigation bar is found; otherwise the content
            // area stays empty.
            if (null != mTopbarLayout) {
                mTopbarLayout.init(1);
                mTopbarLayout.setTitleText("历史对话");
                mTopbarLayout.setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // An id missing from the intent, as on a launch that skips invoke, reads as 0.
                int commentId = getIntent().getIntExtra(PARAM_COMMENTID, 0);
                int userId = getIntent().getIntExtra(PARAM_USERID, 0);
                int targetUserId = getIntent().getIntExtra(PARAM_TAGET_USERID, 0);
                int appId = getIntent().getIntExtra(PARAM_APPID, 0);
                String tp = getIntent().getStringExtra(PARAM_TP);

                UCChatHistoryFragment chatHistoryFragment = new UCChatHistoryFragment();
                chatHistoryFragment.setChatHistoryData(commentId, userId, targetUserId, appId, tp);
                chatHistoryFragment.setPvParams(getIntent().getStringExtra(PARAM_NEWSID), getIntent().getStringExtra(PARAM_TYPE));
                // commitAllowingStateLoss lets the commit run even after state is saved, at the
                // cost of the transaction being lost if the activity is restored.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, chatHistoryFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    public void showSnackBar() {
        // The snackbar is anchored to the navigation bar, which is null when onCreate did not find
        // it, and shows for 2000 ms.
        AHCustomSnackbar.createTextTip(this, getResources().getString(R.string.network_error_info), mTopbarLayout, 2000);
    }
}

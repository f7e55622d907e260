/*
 * Reacts to four broadcast actions for a platform list screen. A new-item count shows a tip
 * snackbar while the home fragment is visible. Follow and praise notifications change matching
 * entities in the adapter in place. A login-state broadcast notifies the hybrid layer, then either
 * posts a message to the fragment's handler or clears the timer-page utility. The fragment and
 * adapter come only from setReceiveData, and the follow and praise branches use the adapter with
 * no null check, so that call must come before those broadcasts arrive.
 */
package com.calbedor.plugin.uchuang.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.newversion.NewCommonPlatformListAdapter;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.fragment.newversion.NewCheJiaHaoHomeFragment;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.OperatorTimerPageUtil;

import java.util.List;

public class NewMyBroadCast extends BroadcastReceiver {
    private NewCommonPlatformListAdapter mAdapter;
    private NewCheJiaHaoHomeFragment mCheJiaHaoHomeFragment;
    private static final String TAG = NewMyBroadCast.class.getSimpleName();
    /**
     * Stores the fragment and adapter that onReceive reads; both are held by reference, so later
     * broadcasts act on whatever these objects hold at that time.
     */
    public void setReceiveData(NewCheJiaHaoHomeFragment fragment,
                               NewCommonPlatformListAdapter mAdapter) {
        this.mCheJiaHaoHomeFragment = fragment;
        this.mAdapter = mAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("action_platform_bubble_reminder_new".equals(action)) {
            // A missing extra defaults to 0, and any count of 0 or less shows nothing.
            int newNumber = intent.getIntExtra("action_platform_bubble_reminder_count", 0);
            if (newNumber > 0) {
                // Inserts the count into the localized tip text, so a count of 5 fills the
                // resource's format placeholder with 5.
                String tip = String.format(context.getResources().getString(R.string.article_platform_news_tip_tv), newNumber);
                //只在页面可见时提示
                if(mCheJiaHaoHomeFragment != null &&  mCheJiaHaoHomeFragment.getUserVisibleHint()){
                    // The snackbar is anchored on the fragment's vAnchor view, and tapping it runs
                    // the fragment's new-tips listener.
                    AHCustomSnackbar.createLeftIconTextTip(context, tip, context.getResources().getDrawable(R.drawable.new_tip_icon), mCheJiaHaoHomeFragment.vAnchor, mCheJiaHaoHomeFragment.mOnNewTipsClickListener, 3000);
                }
            }
        } else if ("kNotification_yc_followNotification".equals(action)) {
            Bundle bun = intent.getExtras();
            if (bun == null) {
                return;
            }
            // Bundle.getInt returns 0 for an absent key, so missing operation, userid or state
            // extras all read as 0.
            int followkey = bun.getInt("operation");
            int userid = bun.getInt("userid");
            int state = bun.getInt("state");

            // A state of 0, including a missing state extra, ends handling before any entity is
            // touched.
            if (state == 0) {
                return;
            }
            // Writes the broadcast follow value onto every list card whose user id matches; the
            // scan stops at the first null item, leaving later cards unchanged.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                PlatformCardEntity item = mAdapter.getItem(i);
                if (item == null) {
                    break;
                } else {
                    if (new Long(userid).intValue() == item.getUserid()) {
                        item.setIsattention(followkey);
                    }
                }
            }
            // The author head cards get the same follow value, but a null entry here ends the
            // whole onReceive call rather than only this loop.
            List<AuthorModule> headCardEntity = mAdapter.getUserHeadCardEntity();
            if (headCardEntity != null && headCardEntity.size() > 0) {
                for (int i = 0; i < headCardEntity.size(); i++) {
                    AuthorModule item = headCardEntity.get(i);
                    if (item == null) {
                        return;
                    }
                    if (item.getUserid() == new Long(userid).intValue()) {

                        if (followkey == 0) {
                            item.setIsattention(followkey);
                        } else {
                            item.setIsattention(followkey);
                        }
                    }

                }
            }
        } else if ("kNotification_yc_praiseNotification".equals(action)) {
            Bundle bun = intent.getExtras();
            if (bun == null) {
                return;
            }
            int newsid = bun.getInt("newsid");
            // Looks for the card with the broadcast news id; a null item ends the call.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                PlatformCardEntity item = mAdapter.getItem(i);
                if (item == null) {
                    return;
                } else {
                    if (newsid == item.getNewsid()) {
                        // The login-click flag makes the increment happen once per card, so a
                        // repeated praise broadcast for the same news id leaves the count as it
                        // is.
                        if (item.isLoginClickApproal()) {
                            return;
                        } else {
                            item.setLoginClickApproal(true);
                            int digg = 0;
                            // An empty praise count is treated as 0. For example, "12" becomes
                            // "13" and "" becomes "1". A non-numeric string makes Integer.valueOf
                            // throw NumberFormatException.
                            if (!TextUtils.isEmpty(item.getPraisenum())) {
                                digg = Integer.valueOf(item.getPraisenum());
                            }
                            item.setPraisenum(String.valueOf(digg + 1));
                        }
                    }
                }
            }
        } else if (("com.miravex.autohome.ACTION_LOGIN_STATE".equals(intent.getAction()))) {//登录的广播
            LogUtil.d(TAG, "login broadcastReceiver");
            // The hybrid layer is notified for every login-state broadcast, before the login check
            // and whether the user is logged in or out.
            ClientNoticeManager.sendH5LoginBroadReceiver();
            final boolean isLogin = UserHelper.isLogin(); //是否登录的逻辑

            if (isLogin) { //如果是登录的状态
                // Message 102 is posted only when both the fragment and its handler exist;
                // otherwise a login passes without it.
                if (mCheJiaHaoHomeFragment != null && mCheJiaHaoHomeFragment.mMyHandler != null)
                    mCheJiaHaoHomeFragment.mMyHandler.sendEmptyMessage(102);
            } else { //如果是未登录的状态
                // On logout the shared timer-page singleton is emptied.
                OperatorTimerPageUtil.getInstance().clear();
            }
        }
    }
}

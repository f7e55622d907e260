/*
 * Checks whether notifications are allowed and, if they are not, shows a delayed dialog asking the
 * user to turn them on. The check calls AppOpsManager.checkOpNoThrow through reflection. The
 * dialog is capped by a show count held in UChuangSpHelper, and each show, confirm and cancel
 * sends a UMS analytics event carrying the user id and typeid.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.plugin.uchuang.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 由于android 4.4版本的OP_POST_NOTIFICATION 是隐藏的isNotificationEnabled通过反射判断是否有通知权限
 * 随着后续版本升级可能会受到影响
 */
public class NotificationsUtils {
    /**
     * The check is less-than-or-equal, so the dialog still appears while the stored count is 2,
     * and it stops once the count reaches 3.
     */
    public static final int MAX_REMIND_COUNT = 2;//已提醒次数不超过该值时才会再次提醒

    private static final String TAG = NotificationsUtils.class.getSimpleName();
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";


    /**
     * 以反射的方式判断是否有通知权限
     */
    public static boolean isNotificationEnabled(Context context){
        // A null context or any release before KitKat reports false, which lets
        // openSettingPushDialog show the prompt.
        if(context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return false;

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsManagerClass = null;
        boolean isNotificationEnabled = false;
        try {
            appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsManagerClass.getMethod(CHECK_OP_NO_THROW, new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Field opPostNotificationValue = appOpsManagerClass.getDeclaredField(OP_POST_NOTIFICATION);
            // OP_POST_NOTIFICATION is a static field, so the argument to get is ignored and the
            // field's int value is read.
            int value = (int) opPostNotificationValue.get(Integer.class);

            // Only MODE_ALLOWED counts as enabled. Every reflective failure is caught and leaves
            // the result false.
            isNotificationEnabled = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isNotificationEnabled;
    }

    public static void openSettingPushDialog(final Activity activity,
                                             final Fragment fragment, final boolean isFragment, final String typeid ){
        LogUtil.d(TAG , "SpArticleHelper.getShowPushDialogCount(): " + UChuangSpHelper.getShowPushDialogCount());
        //判断当前是否有推送权限，如果有权限则不弹出开启推送权限的弹窗
        if(!NotificationsUtils.isNotificationEnabled(PluginContext.getInstance().getContext())
            && UChuangSpHelper.getShowPushDialogCount() <= MAX_REMIND_COUNT){
            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //只处理Fragment不可见
                    if(isFragment == true && fragment == null) return;

                    // These checks run after the 3100 ms delay because the activity may have
                    // finished, or the fragment may have been detached, while the dialog was
                    // waiting.
                    if(activity == null || activity.isFinishing() || (isFragment && !fragment.isAdded())) return;

                    final int userid = UmsAnalytics.getUserId();
                    final String cancelBtnHint = activity.getResources().getString(R.string.open_push_comments_cancel);
                    final String settingHint = activity.getResources().getString(R.string.open_push_comments_hint);

                    NotificationsUtils.createPvParamsForShowPushDialog(userid, typeid);

                    final AHCustomDialog dialog = new AHCustomDialog(activity);
                    dialog.setMessage(settingHint);
                    dialog.setOkBtnOnClickListener(
                            activity.getResources().getString(R.string.open_push_comments_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NotificationsUtils.createPvParamsForClickPushDialog(userid, typeid, "2");
                                    // Opens the system app-details settings page for the fixed
                                    // package in this URI, not for the current context's package.
                                    Uri packageURI = Uri.parse("package:com.miravex.autohome");
                                    Intent intent = new Intent(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS",
                                            packageURI);
                                    activity.startActivity(intent);
                                }
                            });
                    dialog.setCancelBtnOnClickListener(cancelBtnHint, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotificationsUtils.createPvParamsForClickPushDialog(userid, typeid, "1");
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // A back press or an outside tap is logged with classid 1, the same as
                            // the cancel button.
                            NotificationsUtils.createPvParamsForClickPushDialog(userid, typeid, "1");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    // The count goes up only after the dialog has actually been shown. Early
                    // returns inside the runnable leave it unchanged.
                    UChuangSpHelper.setShowPushDialogCount(UChuangSpHelper.getShowPushDialogCount() + 1);
                }
            }, 3100);
        }
    }

    /**创建展示页面的ums统计数据
     * 推送弹窗展示时记录 */
    private static void createPvParamsForShowPushDialog(int userid,  String typeid){
        // The third argument of put gives each parameter's position, here 1 and 2. Show events go
        // through postEventWithShowParams under the same event name that click events use.
        UChuangUmsParam umsParam = new UChuangUmsParam();
        umsParam.put("userid", String.valueOf(userid), 1);
        umsParam.put("typeid", typeid, 2);
        UmsAnalytics.postEventWithShowParams("push_notice_alert_view", umsParam);
    }

    /** 创建点击事件参数
     *  推送弹窗点击取消、确认时记录 ，classid：1=取消，2=确定
     * */
    private static void createPvParamsForClickPushDialog(int userid, String typeid, String classid){
        // classid 1 marks a cancel and 2 a confirm. Clicks go through postEventWithParams, so the
        // two event kinds differ by the posting method and not by name.
        UChuangUmsParam umsParam = new UChuangUmsParam();
        umsParam.put("userid", String.valueOf(userid), 1);
        umsParam.put("typeid", typeid, 2);
        umsParam.put("classid", classid, 3);
        UmsAnalytics.postEventWithParams("push_notice_alert_view", umsParam);
    }

}

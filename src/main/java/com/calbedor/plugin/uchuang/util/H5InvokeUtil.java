/*
 * Opens CheJiaHaoH5Activity with a TransitionBean carried in the "TRANSIT_PARAM" extra, either
 * plainly or for a result. startImmersiveVideoList fills such a bean for the full-screen immersive
 * video page before opening it. The int constants name the title-bar styles.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;

import java.util.HashMap;
import java.util.Map;

public class H5InvokeUtil {
    /**
     * 不显示title
     */
    public static final int UC_PAGE_NAVIGATION_NONE = 0;

    /**
     * 显示为title为搜索框，不显示后退按钮
     */
    public static final int UC_PAGE_NAVIGATION_NONE_SEARCH = 1;

    /**
     * 自定义title
     */
    public static final int AUC_PAGE_NAVIGATION_CUSTOM = 2;

    /**
     * 显视为自定义title,显示为文字关闭按钮
     */
    public static final int AUC_PAGE_NAVIGATION_TITLE_CLOSE = 3;

    /**
     * 显视为自定义title,显示为白色后退按钮
     */
    public static final int AUC_PAGE_NAVIGATION_WHITE_BACK = 4;

    public static void invokeH5Activity(Context context, TransitionBean bean){
        Intent intent = new Intent(context, CheJiaHaoH5Activity.class);
        intent.putExtra("TRANSIT_PARAM", bean);
        context.startActivity(intent);
    }



    public static void invokeH5ActivityForResult(Context context, TransitionBean bean,int requestCode){
        Intent intent = new Intent(context, CheJiaHaoH5Activity.class);
        intent.putExtra("TRANSIT_PARAM", bean);
        // With a non-Activity context no result can be delivered, so nothing is started at all.
        if(context instanceof Activity) {
            IntentHelper.startActivityForResult((Activity) context, intent, requestCode);
        }



    }

    /**
     * 进入沉浸式视频列表页面
     */
    public static void startImmersiveVideoList(Activity activity,String newsid,String mediaId,int sourceId){
        TransitionBean immersiveBean = new TransitionBean();
        immersiveBean.modeName = "html-immersive-video";
        immersiveBean.pageType = CommonPageType.ImmersiveVideoList.value();
        immersiveBean.isPageFullScreen = true;
        // The background is given as a hex colour string without a leading "#".
        immersiveBean.pageBackground = "1B1B1B";
        immersiveBean.showloadview = 1;
        immersiveBean.animationType = 1;
        Map<String, String> map = new HashMap<>();
        map.put("videoid", mediaId);
        map.put("newsid", newsid);
        // All params are strings, so the numeric source id is converted before it is stored.
        map.put("sourceid", sourceId+"");
        // The follow list comes from the plugin's application context rather than the calling
        // activity, and holds the latest 20 followed user ids.
        String followUIds = FollowDBManager.getInstance(PluginContext.getInstance().getContext()).getLatest20FollowUIds();

        map.put("followUIds", followUIds);
        immersiveBean.param = map;
        H5InvokeUtil.invokeH5Activity(activity, immersiveBean);
    }
}

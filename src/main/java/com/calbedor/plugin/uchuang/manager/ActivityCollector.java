/*
 * Keeps two records of open activities. Every instance of this base activity pushes itself onto
 * the shared CJHActivityStack in onCreate and removes itself in onDestroy. A separate static list
 * is filled only through addActivity and removeActivity, and the static helpers read only that
 * list. In the list, the last element counts as the top page. Both lifecycle methods first report
 * to the VisitPathTracer aspect, using join point descriptors built once in the static
 * initializer.
 */
package com.calbedor.plugin.uchuang.manager;

import android.app.Activity;
import android.os.Bundle;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ActivityBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.CommonBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.JHBaseBrowser;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ActivityCollector extends BaseFragmentActivity {


    /**
     * Static, so every caller shares it and it outlives any one activity; the helpers below treat
     * index size - 1 as the top page.
     */
    private static List<Activity> activities = new ArrayList<>();


    public void onSkinChangedFragmentActivity() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The tracer is told about the creation before super.onCreate runs, using the descriptor
        // the static initializer prepared.
        VisitPathTracer.aspectOf().onActivityCreateBefore(Factory.makeJP(onCreateJoinPoint,this,this,bundle));
        super.onCreate(bundle);
        // Registered only after super.onCreate returns; the add call may finish the oldest tracked
        // activity when the stack is already full.
        CJHActivityStack.getInstance().add(this);
    }


    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        // Must run before any onCreate or onDestroy, because both pass these descriptors to
        // Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ActivityCollector.java", ActivityCollector.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.plugin.uchuang.manager.ActivityCollector", "android.os.Bundle", "bundle", "", "void"), 25);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calbedor.plugin.uchuang.manager.ActivityCollector", "", "", "", "void"), 31);
    }

    @Override
    protected void onDestroy() {
        VisitPathTracer.aspectOf().onActivityDestroyBefore(Factory.makeJP(onDestroyJoinPoint, this, this));
        super.onDestroy();
        // Dropping this instance keeps it out of the stack's size limit and out of later
        // finishStack calls.
        CJHActivityStack.getInstance().pop(this);
    }

    public static void addActivity(Activity activity){
        activities.add(activity);
    }


    public static void removeActivity(Activity activity){
        activities.remove(activity);
    }


    /**
     * 关闭Activity列表中的所有Activity
     */
    public static void finishAll(){
        for(Activity activity:activities){
            // Already finishing activities are skipped; entries stay in the list, because only
            // removeActivity takes them out.
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
    }

    public static List<Activity> getActivity(){
        // Returns the live static list, so a change the caller makes is seen by every helper here.
        return activities;
    }


    /**
     * 从顶部依次关闭ActivityBrowser类型的页面，遇到其他页面即停止
     */
    public static void finishActivityAll(){

        // Walks from the top down. Example: for [A, H5 with CommonBrowser, H5 with
        // ActivityBrowser, H5 with ActivityBrowser], the top two are finished and the walk stops
        // at the CommonBrowser page, so A stays open.
        for(int i= activities.size()-1;i>=0;i--){
            Activity activity=activities.get(i);
            // An entry that is already finishing is passed over without ending the walk.
            if(!activity.isFinishing()){
                if(!(activity instanceof CheJiaHaoH5Activity)){
                    return;
                }
                CheJiaHaoH5Activity instance1 = (CheJiaHaoH5Activity)activity;
                if(!(instance1.mJHBaseBrowser instanceof ActivityBrowser)){
                    return;
                }
                activity.finish();
            }
        }
    }

    /**
     * 从顶部依次关闭CommonBrowser类型的页面，遇到其他页面即停止
     */
    public static void finishCommonBrowserAll(){
            // Same top-down walk as finishActivityAll, but only pages whose browser is a
            // CommonBrowser are finished.
            for(int i= activities.size()-1;i>=0;i--){
                Activity activity=activities.get(i);
                if(!activity.isFinishing()){
                    if(!(activity instanceof CheJiaHaoH5Activity)){
                        return;
                    }
                    CheJiaHaoH5Activity instance = (CheJiaHaoH5Activity)activity;
                    if(!(instance.mJHBaseBrowser instanceof CommonBrowser)){
                        return;
                    }
                    activity.finish();
                    }
            }
    }

    /**
     * 取得顶部Activity
     */
    public static Activity getActivityTop() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return activities.get(activities.size() - 1);
    }

    /**
     * 取得用户前一次操作的一个界面
     **/
    public static Activity getBeforeActivity() {
        // Needs at least two entries; with one or none there is no previous page and null is
        // returned.
        if (activities.size() >= 2) {
            return activities.get(activities.size() - 2);
        }
        return null;
    }

    /**
     * 取得顶部页面的浏览器，顶部不是CheJiaHaoH5Activity时返回null
     */
    public static JHBaseBrowser getCurrentJHBaseBrowser() {
        JHBaseBrowser mJHBaseBrowser = null;
        if (activities != null && activities.size() > 0) {
            // The top entry is checked even if it is already finishing; any activity that is not a
            // CheJiaHaoH5Activity gives null.
            Activity activity = activities.get(activities.size() - 1);
            if (activity instanceof CheJiaHaoH5Activity) {
                CheJiaHaoH5Activity instance = (CheJiaHaoH5Activity) activity;
                return instance.mJHBaseBrowser;
            }
        }
        return mJHBaseBrowser;
    }
}

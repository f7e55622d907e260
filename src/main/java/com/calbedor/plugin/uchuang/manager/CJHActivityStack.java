/*
 * Tracks open activities in one static stack and caps it at five. Each add finishes and drops the
 * oldest entry when five are already held. finishStack closes everything from the top down and
 * then empties the stack. Every object returned by getInstance works on the same collection.
 */
package com.calbedor.plugin.uchuang.manager;

import android.app.Activity;

import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.Stack;

public class CJHActivityStack {


    private static String TAG = CJHActivityStack.class.getSimpleName();

    /**
     * Static, so it is shared no matter which instance is used; index 0 is the oldest entry.
     */
    private static Stack<Activity> activityStack = new Stack<>();



    private volatile static CJHActivityStack sActivityStack;

    private CJHActivityStack() {
    }

    public static CJHActivityStack getInstance() {
        if (sActivityStack == null) {
            synchronized (CJHActivityStack.class) {
                sActivityStack = new CJHActivityStack();
            }
        }
        return sActivityStack;
    }

    public void add(Activity activity){
        if(activityStack!=null){
            // When five entries are already present, the bottom one is finished and removed first.
            // Example: holding A to E, adding F finishes A and leaves B to F.
            if(activityStack.size()>4){
                if(activityStack.get(0)!=null){
                    activityStack.get(0).finish();
                }
                pop(activityStack.get(0));
            }
            activityStack.add(activity);
        }

        LogUtil.d(TAG," add "+activity.getClass().getSimpleName()+" activity hashcode:"+activity.hashCode()+" activityStack.size():"+activityStack.size());
    }

    public void pop(Activity activity){
        if(activityStack!=null){
            // Removes this exact instance; if it is absent the stack is unchanged, but the line is
            // still logged.
            activityStack.remove(activity);
            LogUtil.d(TAG," pop "+activity.getClass().getSimpleName()+" activity hashcode:"+activity.hashCode());
        }
    }

    public Stack<Activity> getStack(){
        return activityStack;
    }



    public void finishStack(){

        int size = getStack().size();
        // Index size - 1 - i moves from the top (i = 0) down to the bottom (i = size - 1).
        for(int i = 0;i < size;i++ ){
            // 从栈顶开始依次关闭
            Activity activity = activityStack.get(size - 1 - i);
            if(null != activity){
                LogUtil.d(TAG," finish "+activity.getClass().getSimpleName());
                activity.finish();
            }
        }
        // The stack is emptied here, without waiting for each activity's own pop.
        activityStack.clear();
        LogUtil.d(TAG," clear ");
    }

}

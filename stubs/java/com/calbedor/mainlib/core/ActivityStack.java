/** Stand-in for the host app's ActivityStack (com.calbedor.mainlib.core): the live activities of the process, oldest first, kept by lifecycle callbacks. */
package com.calbedor.mainlib.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {
    private static final Stack<Activity> sStack = new Stack<>();
    private static WeakReference<Activity> sResumed = new WeakReference<>(null);

    private static final Application.ActivityLifecycleCallbacks sCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle b) { push(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { sResumed = new WeakReference<>(a); }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { remove(a); }
    };

    static Application.ActivityLifecycleCallbacks getCallbacks() {
        return sCallbacks;
    }

    /** The live stack itself (oldest at index 0). */
    public static Stack<Activity> getStack() {
        return sStack;
    }

    public static synchronized void push(Activity activity) {
        if (activity != null && !sStack.contains(activity)) sStack.push(activity);
    }

    public static synchronized void remove(Activity activity) {
        sStack.remove(activity);
        if (sResumed.get() == activity) sResumed = new WeakReference<>(null);
    }

    /** The last resumed activity if still alive, else the newest one on the stack, else null. */
    public static synchronized Activity getCurrentActivity() {
        Activity a = sResumed.get();
        if (a != null && sStack.contains(a)) return a;
        return sStack.isEmpty() ? null : sStack.peek();
    }
}

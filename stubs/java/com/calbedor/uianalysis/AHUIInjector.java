/**
 * Stand-in for the host app's AspectJ aspect AHUIInjector (com.calbedor.uianalysis), called by the woven fragments through
 * aspectOf(): its around advice runs each fragment's onCreateView (proceeds the join point) and records which fragment
 * created a view; the records are logged and kept in memory for tests.
 */
package com.calbedor.uianalysis;

import android.util.Log;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AHUIInjector {
    private static final String TAG = "AHUIInjector";
    private static final AHUIInjector INSTANCE = new AHUIInjector();
    private static final List<String> sCreatedViews = Collections.synchronizedList(new ArrayList<String>());

    public static AHUIInjector aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    /** Around advice of Fragment.onCreateView: proceeds and returns the created view. */
    public View aroundAllFragmentCreateView(ProceedingJoinPoint joinPoint) {
        Object target = joinPoint.getTarget();
        String name = target == null ? "?" : target.getClass().getName();
        try {
            View view = (View) joinPoint.proceed();
            sCreatedViews.add(name);
            Log.d(TAG, "onCreateView " + name);
            return view;
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /** Class names of the fragments whose view was created, in order. */
    public static List<String> getCreatedViews() {
        synchronized (sCreatedViews) {
            return new ArrayList<String>(sCreatedViews);
        }
    }
}

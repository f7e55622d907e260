/**
 * Stand-in for the host app's AspectJ aspect VisitPathTracer (com.calbedor.ahcrashanalysis.tracer), called by the woven
 * activities and fragments through aspectOf(): its before advices record the visit path (life-cycle step and class of
 * each page) for crash reports; the path is logged and kept in memory for tests.
 */
package com.calbedor.ahcrashanalysis.tracer;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VisitPathTracer {
    private static final String TAG = "VisitPathTracer";
    private static final VisitPathTracer INSTANCE = new VisitPathTracer();
    private static final int MAX_PATH = 200;
    private static final List<String> sPath = Collections.synchronizedList(new ArrayList<String>());

    public static VisitPathTracer aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public void onActivityCreateBefore(JoinPoint joinPoint) {
        trace("activity create", joinPoint);
    }

    public void onActivityDestroyBefore(JoinPoint joinPoint) {
        trace("activity destroy", joinPoint);
    }

    public void onFragmentCreateBefore(JoinPoint joinPoint) {
        trace("fragment create", joinPoint);
    }

    public void onFragmentResumeBefore(JoinPoint joinPoint) {
        trace("fragment resume", joinPoint);
    }

    /** Entries "step class", oldest first (the last MAX_PATH). */
    public static List<String> getVisitPath() {
        synchronized (sPath) {
            return new ArrayList<String>(sPath);
        }
    }

    private static void trace(String step, JoinPoint joinPoint) {
        Object target = joinPoint == null ? null : joinPoint.getTarget();
        String entry = step + " " + (target == null ? "?" : target.getClass().getName());
        synchronized (sPath) {
            sPath.add(entry);
            if (sPath.size() > MAX_PATH) {
                sPath.remove(0);
            }
        }
        Log.d(TAG, entry);
    }
}

/**
 * Stand-in for the host library's EventBus (com.calbedor.aheventbus): register(subscriber) finds its @Subscribe methods
 * (public, one parameter, also inherited); post(event) calls every registered method whose parameter type accepts the
 * event, on the thread its ThreadMode names; unregister stops delivery.
 */
package com.calbedor.aheventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final String TAG = "EventBus";
    private static volatile EventBus sDefault;

    private final CopyOnWriteArrayList<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mBackground = Executors.newSingleThreadExecutor();
    private final ExecutorService mAsync = Executors.newCachedThreadPool();

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final ThreadMode mode;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.mode = mode;
        }
    }

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) sDefault = new EventBus();
            }
        }
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) return;
        List<Subscription> found = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s != null && m.getParameterTypes().length == 1) found.add(new Subscription(subscriber, m, s.threadMode()));
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException(subscriber.getClass() + " has no public @Subscribe methods");
        }
        mSubscriptions.addAll(found);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription s : mSubscriptions) if (s.subscriber == subscriber) return true;
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) {
                s.active = false;
                mSubscriptions.remove(s);
            }
        }
    }

    public void post(final Object event) {
        if (event == null) return;
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription s : mSubscriptions) {
            if (!s.eventType.isInstance(event)) continue;
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    invoke(s, event);
                }
            };
            switch (s.mode) {
                case MAIN:
                    if (onMain) call.run(); else mMainHandler.post(call);
                    break;
                case BACKGROUND:
                    if (onMain) mBackground.execute(call); else call.run();
                    break;
                case ASYNC:
                    mAsync.execute(call);
                    break;
                default:
                    call.run();
            }
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!s.active) return;
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            Log.e(TAG, "subscriber " + s.method + " failed", cause);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + s.method, e);
        }
    }
}

/** Stand-in for the host library's AHThreadPoolExecutor (com.calbedor.commontools.android.concurrent): the shared background thread pool (2 x cores + 1 threads). */
package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AHThreadPoolExecutor extends ThreadPoolExecutor {
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static volatile AHThreadPoolExecutor sInstance;

    private AHThreadPoolExecutor() {
        super(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AHThreadPool-" + mCount.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        allowCoreThreadTimeOut(true);
    }

    public static AHThreadPoolExecutor getInstance() {
        if (sInstance == null) {
            synchronized (AHThreadPoolExecutor.class) {
                if (sInstance == null) sInstance = new AHThreadPoolExecutor();
            }
        }
        return sInstance;
    }
}

/*
 * Wraps the shared AHThreadPoolExecutor instance in a singleton built once when the class loads.
 * execute() forwards each non-null runnable to that executor and drops null ones.
 */
package com.calbedor.plugin.uchuang.download;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ThreadPoolManager mInstance = new ThreadPoolManager();

    private AHThreadPoolExecutor executor;

    int corePoolSize;

    int maximumPoolSize;

    long keepAliveTime = 2;

    TimeUnit unit = TimeUnit.HOURS;

    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();


    private ThreadPoolManager() {

        // The size comes from the core count, for example 4 processors give 4 * 2 + 1 = 9.
        corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;

        maximumPoolSize = corePoolSize;

        executor = AHThreadPoolExecutor.getInstance();
    }

    public static ThreadPoolManager getInstance() {

        return mInstance;
    }

    public void setCorePoolSize(int size) {

        corePoolSize = size;
    }

    /**
     * 执行任务
     */
    public void execute(Runnable r) {

        // A null runnable is dropped here instead of being passed to the executor.
        if (r != null) {

            executor.execute(r);
        }
    }

}

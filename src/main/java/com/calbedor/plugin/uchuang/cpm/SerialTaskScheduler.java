/*
 * Runs publish tasks one at a time on the shared thread pool, keyed by a string id. execute(cid,
 * r) queues the id and keeps the runnable in a map; if nothing is executing, the task starts at
 * once, and otherwise it waits. The scheduler does not notice when a runnable returns: the queue
 * moves on only when scheduleNext is called, which ContentPublishManager does for each final video
 * result. While an id is in the map, getRunnable returns its runnable so it can be cancelled, and
 * a second task with the same id is ignored. execute(Runnable) skips the queue entirely.
 */
package com.calbedor.plugin.uchuang.cpm;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Description: 发布也需要按排队原则
 * 多个任务不能同时执行，第一个执行开始后，其它任务都在等待
 */
public class SerialTaskScheduler {

    /**
     * Serial order comes from SerialExecutor handing the pool one runnable at a time, not from the
     * pool itself.
     */
    public static final Executor THREAD_POOL_EXECUTOR = AHThreadPoolExecutor.getInstance();
    private static final SerialExecutor SERIAL_EXECUTOR = new SerialExecutor();

    public SerialTaskScheduler() {

    }

    public static void scheduleNext() {
        SERIAL_EXECUTOR.scheduleNext();
    }

    public static void execute(String cid, Runnable runnable) {
        // Null or empty ids are dropped silently, and so is an id already present; the
        // synchronized execute checks the map again.
        if (cid != null && !"".equals(cid) && !SERIAL_EXECUTOR.isExistRunnable(cid)) {
            SERIAL_EXECUTOR.execute(cid, runnable);
        }
    }

    public static void execute(Runnable runnable) {
        // Not serialized: runs alongside any queued publish task.
        THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public static Runnable getRunnable(String cid) {
        if(cid == null || "".equals(cid)) return null;
        return SERIAL_EXECUTOR.getRunnable(cid);
    }

    private static class SerialExecutor {
        final ArrayDeque<String> mTaskIndexs = new ArrayDeque<String>();
        final HashMap<String, Runnable> mTaskMap = new HashMap<>();
        /**
         * True from the moment a task is handed to the pool until scheduleNext finds the queue
         * empty.
         */
        boolean mExecuting;
        String mTaskId;

        public synchronized void execute(final String taskId, final Runnable r) {
            if (mTaskMap.containsKey(taskId)) return;
            mTaskIndexs.offer(taskId);
            mTaskMap.put(taskId, r);
            // Only a task that arrives while idle starts here; for example, with A then B queued,
            // A starts and B waits for the scheduleNext that follows A's result.
            if (!mExecuting) {
                scheduleNext();
            }
        }

        public synchronized void scheduleNext() {
            if (mTaskId != null && !"".equals(mTaskId)) {
                // The task that was running is removed, so its cid can be queued again and
                // getRunnable no longer finds it.
                mTaskMap.remove(mTaskId);
            }
            if ((mTaskId = mTaskIndexs.poll()) != null && !"".equals(mTaskId)) {
                mExecuting = true;
                Runnable mActive = mTaskMap.get(mTaskId);
                if (mActive != null) {
                    THREAD_POOL_EXECUTOR.execute(mActive);
                }
            }else {
                //没有任务的时候把队列全部清空
                mExecuting = false;
                // Idle state: the map is emptied along with the flag, so lookups by cid return
                // null.
                mTaskMap.clear();
            }
        }

        public synchronized Runnable getRunnable(String cid) {
            return mTaskMap.get(cid);
        }

        public synchronized boolean isExistRunnable(String cid) {
            return mTaskMap.containsKey(cid);
        }
    }
}

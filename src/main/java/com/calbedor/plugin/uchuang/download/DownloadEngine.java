/*
 * Keeps one process-wide registry of download records and a list of observers for each task id.
 * download() creates or reuses a record, marks it waiting, tells observers, and passes a new
 * DownloadTask to the shared thread pool. notifyDownloadUpdate posts each state change to the main
 * thread, where every observer registered for that task id is called with the record. The state is
 * an int from the STATE_ constants kept on DownloadInfo. pause() and deleteDownloadInfo only
 * change that field or delete the saved file; they never reach into a queued task directly.
 */
package com.calbedor.plugin.uchuang.download;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.plugin.uchuang.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadEngine {

    /**
     * volatile is needed for the double-checked locking in create(), so other threads never see a
     * half-built instance.
     */
    private static volatile DownloadEngine mInstance = null;

    /**
     * A task's list is created on its first add and stays in the map even after it is emptied.
     */
    private HashMap<String, ArrayList<DownloadObserver>> mObserverMap = new HashMap<String, ArrayList<DownloadObserver>>();

    /**
     * Entries are added by download() and kept, so a later download() with the same id reuses the
     * record and its state.
     */
    private HashMap<String, DownloadInfo> mDownloadInfoMap = new HashMap<String, DownloadInfo>();

    /**
     * This Handler is bound to the main looper, so observer callbacks run on the UI thread.
     */
    private Handler mHandle;

    /**
     * 初始化状态
     */
    public static final int STATE_NONE = 0;

    /**
     * 下载中状态
     */
    public static final int STATE_DOWNLOADING = 1;

    /**
     * 暂停下载状态
     */
    public static final int STATE_PAUSE = 2;

    /**
     * 下载完成状态
     */
    public static final int STATE_FINISH = 3;

    /**
     * 下载错误状态
     */
    public static final int STATE_ERROR = 4;

    /**
     * 等待下载状态
     */
    public static final int STATE_WAITING = 5;

    private DownloadEngine() {
        mHandle = new Handler(Looper.getMainLooper());
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static DownloadEngine create() {
        if (mInstance == null) {
            synchronized (DownloadEngine.class) {
                if (mInstance == null) {
                    mInstance = new DownloadEngine();
                }
            }
        }
        return mInstance;
    }

    /**
     * The count is handed to the pool manager, which stores it as its core pool size.
     */
    public void setMaxTaskCount(int count) {
        ThreadPoolManager.getInstance().setCorePoolSize(count);
    }

    /**
     * An id with no record reports STATE_NONE, so a task that was never started reads as idle
     * rather than failing.
     */
    public int getDownloadState(String taskId) {
        return mDownloadInfoMap.containsKey(taskId) ? mDownloadInfoMap.get(taskId).state : STATE_NONE;
    }

    /**
     * @param taskId      下载的唯一标识（对于广告是广告的id，对于线下任务是互动组件的id）
     * @param downloadUrl 文件下载地址
     * @param savePath    文件下载存储路径
     * @param unzipPath   文件解压路径
     * @param fileset     文件压缩包里文件清单
     * @param fileList    文件压缩包内部结构
     * @param hv          文件压缩包验证md5
     */
    public void download(String taskId, String downloadUrl, String savePath, String unzipPath, String fileset,
                         List<String> fileList, String hv) {
        // A reused record only gets the new URL; savePath, unzipPath, fileset, fileList and hv
        // from a repeat call are ignored.
        DownloadInfo info = mDownloadInfoMap.get(taskId);
        if (info == null) {
            File f = new File(savePath);
            // mkdirs creates savePath itself, plus any missing parents, as directories.
            if (!f.exists()) {
                f.mkdirs();
            }
            info = DownloadInfo.create(taskId, downloadUrl, savePath, unzipPath, fileset, fileList, hv);
            mDownloadInfoMap.put(taskId, info);
        } else {
            info.downloadUrl = downloadUrl;
        }

        // Only idle, paused or failed tasks are queued. For example, pause() sets state 2, and a
        // later download() queues a new task, while a call during WAITING or DOWNLOADING does
        // nothing.
        if (info.state == STATE_NONE || info.state == STATE_PAUSE || info.state == STATE_ERROR) {
            DownloadTask task = new DownloadTask(this, info);
            // WAITING is set before execute, so a repeat call right away fails the check above and
            // does not queue a duplicate.
            info.state = STATE_WAITING;
            notifyDownloadUpdate(info);
            ThreadPoolManager.getInstance().execute(task);
        }
    }

    /**
     * The record stays in the map with STATE_PAUSE, so a later download() of the same id starts it
     * again.
     */
    public void deleteDownloadInfo(DownloadInfo downloadInfo) {
        pause(downloadInfo.taskId);
        new File(downloadInfo.path).delete();
    }

    public void deleteDownloadInfo(String taskId) {
        DownloadInfo tmpInfo = getDownloadInfo(taskId);
        if (tmpInfo != null) {
            deleteDownloadInfo(tmpInfo);
        }
    }

    /**
     * Callable from any thread. Because the work is posted, observers read the record's fields as
     * they are when the runnable runs, not when this was called.
     */
    public void notifyDownloadUpdate(DownloadInfo info) {
        final DownloadInfo downloadInfo = info;
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("DownloadTask", "DownloadEngine notifyDownloadUpdate：");
                // The lookup happens at dispatch time, so an observer added after posting but
                // before the run still gets this update.
                ArrayList<DownloadObserver> observerList = mObserverMap.get(downloadInfo.taskId);
                if (observerList != null && observerList.size() != 0) {
                    LogUtil.d("DownloadTask", "DownloadEngine observerList：" + observerList.size());
                    // Dispatch runs over a snapshot, so observers may change the list during
                    // dispatch.
                    try {
                        for (DownloadObserver observer : new ArrayList<DownloadObserver>(observerList)) {
                            observer.onDownloadUpdate(downloadInfo);
                        }
                    } catch (ConcurrentModificationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This only changes the state field; an unknown id is ignored.
     */
    public void pause(String taskId) {
        DownloadInfo info = getDownloadInfo(taskId);
        if (info != null) {
            info.state = STATE_PAUSE;
        }
    }

    /**
     * A null task id is ignored. The same observer can be added twice, and is then called twice
     * per update.
     */
    public void addDownloadObserver(DownloadObserver observer, String taskId) {
        if (taskId == null) {
            return;
        }
        ArrayList<DownloadObserver> observerList = mObserverMap.get(taskId);
        if (observerList == null) {
            observerList = new ArrayList<DownloadObserver>();
        }
        observerList.add(observer);
        mObserverMap.put(taskId, observerList);
    }

    public DownloadInfo getDownloadInfo(final String taskId) {
        final DownloadInfo tmpInfo = mDownloadInfoMap.get(taskId);
        return tmpInfo;
    }

    /**
     * Every entry equal to observer is removed, duplicates included; null entries are skipped
     * rather than compared.
     */
    public void removeDownloadObserver(DownloadObserver observer, String taskId) {
        try {
            if (taskId == null || observer == null || !mObserverMap.containsKey(taskId)) {
                return;
            }

            ArrayList<DownloadObserver> observerList = mObserverMap.get(taskId);
            if (observerList == null) {
                return;
            }

            Iterator<DownloadObserver> iter = observerList.iterator();
            while (iter.hasNext()) {
                DownloadObserver item = iter.next();
                if (item != null) {
                    if (item.equals(observer)) {
                        iter.remove();
                    }
                }
            }
            mObserverMap.put(taskId, observerList);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread with the shared, mutable record for that task.
     */
    public interface DownloadObserver {
        void onDownloadUpdate(DownloadInfo info);
    }

}

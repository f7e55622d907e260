/*
 * Runs a single Runnable on AsyncTask's shared thread pool rather than its default serial queue,
 * and may call a listener on the main thread once the run returns. The static helpers create a new
 * task for each call, because an AsyncTask instance can run only once.
 */
package com.calbedor.plugin.uchuang.upload;

import android.os.AsyncTask;

/**
 * 在线程池中执行一个 Runnable，完成后回调
 */
public class ArticleAsyncTask extends AsyncTask<Runnable, Void, Void> {
    private OnCompleteListener mListener;

    public static void executeOnExecutor(Runnable runnable) {
        new ArticleAsyncTask().executeOnExecutor(THREAD_POOL_EXECUTOR,
                runnable);
    }

    public static void executeOnExecutor(Runnable runnable,
                                         OnCompleteListener listener) {
        new ArticleAsyncTask(listener).executeOnExecutor(THREAD_POOL_EXECUTOR,
                runnable);
    }

    public ArticleAsyncTask() {
        super();
    }

    public ArticleAsyncTask(OnCompleteListener listener) {
        super();
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Runnable... params) {
        if (params != null) {
            Runnable runnable = params[0];
            if (runnable != null) {
                runnable.run();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mListener != null) {
            mListener.onComplete();
        }
        super.onPostExecute(aVoid);
    }

    public interface OnCompleteListener {
        public void onComplete();
    }
}

/*
 * Runs one download from start to finish. It skips the work if the task is already paused.
 * Otherwise it marks the shared DownloadInfo DOWNLOADING and resumes from the bytes already in the
 * file by sending a Range header. It then streams the body into the file at that offset. Every
 * state change and progress step goes back through the engine's notifyDownloadUpdate with the same
 * DownloadInfo. The engine pauses the read loop by setting that info's state. prepareFile must run
 * before the file length is read, so that an empty folder left at the path is removed instead of
 * being read as progress.
 */
package com.calbedor.plugin.uchuang.download;

import com.calbedor.plugin.uchuang.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file of DownloadEngine to info.path over HTTP, continuing a paused download with
 * a Range request. Reports DOWNLOADING with progress, then FINISH or ERROR; stops early (keeping
 * the part) when the engine marks the task paused.
 */
public class DownloadTask implements Runnable {

    private static final String TAG = "DownloadTask";
    /**
     * Read buffer of 16 KiB; one read may return fewer bytes.
     */
    private static final int BUFFER = 16 * 1024;
    /**
     * Progress goes to the engine only after at least 64 KiB more has been written since the last
     * report. With full 16 KiB reads, that is about one update per four reads.
     */
    private static final long NOTIFY_STEP = 64 * 1024;

    private final DownloadEngine mEngine;
    private final DownloadInfo mInfo;

    public DownloadTask(DownloadEngine engine, DownloadInfo info) {
        mEngine = engine;
        mInfo = info;
    }

    @Override
    public void run() {
        // A task paused before it starts sends no update and leaves its state and file as they
        // are.
        if (mInfo.state == DownloadEngine.STATE_PAUSE) {
            return;
        }
        mInfo.state = DownloadEngine.STATE_DOWNLOADING;
        mEngine.notifyDownloadUpdate(mInfo);
        HttpURLConnection conn = null;
        try {
            File file = prepareFile(mInfo.path);
            // Resume offset is the size of the part already on disk, or 0 for a new file.
            long start = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(mInfo.downloadUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 reply ignores the Range, so writing restarts at offset 0, and setLength
                // below cuts away the old part.
                start = 0; // the server sends the whole file
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + mInfo.downloadUrl);
            }
            long length = conn.getContentLengthLong();
            // size is the whole file, while a 206 reply's length counts only the rest. For
            // example, 1,000,000 bytes on disk plus 500,000 sent gives 1,500,000. An unknown
            // length (-1) keeps size at -1 until the end.
            mInfo.size = length >= 0 ? start + length : -1;
            mInfo.currentLength = start;
            long lastNotified = start;
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Cuts the file to the resume point, so no stale bytes remain after it, including
                // a whole old file after a 200 reply.
                out.setLength(start);
                out.seek(start);
                byte[] buf = new byte[BUFFER];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Pause is checked before each write. The chunk just read is dropped, so
                    // currentLength still matches the file and the next run resumes exactly there.
                    // The try block closes the stream and file, and finally disconnects.
                    if (mInfo.state == DownloadEngine.STATE_PAUSE) {
                        mEngine.notifyDownloadUpdate(mInfo);
                        return;
                    }
                    out.write(buf, 0, n);
                    mInfo.currentLength += n;
                    if (mInfo.currentLength - lastNotified >= NOTIFY_STEP) {
                        lastNotified = mInfo.currentLength;
                        mEngine.notifyDownloadUpdate(mInfo);
                    }
                }
            }
            // Without a content length, the bytes actually received become the size.
            if (mInfo.size < 0) {
                mInfo.size = mInfo.currentLength;
            }
            mInfo.state = DownloadEngine.STATE_FINISH;
            LogUtil.d(TAG, "finished " + mInfo.downloadUrl + " -> " + mInfo.path);
        } catch (IOException e) {
            LogUtil.e(TAG, "download " + mInfo.downloadUrl + " failed: " + e);
            mInfo.state = DownloadEngine.STATE_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // One final update for FINISH or ERROR. The pause return above skips it, because it has
        // already notified.
        mEngine.notifyDownloadUpdate(mInfo);
    }

    /**
     * The engine creates the save path as a folder before queuing; an empty folder there is
     * replaced by the file.
     */
    private static File prepareFile(String path) throws IOException {
        File file = new File(path);
        if (file.isDirectory()) {
            String[] children = file.list();
            // Only an empty folder that can be deleted is replaced. A folder with contents, or one
            // that cannot be deleted, fails the download.
            if ((children == null || children.length == 0) && file.delete()) {
                // replaced below
            } else {
                throw new IOException("download path is a folder: " + path);
            }
        }
        File parent = file.getParentFile();
        // Missing parent folders are created, and a failure there fails the download too.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        return file;
    }
}

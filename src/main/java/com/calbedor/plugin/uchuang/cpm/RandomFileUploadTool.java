/*
 * Uploads one slice of a local file as a multipart POST. setData picks the form field, path, start
 * offset and byte count. post() then wraps the file in a RandomAccessFileBody that seeks to the
 * start and streams at most that many bytes. post() turns the outcome into a ResponseBody with a
 * status code and text, mapping failures to fixed codes instead of throwing. cancel() may be
 * called from another thread: it sets volatile flags on both the tool and the current body, so the
 * request is either skipped or its streaming stops. Each post() ends by closing the file and
 * shutting down the client's connection manager.
 */
package com.calbedor.plugin.uchuang.cpm;

import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 文件根据给定的startPostion和maxoffset选择进行上传.
 */
public class RandomFileUploadTool {

    /**
     * Used for both the connect and the socket read timeout, in milliseconds (30 s).
     */
    private static final int TIMEOUT = 30 * 1000;

    private HttpClient httpClient;

    private HttpPost post;

    private String keyName;

    private String filePath;

    private int startPosition;

    /**
     * Number of bytes to send from startPosition, not an end offset; writeTo stops once this many
     * bytes are written.
     */
    private int maxOffset;

    /**
     * Replaced on every post(); cancel() reaches the body that is currently streaming through this
     * field.
     */
    private volatile RandomAccessFileBody fileContentBody;

    /******当前任务是否被取消******/
    private volatile boolean isCancel = false;


    /**
     * Builds the client and the POST target once; the timeout, redirect, user agent and HTTP/1.1
     * settings are attached to this request only.
     */
    public RandomFileUploadTool(String url, String userAgent) {
        httpClient = new DefaultHttpClient();
        post = new HttpPost(url);

        // 超时设置
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

        // 设置是否重定向
        HttpClientParams.setRedirecting(httpParams, true);

        HttpProtocolParams.setUserAgent(httpParams, userAgent);

        // 设置请求的HTTP协议版本为“1.1”
        httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        post.setParams(httpParams);
    }

    /**
     * Must be called before post(), which reads all four values when it builds the body.
     */
    public void setData(String keyName, String filePath, int startPosition, int maxOffset) {
        this.keyName = keyName;
        this.filePath = filePath;
        this.startPosition = startPosition;
        this.maxOffset = maxOffset;
    }

    /**
     * Sets both flags: isCancel makes a post() that has not yet executed return early, and the
     * body's flag ends its write loop at the next 4096-byte chunk. fileContentBody is assigned
     * only inside post(), so this relies on post() having started.
     */
    public void cancel(){
        LogUtil.v("CPMLOG", "#9 cancelPublish ");
        isCancel=true;
        fileContentBody.cancel();
    }

    public ResponseBody post() {
        try {
            // A null boundary lets the library generate one; UTF-8 applies to the part headers,
            // such as the file name.
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
            // Opening and seeking happen here, so a missing file or an empty path fails before any
            // network work.
            fileContentBody = new RandomAccessFileBody(filePath, startPosition, maxOffset);
            multipartEntity.addPart(keyName, fileContentBody);
            post.setEntity(multipartEntity);
            // Cancellation is checked only once, before executing; after that only the body's own
            // flag can stop the upload.
            if(!isCancel) {
                // 得到返回的HttpResponse对象
                HttpResponse response = httpClient.execute(post);
                return new ResponseBody(response.getStatusLine().getStatusCode(), EntityUtils.toString(response.getEntity()));
            }else{
                LogUtil.v("CPMLOG", "#10 cancelPublish ");
                // A cancelled request is reported as status 200 with this text, so callers must
                // check the message to tell it apart from success.
                return new ResponseBody(200, "request is canceled");
            }
        } catch (IOException e) {
            // IOException covers network timeouts and also the FileNotFoundException from opening
            // the file, so a missing file is reported as 504.
            e.printStackTrace();
            return new ResponseBody(504, "request-time-out");
        } catch (Exception e) {
            // Reached for other failures, such as the IllegalArgumentException thrown for an empty
            // path.
            e.printStackTrace();
            return new ResponseBody(400, "bad-request-no-file");
        } finally {
            // Runs on every path; the null check covers a body constructor that threw on the first
            // post(). Closing again after writeTo has already closed the file has no further
            // effect.
            if (fileContentBody != null) {
                fileContentBody.closeFile();
            }
            // Releases the client's connections after each request, whether it succeeded, failed
            // or was cancelled.
            endSend();
        }
    }
    public void endSend() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Multipart body that streams a byte range of a file; it is static, so it holds no reference
     * to the outer tool.
     */
    private static class RandomAccessFileBody extends AbstractContentBody {

        private RandomAccessFile file;
        private String fileName;
        private int maxOffset;
        private volatile boolean isCanceled;

        public void cancel() {
            LogUtil.v("CPMLOG", "#11 cancelPublish ");
            isCanceled=true;
        }

        private void closeFile() {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the file read-only and seeks to startPostion. fileName is the text after the last
         * '/', e.g. "/sdcard/a/b.mp4" gives "b.mp4", or the whole path if there is no '/'.
         */
        public RandomAccessFileBody(final String filePath, int startPostion, int maxOffset, final String mimeType) throws Exception {
            super(mimeType);
            this.maxOffset = maxOffset;
            this.isCanceled = false;
            if (TextUtils.isEmpty(filePath)) {
                throw new IllegalArgumentException("filePath may not be null");
            }

            file = new RandomAccessFile(new File(filePath), "r");
            // 重置文件指针
            file.seek(startPostion);
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        }

        public RandomAccessFileBody(final String filePath, int startPostion, int maxOffset) throws Exception {
            this(filePath, startPostion, maxOffset, "application/octet-stream");
        }

        @Override
        public String getTransferEncoding() {
            return "binary";
        }

        @Override
        public String getCharset() {
            return null;
        }

        @Override
        public long getContentLength() {
            // Length is reported as unknown, since the bytes written depend on the file end,
            // maxOffset and cancellation.
            return -1;
        }

        @Override
        public String getFilename() {
            return fileName;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            if (out == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            }
            try {
                byte[] tmp = new byte[4096];
                int l;
                int total = 0;
                // Loop ends at end of file, once maxOffset bytes are written, or once cancelled; a
                // chunk read after the slice is complete is discarded.
                while ((l = file.read(tmp)) != -1 && total<maxOffset&&!isCanceled) {
                    // Trims the final chunk so no more than maxOffset bytes go out: with maxOffset
                    // 10000 the writes are 4096, 4096, then 1808.
                    l = Math.min(l, maxOffset - total);
                    out.write(tmp, 0, l);
                    total += l;
                }
                out.flush();
            } finally {
                // File is closed as soon as writing ends, so the body can be written only once.
                file.close();
            }
        }
    }

    /**
     * Result handed back by post(); it is a non-static inner class, so it is created through an
     * instance of the tool.
     */
    public class ResponseBody implements Serializable {

        private static final long serialVersionUID = 4587967945345898967L;

        public int responseCode = 200;

        public String responseMsg = null;

        public ResponseBody(int responseCode, String responseBody) {
            this.responseCode = responseCode;
            this.responseMsg = responseBody;
        }

        @Override
        public String toString() {
            return "ResponseBody [responseCode=" + responseCode + ", responseMsg=" + responseMsg + "]";
        }
    }
}

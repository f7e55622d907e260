/*
 * Sends one file, from a byte offset to its end, as a single multipart/form-data POST field named
 * "data" over HttpURLConnection, then passes the response body to an IResponse. Callers set the
 * URL and file path, and optionally the offset, timeouts and listener, before run(), which works
 * on whatever thread calls it. The request length is computed first for fixed-length streaming,
 * then the part header, file bytes and closing delimiter are written in that order. cancel() can
 * be called from another thread and is seen by the copy loop.
 */
package com.calbedor.plugin.uchuang.upload.video;

import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.plugin.uchuang.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class UploadFileTask implements Runnable {

	private static final String TAG = UploadFileTask.class.getSimpleName();
	private String urlStr;
	private String filePath;
	private String boundary;
	private long offset = 0;
	/**
	 * Defaults of 15 s to connect and 30 s per read; both are applied to the connection in run().
	 */
	private int connectTimeout = 15 * 1000;
	private int readTimeout = 30 * 1000;

	private IResponse response;
	/**
	 * volatile so a cancel() made on another thread is seen by the copy loop in run().
	 */
	private volatile boolean isCancel = false;

	/**
	 * Called on the thread running run(): onSuccess with the body of a 200 reply, onFailure for
	 * any other code, a cancel during copying, or an exception raised before any cancel.
	 */
	public interface IResponse {
		void onSuccess(String response);

		void onFailure();
	}

	public String getUrlStr() {
		return urlStr;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getBoundary() {
		// Made once and cached, so the Content-Type header and both body delimiters use the same
		// value; 16 random bytes encode to 24 Base64 characters with no line break.
		if (TextUtils.isEmpty(boundary)) {
			Random random = new Random();
			byte[] randomBytes = new byte[16];
			random.nextBytes(randomBytes);
			boundary = Base64.encodeToString(randomBytes, Base64.NO_WRAP);
		}
		return boundary;
	}

	/**
	 * Bytes before this position are skipped, both in the copy and in the declared length.
	 */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public IResponse getResponse() {
		return response;
	}

	public void setResponse(IResponse response) {
		this.response = response;
	}

	public void cancel() {
		isCancel = true;
	}

	@Override
	public void run() {
		HttpURLConnection urlConnection = null;
		DataOutputStream dos = null;
		RandomAccessFile randomAccessFile = null;
		try {
			URL urlObj = new URL(urlStr);
			urlConnection = (HttpURLConnection) urlObj.openConnection();
			final String PREFIX = "--";
			final String LINEND = "\r\n";
			final String BOUNDARY = getBoundary();

			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(connectTimeout);
			urlConnection.setReadTimeout(readTimeout);

			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY + "; charset="
							+ getCharset());

			randomAccessFile = new RandomAccessFile(filePath, "r");

			randomAccessFile.seek(offset);
			// Takes the text after the last '/'; a path with none gives lastIndexOf -1, so the
			// whole path is used.
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
			// The declared length must match the bytes written below: opening delimiter, two
			// header lines, blank line, file bytes from offset, CRLF and closing delimiter.
			// writeBytes emits one byte per char, so each String.length() equals its byte count;
			// for offset 0 a 1000-byte file adds 1000.
			urlConnection.setFixedLengthStreamingMode((PREFIX + BOUNDARY + LINEND).length()
					+ ("Content-Disposition: form-data; name=\"data\"; filename=\""
							+ fileName + "\"" + LINEND).length()
					+ ("Content-Type: " + getMIMEType() + LINEND + LINEND).length()
					+ (randomAccessFile.length() - offset)
					+ (LINEND + PREFIX + BOUNDARY + PREFIX + LINEND).length());
			dos = new DataOutputStream(urlConnection.getOutputStream());
			dos.writeBytes(PREFIX + BOUNDARY + LINEND);
			dos.writeBytes("Content-Disposition: form-data; name=\"data\"; filename=\""
					+ fileName + "\"" + LINEND);
			dos.writeBytes("Content-Type: " + getMIMEType() + LINEND);
			dos.writeBytes(LINEND);

			byte[] buffer = new byte[8192];
			int count = 0;
			// Cancel is checked between 8192-byte chunks. After a cancel, writing stops and
			// onFailure is called without writing the closing delimiter or reading the response code.
			while ((count = randomAccessFile.read(buffer)) != -1 && !isCancel) {
				dos.write(buffer, 0, count);
			}
			if (isCancel) {
				if (response != null) {
					response.onFailure();
				}
				return;
			}
			dos.flush();

			// The CRLF ends the file part and the delimiter with a trailing "--" closes the body.
			dos.writeBytes(LINEND);
			dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINEND);
			dos.flush();

			// Waits for the server's reply, bounded by readTimeout.
			int retCode = urlConnection.getResponseCode();

			// Only exactly 200 counts as success; any other status, including other 2xx codes,
			// goes to onFailure.
			if (retCode == 200) {
				byte[] responseByte = getBytesByInputStream(urlConnection
						.getInputStream());
				// Decoded with the platform default charset; if reading the body failed, the null
				// array raises an exception that the catch below reports as a failure.
				String responseStr = new String(responseByte);
				LogUtil.e(TAG, "upload file response ----- " + responseStr);
				if (response != null) {
					response.onSuccess(responseStr);
				}
			} else {
				if (response != null) {
					response.onFailure();
				}
			}

		} catch (Exception e) {
			// An exception that occurs after cancel() has been set is not reported.
			if (!isCancel) {
				if (response != null) {
					response.onFailure();
				}
			}
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return after a cancel.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private String getMIMEType() {
		return "application/octet-stream";
	}

	private String getCharset() {
		return "UTF-8";
	}

	/**
	 * Reads the stream to its end into memory in 8192-byte chunks and returns null if an
	 * IOException occurs; closing bis also closes the connection's input stream.
	 */
	private byte[] getBytesByInputStream(InputStream instream) {
		byte[] bytes = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(instream);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			bos = new BufferedOutputStream(buffer);

			byte[] temp = new byte[8192];
			int curCount = 0;
			while ((curCount = bis.read(temp)) > 0) {
				bos.write(temp, 0, curCount);
			}
			bos.flush();
			bytes = buffer.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

}

/*
 * Publishes a local video as a content item in three stages: it registers the file with the video
 * platform, uploads the bytes, then posts the content record. run() picks the stage from the saved
 * progress row for the content id. With no row, it hashes the file and creates the video record.
 * With step 1, it asks the server for the upload offset and resumes. With step 2, it goes straight
 * to publishing. Each stage starts the next one from its network callback, checks the cancel flag
 * before moving on, and reports outcomes to ContentPublishManager as result codes.
 */
package com.calbedor.plugin.uchuang.cpm;

import android.text.TextUtils;

import com.calbedor.commonlib.tools.EncryptionUtil;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.UploadImage;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.servant.UploadServant;
import com.calbedor.plugin.uchuang.util.ImagesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Hex;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPublisher implements Runnable {

	/**
	 * The content being published. Its filesize, filemd5 and resultid are filled in here as the
	 * pipeline runs.
	 */
	private ContentDB.CEntity mCEntity;
	/**
	 * Holds the outcome of the most recent progress-row write (add or update); the next stage
	 * starts only if it is true.
	 */
	private boolean mIsSuccessed = false;
	/**
	 * Set by cancelPublish and read by the callbacks before each stage. A request already in
	 * flight still completes, and the next stage transition reports CODE_CANCEL instead of
	 * continuing.
	 */
	private boolean mIsCancel = false;

	public VideoPublisher(ContentDB.CEntity entity) {
		mCEntity = entity;
	}

	/**
	 * Assigned only in startUpload, so it stays null until the upload stage begins, and
	 * cancelPublish then has nothing to stop.
	 */
	private SmartFileUploader uploader;

	/**
	 * Only an active upload is stopped directly; other stages see the flag at their next
	 * checkpoint.
	 */
	public void cancelPublish() {
		LogUtil.v("CPMLOG", "#1 cancelPublish " + mCEntity.title);
		mIsCancel = true;
		if (uploader != null) {
			uploader.cancel();
		}
	}

	@Override
	public void run() {
		try {
			// Cancelled before starting, so the cancel result is reported without reading or
			// writing the progress table.
			if (mIsCancel) {
				ContentPublishManager.getInstance().notifyVideoPublishResult(
						ContentPublishManager.CODE_CANCEL, mCEntity);
				LogUtil.v("CPMLOG", "#2 cancelPublish " + mCEntity.title);
				return;
			}
			// A saved row means an earlier run got past registration; its step value selects where
			// to resume.
			ContentDB.VProgress progress = ContentDB.getInstance()
					.findProgressByContentId(mCEntity.cid);
			if (progress == null) {
				File mFile = new File(mCEntity.filepath);
				// The size is sent as the decimal byte count, for example "1048576" for a 1 MiB
				// file.
				mCEntity.filesize = String.valueOf(mFile.length());
				mCEntity.filemd5 = fileMD5(mFile);
				// fileMD5 returns null when the file cannot be read, and isEmpty treats that as an
				// app error rather than registering a video with no hash.
				if (!TextUtils.isEmpty(mCEntity.filemd5)) {
					createVideoInfo();
				} else {
					ContentPublishManager.getInstance()
							.notifyVideoPublishResult(
									ContentPublishManager.CODE_APP_ERROR, mCEntity);
				}
			} else if (progress.step == 1) {
				fetchOffset(progress);
			} else if (progress.step == 2) {
				videoPublish(progress, mCEntity);
			}
		} catch (Exception e) {
			// Any exception raised synchronously while choosing or starting a stage ends the run
			// with CODE_APP_ERROR.
			ContentPublishManager.getInstance().notifyVideoPublishResult(
					ContentPublishManager.CODE_APP_ERROR, mCEntity);
			e.printStackTrace();
		}
	}

	private void createVideoInfo() {
		// Takes the text after the last '/', so "/sdcard/v/clip.mp4" becomes "clip.mp4". A path
		// with no '/' gives index -1 + 1 = 0, which keeps the whole path.
		String fileName = mCEntity.filepath.substring(mCEntity.filepath
				.lastIndexOf("/") + 1, mCEntity.filepath.length());
		new CreateVideoInfoServant().request(mCEntity.title, mCEntity.filesize,
				fileName, mCEntity.filemd5,
				new ResponseListener<ContentDB.VProgress>() {

					@Override
					public void onReceiveData(ContentDB.VProgress response,
							EDataFrom dataFrom, Object tag) {
						try {
							// parseData returns step 0; it is raised to 1 and tied to this content
							// id before saving, so a later run resumes through fetchOffset instead
							// of registering again.
							response.step = 1;
							response.cid = mCEntity.cid;
							mIsSuccessed = ContentDB.getInstance()
									.addProgress(response);
							if (mIsSuccessed) {
								if (!mIsCancel) {
									// A freshly registered video always uploads from offset 0.
									startUpload(response, mCEntity, 0);
								} else {
									LogUtil.v("CPMLOG", "#3 cancelPublish "
											+ mCEntity.title);
									ContentPublishManager.getInstance()
											.notifyVideoPublishResult(
													ContentPublishManager.CODE_CANCEL,
													mCEntity);
								}
							} else {
								ContentPublishManager.getInstance()
										.notifyVideoPublishResult(
												ContentPublishManager.CODE_DB_ERROR,
												mCEntity);
							}
						} catch (Exception e) {
							ContentPublishManager.getInstance()
									.notifyVideoPublishResult(
											ContentPublishManager.CODE_APP_ERROR,
											mCEntity);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						ContentPublishManager.getInstance()
								.notifyVideoPublishResult(
										ContentPublishManager.CODE_NET_ERROR,
										mCEntity);
					}
				});
	}

	/**
	 * Registers the file (title, size, name, MD5) with the platform and returns the upload server,
	 * token and video id as an unsaved progress row.
	 */
	class CreateVideoInfoServant extends
			BaseServant<ContentDB.VProgress> {

		public void request(String title, String fileSize, String fileName,
				String md5, ResponseListener<ContentDB.VProgress> listener) {
			List<NameValuePair> param = new LinkedList<NameValuePair>();
			String _timestamp = String.valueOf(System.currentTimeMillis());
			param.add(new BasicNameValuePair("userid", CPCaller
					.getVideoPlatformUserId()));
			param.add(new BasicNameValuePair("_appid", CPCaller
					.getVideoPlatformUserId()));
			// The signature is computed while the list holds only userid and _appid, with
			// _timestamp added inside getInterfaceSign, so the parameters appended afterwards are
			// not part of the signed string. Moving this call would change the signature.
			String _sign = getInterfaceSign(param,
					CPCaller.getVideoPlatformAppKey(), _timestamp);
			param.add(new BasicNameValuePair("pm", "2"));
			param.add(new BasicNameValuePair("_timestamp", _timestamp));
			param.add(new BasicNameValuePair("_sign", _sign));
			param.add(new BasicNameValuePair("title", title));
			param.add(new BasicNameValuePair("filesize", fileSize));
			param.add(new BasicNameValuePair("filename", fileName));
			param.add(new BasicNameValuePair("type", "r"));
			param.add(new BasicNameValuePair("callback", ""));
			param.add(new BasicNameValuePair("md5", md5));
			param.add(new BasicNameValuePair("mt", "1"));
			param.add(new BasicNameValuePair("iw", "0"));
			// Sent empty when no user is logged in.
			String au = "";
			if (UserHelper.getUser() != null) {
				au = UserHelper.getUser().getUserToken();
			}
			param.add(new BasicNameValuePair("au", au));
			param.add(new BasicNameValuePair("deviceId", DeviceHelper.getIMEI()));
			
			URLFormatter formatter = new URLFormatter(
					URLFormatter.EParamType.URL_PARAM,
					URLFormatter.EParamInfo.NULL, param,
					UrlConstant.CREATE_VIDEO_INFO);
			String formatUrl = formatter.getFormatUrl();
			getData(formatUrl, listener);
		}

		@Override
		public ContentDB.VProgress parseData(String jsonTxt) throws JSONException {
			ContentDB.VProgress response = new ContentDB.VProgress();
			JSONObject jResult = new JSONObject(jsonTxt)
					.optJSONObject("result");
			response.step = 0;
			// Maps "token", "server" and "id" from the "result" object onto token, uploadurl and
			// videoid; optString gives "" for a missing key.
			response.token = jResult.optString("token");
			response.uploadurl = jResult.optString("server");
			response.videoid = jResult.optString("id");
			return response;
		}
	}

	/**
	 * Asks the upload server, identified by the saved uploadurl, videoid and token, how far an
	 * earlier upload got and whether it may continue.
	 */
	class FetchOffsetServant extends BaseServant<SmartFileUploader.FileUploadResult> {

		public void request(final ContentDB.VProgress progressEntity,
				final ResponseListener<SmartFileUploader.FileUploadResult> listener) {
			List<NameValuePair> param = new LinkedList<NameValuePair>();
			param.add(new BasicNameValuePair("pm", "2"));
			param.add(new BasicNameValuePair("userid", CPCaller
					.getVideoPlatformUserId()));
			param.add(new BasicNameValuePair("serverurl",
					progressEntity.uploadurl));
			param.add(new BasicNameValuePair("mediaid", progressEntity.videoid));
			param.add(new BasicNameValuePair("token", progressEntity.token));
			String au = "";
			if (UserHelper.getUser() != null) {
				au = UserHelper.getUser().getUserToken();
			}
			param.add(new BasicNameValuePair("au", au));
			param.add(new BasicNameValuePair("deviceId", DeviceHelper.getIMEI()));
			
			URLFormatter formatter = new URLFormatter(
					URLFormatter.EParamType.URL_PARAM,
					URLFormatter.EParamInfo.NULL, param,
					UrlConstant.FETCH_VIDEO_OFFSET);
			String formatUrl = formatter.getFormatUrl();
			getData(formatUrl, listener);
		}

		@Override
		public SmartFileUploader.FileUploadResult parseData(String jsonTxt) throws Exception {
			JSONObject jResult = new JSONObject(jsonTxt).optJSONObject("result");
			// optInt and optBoolean default to 0 and false, so a missing field reads as not
			// finished and not allowed to upload.
			int offset = jResult.optInt("offset");
			boolean finished = jResult.optBoolean("finished");
			boolean canupload = jResult.optBoolean("canupload");
			return new SmartFileUploader.FileUploadResult(finished, offset, canupload);
		}

	}

	private void startUpload(final ContentDB.VProgress progressEntity,
			final ContentDB.CEntity entity, int offset) {
		// A new uploader is created for each upload and replaces the field, so cancelPublish
		// always reaches the current one.
		uploader = new SmartFileUploader(progressEntity, entity, offset);
		uploader.setFileUploadListener(new SmartFileUploader.FileUploadListener() {

			@Override
			public void onError(int errorId) {
				// The uploader's own error id is forwarded unchanged as the publish result code.
				ContentPublishManager.getInstance().notifyVideoPublishResult(
						errorId, mCEntity);
			}

			@Override
			public void onFinish(SmartFileUploader.FileUploadResult fileResult) {
				try {
					if (fileResult.isFinished) {
						// The row, keyed by videoid, moves to step 2 before publishing, so if
						// publishing fails a later run skips the upload.
						mIsSuccessed = ContentDB.getInstance().updateProgress(
								progressEntity.videoid, 2);
						if (mIsSuccessed) {
							if (!mIsCancel) {
								videoPublish(progressEntity, entity);
							} else {
								LogUtil.v("CPMLOG", "#6 cancelPublish "
										+ mCEntity.title);
								ContentPublishManager.getInstance()
										.notifyVideoPublishResult(
												ContentPublishManager.CODE_CANCEL,
												mCEntity);
							}
						} else {
							ContentPublishManager.getInstance()
									.notifyVideoPublishResult(
											ContentPublishManager.CODE_DB_ERROR,
											mCEntity);
						}
					} else {
						if (!fileResult.canUpload) {
							// The server refuses further upload, so the row is deleted and the
							// next run starts over with hashing and registration.
							ContentDB.getInstance().deleteProgressByCId(
									progressEntity.cid);
							ContentPublishManager.getInstance()
									.notifyVideoPublishResult(
											ContentPublishManager.CODE_SERVER_ERROR,
											mCEntity);
						} else {
							// The row is kept at step 1, so a later run asks for the offset again
							// and resumes.
							ContentPublishManager.getInstance()
									.notifyVideoPublishResult(
											ContentPublishManager.CODE_UPLOAD_FAILED, mCEntity);
						}
					}
				} catch (Exception e) {
					ContentPublishManager.getInstance()
							.notifyVideoPublishResult(
									ContentPublishManager.CODE_APP_ERROR,
									mCEntity);
					e.printStackTrace();
				}
			}
		});
		uploader.upload();
	}

	private void fetchOffset(final ContentDB.VProgress progressEntity) {
		FetchOffsetServant fetchOffset = new FetchOffsetServant();
		fetchOffset.request(progressEntity,
				new ResponseListener<SmartFileUploader.FileUploadResult>() {
					@Override
					public void onReceiveData(SmartFileUploader.FileUploadResult response,
							EDataFrom dataFrom, Object tag) {
						try {
							// The server already holds the whole file, so publishing starts
							// without uploading. The row is left at step 1 here.
							if (response.isFinished) {
								if (!mIsCancel) {
									videoPublish(progressEntity, mCEntity);
								} else {
									LogUtil.v("CPMLOG", "#4 cancelPublish "
											+ mCEntity.title);
									ContentPublishManager.getInstance()
											.notifyVideoPublishResult(
													ContentPublishManager.CODE_CANCEL,
													mCEntity);
								}
							} else {
								if (!response.canUpload) {
									ContentDB.getInstance()
											.deleteProgressByCId(
													progressEntity.cid);
									ContentPublishManager.getInstance()
											.notifyVideoPublishResult(
													ContentPublishManager.CODE_SERVER_ERROR,
													mCEntity);
								} else {
									if (!mIsCancel) {
										// Resumes from the byte count the server reports; for
										// example, offset 5242880 continues after the first 5 MiB.
										startUpload(progressEntity, mCEntity,
												response.offset);
									} else {
										LogUtil.v("CPMLOG",
												"#5 cancelPublish "
														+ mCEntity.title);
										ContentPublishManager.getInstance()
												.notifyVideoPublishResult(
														ContentPublishManager.CODE_CANCEL,
														mCEntity);
									}
								}
							}
						} catch (Exception e) {
							ContentPublishManager.getInstance()
									.notifyVideoPublishResult(
											ContentPublishManager.CODE_APP_ERROR,
											mCEntity);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						ContentPublishManager.getInstance()
								.notifyVideoPublishResult(
										ContentPublishManager.CODE_NET_ERROR,
										mCEntity);
					}
				});
	}

	/**
	 * Uploads the cropped cover image first and passes the first returned HTTPS URL to
	 * publishVideo. An empty result, or a failed upload, publishes with an empty image URL instead
	 * of failing the publish.
	 */
	private void cropImgPublish(final ContentDB.VProgress progressEntity,
			final ContentDB.CEntity entity, String cropImgPath) {
		UploadServant uploadServant = new UploadServant();
		uploadServant.uploadImage(UserHelper.getUser().getUserToken(),
				cropImgPath, new ResponseListener<List<UploadImage>>() {

					@Override
					public void onReceiveData(List<UploadImage> result,
							EDataFrom dataFrom, Object tag) {
						// Crop images are deleted as soon as the upload answers, whatever it
						// returned.
						ImagesUtils.deleteCropImg();
						String imageUrl = "";
						if (result != null && result.size() > 0) {
							UploadImage uploadImage = result.get(0);
							if (uploadImage != null) {
								imageUrl = uploadImage.getHttpsUrl();
							}
						}
						publishVideo(progressEntity, entity, imageUrl);
					}

					@Override
					public void onFailure(AHError error, Object loadTag) {
						publishVideo(progressEntity, entity, "");
					}
				});
	}

	private void videoPublish(final ContentDB.VProgress progressEntity,
			final ContentDB.CEntity entity) {
		// A cover path, when present, makes publishing wait on the image upload.
		if (!TextUtils.isEmpty(entity.cropImgPath)) {
			cropImgPublish(progressEntity, entity, entity.cropImgPath);
		} else {
			publishVideo(progressEntity, entity, "");
		}
	}

	private void publishVideo(final ContentDB.VProgress progressEntity,
			final ContentDB.CEntity entity, String cropImgPath) {
		PublishContentServant contentServant = new PublishContentServant(
				entity.title, entity.content, progressEntity.videoid,
				entity.tag, entity.topicid, entity.isOriginal, entity.isFirst,
				entity.specialTopicId, cropImgPath);
		contentServant.request(new ResponseListener<Integer>() {
			@Override
			public void onReceiveData(Integer result, EDataFrom dataFrom,
					Object tag) {
				try {
					// A positive result is taken as the new content id. The local content and
					// progress rows are removed and the id is stored in resultid. Zero or a
					// negative value keeps both rows and reports a server error.
					if (result > 0) {
						ContentDB.getInstance().deleteContentById(entity.cid);
						ContentDB.getInstance().deleteProgressByCId(
								entity.cid);
						mCEntity.resultid = result;
						ContentPublishManager.getInstance()
								.notifyVideoPublishResult(
										ContentPublishManager.CODE_SUCC,
										mCEntity);
					} else {
						ContentPublishManager.getInstance()
								.notifyVideoPublishResult(
										ContentPublishManager.CODE_SERVER_ERROR, mCEntity);
					}
				} catch (Exception e) {
					ContentPublishManager.getInstance()
							.notifyVideoPublishResult(
									ContentPublishManager.CODE_APP_ERROR,
									mCEntity);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				ContentPublishManager.getInstance().notifyVideoPublishResult(
						ContentPublishManager.CODE_NET_ERROR, mCEntity);
			}
		});
	}

	/**
	 * Posts the content record; the title, description, cover URL, video id and topic flags travel
	 * as a single JSON string in the videoInfo parameter.
	 */
	class PublishContentServant extends BaseServant<Integer> {

		private String videoJson;

		public PublishContentServant(String title, String description,
				String videoid, String tags, int topicId, boolean isOriginal,
				boolean isFirst, int specialTopicId, String cropImagePath) {
			try {
				JSONObject jvideoObject = new JSONObject();
				jvideoObject.put("Title", title);
				jvideoObject.put("Image", cropImagePath);
				jvideoObject.put("Description", description);
				// Ownership is always sent as 0.
				jvideoObject.put("Ownership", 0);
				jvideoObject.put("VideoId", videoid);
				jvideoObject.put("TopicId", topicId);
				jvideoObject.put("IsOriginal", isOriginal);
				jvideoObject.put("IsFirst", isFirst);
				jvideoObject.put("specialTopicId", specialTopicId);
				videoJson = jvideoObject.toString();
			} catch (Exception e) {
				// If building the JSON fails, videoInfo is sent as an empty string.
				videoJson = "";
				e.printStackTrace();
			}
		}

		public void request(ResponseListener<Integer> listener) {
			setMethod(1);
			getData(UrlConstant.VIDEO_PUBLISH_URL, listener);
		}

		public Map<String, String> getPostParams() {
			// A TreeMap hands the parameters to SignHelper in sorted key order.
			TreeMap<String, String> params = new TreeMap<String, String>();
			User user = UserHelper.getUser();
			params.put("autohomeua", NetConstant.USER_AGENT);
			params.put("pcpopclub", user == null ? "" : user.getUserToken());
			params.put("_appid", "app.android");
			params.put("videoInfo", videoJson);
			return SignHelper.makePostParamsWithTimeStamp(params);
		}

		@Override
		public Integer parseData(String response) throws Exception {
			JSONObject jresult = new JSONObject(response);
			// optInt yields 0 when "result" is missing or not numeric, which publishVideo treats
			// as a server error.
			int result = jresult.optInt("result");
			return result;
		}

	}

	/**
	 * 计算签名
	 */
	public static String getInterfaceSign(List<NameValuePair> param,
			String key, String timestamp) {

		// Copying into a TreeMap sorts the parameters by name; a repeated name keeps its last
		// value. _timestamp is inserted last and overwrites any parameter with that name.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		for (int i = 0; i < param.size(); i++) {
			treeMap.put(param.get(i).getName(), param.get(i).getValue());
		}
		treeMap.put("_timestamp", timestamp);
		return getInterfaceSign(treeMap, key);
	}

	/**
	 * 计算签名
	 */
	public static String getInterfaceSign(TreeMap<String, String> treeMap,
			String key) {
		/*
		 * 1.md5(appkey+key1+value1+key2+value2+key3+value3.....+appkey)
		 * 2.字符串之间不要用逗号、分号等分隔。并注意：如果中文utf8或者其他编码转换，签名时候必须是唯一的编码去转换，因为不不同的编码会导致md5生成的结果不同。
		 * 3.md5是一个小写序列，转换为大写字母。 eg:8BB67CCB3A0D94E8C616B4C30B73E9E1
		 */

		StringBuilder sb = new StringBuilder();
		// For key "K" and entries {a=1, b=2}, the signed text is "Ka1b2K"; keys come in TreeMap
		// order with no separators.
		sb.append(key);// 写入key
		for (Map.Entry<String, String> node : treeMap.entrySet()) {
			sb.append(node.getKey());
			sb.append(node.getValue());
		}
		sb.append(key);// 再次写入
		String md5Result = EncryptionUtil.md5s(sb.toString());
		// The MD5 from EncryptionUtil is upper-cased to match the required 32-character uppercase
		// form.
		return md5Result.toUpperCase();
	}

	public static String fileMD5(File file) {
		// Stays null if anything fails, which run() reports as an app error.
		String value = null;
		FileInputStream fis = null;
		DigestInputStream digestInputStream = null;
		try {

			MessageDigest md5 = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(file);
			digestInputStream = new DigestInputStream(fis, md5);
			// Each read passes its bytes through the digest; the loop only drains the file in 256
			// KiB chunks and ends when read returns -1 at end of file.
			byte[] buffer = new byte[1024 * 256];
			while (digestInputStream.read(buffer) > 0)
				;
			md5 = digestInputStream.getMessageDigest();
			byte[] resultByteArray = md5.digest();
			// Hex.encodeHex gives 32 lowercase hex characters for the 16-byte MD5, unlike the
			// uppercase request signature.
			value = new String(Hex.encodeHex(resultByteArray));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a stream that was never opened, or a failed close,
			// does not hide the computed value or stop the other close.
			try {
				digestInputStream.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return value;
	}
}

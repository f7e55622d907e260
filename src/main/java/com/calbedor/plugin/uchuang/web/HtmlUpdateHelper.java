/*
 * Keeps the bundled H5 resource package and server-pushed updates in sync on disk. A caller asks
 * for storage permission through getHtmlResources; once it is granted, loadHtmlResource unpacks
 * the bundled "1.6.0" archive from assets if no plugin version is stored yet, then asks the server
 * for updates using the version from getRequestPluginVerson. The response's URL list drives
 * DownloadEngine downloads into a downloadUpdate folder, and each finished download comes back
 * through onDownloadUpdate. That callback unzips it and, once every archive of the batch has
 * unzipped, merges the files into the versioned directory, stores the new version and broadcasts a
 * refresh. State is shared through the singleton's fields, the static loading flag, and the
 * versions and unzip flag kept by UChuangSpHelper.
 */
package com.calbedor.plugin.uchuang.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.business.permission.Permission;
import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebPath;
import com.calbedor.plugin.uchuang.JHybridCore.io.JHAssetTool;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.bean.HtmlUpdateBean;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.download.DownloadEngine;
import com.calbedor.plugin.uchuang.download.DownloadInfo;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.HtmlUpdateServant;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.util.UnzipUtil;
import com.calbedor.plugin.uchuang.util.permission.PermissionUtils;
import com.calbedor.plugin.uchuang.util.permission.listener.PermissionCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlUpdateHelper implements DownloadEngine.DownloadObserver {
    private static final String TAG = HtmlUpdateHelper.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance does not publish a reference before
     * the constructor's writes are visible to other threads.
     */
    private static volatile HtmlUpdateHelper mInstance;
    /**
     * Static flag set before the update request is sent and reset in both response callbacks;
     * while it is true, requestHtmlUpdateResources returns without sending another request.
     */
    private static volatile boolean isResourcesLoading = false;
    /**
     * Holds the latest request's servant so destoryServant can release it.
     */
    private HtmlUpdateServant mHtmlUpdateServant;
    //保存压缩包文件下载状态
    private List<Integer> mDownloadState = new ArrayList<>();
    /**
     * Set in requestHtmlUpdateResources to <resRoot>/downloadUpdate/; archives are saved here and
     * unzipped into its html/ subfolder, which downloadState later copies from, so that step
     * relies on a request having set this first.
     */
    private String mDownloadFilePath;
    //保存压缩包文件解压状态
    private List<Boolean> unzipSuccessList = new ArrayList<>();


    private HtmlUpdateHelper() {
    }

    /**
     * The unsynchronized null check avoids locking on every call, and the second check inside the
     * lock keeps two racing threads from each creating an instance.
     */
    public static HtmlUpdateHelper getInstance() {
        if (mInstance == null) {
            synchronized (HtmlUpdateHelper.class) {
                if (mInstance == null) {
                    mInstance = new HtmlUpdateHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Checks the storage permission group with the extra false argument and dismisses the caller's
     * dialog in every outcome; it loads resources only when onGranted or onLowVersionPermission
     * fires. dismissListener is used without a null check, and a null context does nothing,
     * leaving the dialog up.
     */
    public void getHtmlResources(final Context context,
                                 final DialogDismissListener dismissListener) {
        if (context != null) {
            PermissionUtils.getInstance().checkPermission(context.getApplicationContext(), false, new PermissionCallBack() {
                @Override
                public void onLowVersionPermission() {
                    dismissListener.dismiss();
                    loadHtmlResource(context.getApplicationContext());
                }

                @Override
                public void onGranted() {
                    dismissListener.dismiss();
                    loadHtmlResource(context.getApplicationContext());
                }

                @Override
                public void onDenied() {
                    dismissListener.dismiss();
                }
            }, Permission.Group.STORAGE);
        }
    }

    /**
     * Same flow without a dialog, but here the caller's own context, not its application context,
     * reaches loadHtmlResource and the asset unzip; a denial is silently ignored.
     */
    public void getHtmlResources(final Context context) {
        if (context != null) {
            PermissionUtils.getInstance().checkPermission(context.getApplicationContext(), new PermissionCallBack() {
                @Override
                public void onLowVersionPermission() {
                    loadHtmlResource(context);
                }

                @Override
                public void onGranted() {
                    loadHtmlResource(context);
                }

                @Override
                public void onDenied() {
                }
            }, Permission.Group.STORAGE);
        }
    }

    /**
     * Runs on the calling thread: the asset unzip is synchronous, while writing the version file
     * goes to the thread pool; the update request is sent whether or not the bundled package was
     * unpacked.
     */
    private void loadHtmlResource(final Context context) {
        final JHWebPath webPath = new JHWebPath(UChuangApplication.getContext());

        // Runs only while no plugin version is stored, so the bundled package is unpacked at most
        // until one unzip succeeds.
        if (TextUtils.isEmpty(UChuangSpHelper.getChejiahaoHtmlPluginVerson())) {
            LogUtil.e(TAG, "-------->------ init html update resource is 本地包开始解压" + "-----");
            // Target is <resRoot>/1.6.0, the same string stored below and used as the fallback in
            // getRequestVerson and getRequestPluginVerson.
            String outputDirectory = webPath.getResRootPath() + JHAssetTool.addLeadingSlash("1.6.0");

            final boolean success = UnzipUtil.unZipFromAssets(context, outputDirectory, true);
            if (success) {
                LogUtil.e(TAG, "-------->------ init html update resource is 本地包解压成功" + "-----");
                try {
                    // Version and unzip flag are written only after a successful unzip, so a
                    // failed unzip leaves the version empty and this branch runs again on the next
                    // call.
                    UChuangSpHelper.setChejiahaoHtmlPluginVerson("1.6.0");
                    UChuangSpHelper.setLocalUnzipState(true);
                } catch (InternalError exception) {
                    exception.printStackTrace();

                }
                LogUtil.e(TAG, "-------->------ init html update resource is 本地包开始解压到本地" + "-----");
                // The version file lands in <resRoot> under the last segment of the config path
                // (see obtainFileName) on a pool thread, so the update request below can already
                // be in flight before the file exists.
                AHThreadPoolExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.write2SDFromString(webPath.getResRootPath(), obtainFileName(webPath.getCfgPath()), "1.6.0");
                        LogUtil.e(TAG, "-------->------ init html update resource is 本地包已经解压到本地" + "-----");
                    }
                });
            } else {
                // Recording false makes getRequestVerson use the separately stored update version
                // instead of the config version.
                UChuangSpHelper.setLocalUnzipState(false);
            }
        }

        requestHtmlUpdateResources(context, getRequestPluginVerson());
    }

    private void requestHtmlUpdateResources(final Context context, final String htmlVerson) {
        // A call made while an earlier request is outstanding is dropped, not queued.
        if (!isResourcesLoading) {
            final JHWebPath webPath = new JHWebPath(UChuangApplication.getContext());
            mDownloadFilePath = webPath.getResRootPath() + File.separator +
                    "downloadUpdate" + File.separator;
            //获取资源更新文件
            isResourcesLoading = true;
            ResponseListener<Result<HtmlUpdateBean>> responseListener = new ResponseListener<Result<HtmlUpdateBean>>() {
                @Override
                public void onReceiveData(Result<HtmlUpdateBean> data, EDataFrom eDataFrom, Object tag) {
                    // Reset before any early return, so a null result does not block later
                    // requests.
                    isResourcesLoading = false;
                    HtmlUpdateBean reslut = data.getResult();
                    LogUtil.e(TAG, "-------->------ init html update resource is onReceiveData reslut.status-----"
                            + (reslut != null ? reslut.status : null));

                    // Without hv there is no target directory name, so nothing is downloaded or
                    // deleted.
                    if (reslut == null || reslut.hv == null) {
                        return;
                    }
                    // Used only by the no-download branch; downloads are unpacked under
                    // mDownloadFilePath, which is passed below as both the unzip and the download
                    // path.
                    String unzipFilePath = webPath.getResRootPath() +
                            JHAssetTool.addLeadingSlash(reslut.hv) + File.separator;
                    String fileList = reslut.fileList;
                    List<String> downloadUrlList = getDownloadUrlList(fileList);
                    if (downloadUrlList != null && downloadUrlList.size() > 0) {
                        //下载资源文件
                        downloadResource(context, downloadUrlList, reslut, mDownloadFilePath, mDownloadFilePath);
                    } else if ((downloadUrlList == null || downloadUrlList.size() == 0) && !TextUtils.isEmpty(reslut.fileset)) {
                        //无下载URL，直接删除无效文件
                        deleteInvalidFile(reslut.fileset, unzipFilePath + "html/");
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    isResourcesLoading = false;
					LogUtil.e(TAG, "-------->------ init html update resource is failure " + "-----");
                    // Reports a hot-update status of 0 against the client version and the bundled
                    // "1.6.0", whatever version was requested.
                    PVPlatformUtil.generateHotUpdateStatus(AHClientConfig.getInstance().getAhClientVersion(), "1.6.0", 0);
                    // Even on failure, the html content of a stored version older than 1.6.0 is
                    // pruned (see deleateOldFile).
                    deleateOldFile(webPath);
                }
            };
            // A new servant is created for each request, and the field keeps only the latest one.
            mHtmlUpdateServant = new HtmlUpdateServant();
            mHtmlUpdateServant.getUpdateResource(htmlVerson, responseListener);
        }
    }

    private List<String> getDownloadUrlList(String fileList) {
        List<String> downloadUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(fileList)) {
            try {
                downloadUrlList.clear();
                JSONObject jsonObject = new JSONObject(fileList);

                if (jsonObject != null) {
                    Iterator<String> objs = jsonObject.keys();
                    while (objs.hasNext()) {
                        String key = objs.next();
                        if (!TextUtils.isEmpty(key)) {
                            String v = jsonObject.optString(key);
                            if (!TextUtils.isEmpty(v)) {
                                downloadUrlList.add(v);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return downloadUrlList;
    }

    /**
     * Registers this helper as an observer for each URL and starts a download only when the engine
     * has no DownloadInfo for it yet; a URL the engine already tracks is not restarted but is
     * still observed.
     */
    private void downloadResource(Context context, List<String> downloadUrlList, HtmlUpdateBean updateBean,
                                  String unzipFilePath, String downloadFilePath) {
        if (downloadUrlList != null && downloadUrlList.size() > 0) {
            // Cleared so the states recorded by downloadState start afresh for this batch.
            if (mDownloadState != null) {
                mDownloadState.clear();
            }
            for (int i = 0; i < downloadUrlList.size(); i++) {
                String downloadUrl = downloadUrlList.get(i);
                //下载的文件名
                String downloadFileName = FileUtil.getFileName(downloadUrl);

                DownloadEngine.create().addDownloadObserver(this, downloadUrl);//添加监听
                DownloadInfo downloadInfo = DownloadEngine.create().getDownloadInfo(downloadUrl);//获取已有的下载信息

                if (downloadInfo == null) {
                    // A new download starts a new batch, so earlier unzip results no longer count.
                    unzipSuccessList.clear();
                    // Each task gets the archive path downloadFilePath plus file name, the unzip
                    // target unzipFilePath + "html/", the fileset, the whole URL list and hv;
                    // downloadState uses that list's size to tell when the batch is complete.
                    DownloadEngine.create().download(downloadUrl, downloadUrl, downloadFilePath + downloadFileName,
                            unzipFilePath + "html/", updateBean.fileset, downloadUrlList, updateBean.hv);
                }
            }
        }
    }

    /**
     * Sent through the plugin framework's context; any exception is logged and dropped, so a
     * failed notification does not undo the finished update.
     */
    private void sendHtmlUpdateBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction("ACTION_REFRESH_HTML_MODEL_UPDATE");
            PluginContext.getInstance().getContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获取url中的文件名*/
    private String obtainFileName(String url) {
        // Takes the text after the last '/' and before the first '?': "res/cfg/config.json?t=1"
        // gives "config.json", a path without '/' is used from its start, and an empty or null
        // input gives "".
        String s;
        if (TextUtils.isEmpty(url)) {
            s = "";
        } else {
            int start = url.lastIndexOf("/");
            int end = url.indexOf("?");
            if (end == -1) {
                end = url.length();
            }
            s = url.substring(start + 1, end);
        }
        return s;
    }

    /*
     * 比较本地H5资源版本和配置版本
     * @param localVerson 本地H5资源文件版本
     * @param configVerson 配置中保存的版本
     * true: localVersonCode > configVersonCode，或configVerson为空
     * false: localVersonCode <= configVersonCode
     */
    private boolean isLocalVersonGreater(String localVerson, String configVerson) {

        LogUtil.d("verCompare", "localVerson: " + localVerson + ", configVerson: " + configVerson);
        // Compares dot-separated parts as integers from left to right up to the shorter length,
        // and the first differing part decides. Example: "1.6.0000" against "1.5.9" is true at 6 >
        // 5, against "1.7.2" false at 6 < 7, and against "1.6.0" false because 0000 parses to 0
        // and every shared part is equal. Extra parts are ignored, so "1.6" against "1.6.1" is
        // false. A non-numeric part makes Integer.parseInt throw NumberFormatException, which is
        // not caught here.
        boolean isUpdate = true;

        // An empty config version counts as older, so the result is true.
        if (TextUtils.isEmpty(configVerson)) {
            return isUpdate;
        }

        // equals is called on localVerson, so it must not be null; the callers shown pass
        // constants.
        if (localVerson.equals(configVerson)) {
            isUpdate = false;
        } else {
            String[] localVersons = localVerson.split("\\.");
            String[] configVersons = configVerson.split("\\.");

            int minLength = Math.min(localVersons.length, configVersons.length);

            // Reset because the initial true answers only the empty-config case.
            isUpdate = false;
            for (int i = 0; i < minLength; i++) {
                if (Integer.parseInt(localVersons[i]) > Integer.parseInt(configVersons[i])) {
                    isUpdate = true;
                    break;
                } else if (Integer.parseInt(localVersons[i]) < Integer.parseInt(configVersons[i])) {
                    isUpdate = false;
                    break;
                }
            }
        }

        return isUpdate;
    }


    /*get本地H5 Config文件版本*/
    private String getConfigVerson() {
        String config = UChuangSpHelper.getChejiahaoHtmlPluginVerson();
        return config;
    }

    /*get本地H5 Update文件版本*/
    private String getUpdateVerson() {
        String update = UChuangSpHelper.getChejiahaoHtmlVerson();
        return update;
    }


    /*请求传给服务端的版本号，
    本地包未解压时取Update版本，否则取Config版本*/
    public String getRequestVerson() {
        // Used by deleateOldFile: while the bundled package is not recorded as unpacked the update
        // version is taken, otherwise the config version; an empty result falls back to "1.6.0".
        String version;
        if (!UChuangSpHelper.getLocalUnzipState()) {
            version = getUpdateVerson();
        } else {
            version = getConfigVerson();
        }
        if (TextUtils.isEmpty(version)) {
            version = "1.6.0";
        }
        return version;
    }

    /*请求传给服务端的插件版本号，
    取Config版本，为空或低于本地包版本时使用本地包版本*/
    public String getRequestPluginVerson() {
        String version;
        version = getConfigVerson();
        // Example: a stored "1.7.2" is sent as is, a stored "1.5.3" or an empty value becomes
        // "1.6.0", and "1.6.0" stays because all parts compare equal.
        if (TextUtils.isEmpty(version) || isLocalVersonGreater("1.6.0000", version)) {
            version = "1.6.0";
        }
        return version;
    }

    /**
     * Releases only the latest request's servant; earlier ones are no longer referenced here.
     */
    public void destoryServant() {
        if (mHtmlUpdateServant != null) {
            RequestUtil.releaseRequest(mHtmlUpdateServant);
        }
    }

    /**
     * Lets the dialog variant of getHtmlResources close the caller's dialog once the permission
     * check answers.
     */
    public interface DialogDismissListener {
        void dismiss();
    }

    @Override
    public void onDownloadUpdate(DownloadInfo downloadInfo) {
        // Every engine update arrives here, whatever its state.
        downloadState(downloadInfo);
    }

    private void downloadState(DownloadInfo downloadInfo) {
        // Only state 3 is handled, and the log treats it as a finished download; any other state
        // does nothing.
        switch (downloadInfo.state) {
            case 3:
                LogUtil.d(TAG, "download finish url：" + downloadInfo.path + " unzipPath:" + downloadInfo.unzipPath);
                //存放下载状态到数组
                if (mDownloadState == null) {
                    mDownloadState = new ArrayList<>();
                }
                // Within this document the list is only filled here and cleared in
                // downloadResource.
                mDownloadState.add(3);

                final JHWebPath webPath = new JHWebPath(UChuangApplication.getContext());
                //下载完成判断文件列表不为空
                if (downloadInfo.fileList != null && downloadInfo.fileList.size() > 0) {
                    LogUtil.d(TAG, "download finish downloadInfoDetail：" + downloadInfo.path);
                    //解压
                    if (downloadInfo != null) {
                        // Unzips the saved archive into the task's unzipPath, which is
                        // downloadUpdate/html/ as set up by requestHtmlUpdateResources and
                        // downloadResource.
                        boolean isUnzipSuccess = UnzipUtil.unZipFromLocal(downloadInfo.path, downloadInfo.unzipPath);
                        LogUtil.d(TAG, "download finish isUnzipSuccess：" + isUnzipSuccess);
                        // A failed unzip is not counted, so its batch never reaches the full count
                        // and is not merged, and the observer stays registered for that task.
                        if (isUnzipSuccess) {
                            LogUtil.d(TAG, "download finish downloadInfoDetail.path：" + downloadInfo.path);
                            //存放文件解压成功
                            unzipSuccessList.add(isUnzipSuccess);
                            //解压完成后从DownloadEngine移除监听
                            DownloadEngine.create().removeDownloadObserver(this, downloadInfo.taskId);
                        }
                    }
                    //判断所有文件包是否均已解压成功
                    if (unzipSuccessList.size() == downloadInfo.fileList.size()) {
                        // Reached when the successes equal the batch's URL count. Example: with
                        // two URLs, the first completion leaves one success and only prunes old
                        // content, and the second reaches two and merges.
                        LogUtil.d(TAG, "download finish requestVersion：" + getRequestPluginVerson());
                        // Read before the new version is stored, so this is the directory of the
                        // version being upgraded, or "1.6.0".
                        String oldFilePath = webPath.getResRootPath() +
                                JHAssetTool.addLeadingSlash(getRequestPluginVerson()) + File.separator;
                        String newFilePath = webPath.getResRootPath() +
                                JHAssetTool.addLeadingSlash(downloadInfo.hv) + File.separator;
                        // Order matters: downloaded files are overlaid onto the old html/, that
                        // directory is renamed to hv, entries missing from fileset are pruned, and
                        // then leftovers and the download folder are removed. The version and
                        // unzip flag are stored only after every file step, so an exception leaves
                        // the previous version recorded.
                        try {
                            //先将downloadUpdate/html中的文件copy到旧版本的html中
                            FileUtils.copyDirectory(new File(mDownloadFilePath + "html/"), new File(oldFilePath + "html/"));
                            //旧版本目录重命名为新版本目录
                            FileUtil.renameFile(oldFilePath, newFilePath);
                            //删除不在fileset中的文件
                            deleteInvalidFile(downloadInfo.fileset, newFilePath + "html/");
                            //删除旧版本及下载目录
                            deleateOldFile(webPath);
                            // Removes anything still left at the old path after the rename.
                            FileUtil.deleteFiles(new File(oldFilePath));
                            // Emptying the download folder means the next batch's html/ overlay
                            // holds only that batch's own archives.
                            FileUtil.deleteFiles(new File(mDownloadFilePath));
                            //保存新版本号
                            UChuangSpHelper.setChejiahaoHtmlPluginVerson(downloadInfo.hv);
                            //标记为已解压
                            UChuangSpHelper.setLocalUnzipState(true);
                            //通知native，h5版本更新
                            sendHtmlUpdateBroadcast();
                            // Cleared here and in the catch, so the next batch counts its unzips
                            // from zero.
                            unzipSuccessList.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                            unzipSuccessList.clear();
                        }
                    } else {
                        //未全部解压完成时只删除旧版本
                        deleateOldFile(webPath);
                    }

                } else {
                    //文件列表为空时只删除旧版本
                    deleateOldFile(webPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据fileset对解压目录中的文件作比较，包含的保留，不包含的删除
     *
     * @param fileExistSet   逗号分隔的需保留文件名
     * @param oldFilePathSet 需要检查的目录
     */
    private void deleteInvalidFile(String fileExistSet, String oldFilePathSet) {
        // Keeps only the top-level entries whose names appear exactly in the comma-separated list
        // and deletes every other file or subdirectory. Example: "index.html,js" on a folder
        // holding index.html, js and old.css deletes only old.css. Names are not trimmed, so "a,
        // b" keeps "a" and " b". An empty list or path does nothing.
        if (!TextUtils.isEmpty(fileExistSet) && !TextUtils.isEmpty(oldFilePathSet)) {
            String fileSet[] = fileExistSet.split(",");
            File unzipFile = new File(oldFilePathSet);
            if (unzipFile != null) {
                // File.list returns null when the path is not a readable directory, and then
                // nothing is deleted.
                String unzipFileSet[] = unzipFile.list();
                if (unzipFileSet != null && unzipFileSet.length > 0) {
                    for (int i = 0; i < unzipFileSet.length; i++) {
                        String unZipPath = unzipFileSet[i];
                        LogUtil.d(TAG, "download finish unZipPath：" + unZipPath);
                        if (unZipPath != null) {
                            boolean isContains = (Arrays.asList(fileSet)).contains(unZipPath);
                            LogUtil.d(TAG, "download finish unZipPath isContains：" + isContains);
                            if (!isContains) {
                                // Built by plain concatenation, so oldFilePathSet must end with a
                                // separator; the callers pass paths ending in "html/".
                                FileUtil.deleteDir(new File(oldFilePathSet + unZipPath));
                            }
                        }
                    }
                }
            }
        }
    }

    //删除旧版本html目录下除config外的文件
    private void deleateOldFile(JHWebPath webPath) {
        // Acts only when the request version is below 1.6.0: for "1.5.2" it prunes
        // <resRoot>/1.5.2/html/ down to its "config" entry, while "1.6.0" or later leaves
        // everything. getRequestVerson never returns empty, so the empty-config shortcut never
        // applies here.
        if (isLocalVersonGreater("1.6.0", getRequestVerson())) {
            String oldFilePath = webPath.getResRootPath() + JHAssetTool.addLeadingSlash(getRequestVerson()) + File.separator + "html/";
            deleteInvalidFile("config", oldFilePath);
        }
    }
}

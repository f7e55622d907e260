/*
 * Builds share payloads from page entities, then either opens a share drawer or calls one
 * platform's share method directly, and reports outcomes to a hybrid web page through JHJSBridge.
 * For H5 pages, shareH5Action first starts building an off-screen share image view into
 * createView. The view's load callbacks set isSuccessShareImageBg. When the user later picks
 * Moments, the drawer's click interceptor renders that view to a bitmap file. The view must
 * therefore be built and its background loaded before the user picks a platform; otherwise the
 * share stays a plain link. createView, isSuccessShareImageBg and the progress dialog are shared
 * by all of the methods, and the static Constant.SHARE_PLATFORM records the last chosen platform.
 */
package com.calbedor.plugin.uchuang.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.QRCodeEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.SharePVEntity;
import com.calbedor.plugin.uchuang.bean.SharePageEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.Constant;
import com.calbedor.plugin.uchuang.pvpoint.SharePVUtil;
import com.calbedor.plugin.uchuang.servant.QECodeServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.ShareUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one Activity plus the image-share state below; every new image build
 * overwrites that state, so overlapping shares through the same instance see each other's view and
 * flag.
 */
public class ShareManager {

    private static final String TAG = ShareManager.class.getSimpleName();
    /**
     * 执行上下文
     */
    private Activity mActivity;
    /**
     * Created only when a Moments image share starts waiting for its QR code; dismissed by the
     * load callbacks and by onDestroy.
     */
    private AHCustomProgressDialog aHCustomProgressDialog;//加载框
    /**
     * Latest view returned by ShareUtils for image sharing; the shareH5Action interceptor and
     * shareToFriendAction's completion callback both render this field, not a local copy.
     */
    private View createView;
    /**
     * Reset to false at the start of each view build and set true only by that build's completion
     * callback, so the interceptor falls back to a link share until loading finishes.
     */
    boolean isSuccessShareImageBg=false;//图片背景是否加载成功

    public ShareManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * 案例页面分享
     *
     * @param vAhShareDrawer
     * @param sharePageEntity
     */
    public void shareAction(AHShareDrawer vAhShareDrawer, final SharePageEntity sharePageEntity) {
        // Either argument missing means nothing is opened and no PV is recorded.
        if (vAhShareDrawer==null||sharePageEntity==null){
            return;
        }
        ShareInfoNativeEntity tempEntity = sharePageEntity.getShareInfoNativeEntity();
        ShareInfoEntity tempEntityh5 = sharePageEntity.getShareInfoEntity();
        // The native entity wins when both are present; the H5 entity is used only when the native
        // one is null.
        if (tempEntity != null || tempEntityh5 != null) {
            vAhShareDrawer.bringToFront();
            ShareInfoBean vShareInfo = null;
            if (tempEntity != null) {
                // A null logo becomes an empty string, and an empty summary falls back to the
                // title; the H5 branch below passes its summary through unchanged.
                String tempSharelogo = tempEntity.getSharelogo() == null ? "" : tempEntity.getSharelogo();
                vShareInfo = new ShareInfoBean(
                        tempEntity.getSharetitle(),
                        !TextUtils.isEmpty(tempEntity.getSharesummary())?tempEntity.getSharesummary():tempEntity.getSharetitle(),
                        tempEntity.getShareurl(),
                        tempSharelogo);
            }else if(tempEntityh5!=null){
                String sharelogo = tempEntityh5.sharelogo == null ? "" : tempEntityh5.sharelogo;
                vShareInfo = new ShareInfoBean(
                        tempEntityh5.sharetitle,
                        tempEntityh5.sharesummary,
                        tempEntityh5.shareurl,
                        sharelogo);
            }
            if (EmptyUtil.isEmpty(vShareInfo)){
                return;
            }
            // Only the selection and success events record PV, using empty series and spec ids and
            // group 0; start, error and cancel are ignored for case pages.
            vAhShareDrawer.setShareInfo(vShareInfo, new AHBaseShareDrawer.ShareClickInteceptor() {
                @Override
                public void intercept(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean shareInfoBean) {
                    SharePVUtil.recordShareSelectedPV(sharePageEntity.getSharePositiontype(), sharePageEntity.getObjectid(), "", "", SharePVUtil.getShareType(platform), 0);
                }
            }, new AHBaseShareDrawer.ShareCallback() {
                @Override
                public void onStart(AHBaseShareDrawer.SharePlatform share_media) {

                }

                @Override
                public void onError(AHBaseShareDrawer.SharePlatform share_media, Throwable throwable) {

                }

                @Override
                public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                    SharePVUtil.recordShareSuccessPV(sharePageEntity.getSharePositiontype(), sharePageEntity.getObjectid(), "", "", SharePVUtil.getShareType(platform), 0);
                }

                @Override
                public void onCancel(AHBaseShareDrawer.SharePlatform share_media) {

                }
            });
            vAhShareDrawer.resetSharePlatform();//每次唤起分享时，重置分享平台列表
            vAhShareDrawer.openDrawer();//唤起分享弹窗
            // Recorded on every opening of the drawer, whether or not the user goes on to pick a
            // platform.
            SharePVUtil.recordShareClickPv(sharePageEntity.getSharePositiontype(), sharePageEntity.getObjectid(), "", "");
        }
    }

    /**
     * H5页面分享
     *
     * @param vAhShare   分享弹窗实例
     * @param keWebView  web实例
     * @param sCallBackID 回调id
     * @param vShareInfo  案例分享h5参数
     * @param vSharePvEntity 案例pv参数
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void shareH5Action(AHShareDrawer vAhShare, JHWebView keWebView, String sCallBackID, ShareInfoEntity vShareInfo, SharePVEntity vSharePvEntity, int pagetype, int mediaType, AuthorEntity shareAuthor, final SharePageEntity sharePageEntity) {
        // Only the drawer is checked here; vShareInfo and vSharePvEntity are read directly, so
        // callers must pass them non-null.
        if (vAhShare == null) {
            return;
        }
        // For page types accepted by isSupportCarFriendShare, the bean also carries the car-friend
        // query string built in getShareInfoBean.
        ShareInfoBean tempShareInfo = getShareInfoBean(vShareInfo, pagetype, vSharePvEntity.objectId, mediaType);
        if (tempShareInfo == null) {
            return;
        }
        // Starts building the share image for the page type. ImmersiveVideoList fetches a QR code
        // first and builds asynchronously. LongDetail and VideoDetail build at once from
        // sharePageEntity, which must then be non-null. The two driver-guide types build the
        // video-book view. Any other type builds nothing, and createView keeps whatever an earlier
        // build left there.
        if (pagetype == CommonPageType.ImmersiveVideoList.value()) {
            getQRCodeData(mActivity, vShareInfo, vSharePvEntity, shareAuthor, pagetype);
        }else if (pagetype == CommonPageType.LongDetail.value() || pagetype == CommonPageType.VideoDetail.value()) {
            createViewBasePageType(mActivity, vShareInfo, sharePageEntity.getAuthorEntity(), sharePageEntity.getBrowsecount(), pagetype);
        }else if (pagetype==CommonPageType.DriverGuideList.value()||pagetype==CommonPageType.DriverGuideImmersiveVideo.value()){
            createShareVideoBookView(mActivity, vShareInfo);
        }
        vAhShare.bringToFront();
        vAhShare.setShareInfo(tempShareInfo, new AHBaseShareDrawer.ShareClickInteceptor() {
            @Override
            public void intercept(final AHBaseShareDrawer.SharePlatform platform, final ShareInfoBean shareInfoBean) {
                // Stored before any of the changes below, so code reading Constant.SHARE_PLATFORM
                // sees the platform of the current selection.
                Constant.SHARE_PLATFORM = platform;
                // True for a picture-only share. For example, an empty shareurl with a non-empty
                // sharelogo sends QQzone a type-2 image share instead of a link.
                boolean isSharePicUrl = TextUtils.isEmpty(vShareInfo.shareurl) && !TextUtils.isEmpty(vShareInfo.sharelogo);
                // qq空间分享图文，二创的分享为图文分享
                if (platform == AHBaseShareDrawer.SharePlatform.QQzone && isSharePicUrl) {
                    shareInfoBean.setType(2);
                }
                // 微信分享，如果传入了path，则分享小程序卡片
                if (platform == AHBaseShareDrawer.SharePlatform.Wechat && !TextUtils.isEmpty(vShareInfo.path)) {
                    // The intentUrl is the JSON built by generateIntentUrl; type 6 selects the
                    // mini-program card and is applied only when that string is non-empty.
                    shareInfoBean.intentUrl = generateIntentUrl(vShareInfo.path);
                    if (!TextUtils.isEmpty(shareInfoBean.intentUrl))
                        shareInfoBean.type = 6;
                }
                // 朋友圈分享
                // 长文以及视频列表页、视频详情页非分享图片二创分享图片
                if (platform == AHBaseShareDrawer.SharePlatform.Wechatfriends && isSupportMomentsShare(pagetype)
                        || platform == AHBaseShareDrawer.SharePlatform.Wechat && (pagetype == CommonPageType.DriverGuideList.value()
                        || pagetype == CommonPageType.DriverGuideImmersiveVideo.value())) {
                    //如果native给了图片分享样式，则分享图片，否则使用默认的朋友圈文章或视频
                    if (TextUtils.isEmpty(vShareInfo.qrcode)) {
                        // Returning here also skips the selected-PV record at the end of this
                        // method, and the bean stays a plain link share.
                        return;
                    }
                    //如果背景图下载没有成功，就分享图片链接
                    if (!isSuccessShareImageBg) {
                        // Same early exit when the background has not finished loading: the
                        // selection PV is not recorded and the link is shared.
                        return;
                    }
                    //分享图片样式
                    if (mActivity != null && null != createView) {
                        // Renders the prepared view to an image file; an empty path leaves the
                        // bean untouched, so the share silently stays a link.
                        String imgPath = ShareUtils.view2Bitmap(mActivity, createView, pagetype);
                        if (!TextUtils.isEmpty(imgPath)) {
                            shareInfoBean.thumbImg = imgPath;
                            shareInfoBean.type = 2;
                        }
                    }
                }
                // Reached only when none of the early returns above were taken.
                SharePVUtil.recordShareSelectedPV(vSharePvEntity.objectTypeId, vSharePvEntity.objectId, vSharePvEntity.seriesId, vSharePvEntity.specId, SharePVUtil.getShareType(platform), vSharePvEntity.groupid);
            }
        }, new AHBaseShareDrawer.ShareCallback() {
            @Override
            public void onStart(AHBaseShareDrawer.SharePlatform share_media) {
                Log.i("TAG", "onStart");
            }

            @Override
            public void onError(AHBaseShareDrawer.SharePlatform share_media, Throwable throwable) {
                Log.i("TAG", "onError");
                // Only a Moments share from LongDetail deletes files; every other platform and
                // page combination leaves them.
                deleteSharePic(share_media, pagetype);
                // States sent to the page are -1 for error, 1 for complete and 2 for cancel,
                // matching sendShareResult's documented codes.
                sendShareResult(keWebView, sCallBackID, -1, SharePVUtil.getShareType(share_media));
            }

            @Override
            public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                Log.i("TAG", "onComplete");
                // After any completed share, the static platform holder is set to QQ regardless of
                // which platform completed.
                Constant.SHARE_PLATFORM = AHBaseShareDrawer.SharePlatform.QQ;
                deleteSharePic(platform, pagetype);
                // A WeChat share carrying a mini-program path records share type 11 instead of the
                // value mapped from the platform.
                if (platform == AHBaseShareDrawer.SharePlatform.Wechat && !TextUtils.isEmpty(vShareInfo.path))
                    SharePVUtil.recordShareSuccessPV(vSharePvEntity.objectTypeId, vSharePvEntity.objectId, vSharePvEntity.seriesId, vSharePvEntity.specId, 11, vSharePvEntity.groupid);
                else
                    SharePVUtil.recordShareSuccessPV(vSharePvEntity.objectTypeId, vSharePvEntity.objectId, vSharePvEntity.seriesId, vSharePvEntity.specId, SharePVUtil.getShareType(platform), vSharePvEntity.groupid);
                sendShareResult(keWebView, sCallBackID, 1, SharePVUtil.getShareType(platform));
            }

            @Override
            public void onCancel(AHBaseShareDrawer.SharePlatform share_media) {
                Log.i("TAG", "onCancel");
                deleteSharePic(share_media, pagetype);
                sendShareResult(keWebView, sCallBackID, 2, SharePVUtil.getShareType(share_media));
            }
        });

        vAhShare.resetSharePlatform();//每次唤起分享时，重置分享平台列表
        // When either flag holds, the drawer gets an explicit platform set that includes the extra
        // custom entries; otherwise the default list from resetSharePlatform is shown.
        boolean isSupportCarFriend = isSupportCarFriendShare(pagetype);
        boolean isSupportMyUpdate = isSupportMyUpdateShare(pagetype);
        if (isSupportCarFriend || isSupportMyUpdate) {
            //显示带着Android端二创支持的平台(微信好友和朋友圈+自定义平台:朋友圈和我的关注)
            openWithCustomizePlatfom(vAhShare, isSupportCarFriend, isSupportMyUpdate);
        } else {
            vAhShare.openDrawer();//唤起分享弹窗
        }
    }

    /**
     * 分享到qq回调
     *
     * @param ashare
     * @param vShareInfo
     */
    public void shareToQQ(AHShare ashare, JHWebView webView, String callBackID, ShareInfoEntity vShareInfo, String cont) {
        if (ashare == null) {
            return;
        }
        Constant.SHARE_PLATFORM = AHBaseShareDrawer.SharePlatform.QQ;
        // generateUrl decorates the share url with these parameters; "go" carries the platform's
        // numeric value as a string, for example the QQ value followed by an empty string.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cont", cont);
        param.put("go", AHBaseShareDrawer.SharePlatform.QQ.value() + "");
        String shareUrl = ashare.generateUrl(vShareInfo.shareurl, param);

        ShareInfoBean vShareInfoBean = new ShareInfoBean(vShareInfo.sharetitle,
                vShareInfo.sharedesc,
                shareUrl,
                vShareInfo.sharelogo);

        // The platform code "1" is what the page receives back; WeChat uses "2", Moments "3" and
        // Sina "4".
        ShareReturnCallback mShareReturnCallback = new ShareReturnCallback(webView, callBackID, "1");
        // The callback is set before sharing starts, so the result is delivered to this web view
        // and callback id.
        ashare.setShareCallback(mShareReturnCallback);
        ashare.shareToQQ(vShareInfoBean);
    }

    /**
     * 分享到微信
     *
     * @param ashare
     * @param vShareInfo
     */
    public void shareToWechat(AHShare ashare, JHWebView webView, String callBackID, ShareInfoEntity vShareInfo, String cont) {
        if (ashare == null) {
            return;
        }
        Constant.SHARE_PLATFORM = AHBaseShareDrawer.SharePlatform.Wechat;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cont", cont);
        param.put("go", AHBaseShareDrawer.SharePlatform.Wechat.value() + "");
        String shareUrl = ashare.generateUrl(vShareInfo.shareurl, param);
        ShareInfoBean vShareInfoBean;
        // A non-empty mini-program path switches to the five-argument constructor and type 6;
        // otherwise a plain link card is shared.
        if (!TextUtils.isEmpty(vShareInfo.path)) {
            vShareInfoBean = new ShareInfoBean(vShareInfo.sharetitle,
                    vShareInfo.sharedesc,
                    shareUrl,
                    generateIntentUrl(vShareInfo.path),
                    vShareInfo.sharelogo);
            vShareInfoBean.setType(6);
        } else
            vShareInfoBean = new ShareInfoBean(vShareInfo.sharetitle,
                    vShareInfo.sharedesc,
                    shareUrl,
                    vShareInfo.sharelogo);

        ShareReturnCallback mShareReturnCallback = new ShareReturnCallback(webView, callBackID, "2");
        ashare.setShareCallback(mShareReturnCallback);
        ashare.shareToWechat(vShareInfoBean);
    }


    /**
     * 分享到朋友圈
     *
     * @param ashare
     * @param vShareInfo
     */
    public void shareToWechatfriends(AHShare ashare, Context activity, final JHWebView webView, final String callBackID, final ShareInfoEntity vShareInfo, final SharePageEntity sharePageEntity, String cont, final int pagetype) {
        if (ashare == null) {
            return;
        }
        Constant.SHARE_PLATFORM = AHBaseShareDrawer.SharePlatform.Wechatfriends;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cont", cont);
        param.put("go", AHBaseShareDrawer.SharePlatform.Wechatfriends.value() + "");
        String shareUrl = ashare.generateUrl(vShareInfo.shareurl, param);
        // An empty description falls back to the title, so the Moments card always has a subtitle.
        final ShareInfoBean vShareInfoBean = new ShareInfoBean(vShareInfo.sharetitle,
                TextUtils.isEmpty(vShareInfo.sharedesc) ? vShareInfo.sharetitle : vShareInfo.sharedesc,
                shareUrl,
                vShareInfo.sharelogo);
        // 长文有背景图和二维码时分享二创图片
        if (pagetype == CommonPageType.LongDetail.value() && vShareInfo != null && !TextUtils.isEmpty(vShareInfo.sharebgimg) && !TextUtils.isEmpty(vShareInfo.qrcode) && sharePageEntity != null) {
            shareToFriendAction(ashare, pagetype, activity, vShareInfo, sharePageEntity, vShareInfoBean, webView, callBackID, null);
        } else {
            shareToWechatFriendCallback(ashare, webView, callBackID, vShareInfoBean);
        }
    }

    /**
     * 装载view，并分享回调
     *
     * @param activity
     * @param vShareInfo
     * @param sharePageEntity
     */
    private void shareToFriendAction(final AHShare ashare, final int pagetype, final Context activity, final ShareInfoEntity vShareInfo, final SharePageEntity sharePageEntity, final ShareInfoBean vShareInfoBean, final JHWebView webView, final String callBackID, final ShareUtils.OnShareResultListener shareResultListener) {

        // The share happens inside these callbacks rather than on return. QR start shows the
        // progress dialog; a failure of either the image or the QR code shares the plain link. A
        // completed background load on LongDetail renders the bitmap and shares it. For other page
        // types, completion triggers no share at all.
        createView = ShareUtils.createView(activity, vShareInfo, sharePageEntity.getAuthorEntity(), sharePageEntity.getBrowsecount(), pagetype, new ShareUtils.OnShareImgbgListener() {

            @Override
            public void onShareImgLoadingStart() {

            }

            @Override
            public void onShareImgLoadingFailed() {
                //(图片加载失败)取消加载
                if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing()) {
                    // Each path closes the dialog before or after sharing, so the dialog never
                    // outlives the share attempt.
                    aHCustomProgressDialog.dismiss();
                }
                //图片加载失败，直接回调分享
                if (webView != null) {
                    // With a null webView no share is attempted; only the dialog is closed.
                    shareToWechatFriendCallback(ashare, webView, callBackID, vShareInfoBean);
                }
            }

            @Override
            public void onShareImgLoadingComplete() {
                //界面加载完成后生成bitmap并回调分享
                if (pagetype == CommonPageType.LongDetail.value()) {
                    // This two-argument overload reads the createView field, which holds the view
                    // built by this call.
                    String imgPath = ShareUtils.view2Bitmap(activity, createView);
                    if (!TextUtils.isEmpty(imgPath)) {
                        //回调返回分享图案
                        //二创回调返回图片地址
                        if (shareResultListener != null) {
                            // With a listener, the image path and type 2 go to the listener and
                            // the bean is left unchanged, so the share below still sends the plain
                            // link.
                            shareResultListener.onShareResult(imgPath, 2);
                        } else {
                            vShareInfoBean.thumbImg = imgPath;
                            vShareInfoBean.type = 2;
                        }
                        if (webView != null) {
                            shareToWechatFriendCallback(ashare, webView, callBackID, vShareInfoBean);
                        }
                        if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing()) {
                            aHCustomProgressDialog.dismiss();
                        }
                    } else {
                        if (webView != null) {
                            // An empty image path keeps the bean as a normal link share.
                            shareToWechatFriendCallback(ashare, webView, callBackID, vShareInfoBean);// 分享为普通分享
                        }
                        if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing()) {
                            aHCustomProgressDialog.dismiss();
                        }
                    }
                }
            }
        }, new ShareUtils.OnShareQRCodeListener() {

            @Override
            public void onShareQRCodeStarted() {
                //等待图片生成
                aHCustomProgressDialog = AHCustomProgressDialog.show(activity, "图片加载中");
            }

            @Override
            public void onShareQRCodeFailed() {
                //(二维码加载失败)取消加载
                if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing()) {
                    aHCustomProgressDialog.dismiss();
                }
                //二创图片加载失败，直接回调分享
                if (webView != null) {
                    shareToWechatFriendCallback(ashare, webView, callBackID, vShareInfoBean);
                }
            }

            @Override
            public void onShareQRCodeComplete(View createView) {
            }

            @Override
            public void onShareQRCodeCompleteBitmap(Bitmap bitmap) {

            }

        });

    }

    /**
     * 分享朋友圈回调
     *
     * @param vAhShare
     * @param vShareInfoBean
     */
    private void shareToWechatFriendCallback(AHShare vAhShare, JHWebView vJHWebView, String sCallBackId, ShareInfoBean vShareInfoBean) {
        // A null share instance silently drops the share, and no result reaches the page.
        if (vAhShare != null) {
            ShareReturnCallback mShareReturnCallback = new ShareReturnCallback(vJHWebView, sCallBackId, "3");
            vAhShare.setShareCallback(mShareReturnCallback);
            vAhShare.shareToWechatFriends(vShareInfoBean);
        }
    }

    /**
     * 分享到新浪微博
     *
     * @param ashare
     * @param vShareInfo
     */
    public void shareToSina(AHShare ashare, JHWebView webView, String callBackID, ShareInfoEntity vShareInfo, String cont) {
        if (ashare == null) {
            return;
        }
        Constant.SHARE_PLATFORM = AHBaseShareDrawer.SharePlatform.Sina;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cont", cont);
        param.put("go", AHBaseShareDrawer.SharePlatform.Sina.value() + "");
        String shareUrl = ashare.generateUrl(vShareInfo.shareurl, param);
        ShareInfoBean vShareInfoBean = new ShareInfoBean(vShareInfo.sharetitle,
                vShareInfo.sharedesc,
                shareUrl,
                vShareInfo.sharelogo);

        // Sina reports platform code "4".
        ShareReturnCallback mShareReturnCallback = new ShareReturnCallback(webView, callBackID, "4");
        ashare.setShareCallback(mShareReturnCallback);
        ashare.shareToSina(vShareInfoBean);
    }

    /**
     * Inner callback that sends {"platform": code, "state": value} with string values to the page.
     * Error sends "-1" and complete sends "1"; cancel only logs, so the page gets no cancel
     * callback on this path, unlike the numeric format from sendShareResult.
     */
    class ShareReturnCallback implements AHBaseShareDrawer.ShareCallback {
        private JHWebView aWebView;
        private String callBackID;
        private String platform;

        public ShareReturnCallback(JHWebView webView, String sCallBackId, String platform) {
            aWebView = webView;
            this.callBackID = sCallBackId;
            this.platform = platform;
        }

        @Override
        public void onStart(AHBaseShareDrawer.SharePlatform share_media) {
        }

        @Override
        public void onError(AHBaseShareDrawer.SharePlatform share_media, Throwable throwable) {
            com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "share onError");
            JSONObject tempObject = null;
            try {
                tempObject = new JSONObject();
                tempObject.put("platform", platform);
                // The trailing comment lists the possible states; this class only ever sends "-1"
                // and "1".
                tempObject.put("state", "-1");//0,1,2,-1
            } catch (JSONException e) {
                com.calbedor.plugin.uchuang.util.LogUtil.e(TAG, e.getMessage());
            }
            // The object is created before the puts, so the bridge always receives a non-null
            // object, even if a put fails.
            JHJSBridge.callbackJS(aWebView, callBackID, tempObject);
        }

        @Override
        public void onComplete(AHBaseShareDrawer.SharePlatform share_media) {
            com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "share onComplete");
            JSONObject tempObject = null;
            //"{"platform" : "0","state" : "0"}"
            try {
                tempObject = new JSONObject();
                tempObject.put("platform", platform);
                tempObject.put("state", "1");//0,1,2,-1
            } catch (JSONException e) {
                com.calbedor.plugin.uchuang.util.LogUtil.e(TAG, e.getMessage());
            }
            JHJSBridge.callbackJS(aWebView, callBackID, tempObject);
        }

        @Override
        public void onCancel(AHBaseShareDrawer.SharePlatform share_media) {
            com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "share onCancel");
        }

    }

    /**
     * 组装分享信息
     *
     * @param vShareInfo
     * @return
     */
    public ShareInfoBean getShareInfoBean(ShareInfoEntity vShareInfo, int pagetype, int objectid, int mediaType) {
        // vShareInfo must be non-null because its fields are read without checks.
        ShareInfoBean tempShareInfo;
        String sharedesc = "";
        //无副标题时，使用分享标题
        if (TextUtils.isEmpty(vShareInfo.sharedesc)) {
            sharedesc = vShareInfo.sharetitle;
        } else {
            sharedesc = vShareInfo.sharedesc;
        }
        // For car-friend pages, the fourth constructor argument is an encoded query string. For
        // LongDetail with objectid 123 and title "A B" it starts "type=12&objid=123&title=A%20B"
        // and ends with "&sharetype=1&source=1&extra=%7B%22mediatype%22%3A12%7D".
        if (isSupportCarFriendShare(pagetype)) {
            StringBuilder sCarFriendShare = new StringBuilder();
            sCarFriendShare.append("type=12");
            sCarFriendShare.append("&objid=" + objectid);
            sCarFriendShare.append("&title=" + Uri.encode(vShareInfo.sharetitle));
            sCarFriendShare.append("&subtitle1=" + Uri.encode(sharedesc));
            sCarFriendShare.append("&subtitle2=");
            sCarFriendShare.append("&coverimg=" + Uri.encode(vShareInfo.sharelogo));//分享logo
            sCarFriendShare.append("&jumpurl=" + Uri.encode(vShareInfo.shareurl));//落地页
            sCarFriendShare.append("&attr=");
            // Each of the five page types accepted by isSupportCarFriendShare has a branch below,
            // so the scheme and footer are always filled here.
            String tempScheme = "";
            StringBuilder sfooterText = new StringBuilder();
            int mediatypeint = 0;
            if (pagetype == CommonPageType.LongDetail.value()) {//长文
                tempScheme = "autohome://articleplatform/detail/long";
                sfooterText.append("点击查看文章详情");
                mediatypeint = 12;
            } else if (pagetype == CommonPageType.ShortDetail.value()) {//短文
                tempScheme = "autohome://articleplatform/detail/short";
                sfooterText.append("点击查看文章详情");
                mediatypeint = 13;
            } else if (pagetype == CommonPageType.VideoDetail.value()) {//视频
                tempScheme = "autohome://articleplatform/detail/video";
                sfooterText.append("点击查看视频详情");
                mediatypeint = 14;
            } else if (pagetype == CommonPageType.PanoramicVideo.value()) {//VR
                // VR leaves mediatypeint at 0, so createShareExtra returns null and no extra field
                // is appended.
                tempScheme = "autohome://articleplatform/detail/vrrecordvideo";
                sfooterText.append("点击查看视频详情");
            } else if (pagetype == CommonPageType.AudioDetail.value()) {//声音
                tempScheme = "autohome://articleplatform/detail/audio";
                sfooterText.append("点击查看音频详情");
                mediatypeint = 15;
            }
            // The page id and a fixed source value are appended before the whole scheme is encoded
            // as a single parameter.
            tempScheme = tempScheme + "?newsid=" + objectid + "&fromsource=30036";
            sCarFriendShare.append("&footertext=" + Uri.encode(sfooterText.toString()));
            sCarFriendShare.append("&schemeurl=" + Uri.encode(tempScheme));//落地页
            sCarFriendShare.append("&sharetype=1");//朋友圈好友隐私开关 固定为1
            sCarFriendShare.append("&source=1");//二创来源 固定为1
            JSONObject tempJsonObject = createShareExtra(mediatypeint);
            if (tempJsonObject != null) {
                // The JSON text is encoded so its quotes and braces do not break the query string.
                sCarFriendShare.append("&extra=" + Uri.encode(tempJsonObject.toString()));//扩展字段需要encode
            }
            tempShareInfo = new ShareInfoBean(vShareInfo.sharetitle,
                    sharedesc,
                    vShareInfo.shareurl,
                    sCarFriendShare.toString(),
                    vShareInfo.sharelogo);
        } else {
            tempShareInfo = new ShareInfoBean(vShareInfo.sharetitle,
                    sharedesc,
                    vShareInfo.shareurl,
                    vShareInfo.sharelogo);
        }
        return tempShareInfo;
    }

    /**
     * 请求二维码信息
     */
    private void getQRCodeData(final Context context, final ShareInfoEntity vShareInfoEntity, SharePVEntity vSharePvEntity, final AuthorEntity vAuthorEntity, final int pageType) {
        // The QR request is keyed by the object id as a string, and the view is built only after
        // it succeeds. On failure, or an empty result, no view is built and qrcode keeps its
        // earlier value.
        QECodeServant mQECodeServant = new QECodeServant();
        mQECodeServant.getQRCodeData(vSharePvEntity.objectId + "", new ResponseListener<QRCodeEntity>() {
            @Override
            public void onReceiveData(final QRCodeEntity qrCodeEntity, EDataFrom eDataFrom, Object o) {
                if (qrCodeEntity != null && !TextUtils.isEmpty(qrCodeEntity.getResult())) {
                    // This writes into the caller's entity, which the shareH5Action interceptor
                    // reads later to decide whether an image share is possible.
                    vShareInfoEntity.qrcode = qrCodeEntity.getResult();
                    // The browse count comes from the share entity here, unlike the direct
                    // LongDetail and VideoDetail path, which takes it from sharePageEntity.
                    createViewBasePageType(context, vShareInfoEntity, vAuthorEntity, vShareInfoEntity.browsecount, pageType);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
            }

        });
    }

    /**
     * 根据不同页面类型,创建不同view，需要加载网络图片
     *
     * @param context          上下文
     * @param vShareInfoEntity 分享信息
     * @param authorEntity     作者信息
     * @param browsecount      浏览人数
     * @param pageType         页面类型
     */
    private void createViewBasePageType(final Context context, ShareInfoEntity vShareInfoEntity, AuthorEntity authorEntity, String browsecount, final int pageType) {
        // Cleared before building, so a completed load from an earlier build cannot mark this new
        // view as ready.
        isSuccessShareImageBg=false;
        createView = ShareUtils.createView(context, vShareInfoEntity, authorEntity, browsecount, pageType, new ShareUtils.OnShareImgbgListener() {

            @Override
            public void onShareImgLoadingStart() {

            }

            @Override
            public void onShareImgLoadingFailed() {

            }

            @Override
            public void onShareImgLoadingComplete() {
                // Only a completed background load sets the flag; QR callbacks do not affect it in
                // this path.
                isSuccessShareImageBg=true;
            }
        }, new ShareUtils.OnShareQRCodeListener() {

            @Override
            public void onShareQRCodeStarted() {

            }

            @Override
            public void onShareQRCodeFailed() {

            }

            @Override
            public void onShareQRCodeComplete(View createView) {

            }

            @Override
            public void onShareQRCodeCompleteBitmap(Bitmap mBitmap) {

            }
        });
    }

    /**
     * 创建车友圈分享扩展的字段
     *
     * @param mediatypeint 媒体类型，为0时不创建扩展字段
     * @return
     */
    private JSONObject createShareExtra(int mediatypeint) {
        JSONObject extra = null;
        // Zero means no media type, so no extra field is created; for example, 12 yields
        // {"mediatype":12}.
        if (mediatypeint == 0) {
            return null;
        } else {
            try {
                extra = new JSONObject();
                extra.put("mediatype", mediatypeint);
            } catch (JSONException e) {
                LogUtil.e("NotificationBroadReceiver" , e.getMessage());
            }
        }
        return extra;
    }

    /**
     * 创建ikandrivingguide二创
     *
     * @param context
     * @param vShareInfoEntity
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createShareVideoBookView(final Context context, ShareInfoEntity vShareInfoEntity) {
        // The video-book view is marked ready when its QR code completes, since it has no
        // background-image callback.
        isSuccessShareImageBg=false;
        createView = ShareUtils.createShareVideoBookView(context, vShareInfoEntity, new ShareUtils.OnShareQRCodeListener() {

            @Override
            public void onShareQRCodeStarted() {

            }

            @Override
            public void onShareQRCodeFailed() {

            }

            @Override
            public void onShareQRCodeComplete(View createView) {
                isSuccessShareImageBg=true;
            }

            @Override
            public void onShareQRCodeCompleteBitmap(Bitmap mBitmap) {

            }
        });
    }

    /**
     * 是否显示朋友圈和我的关注（微信好友和朋友圈+自定义平实（我的关注、朋友圈涂层类型））
     * 支持车友圈分享  长文 短文  视频 声音 VR
     *
     * @param pagetype
     * @return
     */
    private boolean isSupportCarFriendShare(int pagetype) {
        // Five page types: long text, short text, video, audio and VR. These also decide whether
        // getShareInfoBean adds the car-friend query string.
        if (pagetype == CommonPageType.LongDetail.value()// 长文
                || pagetype == CommonPageType.ShortDetail.value() // 短文
                || pagetype == CommonPageType.VideoDetail.value() //视频
                || pagetype == CommonPageType.AudioDetail.value() //声音
                || pagetype == CommonPageType.PanoramicVideo.value() //VR
                )
            return true;
        return false;
    }

    /**
     * 是否支持朋友圈图片分享
     * 支持  长文 视频 视频列表 驾驶指南
     *
     * @param pagetype
     * @return
     */
    private boolean isSupportMomentsShare(int pagetype) {
        // Short text and audio are excluded, so on those pages a Moments selection always shares
        // the link.
        if (pagetype == CommonPageType.LongDetail.value()// 长文
                || pagetype == CommonPageType.VideoDetail.value() //视频
                || pagetype == CommonPageType.ImmersiveVideoList.value() //视频列表
                || pagetype == CommonPageType.DriverGuideList.value()
                || pagetype == CommonPageType.DriverGuideImmersiveVideo.value()) {
            return true;
        }
        return false;
    }

    /**
     * 是否显示我的关注（微信好友和朋友圈+IM二创+我的关注）
     * 支持二创  长文 短文  视频 声音
     *
     * @param pagetype
     * @return
     */
    private boolean isSupportMyUpdateShare(int pagetype) {
        // Identical to isSupportCarFriendShare except that VR is excluded, so a VR page shows
        // CarFriend but not MyUpdate.
        if (pagetype == CommonPageType.LongDetail.value()// 长文
                || pagetype == CommonPageType.ShortDetail.value() // 短文
                || pagetype == CommonPageType.VideoDetail.value() //视频
                || pagetype == CommonPageType.AudioDetail.value() //声音
                )
            return true;
        return false;
    }

    /**
     * 显示带着Android端二创支持的平台
     *
     * @param vAhShareDrawer
     */
    public void openWithCustomizePlatfom(AHShareDrawer vAhShareDrawer, boolean isOpenCarFriend, boolean isOpenMyUpdate) {
        if (vAhShareDrawer != null) {
            // Six standard platforms are always included, and the two custom ones are added only
            // by their flags.
            HashSet<AHBaseShareDrawer.SharePlatform> platfoms = new HashSet<>();
            platfoms.add(AHBaseShareDrawer.SharePlatform.Wechat);
            platfoms.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);//微信好友和朋友圈
            platfoms.add(AHBaseShareDrawer.SharePlatform.QQ);
            platfoms.add(AHBaseShareDrawer.SharePlatform.QQzone);
            platfoms.add(AHBaseShareDrawer.SharePlatform.Sina);
            platfoms.add(AHBaseShareDrawer.SharePlatform.Alipay);
            if (isOpenCarFriend) {
                //自定义类型:朋友圈
                platfoms.add(AHBaseShareDrawer.SharePlatform.CarFriend);
            }
            if (isOpenMyUpdate) {
                //涂层类型:我的关注
                platfoms.add(AHBaseShareDrawer.SharePlatform.MyUpdate);
            }
            vAhShareDrawer.setPlatforms(platfoms);
            vAhShareDrawer.openDrawer();//唤起分享弹窗
        }
    }

    /**
     * 删除图片
     *
     * @param platfoms
     */
    private void deleteSharePic(AHBaseShareDrawer.SharePlatform platfoms, int pageType) {
        // Clears a fixed external-storage folder only for a Moments share from LongDetail.
        if (platfoms == AHBaseShareDrawer.SharePlatform.Wechatfriends && pageType == CommonPageType.LongDetail.value()) {
            FileUtil.deleteFiles(new File("/sdcard/myFolder"));
        }
    }

    /**
     * Builds the WeChat mini-program target, for example
     * {"userName":"MINI_PROGRAM_USER_NAME","path":"index"} for path "index".
     */
    private static String generateIntentUrl(String path) {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", "MINI_PROGRAM_USER_NAME");
            object.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 发送分享结果，state状态
     */
    private void sendShareResult(JHWebView vJHWebView,String sCallBackId,int state ,int platfom) {
        // result and returncode are always 0; the outcome is carried by state, and platform is the
        // numeric share type.
        JSONObject jobj = null ;
        try {
            jobj = new JSONObject();
            jobj.put("result", 0);  /** 成功 */
            jobj.put("returncode", 0);
            jobj.put("message", "");
            jobj.put("platform", platfom);
            jobj.put("state", state);   /** 1:完成，2:取消，-1:失败 */
        } catch (JSONException e) {
            com.calbedor.plugin.uchuang.util.LogUtil.e("ShareManager", e.getMessage());
        }
        // The object is created before the puts, so the page always receives a non-null object.
        JHJSBridge.callbackJS(vJHWebView, sCallBackId, jobj);
    }

    /**
     * 销毁view
     */
    public void onDestroy() {
        // 移除弹框
        if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing()) {
            aHCustomProgressDialog.dismiss();
            aHCustomProgressDialog = null;
        }
    }
}

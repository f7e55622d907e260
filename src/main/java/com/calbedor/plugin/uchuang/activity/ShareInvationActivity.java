/*
 * Builds an invitation image from the group data passed in the launching Intent, shows it, and
 * lets the user share it to one of three share platforms or save it to the gallery. On start,
 * createShareView asks ShareUtils to render the image; the callback writes the bitmap to a file
 * and loads it into the picture view, and a progress dialog stays up until that load succeeds or
 * fails. The saved file path is shared state: the share handlers attach it to the outgoing share,
 * and the save button hands it to the media scanner. Share calls go through one AHShare instance,
 * so onNewIntent and onActivityResult forward to it.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.rice.RiceCircleGroupInfoEntity;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.ShareUtils;
import com.calbedor.plugin.uchuang.util.permission.PermissionUtils;
import com.calbedor.plugin.uchuang.util.permission.listener.PermissionCallBack;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.io.File;
import java.util.HashMap;

public class ShareInvationActivity extends ActivityCollector implements View.OnClickListener
{

    /**
     * Log tag used by the permission and share callbacks below.
     */
    private String                    TAG             = ShareInvationActivity.class.getSimpleName();
    private Context                   mContext;
    private ArticleNavigationBar      mArticleNavigationBar;                         /*顶部导航*/
    private AHPictureView             mShareInvationImg;                             /*分享图片*/
    private TextView                  mShareWetchatTV, mShareFriendCircleTV, mShareWeiboTV, mShareSaveTV;
    private AHShare                   mAhShare;
    private AHErrorLayout             mErrorLayout;                                  /*蒙层页面*/
    private RiceCircleGroupInfoEntity mRiceGroupInfo;
    private ShareInfoNativeEntity     mShareInfoEntity;
    private AHCustomProgressDialog    aHCustomProgressDialog;
    /**
     * Stays null until onShareQRCodeCompleteBitmap writes the rendered bitmap to a file; clicks
     * before that pass null to the share and save paths.
     */
    private String                    mShareInvationImgPath;
    private boolean                   isFirstGetHeigth = false;

    /**
     * The three init steps must run in this order: initData uses the views found by initView, and
     * initEvent attaches listeners to those same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invation);
        mContext = this;
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onSkinChangedFragmentActivity()
    {

    }

    private void initView()
    {
        mArticleNavigationBar = (ArticleNavigationBar) findViewById(R.id.invation_navbar);
        mShareInvationImg = (AHPictureView) findViewById(R.id.share_invation_img);
        mShareWetchatTV = (TextView) findViewById(R.id.share_wetchat_tv);
        mShareFriendCircleTV = (TextView) findViewById(R.id.share_friend_circle_tv);
        mShareWeiboTV = (TextView) findViewById(R.id.share_weibo_tv);
        mShareSaveTV = (TextView) findViewById(R.id.share_save_tv);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.activity_share_invation_errorlayout);
    }

    /**
     * Only the group info decides whether an image is built. A missing "ShareInfo" extra still
     * shows the image, but every share button then does nothing, because shareManage returns null.
     */
    private void initData()
    {
        mArticleNavigationBar.init(5);
        mArticleNavigationBar.setBackgroundColor(getResources().getColor(R.color.color09));
        mArticleNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_back));
        mArticleNavigationBar.setTitleText("分享也是一种陪伴");
        mAhShare = new AHShare(this);
        Intent intent = getIntent();
        if (intent != null)
        {
            mRiceGroupInfo = (RiceCircleGroupInfoEntity) intent.getSerializableExtra("riceGroupInfoData");
            mShareInfoEntity = (ShareInfoNativeEntity) intent.getSerializableExtra("ShareInfo");
        }
        if (mRiceGroupInfo != null)
        {
            createShareView(ShareInvationActivity.this, mRiceGroupInfo);
        }
    }

    private void initEvent()
    {
        mShareWetchatTV.setOnClickListener(this);
        mShareFriendCircleTV.setOnClickListener(this);
        mShareWeiboTV.setOnClickListener(this);
        mShareSaveTV.setOnClickListener(this);
        // Guarded because the left icon view is read from the navigation bar after init and may
        // not exist.
        if (mArticleNavigationBar != null && mArticleNavigationBar.getLeftIconView() != null)
        {
            mArticleNavigationBar.getLeftIconView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener()
        {
            @Override
            public void onNoDataStatusAction(View i_oView)
            {
            }

            // Retry path: onFailure below shows this layout, and tapping it hides the layout and
            // starts image generation again with the same group info.
            @Override
            public void onFailStatusAction(View i_oView)
            {
                mErrorLayout.setVisibility(View.GONE);
                if (mRiceGroupInfo != null)
                {
                    createShareView(ShareInvationActivity.this, mRiceGroupInfo);
                }
            }
        });
    }

    /**
     * AHShare gets the new Intent so a share platform that returns to this activity through an
     * Intent can deliver its result.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (mAhShare != null)
        {
            mAhShare.onNewIntent(intent);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.share_wetchat_tv:
                shareToWechat(mAhShare, mShareInfoEntity, mShareInvationImgPath);
                break;
            case R.id.share_friend_circle_tv:
                shareToWechatfriends(mAhShare, mShareInfoEntity, mShareInvationImgPath);
                break;
            case R.id.share_weibo_tv:
                shareToWeibo(mAhShare, mShareInfoEntity, mShareInvationImgPath);
                break;
            case R.id.share_save_tv:
                // The storage permission is checked before saving. On older systems without
                // runtime permissions the save runs at once; a denial only shows a message.
                PermissionUtils.getInstance().checkPermission(this, false, new PermissionCallBack()
                {
                    @Override
                    public void onLowVersionPermission()
                    {
                        savePicToGallery(mShareInvationImgPath);
                    }

                    @Override
                    public void onGranted()
                    {
                        Log.d(TAG, "video Record onGranted");
                        savePicToGallery(mShareInvationImgPath);
                    }

                    @Override
                    public void onDenied()
                    {
                        Log.d(TAG, "video Record onDenied");
                        CheJiaHaoCustomToast.makeText(ShareInvationActivity.this, getResources().getString(R.string.permission_sd_msg), Toast.LENGTH_SHORT).show();
                    }
                }, Permission.Group.STORAGE);
                break;
            default:
                break;
        }
    }

    /**
     * Each share button follows the same pattern: build the bean for its platform, then call the
     * matching AHShare method only when the bean is not null.
     */
    private void shareToWechat(AHShare vAhShare, ShareInfoNativeEntity shareInfoEntity, String shareImgPath)
    {
        ShareInfoBean shareInfoBean = shareManage(vAhShare, shareInfoEntity, shareImgPath, AHBaseShareDrawer.SharePlatform.Wechat.value());
        if (shareInfoBean != null)
        {
            vAhShare.shareToWechat(shareInfoBean);
        }
    }

    public void shareToWechatfriends(AHShare vAhShare, ShareInfoNativeEntity shareInfoEntity, String shareImgPath)
    {
        ShareInfoBean shareInfoBean = shareManage(vAhShare, shareInfoEntity, shareImgPath, AHBaseShareDrawer.SharePlatform.Wechatfriends.value());
        if (shareInfoBean != null)
        {
            vAhShare.shareToWechatFriends(shareInfoBean);
        }
    }

    public void shareToWeibo(AHShare vAhShare, ShareInfoNativeEntity shareInfoEntity, String shareImgPath)
    {
        ShareInfoBean shareInfoBean = shareManage(vAhShare, shareInfoEntity, shareImgPath, AHBaseShareDrawer.SharePlatform.Sina.value());
        if (shareInfoBean != null)
        {
            vAhShare.shareToSina(shareInfoBean);
        }
    }

    /**
     * Returns null when the share helper or the share info from the Intent is missing; callers
     * then skip sharing without any message. The platform value is appended to the share URL as
     * the "go" parameter, next to a fixed "cont" value, through AHShare.generateUrl. For example,
     * shareNumber 3 gives map {cont=21, go=3}.
     */
    private ShareInfoBean shareManage(AHShare vAhShare, ShareInfoNativeEntity shareInfoEntity, String shareImgPath, int shareNumber)
    {
        if (vAhShare == null || shareInfoEntity == null)
        {
            return null;
        }
        // Created on each call and captured by the callback below, so result messages use the
        // toast made for the latest share.
        final CheJiaHaoCustomToast toast = new CheJiaHaoCustomToast(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("cont", "21");
        // String concatenation turns the int platform value into its decimal text for the query
        // map.
        map.put("go", shareNumber + "");
        String shareUrl = vAhShare.generateUrl(shareInfoEntity.getShareurl(), map);
        ShareInfoBean shareInfoBean = new ShareInfoBean(shareInfoEntity.getSharetitle(), shareInfoEntity.getSharesummary(), shareUrl, shareInfoEntity.getSharelogo());
        // When no image file exists yet, the bean goes out with only the title, summary, URL and
        // logo from the share info. With a path, the image file is attached and the type is
        // switched to 2.
        if (!TextUtils.isEmpty(shareImgPath))
        {
            shareInfoBean.thumbImg = shareImgPath;
            shareInfoBean.type = 2;
        }

        // Set on the single shared AHShare, so this replaces the callback left by any earlier
        // share attempt.
        vAhShare.setShareCallback(new AHBaseShareDrawer.ShareCallback()
        {
            @Override
            public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform)
            {
                Log.d(TAG, "share onStart");
            }

            @Override
            public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable)
            {
                Log.d(TAG, "share onError");
                toast.makeText(ShareInvationActivity.this, 2, "分享失败");
            }

            @Override
            public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform)
            {
                Log.d(TAG, "share onComplete");
                toast.makeText(ShareInvationActivity.this, 1, "分享成功");
            }

            @Override
            public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform)
            {
                Log.d(TAG, "share onCancel");
                toast.makeText(ShareInvationActivity.this, 2, "取消分享");
            }
        });
        return
                shareInfoBean;
    }

    /**
     * 保存到相册
     *
     * @param savePicPath 被保存的图片路径
     */
    private void savePicToGallery(String savePicPath)
    {
        // The file was already written when the image was generated, so this only reports success
        // and asks the media scanner to index it; an empty path means generation never produced a
        // file.
        if (!TextUtils.isEmpty(savePicPath))
        {
            CheJiaHaoCustomToast.makeText(this, "已保存到手机相册", Toast.LENGTH_SHORT).show();
            galleryAddPic(savePicPath);
        }
        else
        {
            CheJiaHaoCustomToast.makeText(this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成分享图片
     *
     * @param context        ShareInvationActivity
     * @param riceGroupInfo  分享图片的内容的数据实体类
     */
    private void createShareView(Context context, RiceCircleGroupInfoEntity riceGroupInfo)
    {
        if (riceGroupInfo != null)
        {
            // Kept in a field so the nested callbacks can dismiss it. The same dialog is also
            // passed to ShareUtils along with the error layout.
            aHCustomProgressDialog = AHCustomProgressDialog.show(context, "图片加载中");
            ShareUtils.createShareInvationBitmap(context, riceGroupInfo, mErrorLayout, aHCustomProgressDialog, new ShareUtils.OnShareImgbgListener()
            {

                @Override
                public void onShareImgLoadingStart()
                {
                }

                @Override
                public void onShareImgLoadingFailed()
                {

                }

                @Override
                public void onShareImgLoadingComplete()
                {

                }
            }, new ShareUtils.OnShareQRCodeListener()
            {

                @Override
                public void onShareQRCodeStarted()
                {

                }

                // Only a QR-code failure closes the dialog here. The image-background callbacks
                // above are empty, so this failure does not show the error layout.
                @Override
                public void onShareQRCodeFailed()
                {
                    if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing())
                    {
                        aHCustomProgressDialog.dismiss();
                    }
                }

                @Override
                public void onShareQRCodeComplete(View view)
                {

                }

                @Override
                public void onShareQRCodeCompleteBitmap(Bitmap shareInvationBitmap)
                {
                    // A null bitmap leaves the field unchanged, so the check below sees any path
                    // kept from an earlier call.
                    if (shareInvationBitmap != null)
                    {
                        mShareInvationImgPath = FileUtil.saveBitmapToSDCard(shareInvationBitmap);
                    }
                    if (mShareInvationImgPath != null)
                    {
                        // The callback is registered before the URL is set so the dialog is
                        // dismissed whichever way that load ends.
                        mShareInvationImg.setLoadCallback(new LoadCallback<ImageInfo, Animatable>()
                        {

                            @Override
                            public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable anim)
                            {
                                if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing())
                                {
                                    aHCustomProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Uri uri, View view, Throwable throwable)
                            {
                                // A failed load closes the dialog and shows the error layout in
                                // type 1; its fail action in initEvent retries generation.
                                if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing())
                                {
                                    aHCustomProgressDialog.dismiss();
                                }
                                if (mErrorLayout != null)
                                {
                                    mErrorLayout.setErrorType(1);
                                    mErrorLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        mShareInvationImg.setPictureGifUrl("file://" + mShareInvationImgPath, true);
                    }
                    else
                    {
                        // No file was written, so the user sees the error layout and can retry
                        // from it.
                        if (mErrorLayout != null)
                        {
                            mErrorLayout.setErrorType(1);
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }

            });

        }
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI for the saved image so the system media
     * index adds it and gallery apps can list it.
     */
    private void galleryAddPic(String imagePath)
    {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Results from activities started by AHShare come back here and are passed on so AHShare can
     * finish the share and fire the callback set in shareManage.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (mAhShare != null)
        {
            mAhShare.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}

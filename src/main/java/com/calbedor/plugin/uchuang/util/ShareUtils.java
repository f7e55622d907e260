/*
 * Builds off-screen share-card views and turns them into saved bitmaps. Each create method
 * inflates its own layout, fills in texts from a share or group entity, and starts remote image
 * loads through AHPictureHelper. The loads are chained, so an image is requested only after the
 * one before it succeeded. The last step of each chain reports to the caller through
 * OnShareQRCodeListener or OnShareImgbgListener. A returned view is therefore not finished when
 * the method returns; callers capture it with view2Bitmap, view2ScreenBitmap or the bitmap
 * callback after the listeners fire, and no state is kept between calls.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoEntity;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;
import com.calbedor.plugin.uchuang.bean.rice.RiceCircleGroupInfoEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.view.NewAHCircularImageView;

/**
 * A holder of static helpers that keeps no fields; each method works only on the context, views
 * and entities passed to it.
 */
public class ShareUtils {

    /**
     * Shortcut that passes page type 0 to the three-argument form.
     */
    public static String view2Bitmap(Context context, View view) {
        return view2Bitmap(context, view, 0);
    }

    /**
     * Renders the view through ImagesUtils.getBitmapFromXml, passing pagetype on unchanged, then
     * saves the bitmap and returns the string from FileUtil.saveBitmapToSDCard. It returns null
     * when the view is null or no bitmap was made, so callers must handle a null result.
     */
    public static String view2Bitmap(Context context, View view, int pagetype) {
        if (view != null) {
            Bitmap bitmap = ImagesUtils.getBitmapFromXml(context, view, pagetype);
            if (bitmap != null)
                return FileUtil.saveBitmapToSDCard(bitmap);
        }
        return null;
    }

    /**
     * Works like view2Bitmap but captures through getScreenBitmapFromXml and takes no page type; a
     * null view or a null bitmap gives null.
     */
    public static String view2ScreenBitmap(Context context, View view) {
        if (view != null) {
            Bitmap bitmap = ImagesUtils.getScreenBitmapFromXml(context, view);
            if (bitmap != null)
                return FileUtil.saveBitmapToSDCard(bitmap);
        }
        return null;
    }

    /**
     * Builds the article or video share card. Sizes are set at once, while the cover, QR code and
     * background arrive later through image callbacks. Video pages (VideoDetail or
     * ImmersiveVideoList) get a 16:9 cover, a play icon and more text lines; other pages get a 4:3
     * cover. shareInfoEntity and authorEntity may be null, and their parts then keep the layout's
     * defaults.
     */
    public static View createView(final Context context, final ShareInfoEntity shareInfoEntity, AuthorEntity authorEntity,
                                  String mBrowsecount, final int pageType, final OnShareImgbgListener onShareImgbgListener,
                                  final OnShareQRCodeListener onShareQRCodeListener) {
        // The layout is inflated with a null parent, so the root is not attached anywhere and the
        // root's XML layout attributes are not applied; sizes come only from the explicit calls
        // below.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_share_pic, null);
        final ImageView shareImgBg = (ImageView) view.findViewById(R.id.view_share_pic_rl);
        final ImageView shareIcon = (ImageView) view.findViewById(R.id.iv_article_pic);
        final ImageView imgRecode = (ImageView) view.findViewById(R.id.iv_article_recode);
        NewAHCircularImageView headImg = (NewAHCircularImageView) view.findViewById(R.id.iv_share_pic_head);
        TextView name = (TextView) view.findViewById(R.id.share_pic_name);
        ImageView sysetm = (ImageView) view.findViewById(R.id.iv_share_system);
        TextView scan = (TextView) view.findViewById(R.id.share_pic_scan);
        TextView title = (TextView) view.findViewById(R.id.share_pic_title);
        TextView descrption = (TextView) view.findViewById(R.id.share_pic_des);
        RelativeLayout rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);

        ImageView ivSharePlay = (ImageView) view.findViewById(R.id.iv_share_play);
        TextView tvShareTip2 = (TextView) view.findViewById(R.id.tv_share_tip2);
        int screentWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        float screenHRate = (float) screenHeight / screentWidth;
        float legalHRate = 1.7706667f;//合法的屏幕比例
        // actureHeight is the height of a full-width background at the fixed ratio; for example, a
        // 1080 px wide screen gives 1080 * 1.7706667 ≈ 1912.3 px.
        float actureHeight = screentWidth * legalHRate;
        RelativeLayout.LayoutParams bgParams = null;
        // By default the bottom block sits 40 dp above the bottom edge.
        float reduce = ScreenUtils.dip2px(context, 40);
        // On screens taller than the fixed ratio, the extra height is added to the bottom margin
        // and the background is capped at actureHeight. Example: on a 1080x2340 screen where 40 dp
        // is 120 px, reduce = 2340 − 1912.3 + 120 ≈ 547.7 px and the background is 1080 x 1912 px.
        // On other screens reduce stays 40 dp and bgParams stays null.
        if (screenHRate > legalHRate && screenHeight > actureHeight) {//实际像素比合法的背景、封面图高时
            reduce = screenHeight - actureHeight + ScreenUtils.dip2px(context, 40);
            bgParams = new RelativeLayout.LayoutParams(screentWidth, (int) actureHeight);
        }
        // The cover is inset 40 dp on each side, and its height is derived from the width that
        // remains.
        int leftRightSpace = ScreenUtils.dip2px(context, 40);
        ScreenUtils.dip2px(context, 90);
        RelativeLayout.LayoutParams params;
        // Video pages use a 16:9 cover height. On a 1080 px screen where 40 dp is 120 px, the
        // inner width is 1080 − 240 = 840, and integer division gives 840 * 9 / 16 = 472 px.
        if (pageType == CommonPageType.VideoDetail.value() || pageType == CommonPageType.ImmersiveVideoList.value()) {
            params = new RelativeLayout.LayoutParams(screentWidth, (screentWidth - leftRightSpace * 2) * 9 / 16);
            params.setMargins(leftRightSpace, 0, leftRightSpace, 0);

        } else {

            // Other pages use 4:3, so the same 840 px inner width gives 840 * 3 / 4 = 630 px.
            params = new RelativeLayout.LayoutParams(screentWidth, (screentWidth - leftRightSpace * 2) * 3 / 4);
            params.setMargins(leftRightSpace, 0, leftRightSpace, 0);
        }

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        shareIcon.setLayoutParams(params);

        // This uses the same video test as the cover ratio, so the play icon shows only over a
        // 16:9 cover. The second tip text is also replaced and the title is held to two lines.
        if (pageType == CommonPageType.VideoDetail.value() || pageType == CommonPageType.ImmersiveVideoList.value()) {
            ivSharePlay.setVisibility(View.VISIBLE);
            tvShareTip2.setText("进入示例App 观看视频");
            title.setMaxLines(2);

        } else {
            ivSharePlay.setVisibility(View.GONE);
        }

        // With a null shareInfoEntity nothing loads and the bottom margin from the ratio math is
        // never applied; only the count and author sections below still run.
        if (shareInfoEntity != null) {
            // The QR code and the background are loaded only when a background address exists, and
            // the background is requested only after the QR code succeeded. If qrcode is empty,
            // neither image loads and no listener is called, though a capped background size is
            // still applied.
            if (!TextUtils.isEmpty(shareInfoEntity.sharebgimg)) {
                try {
                    if (!TextUtils.isEmpty(shareInfoEntity.qrcode)) {
                        // onShareQRCodeStarted fires when the QR load begins. If that load fails,
                        // onShareQRCodeFailed fires and the background is never requested.
                        AHPictureHelper.getInstance().loadBitmap(shareInfoEntity.qrcode, new BitmapLoadListener() {
                            @Override
                            public void onStart(String imageUri) {
                                super.onStart(imageUri);
                                if (onShareQRCodeListener != null) {
                                    onShareQRCodeListener.onShareQRCodeStarted();
                                }
                            }

                            @Override
                            public void onSuccess(String imageUri, Bitmap loadedImage) {
                                imgRecode.setImageBitmap(loadedImage);
                                // This is the second link of the chain. On success the view's
                                // background colour is set to transparent before the image goes
                                // in, and onShareImgLoadingComplete then ends the chain for the
                                // caller.
                                AHPictureHelper.getInstance().loadBitmap(shareInfoEntity.sharebgimg, new BitmapLoadListener() {
                                    @Override
                                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                                        shareImgBg.setBackgroundColor(Color.TRANSPARENT);
                                        shareImgBg.setImageBitmap(loadedImage);
                                        if (onShareImgbgListener != null) {
                                            onShareImgbgListener.onShareImgLoadingComplete();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String imageUri, Throwable throwable) {
                                        if (onShareImgbgListener != null) {
                                            onShareImgbgListener.onShareImgLoadingFailed();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String imageUri, Throwable throwable) {
                                if (onShareQRCodeListener != null) {
                                    onShareQRCodeListener.onShareQRCodeFailed();
                                }
                            }
                        });
                    }
                    // bgParams is non-null only on screens taller than the fixed ratio.
                    if (bgParams != null) {
                        shareImgBg.setLayoutParams(bgParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Applies the bottom margin computed above: 40 dp, or more on tall screens. The cast
            // requires the bottom block's params to be margin params.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) rlBottom.getLayoutParams();
            p.setMargins(0, 0, 0, (int) reduce);
            rlBottom.setLayoutParams(p);


            // Video pages allow four description lines and other pages two, each cut with an
            // ellipsis at the end.
            if (!TextUtils.isEmpty(shareInfoEntity.sharedesc)) {
                if (pageType == CommonPageType.VideoDetail.value() || pageType == CommonPageType.ImmersiveVideoList.value()) {
                    descrption.setMaxLines(4);
                } else {
                    descrption.setMaxLines(2);
                }

                descrption.setLineSpacing(ScreenUtils.dip2px(context, 8), 1.0f);
                descrption.setEllipsize(TextUtils.TruncateAt.END);
                descrption.setText(shareInfoEntity.sharedesc);
            } else {
                // When the description is empty, the title text takes its place, so the title can
                // appear in both views.
                descrption.setText(shareInfoEntity.sharetitle);
            }
            if (!TextUtils.isEmpty(shareInfoEntity.sharetitle)) {
                title.setText(shareInfoEntity.sharetitle);
            }

            // Video pages take the cover from shareLogo16X9 to fit the 16:9 frame, and other pages
            // take it from sharelogo. A failed load leaves the cover empty and reports nothing.
            if (pageType == CommonPageType.VideoDetail.value() || pageType == CommonPageType.ImmersiveVideoList.value()) {
                if (!TextUtils.isEmpty(shareInfoEntity.shareLogo16X9)) {
                    AHPictureHelper.getInstance().loadBitmap(shareInfoEntity.shareLogo16X9, new BitmapLoadListener() {
                        @Override
                        public void onSuccess(String imageUri, Bitmap loadedImage) {
                            shareIcon.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onFailure(String imageUri, Throwable throwable) {
                        }
                    });
                }
            } else {
                if (!TextUtils.isEmpty(shareInfoEntity.sharelogo)) {
                    AHPictureHelper.getInstance().loadBitmap(shareInfoEntity.sharelogo, new BitmapLoadListener() {
                        @Override
                        public void onSuccess(String imageUri, Bitmap loadedImage) {
                            shareIcon.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onFailure(String imageUri, Throwable throwable) {
                        }
                    });
                }
            }
        }

        // The count label shows only when the value contains 万, with a play suffix on video pages
        // and a browse suffix elsewhere. Plain numbers and empty or null counts hide it.
        if (!TextUtils.isEmpty(mBrowsecount)) {
            if (pageType == CommonPageType.VideoDetail.value() || pageType == CommonPageType.ImmersiveVideoList.value()) {
                if (mBrowsecount.contains("万")) {
                    scan.setText(mBrowsecount + "播放");
                    scan.setVisibility(View.VISIBLE);
                } else {
                    scan.setVisibility(View.GONE);
                }
            } else {
                if (mBrowsecount.contains("万")) {
                    scan.setText(mBrowsecount + "浏览");
                    scan.setVisibility(View.VISIBLE);
                } else {
                    scan.setVisibility(View.GONE);
                }
            }
        } else {
            scan.setVisibility(View.GONE);
        }
        // With no author, the avatar, name and badge keep their layout defaults.
        if (authorEntity != null) {
            if (!TextUtils.isEmpty(authorEntity.getUserpic())) {
                headImg.setImageUrl(authorEntity.getUserpic());
                headImg.setVisibility(View.VISIBLE);
            } else {
                headImg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(authorEntity.getUsername())) {
                name.setText(authorEntity.getUsername());
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
            }
            // VSystemTypeEnum.getVSystem maps the type to a drawable resource id, with -1 meaning
            // no badge. An empty type leaves the badge view untouched.
            if (!TextUtils.isEmpty(authorEntity.getIconVType())) {
                int vSystem = VSystemTypeEnum.getVSystem(String.valueOf(authorEntity.getIconVType()));
                if (vSystem == -1) {
                    sysetm.setVisibility(View.GONE);
                } else {
                    sysetm.setVisibility(View.VISIBLE);
                    sysetm.setImageDrawable(context.getResources().getDrawable(vSystem));
                }
            }
        }
        return view;
    }

    /**
     * @Description 创建分享视频书的view
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static View createShareVideoBookView(final Context context, final ShareInfoEntity shareInfoEntity
            , final OnShareQRCodeListener onShareQRCodeListener) {
        // Builds the video book card. Its loads form a strict chain: the side image, then
        // shareVideoBgImg, then the QR code, each started only inside the previous step's
        // onSuccess. Any failure just logs and stops the chain. onShareQRCodeComplete receives the
        // whole view once the QR code is set, and the listener is called directly, so one must be
        // passed whenever qrcode is non-empty.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_share_video_book_pic, null);
        RelativeLayout videoBookRoot = (RelativeLayout) view.findViewById(R.id.share_video_book_rl);
        final ImageView shareBookBG = (ImageView) view.findViewById(R.id.view_share_book_pic_rl);
        final ImageView shareBookCarIV = (ImageView) view.findViewById(R.id.view_share_book_car_pic);
        final NewAHCircularImageView shareBookHead = (NewAHCircularImageView) view.findViewById(R.id.iv_share_book_head);
        final TextView shareBookName = (TextView) view.findViewById(R.id.tv_share_book_name);
        final ImageView imgRecode = (ImageView) view.findViewById(R.id.iv_share_book_recode);

        // The root is forced to full width and a 16:9 portrait height; a 1080 px screen gives 1080
        // * 16 / 9 = 1920 px.
        int screentWidth = ScreenUtils.getScreenWidth(context);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , screentWidth * 16 / 9);
        videoBookRoot.setLayoutParams(params);
        // The head always shows the bundled video_book_pic drawable, and no author data is used on
        // this card.
        shareBookHead.setImageDrawable(context.getResources().getDrawable(R.drawable.video_book_pic));

        // A null entity returns the card with only the fixed head image and starts no load, so no
        // listener call follows.
        if (shareInfoEntity != null) {
            if (!TextUtils.isEmpty(shareInfoEntity.seriesName)) {
                shareBookName.setText(shareInfoEntity.seriesName);
            }
            if (!TextUtils.isEmpty(shareInfoEntity.sideImg)) {
                AHPictureHelper.getInstance().loadBitmap(shareInfoEntity.sideImg, new BitmapLoadListener() {
                    @Override
                    public void onStart(String imageUri) {
                        super.onStart(imageUri);
                        LogUtil.d("ShareUtils", "createShareVideoBookView shareBookCarIV onLoadStarted");
                    }

                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        LogUtil.d("ShareUtils", "createShareVideoBookView shareBookCarIV onLoadCompleted");
                        shareBookCarIV.setImageBitmap(loadedImage);

                        if (!TextUtils.isEmpty(shareInfoEntity.sideImg)) {
                            AHPictureHelper.getInstance().loadBitmap(shareInfoEntity.shareVideoBgImg, new BitmapLoadListener() {
                                @Override
                                public void onStart(String imageUri) {
                                    super.onStart(imageUri);
                                    LogUtil.d("ShareUtils", "createShareVideoBookView shareBookBG onStart");
                                }

                                @Override
                                public void onSuccess(String imageUri, Bitmap loadedImage) {
                                    shareBookBG.setImageBitmap(loadedImage);
                                    LogUtil.d("ShareUtils", "createShareVideoBookView shareBookBG onLoadCompleted");

                                    if (!TextUtils.isEmpty(shareInfoEntity.qrcode)) {
                                        AHPictureHelper.getInstance().loadBitmap(shareInfoEntity.qrcode, new BitmapLoadListener() {
                                            @Override
                                            public void onSuccess(String imageUri, Bitmap loadedImage) {
                                                LogUtil.d("ShareUtils", "createShareVideoBookView imgRecode onLoadCompleted");
                                                imgRecode.setImageBitmap(loadedImage);
                                                onShareQRCodeListener.onShareQRCodeComplete(view);
                                            }

                                            @Override
                                            public void onFailure(String imageUri, Throwable throwable) {
                                                LogUtil.d("ShareUtils", "createShareVideoBookView imgRecode onLoadFail");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(String imageUri, Throwable throwable) {
                                    LogUtil.d("ShareUtils", "createShareVideoBookView shareBookBG onLoadFail");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable throwable) {
                        LogUtil.d("ShareUtils", "createShareVideoBookView shareBookCarIV onLoadFail");
                    }
                });
            }
        }
        return view;
    }

    /**
     * @Description 创建分享邀请卡片的view
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static View createShareInvationView(final Context context, final RiceCircleGroupInfoEntity riceGroupInfo,
                                               final AHErrorLayout errorLayout,
                                               final AHCustomProgressDialog aHCustomProgressDialog,
                                               final OnShareImgbgListener onShareImgbgListener,
                                               final OnShareQRCodeListener onShareQRCodeListener) {
        // Builds the group invitation card as a view. Texts come from riceGroupInfo, falling back
        // to the logged-in user's name and avatar. A fixed background image then loads and, on
        // success, the group's QR code loads. A missing QR address shows the given error layout
        // and closes the progress dialog instead of calling a listener.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_share_invation_pic, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.view_share_book_rl);
        final ImageView shareInvationBG = (ImageView) view.findViewById(R.id.view_share_pic_rl);
        final NewAHCircularImageView shareAuthorHead = (NewAHCircularImageView) view.findViewById(R.id.iv_share_author_head);
        final TextView authorName = (TextView) view.findViewById(R.id.tv_share_invation_name);
        final TextView riceGroupName = (TextView) view.findViewById(R.id.tv_share_invation_rice_group_name);
        final TextView riceGroupDes = (TextView) view.findViewById(R.id.tv_share_invation_rice_group_des);
        final ImageView imgRecode = (ImageView) view.findViewById(R.id.iv_share_invation_recode);

        // A null riceGroupInfo returns the bare inflated layout and starts no load.
        if (riceGroupInfo != null) {
            if (!TextUtils.isEmpty(riceGroupInfo.getShareUserName())) {
                authorName.setText(riceGroupInfo.getShareUserName());
            }
            // The fallback runs only when the share avatar address is empty, and the user's name
            // then replaces any share user name set above. A logged-in user without an avatar gets
            // the default avatar drawable; when nobody is logged in, the layout defaults stay.
            if (!TextUtils.isEmpty(riceGroupInfo.getShareUserImage())) {
                shareAuthorHead.setImageUrl(riceGroupInfo.getShareUserImage());
            } else {
                if (UserHelper.isLogin()) {
                    User user = UserHelper.getUser();
                    if (user != null) {
                        String userName = user.getUserName();
                        String userHead = user.getUserPicUrl();
                        if (!TextUtils.isEmpty(userName)) {
                            authorName.setText(userName);
                        }
                        if (!TextUtils.isEmpty(userHead)) {
                            shareAuthorHead.setImageUrl(userHead);
                        } else {
                            shareAuthorHead.setImageDrawable(context.getResources().getDrawable(R.drawable.userpic_man_default));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(riceGroupInfo.getGroupName())) {
                riceGroupName.setText(riceGroupInfo.getGroupName());
            }

            // getFansCount is inserted into the share_invation_group_des format string; an empty
            // count leaves the layout's text.
            if (!TextUtils.isEmpty(riceGroupInfo.getFansCount())) {
                riceGroupDes.setText(String.format(context.getResources().getString(R.string.share_invation_group_des), riceGroupInfo.getFansCount()));
            }

            // Loads the fixed background image. onShareImgLoadingStart fires when the load starts
            // and onShareImgLoadingFailed fires if it fails. This listener gets no completion
            // call; completion is reported through onShareQRCodeListener after the QR code loads.
            AHPictureHelper.getInstance().loadBitmap("https://static.example/img/share/yc_fans_share_bg@5x.png", new BitmapLoadListener() {
                @Override
                public void onStart(String imageUri) {
                    super.onStart(imageUri);
                    LogUtil.d("ShareUtils", "shareInvationBG onLoadStarted");
                    if (onShareImgbgListener != null) {
                        onShareImgbgListener.onShareImgLoadingStart();
                    }
                }

                @Override
                public void onSuccess(String imageUri, Bitmap loadedImage) {
                    LogUtil.d("ShareUtils", "shareInvationBG onLoadCompleted");
                    shareInvationBG.setImageBitmap(loadedImage);

                    // The QR code is requested only after the background is set, so a completed
                    // view always has both. onShareQRCodeListener must be non-null here, because
                    // both of its callbacks are called directly.
                    if (!TextUtils.isEmpty(riceGroupInfo.getShareQRCodeUrl())) {
                        AHPictureHelper.getInstance().loadBitmap(riceGroupInfo.getShareQRCodeUrl(), new BitmapLoadListener() {
                            @Override
                            public void onSuccess(String imageUri, Bitmap loadedImage) {
                                LogUtil.d("ShareUtils", "imgRecode onLoadCompleted");
                                imgRecode.setImageBitmap(loadedImage);
                                onShareQRCodeListener.onShareQRCodeComplete(view);
                            }

                            @Override
                            public void onFailure(String imageUri, Throwable throwable) {
                                LogUtil.d("ShareUtils", "imgRecode onLoadFail");
                                onShareQRCodeListener.onShareQRCodeFailed();
                            }
                        });
                    } else {
                        // Without a QR address the card cannot be finished. The progress dialog is
                        // dismissed if it is showing, the error layout is shown with error type 1,
                        // and no listener is told.
                        if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing()) {
                            aHCustomProgressDialog.dismiss();
                        }
                        if (errorLayout != null) {
                            errorLayout.setErrorType(1);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String imageUri, Throwable throwable) {
                    LogUtil.d("ShareUtils", "shareInvationBG onLoadFail");
                    if (onShareImgbgListener != null) {
                        onShareImgbgListener.onShareImgLoadingFailed();
                    }
                }
            });
        }
        return view;
    }

    /**
     * @Description 创建分享邀请卡片的Bitmap
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static View createShareInvationBitmap(final Context context, final RiceCircleGroupInfoEntity riceGroupInfo,
                                                 final AHErrorLayout errorLayout,
                                                 final AHCustomProgressDialog aHCustomProgressDialog,
                                                 final OnShareImgbgListener onShareImgbgListener,
                                                 final OnShareQRCodeListener onShareQRCodeListener) {
        // Same card and data rules as createShareInvationView, but it loads a different fixed
        // background image. Once the QR code is in place, it renders the view into a bitmap itself
        // and passes it to onShareQRCodeCompleteBitmap instead of reporting the view through
        // onShareQRCodeComplete.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_share_invation_pic, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.view_share_book_rl);
        final ImageView shareInvationBG = (ImageView) view.findViewById(R.id.view_share_pic_rl);
        final NewAHCircularImageView shareAuthorHead = (NewAHCircularImageView) view.findViewById(R.id.iv_share_author_head);
        final TextView authorName = (TextView) view.findViewById(R.id.tv_share_invation_name);
        final TextView riceGroupName = (TextView) view.findViewById(R.id.tv_share_invation_rice_group_name);
        final TextView riceGroupDes = (TextView) view.findViewById(R.id.tv_share_invation_rice_group_des);
        final ImageView imgRecode = (ImageView) view.findViewById(R.id.iv_share_invation_recode);
        if (riceGroupInfo != null) {
            if (!TextUtils.isEmpty(riceGroupInfo.getShareUserName())) {
                authorName.setText(riceGroupInfo.getShareUserName());
            }
            // Same fallback as in the view variant: the logged-in user's name and avatar are used
            // only when the share avatar address is empty.
            if (!TextUtils.isEmpty(riceGroupInfo.getShareUserImage())) {
                shareAuthorHead.setImageUrl(riceGroupInfo.getShareUserImage());
            } else {
                if (UserHelper.isLogin()) {
                    User user = UserHelper.getUser();
                    if (user != null) {
                        String userName = user.getUserName();
                        String userHead = user.getUserPicUrl();
                        if (!TextUtils.isEmpty(userName)) {
                            authorName.setText(userName);
                        }
                        if (!TextUtils.isEmpty(userHead)) {
                            shareAuthorHead.setImageUrl(userHead);
                        } else {
                            shareAuthorHead.setImageDrawable(context.getResources().getDrawable(R.drawable.userpic_man_default));
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(riceGroupInfo.getGroupName())) {
                riceGroupName.setText(riceGroupInfo.getGroupName());
            }
            if (!TextUtils.isEmpty(riceGroupInfo.getFansCount())) {
                riceGroupDes.setText(String.format(context.getResources().getString(R.string.share_invation_group_des), riceGroupInfo.getFansCount()));
            }
            // The start and failure of this background load go to onShareImgbgListener, while the
            // result of the whole card goes to onShareQRCodeListener.
            AHPictureHelper.getInstance().loadBitmap("https://static.example/img/share/yc_fans_share_bg@7x.png", new BitmapLoadListener() {
                @Override
                public void onStart(String imageUri) {
                    super.onStart(imageUri);
                    LogUtil.d("ShareUtils", "shareInvationBG onLoadStarted");
                    if (onShareImgbgListener != null) {
                        onShareImgbgListener.onShareImgLoadingStart();
                    }
                }

                @Override
                public void onSuccess(String imageUri, Bitmap loadedImage) {
                    LogUtil.d("ShareUtils", "shareInvationBG onLoadCompleted");
                    shareInvationBG.setImageBitmap(loadedImage);

                    if (!TextUtils.isEmpty(riceGroupInfo.getShareQRCodeUrl())) {
                        AHPictureHelper.getInstance().loadBitmap(riceGroupInfo.getShareQRCodeUrl(), new BitmapLoadListener() {
                            @Override
                            public void onSuccess(String imageUri, Bitmap loadedImage) {
                                LogUtil.d("ShareUtils", "imgRecode onLoadCompleted");
                                imgRecode.setImageBitmap(loadedImage);
                                // The bitmap is made at a fixed 335 x 477 dp, converted to pixels,
                                // whatever the screen size, and is built from the view after the
                                // QR image is set.
                                int width = ScreenUtils.dip2px(context, 335);
                                int height = ScreenUtils.dip2px(context, 477);
                                Bitmap shareBitmap = ImagesUtils.baseViewCreatBitmap(context, view, width, height);
                                onShareQRCodeListener.onShareQRCodeCompleteBitmap(shareBitmap);
                            }

                            @Override
                            public void onFailure(String imageUri, Throwable throwable) {
                                LogUtil.d("ShareUtils", "imgRecode onLoadFail");
                                onShareQRCodeListener.onShareQRCodeFailed();
                            }
                        });
                    } else {
                        // As in the view variant, a missing QR address ends the flow with the
                        // error layout and no listener call.
                        if (aHCustomProgressDialog != null && aHCustomProgressDialog.isShowing()) {
                            aHCustomProgressDialog.dismiss();
                        }
                        if (errorLayout != null) {
                            errorLayout.setErrorType(1);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String imageUri, Throwable throwable) {
                    LogUtil.d("ShareUtils", "shareInvationBG onLoadFail");
                    if (onShareImgbgListener != null) {
                        onShareImgbgListener.onShareImgLoadingFailed();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Reports a share outcome as a type string and an int result code.
     */
    public interface OnShareResultListener {

        void onShareResult(String type, int result);
    }

    /**
     * Callbacks for the QR-code step of the share cards. createView calls started and failed. The
     * video book and invitation view builders call onShareQRCodeComplete with the finished view.
     * createShareInvationBitmap calls onShareQRCodeCompleteBitmap with the rendered bitmap, and
     * both invitation builders call failed.
     */
    public interface OnShareQRCodeListener {

        void onShareQRCodeStarted();

        void onShareQRCodeComplete(View view);

        void onShareQRCodeCompleteBitmap(Bitmap shareBitmap);

        void onShareQRCodeFailed();
    }

    /**
     * Callbacks for the background image step. createView calls complete or failed after its
     * background load, and the invitation builders call start and failed around their fixed
     * background.
     */
    public interface OnShareImgbgListener {
        void onShareImgLoadingStart();

        void onShareImgLoadingComplete();

        void onShareImgLoadingFailed();
    }
}

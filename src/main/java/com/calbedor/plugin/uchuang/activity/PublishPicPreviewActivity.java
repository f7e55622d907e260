/*
 * Shows a swipeable full-screen preview of the images passed in through the launch Intent, with a
 * "current / total" title in the top bar. The Intent's ImageEntity list is turned into
 * PictureEntity items for the pager, and page selection keeps the 1-based mCurrentPage and the
 * title in step. A tap on a page slides the navigation bar out or back in. When launched with
 * source id 30025, the bar shows a delete button. Each delete removes the current image from both
 * parallel lists, rebinds the pager and sets the remaining list as the result, finishing once no
 * image is left.
 */
package com.calbedor.plugin.uchuang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHPictureViewPage;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ListUtils;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.SaveBottomSheetDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class PublishPicPreviewActivity extends ActivityCollector implements View.OnClickListener {
    public static final  String TAG                         = PublishPicPreviewActivity.class.getSimpleName();
    /**
     * Passed to setResult as the result code in deletePicture, not used as a request code within
     * this class.
     */
    public static final  int    PUBLISH_ARTICLE_REQUEST_CODE = 105;
    /**
     * Filled from the "platImgList" extra, and onCreate then uses the same list object as
     * mImgList, so deletions change it too.
     */
    private List<ImageEntity> mImgReturnEntitys = new ArrayList<>();
    private ArticleNavigationBar mNavBar;
    private AHPictureViewPage<PictureEntity> mImagePager;

    private AHErrorLayout mErrorLayout;//空白页
    /**
     * Read from "youChuangFrom" with default -1, but only when an index extra is present;
     * otherwise it keeps the field default 0.
     */
    private int mSourceId;
    private int mTypeId;
    /**
     * Holds a 1-based position, for example 3 for the third image, while the pager itself uses
     * 0-based items.
     */
    private int mCurrentPage;//目前显示的图片位置
    private int mTotalPage;//总共图片数量
    private boolean mIsTitleBarShowing = true;
    private SaveBottomSheetDialog vSaveDialog = null;

    private List<ImageEntity> mImgList = new ArrayList<>();
    /**
     * Kept index-for-index parallel to mImgList, so deletePicture removes the same position from
     * both.
     */
    private List<PictureEntity> mImageEntitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        activityAnimationStyle = 1;
        super.onCreate(bundle);
        setContentView(R.layout.publish_pic_preview_content);
        // The index arrives as a String and goes through Integer.parseInt, which throws
        // NumberFormatException for non-numeric text.
        String platImgIndex = getIntent().getStringExtra("platImgIndex");
        // The source id and list extras are read only when an index is given, so a launch without
        // one shows no data.
        if (!TextUtils.isEmpty(platImgIndex)) {
            mCurrentPage = Integer.parseInt(platImgIndex);
            mSourceId = getIntent().getIntExtra("youChuangFrom", -1);
            mImgReturnEntitys = (List<ImageEntity>) getIntent().getSerializableExtra("platImgList");
        }
        init();
        // Data is loaded for source 30025 even when the list is empty, and there setImageData
        // falls through to error type 1.
        if (mSourceId == 30025 || EmptyUtil.isNotEmpty(mImgReturnEntitys)) {
            mImgList = mImgReturnEntitys;
            setImageData(); //初始化数据
        }
    }

    /**
     * The views are looked up first, so the later init steps can configure the bar, pager and
     * error layout they find.
     */
    private void init() {
        initView();
        initTabBar();
        initViewPager();
        initErrorPage();
    }

    private void initView() {
        mNavBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        mImagePager = (AHPictureViewPage<PictureEntity>) findViewById(R.id.pager);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.loadingLayout);
    }

    private void initViewPager() {
        mImagePager.setOnSingleTapListener(new AHPictureViewPage.onSingleTapListener() {
            @Override
            public void onSingleTap() {
                changeTitleAndBottomBarState();
            }
        });

        // Auto-play reads and writes a flag held in CommonConstants, and setAutoPlay returns the
        // value it was given.
        mImagePager.setMobileNetAutoPlayController(new AHPictureViewPage.MobileNetAutoPlayController() {
            @Override
            public boolean isAutoPlay() {
                return CommonConstants.getVideo234GAlert();
            }

            @Override
            public boolean setAutoPlay(boolean isAutoPlay) {
                CommonConstants.setVideo234GAlert(isAutoPlay);
                return isAutoPlay;
            }
        });

        // Each page selection updates mCurrentPage and the title, then hides the error layout when
        // the position is inside the list.
        mImagePager.setOnAHPageChangeListener(new AHPictureViewPage.OnAHPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageChanged(position);
                bitmapChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int status) {
            }
        });
    }

    private void initTabBar() {
        // Source 30025 gets a back icon and a delete icon in the second right slot, both handled
        // by onClick. Every other source uses the other bar mode with no delete listener.
        if (mSourceId == 30025) {
            mNavBar.init(4);
            ImageView leftImgView = mNavBar.getLeftIconView();
            if (leftImgView != null) {
                leftImgView.setImageDrawable(getResources().getDrawable(R.drawable.nav_icon_back));
            }
            ImageView rightView2 =  mNavBar.getRightIconView2();
            if (rightView2 != null) {
                rightView2.setImageDrawable(getResources().getDrawable(R.drawable.icon_look_big_pic_delete));
            }
            mNavBar.setRightOnClickListener2(this);
        } else {
            mNavBar.init(257);
        }
        mNavBar.setLeftOnClickListener(this);
    }

    private void initErrorPage() {
        mErrorLayout.setBlackMode(true);
        // Tapping the error layout re-shows error type 1 only while the network check fails. When
        // the network is up, the tap does nothing.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.checkNetState(PublishPicPreviewActivity.this)) {
                    showErrorLayout(1);
                }
            }
        });
    }

    /**
     * Sets mTotalPage and builds the pager entities before initData4Platform validates the
     * requested index.
     */
    public void setImageData() {
        if (EmptyUtil.isNotEmpty(mImgList)) {
            hideErrorLayout();
            mTotalPage = mImgList.size();
            mImageEntitys = translatePictureEntities(mImgList);
            initData4Platform();
        } else {
            showErrorLayout(1);
        }
    }

    /**
     * Each image's small-pic URL becomes the PictureEntity's big image URL. A null list, as
     * ListUtils judges it, yields an empty list rather than null.
     */
    public static List<PictureEntity> translatePictureEntities(List<ImageEntity> imgList) {
        List<PictureEntity> pictures = new ArrayList<>();
        if (!ListUtils.equalsNull(imgList)) {
            for (ImageEntity item : imgList) {
                PictureEntity pictureEntity = new PictureEntity();
                pictureEntity.setBigImageUrl(item.getSmallPic());
                pictureEntity.setSmallImageUrl("");
                pictures.add(pictureEntity);
            }
        }
        return pictures;
    }

    private void initData4Platform() {
        // An index of 0 or below shows error type 3. An index above the list size is clamped, so
        // "9" with 5 images shows "5 / 5" on pager item 4.
        if (EmptyUtil.isEmpty(mImageEntitys) || mCurrentPage <= 0) {
            showErrorLayout(3);
        } else {
            if (mCurrentPage > mImageEntitys.size()) {
                mCurrentPage = mImageEntitys.size();
            }
            updateUIData(mImageEntitys, mCurrentPage, mTotalPage);
            hideErrorLayout();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mImagePager != null) {
            mImagePager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mImagePager != null) {
            mImagePager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager's data list is cleared only when an adapter exists, and any open save dialog
        // is dismissed and dropped.
        if (mImagePager != null && mImagePager.getAdapter() != null) {
            if (mImagePager.getData() != null) {
                mImagePager.getData().clear();
            }
        }

        if (vSaveDialog != null) {
            if (vSaveDialog.isShowing()) {
                vSaveDialog.dismiss();
            }
            vSaveDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag is flipped after each change, so taps alternate between hiding and showing the bar.
     */
    public void changeTitleAndBottomBarState() {
        if (mIsTitleBarShowing) {
            setTitleBarHide();
            mIsTitleBarShowing = false;
        } else {
            setTitleBarShow();
            mIsTitleBarShowing = true;
        }
    }

    private void setTitleBarShow() {
        // Visibility is set before the animation starts, so the slide runs on a bar that is
        // already visible or already gone.
        mNavBar.setVisibility(View.VISIBLE);
        mNavBar.clearAnimation();
        mNavBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_down_channel));
    }

    private void setTitleBarHide() {
        mNavBar.setVisibility(View.GONE);
        mNavBar.clearAnimation();
        mNavBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_up_channel));
    }

    /**
     * Example: index "3" with 5 images gives title "3 / 5" and pager item 2. The title uses the
     * fields, which initData4Platform has just synchronised with the arguments.
     */
    private void updateUIData(List<PictureEntity> imageList, int currentPage, int totalPage) {
        if (EmptyUtil.isEmpty(imageList)) {
            showErrorLayout(3);
        } else {
            if (totalPage == 0) {
                mNavBar.setTitleText("");
            }
            mNavBar.setTitleText(mCurrentPage + " / " + mTotalPage);
            // For the first page, the title and error state are set here directly rather than left
            // to the page-change listener.
            if (currentPage == 0 || currentPage - 1 == 0) {
                bitmapChanged(0);
                pageChanged(0);
            }
            setAdapter(imageList);
            setCurrentPage(currentPage - 1);
        }
    }

    /**
     * The error layout is hidden only when the position lies within mImgList. It is never shown
     * from here.
     */
    private void bitmapChanged(int position) {
        if (mImgList.size() > position) {
            hideErrorLayout();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The save dialog, if any, refreshes its window attributes so it fits the new
        // configuration.
        if (vSaveDialog != null) {
            vSaveDialog.invalidateCustomWindowAttributes();
        }
    }

    private void pageChanged(int position) {
        //当前分页
        mCurrentPage = position + 1;
        // The title is only rewritten when the position lies within the current image list.
        if (mImgList.size() > position) {
            mNavBar.setTitleText(mCurrentPage + " / " + mTotalPage);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The left icon always closes the preview. The second right icon exists only in the
            // source-30025 bar mode.
            case R.id.article_nav_left:
                finish();
                break;
            case R.id.article_nav_right2:
                deletePicture();
                break;
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    private void showErrorLayout(int errorType) {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(errorType);
    }

    private void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
    }

    private void setCurrentPage(int i) {
        // Calls with a negative index, or with the pager judged empty by EmptyUtil, leave the
        // current page as it is.
        if (EmptyUtil.isNotEmpty(mImagePager) && i >= 0 && i <= mImagePager.getAdapter().getCount()) {
            mImagePager.setCurrentItem(i);
        }
    }

    private void deletePicture(){
        if(!EmptyUtil.isEmpty(mImagePager)&&!EmptyUtil.isEmpty(mImgList)) {
            // The pager's 0-based current item picks the entry removed from both lists, so they
            // stay aligned.
            int currentItem = mImagePager.getCurrentItem();
            mImgList.remove(currentItem);
            mImageEntitys.remove(currentItem);
            // The pager is rebound only while images remain. With 4 images, deleting item 1 leaves
            // 3, keeps item 1 selected and gives title "2 / 3".
            if (EmptyUtil.isNotEmpty(mImageEntitys)) {
                setAdapter(mImageEntitys);
                setCurrentPage(currentItem);
                mCurrentPage = mImagePager.getCurrentItem() + 1;
                mTotalPage = mImgList.size();
                // mTotalPage has a floor of 1 so the title never reads "/ 0", and "1 / n" is shown
                // when the computed page is 0.
                if (mTotalPage == 0) mTotalPage = 1;
                if (mCurrentPage == 0) mNavBar.setTitleText("1 / " + mTotalPage);
                else mNavBar.setTitleText(mCurrentPage + " / " + mTotalPage);
            }
            // Every delete replaces the activity result with the remaining list under
            // "publishArtRequesCode", so the caller receives the final state however the screen
            // closes.
            Intent intent = new Intent();
            intent.putExtra("publishArtRequesCode", (Serializable) mImgList);
            setResult(PUBLISH_ARTICLE_REQUEST_CODE, intent);
            // Deleting the last image finishes the screen, and the caller gets the now-empty list.
            if(mImgList.size()==0)
            {
                finish();
            }
        }
    }

    public void setAdapter(List imageList) {
        // Rebinding passes true to setData, and deletePicture calls setCurrentPage again after
        // this to restore the selection.
        mImagePager.setData(imageList, true);
    }

    //=========================PV页面统计统计=============================
    private void createPVParams(int etype, int entityId, String seriesIds)
    {
        // Any running page view is ended before the new one begins, so two never overlap. The
        // params are stored in mBaseParams and tagged with this label.
        endPv();
        UChuangUmsParam params = new UChuangUmsParam();
        params.put("userid", ("" + UmsAnalytics.getUserId()), 1);
        params.put("sourceid", ("" + etype), 2);
        params.put("objectid", ("" + entityId), 3);
        params.put("seriesid", seriesIds, 4);
        mBaseParams = params;
        setPvLabel("chejiahao_read_pic_mode");
        beginPv(mBaseParams);
    }

    private void createAdvertPVParams(int newsId, int soucreId){
        // Same sequence as createPVParams, with user, object and source ids at positions 1 to 3
        // and the advert label.
        endPv();
        UmsParams params = new UChuangUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId(), 1);
        params.put("objectid", "" + newsId, 2);
        params.put("sourceid", "" + soucreId, 3);
        mBaseParams = params;
        setPvLabel("chejiahao_read_adpic");
        beginPv(mBaseParams);
    }

    private void createMoreVideoPVParams(int newsId, int soucreId){

        // Same sequence with the more-video label, and the object and source ids at positions 2
        // and 3.
        endPv();
        UmsParams params = new UChuangUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId(), 1);
        params.put("objectid", "" + newsId, 2);
        params.put("sourceid", "" + soucreId, 3);
        mBaseParams = params;
        setPvLabel("chejiahao_more_video_page");
        beginPv(mBaseParams);
    }


    public static void invoke(Context mContext,
                              ArrayList<ImageEntity> imageList,
                              String title,
                              String platImgIndex,
                              int objectId,
                              String seriesIds,
                              int shareType,
                              int from,
                              int isVisible,
                              long userId) {
        // Passes requestCode -1, which makes the chain use startActivity with no result.
        invoke(mContext, imageList, title, platImgIndex, objectId, seriesIds, shareType, from, isVisible, -1, userId);
    }

    public static void invoke(Context mContext,
                              ArrayList<ImageEntity> imageList,
                              String title,
                              String platImgIndex,
                              int objectId,
                              String seriesIds,
                              int shareType,
                              int from,
                              int isVisible,
                              int requestCode,
                              long userId) {
        // Defaults isNeedShowAdvert to true.
        invoke(mContext, imageList, title, platImgIndex, objectId, seriesIds, shareType, from, isVisible, requestCode, userId, true);
    }

    public static void invoke(Context mContext,
                              ArrayList<ImageEntity> imageList,
                              String title,
                              String platImgIndex,
                              int objectId,
                              String seriesIds,
                              int shareType,
                              int from,
                              int isVisible,
                              int requestCode,
                              long userId,
                              boolean isNeedShowAdvert
    )
    {
        // A null context starts nothing. onCreate shown here reads only the list, index and
        // "youChuangFrom" extras.
        if (mContext != null) {
            Intent intent = new Intent(mContext, PublishPicPreviewActivity.class);
            intent.putExtra("platImgList", imageList);
            intent.putExtra("platImgIndex", platImgIndex);
            intent.putExtra("title", title);
            intent.putExtra("objectId",objectId);
            intent.putExtra("seriesId", seriesIds);
            intent.putExtra("youChuangShareType",shareType);
            intent.putExtra("youChuangFrom",from);
            intent.putExtra("isVisible",isVisible);
            intent.putExtra("userId",userId);
            intent.putExtra("isNeedShowAdvert",isNeedShowAdvert);
            // Any other request code casts the context to Activity, which throws
            // ClassCastException for a non-Activity context.
            if (-1 == requestCode) {
                mContext.startActivity(intent);
            } else {
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            }
        }
    }
}

/*
 * Shows a full-screen dialog holding an expandable floating publish menu, plus an optional
 * promotional image beside it. The constructor inflates the layout and wires the listeners; a
 * caller then fills the menu with one of setMenuData, setFansCircleData or setFansGroupData,
 * registers an OnPublishMenuIconClickListener and calls showPublishMenu. Item taps are passed on
 * as PublishMenuType flags. Tapping the background, collapsing the menu and dismissing the dialog
 * all report onMenuCollapse to that listener. Analytics events fire only after setMenuData, which
 * is the one method that sets mFromSource to 1.
 */
package com.calbedor.plugin.uchuang.view.floatingmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.alert.AHNightModeDialog;
import com.calbedor.commonlib.view.floatingmenu.AHFloatingButton;
import com.calbedor.commonlib.view.floatingmenu.AHFloatingMenu;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.LiveUserEntity;
import com.calbedor.plugin.uchuang.bean.VideoUserData;
import com.calbedor.plugin.uchuang.constant.PublishMenuType;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

/**
 * 自定义发视频/直播/文章Dialog
 */

public class PublishMenuDialog extends AHNightModeDialog {
    /**
     * Held from the constructor and used for inflation, resources and dip conversions.
     */
    private Context mContext;
    private AHFloatingMenu vFabuMenu;
    protected PublishMenuDialog.OnPublishMenuIconClickListener mPublishMenuIconClickListener;
    private AHPictureView vActivityIcon;
    /**
     * True only when setActivityIcon received a non-empty URL; it decides whether the image
     * appears after the menu expands.
     */
    private boolean isShowActivityIcon;
    private String mActivityUrl;
    /**
     * The -1 values mean no size has been given; setLeftOperatorImg resizes the image only when
     * both sizes are above zero.
     */
    private int mIconWidth = -1;
    private int mIconHeight = -1;
    /**
     * Stays -1 unless setMenuData runs, which sets it to 1; only the value 1 turns on the
     * PVPlatformUtil calls in the menu listener.
     */
    private int mFromSource = -1;


    /**
     * init runs inside the constructor, so all views exist before onCreate and before show. The
     * data setters can therefore be called right after construction.
     */
    public PublishMenuDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    public PublishMenuDialog(@NonNull Context context) {
        this(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with a null parent, so the root view's own layout params are not applied from XML.
     * The dialog window is sized later in showPublishMenu.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_publish_menu, null);
        setContentView(view);
        // The root covers the whole dialog, so a tap outside the menu collapses it and notifies
        // the listener. It does not dismiss the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vFabuMenu.collapse();
                if (mPublishMenuIconClickListener != null) {
                    mPublishMenuIconClickListener.onMenuCollapse();
                }
            }
        });
        vFabuMenu = (AHFloatingMenu) findViewById(R.id.publish_menu_btn);
        vFabuMenu.showItemShadow(false);
        vActivityIcon = (AHPictureView) findViewById(R.id.publish_activity_label);
        vFabuMenu.setAddButtonColorNormal(mContext.getResources().getColor(R.color.new_color14));
        vFabuMenu.setAddButtonColorPressed(mContext.getResources().getColor(R.color.new_color15));
        vFabuMenu.setLabelsStyle(R.style.menu_labels_style);
        // The values 2 and 0 are passed to AHFloatingMenu as they stand; their meaning is defined
        // by that class.
        vFabuMenu.setAddButtonSize(2);
        vFabuMenu.setLabelsPosition(0);
        vFabuMenu.setAddButtonPlusIconColor(mContext.getResources().getColor(R.color.new_c_b7));
        vFabuMenu.setOnFloatingActionsMenuUpdateListener(new AHFloatingMenu.OnFloatingMenuListener() {
            @Override
            public void onMenuExpanded() {
                if (vActivityIcon != null && isShowActivityIcon) {
                    // The image appears 250 ms after the expand callback, but on collapse it is
                    // hidden at once.
                    vActivityIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vActivityIcon.setVisibility(View.VISIBLE);
                        }
                    }, 250);
                }
                if (mFromSource == 1) {
                    PVPlatformUtil.generateAuthorPlusClick(1);
                }
            }

            @Override
            public void onMenuCollapsed() {
                // Uses INVISIBLE rather than GONE, so the image keeps its space in the layout
                // while hidden.
                vActivityIcon.setVisibility(View.INVISIBLE);
                if (mPublishMenuIconClickListener != null) {
                    mPublishMenuIconClickListener.onMenuCollapse();
                }
                if (mFromSource == 1) {
                    PVPlatformUtil.generateBackClick(20, 2);
                }
            }

            @Override
            public void onItemClick(int flag) {
                // flag is the value set through setFlag on the tapped button, one of the
                // PublishMenuType values.
                if (mPublishMenuIconClickListener != null) {
                    mPublishMenuIconClickListener.onPublishClick(flag);
                }
            }
        });
        // Dialog holds a single dismiss listener, so a caller's own setOnDismissListener call
        // would replace this one. The collapse on dismiss would then stop happening.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                vFabuMenu.collapse();
                if (mPublishMenuIconClickListener != null) {
                    mPublishMenuIconClickListener.onMenuCollapse();
                }
            }
        });
    }

    /**
     * Makes the window fill the screen and anchors it at the bottom right. The x and y arguments
     * do not affect these attributes.
     */
    private void invalidateCustomWindowAttributes(int x, int y) {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributeParams = window.getAttributes();
        attributeParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributeParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        window.setAttributes(attributeParams);
    }

    /**
     * Window attributes are set before show(). The expand runs 100 ms later as a posted task
     * rather than synchronously, so the menu opens in a window that is already showing.
     */
    public void showPublishMenu(int x, int y) {
        invalidateCustomWindowAttributes(x, y);
        this.show();
        if (vFabuMenu != null) {
            vFabuMenu.postDelayed(new Runnable() {

                @Override
                public void run() {
                    vFabuMenu.expand();
                }
            }, 100);
        }
    }

    public void finishPublishMenu() {
        this.dismiss();
    }

    /**
     * Each call appends buttons and nothing here removes earlier ones. Button order is video,
     * live, small video, then article, which is always added. For example, a null entity or null
     * result yields only the article button. A result with only isIsvisible() true yields live and
     * article.
     */
    public void setMenuData(LiveUserEntity liveUserEntity) {
        mFromSource = 1;
        if (vFabuMenu != null) {
            // Copies the current params, keeping their width and height, then pins the menu 10 dp
            // from the right and 70 dp from the bottom of its parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vFabuMenu.getLayoutParams());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, ScreenUtils.dip2px(mContext, 10.0F), ScreenUtils.dip2px(mContext, 70.0F));
            vFabuMenu.setLayoutParams(layoutParams);
        }
        if (liveUserEntity != null && liveUserEntity.getResult() != null) {
            // The video entry is the only source of the activity image. If it is missing or not
            // visible (isvisible() other than 1), isShowActivityIcon stays false and no image
            // shows.
            if (EmptyUtil.isNotEmpty(liveUserEntity.getResult().getVideo()) && liveUserEntity.getResult().getVideo().isvisible() == 1) {
                AHFloatingButton ahVideo = new AHFloatingButton(mContext);
                ahVideo.setTitle("视频");
                ahVideo.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_video_normal), mContext.getResources().getDrawable(R.drawable.publish_video_press));
                ahVideo.setFlag(PublishMenuType.VIDEO.value());
                vFabuMenu.addSingleButton(ahVideo);
                VideoUserData videoUserData = liveUserEntity.getResult().getVideo();
                setActivityIcon(videoUserData.getPicurl(), videoUserData.getPicwidth(), videoUserData.getPicheight());
            }
            if (liveUserEntity.getResult().isIsvisible()) {
                AHFloatingButton ahLive = new AHFloatingButton(mContext);
                ahLive.setTitle("直播");
                ahLive.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_live_normal), mContext.getResources().getDrawable(R.drawable.publish_live_press));
                ahLive.setFlag(PublishMenuType.LIVE.value());
                vFabuMenu.addSingleButton(ahLive);
            }
            if (EmptyUtil.isNotEmpty(liveUserEntity.getResult().getSmallvideo()) && liveUserEntity.getResult().getSmallvideo().isvisible() == 1) {
                AHFloatingButton ahSmallVideo = new AHFloatingButton(mContext);
                ahSmallVideo.setTitle("小视频");
                ahSmallVideo.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_small_video_normal), mContext.getResources().getDrawable(R.drawable.publish_small_video_press));
                ahSmallVideo.setFlag(PublishMenuType.SMALL_VIDEO.value());
                vFabuMenu.addSingleButton(ahSmallVideo);
            }
        }
        AHFloatingButton ahArticle = new AHFloatingButton(mContext);
        ahArticle.setTitle("文章");
        ahArticle.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_article_normal), mContext.getResources().getDrawable(R.drawable.publish_article_press));
        ahArticle.setFlag(PublishMenuType.ARTICLE.value());
        vFabuMenu.addSingleButton(ahArticle);
        // Called after all buttons are added so the menu rebuilds with the final set.
        vFabuMenu.resetView();
        // Must follow setActivityIcon, because it reads the URL and sizes that call stored.
        setLeftOperatorImg();
    }

    /**
     * Only records values; nothing is drawn until setLeftOperatorImg runs.
     */
    private void setActivityIcon(String picUrl, int width, int height) {
        isShowActivityIcon = TextUtils.isEmpty(picUrl) ? false : true;
        mActivityUrl = picUrl;
        mIconWidth = width;
        mIconHeight = height;
    }

    private void setLeftOperatorImg() {

        // Width and height are converted with ScreenUtils.dpToPxInt only when both are positive.
        // With width 0 the layout size is kept, but the URL below still loads.
        if (vActivityIcon != null && isShowActivityIcon && mIconWidth > 0 && mIconHeight > 0) {
            ViewGroup.LayoutParams layoutParams = vActivityIcon.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPxInt(mContext,mIconWidth);
            layoutParams.height = ScreenUtils.dpToPxInt(mContext,mIconHeight);
            vActivityIcon.setLayoutParams(layoutParams);
        }
        // The URL is checked separately from the size, so an image can load at its layout's
        // default size.
        if (!TextUtils.isEmpty(mActivityUrl) && vActivityIcon != null) {
            vActivityIcon.setPictureGifUrl(mActivityUrl, true);
        }
    }

    //粉丝圈
    public void setFansCircleData() {
        // Same placement as setMenuData but 20 dp right and 45 dp bottom. mFromSource is untouched
        // here, so no analytics events fire.
        if (vFabuMenu != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vFabuMenu.getLayoutParams());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, ScreenUtils.dip2px(mContext, 20.0F), ScreenUtils.dip2px(mContext, 45.0F));
            vFabuMenu.setLayoutParams(layoutParams);
        }
        // Adds small video, picture and question in that order. There is no article button and no
        // activity image.
        AHFloatingButton ahSmallVideo = new AHFloatingButton(mContext);
        ahSmallVideo.setTitle("小视频");
        ahSmallVideo.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_small_video_normal), mContext.getResources().getDrawable(R.drawable.publish_small_video_press));
        ahSmallVideo.setFlag(PublishMenuType.SMALL_VIDEO.value());
        vFabuMenu.addSingleButton(ahSmallVideo);
        AHFloatingButton ahPicture = new AHFloatingButton(mContext);
        ahPicture.setTitle("图文");
        ahPicture.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_picture_normal), mContext.getResources().getDrawable(R.drawable.publish_picture_press));
        ahPicture.setFlag(PublishMenuType.PICTURE.value());
        vFabuMenu.addSingleButton(ahPicture);
        AHFloatingButton ahQuestion = new AHFloatingButton(mContext);
        ahQuestion.setTitle("提问");
        ahQuestion.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_question_normal), mContext.getResources().getDrawable(R.drawable.publish_question_press));
        ahQuestion.setFlag(PublishMenuType.QUESTION.value());
        vFabuMenu.addSingleButton(ahQuestion);
        vFabuMenu.resetView();
    }

    //粉丝团
    public void setFansGroupData() {
        // Uses a 55 dp bottom margin and adds only the picture and question buttons.
        if (vFabuMenu != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vFabuMenu.getLayoutParams());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, ScreenUtils.dip2px(mContext, 20.0F), ScreenUtils.dip2px(mContext, 55.0F));
            vFabuMenu.setLayoutParams(layoutParams);
        }
        AHFloatingButton ahPicture = new AHFloatingButton(mContext);
        ahPicture.setTitle("图文");
        ahPicture.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_picture_normal), mContext.getResources().getDrawable(R.drawable.publish_picture_press));
        ahPicture.setFlag(PublishMenuType.PICTURE.value());
        vFabuMenu.addSingleButton(ahPicture);
        AHFloatingButton ahQuestion = new AHFloatingButton(mContext);
        ahQuestion.setTitle("提问");
        ahQuestion.setImageSelector(mContext.getResources().getDrawable(R.drawable.publish_question_normal), mContext.getResources().getDrawable(R.drawable.publish_question_press));
        ahQuestion.setFlag(PublishMenuType.QUESTION.value());
        vFabuMenu.addSingleButton(ahQuestion);
        vFabuMenu.resetView();
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns the
     * callbacks off.
     */
    public void setOnPublishMenuIconClickListener(PublishMenuDialog.OnPublishMenuIconClickListener onPublishMenuIconClickListener) {
        this.mPublishMenuIconClickListener = onPublishMenuIconClickListener;
    }

    /**
     * onMenuCollapse is reached from three places: a background tap, the menu's collapse callback
     * and dismissal. One close can therefore produce more than one call.
     */
    public interface OnPublishMenuIconClickListener {
        void onPublishClick(int flag);

        void onMenuCollapse();
    }
}

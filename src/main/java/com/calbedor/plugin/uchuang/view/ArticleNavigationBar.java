/*
 * Styles a navigation bar into one of eleven presets chosen by init(type), setting left and right
 * icons, title colour and background, and for some presets inflating a custom middle or left view.
 * The child views of these inflated layouts are kept in fields and handed out through getters,
 * which return null until the matching preset has run. After any preset, init gives the standard
 * icon and text views fixed ids. setLeftViewData and setLeftHeadView act only once
 * TYPE_LEFT_BACK_H5_STYLE has created the left views, and they share vLeftVIcon, which a
 * successful avatar load sets to decide whether the badge can show. getLeftIconDrawable separately
 * maps the BACKBUTTON_TYPE values to drawables.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.HeadEntity;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;

/**
 *    items: TYPE_BACK = 1;
 TYPE_CLOSE = 2;
 TYPE_BACK_SEARCH = 3;
 TYPE_CLOSE_MORE = 4;//close，more
 TYPE_BACK_H5_STYLE = 5;//back文章圆名称，无more
 TYPE_BACK_MORE = 6;//back，more
 TYPE_WHITE_CLOSE = 257;
 TYPE_WHITE_CLOSE_MORE = 258;
 TYPE_WHITE_CLOSE_TRANSPARENT_BG = 259;//close透明背景
 TYPE_WHITE_BACK_TRANSPARENT_BG = 260;//back透明背景
 TYPE_LEFT_BACK_H5_STYLE = 32;//左侧头像名称样式的back
 * */
public class ArticleNavigationBar extends AHCommonNavigationBar {
    /**
     * Preset values accepted by init; a value outside this set skips all styling, but init still
     * assigns the view ids.
     */
    public static final int TYPE_BACK = 1;
    public static final int TYPE_CLOSE = 2;
    public static final int TYPE_BACK_SEARCH = 3;
    public static final int TYPE_CLOSE_MORE = 4;//close，more
    public static final int TYPE_BACK_H5_STYLE = 5;//back文章圆名称，无more
    public static final int TYPE_BACK_MORE = 6;//back，more
    public static final int TYPE_LEFT_BACK_H5_STYLE = 32;//左侧头像名称样式的back
    public static final int TYPE_WHITE_CLOSE = 257;
    public static final int TYPE_WHITE_CLOSE_MORE = 258;
    public static final int TYPE_WHITE_CLOSE_TRANSPARENT_BG = 259;//close透明背景
    public static final int TYPE_WHITE_BACK_TRANSPARENT_BG = 260;//back透明背景

    /**
     * Values accepted by getLeftIconDrawable; any other value yields null.
     */
    public static final int BACKBUTTON_TYPE_NEW_BACK = 8;//默认的back
    public static final int BACKBUTTON_TYPE_NEW_ARROW_WHITE = 9;//白色的back
    public static final int BACKBUTTON_TYPE_NEW_CROSS_WHITE = 10;//白色的close
    public static final int BACKBUTTON_TYPE_NEW_CROSS = 11;//默认的close


    private View vSearchBackView, vSearchView, vLeftView;
    private Context mContext;
    private NewAHCircularImageView vMiddleCircleImg, vLeftCirlceImg, vLeftVSystem,vMiddleVSystem;
    private TextView vMiddleTitle, vLeftTitle;
    private ImageView vLeftBackIcon;
    /**
     * Drawable resource of the left badge, with -1 meaning no badge; it changes only in the
     * avatar-load success callback.
     */
    private int vLeftVIcon = -1;

    private HeadEntity mHeadEntity;


    public ArticleNavigationBar(Context context) {
        super(context);
        this.mContext = context;
    }

    public ArticleNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ArticleNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Call after construction so the getters for the icon and text views return views; each case
     * sets everything its preset needs, and none undoes what an earlier init call set.
     */
    public void init(int type) {
        switch (type) {
            case TYPE_BACK:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_back));
                // CENTER draws the icon centred at its own size instead of scaling it to the view
                // bounds.
                this.getLeftIconView().setScaleType(ScaleType.CENTER);
                this.setBackgroundColor(getResources().getColor(R.color.color09));
                break;
            case TYPE_CLOSE:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close));
                this.getLeftIconView().setScaleType(ScaleType.CENTER);
                this.setBackgroundColor(getResources().getColor(R.color.color09));
                break;
            case TYPE_BACK_SEARCH:
                // The search layout replaces the middle view and the left view is hidden;
                // getSearchBackView and getSearchView are non-null only after this preset.
                View searchView = View.inflate(mContext, R.layout.nav_middle_search_layout, null);
                vSearchBackView = searchView.findViewById(R.id.nav_middle_search_back);
                vSearchView = searchView.findViewById(R.id.nav_middle_search_ll);
                this.setMiddleNavigationView(searchView);
                if (this.getLeftNavigationView() != null) {
                    this.getLeftNavigationView().setVisibility(View.GONE);
                }
                this.setBackgroundColor(getResources().getColor(R.color.color09));
                break;
            case TYPE_CLOSE_MORE:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close));
                this.setRightIcon2(getResources().getDrawable(R.drawable.articleplatform_icon_more));
                this.setRightItemMargin(50);
                this.setBackgroundColor(getResources().getColor(R.color.color09));
                break;
            case TYPE_BACK_H5_STYLE:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_back));
                this.getLeftIconView().setScaleType(ScaleType.CENTER);
                // Fills vMiddleCircleImg, vMiddleTitle and vMiddleVSystem, which callers reach
                // through the getMiddle getters to show the avatar and nickname.
                View vHeaderView = View.inflate(mContext, R.layout.final_page_nav_middle_layout, null);
                vMiddleCircleImg = (NewAHCircularImageView) vHeaderView.findViewById(R.id.final_page_nav_user_img);
                vMiddleTitle = (TextView) vHeaderView.findViewById(R.id.final_page_nav_nickname_tv);
                vMiddleVSystem = (NewAHCircularImageView) vHeaderView.findViewById(R.id.final_page_nav_v_system);
                this.setMiddleNavigationView(vHeaderView);
                this.setRightItemMargin(50);
                this.setBackgroundColor(getResources().getColor(R.color.color09));
                break;
            case TYPE_BACK_MORE:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_back));
                this.setRightIcon2(getResources().getDrawable(R.drawable.articleplatform_icon_more));
                this.setRightItemMargin(50);
                this.setBackgroundColor(getResources().getColor(R.color.color09));
                break;
            case TYPE_WHITE_CLOSE:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_w));
                // Null clears the first right icon, so this preset shows only the close icon.
                this.setRightIcon1(null);
                this.setTitleTextColor(getResources().getColor(R.color.color09));
                this.setBackgroundColor(getResources().getColor(R.color.color16_alpha_80));
                break;
            case TYPE_WHITE_CLOSE_MORE:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_w));
                this.setRightIcon1(getResources().getDrawable(R.drawable.articleplatform_icon_more_w));
                this.setTitleTextColor(getResources().getColor(R.color.color09));
                this.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TYPE_WHITE_CLOSE_TRANSPARENT_BG:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_w));
                this.setRightIcon1(null);
                this.setTitleTextColor(getResources().getColor(R.color.color09));
                this.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TYPE_WHITE_BACK_TRANSPARENT_BG:
                this.setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_back_white));
                this.getLeftIconView().setScaleType(ScaleType.CENTER);
                this.setRightIcon1(null);
                this.setTitleTextColor(getResources().getColor(R.color.color09));
                this.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TYPE_LEFT_BACK_H5_STYLE:
                // The same layout as the middle header is placed on the left instead, and it also
                // looks up the back icon that getLeftBackIcon returns.
                vLeftView = View.inflate(mContext, R.layout.final_page_nav_middle_layout, null);
                //获取控件实例
                vLeftBackIcon = (ImageView) vLeftView.findViewById(R.id.final_page_nav_left_icon);
                vLeftCirlceImg = (NewAHCircularImageView) vLeftView.findViewById(R.id.final_page_nav_user_img);
                vLeftTitle = (TextView) vLeftView.findViewById(R.id.final_page_nav_nickname_tv);
                vLeftVSystem = (NewAHCircularImageView) vLeftView.findViewById(R.id.final_page_nav_v_system);
                // The avatar's layout params must be RelativeLayout params in this layout, or the
                // cast fails; the avatar is then forced to a 32 dp square.
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) vLeftCirlceImg.getLayoutParams();
                int size = ScreenUtils.dpToPxInt(mContext, 32);
                imgParams.width = size;
                imgParams.height = size;
                vLeftCirlceImg.setLayoutParams(imgParams);
                //将控件设置到navigationbar中
                this.setLeftNavigationView(vLeftView);
                this.setBackgroundColor(getResources().getColor(R.color.color09));
                break;
        }
        // Runs for every type, including unknown ones, so ids such as article_nav_left can be used
        // to find these views whichever preset was chosen.
        this.getLeftIconView().setId(R.id.article_nav_left);
        this.getLeftIconView2().setId(R.id.article_nav_left2);
        this.getRightIconView1().setId(R.id.article_nav_right1);
        this.getRightIconView2().setId(R.id.article_nav_right2);
        this.getRightTextView().setId(R.id.article_nav_right_text1);

    }

    public View getSearchBackView() {
        return vSearchBackView;
    }

    public View getSearchView() {
        return vSearchView;
    }

    public NewAHCircularImageView getMiddleCircleImgView() {
        return vMiddleCircleImg;
    }

    public TextView getMiddleTitleView() {
        return vMiddleTitle;
    }

    public NewAHCircularImageView getLeftCircleImgView() {
        return vLeftCirlceImg;
    }

    public TextView getLeftTitleView() {
        return vLeftTitle;
    }

    public ImageView getLeftBackIcon() {
        return vLeftBackIcon;
    }

    public NewAHCircularImageView getVLeftSystem() {
        return vLeftVSystem;
    }

    /**
     * 设置标题为粗体
     */
    public void setTitleBold() {
        if (getTitleTextView() != null) {
            getTitleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Only looks up the drawable and does not apply it, e.g. BACKBUTTON_TYPE_NEW_CROSS_WHITE (10)
     * gives nav_icon_close_w.
     */
    public Drawable getLeftIconDrawable(int backbuttontype) {
        Drawable drawable = null;
        switch (backbuttontype) {
            case BACKBUTTON_TYPE_NEW_BACK:
                drawable = getResources().getDrawable(R.drawable.nav_icon_back);
                break;
            case BACKBUTTON_TYPE_NEW_CROSS:
                drawable = getResources().getDrawable(R.drawable.nav_icon_close);
                break;
            case BACKBUTTON_TYPE_NEW_ARROW_WHITE:
                drawable = getResources().getDrawable(R.drawable.nav_icon_back_white);
                break;
            case BACKBUTTON_TYPE_NEW_CROSS_WHITE:
                drawable = getResources().getDrawable(R.drawable.nav_icon_close_w);
                break;
        }
        return drawable;
    }

    /**
     * Does nothing unless the left preset created the avatar and title; once they exist,
     * headEntity must be non-null because its getters are called directly.
     */
    public void setLeftViewData(final HeadEntity headEntity) {
        if (vLeftCirlceImg != null && vLeftTitle != null) {
            mHeadEntity = headEntity;
            String title = headEntity.getTitle();
            String userFaceUrl = headEntity.getPic();
            vLeftTitle.setText(title);
            if (!TextUtils.isEmpty(userFaceUrl)) {
                // The default avatar acts as a placeholder while the URL loads; with an empty URL
                // it stays as the final image and the badge is left untouched.
                vLeftCirlceImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
                vLeftCirlceImg.setBitmapLoadListener(new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The badge is resolved only after a successful avatar load, so a failed
                        // load keeps the previous vLeftVIcon value.
                        vLeftVIcon = VSystemTypeEnum.getVSystem(headEntity.getVtype());
                        if (vLeftVIcon != -1) {
                            vLeftVSystem.setImageDrawable(mContext.getResources().getDrawable(vLeftVIcon));
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable t) {
                    }
                });
                vLeftCirlceImg.setImageUrl(userFaceUrl);
            } else {
                vLeftCirlceImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
            }
        }
    }

    /**
     * Title and avatar take the given visibility, but the badge is forced GONE while vLeftVIcon is
     * -1, e.g. VISIBLE before the avatar has loaded keeps the badge hidden.
     */
    public void setLeftHeadView(int visibility) {
        if (vLeftTitle != null && vLeftCirlceImg != null) {
            vLeftTitle.setVisibility(visibility);
            vLeftCirlceImg.setVisibility(visibility);
            if (vLeftVIcon == -1) {
                vLeftVSystem.setVisibility(View.GONE);
            } else {
                vLeftVSystem.setVisibility(visibility);
            }
        }
    }

    /**
     * Null unless TYPE_LEFT_BACK_H5_STYLE was passed to init.
     */
    public View getLeftHeadView(){
        return vLeftView;
    }

}

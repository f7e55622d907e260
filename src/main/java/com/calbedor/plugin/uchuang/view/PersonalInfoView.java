/*
 * Shows an author's profile card: name, quoted description, four counters, avatar, verification
 * badge and description, blurred background, up to four honor pictures and a fan circle entry. The
 * constructors inflate the layout and look up every child once. setAuthorInfo then fills the
 * children from a NewsPlatformDataResult and keeps the user record for later clicks. It also
 * registers one-shot layout and pre-draw callbacks that fix the card height and load the
 * background. setAuthorAttentionClickListener should be called before setAuthorInfo, and setUserId
 * before the honor row can be clicked, because both stored values are read there without being set
 * anywhere else.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.AuthorBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ActivityInfoEntity;
import com.calbedor.plugin.uchuang.bean.FeedResultEntity;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.UserInfoEntity;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;
import com.calbedor.plugin.uchuang.bean.rice.RiceCircleGroupInfoEntity;
import com.calbedor.plugin.uchuang.inteface.AuthorAttentionClickListener;
import com.calbedor.plugin.uchuang.inteface.AuthorInfoModel;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.picture.AHPictureUtil;

import java.util.List;

/**
 * Implements AuthorInfoModel so callers can drive the card through that interface. It also acts as
 * the click handler for the honor row, which is the only view this class registers with itself.
 */
public class PersonalInfoView extends RelativeLayout implements AuthorInfoModel, View.OnClickListener {

    private Context mContext;
    private AuthorAttentionClickListener mAuthorAttentionClickListener;

    private LinearLayout mAuthorShadowLL;//阴影LinearLayout
    private LinearLayout mAuthorInfoLL;//作者信息LinearLayout

    private TextView mAuthorNameTV;//作者名
    private TextView mAuthorDescTV;//作者简介
    private TextView mAuthorReadCount;//阅读量
    private TextView mAuthorReplyCount;//评论数
    private TextView mAuthorFansCount;//粉丝数
    private TextView mAuthorCompositonCount;//原创文章发表数
    private TextView mTvAuthorFansCircle;//粉丝圈入口
    private View mFansCircleDot;//粉丝圈红点

    private TextView mAuthorHonorCount;//作者荣誉数量
    private TextView mAuthorHonorTV;//作者荣誉
    private ImageView mAuthorHonorArrow;//作者荣誉箭头

    private AHPictureView mHeadeBlurIV;//背景模糊图
    private AHPictureView mAuthorHeadIV;//作者头像

    private AHPictureView mAuthorHonorImg1;//作者荣誉图
    private AHPictureView mAuthorHonorImg2;//作者荣誉图
    private AHPictureView mAuthorHonorImg3;//作者荣誉图
    private AHPictureView mAuthorHonorImg4;//作者荣誉图

    private ImageView mVSystem;
    private TextView mVdesc;
    private ImageView mVDesImg;
    private LinearLayout mVdescLayout;
    private RelativeLayout mAuthorHonorRL;//作者荣誉相关元素的父RelativeLayout
    private ImageView mLeftDoubleQuotationImg;//作者简介左引号
    /**
     * Set by setAuthorInfo and read again in onClick for the honor scheme; stays null until a
     * result carrying user info arrives.
     */
    private UserInfoEntity mUserInfoEntity;
    /**
     * Only used to build the honor-click log event; it is never derived from the user info.
     */
    private long mUserId;
    /**
     * Flips to true on the first global layout and never resets, so the card height is captured
     * once per instance.
     */
    private boolean isFirstGetHeigth = false;

    public PersonalInfoView(Context context) {
        this(context, null);
    }

    public PersonalInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so initView runs exactly once for every construction
     * path.
     */
    public PersonalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search the inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_personal_info, this);

        mAuthorInfoLL = (LinearLayout) view.findViewById(R.id.rl_author_info);
        mAuthorShadowLL = (LinearLayout) view.findViewById(R.id.author_shadow_ll);
        mHeadeBlurIV = (AHPictureView) view.findViewById(R.id.iv_head_blur);
        mAuthorHeadIV = (AHPictureView) view.findViewById(R.id.iv_author_head);
        mAuthorNameTV = (TextView) view.findViewById(R.id.tv_author_name);
        mAuthorDescTV = (TextView) view.findViewById(R.id.tv_author_desc);
        mAuthorReadCount = (TextView) view.findViewById(R.id.tv_author_read_count);
        mAuthorReplyCount = (TextView) view.findViewById(R.id.tv_author_reply_count);
        mAuthorFansCount = (TextView) view.findViewById(R.id.tv_author_fans_count);
        mAuthorCompositonCount = (TextView) view.findViewById(R.id.tv_author_composition_count);
        mLeftDoubleQuotationImg = (ImageView) view.findViewById(R.id.left_double_quotation_img);
        mVSystem = (ImageView) view.findViewById(R.id.iv_v_system);
        mVDesImg = (ImageView) view.findViewById(R.id.v_des_img);
        mVdesc = (TextView) view.findViewById(R.id.tv_v_desc);
        mVdescLayout = (LinearLayout) view.findViewById(R.id.ll_v_desc);

        mTvAuthorFansCircle = view.findViewById(R.id.tv_author_fans_circle);
        mFansCircleDot = view.findViewById(R.id.author_fans_circle_dot);

        //作者荣誉用于展示相关的元素
        mAuthorHonorRL = (RelativeLayout) view.findViewById(R.id.author_honor_rl);
        // Only the honor row is wired to this class's onClick; the fan circle entry gets its own
        // listener in setFansCircleData.
        mAuthorHonorRL.setOnClickListener(this);
        mAuthorHonorImg1 = (AHPictureView) view.findViewById(R.id.autohr_honor_img1);
        mAuthorHonorImg2 = (AHPictureView) view.findViewById(R.id.autohr_honor_img2);
        mAuthorHonorImg3 = (AHPictureView) view.findViewById(R.id.autohr_honor_img3);
        mAuthorHonorImg4 = (AHPictureView) view.findViewById(R.id.autohr_honor_img4);
        mAuthorHonorCount = (TextView) view.findViewById(R.id.author_honor_count_tv);
        mAuthorHonorTV = (TextView) view.findViewById(R.id.author_honor_tv);
        mAuthorHonorArrow = (ImageView) view.findViewById(R.id.author_honor_arrow);
    }

    @Override
    public void setAuthorInfo(NewsPlatformDataResult entity) {

        // This listener removes itself on its first layout pass. The isFirstGetHeigth flag limits
        // its body to the first pass for this instance, so the card height is taken once and then
        // fixed, even if setAuthorInfo is called again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!isFirstGetHeigth) {
                    isFirstGetHeigth = true;
                    // The size read here is whatever the first layout produced for the card's
                    // content; it is then written back as a fixed height.
                    int height1 = mAuthorInfoLL.getHeight();
                    int width = mAuthorInfoLL.getWidth();

                    LogUtil.d("AuthorInfoView", "authorInfoLLHeight:" + height1 + "  authorInfoLLWidth:" + width);
                    // Replacing the params pins the height to the measured value, sets a 102dp top
                    // margin and a negative 5dp bottom margin, and converts each dp amount with
                    // ScreenUtils.dip2px.
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height1);
                    params.setMargins(0, ScreenUtils.dip2px(mContext, 102), 0, -ScreenUtils.dip2px(mContext, 5));
                    mAuthorInfoLL.setLayoutParams(params);
                    // The shadow is applied once, after the height is fixed, so it is built for
                    // the final card size.
                    ShadowDrawable.setShadowDrawable(mAuthorInfoLL,
                            1,
                            getResources().getColor(R.color.color09),
                            ScreenUtils.dip2px(mContext, 10),
                            getResources().getColor(R.color.new_c_a25),
                            ScreenUtils.dip2px(mContext, 20),
                            0,
                            ScreenUtils.dip2px(mContext, 10));

                }
            }
        });

        // A null entity, a null result or null user info skips the whole update and leaves every
        // child as it was.
        if (entity != null) {
            FeedResultEntity feedResultEntity = entity.getResult();
            if (feedResultEntity != null) {
                // The fan circle entry is set from the result before the user info is checked, so
                // it updates even when the user info is null.
                setFansCircleData(feedResultEntity.getGroupDetail());
                mUserInfoEntity = feedResultEntity.getUserinfo();
                if (mUserInfoEntity != null) {
                    // Expects a non-null description. A trailing space is appended as a slot for
                    // the closing quote image. For "hello", desc becomes "hello " with length 6,
                    // and the span covers index 5 to 6, so the image replaces that space. The
                    // opening quote is a separate ImageView.
                    String desc = mUserInfoEntity.getDesc().trim() + " ";
                    // The emptiness check uses the trimmed text, so a description of only spaces
                    // counts as empty and hides both the text and the left quote.
                    if (!TextUtils.isEmpty(mUserInfoEntity.getDesc().trim())) {
                        Bitmap b = AHBitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_right_double_quotation);
                        ImageSpan imgSpan = new ImageSpan(mContext, b);
                        SpannableString spanString = new SpannableString(desc);
                        spanString.setSpan(imgSpan, desc.length() - 1, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // setText() replaces whatever text the view already holds with the new
                        // span.
                        mAuthorDescTV.setText(spanString);
                        mAuthorDescTV.setVisibility(View.VISIBLE);
                        mLeftDoubleQuotationImg.setVisibility(View.VISIBLE);
                    } else {
                        mAuthorDescTV.setText("");
                        mAuthorDescTV.setVisibility(View.GONE);
                        mLeftDoubleQuotationImg.setVisibility(View.GONE);
                    }
                    String userName = mUserInfoEntity.getName();
                    if (!TextUtils.isEmpty(userName)) {
                        mAuthorNameTV.setText(userName);
                        mAuthorNameTV.setVisibility(View.VISIBLE);
                        // Passes name, avatar URL and verification type to the listener only when
                        // a name exists. The listener must already be set, because it is
                        // dereferenced here without a check.
                        mAuthorAttentionClickListener.setAuthorName(userName, mUserInfoEntity.getUserpic(), mUserInfoEntity.getvType());
                    } else {
                        mAuthorNameTV.setText("");
                        mAuthorNameTV.setVisibility(View.GONE);
                    }
                    // Each counter shows the server string as given; a null or empty value is
                    // shown as "0". The condensed bold typeface is applied in both cases.
                    String readCount = mUserInfoEntity.getPv();
                    if (!TextUtils.isEmpty(readCount)) {
                        mAuthorReadCount.setText(readCount);
                    } else {
                        mAuthorReadCount.setText("0");
                    }
                    mAuthorReadCount.setTypeface(FontsUtil.getCondensedBoldFont());
                    String replyCount = mUserInfoEntity.getReplycount();
                    if (!TextUtils.isEmpty(replyCount)) {
                        mAuthorReplyCount.setText(replyCount);
                    } else {
                        mAuthorReplyCount.setText("0");
                    }
                    mAuthorReplyCount.setTypeface(FontsUtil.getCondensedBoldFont());
                    String fansCount = mUserInfoEntity.getFanscount();
                    if (!TextUtils.isEmpty(fansCount)) {
                        mAuthorFansCount.setText(fansCount);
                    } else {
                        mAuthorFansCount.setText("0");
                    }
                    mAuthorFansCount.setTypeface(FontsUtil.getCondensedBoldFont());
                    String compositionCount = mUserInfoEntity.getPublishcount();
                    if (!TextUtils.isEmpty(compositionCount)) {
                        mAuthorCompositonCount.setText(compositionCount);
                    } else {
                        mAuthorCompositonCount.setText("0");
                    }
                    mAuthorCompositonCount.setTypeface(FontsUtil.getCondensedBoldFont());
                    String userPic = mUserInfoEntity.getUserpic();
                    if (!TextUtils.isEmpty(userPic)) {
                        // With no avatar URL, nothing is loaded and the head view keeps whatever
                        // image it already had.
                        AHPictureUtil.getInstance().loadCircleImage(mContext, userPic, mAuthorHeadIV);
                    }
                    // getVSystem maps the verification type to a drawable id, with -1 meaning no
                    // badge. In that case the badge and its description row are both hidden.
                    int vIcon = VSystemTypeEnum.getVSystem(mUserInfoEntity.getvType());
                    if (-1 == vIcon) {
                        mVSystem.setVisibility(GONE);
                        mVdescLayout.setVisibility(GONE);
                    } else {
                        mVSystem.setVisibility(View.VISIBLE);
                        mVSystem.setImageDrawable(mContext.getResources().getDrawable(vIcon));
                        String vDescription = mUserInfoEntity.getVdescription();
                        // An empty description hides only the description row; the badge icon
                        // stays visible.
                        if (TextUtils.isEmpty(vDescription)) {
                            mVdescLayout.setVisibility(GONE);
                        } else {
                            // Background, text colour and small icon are picked by matching the
                            // type against the blue, green, red and yellow values. If none match,
                            // the row is still shown with whatever styling it had before.
                            if (VSystemTypeEnum.V_BLUE.value().equals(mUserInfoEntity.getvType())) {
                                mVdescLayout.setBackground(mContext.getResources().getDrawable
                                        (R.drawable.shape_round_blue_corner));
                                mVdesc.setTextColor(mContext.getResources().getColor(R.color.new_c_a10));
                                mVDesImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_icon_blue_small));
                            } else if (VSystemTypeEnum.V_GREEN.value().equals(mUserInfoEntity.getvType())) {
                                mVdescLayout.setBackground(mContext.getResources().getDrawable
                                        (R.drawable.shape_round_green_corner));
                                mVdesc.setTextColor(mContext.getResources().getColor(R.color.new_c_a12));
                                mVDesImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_icon_green_small));

                            } else if (VSystemTypeEnum.V_RED.value().equals(mUserInfoEntity.getvType())) {
                                mVdescLayout.setBackground(mContext.getResources().getDrawable
                                        (R.drawable.shape_round_red_corner));
                                mVdesc.setTextColor(mContext.getResources().getColor(R.color.new_c_a3));
                                mVDesImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_icon_red_small));

                            } else if (VSystemTypeEnum.V_YELLOW.value().equals(mUserInfoEntity.getvType())) {
                                mVdescLayout.setBackground(mContext.getResources().getDrawable
                                        (R.drawable.shape_round_yellow_corner));
                                mVdesc.setTextColor(mContext.getResources().getColor(R.color.new_c_a11));
                                mVDesImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_icon_yellow_small));
                            }
                            mVdescLayout.setVisibility(View.VISIBLE);
                            mVdesc.setText(vDescription);
                        }
                    }

                    // Declared final so the pre-draw callback below can capture it.
                    final String bgUrl = mUserInfoEntity.getBgimg();

                    // 初始化背景模糊图
                    final ViewTreeObserver vto = getViewTreeObserver();
                    // Deferring the background until just before drawing lets the picture view
                    // load after it has been laid out. Each setAuthorInfo call that reaches here
                    // adds a new listener.
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver current = getViewTreeObserver();
                            // The listener is removed before loading, so each registered listener
                            // does its work at most once. When the observer is no longer alive,
                            // nothing is removed or loaded on that pass.
                            if (current.isAlive()) {
                                current.removeOnPreDrawListener(this);
                                if (!TextUtils.isEmpty(bgUrl)) {
                                    mHeadeBlurIV.setPictureGifUrl(bgUrl, true);
                                } else {
                                    // With no background URL, a plain colour from R.color.color16
                                    // fills the header area instead.
                                    mHeadeBlurIV.setBackgroundColor(mContext.getResources().getColor(R.color.color16));
                                }

                            }

                            // Returning true lets the current draw pass go ahead.
                            return true;
                        }
                    });

                    List<String> honorPics = mUserInfoEntity.getHonorPics();
                    // A null or empty list hides the whole honor row. Sizes 1 to 4 fill that many
                    // slots in order and hide the remaining ones. A list longer than four fills
                    // all four slots with its first four pictures.
                    if (null != honorPics && honorPics.size() > 0) {
                        mAuthorHonorRL.setVisibility(View.VISIBLE);
                        // Every visible slot shares one options object: centre crop, a 4dp corner
                        // radius and a colour shown when loading fails.
                        AHDisplayOptions options = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.CENTER_CROP);
                        options.setFailureImage(R.color.new_c_a26);
                        AHRoundingParams roundP = AHRoundingParams.fromCornersRadius(ScreenUtils.dip2px(mContext, 4));
                        options.setRoundingParams(roundP);

                        // Slots 2 to 4 are made visible first, so a longer list arriving after a
                        // shorter one brings back slots that were hidden earlier.
                        mAuthorHonorImg2.setVisibility(View.VISIBLE);
                        mAuthorHonorImg3.setVisibility(View.VISIBLE);
                        mAuthorHonorImg4.setVisibility(View.VISIBLE);
                        if (honorPics.size() == 1) {
                            // Slot 1 is never hidden. Slots 2 to 4 are shown above and hidden
                            // here when they have no picture.
                            mAuthorHonorImg1.setDisplayOptions(options);
                            mAuthorHonorImg1.setPictureGifUrl(honorPics.get(0), true);
                            mAuthorHonorImg2.setVisibility(View.GONE);
                            mAuthorHonorImg3.setVisibility(View.GONE);
                            mAuthorHonorImg4.setVisibility(View.GONE);
                        } else if (honorPics.size() == 2) {
                            mAuthorHonorImg1.setDisplayOptions(options);
                            mAuthorHonorImg1.setPictureGifUrl(honorPics.get(0), true);

                            mAuthorHonorImg2.setDisplayOptions(options);
                            mAuthorHonorImg2.setPictureGifUrl(honorPics.get(1), true);
                            mAuthorHonorImg3.setVisibility(View.GONE);
                            mAuthorHonorImg4.setVisibility(View.GONE);
                        } else if (honorPics.size() == 3) {
                            mAuthorHonorImg1.setDisplayOptions(options);
                            mAuthorHonorImg1.setPictureGifUrl(honorPics.get(0), true);

                            mAuthorHonorImg2.setDisplayOptions(options);
                            mAuthorHonorImg2.setPictureGifUrl(honorPics.get(1), true);

                            mAuthorHonorImg3.setDisplayOptions(options);
                            mAuthorHonorImg3.setPictureGifUrl(honorPics.get(2), true);
                            mAuthorHonorImg4.setVisibility(View.GONE);
                        } else if (honorPics.size() >= 4) {
                            mAuthorHonorImg1.setDisplayOptions(options);
                            mAuthorHonorImg1.setPictureGifUrl(honorPics.get(0), true);

                            mAuthorHonorImg2.setDisplayOptions(options);
                            mAuthorHonorImg2.setPictureGifUrl(honorPics.get(1), true);

                            mAuthorHonorImg3.setDisplayOptions(options);
                            mAuthorHonorImg3.setPictureGifUrl(honorPics.get(2), true);

                            mAuthorHonorImg4.setDisplayOptions(options);
                            mAuthorHonorImg4.setPictureGifUrl(honorPics.get(3), true);
                        }
                        // The count is turned into a String before it reaches setText. It is shown
                        // only when a scheme exists.
                        mAuthorHonorCount.setText(mUserInfoEntity.getHonorCount() + "");
                        //荣誉的相关元素能否被点击
                        if (!TextUtils.isEmpty(mUserInfoEntity.getHonorScheme())) {
                            mAuthorHonorCount.setVisibility(View.VISIBLE);
                            mAuthorHonorTV.setVisibility(View.VISIBLE);
                            mAuthorHonorArrow.setVisibility(View.VISIBLE);
                        } else {
                            mAuthorHonorCount.setVisibility(View.GONE);
                            mAuthorHonorTV.setVisibility(View.GONE);
                            mAuthorHonorArrow.setVisibility(View.GONE);
                        }
                    } else {
                        // When the honor list is null or empty, the row and all four picture slots
                        // are hidden at once.
                        mAuthorHonorRL.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置粉丝圈数据
     *
     * @param fansCircleInfo
     */
    private void setFansCircleData(final RiceCircleGroupInfoEntity fansCircleInfo) {
        // The entry appears only when the info is non-empty, its group id is positive and the user
        // is a member; otherwise both the entry and its dot are hidden.
        if (EmptyUtil.isNotEmpty(fansCircleInfo) && fansCircleInfo.getGroupId() > 0 && fansCircleInfo.isMember()) {
            // The listener captures this call's info object, so a later call replaces it with one
            // bound to the newer group id.
            mTvAuthorFansCircle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the click first, then opens the group page for the captured group id;
                    // both numeric arguments are passed through unchanged.
                    PVPlatformUtil.generationFansGroupMyPageClick(9);
                    SchemaInvokeUtil.viewFansGroupPage(mContext, fansCircleInfo.getGroupId(), 30009);
                }
            });

            mTvAuthorFansCircle.setVisibility(View.VISIBLE);
            // The dot is shown and hidden together with the entry, never on its own.
            mFansCircleDot.setVisibility(View.VISIBLE);
        } else {
            mTvAuthorFansCircle.setVisibility(View.GONE);
            mFansCircleDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAttentionState() {

    }

    @Override
    public void setNoAttentionState(ActivityInfoEntity activityInfoEntity) {

    }

    @Override
    public void setAttentionClick() {

    }

    @Override
    public void setAuthorBrowser(AuthorBrowser authorBrowser) {

    }

    @Override
    public ShareInfoNativeEntity getmShareInfoNativeEntity() {
        // Callers going through AuthorInfoModel get null from this view.
        return null;
    }

    @Override
    public void setUserId(long userId) {
        // Stored only for the honor click event in onClick.
        mUserId = userId;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    @Override
    public int getAuthorHeadHeight() {
        // Returns the height of the whole card, not just the avatar; before the first layout this
        // is 0.
        return getHeight();
    }

    @Override
    public void setAuthorAttentionClickListener(AuthorAttentionClickListener authorAttentionClickListener) {
        // Must be set before setAuthorInfo runs with a named user, since that path calls it.
        mAuthorAttentionClickListener = authorAttentionClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.author_honor_rl:
                // The scheme is only opened when user info has arrived and has a non-empty scheme.
                // The click is logged either way, with the user id converted to a string.
                if (mUserInfoEntity != null && !TextUtils.isEmpty(mUserInfoEntity.getHonorScheme())) {
                    SchemaInvokeUtil.invokeGeneralSchema(mContext, mUserInfoEntity.getHonorScheme());
                }
                PVPlatformUtil.generationAuthorHonorPageClick(mUserId + "", 9);
                break;
            // Any other view id is ignored; no other view uses this listener here.
            default:
                break;
        }
    }
}

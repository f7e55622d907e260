/*
 * Builds and fills an author profile header: a blurred background, a round avatar, the name, a
 * quoted description, a verification badge and note, fan and publish counts, honor badges, a
 * fan-circle entry and a follow button. The host calls setAuthorBrowser,
 * setAuthorAttentionClickListener and setUserId, then setAuthorInfo with the feed result.
 * setAuthorInfo fills the widgets and stores the name, avatar, follow flag, activity info and
 * group id, which the click handlers read later. A follow click either opens login or sends a
 * follow or unfollow request, and its callback flips the button, tells the listener and broadcasts
 * the change. After login returns, setLoginSuccessedForResult or
 * setLoginSuccessedForJoinFansCircle resume the interrupted action.
 */
package com.calbedor.plugin.uchuang.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.AuthorBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ActivityInfoEntity;
import com.calbedor.plugin.uchuang.bean.FeedResultEntity;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.UserInfoEntity;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;
import com.calbedor.plugin.uchuang.bean.rice.RiceCircleGroupInfoEntity;
import com.calbedor.plugin.uchuang.inteface.AuthorAttentionClickListener;
import com.calbedor.plugin.uchuang.inteface.AuthorInfoModel;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.ActivityAuthorInfoServant;
import com.calbedor.plugin.uchuang.servant.FellowOrUnFellowVUserServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.List;

/**
 * Acts both as the view and as the AuthorInfoModel that the host drives. It handles its own
 * clicks, so onClick chooses the action by the id of the view that was tapped.
 */
public class AuthorInfoView extends RelativeLayout implements AuthorInfoModel,View.OnClickListener {
    /**
     * The context that inflated this view. It is cast to Activity when login has to be launched,
     * so in that case it must be an Activity or the cast throws.
     */
    private Context mContext;

    /**
     * Set through setAuthorBrowser. The follow callback clears its mActivityInfoEntity together
     * with this view's own copy, so it must be set before a follow request can complete.
     */
    private  AuthorBrowser mAuthorBrowser;
    private AHPictureView mHeadeBlurIV;
    private AHPictureView mAuthorHeadIV;
    private TextView mAuthorNameTV;
    private TextView mAuthorDescTV;
    private ImageView mLeftDoubleQuotationImg;
    private TextView mAuthorFansCount;
    private TextView mAuthorCompositonCount;
    /**
     * A picture view rather than a plain image, so the follow button can show either a local add
     * or done drawable or a remote envelope picture loaded by URL.
     */
    private AHPictureView mAuthorAttention;
    private ImageView mVSystem;
    private ImageView mVDesImg;
    private TextView mVdesc;
    private LinearLayout mAuthorInfoLL;
    private LinearLayout mVdescLayout;
    private RelativeLayout mRlFansCircle;
    private AHPictureView mFansCircleDefault;
    private TextView mFansCircleTitle;
    private TextView mFansCircleNumber;
    private TextView mFansCircleJoin;

    private UserInfoEntity mUserInfoEntity;
    /**
     * Activity envelope info taken from the feed result. It decides which picture the not-followed
     * button shows, and it is set to null once a fresh fetch shows the activity is over.
     */
    public ActivityInfoEntity mActivityInfoEntity;
    /**
     * Sends follow and unfollow requests. It is created here and again in isAttentionState if the
     * field is null.
     */
    private FellowOrUnFellowVUserServant mFellowVUserServant;

    private RelativeLayout mAuthorHonorRL;
    private AHPictureView mAuthorHonorImg1;
    private AHPictureView mAuthorHonorImg2;
    private AHPictureView mAuthorHonorImg3;
    private AHPictureView mAuthorHonorImg4;
    private TextView mAuthorHonorCount;
    private TextView mAuthorHonorTV;
    private ImageView mAuthorHonorArrow;

    /**
     * Code-side constructor. It passes null attributes down the chain, so every constructor ends
     * in initView.
     */
    public AuthorInfoView(Context context) {
        this(context,null);
    }

    public AuthorInfoView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    /**
     * All constructors end here, so the layout is inflated and every widget reference is bound
     * before any setter can run.
     */
    public AuthorInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Binds all widget fields and registers this view as the click listener for the follow button,
     * the fan-circle row and its join button, and the honor row. Those are the ids that onClick
     * switches on.
     */
    private void initView(Context context){
        mContext = context;
        // Because a root is given and attachToRoot defaults to true, the layout's children are
        // added to this RelativeLayout and the returned view is this layout itself.
        View authorInfoView = LayoutInflater.from(context).inflate(R.layout.layout_author_info,this);
        mAuthorInfoLL = (LinearLayout) authorInfoView.findViewById(R.id.rl_author_info);
        mHeadeBlurIV = (AHPictureView) authorInfoView.findViewById(R.id.iv_head_blur);
        mAuthorHeadIV = (AHPictureView) authorInfoView.findViewById(R.id.iv_author_head);
        mAuthorNameTV = (TextView) authorInfoView.findViewById(R.id.tv_author_name);
        mAuthorDescTV = (TextView) authorInfoView.findViewById(R.id.tv_author_desc);
        mLeftDoubleQuotationImg = (ImageView) authorInfoView.findViewById(R.id.left_double_quotation_img);
        mAuthorFansCount = (TextView) authorInfoView.findViewById(R.id.tv_author_fans_count);
        mAuthorCompositonCount = (TextView) authorInfoView.findViewById(R.id.tv_author_composition_count);
        mAuthorAttention = (AHPictureView) authorInfoView.findViewById(R.id.tv_author_attention);
        mVSystem = (ImageView) authorInfoView.findViewById(R.id.iv_v_system);
        mVDesImg = (ImageView) authorInfoView.findViewById(R.id.v_des_img);
        mVdesc = (TextView) authorInfoView.findViewById(R.id.tv_v_desc);
        mVdescLayout = (LinearLayout) authorInfoView.findViewById(R.id.ll_v_desc);
        mRlFansCircle = (RelativeLayout) authorInfoView.findViewById(R.id.rl_fans_circle);
        mFansCircleDefault = (AHPictureView) authorInfoView.findViewById(R.id.fans_circle_default);
        mFansCircleTitle = (TextView) authorInfoView.findViewById(R.id.fans_circle_title);
        mFansCircleNumber = (TextView) authorInfoView.findViewById(R.id.fans_circle_number);
        mFansCircleJoin = (TextView) authorInfoView.findViewById(R.id.fans_circle_join);
        mFansCircleJoin.setOnClickListener(this);
        mAuthorAttention.setOnClickListener(this);
        mRlFansCircle.setOnClickListener(this);
        // One servant per view, reused for every follow or unfollow request.
        mFellowVUserServant = new FellowOrUnFellowVUserServant();

        mAuthorHonorRL = (RelativeLayout)authorInfoView.findViewById(R.id.author_honor_rl);
        mAuthorHonorRL.setOnClickListener(this);
        mAuthorHonorImg1 = (AHPictureView)authorInfoView.findViewById(R.id.autohr_honor_img1);
        mAuthorHonorImg2 = (AHPictureView)authorInfoView.findViewById(R.id.autohr_honor_img2);
        mAuthorHonorImg3 = (AHPictureView)authorInfoView.findViewById(R.id.autohr_honor_img3);
        mAuthorHonorImg4 = (AHPictureView)authorInfoView.findViewById(R.id.autohr_honor_img4);
        mAuthorHonorCount = (TextView)authorInfoView.findViewById(R.id.author_honor_count_tv);
        mAuthorHonorTV = (TextView)authorInfoView.findViewById(R.id.author_honor_tv);
        mAuthorHonorArrow = (ImageView)authorInfoView.findViewById(R.id.author_honor_arrow);
    }

    @Override
    public void setAuthorBrowser(AuthorBrowser authorBrowser){
        mAuthorBrowser = authorBrowser;
    }

    /**
     * The avatar URL and the name are cached from the last setAuthorInfo call so the follow click
     * can pass them without the entity.
     */
    private String mUserPic = null;
    private String mUserName = null;
    /**
     * Copied from isMember in setFansCircle.
     */
    private boolean mIsJoinFansCircle = false;
    /**
     * Each setAuthorInfo call registers a new layout listener, so this flag makes the card resize
     * and shadow happen only once per view instance.
     */
    private boolean isFirstGetHeigth = false;
    /**
     * Fills every widget from the feed result and records the state the click handlers rely on.
     * The attention listener is called without a null check, so setAuthorAttentionClickListener
     * must be called first. A null result or a null user info leaves the earlier content in place,
     * apart from the fan circle.
     */
    @Override
    public void setAuthorInfo(NewsPlatformDataResult newsPlatformDataResult) {
        // The card's height is only known after a layout pass, so the resize waits for the next
        // global layout callback and removes itself on its first call.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!isFirstGetHeigth) {
                            isFirstGetHeigth = true;
                            int authorInfoLLHeight = mAuthorInfoLL.getHeight();
                            int authorInfoLLWidth = mAuthorInfoLL.getWidth();
                            LogUtil.d("AuthorInfoView","authorInfoLLHeight:"+authorInfoLLHeight+"  authorInfoLLWidth:"+authorInfoLLWidth);
                            // The new height is the measured height plus 24dp. For example, 200px
                            // measured at density 3 gives 200 + 72 = 272px. These are new
                            // RelativeLayout params, so any layout rules set on the card in XML
                            // are not carried over.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 24) + authorInfoLLHeight);
                            // Sets a 102dp top margin and a negative 5dp bottom margin, so the
                            // card overlaps whatever sits under it by 5dp.
                            params.setMargins(0, ScreenUtils.dip2px(mContext, 102), 0, -ScreenUtils.dip2px(mContext, 5));
                            mAuthorInfoLL.setLayoutParams(params);
                            int color = getResources().getColor(R.color.color09);
                            int dx = ScreenUtils.dip2px(mContext, 10);
                            int color1 = getResources().getColor(R.color.new_c_a25);
                            int radius = ScreenUtils.dip2px(mContext, 20);
                            int dy = 0;
                            int radius1 =ScreenUtils.dip2px(mContext, 10);
                            // Draws a shadow behind the card using the two colours and the pixel
                            // offsets and radii converted from dp just above.
                            ShadowDrawable.setShadowDrawable(mAuthorInfoLL, 1, color,
                                    dx, color1, radius,dy, radius1);
                        }
                    }});
        if(null != newsPlatformDataResult){
            FeedResultEntity feedResultEntity = newsPlatformDataResult.getResult();
            if(null != feedResultEntity){
                //粉丝圈
                setFansCircle(feedResultEntity.getGroupDetail());
                if(null != feedResultEntity.getUserinfo()){
                    mUserInfoEntity = feedResultEntity.getUserinfo();
                    mActivityInfoEntity = feedResultEntity.getActivityEnvelopeInfoVo();
                    if( null != mUserInfoEntity){
                        // getVSystem returns -1 when the type has no badge. In that case both the
                        // badge and the description pill are hidden. Otherwise it returns the
                        // drawable resource for the badge.
                        int vIcon = VSystemTypeEnum.getVSystem(mUserInfoEntity.getvType());
                        if(vIcon == -1){
                            mVSystem.setVisibility(View.GONE);
                            mVdescLayout.setVisibility(View.GONE);
                        }else{
                            mVSystem.setVisibility(View.VISIBLE);
                            mVSystem.setImageDrawable(mContext.getResources().getDrawable(vIcon));
                            String vDescription = mUserInfoEntity.getVdescription();
                            if(TextUtils.isEmpty(vDescription)){
                                mVdescLayout.setVisibility(View.GONE);
                            }else{
                                // The pill colours are picked by matching the vType string against
                                // the four enum values. A type that has a badge but matches none
                                // of them keeps whatever styling the pill already had.
                                if(VSystemTypeEnum.V_BLUE.value().equals(mUserInfoEntity.getvType())){
                                    mVdescLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_blue_corner));
                                    mVdesc.setTextColor(mContext.getResources().getColor(R.color.new_c_a10));
                                    mVDesImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_icon_blue_small));
                                }else if(VSystemTypeEnum.V_GREEN.value().equals(mUserInfoEntity.getvType())){
                                    mVdescLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_green_corner));
                                    mVdesc.setTextColor(mContext.getResources().getColor(R.color.new_c_a12));
                                    mVDesImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_icon_green_small));
                                }else if(VSystemTypeEnum.V_RED.value().equals(mUserInfoEntity.getvType())){
                                    mVdescLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_red_corner));
                                    mVdesc.setTextColor(mContext.getResources().getColor(R.color.new_c_a3));
                                    mVDesImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_icon_red_small));
                                }else if(VSystemTypeEnum.V_YELLOW.value().equals(mUserInfoEntity.getvType())){
                                    mVdescLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_yellow_corner));
                                    mVdesc.setTextColor(mContext.getResources().getColor(R.color.new_c_a11));
                                    mVDesImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.v_icon_yellow_small));
                                }
                                mVdescLayout.setVisibility(VISIBLE);
                                mVdesc.setVisibility(VISIBLE);
                                mVDesImg.setVisibility(VISIBLE);
                                mVdesc.setText(vDescription);
                            }
                        }

                        // getDesc must not be null, because it is trimmed directly. Two spaces are
                        // appended and the image span replaces the last one, which leaves one
                        // space before the closing-quote image. For example, "Hi" becomes "Hi  "
                        // with length 4, and the span covers index 3.
                        String desc = mUserInfoEntity.getDesc().trim() + "  ";
                        if(!TextUtils.isEmpty(mUserInfoEntity.getDesc().trim())){
                            Bitmap bitmap = AHBitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.icon_right_double_quotation);
                            ImageSpan imgSpan = new ImageSpan(mContext, bitmap);
                            SpannableString spanString = new SpannableString(desc);
                            spanString.setSpan(imgSpan, desc.length() - 1,
                                    desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mAuthorDescTV.setText(spanString);
                            mAuthorDescTV.setVisibility(VISIBLE);
                            mLeftDoubleQuotationImg.setVisibility(VISIBLE);
                        }else{
                            mAuthorDescTV.setText("");
                            mAuthorDescTV.setVisibility(GONE);
                            mLeftDoubleQuotationImg.setVisibility(GONE);
                        }

                        // The listener only gets the name, avatar and type when the name is
                        // non-empty.
                        mUserName = mUserInfoEntity.getName();
                        if(!TextUtils.isEmpty(mUserName)){
                            mAuthorNameTV.setText(mUserName);
                            mAuthorNameTV.setVisibility(VISIBLE);
                            mAuthorAttentionClickListener.setAuthorName(mUserName,mUserInfoEntity.getUserpic(),mUserInfoEntity.getvType());
                        }else{
                            mAuthorNameTV.setText("");
                            mAuthorNameTV.setVisibility(GONE);
                        }

                        // A missing count is shown as "0". The text must be set before
                        // changeFontSize runs, because that method reads it back from the
                        // TextView.
                        String fansCount = mUserInfoEntity.getFanscount();
                        if(!TextUtils.isEmpty(fansCount)){
                            mAuthorFansCount.setText(fansCount);
                        }else{
                            mAuthorFansCount.setText("0");
                        }
                        mAuthorFansCount.setTypeface(FontsUtil.getCondensedBoldFont());

                        String compositionCount = mUserInfoEntity.getPublishcount();
                        if(!TextUtils.isEmpty(compositionCount)){
                            mAuthorCompositonCount.setText(compositionCount);
                        }else{
                            mAuthorCompositonCount.setText("0");
                        }
                        mAuthorCompositonCount.setTypeface(FontsUtil.getCondensedBoldFont());

                        changeFontSize(mAuthorFansCount);
                        changeFontSize(mAuthorCompositonCount);

                        // The server's follow flag is only trusted when logged in. A value of 0
                        // means not followed and any other value means followed. A logged-out user
                        // always starts in the not-followed state.
                        if(UserHelper.isLogin()){ // 已登录
                            mIsAttention = mUserInfoEntity.getIsattention();
                            if(0 == mIsAttention){ // 未关注
                                setNoAttentionState(mActivityInfoEntity);
                                // The not-followed state is reported as onYetAuthorAttentionClick
                                // with the activity info, and the followed state as
                                // onNoAuthorAttentionClick. The follow and unfollow callbacks
                                // below report their results the same way.
                                mAuthorAttentionClickListener.onYetAuthorAttentionClick(mActivityInfoEntity);
                            }else{ // 已关注
                                setAttentionState();
                                mAuthorAttentionClickListener.onNoAuthorAttentionClick();
                            }
                        }else{ // 未登录
                            mIsAttention = 0;
                            setNoAttentionState(mActivityInfoEntity);
                            mAuthorAttentionClickListener.onYetAuthorAttentionClick(mActivityInfoEntity);
                        }
                        // The avatar is cropped to a circle. An empty URL leaves whatever picture
                        // was shown before.
                        mUserPic = mUserInfoEntity.getUserpic();
                        if(!TextUtils.isEmpty(mUserPic)){
                            AHDisplayOptions optionsBlur = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.CENTER_CROP);
                            AHRoundingParams roundParamsBlur = AHRoundingParams.asCircle();
                            optionsBlur.setRoundingParams(roundParamsBlur);
                            mAuthorHeadIV.setDisplayOptions(optionsBlur);
                            mAuthorHeadIV.setPictureGifUrl(mUserPic,true);
                        }
                        // Final so the pre-draw listener below can read it. With no URL, the
                        // background falls back to a plain colour.
                        final String bgUrl = mUserInfoEntity.getBgimg();
                        // The observer is fetched again in onPreDraw, because the one returned here
                        // can be replaced once the view is attached.
                        final ViewTreeObserver vto = getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                ViewTreeObserver current = getViewTreeObserver();
                                if(current.isAlive()){
                                    current.removeOnPreDrawListener(this);
                                    if(!TextUtils.isEmpty(bgUrl)){
                                        mHeadeBlurIV.setPictureGifUrl(bgUrl,true);
                                    }else{
                                        mHeadeBlurIV.setBackgroundColor(mContext.getResources().getColor(R.color.color16));
                                    }
                                }
                                return true;
                            }
                        });

                        // Slots 2 to 4 are shown first and hidden again when they have no picture.
                        // A list longer than 4 fills all four slots with its first four pictures.
                        List<String> honorPics = mUserInfoEntity.getHonorPics();
                        if(null != honorPics && honorPics.size() > 0){
                            mAuthorHonorRL.setVisibility(View.VISIBLE);
                            AHDisplayOptions options = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.CENTER_CROP);
                            options.setFailureImage(R.color.new_c_a26);
                            AHRoundingParams roundParams = AHRoundingParams.fromCornersRadius(ScreenUtils.dip2px(mContext,4));
                            options.setRoundingParams(roundParams);
                            mAuthorHonorImg2.setVisibility(VISIBLE);
                            mAuthorHonorImg3.setVisibility(VISIBLE);
                            mAuthorHonorImg4.setVisibility(VISIBLE);
                            if(honorPics.size() ==1){
                                mAuthorHonorImg1.setDisplayOptions(options);
                                mAuthorHonorImg1.setPictureGifUrl(honorPics.get(0),true);
                                mAuthorHonorImg2.setVisibility(GONE);
                                mAuthorHonorImg3.setVisibility(GONE);
                                mAuthorHonorImg4.setVisibility(GONE);
                            }else if(honorPics.size() == 2){
                                mAuthorHonorImg1.setDisplayOptions(options);
                                mAuthorHonorImg1.setPictureGifUrl(honorPics.get(0),true);
                                mAuthorHonorImg2.setDisplayOptions(options);
                                mAuthorHonorImg2.setPictureGifUrl(honorPics.get(1),true);
                                mAuthorHonorImg3.setVisibility(GONE);
                                mAuthorHonorImg4.setVisibility(GONE);
                            }else if(honorPics.size() == 3){
                                mAuthorHonorImg1.setDisplayOptions(options);
                                mAuthorHonorImg1.setPictureGifUrl(honorPics.get(0),true);
                                mAuthorHonorImg2.setDisplayOptions(options);
                                mAuthorHonorImg2.setPictureGifUrl(honorPics.get(1),true);
                                mAuthorHonorImg3.setDisplayOptions(options);
                                mAuthorHonorImg3.setPictureGifUrl(honorPics.get(2),true);
                                mAuthorHonorImg4.setVisibility(GONE);
                            }else if(honorPics.size() >= 4){
                                mAuthorHonorImg1.setDisplayOptions(options);
                                mAuthorHonorImg1.setPictureGifUrl(honorPics.get(0),true);
                                mAuthorHonorImg2.setDisplayOptions(options);
                                mAuthorHonorImg2.setPictureGifUrl(honorPics.get(1),true);
                                mAuthorHonorImg3.setDisplayOptions(options);
                                mAuthorHonorImg3.setPictureGifUrl(honorPics.get(2),true);
                                mAuthorHonorImg4.setDisplayOptions(options);
                                mAuthorHonorImg4.setPictureGifUrl(honorPics.get(3),true);
                            }
                            // The count is shown as a string even when the honor row is visible.
                            // The count text, label and arrow appear only when there is a scheme
                            // to open, which matches onClick, where only a non-empty scheme
                            // triggers navigation.
                            mAuthorHonorCount.setText("" + mUserInfoEntity.getHonorCount());
                            if(!TextUtils.isEmpty(mUserInfoEntity.getHonorScheme())){
                                mAuthorHonorCount.setVisibility(View.VISIBLE);
                                mAuthorHonorTV.setVisibility(View.VISIBLE);
                                mAuthorHonorArrow.setVisibility(View.VISIBLE);
                            }else{
                                mAuthorHonorCount.setVisibility(View.GONE);
                                mAuthorHonorTV.setVisibility(View.GONE);
                                mAuthorHonorArrow.setVisibility(View.GONE);
                            }
                        }else{
                            mAuthorHonorRL.setVisibility(View.GONE);
                        }

                    }

                    // A null share info keeps the one from an earlier call, so
                    // getmShareInfoNativeEntity can return stale data rather than null.
                    ShareInfoNativeEntity  shareInfoNativeEntity= feedResultEntity.getShareinfo();
                    if(null != shareInfoNativeEntity){
                        mShareInfoNativeEntity = shareInfoNativeEntity;
                    }
                }
            }

        }
    }

    /**
     * Shows the fan-circle entry only for a non-empty entity with a positive group id. Otherwise
     * the row is hidden and mGroupId keeps its earlier value, which starts at 0.
     */
    private void setFansCircle(RiceCircleGroupInfoEntity fansCircleInfo) {
        if (EmptyUtil.isNotEmpty(fansCircleInfo)) {
            if (fansCircleInfo.getGroupId() > 0) {
                if (mRlFansCircle != null) {
                    mRlFansCircle.setVisibility(View.VISIBLE);
                }

                if(!TextUtils.isEmpty(fansCircleInfo.getEntranceImg())){
                    // The layout's placeholder background is cleared only when a remote entrance
                    // picture will replace it. Without a URL, the placeholder stays.
                    mFansCircleDefault.setBackground(null);//清除设定好的背景
                    mFansCircleDefault.setPictureGifUrl(fansCircleInfo.getEntranceImg(),true);
                }
                mFansCircleTitle.setText(fansCircleInfo.getGroupName());
                // The topic count is placed inside the fixed prefix and suffix text. A count of
                // 12, for example, produces the prefix, then 12, then the suffix.
                mFansCircleNumber.setText("已产生 "+fansCircleInfo.getTopicCount()+" 条动态");
                mIsJoinFansCircle = fansCircleInfo.isMember();
                // The group id is stored for setFansCircleClick and
                // setLoginSuccessedForJoinFansCircle, which both open the group page with it.
                mGroupId = fansCircleInfo.getGroupId();
                // The join button gets this same label whether or not isMember is true.
                mFansCircleJoin.setText("去围观");

            } else {
                mRlFansCircle.setVisibility(View.GONE);
            }
        } else {
            mRlFansCircle.setVisibility(View.GONE);
        }
    }

    /**
     * 改变当前数字的样式 字号变小
     * @param tv
     */
    private void changeFontSize(TextView tv) {
        if(!TextUtils.isEmpty(tv.getText())) {
            String text = tv.getText().toString().trim();
            String str = "万";
            if (text.endsWith(str)) {
                Spannable placeSpan = new SpannableString(text);
                placeSpan.setSpan(new RelativeSizeSpan(0.6f), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(placeSpan);
            }
        }
    }

    /**
     * The follow flag: 0 means not followed and 1 means followed. It is written by setAuthorInfo,
     * by both state setters and by the request callbacks, and isAttentionState reads it to choose
     * between follow and unfollow.
     */
    private int mIsAttention;
    /**
     * Set only through setUserId. It is used for requests, analytics and broadcasts, so it must be
     * set before any click is handled.
     */
    private long mUserId;
    private AuthorAttentionClickListener mAuthorAttentionClickListener;
    private ShareInfoNativeEntity mShareInfoNativeEntity;



    /**
     * The follow button uses the cached id, name and avatar. Both fan-circle views lead to the
     * same handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_author_attention:
                setAttentionClick(mUserId, mUserName, mUserPic);
                break;
            case R.id.fans_circle_join:
            case R.id.rl_fans_circle:
                setFansCircleClick();
                break;
            case R.id.author_honor_rl:
                if(null != mUserInfoEntity && !TextUtils.isEmpty(mUserInfoEntity.getHonorScheme())){
                    SchemaInvokeUtil.invokeGeneralSchema(mContext,mUserInfoEntity.getHonorScheme());
                }
                // The honor analytics event is sent even when there is no scheme to open.
                PVPlatformUtil.generationAuthorHonorPageClick(""+mUserId,10);
                break;
        }
    }

    /**
     * Shows the envelope picture only while the activity is running and has an image URL. In every
     * other case, including a null entity, it shows the plus drawable. The flag is reset to 0
     * either way.
     */
    @Override
    public void setNoAttentionState(ActivityInfoEntity activityInfoEntity) {
        mIsAttention = 0;
        if(null != activityInfoEntity){
            if(activityInfoEntity.isActivityEnvelopeNow() && !TextUtils.isEmpty(activityInfoEntity.getActivityEnvelopeImgUrl())){
                mAuthorAttention.setPictureGifUrl(activityInfoEntity.getActivityEnvelopeImgUrl(),true);
            }else {
                mAuthorAttention.setImageDrawable(getResources().getDrawable(R.drawable.author_icon_add_selector));
            }
        }else{
            mAuthorAttention.setImageDrawable(getResources().getDrawable(R.drawable.author_icon_add_selector));
        }

    }

    @Override
    public void setAttentionState() {
        // Switches the button to the done drawable. The envelope picture is never shown in this
        // state.
        mIsAttention = 1;
        mAuthorAttention.setImageDrawable(getResources().getDrawable(R.drawable.author_icon_correct_selector));
    }

    @Override
    public void setUserId(long userId) {
        mUserId = userId;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    /**
     * This is the height of the whole view, so it is 0 until the first layout pass.
     */
    @Override
    public int getAuthorHeadHeight() {
        return getHeight();
    }

    @Override
    public ShareInfoNativeEntity getmShareInfoNativeEntity() {
        return mShareInfoNativeEntity;
    }

    @Override
    public void setAuthorAttentionClickListener(AuthorAttentionClickListener authorAttentionClickListener) {
        mAuthorAttentionClickListener = authorAttentionClickListener;
    }

    /**
     * Lets the host trigger the same follow toggle as a tap on the button, using the cached user
     * values.
     */
    @Override
    public void setAttentionClick() {
        setAttentionClick(mUserId, mUserName, mUserPic);
    }

    /**
     * Checks the network first and only shows a toast when it is down. A logged-in user goes to
     * the request with the current flag. A logged-out user gets the login screen with request code
     * 104, and mContext must then be an Activity.
     */
    private void setAttentionClick(final long userId, String userName, String avatar) {
        if (!NetUtils.checkNetState(mContext)) {
            CheJiaHaoCustomToast.makeText(mContext,
                    getResources().getString(R.string.network_error_info),
                    0).show();
        } else {
            if (UserHelper.isLogin()) {
                User userInfo = UserHelper.getUser();
                // The token stays empty if the user object is null, and the request is still sent.
                String token = "";
                if (null != userInfo) {
                    token = userInfo.getUserToken();
                }
                isAttentionState(mIsAttention, userId,token);
            } else {
                SchemaInvokeUtil.launchLoginAndRegistPlugin((Activity) mContext, 104);
            }
        }
    }
    /**
     * A flag of 0 (not followed) sends attentionType 0, which is the follow path. Any other flag
     * sends 1, the unfollow path. The user id is narrowed to int for the servant, so only ids
     * within int range arrive unchanged.
     */
    private void isAttentionState(final int attention, final long userId, final String userToken) {
        // Recreates the servant if the field is null.
        if(null == mFellowVUserServant){
            mFellowVUserServant = new FellowOrUnFellowVUserServant();
        }
        int attentionType = attention == 0 ? 0 : 1;
        mFellowVUserServant.getRequestParams(attentionType, userToken, new Long(userId).intValue(), new ResponseListener<FellowOrUnFellowVUserReturnEntity>()
        {
            @Override
            public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity, EDataFrom eDataFrom, Object o) {
                if(null != fellowOrUnFellowVUserReturnEntity){

                    if(attentionType == 0){
                        // A reply result of 1 or 0 counts as a successful follow. Any other result
                        // shows the failure toast and leaves the button and the flag unchanged.
                        if(fellowOrUnFellowVUserReturnEntity.getResult() == 1 || fellowOrUnFellowVUserReturnEntity.getResult() == 0){
                            setAttentionState();
                            mIsAttention = 1;
                            // The analytics code is 1 for follow and 2 for unfollow, matching the
                            // two branches here and in setLoginSuccessedForResult.
                            PVHomeUtil.clickAttentionOrCancel(1,userId,10);
                            mAuthorAttentionClickListener.onNoAuthorAttentionClick();
                            // Broadcasts the follow with the new flag of 1 so other screens can
                            // update their own follow state.
                            ClientNoticeManager.sendNoticeBroadReceiver(1, new Long(userId).intValue(), mIsAttention);

                            // After a follow, the author data is fetched again with type 2 to see
                            // whether the envelope activity is still running. If it is, the
                            // listener opens the lottery for this user. If it is not, or the data
                            // is missing, both activity references are set to null, so a later
                            // unfollow shows the plain plus drawable.
                            ActivityAuthorInfoServant mActivityAuthorInfoServant = new ActivityAuthorInfoServant();
                            mActivityAuthorInfoServant.getActivityAuthorInfoData(userId+"", 2, new ResponseListener<NewsPlatformDataResult>()
                            {
                                @Override
                                public void onReceiveData(NewsPlatformDataResult data, EDataFrom from, Object o) {
                                    if(null != data && null != data.getResult() && null != data.getResult().getActivityEnvelopeInfoVo()){
                                        ActivityInfoEntity activityInfoEntity = data.getResult().getActivityEnvelopeInfoVo();
                                        if(null != activityInfoEntity && activityInfoEntity.isActivityEnvelopeNow()){ // 正在进行中
                                            mAuthorAttentionClickListener.openLottery(mUserInfoEntity);
                                        }else{ // 已结束
                                            mActivityInfoEntity = null;
                                            // mAuthorBrowser must already be set, because it is
                                            // dereferenced here without a check.
                                            mAuthorBrowser.mActivityInfoEntity = null;
                                        }
                                    }else{ // 已结束
                                        mActivityInfoEntity = null;
                                        mAuthorBrowser.mActivityInfoEntity = null;
                                    }
                                }
                            });
                        }else{
                            CheJiaHaoCustomToast.makeText(mContext,
                                    	"关注失败",
                                    0).show();
                        }

                    }else{
                        // On the unfollow path, any non-null reply switches the button back to not
                        // followed, with the envelope picture if the activity is still known. The
                        // result field is not read.
                        setNoAttentionState(mActivityInfoEntity);
                        mIsAttention = 0;
                        PVHomeUtil.clickAttentionOrCancel(2,userId,10);
                        mAuthorAttentionClickListener.onYetAuthorAttentionClick(mActivityInfoEntity);
                        ClientNoticeManager.sendNoticeBroadReceiver(0, new Long(userId).intValue(), 1);
                    }

                }
            }
            // A failed request only goes to the base handler, so the button, the flag and the
            // listener all stay as they were.
            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
            }
        });

    }

    /**
     * Runs after the login screen returns. If login succeeded, the toggle request is sent for the
     * current flag. If it did not, the flag and button are flipped locally with the matching
     * analytics, listener call and broadcast, and no request is sent.
     */
    public void setLoginSuccessedForResult(){
        if(UserHelper.isLogin()){
            User userInfo = UserHelper.getUser();
            String token = "";
            if(null != userInfo){
                token = userInfo.getUserToken();
            }
            isAttentionState(mIsAttention, mUserId, token);
        }else{
            if(mIsAttention == 0){
                PVHomeUtil.clickAttentionOrCancel(1,mUserId,10);
                setAttentionState();
                mIsAttention = 1;
                mAuthorAttentionClickListener.onNoAuthorAttentionClick();
                ClientNoticeManager.sendNoticeBroadReceiver(1, new Long(mUserId).intValue(), 1);
            }else{
                PVHomeUtil.clickAttentionOrCancel(2,mUserId,10);
                setNoAttentionState(mActivityInfoEntity);
                mIsAttention = 0;
                mAuthorAttentionClickListener.onYetAuthorAttentionClick(mActivityInfoEntity);
                ClientNoticeManager.sendNoticeBroadReceiver(0, new Long(mUserId).intValue(), 1);
            }
        }
    }

    /**
     * Logs the fan-group click and then opens the group page. mGroupId is 0 if setFansCircle never
     * received a positive id.
     */
    private void setFansCircleClick() {
        PVPlatformUtil.generationFansGroupHomePageClick(10, 2, mUserId + "");
        SchemaInvokeUtil.viewFansGroupPage(mContext, mGroupId, 30010);
    }

    private int mGroupId;
    /**
     * Opens the fan group after login only when the user is now logged in. Otherwise it does
     * nothing.
     */
    public void setLoginSuccessedForJoinFansCircle() {
        if(UserHelper.isLogin()){
            SchemaInvokeUtil.viewFansGroupPage(mContext, mGroupId, 30010);
        }

    }

    public int getGroupId() {
        return mGroupId;
    }


    /**
     * Hands the follow servant to RequestUtil.releaseRequest. The field is not set to null, so a
     * later click reuses the same instance instead of creating a new one.
     */
    public void releaseServant(){
        RequestUtil.releaseRequest(mFellowVUserServant);
    }

}

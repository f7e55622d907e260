/*
 * Builds the header of a group page from inflated layout views: setRiceGroupData fills the avatar,
 * name, summary, counts, background, link list and entry images, then wires a single join button.
 * That button either toggles membership through FellowOrUnFellowVUserServant or, while a card
 * activity runs, posts a clock-in through CardCollectionServant. The clock-in result reaches the
 * OnRiceGroupClickListener as a JHArgList. The flags mIsAttention, mHasCardCollectionAction,
 * mIsExistClockInRecord and mIsLoginBack are shared by the callbacks and pick whether
 * showAttentionDrawable or showCollectionCard draws the button. setRiceGroupData must run before
 * clicks, and release() frees both servants.
 */
package com.calbedor.plugin.uchuang.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArg;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.ShareInvationActivity;
import com.calbedor.plugin.uchuang.adapter.OperationAdapter;
import com.calbedor.plugin.uchuang.bean.CardCollectionEntity;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.OperationEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;
import com.calbedor.plugin.uchuang.bean.rice.RiceCircleGroupInfoEntity;
import com.calbedor.plugin.uchuang.bean.rice.RiceGroupActivityInfo;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.FellowOrUnFellowVUserServant;
import com.calbedor.plugin.uchuang.servant.activity.CardCollectionServant;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.permission.PermissionUtils;
import com.calbedor.plugin.uchuang.util.permission.listener.PermissionCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RiceGroupInfoView extends RelativeLayout {
	/**
	 * Receives the argument list from getCardModelData after a clock-in result arrives; it is
	 * called without a null check, so setOnRiceGroupClickListener must run before any clock-in
	 * succeeds.
	 */
	protected OnRiceGroupClickListener mRiceGroupDelegate;
	private AHPictureView mIvHeadBlur;
	private ImageView mIvHeadBlurFloat;
	private TextView mTvJoinGroup;

	private LinearLayout mInvationRL;
	private AHPictureView mIvAuthorHeader;
	/**
	 * Membership state: seeded from isMember in setRiceGroupData, flipped by successful join or
	 * quit responses, overwritten by refreshAttentionAction and forced true by setJoinAction.
	 */
	private boolean mIsAttention = false;
	private TextView mTvRiceGroup;// 米圈群名
	private TextView mTvRiceNumber;// 粉丝数
	private TextView mTvDynamicNumber;// 动态数
	private TextView mTvRiceGroupContent;// 介绍语
	private ListView mRiceGroupListView;// 版主或信息列表
	private AHPictureView mCardCollcetionActivity, mCarShowEntrance;// 集卡打卡活动入口
	private Context mContext;

	private FellowOrUnFellowVUserServant mFellowVUserServant;

	/**
	 * Compared with the logged-in user's id to detect the owner; it stays 0 until setRiceGroupData
	 * receives non-empty group data.
	 */
	private int mAuthorId;// 群主ID
	private String mGroupId;// 米圈群ID
	private OperationAdapter mOperationAdapter;
	private CardCollectionServant mCardCollectionServant;
	/**
	 * Chooses between the enabled collect label and the disabled collected label in
	 * showCollectionCard; it becomes true after any clock-in response with a non-empty result.
	 */
	private boolean mIsExistClockInRecord;// 是否打卡过了
	/**
	 * Decides both which method renders mTvJoinGroup and which action its click runs; it is set
	 * only from non-empty activity info.
	 */
	private boolean mHasCardCollectionAction;// 是否有打卡集卡行为
	private String mCardModelName;
	/**
	 * Once true, showCollectionCard hides the join button instead of showing a card state.
	 */
	private boolean mIsLoginBack;// 是否通过登录成功回调
	private RiceCircleGroupInfoEntity mRiceCircleGroupInfoEntity;
	private ShareInfoNativeEntity mShareInfoEntity;
	private String mRiceGroupAvatar;
	private String mRiceGroupName;
	private int mPageType;

	/**
	 * Sent as punchStatus in the JSON built by getCardModelData: 1 when the server says a card can
	 * be drawn, 2 otherwise.
	 */
	private static final int UNPUNCH_CARD = 2;// 没有打卡
	private static final int PUNCH_CARD = 1; // 打卡

	private View mCardCollcetionActivityCircleDot;

	public RiceGroupInfoView(Context context) {
		this(context, null);
	}

	public RiceGroupInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors chain here, so every creation path inflates the layout and attaches
	 * the share click listener.
	 */
	public RiceGroupInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initEvent();
	}

    /**
     * 实例化View
     * @param context 上下文环境
     */
	private void initView(Context context) {
		mContext = context;
		// Inflating with this as root attaches the layout to this view, so the returned view is
		// this layout and lookups search its children.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_rice_group_info, this);
		mIvHeadBlur = (AHPictureView) view.findViewById(R.id.iv_head_blur);
		mIvHeadBlurFloat = (ImageView) view.findViewById(R.id.iv_head_blur_float);
		mTvJoinGroup = (TextView) view.findViewById(R.id.tv_join_group);
		mInvationRL = (LinearLayout) view.findViewById(R.id.invitation_rl);
		mIvAuthorHeader = (AHPictureView) view.findViewById(R.id.iv_author_head);
		mTvRiceGroup = (TextView) view.findViewById(R.id.tv_rice_group_title);
		mTvRiceGroupContent = (TextView) view.findViewById(R.id.tv_rice_group_content);
		mTvRiceNumber = (TextView) view.findViewById(R.id.tv_rice_number);
		mTvDynamicNumber = (TextView) view.findViewById(R.id.tv_dynamic_number);
		mRiceGroupListView = (ListView) view.findViewById(R.id.rice_group_listview);
        mCardCollcetionActivity = (AHPictureView) view.findViewById(R.id.card_collection_activity);
        mCardCollcetionActivityCircleDot = view.findViewById(R.id.card_collection_activity_circle_dot);
        mCarShowEntrance = (AHPictureView) view.findViewById(R.id.car_show_entrance);
	}

	/**
	 * 初始化监听事件
	 */
	private void initEvent() {
		mInvationRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // The low-version and granted callbacks run identical code, so the share page
                // opens either way once storage access is not refused.
                PermissionUtils.getInstance().checkPermission(mContext, false, new PermissionCallBack() {
                    @Override
                    public void onLowVersionPermission() {
                        // 检查网络
                        if (NetUtils.isAvailable()) {
                            Intent intent = new Intent(mContext, ShareInvationActivity.class);
                            // The extras carry the group data and share info stored by the last
                            // setRiceGroupData call; both are null if it has not run with
                            // non-empty data yet.
                            intent.putExtra("riceGroupInfoData", mRiceCircleGroupInfoEntity);
                            intent.putExtra("ShareInfo", mShareInfoEntity);
                            mContext.startActivity(intent);
                        } else {
                            CheJiaHaoCustomToast
                                    .makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onGranted() {
                        // 检查网络
                        if (NetUtils.isAvailable()) {
                            Intent intent = new Intent(mContext, ShareInvationActivity.class);
                            intent.putExtra("riceGroupInfoData", mRiceCircleGroupInfoEntity);
                            intent.putExtra("ShareInfo", mShareInfoEntity);
                            mContext.startActivity(intent);
                        } else {
                            CheJiaHaoCustomToast
                                    .makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // A refusal only shows the storage permission message; the share page is
                        // not opened.
                        CheJiaHaoCustomToast
                                .makeText(mContext, getResources().getString(R.string.permission_sd_msg), Toast.LENGTH_SHORT).show();
                    }
                }, Permission.Group.STORAGE);
			}
		});
	}

	/**
	 * 设置米圈信息数据
	 * @param riceGroupActivityInfo 集卡打卡相关信息
	 * @param riceCircleData        米圈信息数据
	 * @param operationList         版主或信息列表数据
	 * @param groupId               米圈群ID
	 * @param pageType              页面类型
	 * @param shareInfoEntity       分享信息
	 */
	public void setRiceGroupData(final RiceGroupActivityInfo riceGroupActivityInfo, final RiceCircleGroupInfoEntity riceCircleData, List<OperationEntity> operationList,
								 String groupId, int pageType, ShareInfoNativeEntity shareInfoEntity) {
		// With empty group data this whole block is skipped, so mAuthorId, mIsAttention, the join
		// button listener and the car show entry keep their previous values; the activity info
		// below is still processed.
		if (!EmptyUtil.isEmpty(riceCircleData)) {
			mRiceCircleGroupInfoEntity = riceCircleData;
			mShareInfoEntity = shareInfoEntity;
			mGroupId = groupId;
			mPageType = pageType;
			/**作者头像*/
			mRiceGroupAvatar = riceCircleData.getAvatar();
            // Options give a circular crop with a 2dp tinted border and apply only when an avatar
            // URL exists; otherwise a default picture is set directly.
            AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.CENTER_CROP);
            AHRoundingParams roundP = new AHRoundingParams();
            roundP.setBorderWidth(ScreenUtils.dip2px(mContext, 2));
            roundP.setBorderColor(mContext.getResources().getColor(R.color.color10_alpha_15));
            roundP.setRoundAsCircle(true);
            options.setRoundingParams(roundP);
            if (!TextUtils.isEmpty(riceCircleData.getAvatar())) {
                mIvAuthorHeader.setDisplayOptions(options);
                mIvAuthorHeader.setPictureGifUrl(riceCircleData.getAvatar(), true);
            } else {
                mIvAuthorHeader.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
            }

            /**米圈群名*/
			mRiceGroupName = riceCircleData.getGroupName();
            mTvRiceGroup.setText(mRiceGroupName);

            /**米圈群介绍语*/
            if (TextUtils.isEmpty(riceCircleData.getSummary())) {
                mTvRiceGroupContent.setVisibility(View.GONE);
            } else {
                mTvRiceGroupContent.setText(riceCircleData.getSummary());
                mTvRiceGroupContent.setVisibility(View.VISIBLE);
            }

            /**米圈群粉丝数*/
            if (!TextUtils.isEmpty(riceCircleData.getFansCount())) {
                mTvRiceNumber.setText(riceCircleData.getFansCount());
            } else {
                mTvRiceNumber.setText("0");
            }
            mTvRiceNumber.setTypeface(FontsUtil.getCondensedBoldFont());

            /**米圈群动态数*/
            if (!TextUtils.isEmpty(riceCircleData.getTopicCount())) {
                mTvDynamicNumber.setText(riceCircleData.getTopicCount());
            } else {
                mTvDynamicNumber.setText("0");
            }
            mTvDynamicNumber.setTypeface(FontsUtil.getCondensedBoldFont());
            // Runs after the text and typeface are set, because changeFontSize styles whatever
            // text the view currently holds.
            changeFontSize(mTvRiceNumber);
            changeFontSize(mTvDynamicNumber);

			mAuthorId = riceCircleData.getGroupOwnerId();
			mIsAttention = riceCircleData.isMember();
            // Draws the button as a plain join button first; if activity info follows,
            // setCardCollectionActivity may redraw it as a card button.
            showAttentionDrawable();

			// 资讯列表
			setOperation(operationList);
			final String bgUrl = riceCircleData.getBgimg();

            // The blur images must match this view's full height, which is only known after
            // layout, so sizing and loading wait for the first pre-draw pass.
            final ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The observer is fetched again and checked for liveness because the one
                    // captured above can be dead by the time the callback runs; removing the
                    // listener makes the sizing happen once.
                    ViewTreeObserver current = getViewTreeObserver();
                    if (current.isAlive()) {
                        current.removeOnPreDrawListener(this);
                        // For example, a header measured at 600px gives both images MATCH_PARENT
                        // width and 600px height, with the float layer stretched by FIT_XY and the
                        // background cropped.
                        int measuredHeight = getMeasuredHeight();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, measuredHeight);
                        mIvHeadBlur.setLayoutParams(params);
                        mIvHeadBlurFloat.setLayoutParams(params);
                        mIvHeadBlurFloat.setScaleType(ImageView.ScaleType.FIT_XY);
                        mIvHeadBlur.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // 最上面背景
                        if (!TextUtils.isEmpty(bgUrl)) {
                            mIvHeadBlur.setPictureGifUrl(bgUrl, true);
                        } else {
                            mIvHeadBlur.setBackgroundColor(mContext.getResources().getColor(R.color.color16));
                        }
                    }
                    // Returning true lets the current frame draw with the new sizes.
                    return true;
                }
            });

            // The listener reads mHasCardCollectionAction at click time, so the value set further
            // down in this same call is the one that applies.
            mTvJoinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 连续快速点击无效
                    if (!ClickUtil.isFastDoubleClick()) {
                        if (!mHasCardCollectionAction) {
                            setAttentionAuthor(false, 1);
                        } else {
                            setCardCollectionClickAction();
                        }
                    }
                }
            });

            // 车展广告位入口
            if (!TextUtils.isEmpty(riceCircleData.getOperationImageUrl())) {
                mCarShowEntrance.setVisibility(View.VISIBLE);
                mCarShowEntrance.setPictureGifUrl(riceCircleData.getOperationImageUrl(), true);
            } else {
                mCarShowEntrance.setVisibility(View.GONE);
            }
            mCarShowEntrance.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(riceCircleData.getOperationScheme())) {
                        SchemaInvokeUtil.invokeGeneralSchema(mContext, riceCircleData.getOperationScheme());
                    }
                    // The click is recorded with the group id even when the scheme is empty and no
                    // page opens.
                    PVPlatformArticlePageUtil.carEntrancePVClick(groupId);
                }
            });
		}
		// Activity info is handled after the group data so that mAuthorId and mIsAttention, which
		// setCardCollectionActivity reads, are already current.
		if (EmptyUtil.isNotEmpty(riceGroupActivityInfo)) {
			mHasCardCollectionAction = riceGroupActivityInfo.isStillActivity();
			mCardModelName = riceGroupActivityInfo.getModename();
			// 集卡打卡活动入口
			setCardCollectionActivity(riceGroupActivityInfo);
		}
	}

    /**
     * 设置版主或信息列表
     * @param operationList 版主或信息列表数据
     */
	private void setOperation(List<OperationEntity> operationList) {
		// An empty list leaves any earlier adapter, items and click listener in place.
		if (EmptyUtil.isNotEmpty(operationList)) {
			// The adapter is created once and refilled on later calls.
			if (mOperationAdapter == null) {
				mOperationAdapter = new OperationAdapter(mContext);
			}
			mOperationAdapter.setList(operationList);
			mRiceGroupListView.setAdapter(mOperationAdapter);
			mRiceGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked row maps to the adapter item at the same position; rows without
					// a scheme do nothing.
					OperationEntity operationEntity = (OperationEntity) mOperationAdapter.getItem(position);
					if (!TextUtils.isEmpty(operationEntity.getUrlScheme())) {
						SchemaInvokeUtil.invokeGeneralSchema(mContext, operationEntity.getUrlScheme());
					}
				}
			});
		}
	}

    /**
     * 集卡打卡活动入口
     * @param riceGroupActivityInfo 集卡打卡相关信息
     */
    private void setCardCollectionActivity(final RiceGroupActivityInfo riceGroupActivityInfo) {
        // Runs only while the activity is still on; otherwise the entry image and dot keep their
        // layout defaults.
        if (mHasCardCollectionAction && EmptyUtil.isNotEmpty(riceGroupActivityInfo)) {
            mIsExistClockInRecord = riceGroupActivityInfo.isExistClockInRecord();
            // Only the owner or a member sees the card state on the button; other users keep the
            // join button drawn by showAttentionDrawable.
            if (UserHelper.getUser() != null && UserHelper.getUser().getUserId() == mAuthorId) {
                // 集卡打卡活动是否显示
                showCollectionCard();
            } else if (mIsAttention){
                showCollectionCard();
            }
            if (!TextUtils.isEmpty(riceGroupActivityInfo.getDrawCardActivityUrl())) {
                mCardCollcetionActivity.setPictureGifUrl(riceGroupActivityInfo.getDrawCardActivityUrl(), true);
                mCardCollcetionActivity.setVisibility(View.VISIBLE);
                // 集卡打卡活动为红色的原点是否显示
                mCardCollcetionActivityCircleDot.setVisibility(riceGroupActivityInfo.isCanShowRedPot() ? View.VISIBLE : View.GONE);
                mCardCollcetionActivity.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (riceGroupActivityInfo != null && !TextUtils.isEmpty(riceGroupActivityInfo.getActivityScheme())) {
                            // 生成体验集卡Card车模点击状态
                            PVPlatformUtil.generationCollectCardCarModelClick(mGroupId);
                            // 集卡点击后隐藏小红点
                            showCardRedDot(false);
                            SchemaInvokeUtil.invokeGeneralSchema(mContext, riceGroupActivityInfo.getActivityScheme());
                        }
                    }
                });
            } else {
                // Without an activity image URL both the entry and its dot are hidden, even though
                // the activity is running.
                mCardCollcetionActivity.setVisibility(View.GONE);
                mCardCollcetionActivityCircleDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置集卡打卡点击后动作
     */
	private void setCardCollectionClickAction() {
		// Same owner-or-member rule as setCardCollectionActivity: those users clock in, and anyone
		// else is sent through the join request first.
		if (UserHelper.getUser() != null && UserHelper.getUser().getUserId() == mAuthorId) {
			// 去集卡
			collectionCard();
		} else if (mIsAttention){
            collectionCard();
        } else {
            setAttentionAuthor(false, 1);
        }
	}

    /**
     * 当粉丝数或动态数以“万”结尾时，“万”字调整为60%字体大小
     * @param tv 粉丝数或动态数对应的TextView
     */
	private void changeFontSize(TextView tv) {
		// For example, "3.5万" has length 4, so the span covers index 3 to 4 and only the last
		// character is drawn at 60% size; text without that suffix is left as is.
		if (!TextUtils.isEmpty(tv.getText())) {
			String text = tv.getText().toString().trim();
			if (text.endsWith("万")) {
				Spannable placeSpan = new SpannableString(text);
				placeSpan.setSpan(new RelativeSizeSpan(0.6f), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(placeSpan);
			}
		}
	}

    /**
     * 是否关注
     * @param isShowTip 是否显示提示
     * @param buttonType 按钮类型
     */
	public void setAttentionAuthor(boolean isShowTip, int buttonType) {
		// Without network only a toast is shown; without login the login page is launched instead
		// of sending a request, which requires mContext to be an Activity.
		if (!NetUtils.checkNetState(mContext)) {
			AHCustomToast.makeText(mContext, getResources().getString(R.string.network_error_info), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (UserHelper.isLogin()) {
				User mUser = UserHelper.getUser();
				// A missing user object yields an empty token rather than a null one.
				String userToken =  EmptyUtil.isEmpty(mUser) ? "" : mUser.getUserToken();
                isAttentionState(isShowTip, buttonType, userToken);
			} else {
				SchemaInvokeUtil.launchLoginAndRegistPlugin((Activity)mContext, 108);
			}
		}
	}

    /**
     * 是否关注状态
     * @param isShowTip
     * @param buttonType
     * @param userToken
     */
    private void isAttentionState(boolean isShowTip, final int buttonType, String userToken) {
        // The servant is created lazily and reused for later requests; release() frees it.
        if (mFellowVUserServant == null) {
            mFellowVUserServant = new FellowOrUnFellowVUserServant();
        }
        int oType;
        // The request type follows the current state: 0 joins when not a member, 1 quits when
        // already one, each recording its own click statistic.
        if (!mIsAttention) {
            // 加入
            oType = 0;
            PVPlatformUtil.generationFansGroupJoinClick(70, buttonType, mAuthorId + "");
        } else {
            // 退出
            oType = 1;
            PVPlatformUtil.generationFansGroupQuitClick(70, mAuthorId + "");
        }
        // A final copy lets the response callback know which request it belongs to.
        final int type = oType;
        mFellowVUserServant.getRequestParams(oType, userToken, mAuthorId, new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
            @Override
            public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity, EDataFrom eDataFrom, Object o) {
                if (fellowOrUnFellowVUserReturnEntity != null) {
                    if (type == 0) {
                        // For a join, results 1 and 0 both count as success, -1 shows a failure
                        // toast, and any other value changes nothing.
                        switch (fellowOrUnFellowVUserReturnEntity.getResult()) {
                            case 1:
                            case 0:
                                // The state is flipped rather than set, so it relies on
                                // mIsAttention not changing between sending the request and
                                // receiving the response.
                                mIsAttention = !mIsAttention;
                                if (!mHasCardCollectionAction) {
                                    // 按钮状态是否关注和显示常规状态
                                    showAttentionDrawable();
                                } else {
                                    showCollectionCard();
                                }
                                // The notice's first argument is 1 after a join here and 0 after a
                                // quit below.
                                ClientNoticeManager.sendNoticeBroadReceiver(1, new Long(mAuthorId).intValue(), 1);
                                if (isShowTip){
                                    CheJiaHaoCustomToast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case -1:
                                CheJiaHaoCustomToast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else if (fellowOrUnFellowVUserReturnEntity.getResult() == 1
                            || fellowOrUnFellowVUserReturnEntity.getResult() == 0) {
                        mIsAttention = !mIsAttention;
                        showAttentionDrawable();
                        ClientNoticeManager.sendNoticeBroadReceiver(0, mAuthorId, 1);
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                // A failed request only goes to the base handler; membership and the button stay
                // unchanged.
                super.onFailure(error, o);
            }
        });
    }

    /**
     * 通过登录成功回调
     * @param isLogin
     */
	public void setLoginSuccessForRiceGroup(int type,boolean isLogin) {
		// Setting this before retrying means that, while a card activity runs, any later
		// card-state redraw hides the button.
		mIsLoginBack = isLogin;
		setAttentionAuthor(false, type);
	}

    /**
     * 加入圈子行为
     */
	public void setJoinAction() {
		// Only the owner is marked as a member here; for anyone else this call does nothing.
		if (UserHelper.getUser() != null && UserHelper.getUser().getUserId() == mAuthorId) {
			mIsAttention = true;
			if (!mHasCardCollectionAction) {
				showAttentionDrawable();
			} else {
				showCollectionCard();
			}
		}
	}

	/**
	 * 刷新用户是否关注作者按钮
	 * @param operation 1 表示已关注，其他表示未关注
	 * @param vUserId   群主ID
	 */
	public void refreshAttentionAction(int operation, String vUserId) {
		// operation 1 加入 0 退出
		if (UserHelper.isLogin() && vUserId.equals(String.valueOf(mAuthorId))) {
			// The check runs only for a logged-in user and only when vUserId is the string form of
			// mAuthorId; an operation of 1 marks membership and any other value clears it.
			mIsAttention = operation == 1;
			if (mHasCardCollectionAction) {
				showCollectionCard();
			} else {
				showAttentionDrawable();
			}
		}
	}

    /**
     * "去看看"跳转到车粉群广场页面
     */
	public void jumpSquareFansGroup() {
		// Opens the square page and records the click with the owner id.
		SchemaInvokeUtil.viewRiceGroupSquarePage(mContext);
		PVPlatformUtil.generationGoSquareFansGroupClick(70, mAuthorId + "");
	}

    /**
     * 判断是否是米圈群的群主
     * @return
     */
	public boolean isGroupLeader() {
		// Uses the same id comparison as the owner checks in the rest of this class.
		return UserHelper.getUser() != null && UserHelper.getUser().getUserId() == mAuthorId;
	}

	public boolean isAttention() {
		return mIsAttention;
	}

    /**
     * 按钮状态是否关注和显示常规状态
     */
	private void showAttentionDrawable() {
		// The owner cannot join their own group, so the button is hidden for them; for others, the
		// selected state and text follow mIsAttention.
		if (UserHelper.getUser() != null && UserHelper.getUser().getUserId() == mAuthorId) {
			mTvJoinGroup.setVisibility(View.GONE);
		} else {
			mTvJoinGroup.setVisibility(View.VISIBLE);
            mTvJoinGroup.setSelected(mIsAttention);
			mTvJoinGroup.setEnabled(true);
			String text = mIsAttention ? mContext.getResources().getString(R.string.attention) : mContext.getResources().getString(R.string.no_attention);
			mTvJoinGroup.setText(text);
		}
	}

    /**
     * 显示集卡打卡按钮状态
     */
	private void showCollectionCard() {
        // This branch ignores mIsAttention and shows either the collect or the collected state,
        // depending only on mIsExistClockInRecord.
        if (mIsLoginBack) {
            // 往往登录成功后是非关注状态需要去登录后这个按钮就应该隐藏掉
            mTvJoinGroup.setVisibility(View.GONE);
        } else {
            mTvJoinGroup.setVisibility(View.VISIBLE);
            if (!mIsExistClockInRecord) {
                mTvJoinGroup.setSelected(false);
                mTvJoinGroup.setText(mContext.getResources().getString(R.string.card_collection));
                mTvJoinGroup.setEnabled(true);
            } else {
                mTvJoinGroup.setSelected(true);
                // After a clock-in the button is disabled, so further taps do not trigger another
                // request.
                mTvJoinGroup.setEnabled(false);
                mTvJoinGroup.setText(mContext.getResources().getString(R.string.has_card_collection));
            }
        }
	}

    /**
     * "集卡"入口处小红点显示
     * @param isShow true 显示  false 隐藏
     */
    public void showCardRedDot(final boolean isShow) {
        // The dot is changed only while a card activity runs.
        if (mCardCollcetionActivityCircleDot != null && mHasCardCollectionAction) {
            mCardCollcetionActivityCircleDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 集卡打卡
     */
	private void collectionCard() {
		// Without network only a toast is shown; with an empty group id nothing happens at all.
		if (!NetUtils.checkNetState(mContext)) {
			AHCustomToast.makeText(mContext, getResources().getString(R.string.network_error_info), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!TextUtils.isEmpty(mGroupId)) {
				// 打卡点击统计
				PVPlatformUtil.generationClickInClick();
				// The servant is created lazily and reused, like the membership servant.
				if (mCardCollectionServant == null) {
					mCardCollectionServant = new CardCollectionServant();
				}
				mCardCollectionServant.getRequestParams(mGroupId, new ResponseListener<CardCollectionEntity>() {
					@Override
					public void onReceiveData(CardCollectionEntity result, EDataFrom eDataFrom, Object o) {
						// A response without a result body leaves every state unchanged.
						if (EmptyUtil.isNotEmpty(result.getResult())) {
							boolean canDrawCard = result.getResult().isCanDrawCard();
							// 1 表示打卡
							int punchStatus = canDrawCard ? PUNCH_CARD : UNPUNCH_CARD;
							// Any non-empty result counts as clocked in, which switches the button
							// to its disabled collected state.
							mIsExistClockInRecord = true;
							if (canDrawCard) {
								// 打卡以后小红点显示
								mCardCollcetionActivityCircleDot.setVisibility(View.VISIBLE);
							}
							showCollectionCard();
							// The delegate receives PUNCH_CARD when a card can be drawn and
							// UNPUNCH_CARD otherwise.
							mRiceGroupDelegate.showModelManager(getCardModelData(punchStatus));
						}
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						// The failure path only shows a toast; mIsExistClockInRecord stays false,
						// so the button remains clickable.
						CheJiaHaoCustomToast.makeText(mContext, "打卡失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

    /**
     * 集卡打卡Card数据生成
     * @param punchStatus 打卡的状态
     * @return
     */
	private JHArgList getCardModelData(int punchStatus) {
		// The five arguments are added in the order pagetype, modename, isfullscreen, isclose,
		// data, and a missing model name is sent as an empty string.
		try {
			JHArgList argList = new JHArgList();
			JHArg pageType = new JHArg("pagetype", mPageType);
			JHArg modeName = new JHArg("modename", TextUtils.isEmpty(mCardModelName) ? "" : mCardModelName);
			JHArg isFullScreen = new JHArg("isfullscreen", 1);
			JHArg isClose = new JHArg("isclose", 0);
			JSONObject jsonObject = new JSONObject();
			User user = UserHelper.getUser();
			jsonObject.put("punchStatus", punchStatus);
			// The data JSON carries punchStatus, the current user id (0 when no user is logged in)
			// and a fixed sourceId.
			jsonObject.put("userId", user != null ? user.getUserId() : 0);
			jsonObject.put("sourceId", 30070);
			String data = jsonObject.toString();
			JHArg abData = new JHArg("data", data);

			argList.addArg(pageType);
			argList.addArg(modeName);
			argList.addArg(isFullScreen);
			argList.addArg(isClose);
			argList.addArg(abData);
			return argList;
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the delegate receives null instead of an argument list.
			return null;
		}
	}

	/**
	 * Frees both request servants; each may still be null if its request was never made.
	 */
	public void release() {
		RequestUtil.releaseRequest(mCardCollectionServant);
		RequestUtil.releaseRequest(mFellowVUserServant);
	}

	// Interface
	public interface OnRiceGroupClickListener {
		/**
		 * Called with the clock-in argument list built by getCardModelData, which can be null.
		 */
		void showModelManager(JHArgList argList);
	}

	// set Listener
	public void setOnRiceGroupClickListener(OnRiceGroupClickListener listener) {
		mRiceGroupDelegate = listener;
	}
}

/*
 * Shows one platform user's profile page: a header with avatar, counts, description and an
 * optional intro video, above a pull-to-refresh, load-more list of article cards. onCreate picks
 * the page mode from the arguments and the logged-in user, and onResume re-checks it.
 * fillStaticUIData builds the header and list, then fetches the first page with an empty last id.
 * fillUI treats an empty last id as a fresh load that refreshes the header and replaces the list;
 * any other id appends, and mLastId carries the cursor between pages. The follow button and the
 * card delete drawer send requests whose replies update attentionStatus and mPublishCount in
 * place.
 */
package com.calbedor.plugin.uchuang.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoOperateListener;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoPlayCallback;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.PlatformArticleSubActivity;
import com.calbedor.plugin.uchuang.adapter.ClubPhotoOptionAdapter;
import com.calbedor.plugin.uchuang.adapter.CommonPlatformListAdapter;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.bean.CardDeleteEntity;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.PlatUserInfo;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.play.AudioPlayerController;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.FellowOrUnFellowVUserServant;
import com.calbedor.plugin.uchuang.servant.PlatformUserDataListServant;
import com.calbedor.plugin.uchuang.servant.UpDeleteServant;
import com.calbedor.plugin.uchuang.util.MediaPlayUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.mainlib.utils.SysUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.util.VideoPlayHelper;
import com.calbedor.plugin.uchuang.view.AHExListView;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;
import com.calbedor.plugin.uchuang.view.cardview.PlatformCardViewHolder;
import com.calbedor.plugin.uchuang.view.ui.WaveHelper;
import com.calbedor.plugin.uchuang.view.ui.WaveView;
import com.calbedor.plugin.uchuang.view.vieweffect.GradientEffect;
import com.calbedor.plugin.uchuang.view.vieweffect.GradientEffectImpl;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single listener for the list's refresh and load-more callbacks, scrolling, item
 * clicks, view clicks and the card actions raised by each card in the adapter.
 */
public class OwnerPlatformUserInfoFragment extends BaseFragment implements
		AHExListView.RefreshImageUIListener, AHExListView.IRefreshListDataForImageUI,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,View.OnClickListener,PlatformCardViewHolder.CardAction{
	
	private static final String TAG = "OwnerPlatformUserInfoFragment";
	
	/**
	 * Result codes read from the follow and unfollow replies in gotoAttention; 1 also doubles as
	 * the "followed" value of attentionStatus.
	 */
	private static final int FELLOW_STATUS_INVALId_USER = -1;
	private static final int FELLOW_STATUS_SUCCESS = 1;
	private static final int FELLOW_STATUS_VUSER_NOT_EXIST = 2;
	
	//外部传入的平台用户ID
	private int mOuterUserId;
	//用户类型：1 本人 2 他人 3 新闻数据
	private int mUserType;
	//删除对话框的适配器
	private ClubPhotoOptionAdapter mDeleteListAdapter;
    /**
     * Backs the option drawer; setDeleteData adds a single entry, so position 0 (FIRST_POSITION)
     * is the delete action.
     */
    private ArrayList<String> mDeleteDataLists = new ArrayList<String>() ;
    //第一项
    private static final int FIRST_POSITION = 0;
    /**
     * Zero means no logged-in user. onCreate sets it from UserHelper and onResume overwrites it
     * from UmsAnalytics before re-deciding the page mode.
     */
    private int mUserId = 0;
    /**
     * Card position saved by deleteNewsAction and read again when the drawer's delete entry is
     * picked and when the delete reply arrives.
     */
    private int mDeletePos;
	//私有成员变量
	private View vRootView; //root
	private AHExListView vAHListView;
	private CommonPlatformListAdapter mAdapter;
	private PlatformArticleSubActivity mActivity;
	
	private AHErrorLayout vErrorLayout;
	//错误导航栏
	private View vNavErrorBar;
	private View vNavErrorBack;
	
	private View vHeaderView; //头部view
	private RemoteImageView vBackGroundImg; //背景图片
	private WaveView vWaterView; //wave图片
	private WaveHelper vWaveHelper;
	private AHCircularImageView vHeaderImg; // 头像
	private TextView vUserName; // 头像下面的文字
	private TextView vFansTv;
	private TextView vPublishTv;
	private TextView vDesTv;
	private TextView vAttentionTv; //关注按钮
	private TextView vAllNewsTv; //全部文章
	private View vEmptyView; //空数据页面
	private ProgressBar vHeaderProgress;
	private View vBottomView; //底部view
	private View vNavBar; //导航栏
	private View vTopline; //分割线
	private ImageView vBackImg; // 返回按鈕
	private TextView vTitleTv; //标题栏
	
	/**
	 * fillUI declares a local with the same name, so this field only holds the empty list first
	 * handed to the adapter and is cleared in onDestroy.
	 */
	private List<PlatformCardEntity> mCardList;
	
	/**屏幕是小屏还是大屏*/
	private boolean isSmallScreen = true;

	//是否首次播放状态
	private boolean isFirstPlayStatus;
	
	private VideoCardView vVideoHeader;
	//关注状态
	private int attentionStatus;
	private PlatformUserDataListServant mServant;
	/**
	 * Copied from each non-empty page result; onLoadMoreListData requests another page only while
	 * it is true.
	 */
	private boolean isLoadMore = false;
	/**
	 * In-flight guard for paging. onLoadMoreListData sets it false before a request and both
	 * response callbacks set it back to true, so only one load-more runs at a time.
	 */
	private boolean isLoadDataSuccess = true;
	/**
	 * Paging cursor passed to the servant. An empty string means the first page, and it is
	 * replaced only when a page holds cards.
	 */
	private String mLastId = "";
	private UpDeleteServant mUpDeleteServant;
	private AHPhotoUpDrawer vOptionDrawer;
	//文章发布数量
	private int mPublishCount;
	private FrameLayout vVideoModel;
	/**
	 * True after fillStaticUIData, and cleared as soon as the user pulls to refresh or loads more.
	 * It decides whether a failed request covers the page with the retry error layout.
	 */
	private boolean isInit;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values come from the fragment arguments; getArguments() must be non-null, so the
		// fragment has to be created with this bundle.
		mOuterUserId = getArguments().getInt("ARG_OUTER_USERID");
		int type = getArguments().getInt("ARG_OUTER_TYPE_ID");
		
		User user = UserHelper.getUser();
		if (user != null) {
			mUserId = user.getUserId();
		}
		LogUtil.d(TAG,"mOuterUserId: "+mOuterUserId+", mUserId: "+mUserId);
		
		// An outer type of 1 forces news mode whatever the user ids are. Otherwise the own-page
		// mode needs both ids to be nonzero and equal; for example, a logged-out viewer (mUserId
		// 0) always gets mode 2.
		if (type == 1) {
			mUserType = 3;//新闻数据
		} else{
			if ((mUserId != mOuterUserId) || mUserId == 0 || mOuterUserId == 0) {
				mUserType = 2;//他人主页
			} else {
				mUserType = 1;//本人主页

			}
		}
		LogUtil.d(TAG,"mUserType: "+mUserType);
		
		// Clears audio tags left in the shared player singleton before this page's cards register
		// new ones.
		AudioPlayerController.getInstance().audioTags.clear();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vRootView = inflater.inflate(R.layout.owner_platform_user_info_fragment, null);
		vAHListView = (AHExListView) vRootView.findViewById(R.id.owner_platform_list_ahlistview);
		vAttentionTv = (TextView) vRootView.findViewById(R.id.owner_platform_attention_tv);
		vNavBar = vRootView.findViewById(R.id.owner_nav);
		// mutate() gives this view its own drawable state, so the alpha changes made in onGrade do
		// not spread to other views that share the same background drawable.
		vNavBar.getBackground().mutate();
		vTopline = vRootView.findViewById(R.id.tip_line);
		vTopline.getBackground().mutate();
		vBottomView = vRootView.findViewById(R.id.owner_platform_bottom);
		vBackImg = (ImageView) vRootView.findViewById(R.id.owner_navigation_back_TextView);
		
		//错误布局
		vNavErrorBar = vRootView.findViewById(R.id.owner_platform_nav_error);
		vNavErrorBack = vRootView.findViewById(R.id.owner_platform_nav_error_back);
		vTitleTv = (TextView) vRootView.findViewById(R.id.owner_navigation_title_TextView);
		vErrorLayout = (AHErrorLayout) vRootView.findViewById(R.id.network_error);
		vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
			
			public void onNoDataStatusAction(View v) {
				
			}
			
			public void onFailStatusAction(View v) {
				// Retries with mLastId, which is still empty until a page with cards has loaded,
				// so a failed first load retries the first page.
				loadPlatformUserData(mLastId);
			}
		});
		//添加删除栏
		vOptionDrawer = (AHPhotoUpDrawer)vRootView.findViewById(R.id.club_option_drawer);
		vOptionDrawer.createDrawer();
        mDeleteListAdapter = new ClubPhotoOptionAdapter(getActivity());
        setDeleteData();
        vOptionDrawer.setListAdapter(mDeleteListAdapter);
        vOptionDrawer.setListOnItemClickListener(new DeleteOnItemClickListener());
		vBackImg.setOnClickListener(this);
		vAttentionTv.setOnClickListener(this);
		vNavErrorBack.setOnClickListener(this);
		return vRootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The host activity must be a PlatformArticleSubActivity, or this cast throws
		// ClassCastException. mActivity is used by the media, resource and request calls below.
		mActivity = (PlatformArticleSubActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// vWaveHelper is created only in initHeaderView, so fillStaticUIData must have run before
		// onResume and onStop reach it.
		vWaveHelper.start();
		MediaPlayUtil.notifyOnResume(mActivity);
		
		mUserId = UmsAnalytics.getUserId();
		LogUtil.d(TAG,"mOuterUserId: "+mOuterUserId+", mUserId: "+mUserId);
		LogUtil.d(TAG,"onResume mUserType: "+mUserType);
		// Re-decides the mode because the user may have logged in or out while paused; news mode
		// (3) is never changed here.
		if (mUserType != 3) {
			if ((mUserId != mOuterUserId) || mUserId == 0 || mOuterUserId == 0) {
				mUserType = 2;//他人主页
			} else {
				mUserType = 1;//本人主页

			}
		}
		// Only other-user pages show the follow bar. The 64dp bottom padding keeps the last list
		// rows above that bar; other modes remove the padding.
		if(mUserType == 2){
			vAttentionTv.setVisibility(View.VISIBLE);
			vBottomView.setVisibility(View.VISIBLE);
			vAHListView.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(getActivity(), 64));
		} else {
			vAttentionTv.setVisibility(View.GONE);
			vBottomView.setVisibility(View.GONE);
			vAHListView.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MediaPlayUtil.notifyOnPause(mActivity);
		// Audio is stopped and released on every pause, so playback never continues behind another
		// screen.
		AudioPlayerController.getInstance().stop();
		AudioPlayerController.getInstance().release();
	}

	@Override
	public void onStop() {
		super.onStop();
		vWaveHelper.cancel();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mAdapter != null){
			mAdapter.clearAll();
		}
		if (mCardList != null) {
			mCardList.clear();
			mCardList = null;
		}
		// Releases any pending list and delete requests so their callbacks do not run after the
		// fragment is gone.
		RequestUtil.releaseRequest(mServant);
		RequestUtil.releaseRequest(mUpDeleteServant);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MediaPlayUtil.notifyOnDestroy(mActivity);
	}

	protected void onNetFailed() {
		AudioPlayerController.getInstance().stop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {// 不显示到前台

			AudioPlayerController.getInstance().stop();
		}
	}

	/**
	 * Public setup step that loads the data. The header must be built first because the gradient
	 * effect needs vBackGroundImg. The error layout stays visible with type 4 until the first
	 * response dismisses it.
	 */
	public void fillStaticUIData() {
		isInit = true;
		initHeaderView();
		//设置渐变效果
		GradientEffect gradientEffect = new GradientEffectImpl(vNavBar,vBackGroundImg);
		gradientEffect.setOnGradientEffectListener(new GradientEffect.OnGradientEffectListener() {
			
			@Override
			public void onGrade(float y) {

				// y scales the alpha; for example, y = 0.5 gives (int) 127.5 = 127 for the nav
				// bar, divider and title. The dark back icon and divider appear only at y == 1,
				// and nothing in this method hides the divider again.
				int alpha = (int) (255*y);
				vNavBar.getBackground().setAlpha(alpha);
				vTopline.getBackground().setAlpha(alpha);
				setTitleTextColor(alpha);
				if(y == 1){
					vBackImg.setImageResource(R.drawable.top_btn_icon_back_selector);
					vTopline.setVisibility(View.VISIBLE);
				}else {
					vBackImg.setImageResource(R.drawable.top_btn_icon_back_white_selector);
				}
			}
		});
		gradientEffect.onInitData();
		mCardList = new ArrayList<PlatformCardEntity>();
		mAdapter = new CommonPlatformListAdapter(mActivity);
		//设置是从哪里进来的文章列表
		mAdapter.setFromSource(mUserType == 3 ? 7 : 5);
		mAdapter.setCardListener(this);
		mAdapter.setList(mCardList);
		vAHListView.setLoadActionFootView();
		vAHListView.setAdapter(mAdapter);
		vAHListView.setDividerHeight(0);
		vAHListView.setOnItemClickListener(this);
		// The fragment is registered both for refresh and load-more events and for the image UI
		// callbacks of the list.
		vAHListView.setRefeshListListener(this, 0);
		vAHListView.setRefreshListener(this);
		vAHListView.setNoDataWords("没有更多内容");
		vAHListView.setOnScrollListener(this);
		vNavErrorBar.setVisibility(View.VISIBLE);
		vNavErrorBar.setBackgroundColor(mActivity.getResources().getColor(R.color.color09));
		vErrorLayout.setVisibility(View.VISIBLE);
		vErrorLayout.setErrorType(4);
		loadPlatformUserData("");
		createPvParams();
	}
	
	/**
	 * Stores the analytics params in mPvParams, inherited from BaseFragment. endCurrentDataBeginPv
	 * reads them after a refresh or load-more.
	 */
	private void createPvParams() {
		if (mUserType == 3) {
			createNewsDataPvParams();
		} else {
			createUserInfoPvParams();
		}
	}
	private void createUserInfoPvParams() {
		UmsParams params = new UChuangUmsParam();
		//userid 登录用户ID
		params.put("userid1", "" + UmsAnalytics.getUserId(), 1);
		params.put("userid2", "" + mOuterUserId,2);
		
		mPvParams = params;
		setPvLabel("articleinfo_bigvuser");
	}
	private void createNewsDataPvParams() {
		UmsParams params = new UChuangUmsParam();
		//userid 登录用户ID
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		mPvParams = params;
		setPvLabel("articleinfo_data_list");
	}
	/**
	 * Keeps the current RGB and replaces only the alpha; for example, black text with alpha 127
	 * becomes 0x7F000000.
	 */
	private void setTitleTextColor(int alpha){
		int color = vTitleTv.getCurrentTextColor();
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		vTitleTv.setTextColor(Color.argb(alpha, r, g, b));
		
	}
	
	/**
	 * The header is added as a non-selectable list header, so list position 0 is the header.
	 * onItemClick skips position 0 and onScroll shifts indexes by one because of it.
	 */
	private void initHeaderView(){
		vHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.owner_platform_user_info_header, null);
		vBackGroundImg = (RemoteImageView) vHeaderView.findViewById(R.id.head_background);
		vWaterView = (WaveView) vHeaderView.findViewById(R.id.head_water);
		vWaveHelper = new WaveHelper(vWaterView);

		vHeaderImg = (AHCircularImageView) vHeaderView.findViewById(R.id.owner_platform_user_name_user_img);
		vUserName = (TextView) vHeaderView.findViewById(R.id.owner_platform_user_name);
		vFansTv = (TextView) vHeaderView.findViewById(R.id.owner_platform_user_fans_count);
		vPublishTv = (TextView) vHeaderView.findViewById(R.id.owner_platform_user_public_count);
		vDesTv = (TextView) vHeaderView.findViewById(R.id.owner_platform_user_description);
		vEmptyView = vHeaderView.findViewById(R.id.article_platform_list_empty);
		vHeaderProgress = (ProgressBar) vHeaderView.findViewById(R.id.owner_platform_oil);
		vAllNewsTv = (TextView) vHeaderView.findViewById(R.id.owner_platform_news_data_all);
		
		vVideoHeader = (VideoCardView) vHeaderView.findViewById(R.id.platform_card_video);
		
		vAHListView.setParallaxImageView(vBackGroundImg);
		vAHListView.setParallaxProgressView(vHeaderProgress);
		vAHListView.addHeaderView(vHeaderView, null, false);

		vAHListView.setDefaultImageViewHeight(R.dimen.platform_size_default_height);
		vAHListView.setViewsBounds(1.0, .9f);
		vBackGroundImg.setImageResource(R.drawable.owner_platform_bigv);
		
	}
	
	/**
	 * An empty lastid asks for the first page; the servant is created once and reused for every
	 * request.
	 */
	private void loadPlatformUserData(final String lastid) {
		if (mServant == null) {
			mServant = new PlatformUserDataListServant();
		}
		mServant.getPlatformUserDataList(mActivity.getApplicationContext(), mUserType,mOuterUserId, lastid,new ResponseListener<NewsPlatformDataResult>() {

			@Override
			public void onReceiveData(NewsPlatformDataResult data, EDataFrom eDataFrom, Object tag) {
				isLoadDataSuccess = true;
				// isAdded() stops the UI from being touched when the reply arrives after the
				// fragment has been detached.
				if (isAdded()) {
					vErrorLayout.dismiss();
					vNavErrorBar.setVisibility(View.GONE);
					if (data != null) {
						fillUI(data,lastid);
					}
				}
			}
			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				isLoadDataSuccess = true;
				if (!isAdded() || isRemoving()) {
					return;
				}
				// On the first load a failure shows error type 1 with the retry action. After a
				// user refresh or load-more, only the nav error bar is hidden and the list content
				// stays.
				if (isInit) {
					vErrorLayout.setErrorType(1);
					vErrorLayout.setVisibility(View.VISIBLE);
					vNavErrorBar.setVisibility(View.VISIBLE);
				} else {
					vNavErrorBar.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * The selected state drives the button styling. Any status other than 1, including 0 and
	 * unknown values, shows the not-followed text.
	 */
	private void initAttentionStatus(int status){
		if(status ==  FELLOW_STATUS_SUCCESS){
			vAttentionTv.setSelected(true);
			vAttentionTv.setText(mActivity.getResources().getText(R.string.owner_platform_user_attention_status_yes));
		}else{
			vAttentionTv.setSelected(false);
			vAttentionTv.setText(mActivity.getResources().getText(R.string.owner_platform_user_attention_status_no));
		}
	}
	/**
	 * The header is refreshed only for a first-page result, and cards go through the adapter. An
	 * empty or null card list shows the empty view and hides the footer, leaving isLoadMore and
	 * mLastId at their old values.
	 */
	private void fillUI(NewsPlatformDataResult dataResult,String lastId) {
		
		ArrayList<PlatformCardEntity> mCardList = dataResult.newslist;
		if("".equals(lastId)) {
			setHeaderData(dataResult.getUserInfo());
			// Measuring with UNSPECIFIED specs gives the header's natural height after its text
			// and video are set. The list uses that height as the default height of its parallax
			// image.
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			vHeaderView.measure(w, h);
			vAHListView.setDefaultImageViewHeightValue(vHeaderView
					.getMeasuredHeight());
			vAHListView.invalidate();
		}
		if (mCardList != null && mCardList.size() > 0) {
			vEmptyView.setVisibility(View.GONE);
			vAllNewsTv.setVisibility(View.VISIBLE);
			// When the server reports no more pages, the list is marked ended and the footer is
			// shown; otherwise the footer is hidden until the next load-more.
			isLoadMore = dataResult.isloadmore();
			vAHListView.temp = mCardList;
			vAHListView.setIsEnd(!isLoadMore);
			if("".equals(lastId)) {
				mAdapter.setList(mCardList);
			}else {
				mAdapter.addMoreData(mCardList);
			}
			if(!isLoadMore) {
				
				vAHListView.isShowFooterView(true);
			}else {
				vAHListView.isShowFooterView(false);
			}
			// The cursor advances only on a page that holds cards, so the next load-more continues
			// after the last card received.
			mLastId = dataResult.getLastid();
		} else {
			vAllNewsTv.setVisibility(View.GONE);
			vEmptyView.setVisibility(View.VISIBLE);
			vAHListView.isShowFooterView(false);
		}
		//是否含有视频
		String vid = dataResult.getUserInfo().getVcrvideoid();
		if (!TextUtils.isEmpty(vid)) {
			vEmptyView.setVisibility(View.GONE);
		}

	}

	/**
	 * Empty fan and publish counts are shown as "0". An empty publish count leaves mPublishCount
	 * unchanged, and a non-numeric one makes Integer.valueOf throw NumberFormatException.
	 */
	private void setHeaderData(PlatUserInfo userInfo) {
		if(TextUtils.isEmpty(userInfo.getUserpic())){
			vHeaderImg.setDefaultImage(mActivity.getResources().getDrawable(R.drawable.userpic_man_default));
		}else {
			vHeaderImg.setImageUrl(userInfo.getUserpic());
		}
		vUserName.setText(userInfo.getUsername());
		vTitleTv.setText(mUserType == 3?"我的优创+":userInfo.getUsername());
		if (mUserType != 3) {
			vDesTv.setText(userInfo.getUserdesc());
		} else {
			vDesTv.setVisibility(View.GONE);
		}
		String fanscount = "0";
		String publishcount = "0";
		if (!TextUtils.isEmpty(userInfo.getFansCount())) {
			fanscount = userInfo.getFansCount();
		}
		if(!TextUtils.isEmpty(userInfo.getPublishcount())){
			publishcount = userInfo.getPublishcount();
			mPublishCount = Integer.valueOf(publishcount);
		}
		
		vFansTv.setText(String.format(
				mActivity.getResources().getString(R.string.owner_platform_user_fans_count), fanscount));
		vPublishTv.setText(String.format(
				mActivity.getResources().getString(R.string.owner_platform_user_public_count), publishcount));
		attentionStatus = userInfo.getIsattention();
		// attentionStatus is always stored, but the button reflects it only on other-user pages.
		if(mUserType == 2){//他人主页，显示关注状态
			initAttentionStatus(attentionStatus);
		}  
		
		//设置视频
		if (!TextUtils.isEmpty(userInfo.getVcrvideoid())) {
			vVideoHeader.setVisibility(View.VISIBLE);
			setVideoView(userInfo);
		}
	}

	/**
	 * Sets up the header VideoCardView with its header, footer, ads and duration hidden. It loads
	 * the video id and thumbnail, then wires the play callbacks that send analytics through
	 * isFirstPlayStatus.
	 */
	private void setVideoView(PlatUserInfo userInfo) {
		final String vid = userInfo.getVcrvideoid();
		
		final String sessionId = userInfo.getSessionid();
		final VideoCardView.VideoCardViewHolder viewHolder = vVideoHeader.getViewHolder();
		//初始化隐藏
		viewHolder.showHeader(false);
		viewHolder.showFooter(false);
		vVideoHeader.setADEnabled(false);
		vVideoHeader.setShowVideoDuration(false);
		vVideoHeader.setVideoData(new MediaInfo("", vid, true, 1, false, null));
		
		vVideoHeader.setThumbPic(false, userInfo.getVcrrvideoimg());
		//播放回调
		vVideoHeader.setPlayCallBack(new SimpleVideoPlayCallback() {
			
			// End and stop events are sent only if a play session began; the flag is then reset,
			// so the next start counts as a new begin.
			public void onStopPlay() {
				if (isFirstPlayStatus) {
					PVPlatformUtil.pvVideoEndSpecial(vid, 6, sessionId, getScreenState());
					PVPlatformUtil.pvVideoStopSpecial(vid, 6, sessionId, getScreenState());
				}
				isFirstPlayStatus = false;
			}
			
			// The first start sends a begin event, and later starts in the same session send a
			// play-click event.
			public void onStartPlay() {
				if (!isFirstPlayStatus) {
					isFirstPlayStatus = true;
					PVPlatformUtil.pvVideoBeginSpecial( vid, 6, "", sessionId, getScreenState());
				} else {
					PVPlatformUtil.pvVideoPlayClick(vid, 6, sessionId, getScreenState());
				}
			}
			
			public void onPreparingPlay() {
				
			}

			public void onPreparedPlay() {
				
			}

			// A pause sends a stop event only inside a session and keeps the flag, so resuming
			// counts as a play click.
			public void onPausePlay() {
				if (isFirstPlayStatus) {
					PVPlatformUtil.pvVideoStopSpecial( vid, 6, sessionId, getScreenState());
				}
			}
		});
		vVideoHeader.setVideoPlayOperateListener(new SimpleVideoOperateListener() {
			
			public void onOpenLargeScreen() {
				LogUtil.i(TAG, "video play operate: onOpenLargeScreen");
				
				
			}
			
			// Stops in-app audio, radio and other apps' playback before the video starts.
			public void onFirstClickStartButton() {
				//当播放视频时停止其他播放
				AudioPlayerController.getInstance().stop();
				AudioPlayerController.getInstance().release();
				SysUtil.stopRadio(mActivity);
				SysUtil.stopThirdApp();
			}
			
			public void clickStartInMobile() {
				LogUtil.i(TAG, "video play operate: onHandleClickStartPlay");
				// Nothing happens without a network. The click listener passed below is the action
				// run when the dialog is confirmed.
				if(NetUtil.CheckNetState()){
					Boolean isMobileNet = VideoPlayHelper.onHandleAudioClickStartPlay(mActivity, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {							
							vVideoHeader.startPlay();
						}
					});
					// Playback starts directly only off a mobile network. On mobile,
					// the dialog's confirm button starts it.
					if(!isMobileNet){
						vVideoHeader.startPlay();
					}
				}
			}
		});
		
	}
	/**
	 * Returns 1 for small screen and 0 otherwise.
	 */
	private int getScreenState() {
		return isSmallScreen ? 1 : 0;
	}

	public void onSkinChangedFragment() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header. parent.getAdapter() returns the list's header-aware adapter,
		// so the raw position maps to the right card.
		if(position != 0){
			PlatformCardEntity item = (PlatformCardEntity) parent.getAdapter().getItem(position);
			int mdeiatype = item.getMediatype();
			// Cards of media type 3 or 4 open only when their status is 1; every other media type
			// always opens.
			if ((mdeiatype != 3 && mdeiatype != 4) || item.getStatus() == 1) {
				SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, String.valueOf(item.getNewsid()), item.getTitle(), String.valueOf(mdeiatype), "0", "","1");
			}
		}
	}
	@Override
	public void replyAction(PlatformCardEntity item) {
		int mdeiatype = item.getMediatype();
		// Same opening rule as onItemClick, but it passes "1" instead of "0" as the fifth argument
		// and records a reply-click event.
		if ((mdeiatype != 3 && mdeiatype != 4) || item.getStatus() == 1) {
			SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, String.valueOf(item.getNewsid()), item.getTitle(), String.valueOf(item.getMediatype()), "1", "","1");
			PVPlatformUtil.generateReplayClick();
		}
	}
	@Override
	public void headerClickAction(PlatformCardEntity item) {
		if (mUserType != 3) {
			
		}
	}
	@Override
	public void shareActin(int position, String maintitle) {
		
	}
	
	@Override
	public void deleteNewsAction(int position) {
		// Only remembers the card and opens the drawer; the delete request is sent when the
		// drawer's first entry is picked.
		vOptionDrawer.setVisibility(View.VISIBLE);
        vOptionDrawer.openDrawer();
        mDeletePos = position;
	}
	@Override
	public void deleteAction(String title) {
		
	}
	@Override
	public void followUnfollowAction(PlatformCardEntity item, int position) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		vAHListView.firstVisibleItem = firstVisibleItem;
		// end is the last visible index, inclusive; for example, first 0 and count 5 give end 4,
		// so the range reported is -1 to 3.
		int end = firstVisibleItem + visibleItemCount - 1;
		//减一是因为有一个列表的头部
		VideoADUtil.notifyVisibleItemRange(mActivity, firstVisibleItem-1, end-1);
	}
	@Override
	public void refreshImageUI() {
		
	}

	@Override
	public void unRefreshImageUI() {
		
	}
	
	@Override
	public void beginRefreshListData(AHExListView lv) {
		// Clearing isInit makes later failures keep the list instead of showing the full error
		// layout. When offline it only shows a toast and does not cancel the refresh.
		isInit = false;
		if (!NetUtil.CheckNetState()) {
			AHCustomToast.makeTextShow(UChuangApplication.getContext(),
					0,
					getResources().getString(R.string.network_error_info));
		}
		LogUtil.d(TAG, "beginRefreshListData()");
	}
	@Override
	public void beginLoadMoreListData(AHExListView lv) {
		LogUtil.d(TAG, "beginLoadMoreListData()");
		isInit = false;
		if (!NetUtil.CheckNetState()) {
			// When offline, it shows a 2000 ms snackbar anchored to the nav bar and hides the
			// footer.
			AHCustomSnackbar.createTextTip(
					UChuangApplication.getContext(),
					getResources()
							.getString(R.string.network_error_info), vNavBar,
					2000);
			vAHListView.isShowFooterView(false);
		} else {
			vAHListView.isShowFooterView(true);
		}
	}
	@Override
	public void onRefreshListData(AHExListView lv) {
		LogUtil.d(TAG, "onRefreshListData()");
		// Reloads the first page, which refreshes the header and replaces the card list in fillUI.
		loadPlatformUserData("");
	}
	@Override
	public void onRefreshListDataComplete(AHExListView lv) {
		LogUtil.d(TAG, "onRefreshListDataComplete()");
		createPvParams();
		endCurrentDataBeginPv(mPvParams);
		AudioPlayerController.getInstance().stop();
		//下拉刷新的时候取消广告播放
		VideoADUtil.stopPlayer();
	}
	@Override
	public void onLoadMoreListData(AHExListView lv) {
		LogUtil.d(TAG, "onLoadMoreListData()");
		// Runs only when the last page allowed more and no load-more is pending. The page-view
		// event and the audio and ad stops run when the request is sent, not when it completes.
		if (isLoadMore && isLoadDataSuccess) {
			isLoadDataSuccess = false;
			loadPlatformUserData(mLastId);
			createPvParams();
			endCurrentDataBeginPv(mPvParams);
			AudioPlayerController.getInstance().stop();
			//加载更多的时候取消广告播放
			VideoADUtil.stopPlayer();
			
		}
	}
	@Override
	public void onLoadMoreListDataComplete(AHExListView lv) {
		LogUtil.d(TAG, "onLoadMoreListDataComplete()");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.owner_platform_attention_tv://关注按钮
			// The analytics event below is posted even when the user is sent to login. Its type
			// comes from attentionStatus before any reply: "2" when followed, else "1".
			if(!UserHelper.isLogin()){
				SchemaInvokeUtil.launchLoginAndRegistPlugin(mActivity);
			}else{
				gotoAttention();
			}
			if(attentionStatus == 1){
				generateFellowOrUnFellow("2");
			}else {
				generateFellowOrUnFellow("1");
			}
			
			break;
		case R.id.owner_navigation_back_TextView://返回键
		case R.id.owner_platform_nav_error_back://错误返回键
			// Both back buttons finish the host activity.
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
    /**
     * Fills the drawer with its one delete entry and sets its text color before the list is handed
     * to the adapter.
     */
    private void setDeleteData() {
    	 mDeleteDataLists.add("删 除");
         mDeleteListAdapter.setColorId(R.color.textcolor011);
         mDeleteListAdapter.setList(mDeleteDataLists);
	}
    
    private class DeleteOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
        	
            switch (position){
                case FIRST_POSITION:
                	vOptionDrawer.closeDrawer() ;
                	vOptionDrawer.setVisibility(View.GONE);
                	//暂停媒体播放
                	MediaPlayUtil.notifyOnPause(mActivity);
                    // The card is read at mDeletePos before the request; the reply later removes
                    // whatever row sits at mDeletePos at that time.
                    PlatformCardEntity item = (PlatformCardEntity)mAdapter.getItem(mDeletePos);
                    mUpDeleteServant = new UpDeleteServant();
                    mUpDeleteServant.deleteCard(String.valueOf(item.getNewsid()), new ResponseListener<CardDeleteEntity>() {

						@Override
						public void onReceiveData(
								CardDeleteEntity data,
								EDataFrom eDataFrom, Object tag) {
							
							// A row is removed only when returncode is 0 and result is 1; negative
							// results show a toast and other results show "删除失败".
							if (data.getReturncode() == 0) {// 请求成功
								switch (data.getResult()) {
								case 1:
									mAdapter.remove(mDeletePos);
									mAdapter.notifyDataSetChanged();
									// Media types other than 3 and 4 always decrement the count.
									// Types 3 and 4 decrement only when status is not 1 and the
									// count is above zero; for example, 5 becomes 4 for type 3
									// with status 0 but stays 5 with status 1.
									if((item.getMediatype() != 3 && item.getMediatype() != 4)){
										mPublishCount--;
									}else{
										if(item.getStatus() != 1){
											if(mPublishCount > 0){
												mPublishCount--;
											}
										}
									}
									// This writes the count with the same formatted string set in
									// setHeaderData.
									vPublishTv.setText(String.format(
											mActivity.getResources().getString(R.string.owner_platform_user_public_count), String.valueOf(mPublishCount)));
									break;
								case -1:
									AHCustomToast.makeText(UChuangApplication.getContext(), "非法用户", 0).show();
									break;
								case -2:
									AHCustomToast.makeText(UChuangApplication.getContext(), "信息不存在", 0).show();
									break;
								case -3:
									AHCustomToast.makeText(UChuangApplication.getContext(), "没有权限", 0).show();
									break;

								default:
									AHCustomToast.makeTextShow(UChuangApplication.getContext(), 2, "删除失败");
									break;
								}
							}
						}

					});
                    break;
                case 999:
                	
                    break;
                default:
                    // Any other drawer row hides and closes the drawer without deleting anything.
                    if(vOptionDrawer!=null){
                    	vOptionDrawer.setVisibility(View.GONE);
                        vOptionDrawer.closeDrawer();

                    }

                    break;
            }
        
        }

    }
    
    

	/**
	 * Sends an unfollow (type 1) when currently followed and a follow (type 0) otherwise, using an
	 * empty token when no user is stored. A success flips attentionStatus and redraws the button;
	 * failures are only logged.
	 */
	private void gotoAttention() {
		final int requestType;
		if(attentionStatus == FELLOW_STATUS_SUCCESS){
			requestType = 1;
		} else {
			requestType = 0;
		}
		FellowOrUnFellowVUserServant fellowOrUnFellowVUserServant = new FellowOrUnFellowVUserServant();
		User user = UserHelper.getUser();
		String token = user == null ? "" : user.getUserToken();
		fellowOrUnFellowVUserServant.getRequestParams(requestType,token,mOuterUserId, new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {

			@Override
			public void onReceiveData(FellowOrUnFellowVUserReturnEntity data, EDataFrom eDataFrom, Object tag) {
				if (data != null) {
					//关注
					if(requestType == 0){
						switch (data.getResult()) {
						case FELLOW_STATUS_INVALId_USER:
							AHCustomToast.makeText(UChuangApplication.getContext(), "非法用户", 0).show();
							break;
						case FELLOW_STATUS_SUCCESS:
							attentionStatus = 1;
							initAttentionStatus(attentionStatus);
							break;
						case FELLOW_STATUS_VUSER_NOT_EXIST:
							AHCustomToast.makeText(UChuangApplication.getContext(), "被关注的用户不存在", 0).show();
							break;
						default:
							break;
						}
					} else if(requestType == 1){//取消关注
						switch (data.getResult()) {
						case FELLOW_STATUS_INVALId_USER:
							AHCustomToast.makeText(UChuangApplication.getContext(), "非法用户", 0).show();
							break;
						case FELLOW_STATUS_SUCCESS:
							attentionStatus = 0;
							initAttentionStatus(attentionStatus);
							break;
						default:
							break;
						}
					}
				}
				
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				LogUtil.d(TAG, error.errorMsg);
			}
			
		});
	
	}
	/**
	 * Posts the follow or unfollow analytics event with the logged-in user id and the followed
	 * user id; onClick passes "1" or "2" as the typeid.
	 */
	private void generateFellowOrUnFellow(String typeid) {
		UChuangUmsParam params = new UChuangUmsParam();
		//userid登录用户ID
		//userid2被关注用户ID
		//typeid：1 关注 2取消关注
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", typeid, 2);
		params.put("userid2", "" + mOuterUserId, 3);
		params.put("typeid", "2", 4);
		UmsAnalytics.postEventWithParams("articleinfo_cancelorattention", params);
	}
	
}

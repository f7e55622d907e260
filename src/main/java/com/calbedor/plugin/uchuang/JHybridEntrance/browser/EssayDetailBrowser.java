/*
 * Shows one article inside a WebView page with a native navigation bar and a bottom comment bar.
 * initView builds the views, then fetches the long- or short-article data through a servant and
 * hands it to the WebView. Script calls arrive through the Client*Manager listeners registered in
 * setEvent and land in the overridden callbacks here, which store callback ids and enable buttons;
 * native taps later answer through handleJsCallback with those ids. A shared voice holder and
 * UCVoicePlayManager drive spoken playback, reported to script through mAudioCallbackId. destroy
 * unregisters the WebView from all nine managers and releases pending requests.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.mainlib.business.voicesdk.VoiceResourceManager;
import com.calbedor.mainlib.business.voicesdk.base.IVoicePlayStateListener;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.permission.rationales.OverlayRationale;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHPageDetailWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientCommentManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientDrawerManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientInfoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientVideoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.CacheEntity;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBottomToolBarType;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.MediaType;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.manager.UCVoicePlayManager;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.LongArticleServant;
import com.calbedor.plugin.uchuang.servant.ShortArticleServant;
import com.calbedor.plugin.uchuang.servant.VoicePlayServant;
import com.calbedor.plugin.uchuang.util.ArticleSetUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.FullScreenVideoUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.VideoPlayHelper;
import com.calbedor.plugin.uchuang.view.AHCommonUnifiedComment;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.NewAHCircularImageView;
import com.calbedor.plugin.uchuang.view.SettingBottomSheetDialog;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for the nav bar and bottom bar, the navigation callback target for
 * script, and a listener for both the voice holder's play-state events and the speech
 * synthesizer's events.
 */
public class EssayDetailBrowser extends PageDetailBrowser 
			implements View.OnClickListener,
						NavigationListener, 
						IVoicePlayStateListener,
						SynthesizerListener {
	
	
	private RelativeLayout mEssayDetailParentRL;
	private AHErrorLayout vEssayDetailErrorLayout;           //错误页展示
	private ArticleNavigationBar vEssayDetailNavBar;
	private View vHeaderView;
	private NewAHCircularImageView vHeadImg;
	private TextView vHeadName;
	private NewAHCircularImageView vHeadVSystem;
	private AHCommonUnifiedComment mUnifiedComment;
	private AHShareDrawer vShareDrawer;
	
	private VoicePlayServant mVoicePlayServant;//播放插件的服务类
	private LongArticleServant mLongArticleServant;//获取长文详情的服务类
	private ShortArticleServant mShortArticleServant;//获取短文详情的服务类
	
	/**
	 * Reply target sent with typed input. openCommentDrawer sets it, and a successful comment
	 * resets it to "0".
	 */
	private String mReplyId = "0";
	/**
	 * Kept as a string but parsed with Integer.valueOf after a comment succeeds, so it must always
	 * hold a decimal number.
	 */
	private String mReplyCount = "0";
	
	private static final String TAG = EssayDetailBrowser.class.getSimpleName();
	
	/**
	 * News id taken from the loaded detail entity. It is written into UCVoicePlayManager so
	 * playback can tell which article is current.
	 */
	private int mNewsId;    //声音播音使用（用于判断是否为同一个文章）
	
	/**
	 * Callback id recorded by setNavRightSecondIcon. A tap on the second right nav icon answers
	 * script through it.
	 */
	private String mRightIconCallbackId;
	
	/**
	 * Filled by initPageType according to the page type. Used both when opening the author page
	 * and in click statistics.
	 */
	private int sourceid, positionid;               //跳转及pv上报使用的sourceid和positionid值
	/**
	 * Set in initData and cleared in setAudioRead once this article's audio is found already
	 * speaking, so that check runs only until it first matches.
	 */
	private boolean isFirstInit;
	
	public static final int AUDIO_PLAY_EXCEPTION = 0;      //播放异常
	public static final int AUDIO_PLAY_PAUSE = 1;      //暂停
	public static final int AUDIO_PLAY = 2;      //播放
	public static final int AUDIO_PLAY_STOP = 3;    //停止
	
	/**
	 * Set by isShowHeadNav. It decides whether the first right nav icon acts as the author/follow
	 * icon or as the audio icon.
	 */
	private boolean isHeadVisible = false;
	/**
	 * True while the first right icon is in audio mode. A press on that icon starts or stops
	 * playback only in this mode.
	 */
	private boolean mIsAudioVisible = false;
	private String mAudioCallbackId;
	/**
	 * Becomes true the first time setAudioRead draws the audio icon. While the header is visible,
	 * later calls leave the icon alone.
	 */
	private boolean mInitAudioIcon;
	private String mAudioIconName;
	private String mNavRightFirstIconName;
	/**
	 * Stops a second voice-data request from starting while one is still in flight. Both the
	 * success and the failure callbacks clear it.
	 */
	private boolean mIsLoadingAudioResource = false;
	//声音播放数据
	private String mAudioNewsTitle, mAudioNewsDesc;
	/**
	 * Article id sent with the voice-data request and compared with UCVoicePlayManager's current
	 * audio id to tell whether playback belongs to this page.
	 */
	private int mAudioNewsId;
	
	/**
	 * Callback id from settingAction. Every settings dialog change reports back through it.
	 */
	private String mSettingCallbackId;//设置页面（包括自己的设置和js的信息）
	
	/**
	 * Built lazily on the first settings request and reused afterwards.
	 */
	private SettingBottomSheetDialog vSettingDialog = null;
	// The page most recently registered with the shared voice holder.
	private static EssayDetailBrowser sVoiceListenerPage;
	/**
	 * Envelope state copied from the detail entity and cleared by setLotteryData. While the URL is
	 * non-empty and mEnvelopeNow is true, the follow icon shows the animated picture and press
	 * images are not swapped.
	 */
	public String mEnvelopeImgUrl;
	public boolean mEnvelopeNow;
	
	/**
	 * Uses the layout given by the caller. The two-argument constructor supplies the default essay
	 * layout.
	 */
	public EssayDetailBrowser(Context context, int resId, TransitionBean transitionBean) {
		super(context, resId, transitionBean);
	}

	/**
	 * Default layout for the essay detail page.
	 */
	public EssayDetailBrowser(Context context, TransitionBean transitionBean) {
		this(context, R.layout.layout_essay_detail_browser, transitionBean);
	}
	
	@Override
  	protected void initView() {
    	LogUtil.d("devtester", TAG + " initView："); 
    	setSoftInputMode();
    	vRooterLayout = viewFindById(R.id.essay_detail_parent_rl);
    	mEssayDetailParentRL = viewFindById(R.id.essay_detail_container);
    	
    	vEssayDetailNavBar = viewFindById(R.id.essay_detail_navbar);
    	vEssayDetailErrorLayout = viewFindById(R.id.essay_detail_errorlayout);
    	
    	LogUtil.d("devtester", TAG + " initView webview init："); 
    	// Measures only the time spent creating and attaching the WebView, for the debug log.
    	long mLoadWebViewTime = System.currentTimeMillis();
		vPageDetailWebView = new JHPageDetailWebView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		vPageDetailWebView.setLayoutParams(params);
		mEssayDetailParentRL.addView(vPageDetailWebView);
		LogUtil.d("devtester", TAG + " initView webview init complete time："
				+ (System.currentTimeMillis() - mLoadWebViewTime)); 
		
		initPageType();
    	
    	initNavBar();
    	initBottomView();
    	
    	setRooterLayout(vRooterLayout);
    	setSmileyInput(getView());
    	
    	loadLongPageData();
	
	}
	
	/**
	 * Picks reporting ids by page type. LongDetail gives positionid 5 and sourceid 30005, CarList
	 * gives 64 and 30064, and any other type keeps the defaults 6 and 30006.
	 */
	private void initPageType() {
		positionid = 6;
		sourceid = 30006;
		if (mTransitionBean.pageType == CommonPageType.LongDetail.value()) {
			positionid = 5;
			sourceid = 30005;
		} else if (mTransitionBean.pageType == CommonPageType.CarList.value()) {
			positionid = 64;
			sourceid = 30064;
		}
	}
	
	/**
	 * Right icon 1 starts invisible until script supplies a follow or audio icon. Taps on right
	 * icon 2 go to onClick under article_nav_right2.
	 */
	private void initNavBar() {
		vEssayDetailNavBar.init(32);
		ImageView leftIcon = vEssayDetailNavBar.getLeftBackIcon();
		leftIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_back));
		leftIcon.setVisibility(View.VISIBLE); 
    	vHeaderView = vEssayDetailNavBar.getLeftHeadView();
    	vHeadImg = vEssayDetailNavBar.getLeftCircleImgView();
    	vHeadName = vEssayDetailNavBar.getLeftTitleView();
    	vHeadVSystem = vEssayDetailNavBar.getVLeftSystem();
		leftIcon.setVisibility(View.VISIBLE);
		vEssayDetailNavBar.setRightItemMargin(50);
		vEssayDetailNavBar.setLeftNavigationView(vHeaderView);
		vEssayDetailNavBar.getRightIconView1().setVisibility(View.INVISIBLE);
		vEssayDetailNavBar.setRightOnClickListener2(this);
		vHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The author comes from getAuthorEntity, which pageDetail fills. Before detail
				// data arrives it is null, so the tap does nothing.
				if (!ClickUtil.isFastDoubleClick()) {
					AuthorEntity authorEntity = getAuthorEntity();
					 if (authorEntity != null) {
						SchemaInvokeUtil.invokePlatFormUser(mContext, authorEntity.getUserid() + "", sourceid);
						PVPlatformArticlePageUtil.recordBigUserClick(UmsAnalytics.getUserId(), authorEntity.getUserid() + "", positionid);
					}
				}
			}
		});
		
		// Same behaviour as the avatar tap, so tapping the name also opens the author page and
		// records the click.
		vHeadName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					AuthorEntity authorEntity = getAuthorEntity();
					if (authorEntity != null) {
						SchemaInvokeUtil.invokePlatFormUser(mContext, authorEntity.getUserid() + "", sourceid);
						PVPlatformArticlePageUtil.recordBigUserClick(UmsAnalytics.getUserId(), authorEntity.getUserid() + "", positionid);
					}
				}
			}
		});
		
		leftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vEssayDetailNavBar.setRightIcon2(getResources().getDrawable(R.drawable.articleplatform_icon_more));
	}
	
	/**
	 * Every bottom button starts disabled. updateBottomToolBarEnable turns on only the ones script
	 * declares, and records the callback id each one answers through.
	 */
	private void initBottomView() {
		mUnifiedComment = viewFindById(R.id.essay_detail_bottombar);
    	mUnifiedComment.initView(1);
    	mUnifiedComment.setCommentEnable(false);
    	mUnifiedComment.vComment.setEnabled(false);
    	mUnifiedComment.vFavorite.setEnabled(false);
    	mUnifiedComment.vShare.setEnabled(false);
    	mUnifiedComment.vOperation.setEnabled(false);
    	mUnifiedComment.vShare.setVisibility(View.VISIBLE);
    	mUnifiedComment.vFavorite.setVisibility(View.VISIBLE);
    	mUnifiedComment.vComment.setVisibility(View.VISIBLE);
    	mUnifiedComment.vShare.setOnClickListener(this);
    	mUnifiedComment.vFavorite.setOnClickListener(this);
    	mUnifiedComment.vComment.setOnClickListener(this);
    	mUnifiedComment.vOperation.setOnClickListener(this);
    	mUnifiedComment.setVisibility(View.VISIBLE);
    	mUnifiedComment.setOnClickListener(this);
    	mUnifiedComment.setCommentText("发表评论...");
    	mUnifiedComment.setCommentListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Without a network, posting is refused with a toast before anything reaches
				 // script. Otherwise script gets the PostComment button type through
				 // mPostCommentCallbackId.
				 if (!NetUtil.CheckNetState()) {
					 CheJiaHaoCustomToast.makeTextShow(mContext, Toast.LENGTH_SHORT, 
							 mContext.getResources().getString(R.string.network_error_info));
					 return;
				 }
				 if (ClickUtil.isFastDoubleClick()) {
					 return;
				 }
				 handleJsCallback(vPageDetailWebView, mPostCommentCallbackId, 
	    				 "button", CommentBottomToolBarType.PostComment.value());
			}
		});
    	
    	mUnifiedComment.setVisibility(View.VISIBLE);
    	vShareDrawer = viewFindById(R.id.essay_detail_share_drawer);
	}
	
	@Override
  	public void input(Editable input) {
		super.input(input);
		sendOnInputClick(EmptyUtil.isEmpty(input) ? "" : input.toString(), 21, 
				String.valueOf(mNewsId), mReplyId);
    }


	@Override
	protected void initData() {
		super.initData();
		LogUtil.d("devtester", TAG + " initData："); 
		isFirstInit = true;
		setJHWebView(vPageDetailWebView);
		setShareDrawer(vShareDrawer);
		setAHErrorLayout(vEssayDetailErrorLayout);
		setFrameModeLayout(vRooterLayout, mEssayDetailParentRL);
	}


  	@Override
    protected void setEvent() {
  		ClientViewManager cvm = new ClientViewManager();
    	cvm.setListener(vPageDetailWebView, this);
    	
    	ClientToastManager ctm = new ClientToastManager();
    	ctm.setListener(vPageDetailWebView, this);
    	
    	ClientNavigationManager cnm = new ClientNavigationManager();
    	cnm.setListener(vPageDetailWebView, this);
    	
    	ClientPvManager cpvm = new ClientPvManager();
    	cpvm.setListener(vPageDetailWebView, this);
    	
    	ClientInfoManager cim = new ClientInfoManager();
    	cim.setListener(vPageDetailWebView, this);
    	
    	ClientDrawerManager cdm = new ClientDrawerManager();
    	cdm.setListener(vPageDetailWebView, this);
    	
    	ClientCommentManager ccm = new ClientCommentManager();
    	ccm.setListener(vPageDetailWebView, this);
    	
    	ClientVideoManager cvdm = new ClientVideoManager();
    	cvdm.setListener(vPageDetailWebView, this);
    	
    	ClientShareManager csm = new ClientShareManager();
    	csm.setListener(vPageDetailWebView, this);
   	
    	vEssayDetailErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
			public void onNoDataStatusAction(View container) {
			}

			// A tap on the failure view reloads through the base class retry.
			public void onFailStatusAction(View container) {
				//错误页点击时自动重试机制
				retryOnFailStatusAction();
			}
		});
    	// The overlay manager is optional. When present it follows the WebView's scrolling.
    	if (mOverlayScreenManager != null) {
        	mOverlayScreenManager.setViewOnScrollChange(vPageDetailWebView);
        }
  	}
  	
  	

  	@Override
	public void pageDetail(JHWebView aWebView, ChejiahaoDetailEntity data, String callBackId) {
		super.pageDetail(aWebView, data, callBackId);
		if (mChejiahaoDetailEntity != null) {
	    	mNewsId = mChejiahaoDetailEntity.newsid;
			UCVoicePlayManager.getInstance().setmNewsId(mNewsId + "");
			mEnvelopeImgUrl = mChejiahaoDetailEntity.envelopeImgUrl;
			mEnvelopeNow = mChejiahaoDetailEntity.envelopeNow;
			if (mChejiahaoDetailEntity != null) {
				if (mChejiahaoDetailEntity.author != null) {
					setAuthorEntity(mChejiahaoDetailEntity.author);
				}
				
				// A browse count of empty or "0" is skipped, so the base value is only replaced by
				// a real count.
				if (!TextUtils.isEmpty(mChejiahaoDetailEntity.browsecount) 
						&& !"0".equals(mChejiahaoDetailEntity.browsecount)) {
					setBrowsecount(mChejiahaoDetailEntity.browsecount);
				}
				
			}
			
			//头像信息
			initAuthorHead();
	    	
	    	//收藏
			initFavoriteStatus();
	    	
	    	//历史记录db增加或修改最新状态数据
		    addHistory(mChejiahaoDetailEntity, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
		    // Passes the scroll height from the detail data to the WebView, with this page as the
		    // receiver.
		    vPageDetailWebView.setScrollDistance(this, mChejiahaoDetailEntity.scrollheight);
		    createSharePic();
		}
	}

	/**
	 * 初始化头像信息
	 */
	private void initAuthorHead() {
		final AuthorEntity authorEntity = getAuthorEntity();
		if (authorEntity != null) {
			 if (!TextUtils.isEmpty(authorEntity.getUsername())) {
	    		vHeadName.setText(authorEntity.getUsername());
	    		vHeadName.setTypeface(FontsUtil.getCondensedBoldFont());
			}
			 
			 if (!TextUtils.isEmpty(authorEntity.getUserpic())) {
				 vHeadImg.setImageDrawable(getResources().getDrawable(R.drawable.userpic_man_default));
				 vHeadImg.setBitmapLoadListener(new BitmapLoadListener() {
					 @Override
					 public void onSuccess(String url, Bitmap bitmap) {
						 int vIcon = VSystemTypeEnum.getVSystem(String.valueOf(authorEntity.getIconVType()));
						if (vIcon != -1) {
							vHeadVSystem.setImageDrawable(mContext.getResources().getDrawable(vIcon));
						}
					}

					@Override
					public void onFailure(String url, Throwable error) {
						
					}
				});
				 vHeadImg.setImageUrl(authorEntity.getUserpic());
			} else {
				vHeadImg.setImageBitmap(null);
				vHeadImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
			}
		} 
	}
	
	//收藏
	private void initFavoriteStatus() {
		// Looks up the favourite record for this article asynchronously and selects or clears the
		// favourite icon to match. A later tap sends that selection to script as 1 or 0.
		DataSourceUtil.isFavoriteExistAsync(DBTypeEnum.PlatForm.value(), mNewsId, new DataSourceUtil.OnResponseListener() {
			@Override
			public void onResponse(boolean isFavorite) {
				if (isFavorite) {
					mUnifiedComment.vFavorite.setSelected(true);
				} else {
					mUnifiedComment.vFavorite.setSelected(false);
				}
			}
		});
	}
	
	private void createSharePic() {
    }
	

	@Override
	public void createFullScreenVideo(final JHWebView aWebView, final String callBackId, final String mediaid, 
			final String mediaurl, String reportJson) {
		if (!NetUtil.CheckNetState()) {
			CheJiaHaoCustomToast.makeTextShow(mActivity, Toast.LENGTH_SHORT, 
					mActivity.getResources().getString(R.string.network_error_info), Toast.LENGTH_SHORT);
			return;
		}
		  	
		// 暂停悬浮ICON和声音播放
	  	VoicePlayViewHolder.getSingleton().hiddenFloatAndPause();
		
		try {
			JSONObject jsonObject = new JSONObject(reportJson);
			final String sessionId = jsonObject.optString("session_id");
	      	final String eventId = jsonObject.optString("eventid");
	      	// The helper returns true when it showed a mobile-network warning. Playback then waits
	      	// for the dialog's confirm handler, which also sets the alert flag; otherwise playback
	      	// starts at once below.
	      	boolean isShowMobileNetDialog = VideoPlayHelper.onHandleAudioClickStartPlay(mActivity, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonConstants.setVideo234GAlert(true);
					FullScreenVideoUtil.startVideoFullScreenPlay(mActivity, mediaid, mediaurl, mNewsId, eventId, sessionId, "");
				}
			});
	      	
		    if (!isShowMobileNetDialog) {
		    	FullScreenVideoUtil.startVideoFullScreenPlay(mActivity, mediaid, mediaurl, mNewsId, eventId, sessionId, "");
		    }
		    // Script gets result "1" as soon as playback is started or deferred to the dialog, not
		    // when the video actually begins.
		    HashMap<String, Object> navParams = new HashMap<>();
		    navParams.put("result", "1");
		    handleJsCallback(vPageDetailWebView, callBackId, navParams);
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	@Override
	public void pause() {
		super.pause();
		AHDirectVideoFullScreenUtils.getInstance().onPause();
		if (!VoicePlayViewHolder.getSingleton().isSpeaking()) {
			LogUtil.d(TAG, "voice pause");
			setPlayStatus(AUDIO_PLAY_PAUSE);
		}
		if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() == null 
				&& mPvLabel != null && mPvParams != null) {
			PVPlatformArticlePageUtil.pvForPlatArticleEnd(mPvLabel);
		}
		// Hides an open comment drawer, and sets isKeyBoardVisible so resume opens it again.
		if (isCommentDrawerVisible) {
			showSmileyInput(false, false);
			isKeyBoardVisible = true;
		}
	}
	
	/**
	 * 初始化PV页面统计数据
	 */
	@Override
	public void resume() {
		// Reports state 0 when speech is running and the pause state otherwise, then restores page
		// statistics and the comment input.
		super.resume();
		LogUtil.d(TAG, "voice resume");
		if (VoicePlayViewHolder.getSingleton().isSpeaking()) {
			setPlayStatus(0);
		} else {
			setPlayStatus(AUDIO_PLAY_PAUSE);
		}
		// Makes the shared news id match this page when the user comes back to it, so voice logic
		// treats this article as current.
		if (!String.valueOf(mNewsId).equals(UCVoicePlayManager.getInstance().getmNewsId())) {
			UCVoicePlayManager.getInstance().setmNewsId(mNewsId + "");
		} else {
			if (ActivityCollector.getActivity() != null 
					&& ActivityCollector.getActivity().size() == 1 
					&& !String.valueOf(mNewsId).equals(UCVoicePlayManager.getInstance().getmNewsId())) {
				UCVoicePlayManager.getInstance().setmNewsId("");
			}
		}
		AHDirectVideoFullScreenUtils.getInstance().onResume();
		// Page statistics restart only when no full-screen video is on screen; with a video open
		// they are left to the video's own handling.
		if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() == null 
				&& mPvLabel != null && mPvParams != null) {
			UmsAnalytics.pvBegin(mPvLabel, mPvParams);
		}
		
		if (isKeyBoardVisible) {
			showSmileyInput(true, false);
		}
		
		// Takes over the shared voice holder's listeners and records this page as their owner, so
		// only the page most recently resumed gets voice events.
		VoicePlayViewHolder.getSingleton().setVoicePlayStateListener(this);
		VoicePlayViewHolder.getSingleton().setExDataListener(this);
		sVoiceListenerPage = this;
	}
	
	@Override
	public void onBackPressed() {
		if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() != null) {
			AHDirectVideoFullScreenUtils.getInstance().onBackPressed();
			if (mPvLabel != null && mPvParams != null) {
				UmsAnalytics.pvBegin(mPvLabel, mPvParams);
			}
		} 
	}
	
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	  case R.id.article_nav_right2:
    		  handleJsCallback(vPageDetailWebView, mRightIconCallbackId, "result", "icon2");
    		  break;
    	  case R.id.iv_operation:
    	  	// Acts only when script supplied a scheme. It tells script first and then opens the
    	  	// scheme.
    	  	if (EmptyUtil.isNotEmpty(mBottomOperationScheme)) {
    	  		handleJsCallback(vPageDetailWebView, mOperationIconCallbackId, 
    	  				"button", CommentBottomToolBarType.OperationIcon.value());
    	  		SchemaInvokeUtil.invokeGeneralSchema(mActivity, mBottomOperationScheme);
    	  	}
    	  	break;	
          case R.id.iv_comment:
              if (ClickUtil.isFastDoubleClick()) {
                  return;
              }
              // Converts scroll from pixels to density-independent units for script. For example,
              // 900 px at density 3.0 is sent as 300.
              float scale = getResources().getDisplayMetrics().density;
        	  int scrollY = (int) (vPageDetailWebView.getScrollY() / scale);
        	  HashMap<String, Object> commentParams = new HashMap<String, Object>();
        	  commentParams.put("button", CommentBottomToolBarType.CommentIcon.value());
        	  commentParams.put("scrolly", scrollY);
        	  handleJsCallback(vPageDetailWebView, mCommentIconCallbackId, commentParams);
              break;
          case R.id.iv_favorite:
           	  HashMap<String, Object> favoriteParams = new HashMap<String, Object>();
        	  favoriteParams.put("button", CommentBottomToolBarType.FavoriteIcon.value());
        	  // Sends the current selection. The icon's selected state itself changes only when
        	  // script calls updateFavoriteStatus.
        	  favoriteParams.put("favoritestate", mUnifiedComment.vFavorite.isSelected() ? 1 : 0);
        	  handleJsCallback(vPageDetailWebView, mFavoriteIconCallbackId, favoriteParams);
              break;
          case R.id.iv_share:
        	  // Share taps are ignored while the comment drawer is open.
        	  if (!isCommentDrawerVisible) {
        		  handleJsCallback(vPageDetailWebView, mShareIconCallbackId, 
        				  "button", CommentBottomToolBarType.ShareIcon.value());
        	  }
              break;
          default:
              break;
        }
    }

    
    @Override
	public void showErrorTipsViewForNoNetWork(int onlyHasNoLocalConstruct) {
    	AHCustomSnackbar.createTextTip(mContext, mContext.getResources().getString(R.string.network_error_info), vEssayDetailNavBar, 2000);
	}

    /**
     * 设置界面
     */
	@Override
	public void settingAction(JHWebView aWebView, String callBackId) {
		// 隐藏详情页小悬浮
		VoicePlayViewHolder.getSingleton().setUiVisibility(false);
		// The floating voice UI hidden above is shown again by the dialog's dismiss listener.
		mSettingCallbackId = callBackId;
		showMoreSettingDialog();
	}
	
	/**
	 * 显示更多设置Dialog
	 */
	private void showMoreSettingDialog() {
		if (vSettingDialog == null) {
			vSettingDialog = new SettingBottomSheetDialog(mContext);
			// 作者页
			if (getAuthorEntity() != null) {
				vSettingDialog.setAuthorVisibility(View.VISIBLE);
				vSettingDialog.setAuthorClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							vSettingDialog.dismiss();
							HashMap<String, Object> authorParams = new HashMap<>();
							authorParams.put("key", SettingMode.AuthorPage);
							authorParams.put("value", 1);
							handleJsCallback(vPageDetailWebView, mSettingCallbackId, authorParams);
						}
					});
			} else {
				vSettingDialog.setAuthorVisibility(View.GONE);
			}
			// 图片加载模式
			vSettingDialog.setvPicModeVisibility(View.VISIBLE);
			// 字体大小Item点击回调
			vSettingDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
				@Override
				public void onChanged(int currentType) {
	    			HashMap<String, Object> fontParams = new HashMap<>();
	    			fontParams.put("key", SettingMode.FontSize);
	    			fontParams.put("value", ArticleSetUtil.getFontSize());
	    			handleJsCallback(vPageDetailWebView, mSettingCallbackId, fontParams);
	    			pvArticleDetailFontSizeClick();
			    }
			});
			// 日夜模式切换回调
			vSettingDialog.setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
				@Override
				public void onSwitch(CompoundButton compoundButton, boolean isn) {
					// Script gets night mode as 1 and day mode as 0.
					int nightMode = 0;
	    			if (isn) {
	    				nightMode = 1;
	    			}
	    			HashMap<String, Object> skinParams = new HashMap<>();
	    			skinParams.put("key", SettingMode.SkinMode);
	    			skinParams.put("value", nightMode);
	    			handleJsCallback(vPageDetailWebView, mSettingCallbackId, skinParams);
	    			pvArticleDetailSkinModeClick(isn);
				}
			});
			// 图片加载模式回调
			vSettingDialog.setOnPicModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
				@Override
				public void onSwitch(CompoundButton compoundButton, boolean isn) {
					// The value comes from ArticleSetUtil after the switch changes, not from the
					// switch's boolean.
					int picMode = ArticleSetUtil.getPicMode();
					HashMap<String, Object> picModeParams = new HashMap<>();
					picModeParams.put("key", SettingMode.PicMode);
					picModeParams.put("value", picMode);
					handleJsCallback(vPageDetailWebView, mSettingCallbackId, picModeParams);
					pvArticleDetailPicModeClick(picMode);
				}
			});
			// 关闭dialog回调注册
			vSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// 恢复详情页小悬浮可见性
					VoicePlayViewHolder.getSingleton().setUiVisibility(true);
				}
			});
		}
		
		if (!vSettingDialog.isShowing()) {
			vSettingDialog.show();
		}
	}
	
	/**
	 * Maps the stored font size to a statistics code: 0 becomes 4, 1 becomes 5, 2 becomes 3, and
	 * any other value becomes 0. All three settings reports use the same call with separate codes:
	 * font 3–5, skin 1–2, picture mode 6–7.
	 */
	private void pvArticleDetailFontSizeClick() {
		final int fontSize = ArticleSetUtil.getFontSize();
		int pvFontSize = 0;
		switch (fontSize) {
			case 0:
				pvFontSize = 4;
				break;
			case 1:
				pvFontSize = 5;
				break;
			case 2:
				pvFontSize = 3;
				break;
		}
		PVPlatformArticlePageUtil.pvArticleDetailMoreClick(String.valueOf(mNewsId), String.valueOf(pvFontSize));
	}
	
	/**
	 * Skin mode 0 is reported as 2 and 1 as 1. Any other value is sent as 0.
	 */
	private void pvArticleDetailSkinModeClick(boolean isn) {
		int skinMode = ArticleSetUtil.getSkinMode(isn);
		int pvSkinMode = 0;;
		switch (skinMode) {
			case 0:
				pvSkinMode = 2;
				break;
			case 1:
				pvSkinMode = 1;
				break;
		}
		PVPlatformArticlePageUtil.pvArticleDetailMoreClick(String.valueOf(mNewsId), String.valueOf(pvSkinMode));
	}
	
	/**
	 * Picture mode 1 is reported as 6, and any other value as 7.
	 */
	private void pvArticleDetailPicModeClick(int picMode) {
		int pvPicMode;
		if (picMode == 1) {
			pvPicMode = 6;
		} else {
			pvPicMode = 7;
		}
		PVPlatformArticlePageUtil.pvArticleDetailMoreClick(String.valueOf(mNewsId), String.valueOf(pvPicMode));
	}
	
	/**
	 * Keys sent in settings callbacks, so script can tell which setting changed.
	 */
	public class SettingMode {
		public static final int AuthorPage = 1;               //作者页
		public static final int PicMode = 2;                 //图片加载模式
		public static final int SkinMode = 3;
		public static final int FontSize = 4;
	}
	
	@Override
	public void getUserInfoData(JHWebView aWebView, String callBackId) {

	}

	@Override
	public void pageBack(JHArgList aArgList, String callbackId,  String type) {
		
	}

	@Override
	public void setSwitchNavigation(JHWebView keWebView, String callbackId) {
	}
	
	@Override
	public void openCommentDrawer(String callbackId, String newsid, String appid, String replyId, 
			String texthint, String reportjson) {		
		super.openCommentDrawer(callbackId, newsid, appid, replyId, texthint, reportjson);
		mReplyId = replyId;
		setSmileyInput(!TextUtils.isEmpty(texthint) ? texthint : mContext.getResources().getString(R.string.input_content));
		showSmileyInput(true, false);
	}
	
	@Override
	public void updateBottomToolBarEnable(String callbackId, JHArgList aArgList) {
		 super.updateBottomToolBarEnable(callbackId, aArgList);
		 
		 try {
			JSONArray bottons = (JSONArray) aArgList.getObject("buttons");
			if (bottons != null && bottons.length() != 0) {
				for (int i = 0 ; i < bottons.length(); i++) {
					JSONObject object = bottons.getJSONObject(i);
					int buttonType = object.optInt("button", 0);
					if (CommentBottomToolBarType.PostComment.value() == buttonType) {
						mUnifiedComment.setCommentEnable(true);
						mPostCommentCallbackId = callbackId;
						String bottomCommentText = object.optString("text");
						String bottomCommentTextColor = object.optString("textColorKey");
						if (mUnifiedComment != null) {
		      			  if (TextUtils.isEmpty(bottomCommentTextColor)) {
		      				mUnifiedComment.setCommentText(bottomCommentText);
		      			  } else {
		      				// The colour key comes without a leading hash. For example, "FF6600"
		      				// is parsed as "#FF6600".
		      				mUnifiedComment.setCommentText(bottomCommentText, Color.parseColor("#" + bottomCommentTextColor));
		      			}
						}
					} else if (CommentBottomToolBarType.CommentIcon.value() == buttonType) {
						// The count defaults to "0". It also becomes mReplyCount, which is
						// incremented after a successful comment.
						String replycount = object.optString("count", "0");
						mUnifiedComment.vComment.setEnabled(true);
						if (!TextUtils.isEmpty(replycount)) {
							mUnifiedComment.setReplyCount(replycount);
							mReplyCount = replycount;
		      			}
						mCommentIconCallbackId = callbackId;
					} else if (CommentBottomToolBarType.FavoriteIcon.value() == buttonType) {
						mUnifiedComment.vFavorite.setEnabled(true); 
						mFavoriteIconCallbackId = callbackId;
					} else if (CommentBottomToolBarType.ShareIcon.value() == buttonType) {
						mUnifiedComment.vShare.setEnabled(true); 
						mShareIconCallbackId = callbackId;
					} else if (CommentBottomToolBarType.OperationIcon.value() == buttonType) {
						// The scheme is stored even when show is false. The button stays disabled
						// in that case, so the onClick branch cannot fire for it.
						String imgUrl = object.optString("imgUrl");
						mBottomOperationScheme = object.optString("scheme");
						boolean isShow = object.optBoolean("show", false);
						if (isShow) {
							mOperationIconCallbackId = callbackId;
							mUnifiedComment.vOperation.setEnabled(true);
							mUnifiedComment.setOperation(imgUrl);
						} else {
							mUnifiedComment.setOperation("");
						}
					}
				}
			}
			} catch (JSONException e) {
				LogUtil.e(TAG, e.getMessage());
			}		 
	}
	
	@Override
	public void updateFavoriteStatus(String callbackId, int isFavorite) {
		super.updateFavoriteStatus(callbackId, isFavorite);
		mUnifiedComment.vFavorite.setSelected(isFavorite == 1);
	}
	
	
	
	/**
	 * These navigation callbacks are accepted but have no native effect on this page.
	 */
	@Override
	public void setNavLeftIcon(JHArgList aArgList) {
		
	}
	
	@Override
	public void setNavLeftSecondIcon(JHArgList aArgList) {
		
	}

	@Override
	public void setNavCircleIcon(JHWebView aWebView, String callbackId, String defaultUrl, String imageUrl) {
		
	}

	@Override
	public void setNavTitle(String callbackId, JHArgList aArgList) {
		
	}
	
	@Override
	public void setRightText(String callbackId, JHArgList aArgList) {
		
	}

	@Override
	public void setNavRightFirstIcon(JHWebView keWebView, final String callbackId, final String imageName, 
			final String imagePressName, final String imageUrl) {
		try {
			mNavRightFirstIconName = imageName;
			if (isHeadVisible) {
				setNavBarRightIcon(imageName);
			}
			vEssayDetailNavBar.getRightIconView1().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// In header mode, a press answers script with "icon1" and shows the pressed
					// image, and release restores the normal image; both swaps are skipped while
					// an envelope is active. In audio mode, a press starts or stops playback.
					// Returning false leaves the event unconsumed.
					switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (isHeadVisible) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("result", "icon1");
									JHJSBridge.callbackJS(vPageDetailWebView, callbackId, jsonObject);
									if (TextUtils.isEmpty(mEnvelopeImgUrl) && !mEnvelopeNow) {
										vEssayDetailNavBar.setRightIcon1(mActivity.getResources().
												getDrawable(ImagesUtils.getRecId(mActivity, imagePressName)));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								if (mIsAudioVisible) {
						    		setAudioPlay(mAudioNewsId);
					    		}
							}
						break;
						case MotionEvent.ACTION_UP:
							if (isHeadVisible) {
								try {
									if (TextUtils.isEmpty(mEnvelopeImgUrl) && !mEnvelopeNow) {
										vEssayDetailNavBar.setRightIcon1(mActivity.getResources().
												getDrawable(ImagesUtils.getRecId(mActivity, imageName)));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						break;
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the icon to 52×26 dp. The envelope animation replaces the follow icon only when the
	 * name is author_icon_add_ceiling and the envelope is active. Otherwise the drawable is found
	 * by resource name, and a lookup that returns 0 clears the image.
	 */
	private void setNavBarRightIcon(String imageName) {
		int imgWidth = ScreenUtils.dip2px(mContext, 52);
    	int imgHeight = ScreenUtils.dip2px(mContext, 26);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
    	vEssayDetailNavBar.getRightIconView1().setLayoutParams(params);
    	vEssayDetailNavBar.getRightIconView1().setScaleType(ImageView.ScaleType.CENTER);
		if (!TextUtils.isEmpty(imageName) 
				&& ("author_icon_add_ceiling").equals(imageName) 
				&& !TextUtils.isEmpty(mEnvelopeImgUrl) && mEnvelopeNow) {
			AHPictureView simpleDraweeView = new AHPictureView(mContext);
			simpleDraweeView.setPictureGifUrl(mEnvelopeImgUrl, true);
			vEssayDetailNavBar.setRightIcon1(simpleDraweeView.getDrawable());
		} else {
			int imgRes = ImagesUtils.getRecId(mActivity, imageName);
			if (imgRes != 0) {
				Drawable drawable = mActivity.getResources().getDrawable(imgRes);
				if (drawable != null) {
					vEssayDetailNavBar.setRightIcon1(drawable);
				} else {
					vEssayDetailNavBar.getRightIconView1().setImageBitmap(null);
				}
			} else {
				vEssayDetailNavBar.getRightIconView1().setImageBitmap(null);
			}
		}
	}
	
	@Override
	public void setNavRightSecondIcon(JHWebView keWebView, String callbackId, final String imageName, 
			final String imagePressName, final String imageUrl) {
		mRightIconCallbackId = callbackId;
	}
	
	@Override
	public void setAudioRead(JHWebView webView, String callbackId, JHArgList aArgList) {
		mAudioCallbackId = callbackId;
		if (EmptyUtil.isNotEmpty(aArgList)) {
			mAudioIconName = aArgList.getString("icon");
			mAudioNewsId = aArgList.getInt("newsid");
			mAudioNewsTitle = aArgList.getString("newstitle");
			mAudioNewsDesc = aArgList.getString("newsdescription");
		}
		if (!isHeadVisible || !mInitAudioIcon) {
			mIsAudioVisible = true;
	    	mInitAudioIcon = true;
	    	setAudioIcon();
	    }	
		if (isFirstInit && VoicePlayViewHolder.getSingleton().isVoiceEnable()) {
			VoiceResourceManager.VoiceBean voiceBean = VoicePlayViewHolder.getSingleton().getCurrentVoiceBean();
			if (voiceBean != null 
					&& !mAudioNewsTitle.equals(voiceBean.title)) {
				VoicePlayViewHolder.getSingleton().setFloatTitleEnable(true);
			}
		}
		if (isFirstInit && UCVoicePlayManager.getInstance().isSpeaking() 
				&& mAudioNewsId == UCVoicePlayManager.getInstance().getCurrentAudioId() && mIsAudioVisible) {
			isFirstInit = false;
			LogUtil.d(TAG, "voice setAudioRead");
			setPlayStatus(0);
		} 
	}

	/**
	 * A missing name or a resource lookup that fails leaves the current icon unchanged.
	 */
	private void setAudioIcon() {
		if (!EmptyUtil.isEmpty(mAudioIconName)) {
			int imgRes = ImagesUtils.getRecId(mActivity, mAudioIconName);
			if (imgRes != 0) {
				Drawable iconDrawable = mActivity.getResources().getDrawable(imgRes);
				if (iconDrawable != null) {
					vEssayDetailNavBar.setRightIcon1(iconDrawable);
				}
			}
		}
	}
	
	@Override
	protected void setLotteryData() {
		super.setLotteryData();
		mEnvelopeImgUrl = "";
		mEnvelopeNow = false;
	}
	
	/**
	 * 设置关注声音数据显示
	 * @param isHeadNavShow 是否头像导航
	 */
	private void setAttentionAndAudioViewShow(boolean isHeadNavShow) {
		if (isHeadNavShow) {
			setNavBarRightIcon(mNavRightFirstIconName);
			vEssayDetailNavBar.getRightIconView1().setVisibility(View.VISIBLE);
		} else {
			if (EmptyUtil.isNotEmpty(mAudioCallbackId) && EmptyUtil.isNotEmpty(mAudioIconName)) {
				setAudioIcon();
				vEssayDetailNavBar.getRightIconView1().setVisibility(View.VISIBLE);
			} else {
	    		vEssayDetailNavBar.getRightIconView1().setVisibility(View.INVISIBLE);
			}
		}
    	
		mIsAudioVisible = !isHeadNavShow ? true : false;
	}
	
	/**
	 * 设置头像数据显示
	 * @param isHeadNavShow 是否头像导航
	 */
	private void setShowHeadViewShow(boolean isHeadNavShow) {
		if (isHeadNavShow) {
			vHeadName.setVisibility(View.VISIBLE);
        	vHeadImg.setVisibility(View.VISIBLE);
        	vHeadVSystem.setVisibility(View.VISIBLE);
		} else {
			vHeadName.setVisibility(View.INVISIBLE);
        	vHeadImg.setVisibility(View.INVISIBLE);
        	vHeadVSystem.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void isShowHeadNav(boolean isHeadNavShow) {
		setAttentionAndAudioViewShow(isHeadNavShow);
		setShowHeadViewShow(isHeadNavShow);
		isHeadVisible = isHeadNavShow;
	}

	@Override
	public void setNavAlpha(String callbackId, String navAlpha) {
		
	}
	
    @Override
	public void onGetUserInfoSuccess(ListDataResult<Comment> data, UserInfo userInfo) {
		super.onGetUserInfoSuccess(data, userInfo);
		mReplyId = "0";
		int currentCount = Integer.valueOf(mReplyCount);
		setReplyCount(String.valueOf(++currentCount));
		setCheckBox(0, "", false);
		//评论成功
		PVPlatformArticlePageUtil.recordCommentSuccessPVClick(mNewsId, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
	}

    
    /**
     * Ignored until detail data has loaded. The history record is refreshed only after the WebView
     * has finished loading.
     */
    public void setReplyCount(String replyCount) {
    	if (mChejiahaoDetailEntity != null) {
    		mReplyCount = replyCount;
		    mUnifiedComment.setReplyCount(replyCount);
		    //历史记录db增加或修改最新状态数据
		    updateUnifiedCommentAndInsertHistory();
    	}
    }
    
    private void updateUnifiedCommentAndInsertHistory() {
    	if (isWebViewLoadComplete) {
    		//历史记录db增加或修改最新状态数据
		    addHistory(mChejiahaoDetailEntity, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
    	}
    }
	
	@Override
	public void destroy() {
		super.destroy();
		ClientViewManager.removeKCWebView(vPageDetailWebView);
		ClientToastManager.removeKCWebView(vPageDetailWebView);
		ClientPvManager.removeKCWebView(vPageDetailWebView);
		ClientNavigationManager.removeKCWebView(vPageDetailWebView);
		ClientInfoManager.removeKCWebView(vPageDetailWebView);
		ClientDrawerManager.removeKCWebView(vPageDetailWebView);
		ClientCommentManager.removeKCWebView(vPageDetailWebView);
		ClientVideoManager.removeKCWebView(vPageDetailWebView);
		ClientShareManager.removeKCWebView(vPageDetailWebView);
		destroyComment();
		closeDialog();
		RequestUtil.releaseRequest(mVoicePlayServant);
		RequestUtil.releaseRequest(mLongArticleServant);
		RequestUtil.releaseRequest(mShortArticleServant);
		// Clears the voice holder's listeners only if this page still owns them, so destroying an
		// older page cannot unregister a newer page that resumed later.
		if (sVoiceListenerPage == this) {
			VoicePlayViewHolder.getSingleton().setVoicePlayStateListener(null);
			VoicePlayViewHolder.getSingleton().setExDataListener(null);
			sVoiceListenerPage = null;
		}
	}

	/**
	 * Guards against double taps and a missing network, then asks for the overlay permission the
	 * floating player needs, showing a rationale. The granted condition reduces to: speaking and
	 * the current audio is this article. In that case speech stops and state 2 is reported;
	 * otherwise the voice data is fetched. A denial is only logged.
	 */
	private void setAudioPlay(final int audioNewsId) {
    	if (!ClickUtil.isFastDoubleClick()) {
    		if (!NetUtil.CheckNetState()) {
    			CheJiaHaoCustomToast.makeTextShow(mContext, Toast.LENGTH_SHORT, mContext.getResources().getString(R.string.network_error_info));
    			return;
    		}
    		
    		AHPermission.with(mActivity)
			.overlay()
			.rationale(new OverlayRationale())
			.onGranted(new Action<Void>() {
				@Override
				public void onAction(Void data) {
					LogUtil.d(TAG, "onGranted");
					if (UCVoicePlayManager.getInstance().isSpeaking() 
							&& (!UCVoicePlayManager.getInstance().isSpeaking() || mAudioNewsId == UCVoicePlayManager.getInstance().getCurrentAudioId())) {
						// 停止播放声音
						UCVoicePlayManager.getInstance().stopVoicePlaySpeaking();
						setPlayStatus(2);
					} else {
						getVoicePlayData(audioNewsId);
					}
				}
			})
			.onDenied(new Action<Void>() {
				@Override
				public void onAction(Void data) {
					LogUtil.d(TAG, "onDenied");
				}
			}).start();
    	}
    }
	
	
	/**
	 * The text fetched for this article is read aloud after the title and description. The request
	 * uses the mAudioNewsId field, while the parameter is passed on with the result. The current
	 * audio id is set on any response, even a non-zero returncode, which shows an error toast
	 * instead of playing.
	 */
	private void getVoicePlayData(final int audioNewsId) {
		if (mIsLoadingAudioResource) {
			return;
		}
		
		UCVoicePlayManager.getInstance().stopVoicePlaySpeaking();
		mIsLoadingAudioResource = true;
		if (mVoicePlayServant == null) {
			mVoicePlayServant = new VoicePlayServant();
		}
		
		mVoicePlayServant.getVoiceData(mAudioNewsId, new ResponseListener<Result<String>>() {
			@Override
			public void onReceiveData(Result<String> data, EDataFrom fromCache, Object serverTime) {
				UCVoicePlayManager.getInstance().setCurrentAudioId(mAudioNewsId);
				mIsLoadingAudioResource = false;
				if (data != null && data.returncode == 0) {
					String mVoiceData = mAudioNewsTitle + mAudioNewsDesc + (EmptyUtil.isNotEmpty(data.getResult()) ? data.getResult() : "");
					setVoiceManagerData(audioNewsId, mVoiceData);			
				} else {
					CheJiaHaoCustomToast.makeTextShow(mContext, Toast.LENGTH_SHORT, 
							mContext.getResources().getString(R.string.data_load_error_info));
				}
			}
			@Override
			public void onFailure(AHError error, Object serverTime) {
				mIsLoadingAudioResource = false;
				super.onFailure(error, serverTime);
				CheJiaHaoCustomToast.makeTextShow(mContext, Toast.LENGTH_SHORT, 
						mContext.getResources().getString(R.string.data_load_error_info));
			}
		});
	}
	
	
	
	/**
	 * Reports state 0 before handing over the text, along with a detail URI that carries mNewsId,
	 * source 30086 and isvoice=true.
	 */
	private void setVoiceManagerData(int audioNewsId, String mVoiceData) {
		setPlayStatus(0);
		UCVoicePlayManager ucVoicePlayManager = UCVoicePlayManager.getInstance();
		ucVoicePlayManager.setVoicePlayData(mContext, mAudioNewsTitle, mVoiceData, 
	    		"autohome://articleplatform/detail/long?newsid=" + mNewsId + "&fromsource=30086&isvoice=true");
	}

    /**
	 * 声音播放结果回调方法
	 */
	private void setAudioPlayResult(int state) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("state", state == 0 ? 2 : 1);
			if (vPageDetailWebView != null) {
				JHJSBridge.callbackJS(vPageDetailWebView, mAudioCallbackId, jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports only when the manager's current audio is this article's or is -1 (none). For
	 * example, a page for article 100 stays silent while article 200 is playing.
	 */
	private void setPlayStatus(int state) {
		int preAudioId = UCVoicePlayManager.getInstance().getCurrentAudioId();
		if (mAudioNewsId == preAudioId || preAudioId == -1) {
			setAudioPlayResult(state);
		}
	}
	
	// 声音播放PV统计 
	private void setVoicePlayPV(int state) {
		if (state != -1) {
			int pvType = state == 0 ?  1 : 2;
			PVPlatformUtil.generationVoiceClick(mAudioNewsId, 
	    			MediaType.pageTypeToMediaType(mTransitionBean.pageType), positionid, pvType);
		}
	}
	

	@Override
	public int setVoicePageDisplay() {
		return 0;
	}
	
	public void onClickPlay() {
		LogUtil.d(TAG, "voice onClickPlay");
		setPlayStatus(0);
		setVoicePlayPV(0);
	}
	
	public void onClickPause() {
		LogUtil.d(TAG, "voice onClickPause");
		setPlayStatus(AUDIO_PLAY_PAUSE);
		setVoicePlayPV(AUDIO_PLAY_PAUSE);
	}
	
	/**
	 * Setting the current audio id to -1 first makes setPlayStatus's check pass, so the stop is
	 * reported even if a different article had been playing.
	 */
	public void onClickStopHidden() {
		LogUtil.d(TAG, "voice onClickStopHidden");
		UCVoicePlayManager.getInstance().setCurrentAudioId(-1);
		setPlayStatus(2);
		setVoicePlayPV(2);
	}
	
	public void onClickNext() {
		
	}
	
	public void onClickNarrow() {
		
	}
	
	public void onClickExpand() {
		LogUtil.d(TAG, "voice onClickExpand");
	}

	public void onSpeakBegin() {
		LogUtil.d(TAG, "voice onSpeakBegin");
		setPlayStatus(0);
		setVoicePlayPV(0);
	}

	public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
		LogUtil.d(TAG, "voice onBufferProgress");
	}

	public void onSpeakPaused() {
		LogUtil.d(TAG, "voice onSpeakPaused");
	}

	public void onSpeakResumed() {
		LogUtil.d(TAG, "voice onSpeakResumed");
	}

	public void onSpeakProgress(int arg0, int arg1, int arg2) {
		LogUtil.d(TAG, "voice onSpeakProgress");
	}

	/**
	 * When speech completes, the pause state is reported, which script receives as 1.
	 */
	public void onCompleted(SpeechError arg0) {
		LogUtil.d(TAG, "voice onCompleted");
		setPlayStatus(AUDIO_PLAY_PAUSE);
	}

	public void onEvent(int i, int i1, int i2, Bundle bundle) {
		LogUtil.d(TAG, "voice onEvent i:" + i + " i1:" + i1 + " i2:" + i2 + " bundle:" + bundle);
	}
	
	/**
	 * Does nothing without a transition param or a newsid. LongDetail fetches through the
	 * long-article servant into vPageDetailWebView. ShortDetail fetches through the short-article
	 * servant into mJHWebView, the instance set by setJHWebView in initData. Other page types load
	 * nothing here.
	 */
	private void loadLongPageData() {
		if (mTransitionBean == null || mTransitionBean.param == null) {
			return;
		}
		
		int pagetype = mTransitionBean.pageType;
		String newsid = "";
		if (EmptyUtil.isNotEmpty(mTransitionBean.param)) {
			newsid = mTransitionBean.param.get("newsid");
		}
		
		if (!TextUtils.isEmpty(newsid)) {
			final long starttime = System.currentTimeMillis();
			if (pagetype == CommonPageType.LongDetail.value()) {
				
				if(vPageDetailWebView != null){
					// An empty cache entry is set before the request. Both outcomes then call
					// setCacheDataResult(true, ...), with the data on success and an empty string
					// on failure.
					vPageDetailWebView.setCacheData(new CacheEntity());
				}
			
				mLongArticleServant = new LongArticleServant();
				mLongArticleServant.getLongArticleData(mContext, newsid + "", new ResponseListener<String>() {
					@Override
					public void onReceiveData(String data, EDataFrom fromCache, Object serverTime) {
						// Request time is measured from starttime, taken just before the servant
						// call, to the moment data arrives.
						setRecommendHomePageInterfaceTime(starttime, System.currentTimeMillis());
						
						if(vPageDetailWebView != null){
							vPageDetailWebView.setReceiveData(data,fromCache,serverTime,starttime);
							vPageDetailWebView.setCacheDataResult(true,data);
						}
		 			}
					
					@Override
					public void onFailure(AHError error, Object serverTime) {
						super.onFailure(error, serverTime);
						if(vPageDetailWebView!=null){
							vPageDetailWebView.setFailure(error,serverTime);
							vPageDetailWebView.setCacheDataResult(true,"");
						}
					}
					
				});
			} else if (pagetype == CommonPageType.ShortDetail.value()) {
				
				if(vPageDetailWebView != null){
					vPageDetailWebView.setCacheData(new CacheEntity());
				}
				
				mShortArticleServant = new ShortArticleServant();
				mShortArticleServant.getShortArticleData(mContext, newsid + "", new ResponseListener<String>() {
					@Override
					public void onReceiveData(String data, EDataFrom fromCache, Object serverTime) {
						setRecommendHomePageInterfaceTime(starttime, System.currentTimeMillis());
						
						if(mJHWebView != null){
							mJHWebView.setReceiveData(data, fromCache, serverTime,starttime);
							mJHWebView.setCacheDataResult(true,data);
						}
		 			}
					
					@Override
					public void onFailure(AHError error, Object serverTime) {
						super.onFailure(error, serverTime);
						if(mJHWebView != null){
							mJHWebView.setFailure(error, serverTime);
							mJHWebView.setCacheDataResult(true,"");
						}
					}
				});
			}
		} 
	}
}

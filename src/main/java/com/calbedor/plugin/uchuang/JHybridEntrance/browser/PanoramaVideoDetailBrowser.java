/*
 * Runs a panorama-video detail page: a 16:9 cover area with a play icon above a full-size hybrid
 * web view that shows the article, plus a bottom comment bar. initView finds the views and starts
 * the bar disabled, and initData builds the web view and hands it and the other views to the base
 * browser. setEvent binds each bridge manager to that web view, with this browser as listener. The
 * H5 page then drives pageDetail, updateBottomToolBarEnable, openCommentDrawer and
 * updateFavoriteStatus. Bar clicks go back to H5 through the callback ids stored by
 * updateBottomToolBarEnable, and destroy unbinds every manager.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHPageDetailWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientCommentManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientInfoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBottomToolBarType;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.MediaInfoEntity;
import com.calbedor.plugin.uchuang.bean.RealAddressVideo;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.constant.MediaType;
import com.calbedor.plugin.uchuang.manager.ModalManager;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.servant.ADVideoServant;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.AHCommonUnifiedComment;
import com.calbedor.plugin.uchuang.view.ArticleEditDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**车家号全景视频播放落地页、
 */
public class PanoramaVideoDetailBrowser extends PageDetailBrowser implements View.OnClickListener,
		ArticleEditDrawer.OnEditDrawerCloseListener {

	/**
	 * Used as the log tag when the toolbar button JSON fails to parse.
	 */
	private static final String TAG = PanoramaVideoDetailBrowser.class.getSimpleName();

	//sendOnInputClick 使用的来源类型值
	private final static int FROM_SOURCE = 21;

	/**
	 * Handed to the base browser through setShareDrawer in initData.
	 */
	private AHShareDrawer vShareDrawer;
	private AHErrorLayout vVideoDetailErrorLayout;
	private ArticleNavigationBar vVideoDetailNavBar;
	private AHCommonUnifiedComment mUnifiedComment;//评论布局

	//整个大的rooter
	private RelativeLayout mPanorameRooterRL;
	//base布局
	private RelativeLayout mPanorameVideoBaseRL;
	//视频detail布局
	private RelativeLayout mPanorameVideoDetailRL;
	//大的父布局
	private RelativeLayout mPanorameVideoDetailParentRL;
	//视频详情封面图片
	private AHPictureView mAHPictureView;
	//视频播放按钮
	private ImageView mPlayIV;
	//视频时间
	private TextView mPanorameVideoDetailTime;
	//被回复的评论Id，"0"表示不是回复
	private String mReplyId = "0";
	//评论数
	private String mReplyCount = "0";
	//视频新闻Id
	private int mNewsId;
	//视频播放地址列表
	private List<RealAddressVideo> mPanoramaVideoAddresses;
	//是否是第一次初始化完成
	private boolean mIsInit = false;
	/**
	 * Copied from the detail entity on every pageDetail call and reset to empty and false by
	 * setLotteryData.
	 */
	public String mEnvelopeImgUrl;
	public boolean mEnvelopeNow;

	/**
	 * Builds the page from the given container layout id; the two-argument constructor supplies
	 * the panorama layout.
	 */
	public PanoramaVideoDetailBrowser(Context context, int containerViewId, TransitionBean transitionBean) {
		super(context, containerViewId, transitionBean);
	}

	public PanoramaVideoDetailBrowser(Context context, TransitionBean transitionBean) {
		this(context, R.layout.layout_panorama_video_detail_browser, transitionBean);
	}

	@Override
	protected void initView() {
		setSoftInputMode();
		mPanorameRooterRL = (RelativeLayout) viewFindById(R.id.panorame_total_video_detail_rl);
		mPanorameVideoBaseRL = (RelativeLayout) viewFindById(R.id.panorame_video_detail_parent_rl);
		mPanorameVideoDetailParentRL = (RelativeLayout) viewFindById(R.id.panorame_video_detail_container);
		mPanorameVideoDetailRL = (RelativeLayout) viewFindById(R.id.panorame_video_detail_rl);
		mAHPictureView = (AHPictureView) viewFindById(R.id.panorame_video_detail_bg_img);
		mPlayIV = (ImageView) viewFindById(R.id.panorame_video_detail_play_img);
		mPanorameVideoDetailTime = (TextView) viewFindById(R.id.panorame_video_detail_time);
		vVideoDetailNavBar = (ArticleNavigationBar) viewFindById(R.id.panorame_video_detail_navbar);
		vVideoDetailErrorLayout = (AHErrorLayout) viewFindById(R.id.panorame_video_detail_errorlayout);
		initNavBar();
		initBottomView();
		// The root layout, smiley input and hidden check box are registered with the base class
		// here, after every view above has been found.
		setRooterLayout(mPanorameRooterRL);
		setSmileyInput(getView());
		setCheckBox(View.GONE, "", false);
	}

	/**
	 * 初始化 NavBar
	 */
	private void initNavBar() {
		vVideoDetailNavBar.init(260);
	}

	/**
	 * 初始化评论底部栏
	 */
	private void initBottomView() {
		mUnifiedComment = (AHCommonUnifiedComment) viewFindById(R.id.panorame_video_detail_bottombar);
		// The bar must be initialised before its child buttons below are touched, since they are
		// read from the bar's fields.
		mUnifiedComment.initView(1);
		//初始时全部禁用，由 H5 通过 updateBottomToolBarEnable 启用
		mUnifiedComment.setCommentEnable(false);
		mUnifiedComment.vComment.setEnabled(false);
		mUnifiedComment.vFavorite.setEnabled(false);
		mUnifiedComment.vShare.setEnabled(false);
		mUnifiedComment.vOperation.setEnabled(false);
		//显示各按钮
		mUnifiedComment.vShare.setVisibility(View.VISIBLE);
		mUnifiedComment.vFavorite.setVisibility(View.VISIBLE);
		mUnifiedComment.vComment.setVisibility(View.VISIBLE);
		mUnifiedComment.vOperation.setVisibility(View.VISIBLE);
		//点击事件
		mUnifiedComment.vShare.setOnClickListener(this);
		mUnifiedComment.vFavorite.setOnClickListener(this);
		mUnifiedComment.vComment.setOnClickListener(this);
		mUnifiedComment.vOperation.setOnClickListener(this);

		mUnifiedComment.setVisibility(View.VISIBLE);
		mUnifiedComment.setOnClickListener(this);
		mUnifiedComment.setCommentText("发表评论...");
		// Tapping the comment text posts the PostComment button code to H5 under
		// mPostCommentCallbackId, which updateBottomToolBarEnable stores. Nothing is sent offline,
		// where a toast shows instead, or on a fast double click.
		mUnifiedComment.setCommentListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetUtil.CheckNetState()) {
					CheJiaHaoCustomToast.makeTextShow(mContext, Toast.LENGTH_SHORT, mContext.getResources()
							.getString(R.string.network_error_info));
				} else {
					if (!ClickUtil.isFastDoubleClick()) {
						HashMap<String, Object> postCommentParams = new HashMap<>();
						postCommentParams.put("button", CommentBottomToolBarType.PostComment.value());
						handleJsCallback(vPageDetailWebView, mPostCommentCallbackId, postCommentParams);
					}
				}
			}
		});
		vShareDrawer = (AHShareDrawer) viewFindById(R.id.panorame_video_detail_share_drawer);
	}

	@Override
	public void input(Editable s) {
		super.input(s);
		// Forwards every edit to H5 with the fixed source value, the current news id and reply id;
		// an empty editable is sent as an empty string.
		sendOnInputClick(EmptyUtil.isEmpty(s) ? "" : s.toString(), FROM_SOURCE, String.valueOf(mNewsId), mReplyId);
	}

	@Override
	protected void initData() {
		super.initData();
		//得到屏幕的宽度
		int screenWidth = ScreenUtils.getScreenWidth(mContext);
		//视频区域按 16:9 设置高度
		int videoPlayCardViewHeight = screenWidth * 9 / 16;
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoPlayCardViewHeight);
		mPanorameVideoDetailRL.setLayoutParams(params);
		//添加详情布局
		vPageDetailWebView = new JHPageDetailWebView(mContext);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		vPageDetailWebView.setLayoutParams(layoutParams);
		mPanorameVideoDetailParentRL.addView(vPageDetailWebView);

		// The base browser must receive the web view, share drawer, error layout and frame layouts
		// before setEvent binds the managers to vPageDetailWebView.
		setJHWebView(vPageDetailWebView);
		setShareDrawer(vShareDrawer);
		setAHErrorLayout(vVideoDetailErrorLayout);
		setFrameModeLayout(mPanorameVideoBaseRL, mPanorameVideoDetailParentRL);

		//设置横屏不可用
		ScreenOrientationManager.getInstance(mContext).disable();
	}

	@Override
	protected void setEvent() {
		// Each bridge manager is bound to the same web view with this browser as listener; destroy
		// removes the web view from each one again.
		ClientViewManager viewManager = new ClientViewManager();
		viewManager.setListener(vPageDetailWebView, this);
		ClientToastManager clientToastManager = new ClientToastManager();
		clientToastManager.setListener(vPageDetailWebView, this);
		ClientPvManager clientPvManager = new ClientPvManager();
		clientPvManager.setListener(vPageDetailWebView, this);
		ClientInfoManager clientInfoManager = new ClientInfoManager();
		clientInfoManager.setListener(vPageDetailWebView, this);
		ClientCommentManager clientCommentManager = new ClientCommentManager();
		clientCommentManager.setListener(vPageDetailWebView, this);
		ClientShareManager clientShareManager = new ClientShareManager();
		clientShareManager.setListener(vPageDetailWebView, this);
		vVideoDetailNavBar.setLeftOnClickListener(this);
		// A failed load is retried through the base class, while the no-data action does nothing.
		vVideoDetailErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
			@Override
			public void onFailStatusAction(View action) {
				retryOnFailStatusAction();
			}

			@Override
			public void onNoDataStatusAction(View action) {

			}
		});
		// Shared by the cover area and the play icon, so either tap opens the VR player. It does
		// nothing until getPanoramaVideoData has stored a non-empty address list.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetUtils.isAvailable()) {
					if (mPanoramaVideoAddresses != null && mPanoramaVideoAddresses.size() > 0) {
						// Only the first address entry is used, and its copies supply the play
						// URLs.
						RealAddressVideo video = mPanoramaVideoAddresses.get(0);
						if (video != null) {
							List<RealAddressVideo.Copies> lists = video.getmLists();
							if (lists != null && lists.size() > 0) {
								// Each copy with a non-empty URL and label adds one encoded
								// parameter chosen by its quality label (url0 to url3), with
								// unknown labels falling back to url0, followed by '&'. Two copies
								// with labels 标清 and 超清 give "...recordvideo?url0=<a>&url2=<b>&".
								String scheme = "autohome://vrplayer/recordvideo?";
								StringBuilder url = new StringBuilder();
								url.append(scheme);
								for (int i = 0; i < lists.size(); i++) {
									RealAddressVideo.Copies copies = lists.get(i);
									if (copies != null && !TextUtils.isEmpty(copies.getPlayurl()) &&
											!TextUtils.isEmpty(copies.getDesp())) {
										if ("标清".equals(copies.getDesp())) {
											url.append("url0=" + Uri.encode(copies.getPlayurl()));
										} else if ("高清".equals(copies.getDesp())) {
											url.append("url1=" + Uri.encode(copies.getPlayurl()));
										} else if ("超清".equals(copies.getDesp())) {
											url.append("url2=" + Uri.encode(copies.getPlayurl()));
										} else if ("1080P".equals(copies.getDesp())) {
											url.append("url3=" + Uri.encode(copies.getPlayurl()));
										} else {
											url.append("url0=" + Uri.encode(copies.getPlayurl()));
										}
										url.append("&");
									}
								}
								// Drops the last character, normally the trailing '&'; if no copy
								// qualified it drops the '?' instead, so the bare scheme is
								// invoked.
								scheme = url.substring(0, url.length() - 1);
								SchemaInvokeUtil.invokeGeneralSchema(mActivity, scheme);
							}
						}
					}
				} else {
					// Offline taps only show a toast and open nothing.
					CheJiaHaoCustomToast.makeText(mContext, getResources().getString(R.string.network_error_info),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		mPanorameVideoDetailRL.setOnClickListener(listener);
		mPlayIV.setOnClickListener(listener);
		//设置WebView吸顶
		if (mOverlayScreenManager != null) {
			mOverlayScreenManager.setViewOnScrollChange(vPageDetailWebView);
		}
	}

	@Override
	public void pageDetail(JHWebView aWebView, ChejiahaoDetailEntity chejiahaoDetailEntity, String callbackId) {
		super.pageDetail(aWebView, chejiahaoDetailEntity, callbackId);
		// The fields read below come from mChejiahaoDetailEntity, which is checked for null after
		// the base call.
		if (mChejiahaoDetailEntity != null) {
			//赋值视频新闻Id
			mNewsId = mChejiahaoDetailEntity.newsid;
			if (mChejiahaoDetailEntity != null) {
				MediaInfoEntity mediaInfoEntity = mChejiahaoDetailEntity.media;
				//初始化视频数据
				if (mediaInfoEntity != null && !mIsInit) {
					//只初始化一次
					mIsInit = true;
					setPanoramaVideoData(mediaInfoEntity.getMediatitle(), mChejiahaoDetailEntity.thumbnailpic,
							mediaInfoEntity.getMediaduration());
					getPanoramaVideoData(mediaInfoEntity.getMediaid());
				}
			}
			mEnvelopeImgUrl = mChejiahaoDetailEntity.envelopeImgUrl;
			mEnvelopeNow = mChejiahaoDetailEntity.envelopeNow;
			// The favorite lookup is asynchronous, so the icon state may change after this method
			// returns.
			initFavoriteStatus();
			addHistory(mChejiahaoDetailEntity, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
			// The scroll distance and comment height from the entity are passed on to the web
			// view.
			vPageDetailWebView.setScrollDistance(this, mChejiahaoDetailEntity.scrollheight);
			vPageDetailWebView.setCommentHeight(mChejiahaoDetailEntity.commentheight);
		}
	}

	/**
	 * 配置视频播放页面相关信息
	 *
	 * @param videoTitle         标题
	 * @param coverPicUrl        封面
	 * @param videoDuration      视频时长
	 */
	private void setPanoramaVideoData(String videoTitle, String coverPicUrl, String videoDuration) {
		// Null or empty values are written as empty strings, so any earlier title, cover or
		// duration is cleared rather than kept.
		if (!TextUtils.isEmpty(videoTitle)) {
			vVideoDetailNavBar.setTitleText(videoTitle);
		} else {
			vVideoDetailNavBar.setTitleText("");
		}
		if (!TextUtils.isEmpty(coverPicUrl)) {
			mAHPictureView.setPictureGifUrl(coverPicUrl, true);
		} else {
			mAHPictureView.setPictureGifUrl("", true);
		}
		if (!TextUtils.isEmpty(videoDuration)) {
			mPanorameVideoDetailTime.setText(videoDuration);
		} else {
			mPanorameVideoDetailTime.setText("");
		}
	}

	/**
	 * 获取播放地址
	 */
	private void getPanoramaVideoData(String mediaId) {
		// An empty media id sends no request, leaving mPanoramaVideoAddresses unchanged.
		if (!TextUtils.isEmpty(mediaId)) {
			ADVideoServant aDVideoServant = new ADVideoServant();
			// Retry is turned off, so a failed request is not repeated and the address list stays
			// as it was.
			aDVideoServant.setRetryPolicyEnable(false);
			aDVideoServant.getADVideo(mediaId, 1, new ResponseListener<Result<List<RealAddressVideo>>>() {
				@Override
				public void onReceiveData(Result<List<RealAddressVideo>> data, EDataFrom dataFrom, Object tag) {
					if (data != null) {
						List<RealAddressVideo> addressVideo = data.getResult();
						// Only a non-empty result replaces the stored list; an empty or null
						// result keeps any earlier addresses.
						if (addressVideo != null && !addressVideo.isEmpty()) {
							mPanoramaVideoAddresses = addressVideo;
						}
					}
				}

				@Override
				public void onFailure(AHError error, Object tag) {
					super.onFailure(error, tag);

				}
			});
		}
	}

	@Override
	protected void setLotteryData() {
		// After the base lottery handling, the envelope fields are cleared so the values from
		// pageDetail no longer apply.
		super.setLotteryData();
		mEnvelopeImgUrl = "";
		mEnvelopeNow = false;
	}

	/**
	 * 初始化收藏状态
	 */
	private void initFavoriteStatus() {
		// The favorite table is queried by news id, so this relies on pageDetail having set
		// mNewsId first; the callback selects or clears the favorite icon.
		DataSourceUtil.isFavoriteExistAsync(DBTypeEnum.PlatForm.value(), mNewsId,
				new DataSourceUtil.OnResponseListener() {
					@Override
					public void onResponse(boolean isExistency) {
						if (isExistency) {
							mUnifiedComment.vFavorite.setSelected(true);
						} else {
							mUnifiedComment.vFavorite.setSelected(false);
						}
					}
				});
	}

	/**
	 * 获得视频播放所包括的参数
	 *
	 * @param mediaInfoEntity 媒体信息--视频
	 * @return 视频所包含的参数
	 */
	private VideoPlayerEntity getVideoPlayerEntity(MediaInfoEntity mediaInfoEntity) {
		VideoPlayerEntity bean = null;
		// Returns null unless a media id is present; otherwise the player entity carries the cover
		// URL, media id and title.
		if (mediaInfoEntity != null && !TextUtils.isEmpty(mediaInfoEntity.getMediaid())) {
			bean = new VideoPlayerEntity();//创建并初始化视频所有参数
			bean.setImgUrl(mediaInfoEntity.getMediacoverpicurl());
			bean.VId = mediaInfoEntity.getMediaid();
			bean.title = mediaInfoEntity.getMediatitle();
		}
		return bean;
	}

	@Override
	public void pause() {
		super.pause();
		// An open comment drawer is hidden on pause, and isKeyBoardVisible records that so resume
		// shows it again.
		if (isCommentDrawerVisible) {
			showSmileyInput(false, false);
			isKeyBoardVisible = true;
		}
		// The page view is ended only when both label and params are set, the same condition
		// resume uses to begin it.
		if (mPvLabel != null && mPvParams != null) {
			PVPlatformArticlePageUtil.pvForPlatArticleEnd(mPvLabel);
		}

	}

	@Override
	public void resume() {
		super.resume();
		if (isKeyBoardVisible) {
			showSmileyInput(true, false);
		}
		if (mPvLabel != null && mPvParams != null) {
			UmsAnalytics.pvBegin(mPvLabel, mPvParams);
		}

	}

	@Override
	public void showErrorTipsViewForNoNetWork(int type) {
		// Shows the same two-second network tip anchored to the video area whatever type is
		// passed.
		AHCustomSnackbar.createTextTip(mContext, mContext.getResources().getString(R.string.network_error_info),
				mPanorameVideoDetailRL, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.article_nav_left:
				finish();
				break;
			case R.id.iv_operation:
				// Nothing happens while no operation scheme has been received; otherwise H5 is
				// notified first and then the scheme is opened.
				if (EmptyUtil.isNotEmpty(mBottomOperationScheme)) {
					handleJsCallback(vPageDetailWebView, mOperationIconCallbackId, "button",
							CommentBottomToolBarType.OperationIcon.value());
					SchemaInvokeUtil.invokeGeneralSchema(mActivity, mBottomOperationScheme);
				}
				break;
			case R.id.iv_comment:
				if (!ClickUtil.isFastDoubleClick()) {
					// The scroll offset is converted from pixels to density-independent units
					// before it goes to H5: 900 px at density 3.0 sends 300.
					float density = getResources().getDisplayMetrics().density;
					int scrollY = (int) (vPageDetailWebView.getScrollY() / density);
					HashMap<String, Object> commentParams = new HashMap<>();
					commentParams.put("button", CommentBottomToolBarType.CommentIcon.value());
					commentParams.put("scrolly", scrollY);
					handleJsCallback(vPageDetailWebView, mCommentIconCallbackId, commentParams);
				}
				break;
			case R.id.iv_favorite:
				HashMap<String, Object> favoriteParams = new HashMap<>();
				favoriteParams.put("button", CommentBottomToolBarType.FavoriteIcon.value());
				// Sends the current state as 1 or 0 and leaves the toggle to H5, which reports the
				// new state through updateFavoriteStatus.
				favoriteParams.put("favoritestate", mUnifiedComment.vFavorite.isSelected() ? 1 : 0);
				handleJsCallback(vPageDetailWebView, mFavoriteIconCallbackId, favoriteParams);
				break;
			case R.id.iv_share:
				// Share taps are ignored while the comment drawer is open.
				if (!isCommentDrawerVisible)
					handleJsCallback(vPageDetailWebView, mShareIconCallbackId, "button",
							CommentBottomToolBarType.ShareIcon.value());
				break;
		}
	}

	@Override
	public void openCommentDrawer(String callbackId, String newsid, String appid, String replyId, String texthint,
	                              String reportjson) {
		super.openCommentDrawer(callbackId, newsid, appid, replyId, texthint, reportjson);
		// The reply id is kept so input sends it with each edit; an empty hint falls back to the
		// default input text.
		mReplyId = replyId;
		setSmileyInput(!TextUtils.isEmpty(texthint) ? texthint : mContext.getResources().getString(R.string.input_content));

		showSmileyInput(true, false);
		// Cleared again in onClose when the edit drawer closes.
		isCommentDrawerVisible = true;
	}

	@Override
	public void updateBottomToolBarEnable(String callbackId, JHArgList aArgList) {
		super.updateBottomToolBarEnable(callbackId, aArgList);
		try {
			// Each entry's button code is matched against the toolbar types, and every matched
			// button stores the same callbackId. Entries with unknown codes are skipped. A JSON
			// error stops the loop, so later entries stay unprocessed.
			JSONArray buttons = (JSONArray) aArgList.getObject("buttons");
			if (buttons == null || buttons.length() == 0) return;
			for (int i = 0; i < buttons.length(); i++) {
				JSONObject object = buttons.getJSONObject(i);
				int button = object.optInt("button", 0);
				if (CommentBottomToolBarType.PostComment.value() == button) {
					mUnifiedComment.setCommentEnable(true);
					mPostCommentCallbackId = callbackId;
					String bottomCommentText = object.optString("text");
					String bottomCommentTextColor = object.optString("textColorKey");
					if (mUnifiedComment != null) {
						if (TextUtils.isEmpty(bottomCommentTextColor)) {
							mUnifiedComment.setCommentText(bottomCommentText);
						} else {
							// The colour key is given without '#', so "FF0000" becomes "#FF0000".
							mUnifiedComment.setCommentText(bottomCommentText, Color.parseColor("#"
									+ bottomCommentTextColor));
						}
					}
				} else if (CommentBottomToolBarType.CommentIcon.value() == button) {
					// The count defaults to "0" when absent; an explicitly empty string leaves the
					// shown count and mReplyCount unchanged.
					String replycount = object.optString("count", "0");
					mUnifiedComment.vComment.setEnabled(true);
					mCommentIconCallbackId = callbackId;
					if (!TextUtils.isEmpty(replycount)) {
						mUnifiedComment.setReplyCount(replycount);
						mReplyCount = replycount;
					}
				} else if (CommentBottomToolBarType.FavoriteIcon.value() == button) {
					mUnifiedComment.vFavorite.setEnabled(true);
					mFavoriteIconCallbackId = callbackId;
				} else if (CommentBottomToolBarType.ShareIcon.value() == button) {
					mUnifiedComment.vShare.setEnabled(true);
					mShareIconCallbackId = callbackId;
				} else if (CommentBottomToolBarType.OperationIcon.value() == button) {
					String imgUrl = object.optString("imgUrl");
					mBottomOperationScheme = object.optString("scheme");
					// When show is false the icon image is cleared but the button's enabled state
					// is left as it was.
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
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	@Override
	public void updateFavoriteStatus(String callbackId, int favoritestate) {
		super.updateFavoriteStatus(callbackId, favoritestate);
		// Only a state of 1 selects the icon; any other value clears it.
		mUnifiedComment.vFavorite.setSelected((favoritestate == 1) ? true : false);
	}

	@Override
	public void onClose() {
		// Called by the edit drawer on close, so share taps work again.
		isCommentDrawerVisible = false;
	}

	@Override
	public void onGetUserInfoSuccess(ListDataResult<Comment> dataResult, UserInfo userInfo) {
		super.onGetUserInfoSuccess(dataResult, userInfo);
		// After a successful post the reply id returns to "0", so the next comment is not a reply,
		// and the count is bumped by one: "5" becomes "6".
		mReplyId = "0";
		int currentCount = Integer.valueOf(mReplyCount);
		setReplyCount(String.valueOf(currentCount + 1));
		//评论回复成功
		PVPlatformArticlePageUtil.recordCommentSuccessPVClick(mNewsId, -1);
	}

	/**
	 * 设置跟帖数量
	 *
	 * @param replyCount 跟帖数量
	 */
	public void setReplyCount(String replyCount) {
		// Before pageDetail has supplied the detail entity, the count is neither stored nor shown.
		if (mChejiahaoDetailEntity != null) {
			mReplyCount = replyCount;
			mUnifiedComment.setReplyCount(replyCount);
			updateUnifiedCommentAndInsertHistory();
		}
	}

	/**
	 * 网页加载完成后更新历史记录
	 */
	private void updateUnifiedCommentAndInsertHistory() {
		// History is rewritten only after the web view has finished loading, so early count
		// changes are not recorded.
		if (isWebViewLoadComplete) {
			addHistory(mChejiahaoDetailEntity, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// The web view is removed from every bridge manager bound in setEvent before the comment
		// box and modal registrations are torn down.
		ClientViewManager.removeKCWebView(vPageDetailWebView);
		ClientPvManager.removeKCWebView(vPageDetailWebView);
		ClientToastManager.removeKCWebView(vPageDetailWebView);
		ClientInfoManager.removeKCWebView(vPageDetailWebView);
		ClientCommentManager.removeKCWebView(vPageDetailWebView);
		ClientShareManager.removeKCWebView(vPageDetailWebView);
		destroyComment();//移除评论框控件
		ModalManager.getInstance().destoryRegister();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Every configuration change forces portrait again; mContext must be a CheJiaHaoH5Activity
		// or this cast fails.
		super.onConfigurationChanged(newConfig);
		((CheJiaHaoH5Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}

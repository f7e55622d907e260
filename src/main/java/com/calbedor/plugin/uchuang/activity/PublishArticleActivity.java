/*
 * Runs the screen where a signed-in user writes and publishes one of four kinds of post: article,
 * picture post, question or answer. handleSchemeJump reads mPageSource from a scheme URI or from
 * intent extras, and that value picks the titles, hints, visible rows and validation rules. Images
 * from the camera, the picture selector or the preview page enter mImages through
 * onActivityResult, and updateSelectedImages rebuilds the grid list and the preview list from it.
 * On publish, onClick runs the checks, setUpEntity builds a PublishNewEntity, and
 * publishArticleAction hands it to PublishArticlePresenter, whose callback reports the outcome.
 * Group and theme choices return through pageBackResult, topics through a React Native event, and
 * PublishHandler carries delayed UI work.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.DragAdapter;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.bean.SpecialTopicEntiy;
import com.calbedor.plugin.uchuang.bean.SpecialTopicResult;
import com.calbedor.plugin.uchuang.bean.SpecialTopicResultEntity;
import com.calbedor.plugin.uchuang.bean.pageback.PageBackEntity;
import com.calbedor.plugin.uchuang.bean.pageback.PageBackItemEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.PublishArticleType;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.listener.PageBackListener;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.manager.BackPageManager;
import com.calbedor.plugin.uchuang.pictureselectorlib.PictureSelector;
import com.calbedor.plugin.uchuang.pictureselectorlib.PictureSelectorActivity;
import com.calbedor.plugin.uchuang.pictureselectorlib.entity.LocalMedia;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPublishUtil;
import com.calbedor.plugin.uchuang.servant.SpecialTopicServant;
import com.calbedor.plugin.uchuang.upload.PublishArticlePresenter;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.KeyboardChangeListener;
import com.calbedor.plugin.uchuang.util.ListUtils;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.StringHelper;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.util.permission.PermissionUtils;
import com.calbedor.plugin.uchuang.util.permission.listener.PermissionCallBack;
import com.calbedor.plugin.uchuang.util.text.Clickable;
import com.calbedor.plugin.uchuang.view.ActivityBottomSheetDialog;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.DragGridView;
import com.calbedor.plugin.uchuang.view.PublicArticleCopyrightView;
import com.calbedor.plugin.uchuang.view.dialog.ContentCopyrightDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布文章界面
 *
 */
@SuppressWarnings({"rawtypes", "Duplicates"})
public class PublishArticleActivity extends ActivityCollector implements View.OnClickListener, PageBackListener {
    // Marker path kept as the last entry of mSelectedImages to stand for the add-image tile.
    // updateSelectedImages appends it only while fewer than MAX_SELECT_NUM images are chosen. It
    // is removed again before paths are restored into mImages or sent with the post.
    private static final String ADD_ITEM_INDEX = "-1";
    private static final int UPLOAD_FAILED_IMG = 0x03;
    // what code that PublishHandler turns into a call to onPublishNetError.
    private static final int UPLOAD_NET_ERROR_IMG = 0x04;
    // Host and path fragments that handleSchemeJump compares against the incoming URI. Paths are
    // matched with contains(), so the order of the checks there decides which mode wins.
    private static final String KEY_HOST = "articleplatform";// 跳转host
    private static final String KEY_PLATFORM_PUBLISH_ARTICLE = "publish/shortarticle";// path
    private static final String KEY_PLATFORM_PUBLISH_RICE_GROUP_ARTICLE = "publish/ricegrouparticle";// path
    private static final String KEY_PLATFORM_PUBLISH_ANSWER = "publish/answer";// path
    // Query keys read in handleSchemeJump. topicid is stored as mAnswerId for answers but as
    // mThemeId for picture posts.
    private static final String PARAMS_TOPIC_ID = "topicid";// 参数字段 话题id
    private static final String PARAMS_TOPIC_NAME = "topicname";// 参数字段 话题名称
    private static final String PARAMS_GROUP_ID = "groupid";// 参数字段 饭团id
    private static final String PARAMS_GROUP_NAME = "groupname";// 参数字段 饭团名称
    private static final String PARAMS_FROM_TYPE = "fromtype";// 参数字段 来源页面类型
    private static final String PARAMS_IS_OWNERS = "isowner";// 参数字段 话题归属类型
    private static final String PARAMS_THEME_HOT_IMG = "themeimg";// 参数字段 话题图片
    private static final String PARAMS_TITLE = "title";// 参数字段 标题
    // what codes for PublishHandler. MSG_SHOW_BOTTOM_LAYOUT restores the bottom bars 50 ms after
    // the keyboard closes. MSG_ENABLE_PUBLISH_BUTTON turns the publish button back on 500 ms after
    // an IMAGE_WITH_DATA result.
    private static final int MSG_SHOW_BOTTOM_LAYOUT = 6;
    private static final int MSG_ENABLE_PUBLISH_BUTTON = 5;
    // Bundle key under which selectImageDirectory tells the picture selector how many images are
    // already chosen.
    public static final String IMG_SELECT_COUNT = "imgSelectCount";
    // Cap on images per post. Once this many paths are selected, updateSelectedImages drops the
    // add tile, and both selectImageDirectory and doTakePhoto refuse to open their pickers.
    public static final int MAX_SELECT_NUM = 9;

    private AHCustomProgressDialog mAHCustomProgressDialog;
    private EditText vContentEditText;// 发布文章内容
    private EditText vTitleEditText;//发布文章标题
    private TextView vSendTextView;// 发送按钮
    // List the grid is built from: every path in mImages followed, below the cap, by the
    // ADD_ITEM_INDEX marker. It is written to the saved state, and cancel and setUpEntity read its
    // size and contents.
    private ArrayList<String> mSelectedImages = new ArrayList<String>();//待保存，拖拽效果使用
    private ArticleNavigationBar vNavigationBar;
    private String mContent;
    private View takePhotoBtn;
    private View selImageBtn;
    private View vFlagImg; //底部的活动标签按钮
    /**
     * 话题
     */
    private View publishTopicBtn;
    private ImageButton vAddFaceIconBtn;
    private String mTitle;
    private View vCopyRightLayout;//版权声明底部栏
    private PublishArticlePresenter mPublishArticlePresenter;
    // Draft id used as both entity id and publish time. getDraftId fills it lazily, and once set
    // it never changes.
    private String mDraftId;
    // Request code for the camera intent started in gotoCameraPage and handled first in
    // onActivityResult.
    public static final int CAMERA_WITH_DATA = 1;
    // Request code whose result appends selected_image_list to mImages and briefly disables the
    // publish button.
    private static final int IMAGE_WITH_DATA = 2;
    // mIsOwner value marking an exclusive theme. For it, setThemePage hides both selection arrows
    // and onClick ignores taps on the group row.
    public static final int THEME_EXCLUSIVE = 2;

    private static final int THEME_ALL = 1;

    // Only real image paths, never the add-tile marker; updateSelectedImages rebuilds everything
    // else from this list.
    private ArrayList<String> mImages = new ArrayList<String>();
    // LocalMedia entries for chosen images. The picker result replaces this list, while camera
    // shots and preview results add to it.
    private List<LocalMedia> mImgSelectList = new ArrayList<>();
    // Created in initPublish before any listener that posts to it is installed.
    private PublishHandler mHandler;
    /**
     * 活动标签的列表信息
     */
    private ArrayList<SpecialTopicEntiy> mSpecialTopicList;
    private SpecialTopicServant mSpecialTopicServant;
    private PublicArticleCopyrightView mOriginalArticleView, mFirstArticleView;
    private ContentCopyrightDialog mCopyrightDialog;

    private TextView mContentCountTV;
    private ArrayList<ImageEntity> mImageList = new ArrayList<ImageEntity>();
    // Paths sent to the presenter. setUpEntity clears and refills this same list and also stores
    // it on mEntity.
    private List<String> mImagePathList = new ArrayList<>();
    private PublishNewEntity mEntity;
    private DragAdapter mDragAdapter;
    /**
     * 自定义的dragGridView
     */
    private DragGridView vDragGridView;
    private boolean isComeFromTakePhoto = false;
    private boolean isAdd = false;
    // Kind of post being edited, a PublishArticleType.TypeArticle value. When a plain intent is
    // used it defaults to the article kind.
    private int mPageSource;
    // Kind of page the editor was opened from, parsed from fromtype. It decides which group and
    // theme rows are shown and editable, and which notifier receives a successful result.
    private int mPageType;
    private String mAnswerId;
    private String mGroupName, mThemeName;
    private String mGroupId, mThemeImg;
    // Ownership type parsed from isowner; compared against THEME_EXCLUSIVE.
    private int mIsOwner; // 2：单专
    private ImageView mSelectRiceGroupArrow;
    private ImageView mSelectThemeArrow;//选择话题箭头
    private AHPictureView mSelectThemeHot;//选择话题图标
    private RelativeLayout mRlSelectRiceGroup, mRlSelectTheme;
    // Question text shown read-only above an answer.
    private String mPageCatpion;
    // Chosen theme id as text. setBackPageData sets it to an empty string when the choice is
    // cleared.
    private String mThemeId;
    // Activity topic id sent with the post. Closing the label sets it back to 0.
    private int mTopicId;
    private String mTopicName;

    private TextView mSelectThemeName, mSelectRiceGroupName;
    private View vPublishFlagLabel;//文章标签
    private TextView vPublishFlagTitle;//文章标签标题
    private View vPublishFlagClose;//删除文章标签按钮
    private View vTopLine;//顶部横线
    private KeyboardChangeListener mKeyboardChangeListener;
    // Updated both by the keyboard listener and by the manual toggle. Code elsewhere hides the
    // keyboard only when this is true.
    private boolean isKeyVisible = false;//键盘是否显示
    // Remembers that the label should show. The keyboard listener hides the label view while
    // typing, and showBottomLayout brings it back only when this is true.
    private boolean isActivityLabelVisible = false;//活动标签是否显示
    // Created on the first flag tap and reused afterwards, so its selection survives between
    // openings.
    private ActivityBottomSheetDialog activityDialog = null;
    //每日话题接收event
    private DispatcherBean dispatcherBean = new DispatcherBean();

    // Holds the activity only through a weak reference, so delayed messages waiting in the queue
    // do not keep a closed screen in memory. Messages that arrive after the activity is gone or
    // finishing are dropped.
    private static final class PublishHandler extends Handler {
        private WeakReference<PublishArticleActivity> mReference;

        PublishHandler(PublishArticleActivity activity) {
            mReference = new WeakReference<PublishArticleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference == null) {
                return;
            }
            PublishArticleActivity activity = mReference.get();
            if (activity == null || activity.isFinishing() == true) {
                return;
            }
            switch (msg.what) {
                case UPLOAD_NET_ERROR_IMG:// 网络链接异常
                    activity.onPublishNetError();
                    break;
                case MSG_ENABLE_PUBLISH_BUTTON://重新使能发文按钮
                    activity.enablePublishButton();
                    break;
                case MSG_SHOW_BOTTOM_LAYOUT://重新显示底部布局
                    activity.showBottomLayout();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed. If it happens before the views are set up, the
        // activity is closed instead of staying open with no layout.
        try {
            initPublish();
        } catch (Exception e) {
            e.printStackTrace();
            if (vNavigationBar == null) {
                finish();
            }
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    // Order matters here. handleSchemeJump fills the mode fields before any view exists.
    // setContentView must come before initView's lookups. initPageSource runs after initView and
    // initData because it reads mPageSource and changes those views.
    private void initPublish() {
        if (getIntent() != null) {
            handleSchemeJump();
        }
        // Opens with the soft keyboard hidden. It appears only when a field gains focus or the
        // keyboard button is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mHandler = new PublishHandler(this);
        setContentView(R.layout.publish_article);
        initView();
        setListener();
        initStyle();
        initData();
        initPageSource();
        // A post started from a topic page carries that topic as topic_id / topic_title extras.
        String topicId = getIntent().getStringExtra("topic_id");
        if (!TextUtils.isEmpty(topicId)) {
            // parseInt throws on non-numeric text. At this point the views already exist, so
            // onCreate's handler keeps the screen open without the label.
            mTopicId = Integer.parseInt(topicId);
            vPublishFlagTitle.setText(getIntent().getStringExtra("topic_title"));
            vPublishFlagLabel.setVisibility(View.VISIBLE);
            isActivityLabelVisible = true;
        }
        // Colours the window's root view, not only this layout, when the layout is found.
        LinearLayout rooterView = (LinearLayout) findViewById(R.id.publish_article_root_layout);
        if (rooterView != null && rooterView.getRootView() != null) {
            rooterView.getRootView().setBackgroundColor(getResources().getColor(R.color.color09));
        }
    }

    /**
     * 处理schema跳转或intent传入的参数
     */
    private void handleSchemeJump() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // Only a URI whose host is articleplatform sets any field. A URI with no host makes
            // getHost() return null and this call throw; no view exists yet, so onCreate then
            // finishes the activity.
            boolean isChejiahaoHost = uri.getHost().equals(KEY_HOST);
            if (isChejiahaoHost) {
                // The answer path is tested first. It takes the question title, the topicid value
                // as the answer id, and the group id.
                if (uri.getPath().contains(KEY_PLATFORM_PUBLISH_ANSWER)) {
                    mPageSource = PublishArticleType.TypeArticle.answer;
                    mPageCatpion = uri.getQueryParameter(PARAMS_TITLE);
                    mAnswerId = uri.getQueryParameter(PARAMS_TOPIC_ID);
                    mGroupId = uri.getQueryParameter(PARAMS_GROUP_ID);
                } else if (uri.getPath().contains(KEY_PLATFORM_PUBLISH_ARTICLE)) {
                    mPageSource = PublishArticleType.TypeArticle.pubishArticle;
                } else if (uri.getPath().contains(KEY_PLATFORM_PUBLISH_RICE_GROUP_ARTICLE)) {
                    mPageSource = PublishArticleType.TypeArticle.publishPicture;
                    // A missing or empty fromtype keeps mPageType at 0. Non-numeric text makes
                    // Integer.valueOf throw before any view exists, which closes the screen.
                    String pageType = uri.getQueryParameter(PARAMS_FROM_TYPE);
                    if(!TextUtils.isEmpty(pageType)){
                        mPageType = Integer.valueOf(pageType);
                    }
                    mGroupId = uri.getQueryParameter(PARAMS_GROUP_ID);
                    mGroupName = uri.getQueryParameter(PARAMS_GROUP_NAME);
                    mThemeId = uri.getQueryParameter(PARAMS_TOPIC_ID);
                    mThemeName = uri.getQueryParameter(PARAMS_TOPIC_NAME);
                    // Parsed the same way as fromtype; an absent value leaves mIsOwner at 0, which
                    // is not THEME_EXCLUSIVE.
                    String isOwner = uri.getQueryParameter(PARAMS_IS_OWNERS);
                    if(!TextUtils.isEmpty(isOwner)){
                        mIsOwner = Integer.valueOf(isOwner);
                    }
                    mThemeImg = uri.getQueryParameter(PARAMS_THEME_HOT_IMG);
                }
            }
        } else {
            // Without a URI, values come from extras. The mode defaults to the article kind, and
            // the page type arrives as a string that is parsed only when it is non-empty.
            mPageSource = getIntent().getIntExtra(PublishArticleType.PUBLISH_ARTICLE_FROM_SOURCE, PublishArticleType.TypeArticle.pubishArticle);
            mGroupId = getIntent().getStringExtra(PublishArticleType.PUBLISH_ARTICLE_GROUP_ID);
            mPageCatpion = getIntent().getStringExtra(PublishArticleType.PUBLISH_ARTICLE_TITLE);
            mAnswerId = getIntent().getStringExtra(PublishArticleType.PUBLISH_ARTICLE_ANSWER_ID);
            String pageType = getIntent().getStringExtra(PublishArticleType.PUBLISH_ARTICLE_FROM_TYPE);
            if(!TextUtils.isEmpty(pageType)){
                mPageType = Integer.valueOf(pageType);
            }
        }
    }


    @Override
    public void onResume() {
        // BackPageManager registration is repeated on every resume so that search pages can report
        // to pageBackResult; onDestroy unregisters it. The begin page-view event pairs with the
        // end event in onPause. The article kind uses its own pair and every other mode uses the
        // question-and-answer pair.
        super.onResume();
        //对于标题等数据的注册更改
        BackPageManager.getInstance().register(this);
        //uba统计
        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
            PVPublishUtil.pvCheJiaHaoSendQingwenBeginPV();
        } else {
            PVPublishUtil.pvCheJiaHaoSendQuestionAndAnswerBeginPV();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
            PVPublishUtil.pvCheJiaHaoSendQingwenEndPV();
        } else {
            PVPublishUtil.pvCheJiaHaoSendQuestionAndAnswerEndPV();
        }
        // Hides the keyboard when leaving the screen and clears the flag. The next resume then
        // starts consistent with the hidden keyboard.
        if (isKeyVisible == true) {
            isKeyVisible = !isKeyVisible;
            if (vTitleEditText != null) {
                InputUtil.hideKeyboard(vTitleEditText);
            }
            if (vContentEditText != null) {
                InputUtil.hideKeyboard(vContentEditText);
            }
        }
    }

    private void initView() {
        vNavigationBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavigationBar.init(2);
        vNavigationBar.setRightText("发布");
        vNavigationBar.setTitleTextColor(getResources().getColor(R.color.new_c_b3));
        vNavigationBar.setRightTextColor(getResources().getColor(R.color.new_c_a1));
        vNavigationBar.setTitleTextSize(ScreenUtils.sp2px(this, 16));
        vNavigationBar.setRightTextSize(ScreenUtils.sp2px(this, 14));
        // The navigation bar's right text acts as the publish button. vSendTextView is the handle
        // that onActivityResult and enablePublishButton use to disable and re-enable it.
        vSendTextView = vNavigationBar.getRightTextView();
        if (vSendTextView != null) {
            vSendTextView.getPaint().setFakeBoldText(true);
        }
        vContentEditText = (EditText) findViewById(R.id.content_EditText);
        vTitleEditText = (EditText) findViewById(R.id.title_EditText);
        vTopLine = findViewById(R.id.top_line);
        mContentCountTV = (TextView) findViewById(R.id.article_publish_content_count_tv);
        vDragGridView = (DragGridView) findViewById(R.id.dragGridView);


        // Each field gets its own watcher and focus listener. Each one compares the view it was
        // given with the two fields to choose the 500-character or 30-character rule.
        vContentEditText.addTextChangedListener(new PublishTextWatch(vContentEditText));
        vTitleEditText.addTextChangedListener(new PublishTextWatch(vTitleEditText));
        vContentEditText.setOnFocusChangeListener(new PublishFocusChangeListener());
        vTitleEditText.setOnFocusChangeListener(new PublishFocusChangeListener());
        takePhotoBtn = findViewById(R.id.btn_take_photo);
        selImageBtn = findViewById(R.id.btn_select_image);
        publishTopicBtn = findViewById(R.id.btn_publish_topic);
        vFlagImg = findViewById(R.id.btn_publish_flag);
        vPublishFlagLabel = findViewById(R.id.publish_flag_ll);
        vPublishFlagTitle = (TextView) findViewById(R.id.flag_title_tv);
        vPublishFlagClose = findViewById(R.id.button_flag_close);
        findViewById(R.id.btn_key_board_ll).setOnClickListener(this);
        vAddFaceIconBtn = (ImageButton) findViewById(R.id.btn_key_board);
        isKeyVisible = false;
        // The icon starts in the keyboard-closed state, matching isKeyVisible set just before.
        vAddFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_keyboard_up_selector);
        vCopyRightLayout = findViewById(R.id.fl_copyright_layout);
        mOriginalArticleView = (PublicArticleCopyrightView) findViewById(R.id.original_article);
        mFirstArticleView = (PublicArticleCopyrightView) findViewById(R.id.first_article);
        mOriginalArticleView.setState(false, R.string.original_article_title);
        mFirstArticleView.setState(false, R.string.first_public_article_title);

        mRlSelectRiceGroup = (RelativeLayout) findViewById(R.id.rl_select_ricegroup);
        mSelectRiceGroupName = (TextView) findViewById(R.id.tv_select_ricegroup_name);

        mRlSelectTheme = (RelativeLayout) findViewById(R.id.rl_select_theme);
        mSelectThemeName = (TextView) findViewById(R.id.tv_select_theme_name);
        mSelectThemeHot = (AHPictureView) findViewById(R.id.iv_select_theme_hot);

        mSelectRiceGroupArrow = (ImageView) findViewById(R.id.tv_select_ricegroup_arrow);
        mSelectThemeArrow = (ImageView) findViewById(R.id.tv_select_theme_arrow);


    }

    private void setListener() {
        vNavigationBar.setLeftOnClickListener(this);
        vNavigationBar.setRightTextOnClickListener(this);
        takePhotoBtn.setOnClickListener(this);
        selImageBtn.setOnClickListener(this);
        publishTopicBtn.setOnClickListener(this);
        vFlagImg.setOnClickListener(this);
        vPublishFlagTitle.setOnClickListener(this);
        vPublishFlagClose.setOnClickListener(this);
        vAddFaceIconBtn.setOnClickListener(this);
        mOriginalArticleView.setOnClickListener(this);
        mFirstArticleView.setOnClickListener(this);

        mKeyboardChangeListener = KeyboardChangeListener.create(this);
        mKeyboardChangeListener.setKeyboardListener(new KeyboardChangeListener.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // The listener's value overrides any manual toggle, so isKeyVisible follows the
                // real keyboard.
                isKeyVisible = isShow;
                if (isShow == false) {
                    vAddFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_keyboard_up_selector);
                    mContentCountTV.setVisibility(View.GONE);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_BOTTOM_LAYOUT, 50);
                } else {
                    vAddFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_pulldown);
                    mContentCountTV.setVisibility(View.VISIBLE);
                    if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                        vCopyRightLayout.setVisibility(View.GONE);
                    }
                    vPublishFlagLabel.setVisibility(View.GONE);
                }
            }
        });

        vDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String path = mDragAdapter.getItem(position);

                // The add tile is recognised only in the last position and only when it holds the
                // marker. A real image in the last position, as when nine are chosen, opens the
                // preview instead.
                if (position == mDragAdapter.getCount() - 1 && path.equals(ADD_ITEM_INDEX)) {
                    //选择图片
                    if (!ClickUtil.isFastClick()) {
                        // A fast-click guard plus both storage permissions are needed before the
                        // picker opens. On old platforms without runtime permissions the same path
                        // runs directly, and a missing SD card only shows a toast.
                        PermissionUtils.getInstance().checkPermission(PublishArticleActivity.this, new PermissionCallBack() {
                            @Override
                            public void onLowVersionPermission() {
                                if (!FileUtil.isExistSDcard()) {
                                    CheJiaHaoCustomToast.makeTextShow(PublishArticleActivity.this, 0, "缺少SDCard");
                                } else {
                                    PVPlatformUtil.generateAddPhotoClick(26);
                                    selectImageDirectory();
                                }
                            }

                            @Override
                            public void onGranted() {
                                if (!FileUtil.isExistSDcard()) {
                                    CheJiaHaoCustomToast.makeTextShow(PublishArticleActivity.this, 0, "缺少SDCard");
                                } else {
                                    PVPlatformUtil.generateAddPhotoClick(26);
                                    selectImageDirectory();
                                }
                            }

                            @Override
                            public void onDenied() {
                                CheJiaHaoCustomToast.makeText(PublishArticleActivity.this,getResources().getString(R.string.permission_sd_msg),0).show();
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                } else {
                    //浏览图片
                    long userId = 0;
                    if (UserHelper.getUser() != null) {
                        userId = UserHelper.getUser().getUserId();
                    }
                    // Opens the preview with a one-based index into mImageList; position 0 becomes
                    // "1". mImageList leaves out the marker and the add tile is always last, so
                    // positions and indexes line up. The edited list comes back under request code
                    // 105.
                    SchemaInvokeUtil.gotoReadPicMode(PublishArticleActivity.this, mImageList, String.valueOf(position + 1), mImageList.get(0).getId(), "",
                            30025,
                            1,
                            105, userId, false,PublishPicPreviewActivity.class);
                }
            }

        });
    }


    // The grid starts with only the add tile; the adapter is built over mSelectedImages, which
    // updateSelectedImages later rewrites.
    private void initData() {
        mSelectedImages.clear();
        mSelectedImages.add(ADD_ITEM_INDEX);
        mDragAdapter = new DragAdapter(this, mSelectedImages);
        vDragGridView.setAdapter(mDragAdapter);
    }


    private void initPageSource() {
        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
            vNavigationBar.setTitleText("发布文章");
        } else if (mPageSource == PublishArticleType.TypeArticle.publishPicture) {
            vNavigationBar.setTitleText("发布图文");
        } else if (mPageSource == PublishArticleType.TypeArticle.answer) {
            vNavigationBar.setTitleText("回答");
        } else if (mPageSource == PublishArticleType.TypeArticle.question) {
            vNavigationBar.setTitleText("提问");
        }

        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
            vCopyRightLayout.setVisibility(View.VISIBLE);
            setSpecialTopic();
        }

        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
            publishTopicBtn.setVisibility(View.VISIBLE);

            // The topic event is registered only for the article kind, the only kind whose topic
            // button is made visible here.
            registerRNAttentionEvent();
            vContentEditText.setHint("优质精简的内容会带来更多阅读量");
        } else if (mPageSource == PublishArticleType.TypeArticle.publishPicture) {
            vContentEditText.setHint("分享自己想说的内容吧");
            mRlSelectRiceGroup.setVisibility(View.VISIBLE);
            // Extra bottom padding on the content field in the picture, question and answer kinds.
            setPadding(vContentEditText, 0, 0, 0, ScreenUtils.dpToPxInt(this, 31));
            setThemePage();
        } else if (mPageSource == PublishArticleType.TypeArticle.question) {
            // Questions show the editable title field with its own colours and a divider line,
            // then reuse setSquarePage to set up the group row.
            vTitleEditText.setVisibility(View.VISIBLE);
            vContentEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            vContentEditText.setHint("描述问题并配相关图片，更容易被关注解答");
            vTitleEditText.setHint("输入你要咨询的问题（4-30字）");
            vTitleEditText.setTextColor(getResources().getColor(R.color.new_c_b3));
            vTitleEditText.setHintTextColor(getResources().getColor(R.color.new_c_b5));
            vTopLine.setVisibility(View.VISIBLE);
            setPadding(vContentEditText, 0, 0, 0, ScreenUtils.dpToPxInt(this, 31));

            setSquarePage();
        } else if (mPageSource == PublishArticleType.TypeArticle.answer) {
            vContentEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            vContentEditText.setHint("请回答问题 500字以内");
            // The caption is shown read-only, so the publish check skips title validation for it.
            // setUpEntity still sends its text as the title because the field is visible. A
            // caption longer than 30 characters shows only its first 30.
            if (!TextUtils.isEmpty(mPageCatpion)) {
                vTitleEditText.setFocusable(false);
                vTitleEditText.setFocusableInTouchMode(false);
                if (mPageCatpion.length() > 30) {
                    String content = mPageCatpion.substring(0, 30);
                    vTitleEditText.setText(content);
                } else {
                    vTitleEditText.setText(mPageCatpion);
                }
                vTitleEditText.setTextColor(getResources().getColor(R.color.new_c_b5));
                vTitleEditText.setVisibility(View.VISIBLE);
                vTopLine.setVisibility(View.VISIBLE);
            }
            setPadding(vContentEditText, 0, 0, 0, ScreenUtils.dpToPxInt(this, 31));
        }
    }

    /**
     * 根据来源页面设置饭团和话题的选择栏
     */
    public void setThemePage() {
        // Only group and theme pages get both rows. A group page fixes the group but lets the
        // theme change. A theme page fixes both rows for an exclusive theme; otherwise it lets
        // only the group change.
        if (mPageType == PublishArticleType.TypePage.RiceGroup
                || mPageType == PublishArticleType.TypePage.Theme) { //饭团或者专属话题过来的
            if (mPageType == PublishArticleType.TypePage.RiceGroup) {// 饭团过来的，饭团不可更改
                mSelectRiceGroupArrow.setVisibility(View.GONE);
                mSelectThemeArrow.setVisibility(View.VISIBLE);
                mSelectThemeArrow.setOnClickListener(this);
                mSelectThemeName.setOnClickListener(this);
                mSelectThemeHot.setOnClickListener(this);
            } else {// 话题过来的，根据单专来判断
                if (mIsOwner == THEME_EXCLUSIVE) {// 单专的饭团和话题都不可更改
                    mSelectRiceGroupArrow.setVisibility(View.GONE);
                    mSelectThemeArrow.setVisibility(View.GONE);
                } else {
                    mSelectRiceGroupArrow.setVisibility(View.VISIBLE);
                    mSelectThemeArrow.setVisibility(View.GONE);
                    mSelectRiceGroupName.setOnClickListener(this);
                    mSelectRiceGroupArrow.setOnClickListener(this);
                }
            }
            mRlSelectTheme.setVisibility(View.VISIBLE);
            mRlSelectRiceGroup.setVisibility(View.VISIBLE);

            // An empty or missing group name leaves the name view as the layout defines it.
            if (!TextUtils.isEmpty(mGroupName)) {
                mSelectRiceGroupName.setText(mGroupName);
                mSelectRiceGroupName.setVisibility(View.VISIBLE);
            }

            // The theme image is always loaded. When a theme name exists the name is shown instead
            // of the image; without one the image shows.
            mSelectThemeHot.setPictureGifUrl(mThemeImg, true);

            if (!TextUtils.isEmpty(mThemeName)) {
                mSelectThemeName.setText(mThemeName);
                mSelectThemeName.setVisibility(View.VISIBLE);
                mSelectThemeHot.setVisibility(View.GONE);
            } else {
                mSelectThemeName.setVisibility(View.GONE);
                mSelectThemeHot.setVisibility(View.VISIBLE);
            }
        } else if (mPageType == PublishArticleType.TypePage.RiceSquare) { // 广场过来的
            setSquarePage();
        }
    }

    /**
     * 广场过来的，隐藏话题
     */
    public void setSquarePage() {
        // Acts only for square pages. The theme row starts hidden, and setBackPageData shows it
        // once a group is chosen in the picture kind.
        if (mPageType == PublishArticleType.TypePage.RiceSquare) {
            mRlSelectTheme.setVisibility(View.GONE);
            mRlSelectRiceGroup.setVisibility(View.VISIBLE);
            mSelectRiceGroupName.setOnClickListener(this);
            mSelectRiceGroupArrow.setOnClickListener(this);
            if (mPageSource == PublishArticleType.TypeArticle.publishPicture) { // 添加图文编辑页，话题选择的点击处理
                mSelectThemeName.setOnClickListener(this);
                mSelectThemeArrow.setOnClickListener(this);
            }
        }
    }

    // Casts the current layout params to LinearLayout.LayoutParams, so the view's parent must be a
    // LinearLayout or a ClassCastException follows. The params are set again after the padding
    // change.
    public void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();//需要用layoutParams去接值
            view.setPadding(left, top, right, bottom);
            view.setLayoutParams(contentLayoutParams);
        }
    }

    private void setSpecialTopic() {
        // Requests the special topic list with type argument 2 and keeps the items even when the
        // total is zero. A total above zero reveals the flag button that opens
        // showActivityBottomSheetDialog. The failure path only calls the default handler, so the
        // button stays hidden.
        mSpecialTopicServant = new SpecialTopicServant();
        mSpecialTopicServant.getSpecialTopicList(2, new ResponseListener<SpecialTopicResult>() {
            @Override
            public void onReceiveData(SpecialTopicResult data, EDataFrom eDataFrom, Object tag) {
                final SpecialTopicResultEntity result = data.getResult();
                int topicSize = result.getTotalcount();
                mSpecialTopicList = result.getItems();
                boolean bShow = topicSize > 0;
                if (bShow) {
                    vFlagImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
            }
        });
    }

    /**
     * 打开图片选择页
     */
    private void selectImageDirectory() {
        // Refuses only when the adapter holds at least nine items and reports no add tile, meaning
        // nine real images. With eight images and the tile, isAdd is true and the picker opens.
        if (mDragAdapter.getCount() >= MAX_SELECT_NUM && mDragAdapter.isAdd() == false) {// 最多发送9张图片
            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, PictureSelectorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(PublishArticleType.PUBLISH_ARTICLE_FROM_SOURCE, mPageSource);
            // One is subtracted for the add tile, so three images plus the tile tell the selector
            // 3. The picked images come back under request code 188.
            bundle.putInt(IMG_SELECT_COUNT, mDragAdapter.getCount() - 1);
            bundle.putInt("fromsouce", 25);
            intent.putExtras(bundle);
            startActivityForResult(intent, 188);
        }
    }

    /**
     * 调用系统camera
     */
    private void doTakePhoto() {
        // Same cap as selectImageDirectory. When there is room, storage permission is checked
        // before gotoCameraPage writes a file.
        if (mDragAdapter.getCount() >= MAX_SELECT_NUM && mDragAdapter.isAdd() == false) {// 最多发送9张图片
            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
        } else {
            try {
                PermissionUtils.getInstance().checkPermission(PublishArticleActivity.this, new PermissionCallBack() {
                    @Override
                    public void onLowVersionPermission() {
                        gotoCameraPage();
                    }

                    @Override
                    public void onGranted() {
                        gotoCameraPage();
                    }

                    @Override
                    public void onDenied() {
                        CheJiaHaoCustomToast.makeText(PublishArticleActivity.this,getResources().getString(R.string.permission_sd_msg),0).show();
                    }
                }, Permission.Group.STORAGE);
            } catch (ActivityNotFoundException e) {
                CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "找不到该相片", Toast.LENGTH_SHORT).show();
            }
        }

    }
    // File the camera app writes into. gotoCameraPage sets it, and the CAMERA_WITH_DATA branch
    // reads it back.
    private File mCurrentPhotoFile;
    private void gotoCameraPage() {
        // The millisecond timestamp in the name gives each shot its own file in the image
        // directory.
        mCurrentPhotoFile = new File(DiskUtil.SaveDir.getSDCARDVcloudImg(), "club_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = AHPermission.getFileUri(this, mCurrentPhotoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(mCurrentPhotoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            //拍照选择的
            if (requestCode == CAMERA_WITH_DATA) {
                // resultCode is not read. A cancelled shot is detected by the file not existing,
                // and the method then returns before updateSelectedImages.
                if (mCurrentPhotoFile == null ||
                        mCurrentPhotoFile.exists() == false) {
                    return;
                }
                // savePcitureForRaw applies the EXIF rotation. The path it returns, not the raw
                // capture, is what gets listed and published.
                int rotate = ImagesUtils.getExifOrientation(mCurrentPhotoFile.getAbsolutePath());
                String imagePath = mCurrentPhotoFile.getAbsolutePath();
                String photoPath = ImagesUtils.savePcitureForRaw(this, rotate, imagePath);
                mImages.add(photoPath);

                final LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(photoPath);
                mImgSelectList.add(localMedia);

                // The raw capture is added to the gallery and a media scan is requested.
                // insertImage can throw FileNotFoundException, an IOException; the catch below
                // absorbs it, and then updateSelectedImages is skipped although the path was
                // already added.
                MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, mCurrentPhotoFile.getName(), null);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));


            } else if (requestCode == IMAGE_WITH_DATA) {
                // Appends the returned paths when data exists. The publish button is disabled and
                // re-enabled 500 ms later through the handler in either case.
                if (data != null) {
                    ArrayList<String> uploadImageUrls = data.getStringArrayListExtra("selected_image_list");
                    mImages.addAll(uploadImageUrls);

                }

                //暂时禁用发送按钮
                vSendTextView.setEnabled(false);
                //0.5s后重新使能
                mHandler.sendEmptyMessageDelayed(MSG_ENABLE_PUBLISH_BUTTON, 500);
            } else if (requestCode == 105) {
                if (data != null) {
                    List<ImageEntity> imgList = (List<ImageEntity>) data.getSerializableExtra("publishArtRequesCode");
                    if (imgList != null && imgList.size() > 0) {
                        mImages.clear();
                        mImgSelectList.clear();
                        for (int i = 0; i < imgList.size(); i++) {
                            ImageEntity imageEntity = imgList.get(i);
                            if (imageEntity != null) {
                                String picUrl = imageEntity.getSmallPic();
                                if (!TextUtils.isEmpty(picUrl)) {
                                    String[] paths = picUrl.split("file://");
                                    if (paths.length > 1) {
                                        mImages.add(paths[1]);
                                        final LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(paths[1]);
                                        mImgSelectList.add(localMedia);
                                    } else {
                                        mImages.add(picUrl);
                                    }
                                }
                            }

                        }
                    } else {
                        mImages.clear();
                        mImgSelectList.clear();
                    }
                }

            } else if (requestCode == 188) {// 多图选择
                if (!isComeFromTakePhoto) {
                    // Replaces mImgSelectList with the selector's result. Each path that exists on
                    // disk is appended to mImages; empty or missing paths are skipped.
                    mImgSelectList = PictureSelector.obtainMultipleResult(data);
                    if (mImgSelectList != null && mImgSelectList.size() > 0) {
                        for (int i = 0; i < mImgSelectList.size(); i++) {
                            LocalMedia localMedia = mImgSelectList.get(i);
                            if (localMedia != null) {
                                String localImgPath = localMedia.getPath();
                                if (!TextUtils.isEmpty(localImgPath)) {
                                    File file = new File(localImgPath);
                                    if (file.exists()) {
                                        mImages.add(localImgPath);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    isComeFromTakePhoto = false;
                }
            }
            // Runs after every branch, including unknown request codes. Only the early camera
            // return or an IOException skips it.
            updateSelectedImages();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Rebuilds the grid from mImages: copy the paths, derive the preview list, then append the add
    // tile below the cap.
    private void updateSelectedImages() {
        mSelectedImages.clear();
        mSelectedImages.addAll(mImages);
        //新建图片列表
        updateImageList(mSelectedImages, mImageList);
        int count = mSelectedImages.size();
        //适配gridview设置
        vDragGridView.setVisibility(View.VISIBLE);
        // Example: three images give [a, b, c, "-1"] with setAdd(true). Nine images give just the
        // nine paths with setAdd(false), which the pickers read as being at the cap.
        if (count < PublishArticleActivity.MAX_SELECT_NUM) {
            mSelectedImages.add(ADD_ITEM_INDEX);
            mDragAdapter.setAdd(true);
        } else {
            mDragAdapter.setAdd(false);
        }
        //更新适配gridview
        List<String> list = new ArrayList<String>();
        // The adapter gets a filtered copy that keeps the marker and only paths whose files still
        // exist; mSelectedImages itself keeps every path.
        if (mSelectedImages != null && mSelectedImages.size() > 0) {
            for (int i = 0; i < mSelectedImages.size(); i++) {
                String path = mSelectedImages.get(i);
                File file = new File(path);
                if (ADD_ITEM_INDEX.equals(path)) {
                    list.add(path);
                } else {
                    if (file.exists()) {
                        list.add(path);
                    }
                }
            }
            mDragAdapter.setImageList(list);
        } else {
            mDragAdapter.setImageList(mSelectedImages);
        }
    }


    private void updateImageList(ArrayList<String> selectedImages, ArrayList<ImageEntity> imageList) {
        if (selectedImages != null && selectedImages.size() > 0) {
            if (imageList == null) {
                imageList = new ArrayList<ImageEntity>();
            } else {
                imageList.clear();
            }
            for (int i = 0; i < selectedImages.size(); i++) {
                ImageEntity entity = new ImageEntity();
                String imgPath = "file://" + selectedImages.get(i);
                entity.setSmallPic(imgPath);
                imageList.add(entity);
            }
        }
    }

    // The saved list contains the marker. Its first occurrence is removed before the list becomes
    // mImages, and updateSelectedImages adds it back below the cap.
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<String> selectedImages = savedInstanceState.getStringArrayList("mSelectedImages");
            if (selectedImages != null && selectedImages.size() > 0) {
                selectedImages.remove(ADD_ITEM_INDEX);
                mImages = selectedImages;
                updateSelectedImages();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the grid list with the marker included; onRestoreInstanceState removes it
            // again.
            outState.putStringArrayList("mSelectedImages", mSelectedImages);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every registered view; the publish case below validates in a fixed order and
        // stops at the first failure, showing a toast and usually focusing the field.
        switch (v.getId()) {
            case R.id.article_nav_left:
                if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                    PVPlatformUtil.generateBackClick(25, 2);
                }
                cancel();
                break;
            case R.id.article_nav_right_text1:
                // The title is checked only when it is visible and editable, which means the
                // question kind; an answer's read-only caption is skipped.
                if (vTitleEditText.getVisibility() == View.VISIBLE && vTitleEditText.isFocusable()) {
                    mTitle = vTitleEditText.getText().toString();
                    if (TextUtils.isEmpty(mTitle)) {
                        CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                        InputUtil.showKeyboard(vTitleEditText);
                        break;
                    } else if (TextUtils.isEmpty(mTitle.trim())) {
                        CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                        InputUtil.showKeyboard(vTitleEditText);
                        break;
                    } else if (mTitle.length() < 4) {
                        InputUtil.showKeyboard(vTitleEditText);
                        CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "标题不少于4个字", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                mContent = vContentEditText.getText().toString();
                // Questions skip all content checks, so a question can have an empty body. Every
                // other kind needs at least ten characters of non-blank text.
                if (mPageSource != PublishArticleType.TypeArticle.question) {
                    if (TextUtils.isEmpty(mContent)) {
                        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请输入文章内容", Toast.LENGTH_SHORT).show();
                        } else if (mPageSource == PublishArticleType.TypeArticle.answer) {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请输入回答内容", Toast.LENGTH_SHORT).show();
                        } else {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                        }
                        InputUtil.showKeyboard(vContentEditText);
                        break;
                    } else if (TextUtils.isEmpty(mContent.trim())) {
                        InputUtil.showKeyboard(vContentEditText);
                        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请输入文章内容", Toast.LENGTH_SHORT).show();
                        } else {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    } else if (mContent.length() < 10) {
                        InputUtil.showKeyboard(vContentEditText);
                        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "内容不能少于10个字", Toast.LENGTH_SHORT).show();
                        } else if (mPageSource == PublishArticleType.TypeArticle.publishPicture) {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "内容不少于10个字", Toast.LENGTH_SHORT).show();
                        } else if (mPageSource == PublishArticleType.TypeArticle.answer) {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "回答内容不少于10个字", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }

                // For picture posts opened from a theme or the square, the group is judged by the
                // name shown in the row, not by mGroupId. Posts opened from a group page skip this
                // check.
                if (mPageSource == PublishArticleType.TypeArticle.publishPicture) { // 发布图文判断逻辑
                    if (mPageType == PublishArticleType.TypePage.Theme || mPageType == PublishArticleType.TypePage.RiceSquare) {
                        String groupName = mSelectRiceGroupName.getText().toString();
                        if (TextUtils.isEmpty(groupName)) {
                            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请选择饭团", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                // Questions must carry a group id, either from the launch extras or from a search
                // result.
                if (mPageSource == PublishArticleType.TypeArticle.question) {
                    if (TextUtils.isEmpty(mGroupId)) {
                        CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "请选择饭团", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                // 发布回答文章和问题的条件验证
                if (UserHelper.getUser() == null) {
                    // Without a user the click ends silently: no toast, nothing published.
                    return;
                } else {
                    if (TextUtils.isEmpty(UserHelper.getUser().getUserToken())) {
                        CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "无效的登录", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (isKeyVisible == true) {
                        if (vTitleEditText != null) {
                            InputUtil.hideKeyboard(vTitleEditText);
                        }
                        if (vContentEditText != null) {
                            InputUtil.hideKeyboard(vContentEditText);
                        }
                    }
                    // With no network a snackbar shows for 2000 ms under the navigation bar and
                    // nothing is sent.
                    if (!NetUtils.checkNetState(this)) {
                        AHCustomSnackbar.createTextTip(this, getResources().getString(R.string.network_error_info), vNavigationBar, 2000);
                        break;
                    }
                    // The article kind closes the screen at once with result 300 and publishes
                    // with no progress dialog; the fast double click guard stops a second tap from
                    // publishing twice. Other kinds publish while the screen stays open, and the
                    // presenter callback closes it only on success.
                    if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                        //取反，说明发文条件通过
                        if (ClickUtil.isFastDoubleClick() == false) {
                            setResult(300);
                            finish();
                            PVPlatformUtil.generatePublishClick(25);
                            publicArticle();
                        }
                    } else {
                        publicArticle();
                    }

                }
                break;
            case R.id.flag_title_tv:
            case R.id.btn_publish_flag:
                // Closes the keyboard before opening the bottom sheet so both are not on screen
                // together.
                if (isKeyVisible == true) {
                    isKeyVisible = false;
                    vAddFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_keyboard_up_selector);
                    if (vTitleEditText != null) {
                        InputUtil.hideKeyboard(vTitleEditText);
                    }
                    if (vContentEditText != null) {
                        InputUtil.hideKeyboard(vContentEditText);
                    }
                }
                showActivityBottomSheetDialog();
                if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                    PVPlatformUtil.generateChooseActivityClick(25);
                }
                break;
            case R.id.button_flag_close:
                // The dialog selection is cleared only if the dialog was ever created.
                if (activityDialog != null) {
                    activityDialog.clearCheckStatus();
                }
                vPublishFlagLabel.setVisibility(View.GONE);
                isActivityLabelVisible = false;
                // mTopicId 0 is the value held when no activity topic is attached, and it is
                // passed to the presenter as is.
                mTopicId = 0;
                break;

            case R.id.original_article:
                // Each mark toggles on its own; the first selection may show an explanatory
                // dialog.
                checkCopyrightBtn(ContentCopyrightDialog.mOriginalArticleTag);
                break;
            case R.id.first_article:
                //是否为首发
                checkCopyrightBtn(ContentCopyrightDialog.mFirstPublicArticleTag);
                break;
            case R.id.tv_select_ricegroup_name:
            case R.id.tv_select_ricegroup_arrow:
                // Exclusive themes lock the group, so the tap ends here without opening the
                // search.
                if (mIsOwner == THEME_EXCLUSIVE)
                    return;
                // The chosen group comes back through BackPageManager into pageBackResult.
                SchemaInvokeUtil.startSearchRiceGroupActivity(this,mGroupId);
                break;
            case R.id.tv_select_theme_name:
            case R.id.iv_select_theme_hot:
            case R.id.tv_select_theme_arrow:
                // Theme search receives the current theme and group ids; its result comes back
                // through pageBackResult.
                SchemaInvokeUtil.startSearchThemeActivity(this,mThemeId,mGroupId);
                break;
            case R.id.btn_take_photo: //拍照
                // Camera permission is checked first, then doTakePhoto checks storage before the
                // camera opens.
                checkCameraPermissionManager();
                break;
            case R.id.btn_select_image://相册

                checkSelectImagePermissionManager();
                break;
            case R.id.btn_publish_topic://话题
                try {
                    // The React Native route is URL-encoded so it travels as one query value
                    // inside the scheme. The chosen topic returns through the event registered in
                    // registerRNAttentionEvent, and any failure is only printed.
                    String url = URLEncoder.encode("rn://Follow_Find/SearchTopic", "UTF-8");
                    String scheme = "autohome://rninsidebrowser?url=" + url;
                    SchemaInvokeUtil.invokeGeneralSchema(this, scheme);
                    if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                    PVPlatformUtil.generatePublicTopicClick(25,-1,-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_key_board_ll:
            case R.id.btn_key_board:
                // Shows or hides the keyboard for both fields and swaps the icon. The keyboard
                // listener then writes the real state back into isKeyVisible.
                if (isKeyVisible == false) {
                    isKeyVisible = true;
                    vAddFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_pulldown);
                    if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                        PVPlatformUtil.generateOpenKeyboardClick(25);
                    }
                    if (vTitleEditText != null) {
                        InputUtil.showKeyboard(vTitleEditText);
                    }
                    if (vContentEditText != null) {
                        InputUtil.showKeyboard(vContentEditText);
                    }
                } else {
                    isKeyVisible = false;
                    vAddFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_keyboard_up_selector);
                    if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                        PVPlatformUtil.generateCloseKeyboardClick(25);
                    }
                    if (vTitleEditText != null) {
                        InputUtil.hideKeyboard(vTitleEditText);

                    }
                    if (vContentEditText != null) {
                        InputUtil.hideKeyboard(vContentEditText);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出活动列表弹窗选择
     */
    private void showActivityBottomSheetDialog() {
        // Nothing opens while ListUtils.equalsNull reports the topic list as missing, for example
        // before setSpecialTopic's request has answered.
        if (ListUtils.equalsNull(mSpecialTopicList) == false) {
            if (activityDialog == null) {
                // Built once with the list held at that moment. A chosen item sets the label text,
                // marks the label visible and stores the topic id for publishing.
                activityDialog = new ActivityBottomSheetDialog(this);
                activityDialog.setData(mSpecialTopicList);
                activityDialog.setOnActivityItemClickListener(new ActivityBottomSheetDialog.OnActivityItemClickListener() {
                    @Override
                    public void onItemClick(String title, int topicId) {
                        vPublishFlagTitle.setText(title);
                        vPublishFlagLabel.setVisibility(View.VISIBLE);
                        isActivityLabelVisible = true;
                        mTopicId = topicId;
                        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                            PVPlatformUtil.generateChooseActivityClick(25);
                        }
                    }
                });
            }
            // The isShowing check stops a second tap from showing the sheet again while it is
            // open.
            if (activityDialog.isShowing() == false) {
                activityDialog.show();
            }
        }
    }

    private void cancel() {
        if (vTitleEditText != null) {
            InputUtil.hideKeyboard(vTitleEditText);
        }
        if (vContentEditText != null) {
            InputUtil.hideKeyboard(vContentEditText);
        }
        // A mSelectedImages of size 1 holds only the add tile, meaning no images. Questions also
        // count a title; other kinds ignore it. Empty content with ["-1"] closes at once, while
        // one image or any text asks first.
        mContent = vContentEditText.getText().toString();
        if (mPageSource == PublishArticleType.TypeArticle.question) {
            String mTitle = vTitleEditText.getText().toString();
            if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mContent) &&
                    (mSelectedImages == null || mSelectedImages.size() <= 1)) {
                finish();
            } else {
                confirmGoBack();
            }
        } else {
            if (TextUtils.isEmpty(mContent) &&
                    (mSelectedImages == null || mSelectedImages.size() <= 1)) {
                finish();
            } else {
                confirmGoBack();
            }
        }
    }

    // Confirming sets result 300 before closing. Cancelling does nothing and leaves the editor
    // open.
    private void confirmGoBack() {
        AHCustomDialog.showOKAndCancelDialog(this, "退出编辑", "页面还有内容，确定要退出吗？",
                "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(300);
                        PublishArticleActivity.this.goBack();
                    }
                },
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    private void goBack() {
        finish();
    }

    /**
     * 组装publishEntity
     */
    private void setUpEntity() {
        // Called for its side effect of making sure mDraftId is set before it is parsed below.
        getDraftId();
        // The entity is reused if it already exists, so fields not set again here keep their
        // earlier values.
        if (mEntity == null)
            mEntity = new PublishNewEntity();

        // Maps the kind to the numeric type sent with the post; a kind outside these four sets no
        // type.
        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
            mEntity.setType(1);//类型
        } else if (mPageSource == PublishArticleType.TypeArticle.publishPicture) {
            mEntity.setType(3);//类型
        } else if (mPageSource == PublishArticleType.TypeArticle.question) {
            mEntity.setType(4);//类型
        } else if (mPageSource == PublishArticleType.TypeArticle.answer) {
            mEntity.setType(5);//类型
        }
        // A hidden title field sends no title, so article and picture posts carry none.
        if (vTitleEditText != null && vTitleEditText.getVisibility() == View.VISIBLE) {
            mEntity.setTitle(vTitleEditText.getText().toString()); //标题
        }
        mEntity.setGroupId(mGroupId); //饭团
        mEntity.setContent(vContentEditText.getText().toString());//发帖内容
        if(EmptyUtil.isEmpty(mImagePathList)){
            mImagePathList = new ArrayList<>();
        }
        mImagePathList.clear();
        // Only the marker means no images and gives an empty list; otherwise the paths are copied
        // and the first marker is removed. Example: [a, b, "-1"] becomes [a, b].
        if (EmptyUtil.isNotEmpty(mSelectedImages) && mSelectedImages.size() == 1 && mSelectedImages.contains(ADD_ITEM_INDEX)) {
            mEntity.setPaths(mImagePathList); //图片
        } else {
            mImagePathList.addAll(mSelectedImages);
            if (mImagePathList.contains(ADD_ITEM_INDEX)) {
                mImagePathList.remove(ADD_ITEM_INDEX);
            }
            mEntity.setPaths(mImagePathList); //图片地址
        }
        // id and publishTime both come from the draft id, the same millisecond count, so they are
        // equal. parseLong succeeds because getDraftId only writes a time value.
        mEntity.id = Long.parseLong(mDraftId);// id
        mEntity.publishTime = Long.valueOf(mDraftId);//时间
    }


    /**
     * 组装并发布内容
     */
    private void publicArticle() {
        // The flag is raised before the entity is built, and the send continues only while it is
        // still raised; onPublishNetError lowers it.
        ContentPublishManager.isCancelPicText = true;
        setUpEntity();
        if (ContentPublishManager.isCancelPicText) {
            // 去掉添加图片的占位项
            if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                // For articles the marker is removed from the grid list after setUpEntity has
                // already taken its copy; this screen has closed by this point.
                if (!mSelectedImages.isEmpty())
                    mSelectedImages.remove(ADD_ITEM_INDEX);
            }
            // 是否原创
            boolean isOriginal = mOriginalArticleView.isIconSelected();
            // 是否首发
            boolean isFirst = mFirstArticleView.isIconSelected();
            //显示发布中进度框
            if (mPageSource != PublishArticleType.TypeArticle.pubishArticle) {
                // The progress dialog is created once and reused; articles never show it because
                // their screen is already closing.
                if (mAHCustomProgressDialog == null) {
                    mAHCustomProgressDialog = AHCustomProgressDialog.show(PublishArticleActivity.this, "发布中");
                }
                mAHCustomProgressDialog.show();
            }
            publishArticleAction(isOriginal, isFirst);
        }
    }

    private void publishArticleAction(boolean isOriginal, boolean isFirst) {
        if (mPublishArticlePresenter == null) {
            mPublishArticlePresenter = new PublishArticlePresenter();
        }
        // mImagePathList, mEntity and mDraftId all come from setUpEntity, so publicArticle must
        // call it before this.
        mPublishArticlePresenter.publishArticle(this, mPageSource, mImagePathList, mDraftId, mEntity, mGroupId, isOriginal, isFirst, mTopicId,mAnswerId,mThemeId);
        mPublishArticlePresenter.setOnPublishClickListener(new PublishArticlePresenter.OnPublishListener() {
            @Override
            public void publish(Message msg, int fromSource, int raw) {
                // Any result first dismisses the progress dialog, so a failure leaves the editor
                // usable for another try.
                if (mAHCustomProgressDialog != null && mAHCustomProgressDialog.isShowing()) {
                    mAHCustomProgressDialog.dismiss();
                }
                if (raw == 3) { // 发布成功
                    // Toasts use the plugin context rather than this activity, which in the
                    // article kind has already finished.
                    CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "发布成功");
                    // Square-page posts notify through the group-specific path; every other post
                    // uses the general publish notifier.
                    if (mPageType == PublishArticleType.TypePage.RiceSquare) {
                        ContentPublishManager.getInstance().notifyRiceGroupPublishResult(fromSource, ContentPublishManager.CODE_UPLOAD_SUCCESS, mEntity);
                    } else {
                        ContentPublishManager.getInstance().notifyPublishResult(fromSource, ContentPublishManager.CODE_UPLOAD_SUCCESS, mEntity);
                    }
                    finish();
                } else if (EmptyUtil.isNotEmpty(msg)) {
                    // Codes other than the two mapped ones, and a missing Message, show the
                    // generic failure; the screen stays open.
                    int errorCode = msg.arg1;
                    if (errorCode == -13) { // 含敏感词
                        CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "内容中含有敏感词");
                    } else if (errorCode == -2) {// 不允许发帖
                        CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "您已被禁言");
                    } else {
                        CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "发布失败");
                    }
                } else {
                    CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "发布失败");
                }
            }
        });
        if (mAHCustomProgressDialog != null) {
            // The back key while publishing releases the presenter. Returning false still lets the
            // dialog apply its normal back handling.
            mAHCustomProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mPublishArticlePresenter != null) {
                        mPublishArticlePresenter.release();
                    }
                    return false;
                }
            });
        }
    }

    // The later pair of calls wins, so the content text ends up new_c_b3 and its hint new_c_b5.
    private void initStyle() {
        vContentEditText.setTextColor(getResources().getColor(R.color.new_color08));
        vContentEditText.setHintTextColor(getResources().getColor(R.color.new_c_b2));
        vContentEditText.setTextColor(getResources().getColor(R.color.new_c_b3));
        vContentEditText.setHintTextColor(getResources().getColor(R.color.new_c_b5));
    }


    // Makes a new id from the current time only when the field is null or empty; later calls
    // return the same value.
    private String getDraftId() {
        if (mDraftId == null) {
            mDraftId = "" + System.currentTimeMillis();
        } else if (mDraftId.equals("")) {
            mDraftId = "" + System.currentTimeMillis();
        }
        return mDraftId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // cancel() runs on key down and consumes the back key, so it decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//back
            // The back key is consumed here, so cancel alone decides between closing now and
            // asking first.
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Reached through PublishHandler's UPLOAD_NET_ERROR_IMG message. It stores the post with
    // CODE_UPLOAD_FAILED, then calls deletePicText with the same draft id, and lowers
    // isCancelPicText.
    private void onPublishNetError() {
        CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "当前网络不可用,请检查网络设置");
        ContentPublishManager.getInstance().addPicContent(mPageSource, ContentPublishManager.CODE_UPLOAD_FAILED, mEntity);//将发文缓存信息存入草稿
        ContentPublishManager.getInstance().deletePicText(mDraftId); //删除对应草稿
        ContentPublishManager.isCancelPicText = false;
    }


    /**
     * 重新使能发文按钮
     */
    private void enablePublishButton() {
        // Pairs with the disable in onActivityResult's IMAGE_WITH_DATA branch.
        vSendTextView.setEnabled(true);
    }

    private void showBottomLayout() {
        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
            if (vCopyRightLayout != null && vCopyRightLayout.getVisibility() == View.GONE) {
                vCopyRightLayout.setVisibility(View.VISIBLE);
            }
        }
        if (isActivityLabelVisible == true) {
            if (vPublishFlagLabel != null && vPublishFlagLabel.getVisibility() == View.GONE) {
                vPublishFlagLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkCameraPermissionManager() {
        PermissionUtils.getInstance().checkPermission(PublishArticleActivity.this, new PermissionCallBack() {
            @Override
            public void onLowVersionPermission() {
                // On platforms without runtime permissions the camera is probed directly, and a
                // failed probe opens the settings prompt instead of the camera.
                boolean cameraIsCanUse = PermissionUtils.isCameraCanUse();
                if (!cameraIsCanUse) {//版本低于6.0
                    onDeniedCamera();
                } else {
                    doTakePhoto();
                }
            }

            @Override
            public void onGranted() {
                // A granted permission is tracked only for articles, then the same storage check
                // and camera launch follow.
                if(mPageSource == PublishArticleType.TypeArticle.pubishArticle){
                    PVPlatformUtil.generateTakePictureClick(25);
                }
                doTakePhoto();
            }

            @Override
            public void onDenied() {
                CheJiaHaoCustomToast.makeText(PublishArticleActivity.this,getResources().getString(R.string.permission_camera_msg),0).show();
            }
        }, Permission.Group.CAMERA);
    }

    // Offers to open the app's settings; the cancel button only records a tracking event for
    // articles.
    private void onDeniedCamera() {
        AHCustomDialog.showOKAndCancelDialog(PublishArticleActivity.this,
                getString(R.string.permission_camera_title),
                getString(R.string.permission_camera_msg),
                getString(R.string.permission_setting),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                            PVPlatformUtil.generateSetupClick(25, 1);
                        }
                        PermissionUtils.getInstance().jumpSetting(PublishArticleActivity.this);
                    }
                },
                getString(R.string.permission_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                            PVPlatformUtil.generateKnowClick(25, 1);
                        }
                    }
                });
    }


    // Same SD card check and picker launch as the grid's add tile, but it records the
    // choose-picture event instead of the add-photo event.
    private void checkSelectImagePermissionManager() {
        PermissionUtils.getInstance().checkPermission(PublishArticleActivity.this, new PermissionCallBack() {
            @Override
            public void onLowVersionPermission() {
                if (!FileUtil.isExistSDcard()) {
                    CheJiaHaoCustomToast.makeTextShow(PublishArticleActivity.this, 0, "缺少SDCard");
                } else {
                    PVPlatformUtil.generateChoosePictureClick(26);
                    selectImageDirectory();
                }
            }

            @Override
            public void onGranted() {
                if (!FileUtil.isExistSDcard()) {
                    CheJiaHaoCustomToast.makeTextShow(PublishArticleActivity.this, 0, "缺少SDCard");
                } else {
                    PVPlatformUtil.generateChoosePictureClick(26);
                    selectImageDirectory();
                }
            }

            @Override
            public void onDenied() {
                CheJiaHaoCustomToast.makeText(PublishArticleActivity.this,getResources().getString(R.string.permission_sd_msg),0).show();
            }
        }, Permission.Group.STORAGE);
    }

    /**
     * 改变状态 首发 等多状态
     */
    public void checkCopyrightBtn(int tag) {
        // Toggles the chosen mark. The dialog is considered only when the mark has just become
        // selected and UChuangSpHelper reports it has not been shown yet. The keyboard is hidden
        // first and the dialog is posted 200 ms later on mHandler.
        boolean isShow = false;
        if (tag == ContentCopyrightDialog.mOriginalArticleTag) {
            mOriginalArticleView.changeState();
            if (mOriginalArticleView.isIconSelected()) {
                isShow = UChuangSpHelper.isFirstShowOriginalAlert();
            }
        } else if (tag == ContentCopyrightDialog.mFirstPublicArticleTag) {
            mFirstArticleView.changeState();
            if (mFirstArticleView.isIconSelected()) {
                isShow = UChuangSpHelper.isFirstShowFirstPublicArticleAlert();
            }
        }
        if (isShow) {
            if (isKeyVisible == true) {
                isKeyVisible = !isKeyVisible;
                if (vTitleEditText != null) {
                    InputUtil.hideKeyboard(vTitleEditText);
                }
                if (vContentEditText != null) {
                    InputUtil.hideKeyboard(vContentEditText);
                }
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContentCopyrightDialog(tag);
                }
            }, 200);
        }

    }

    /**
     * 版权说明dialog弹出
     */
    public void showContentCopyrightDialog(int tag) {
        // The dialog is built once. Later calls only switch its text to the given tag, so one
        // instance serves both marks.
        if (mCopyrightDialog == null) {
            mCopyrightDialog = new ContentCopyrightDialog(this, tag, new ContentCopyrightDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int tag) {
                    // Confirming records that this mark's explanation was shown, so the first-show
                    // check in checkCopyrightBtn can skip it later.
                    if (tag == ContentCopyrightDialog.mOriginalArticleTag) {
                        UChuangSpHelper.setFirstShowOriginalArticle();
                    } else if (tag == ContentCopyrightDialog.mFirstPublicArticleTag) {
                        UChuangSpHelper.setFirstPublicArticle();
                    }
                }
            });
        } else {
            mCopyrightDialog.setContentFromTag(tag);
        }
        if (mCopyrightDialog != null && !mCopyrightDialog.isShowing()) {
            mCopyrightDialog.show();
        }
    }

    /**
     * 注册每日话题接收的通道
     */
    private void registerRNAttentionEvent() {
        // The listener hands work to the main looper because views may only be changed on the main
        // thread. An event without a topic name does nothing.
        dispatcherBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String event, Bundle bundle) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String topicName = bundle.getString("topicName");
                        if (!TextUtils.isEmpty(topicName)) {
                            insertTopic(topicName);
                        }
                    }
                });
            }
        };
        List<String> nameList = new ArrayList<>();
        // Only events from the Follow_Find module are requested, matching the route opened by the
        // topic button.
        nameList.add("Follow_Find");
        dispatcherBean.moduleNameList = nameList;
        AHRNEventManger.getInstance().registerMessage("Attention_Select_Topic", dispatcherBean);
    }

    /**
     * 反注册通道
     */
    private void unRegisterRNAttentionEvent() {
        // Runs in every onDestroy, whether or not the article kind registered the listener.
        AHRNEventManger.getInstance().unRegisterMessage("Attention_Select_Topic", dispatcherBean);
    }

    /**
     * 插入话题的函数
     */
    public void insertTopic(String topicName) {
        // Wraps the name as #name# and inserts it at the cursor with a blue span.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right after it from taking the colour.
        String tag = "#" + topicName + "#";
        int where = vContentEditText.getSelectionStart();
        // The limit is measured from the cursor, not from the total length. With the cursor at
        // 495, "#abc#" (5 chars) ends at 500 and fits; "#abcd#" would end at 501 and is refused.
        if (tag.length() + where > 500) {
            CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "文字描述不能超过500字", Toast.LENGTH_SHORT).show();
            return;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#007aff"));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tag);
        spannableStringBuilder.setSpan(colorSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vContentEditText.getEditableText().insert(where, spannableStringBuilder);
    }

    @Override
    protected void onDestroy() {
        // Releases lists, the progress dialog, the RN listener, the topic request, the presenter,
        // the back-page registration and the keyboard listener before the base class tears down.
        if (mImages != null) {
            mImages.clear();
            mImages = null;
        }
        if (mAHCustomProgressDialog != null && mAHCustomProgressDialog.isShowing()) {
            mAHCustomProgressDialog.dismiss();
        }
        mAHCustomProgressDialog = null;
        unRegisterRNAttentionEvent();
        RequestUtil.releaseRequest(mSpecialTopicServant);
        if (mPublishArticlePresenter != null) {
            mPublishArticlePresenter.release();
        }
        //取消注册
        BackPageManager.getInstance().unRegister();
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
        super.onDestroy();
    }


    /**
     * 各个页面返回接口 (出于上下文不同)
     *
     * @param result jsonstring
     */
    @Override
    public void pageBackResult(int fromsource, String result, PageBackEntity backEntity) {
        // Only picture posts and questions take search results; other kinds ignore them. A JSON
        // string is parsed first, otherwise the passed entity is used.
        if (mPageSource == PublishArticleType.TypeArticle.publishPicture
                || mPageSource == PublishArticleType.TypeArticle.question) { // 如果不在添加图文编辑页面，则不相应 pageback 回来的数据
            if (!TextUtils.isEmpty(result)) {// 下面回调回来 的
                PageBackEntity pageBackEntity = JsonParser.fromJson(result, PageBackEntity.class);
                setBackPageData(fromsource, pageBackEntity);
            } else { // 附带实体回来的
                if (backEntity != null)
                    setBackPageData(fromsource, backEntity);
            }
        }
    }

    /**
     * 添加数据到相应的控件
     */
    private void setBackPageData(int fromsource, PageBackEntity pageBackEntity) {
        // Results with no item clear the matching choice. Theme sources reset the id and show the
        // image again; group sources empty the id and the name.
        if (EmptyUtil.isNotEmpty(pageBackEntity)) {
            PageBackItemEntity pageBackItemEntity = pageBackEntity.getItem();
            if (EmptyUtil.isEmpty(pageBackItemEntity)) {
                if ((fromsource == CommonPageType.SearchTheme.value())
                        || (fromsource == CommonPageType.SearchThemeList.value())) {
                    mSelectThemeName.setVisibility(View.GONE);
                    mSelectThemeHot.setVisibility(View.VISIBLE);
                    mThemeId = "";
                } else if (fromsource == CommonPageType.SearchRiceGroup.value()
                        || (fromsource == CommonPageType.SearchRiceGroupList.value())) {
                    mGroupId = "";
                    mSelectRiceGroupName.setText("");
                }
            } else {
                if ((fromsource == CommonPageType.SearchTheme.value())
                        || (fromsource == CommonPageType.SearchThemeList.value())) {
                    // A theme with an empty title is treated as no choice: the id is emptied and
                    // the image shown again.
                    mThemeId = String.valueOf(pageBackItemEntity.getId());
                    mThemeName = pageBackItemEntity.getTitle();
                    if (!TextUtils.isEmpty(mThemeName)) {
                        mSelectThemeName.setText(mThemeName);
                        mSelectThemeName.setVisibility(View.VISIBLE);
                        mSelectThemeHot.setVisibility(View.GONE);
                    } else {
                        mThemeId = "";
                        mSelectThemeName.setVisibility(View.GONE);
                        mSelectThemeHot.setVisibility(View.VISIBLE);
                    }
                } else if (fromsource == CommonPageType.SearchRiceGroup.value()
                        || (fromsource == CommonPageType.SearchRiceGroupList.value())) {
                    // The group id is stored as text. An empty name clears the group and, on
                    // square pages, hides the theme row again.
                    mGroupName = pageBackItemEntity.getGroupName();
                    mGroupId = String.valueOf(pageBackItemEntity.getGroupId());
                    if (!TextUtils.isEmpty(mGroupName)) {
                        mSelectRiceGroupName.setText(mGroupName);
                        mSelectRiceGroupName.setVisibility(View.VISIBLE);
                        // On square pages for picture posts, the theme row becomes available only
                        // after a group is chosen.
                        if (mPageType == PublishArticleType.TypePage.RiceSquare
                                && mPageSource == PublishArticleType.TypeArticle.publishPicture ) { // 添加图文编辑页，选了饭团后显示话题栏
                            mRlSelectTheme.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mGroupId = "";
                        mSelectRiceGroupName.setText("");
                        if (mPageType == PublishArticleType.TypePage.RiceSquare) {
                            mRlSelectTheme.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }


    // Keeps the shared counter and length limit for one field: 500 characters for the content, 30
    // for the title.
    private class PublishTextWatch implements TextWatcher {

        /**
         * Text captured in onTextChanged; afterTextChanged uses its length to detect input over
         * the limit.
         */
        private CharSequence temp;
        private EditText mEditId = null;

        public PublishTextWatch(EditText editId) {
            mEditId = editId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the current length against the field's limit, e.g. 12 typed
            // characters show "12/500".
            if (mEditId == vContentEditText) {
                temp = s;
                if (mContentCountTV != null) {
                    if (!TextUtils.isEmpty(vContentEditText.getText())) {
                        String content = vContentEditText.getText().toString();
                        mContentCountTV.setText(content.length() + "/500");
                    } else {
                        mContentCountTV.setText("0/500");
                    }
                }
            } else if (mEditId == vTitleEditText) {
                temp = s;
                if (mContentCountTV != null) {
                    if (!TextUtils.isEmpty(vTitleEditText.getText())) {
                        String content = vTitleEditText.getText().toString();
                        mContentCountTV.setText(content.length() + "/30");
                    } else {
                        mContentCountTV.setText("0/30");
                    }
                }
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

            // Over 500 characters, for example a paste reaching 520: the toast shows, a
            // 500-character LengthFilter is installed for later input, the text is cut to its
            // first 500, and the cursor goes to the end. That setText runs the watcher again at
            // 500, which takes the recolouring branch.
            if (mEditId == vContentEditText) {
                int MAX_TEXT_SIZE = 500;
                if (temp.length() > MAX_TEXT_SIZE) {
                    CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "文字描述不能超过500字", Toast.LENGTH_SHORT).show();

                    vContentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                    String content = vContentEditText.getText().toString().substring(0, MAX_TEXT_SIZE);
                    vContentEditText.setText(content);
                    vContentEditText.setSelection(MAX_TEXT_SIZE);
                } else {// 重新给话题着色
                    // Only articles recolour topics; other kinds keep plain text apart from spans
                    // added by insertTopic.
                    if (mPageSource == PublishArticleType.TypeArticle.pubishArticle) {
                        int where = Selection.getSelectionStart(s);
                        // Colour spans touching the cursor are removed first, so editing inside a
                        // topic drops its old colour before it is judged again.
                        ForegroundColorSpan[] olds = s.getSpans(where, where, ForegroundColorSpan.class);
                        if (olds != null && olds.length > 0) {
                            for (ForegroundColorSpan object : olds) {
                                s.removeSpan(object);
                            }
                        }
                        // StringHelper.getClickables finds the ranges to colour in the current
                        // text. Ranges that already have a colour span are skipped, so repeated
                        // edits do not stack spans.
                        List<Clickable> needSpans = StringHelper.getClickables(s.toString());
                        for (Clickable clickable : needSpans) {
                            int color = clickable.getColor();
                            int start = clickable.getStart();
                            int end = clickable.getEnd();
                            ForegroundColorSpan[] spans = s.getSpans(start, end, ForegroundColorSpan.class);
                            if (spans != null && spans.length != 0) {
                                continue;
                            }
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            s.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } else if (mEditId == vTitleEditText) {
                // Same truncation as the content field, with a 30-character cap and a
                // question-specific toast.
                int MAX_TEXT_SIZE = 30;
                if (temp.length() > MAX_TEXT_SIZE) {
                    CheJiaHaoCustomToast.makeText(PublishArticleActivity.this, "咨询问题不能超过30字", Toast.LENGTH_SHORT).show();

                    vTitleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    String content = vTitleEditText.getText().toString().substring(0, MAX_TEXT_SIZE);
                    vTitleEditText.setText(content);
                    vTitleEditText.setSelection(MAX_TEXT_SIZE);
                }
            }
        }

    }

    // Switches the single shared counter to the focused field, so it shows 500 for the content and
    // 30 for the title.
    private class PublishFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus == true) {
                if (v == vContentEditText) {
                    if (vContentEditText == null) {
                        return;
                    }

                    if (mContentCountTV != null) {
                        if (!TextUtils.isEmpty(vContentEditText.getText())) {
                            String content = vContentEditText.getText().toString();
                            mContentCountTV.setText(content.length() + "/500");
                        } else {
                            mContentCountTV.setText("0/500");
                        }
                    }
                } else if (v == vTitleEditText) {
                    if (vTitleEditText == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(vTitleEditText.getText())) {
                        String content = vTitleEditText.getText().toString();
                        mContentCountTV.setText(content.length() + "/30");
                    } else {
                        mContentCountTV.setText("0/30");
                    }
                }
            }
        }

    }
}

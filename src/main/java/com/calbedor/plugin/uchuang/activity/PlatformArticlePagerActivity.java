/*
 * Opens a platform article page (long or short article, video, audio or WeChat type) by building a
 * single PlatformArticlePageFragment from Intent extras and placing it in the root layout. When
 * the Intent carries a URI, handleSchemaJump first turns its query parameters into those same
 * extras on the launching Intent, so onCreate then reads them in one way whether the page came
 * from a deep link or from code. The pvid and w parameters are kept in fields rather than extras.
 * Activity results go to the fragment and to ThirdController. Back presses may be consumed by a
 * registered listener.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.fragment.articlepage.PlatformArticlePageFragment;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;

public class PlatformArticlePagerActivity extends BaseFragmentActivity {
	private static final String M_ATTRIBUTE_KEY = "M_ATTRIBUTE_KEY";
	private static final String NEWS_ID_KEY = "NEWS_ID_KEY";
	private static final String NEWS_PAGE_INDEX_KEY = "NEWS_PAGE_INDEX_KEY";
	private static final String NEWS_CATCHE_UPDATE_TIME = "NEWS_CATCHE_UPDATE_TIME";
	private static final String PLATFORM_FROM_SOURCE = "PLATFORM_FROM_SOURCE";
	/**
	 * Public keys are query parameter names or extra names shared with callers, while the private
	 * keys name the extras that handleSchemaJump writes and onCreate reads.
	 */
	public static final String VIDEO_FROM = "videofrom";
	public static final String KEY_PARAM_PLATFORM_SOURCE = "fromsource";
	public static final String KEY_PARAM_PLATFORM_COMMENTSOURCE = "from";
	public static final String KEY_PARAM_GOTO_COMMENTLIST = "showcommentlist";
	private static final String PLATFORM_GOTO_COMMENTLIST = "PLATFORM_GOTO_COMMENTLIST";
	/**
	 * 从评论列表楼层分享的位置进入分享
	 */
	public static final int UMENG_FROM_COMMENTLIST_FLOOR = 10;
	/**
	 * 从文章页分享的位置进入分享
	 */
	public static final int UMENG_FROM_ARTICLE_PAGE = 11;
	
	private PlatformArticlePageFragment mPlatfromFragment;
	private static final String KEY_PLATFORM_PAGE = "platformdetail";
	private static final String KEY_PLATFORM_PAGE_U = "article";
	private static final String KEY_PLATFORM_PAGE_PATH = "platform";
	private static final String KEY_PLATFORM_PARAM_UPDATE_TIEM = "updatetime";
	private static final String KEY_PARAM_NEWS_TYPE = "replytype";
	private static final String KEY_PARAM_NEWS_ID = "newsid";
	private static final String KEY_PARAM_NEWS_COMMENTID = "id";
	private static final String KEY_PARAM_TITLE = "title";
	private static final String KEY_PARAM_PAGE_INDEX = "pageindex";
	private static final String KEY_PLATFORM_COMMENT_PATH = "articleplatformcomment";
	private static final String KEY_PLATFORM_COMMENT_PAGE = "articleplatform";
	public static final String FROM_USER_CENTER_COMMENT = "13";
	private String fromsource;
	/**
	 * Set only from the w query parameter during handleSchemaJump, so it stays null for launches
	 * without a URI.
	 */
	private String mFromType;
	private static final String WECHATUCHUANG_TYPE = "2";
	private static final String KEY_PLATFORM_PARAM_TYPE = "type";
	private static final String KEY_PARAM_WECHATTYPE = "w";
	private String mIntellPvid;
	public static enum PAGE_ATTRIBUTE{
		P_LONG_ARTICLE,
		P_SHORT_ARTICLE,
		P_VIDEO,
		P_AUDIO,
		P_WECHATUCHUANG,
	}
	
	
	@Override
	protected void onCreate(Bundle bundle) {
		activityAnimationStyle = 1;
		super.onCreate(bundle);
		setContentView(R.layout.article_page_main_layout);
		Intent itent = getIntent();
		// The schema parse must run before the extras below are read, because it is what writes
		// them into this same Intent.
		if (getIntent() != null && getIntent().getData() != null) {
			handleSchemaJump();
		}
		PAGE_ATTRIBUTE mPageAttribute = (PAGE_ATTRIBUTE) itent.getSerializableExtra(M_ATTRIBUTE_KEY);
		// A URI whose host is null leaves M_ATTRIBUTE_KEY unset, so such a launch ends here unless
		// the caller supplied the attribute itself.
		if(mPageAttribute == null)
		{
			throw new NullPointerException("页面来源为空");
		}
		// A w value of "2" overrides any type from the URI, e.g. type=1&w=2 opens as
		// P_WECHATUCHUANG rather than P_LONG_ARTICLE.
		if(WECHATUCHUANG_TYPE.equals(mFromType)) {
			mPageAttribute = PAGE_ATTRIBUTE.P_WECHATUCHUANG;
		}
		String newsid = itent.getStringExtra(NEWS_ID_KEY);
		int PageIndex = itent.getIntExtra(NEWS_PAGE_INDEX_KEY, 1);
		boolean gotoCommentlist = itent.getBooleanExtra(PLATFORM_GOTO_COMMENTLIST, false);
		String updatetime = itent.getStringExtra(NEWS_CATCHE_UPDATE_TIME);
		String title = itent.getStringExtra(KEY_PARAM_TITLE);
		// Every case falls through to the default block, so each attribute builds the same
		// fragment and differs only in the attribute passed to setPageAttribute.
		switch (mPageAttribute) {
		case P_AUDIO:
		case P_LONG_ARTICLE:
		case P_SHORT_ARTICLE:
		case P_VIDEO:
		case P_WECHATUCHUANG:
		default:{
			// Without a URI this extra exists only if the caller put it, otherwise fromsource
			// stays null.
			if(itent.getStringExtra(PLATFORM_FROM_SOURCE) != null)
			{
				fromsource = itent.getStringExtra(PLATFORM_FROM_SOURCE);
			}
			mPlatfromFragment = new PlatformArticlePageFragment();
			mPlatfromFragment.setNewsid(newsid);
			mPlatfromFragment.setPageAttribute(mPageAttribute);
			mPlatfromFragment.setUpdateTime(updatetime);
			mPlatfromFragment.setAutoGotoCommentlist(gotoCommentlist);
			mPlatfromFragment.setTitle(title);
			mPlatfromFragment.setFromSource(fromsource);
			if (!TextUtils.isEmpty(mIntellPvid)) {
				mPlatfromFragment.setIntellPvid(mIntellPvid);
			}
			break;
		}
		}
		if (mPlatfromFragment == null) {
			finish();
			return;
		}
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.article_page_main);
		rootLayout.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));
		// The state-loss-tolerant commit lets the transaction go ahead even if the activity state
		// has already been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.article_page_main, mPlatfromFragment).commitAllowingStateLoss();
	}
	
	/**
	 * 解析 schema 参数并写入 intent
	 */
	private void handleSchemaJump() {
		Intent intent = this.getIntent();
		PAGE_ATTRIBUTE mArticleType = PAGE_ATTRIBUTE.P_SHORT_ARTICLE;
		Uri uri = intent.getData();
		// The do/while(false) block lets each break act as an early exit that skips writing every
		// extra.
		do {
			if (uri == null) {
				break;
			}
			if (uri.getHost() == null) {
				break;
			}
			String replyType;
			String newsId;
			String fromsource = null;
			replyType = uri.getQueryParameter(KEY_PARAM_NEWS_TYPE);
			// For a comment link the article id comes from id and the source from from, otherwise
			// from newsid and fromsource.
			if(isCommentFromOwnerCenter(uri)) {
				newsId = uri.getQueryParameter(KEY_PARAM_NEWS_COMMENTID);
				fromsource = uri.getQueryParameter(KEY_PARAM_PLATFORM_COMMENTSOURCE);
			} else {
				newsId = uri.getQueryParameter(KEY_PARAM_NEWS_ID);
				fromsource = uri.getQueryParameter(KEY_PARAM_PLATFORM_SOURCE);
			}
			String title = uri.getQueryParameter(KEY_PARAM_TITLE);
			int PageIndex = 1;
			String strPageIndex = uri.getQueryParameter(KEY_PARAM_PAGE_INDEX);
			// An empty or non-numeric pageindex keeps the default, e.g. pageindex=abc gives 1.
			if(!TextUtils.isEmpty(strPageIndex)) {
				try{
					PageIndex = Integer.parseInt(strPageIndex);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			mIntellPvid = uri.getQueryParameter("pvid");
			mFromType = uri.getQueryParameter(KEY_PARAM_WECHATTYPE);
			//参数解析
			if (uri.getHost().equals(KEY_PLATFORM_PAGE) || (uri.getHost().equals(KEY_PLATFORM_PAGE_U) && uri.getPath().contains(KEY_PLATFORM_PAGE_PATH)) ||
					uri.getHost().equals(KEY_PLATFORM_COMMENT_PAGE)) {
				//微信号的参数解析
				String type = uri.getQueryParameter(KEY_PLATFORM_PARAM_TYPE);
				// Unknown or missing type values keep the P_SHORT_ARTICLE default set above.
				if ("1".equals(type)) {
					mArticleType = PAGE_ATTRIBUTE.P_LONG_ARTICLE;
				} else if ("2".equals(type)) {
					mArticleType = PAGE_ATTRIBUTE.P_SHORT_ARTICLE;
				} else if ("3".equals(type)) {
					mArticleType = PAGE_ATTRIBUTE.P_VIDEO;
				} else if ("4".equals(type)) {
					mArticleType = PAGE_ATTRIBUTE.P_AUDIO;
				} else if ("5".equals(type)) {
					mArticleType = PAGE_ATTRIBUTE.P_WECHATUCHUANG;
				}
				// Source, comment-list flag and update time are written only for the three
				// matching hosts, so other hosts leave these extras as the caller set them.
				if(TextUtils.isEmpty(fromsource))
				{
					fromsource = "";
				}
				intent.putExtra(PLATFORM_FROM_SOURCE, fromsource);
				boolean showCommentList = false;
				String Commnetlist = uri.getQueryParameter(KEY_PARAM_GOTO_COMMENTLIST);
				if (!TextUtils.isEmpty(Commnetlist)) {
					// Only the exact value "1" turns the flag on, so "true" or "2" leave it false.
					showCommentList = Commnetlist.equals("1");
				}
				intent.putExtra(PLATFORM_GOTO_COMMENTLIST, showCommentList);
				
				String updatetime = uri.getQueryParameter(KEY_PLATFORM_PARAM_UPDATE_TIEM);
				if(TextUtils.isEmpty(updatetime))
				{
					updatetime = "";
				}
				intent.putExtra(NEWS_CATCHE_UPDATE_TIME, updatetime);
			}
			if(TextUtils.isEmpty(title))
			{
				title = "";
			}
			intent.putExtra(KEY_PARAM_TITLE, title);
			// The attribute is always written once the host check passes, which is what lets
			// onCreate pass its null check for deep links.
			intent.putExtra(M_ATTRIBUTE_KEY, mArticleType);
			intent.putExtra(NEWS_ID_KEY, newsId);
			// bulletinId is 0 for an empty newsid or one that does not parse as an int.
			int bulletinId = 0;
			if(!TextUtils.isEmpty(newsId)) {
				try{
					bulletinId = Integer.parseInt(newsId);
				}catch(NumberFormatException e) {
					e.printStackTrace();
				}
			}
			intent.putExtra("bulletinId",bulletinId);
			intent.putExtra(NEWS_PAGE_INDEX_KEY, PageIndex);
			//视频来自
			intent.putExtra(VIDEO_FROM, fromsource);
			//如果进入该文章页则更新资源状态
			HtmlUpdateHelper.getInstance().getHtmlResources(this);
		} while (false);
	}
	
	/**
	 * Called only after the host has been checked for null. Both the host and the path must match,
	 * e.g. articleplatform with a path holding articleplatformcomment.
	 */
	private boolean isCommentFromOwnerCenter(Uri uri) {
		return uri.getHost().equals(KEY_PLATFORM_COMMENT_PAGE) 
				&& uri.getPath().contains(KEY_PLATFORM_COMMENT_PATH);
	}

	@Override
	public void onSkinChangedFragmentActivity() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mPlatfromFragment != null)
		{
			// The fragment gets the result before ThirdController, which is handed the result
			// every time whether or not a fragment exists.
			mPlatfromFragment.onActivityResult(requestCode, resultCode, data);
		}
		ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// 专门处理碎片Fragment的“返回操作”是否自己已经处理的接口
		if (mOnBackPressedListener != null) {
			// When the listener returns true the analytics event below is not counted and the
			// activity stays open.
			if (mOnBackPressedListener.onBackPressed()) {
				return;
			}
		}
		
		UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-Android物理硬键返回");
		super.onBackPressed();
	}
}
